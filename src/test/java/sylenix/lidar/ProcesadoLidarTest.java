/*
 * Writes a small semicolon-separated MDT.csv to a temporary folder and checks which references and
 * heights LeerAlturasMDT returns.
 */
package sylenix.lidar;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcesadoLidarTest {

	/**
	 * JUnit creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void leerAlturas() throws Exception {
		// The last value of a reference wins, and reading stops at an empty line
		Files.write(carpeta.getRoot().toPath().resolve("MDT.csv"), Arrays.asList("R1;600.5;600.0;601.0;", "R2;601.0;", "R1;602.0;", "", "R3;603.0;"));
		Hashtable<String, Double> alturas = new ProcesadoLidar().LeerAlturasMDT(carpeta.getRoot() + "/", "", "MDT");
		// R3 comes after the empty line, so only R1 and R2 are read.
		assertEquals(2, alturas.size());
		// R1's later row gives 602.0, which replaces the value from its first row.
		assertEquals(602.0, alturas.get("R1"), 0);
		assertEquals(601.0, alturas.get("R2"), 0);
	}
}
