/*
 * Checks that ObtenerLoD0DeBuildingLoD0 reads <city>.gml from the folder named by the
 * basicapi.folder system property and prints one line for each building whose walls give a
 * footprint, and that a missing file sends the exception to standard error and prints nothing.
 * Each run redirects System.out and System.err into byte buffers, and restaurar puts them back and
 * clears the property after every test.
 */
package selrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObtenerLoD0DeBuildingLoD0Test {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private final PrintStream salidaOriginal = System.out;
	private final PrintStream errorOriginal = System.err;

	@After
	public void restaurar() {
		System.setOut(salidaOriginal);
		System.setErr(errorOriginal);
		// Clears the property so that a later test does not read from this test's temporary
		// folder, which is removed after it.
		System.clearProperty("basicapi.folder");
	}

	/**
	 * Wraps a ring in a LoD2 WallSurface; a null ring gives a WallSurface with no geometry at all.
	 */
	private static String muro(String anillo) {
		return "<bldg:boundedBy><bldg:WallSurface>" + (anillo == null ? "" : "<bldg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon><gml:exterior><gml:LinearRing>"
				+ anillo + "</gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod2MultiSurface>") + "</bldg:WallSurface></bldg:boundedBy>";
	}

	private static String edificio(String contenido) {
		return "<core:cityObjectMember><bldg:Building>" + contenido + "</bldg:Building></core:cityObjectMember>";
	}

	/** Runs ProcesarObtenerLoD and gives what it prints, and what it prints as errors in errores. */
	private String Procesar(String city, ByteArrayOutputStream errores) {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida));
		System.setErr(new PrintStream(errores));
		System.setProperty("basicapi.folder", carpeta.getRoot().getPath());
		new ObtenerLoD0DeBuildingLoD0().ProcesarObtenerLoD(city);
		// Only System.out is restored here; System.err stays redirected until restaurar runs, so
		// anything printed as an error during processing lands in errores.
		System.setOut(salidaOriginal);
		return salida.toString();
	}

	@Test
	public void huellasLoD0DeLosEdificiosLoD2() throws Exception {
		String gml = "<core:CityModel xmlns:core='http://www.opengis.net/citygml/2.0' xmlns:bldg='http://www.opengis.net/citygml/building/2.0' xmlns:gml='http://www.opengis.net/gml'>"
				+ edificio(muro("<gml:posList>0 0 0 10 0 0 10 0 5 0 0 0</gml:posList>") + muro("<gml:posList>10 0 0 10 10 0 10 10 5 10 0 0</gml:posList>")
						+ muro("<gml:posList>10 10 0 0 10 0 0 10 5 10 10 0</gml:posList>") + muro("<gml:posList>0 10 0 0 0 0 0 0 5 0 10 0</gml:posList>"))
				+ edificio("<bldg:lod1Solid><gml:Solid/></bldg:lod1Solid>")
				+ edificio(muro("<gml:pos>20 0 0</gml:pos><gml:pos>30 0 0</gml:pos><gml:pos>20 0 0</gml:pos>") + muro(null)
						+ muro("<gml:pos>30 0 0</gml:pos> <gml:pos>30 5 0</gml:pos><gml:pos>30 0 0</gml:pos>"))
				+ "</core:CityModel>";
		Files.write(carpeta.getRoot().toPath().resolve("Ciudad.gml"), gml.getBytes());

		// Building 1's four wall rings chain into the 10×10 square, with each corner printed once
		// and followed by a comma. Building 2 has only a LoD1 solid and prints nothing, yet
		// building 3 keeps its number 3; its walls use separate gml:pos elements and include one
		// without geometry.
		String esperado = "1;0.0 0.0,10.0 0.0,10.0 10.0,0.0 10.0," + System.lineSeparator() + "3;20.0 0.0,30.0 0.0," + System.lineSeparator();
		assertEquals(esperado, Procesar("Ciudad", new ByteArrayOutputStream()));
	}

	@Test
	public void ciudadSinFicheroImprimeLaExcepcion() {
		ByteArrayOutputStream errores = new ByteArrayOutputStream();
		// No Ninguna.gml exists, so standard output stays empty and the error text names the file.
		assertEquals("", Procesar("Ninguna", errores));
		assertTrue(errores.toString().contains("Ninguna.gml"));
	}
}
