package sylenix.geoprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program on a copy of the example project. Columns of xmlResultado.csv: 1 Centroid,
 * 2 TotalHeight, 3 NumberOfFloors, 4 FootprintArea, 7 TotalEnvelopeArea, 9 AdjoiningEnvelopeArea,
 * 10 North, 12 West, 13 East, 14 YearOfConstruction, 15 Use, 21 DistrictCentroid.
 */
public class PerformProcessTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/** Copies example/ into the temporary folder and points the copied project file there. */
	private String CopiarEjemplo(String proyecto) throws Exception {
		Generales.copyFolder(new File("example"), carpeta.getRoot());
		Path json = carpeta.getRoot().toPath().resolve(proyecto);
		Files.write(json, new String(Files.readAllBytes(json)).replace("example/", carpeta.getRoot() + "/").getBytes());
		return json.toString();
	}

	private Map<String, String[]> LeerCSV(String salida) throws Exception {
		Map<String, String[]> filas = new HashMap<String, String[]>();
		List<String> lineas = Files.readAllLines(carpeta.getRoot().toPath().resolve(salida + "/xmlResultado.csv"));
		for (String linea : lineas.subList(1, lineas.size())) {
			filas.put(linea.split(";")[0], linea.split(";"));
		}
		assertEquals(3, filas.size());
		return filas;
	}

	private static void assertLatLong(double latitud, double longitud, String valor) {
		assertEquals(latitud, Double.parseDouble(valor.split("#")[0]), 1e-6);
		assertEquals(longitud, Double.parseDouble(valor.split("#")[1]), 1e-6);
	}

	private static double d(String valor) {
		return Double.parseDouble(valor);
	}

	@Test
	public void geoprocesoSinLidar() throws Exception {
		PerformProcess.main(new String[] {CopiarEjemplo("proyecto.json")});
		Map<String, String[]> filas = LeerCSV("salida");
		String[] a = filas.get("REF001"), b = filas.get("REF002"), c = filas.get("REF003");
		// REF001 has floors and no height: 4 x 2.75 (Residential); REF002 a height and no floors:
		// (9 + 1) / 3.5 (Office); REF003 both, and a use missing from floorHeight
		assertEquals(11.0, d(a[2]), 1e-9);
		assertEquals("4", a[3]);
		assertEquals(9.0, d(b[2]), 1e-9);
		assertEquals("2", b[3]);
		assertEquals(10.5, d(c[2]), 1e-9);
		assertEquals("3", c[3]);
		// Text, integer and decimal fields, a blank year read as none
		assertEquals("Office", b[15]);
		assertEquals(96.0, d(b[4]), 0);
		assertEquals("1975", a[14]);
		assertEquals("0", b[14]);
		// The shared 12 m wall: on REF001 (11 m) the neighbour is lower (9 m), so 132 x 9 / 11
		// adjoins and 24 stays exterior, to the east; on REF002 all of its 108 adjoins, to the west
		assertEquals(108.0, d(a[9]), 1e-6);
		assertEquals(24.0, d(a[13]), 1e-6);
		assertEquals(110.0, d(a[10]), 1e-6);
		assertEquals(132.0, d(a[12]), 1e-6);
		assertEquals(108.0, d(b[9]), 1e-6);
		assertEquals(0.0, d(b[12]), 1e-6);
		assertEquals(108.0, d(b[13]), 1e-6);
		// The courtyard gives no walls: 4 x 20 m x 10.5 m
		assertEquals(840.0, d(c[7]), 1e-6);
		assertEquals(0.0, d(c[9]), 1e-6);
		// Centroids as cs2cs gives them from EPSG:25830
		assertLatLong(40.414514905, -3.707140760, a[1]);
		assertLatLong(40.414554181, -3.706610776, c[1]);
		assertLatLong(40.414528214, -3.706928741, a[21]);

		String orientacion = new String(Files.readAllBytes(carpeta.getRoot().toPath().resolve("salida/salida-orientation.kml")));
		String contiguas = new String(Files.readAllBytes(carpeta.getRoot().toPath().resolve("salida/salida-adjoining.kml")));
		// 12 façades; 3 face east (dark green); 2 adjoin (red)
		assertEquals(12, orientacion.split("<LineString>").length - 1);
		assertEquals(3, orientacion.split("#ff008000").length - 1);
		assertEquals(2, contiguas.split("#ff0000ff").length - 1);
		assertTrue(new File(carpeta.getRoot(), "salida/xmlResultado.xml").exists());
		assertTrue(new File(carpeta.getRoot(), "salida/xmlResultado.kml").exists());
		assertTrue(new String(Files.readAllBytes(carpeta.getRoot().toPath().resolve("salida/geoprocess.log"))).contains("Process completed"));
	}

	@Test
	public void geoprocesoConLidar() throws Exception {
		PerformProcess.main(new String[] {CopiarEjemplo("proyecto-lidar.json")});
		Map<String, String[]> filas = LeerCSV("salida-lidar");
		// DSM mean less DTM mean: 613.5 - 600 (a nodata cell under it), 608 - 600, and 611 - 600
		// with the courtyard's ground left out
		assertEquals(13.5, d(filas.get("REF001")[2]), 1e-9);
		assertEquals(8.0, d(filas.get("REF002")[2]), 1e-9);
		assertEquals("2", filas.get("REF002")[3]);
		assertEquals(11.0, d(filas.get("REF003")[2]), 1e-9);
		// 12 m x 13.5 m, of which 12 m x 8 m adjoins
		assertEquals(96.0, d(filas.get("REF001")[9]), 1e-6);
		List<String> cajas = Files.readAllLines(carpeta.getRoot().toPath().resolve("salida-lidar/MDTFilesBB.txt"));
		assertTrue(cajas.contains("mdt-1.asc;439995.0;4473995.0;440021.0;4474015.0"));
	}

	@Test
	public void geoprocesoConComaDecimal() throws Exception {
		// A locale that writes decimals with a comma still gives the shared wall
		Locale local = Locale.getDefault();
		Locale.setDefault(new Locale("es", "ES"));
		try {
			PerformProcess.main(new String[] {CopiarEjemplo("proyecto.json")});
		} finally {
			Locale.setDefault(local);
		}
		assertEquals(108.0, d(LeerCSV("salida").get("REF001")[9]), 1e-6);
	}

	@Test
	public void rejillasConNodataRealYFilaErronea() throws Exception {
		String json = CopiarEjemplo("proyecto-lidar.json");
		// Two float nodata cells under REF001 in the DTM (the 5% filter drops only one), and a DSM
		// row under it that does not parse
		Path mdt = carpeta.getRoot().toPath().resolve("mdt/mdt-1.asc");
		Files.write(mdt, new String(Files.readAllBytes(mdt)).replace("600 -9999", "-9999 -9999").replace("-9999", "-3.4028234663852886e+38").getBytes());
		Path mds = carpeta.getRoot().toPath().resolve("mds/mds-1.asc");
		List<String> filas = Files.readAllLines(mds);
		filas.set(10, filas.get(10).replaceFirst("613.5", "x"));
		Files.write(mds, filas);
		PerformProcess.main(new String[] {json});
		assertTrue(Files.readAllLines(carpeta.getRoot().toPath().resolve("salida-lidar/MDT.csv")).get(0).startsWith("REF001;600.0;"));
		// No partial DSM height is kept: REF001 takes its 4 floors x 2.75
		assertFalse(new String(Files.readAllBytes(carpeta.getRoot().toPath().resolve("salida-lidar/LIDAR.csv"))).contains("REF001"));
		assertEquals(11.0, d(LeerCSV("salida-lidar").get("REF001")[2]), 1e-9);
	}

	@Test
	public void tablaDeAlturasSeReutiliza() throws Exception {
		String json = CopiarEjemplo("proyecto-lidar.json");
		PerformProcess.main(new String[] {json});
		Path lidar = carpeta.getRoot().toPath().resolve("salida-lidar/LIDAR.csv");
		String tabla = new String(Files.readAllBytes(lidar));
		Files.write(lidar, tabla.replaceFirst("REF001;613.5;", "REF001;620.0;").getBytes());

		PerformProcess.main(new String[] {json});
		assertEquals(20.0, d(LeerCSV("salida-lidar").get("REF001")[2]), 1e-9);
		assertEquals(3, Files.readAllLines(lidar).size());
	}

	@Test
	public void alturaYPlantasSeEstimanUnaDeOtra() throws Exception {
		String json = CopiarEjemplo("proyecto.json");
		// A use missing from floorHeight leaves the floors as read
		PerformProcess proceso = new PerformProcess();
		ProjectProperties propiedades = proceso.ReadJSON(json);
		propiedades.getHtMappingUsos_Alturas().remove("Office");
		proceso.PerformReadSHP(propiedades, false, true, true, 99);
		assertEquals("0", LeerCSV("salida").get("REF002")[3]);

		// With no use, the floor height is 3.0
		proceso = new PerformProcess();
		propiedades = proceso.ReadJSON(json);
		propiedades.setBuildingUse(-1);
		proceso.PerformReadSHP(propiedades, false, true, true, 99);
		Map<String, String[]> filas = LeerCSV("salida");
		assertEquals(12.0, d(filas.get("REF001")[2]), 1e-9);
		assertEquals("3", filas.get("REF002")[3]);
	}
}
