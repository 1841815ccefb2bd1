/*
 * Tests Generales: reading settings from a configuration file chosen by name, writing CityGML
 * building elements, splitting Shapefile polygons into buildings and courtyards, picking grid
 * heights inside a polygon, interpolating an altitude in a height grid, and copying, deleting,
 * unzipping and cleaning files. Each test makes its inputs in a temporary folder, except the
 * configuration test, which writes a file relative to the working directory and deletes it in
 * finally.
 */
package sylenix.geoprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ASC.BuildingBasicSemanticInfo;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GeneralesTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private final Generales generales = new Generales();

	@Test
	public void ficheroDeConfiguracion() throws Exception {
		// "C:\Generation\<name>.txt" is a relative file name here
		File config = new File("C:\\Generation\\pruebaConfig.txt");
		try {
			// Seven lines: an output folder, two reference-system names and four coordinates; the
			// getters below read the first, second, fifth and sixth lines.
			Files.write(config.toPath(), Arrays.asList("D:\\salida\\", "EPSG:25830", "ETRS89 / UTM 30N", "440000", "4474000", "440100.5", "4474100"));
			// The MDT folder is the first line with MDT\ appended.
			assertEquals("D:\\salida\\MDT\\", generales.getDirectorioFicherosMDT("pruebaConfig"));
			assertEquals("EPSG:25830", generales.getSistemaReferenciaCorto("pruebaConfig"));
			// The upper-right X is the sixth line, 440100.5.
			assertEquals(440100.5, generales.getPosXDerechaArriba("pruebaConfig"), 0);
			// Every getter reads the file again
			Files.write(config.toPath(), Arrays.asList("E:\\otra\\", "EPSG:4326", "WGS 84", "1", "2", "3", "4"));
			// The CityGML folder comes from the rewritten first line with CityGML\ appended, which
			// shows the file is read again.
			assertEquals("E:\\otra\\CityGML\\", generales.getDirectorioFicherosCityGML("pruebaConfig"));
			// The lower-left Y is the fifth line, 2 after the rewrite.
			assertEquals(2, generales.getPosYIzquierdaAbajo("pruebaConfig"), 0);
		} finally {
			config.delete();
		}
	}

	/**
	 * Builds semantic info with the reference 1234-B and the given mean MDT and LIDAR altitudes.
	 */
	private BuildingBasicSemanticInfo Edificio(double mdt, double lidar) {
		BuildingBasicSemanticInfo info = new BuildingBasicSemanticInfo();
		info.setReferenceNumber("1234-B");
		info.setAltitudMediaMDT(mdt);
		info.setAltitudMediaLIDAR(lidar);
		return info;
	}

	@Test
	public void escrituraCityGML() throws Exception {
		Document doc = generales.CrearFicheroXML();
		Element modelo = generales.CrearFicheroCityGMLCityModel(doc);
		Element building = generales.crearBuilding(doc, modelo, Edificio(600, 612.5));
		// At level 0 the geometry element returned is filled with a position from doubles,
		// expected in the file as 1.5 2.0 0.0.
		Element lod0 = generales.crearCityGMLGeometria(doc, generales.crearBuildingLoD0(doc, building), "", 0);
		generales.crearElementoPos(doc, lod0, 1.5, 2.0, 0.0);
		Element lod1 = generales.crearCityGMLGeometria(doc, generales.crearBuildingLoD1(doc, generales.CrearElemento(doc, "bldg:lod1Solid", building)), "", 1);
		// The float overload writes 1.0 2.0 3.0.
		generales.crearElementoPos(doc, lod1, 1f, 2f, 3f);
		Element parte = generales.crearBuildingLoD2(doc, building, Edificio(600, 612.5));
		Element muro = generales.crearCityGMLGeometria(doc, parte, "WallSurface", 2);
		// No measuredHeight where an altitude is missing
		generales.crearBuildingLoD2(doc, generales.crearBuilding(doc, modelo, Edificio(-1, 612.5)), Edificio(-1, 612.5));
		File fichero = new File(carpeta.getRoot(), "city.gml");
		generales.guardarFichero(doc, fichero.getPath());

		String gml = new String(Files.readAllBytes(fichero.toPath()));
		// The building's gml:id is Building_ plus the full reference, while gml:name keeps only
		// the part before the hyphen, 1234.
		assertTrue(gml.contains("gml:id=\"Building_1234-B\""));
		assertTrue(gml.contains("<gml:pos>1.5 2.0 0.0</gml:pos>"));
		assertTrue(gml.contains("<gml:pos>1.0 2.0 3.0</gml:pos>"));
		assertTrue(gml.contains("<gml:name>1234</gml:name>"));
		// There are two BuildingPart elements, one for each crearBuildingLoD2 call.
		assertEquals(2, gml.split("<bldg:BuildingPart>").length - 1);
		// Only the building with both altitudes gets a measured height: 612.5 − 600 = 12.5 m.
		assertEquals(1, gml.split("<bldg:measuredHeight").length - 1);
		assertTrue(gml.contains("<bldg:measuredHeight uom=\"urn:ogc:def:uom:UCUM::m\">12.5</bldg:measuredHeight>"));
		// getPolyID still matches the wall's gml:id after the second building was added.
		assertEquals(generales.getPolyID(), muro.getAttribute("gml:id"));
		assertTrue(gml.contains("<bldg:WallSurface>"));
		// Level 3 is not handled, so null comes back.
		assertNull(generales.crearCityGMLGeometria(doc, parte, "", 3));
	}

	/**
	 * A closed five-point rectangle whose first point is repeated at the end, traced (x0,y0) →
	 * (x0,y1) → (x1,y1) → (x1,y0): clockwise with Y pointing up when x0 < x1 and y0 < y1.
	 */
	private static PointData[] Anillo(double x0, double y0, double x1, double y1) {
		return new PointData[] {new PointData(x0, y0), new PointData(x0, y1), new PointData(x1, y1), new PointData(x1, y0), new PointData(x0, y0)};
	}

	@Test
	public void edificiosYPatiosDeUnShape() {
		// An outline, a courtyard inside it, and a second building outside it
		List<PointData> puntos = new ArrayList<PointData>(Arrays.asList(Anillo(0, 0, 10, 10)));
		puntos.addAll(Arrays.asList(Anillo(2, 2, 4, 4)));
		puntos.addAll(Arrays.asList(Anillo(20, 0, 30, 10)));
		// The parts start at point indices 0, 5 and 10, one for each five-point ring.
		int[] partes = {0, 5, 10};
		PointData[] array = puntos.toArray(new PointData[0]);
		// The plain and the Z polygon shape must give the same split.
		for (BuildingBasicSemanticInfo info : Arrays.asList(generales.ObtenerPolygonoDeSHP(new PolygonShape(partes, array)), generales.ObtenerPolygonoDeSHP(new PolygonZShape(partes, array)))) {
			// Two outlines become buildings; the ring inside the first is a courtyard even though
			// it turns clockwise like them.
			assertEquals(2, info.getListaPolygonoEdificios().size());
			assertEquals(1, info.getListaPolygonoPatios().size());
			assertEquals(new Point2D.Double(2, 2), info.getListaPolygonoPatios().get(0).get(0));
			assertEquals(new Point2D.Double(20, 0), info.getListaPolygonoEdificios().get(1).get(0));
		}
		// A courtyard (counter-clockwise) after a second building is still a courtyard
		puntos = new ArrayList<PointData>(Arrays.asList(Anillo(0, 0, 20, 20)));
		puntos.addAll(Arrays.asList(Anillo(30, 0, 40, 10)));
		List<PointData> patio = Arrays.asList(Anillo(5, 5, 10, 10));
		Collections.reverse(patio);
		puntos.addAll(patio);
		array = puntos.toArray(new PointData[0]);
		for (BuildingBasicSemanticInfo info : Arrays.asList(generales.ObtenerPolygonoDeSHP(new PolygonShape(partes, array)), generales.ObtenerPolygonoDeSHP(new PolygonZShape(partes, array)))) {
			assertEquals(2, info.getListaPolygonoEdificios().size());
			assertEquals(1, info.getListaPolygonoPatios().size());
			// Reversing the closed ring keeps (5, 5) as its first point, since the ring starts and
			// ends there.
			assertEquals(new Point2D.Double(5, 5), info.getListaPolygonoPatios().get(0).get(0));
		}
		// The path from a ring encloses its interior: (5, 5) lies inside the 10×10 square.
		assertTrue(generales.ObtenerPathDePointData(Anillo(0, 0, 10, 10)).contains(5, 5));
	}

	@Test
	public void puntosDentroDelPoligono() {
		Path2D.Double path = generales.ObtenerPathDePolygono(new ArrayList<Point2D.Double>(Arrays.asList(new Point2D.Double(0, 0), new Point2D.Double(0, 10), new Point2D.Double(10, 10), new Point2D.Double(10, 0))));
		Hashtable<String, Double> malla = new Hashtable<String, Double>();
		// Keys give X and Y as text, split by a space or by a comma, and values are heights.
		malla.put("1 1", 5.0);
		malla.put("3,3", 7.0);
		malla.put("20 20", 9.0);
		// Only heights at points inside the square are returned: 5 and 7, but not 9 at (20, 20);
		// sorting fixes the order, which the Hashtable does not.
		ArrayList<Double> dentro = generales.ComprobarQuePuntosDentroDelPolygono(path, malla);
		Collections.sort(dentro);
		assertEquals(Arrays.asList(5.0, 7.0), dentro);
		// A comma-separated pair becomes a point.
		assertEquals(new Point2D.Double(1.5, 2), generales.obtenerPuntoDeString("1.5,2"));
		// A line holding a file name and the box numbers 0;0;10;10 gives a region that holds (5,
		// 5) but not (15, 5).
		assertTrue(generales.DatosFichero("f.asc;0;0;10;10").contains(5, 5));
		assertFalse(generales.DatosFichero("f.asc;0;0;10;10").contains(15, 5));
	}

	@Test
	public void altitudDeUnPuntoEnLaMalla() {
		// Corners of the cells at (0,0)..(1,1): z = x + 2y
		Hashtable<String, Double> malla = new Hashtable<String, Double>();
		// Keys in this grid end with a space after the Y value.
		malla.put("0 0 ", 0.0);
		malla.put("1 0 ", 1.0);
		malla.put("1 1 ", 3.0);
		malla.put("0 1 ", 2.0);
		double nodata = -9999;
		// Both expected values follow z = x + 2y: (0.25, 0.5) gives 0.25 + 1 = 1.25, and (0.75,
		// 0.25) gives 0.75 + 0.5 = 1.25.
		assertEquals(1.25, generales.obtenerAltitudPuntoLiDAR(malla, new Point2D.Double(0.25, 0.5), 1, nodata, new ArrayList<Point2D.Double>(), 0), 1e-9);
		assertEquals(1.25, generales.obtenerAltitudPuntoLiDAR(malla, new Point2D.Double(0.75, 0.25), 1, nodata, new ArrayList<Point2D.Double>(), 0), 1e-9);
		// A nodata corner takes the mean of the others: the plane through (0,0,0), (1,0,1.5), (1,1,3)
		malla.put("1 0 ", nodata);
		// On that plane, z = 1.5x + 1.5y, so (0.75, 0.25) gives 1.125 + 0.375 = 1.5.
		assertEquals(1.5, generales.obtenerAltitudPuntoLiDAR(malla, new Point2D.Double(0.75, 0.25), 1, nodata, new ArrayList<Point2D.Double>(), 0), 1e-9);
		// A cell with no data falls back on its neighbours, up to five steps away
		malla.clear();
		for (String clave : Arrays.asList("1 0 ", "2 0 ", "1 1 ", "2 1 ")) {
			malla.put(clave, 10.0);
		}
		// (−0.5, 0.5) lies in an empty cell next to the data, whose corners are all 10, so 10 is
		// returned.
		assertEquals(10.0, generales.obtenerAltitudPuntoLiDAR(malla, new Point2D.Double(-0.5, 0.5), 1, nodata, new ArrayList<Point2D.Double>(), 0), 1e-9);
		// At x = −9.5 the data is more than five cells away, so the nodata value itself comes
		// back.
		assertEquals(nodata, generales.obtenerAltitudPuntoLiDAR(malla, new Point2D.Double(-9.5, 0.5), 1, nodata, new ArrayList<Point2D.Double>(), 0), 0);
		// The point is the last argument: (1, 1) lies on the hypotenuse of (0,0), (2,0), (0,2) and
		// counts as inside.
		assertTrue(generales.inTriangle(new Point2D.Double(0, 0), new Point2D.Double(2, 0), new Point2D.Double(0, 2), new Point2D.Double(1, 1)));
		// (1.5, 1) has x + y = 2.5 > 2, beyond the hypotenuse, and is outside; this call also
		// lists the vertices in the other turning order.
		assertFalse(generales.inTriangle(new Point2D.Double(0, 0), new Point2D.Double(0, 2), new Point2D.Double(2, 0), new Point2D.Double(1.5, 1)));
	}

	@Test
	public void utilidadesDeFicheros() throws Exception {
		File origen = carpeta.newFolder("origen", "sub");
		Files.write(new File(origen, "a.txt").toPath(), "hola".getBytes());
		File copia = new File(carpeta.getRoot(), "copia");
		// The copy is taken from origen's parent, so sub/a.txt appears under copia.
		Generales.copyFolder(origen.getParentFile(), copia);
		assertEquals("hola", new String(Files.readAllBytes(new File(copia, "sub/a.txt").toPath())));
		// The folder is removed together with what it holds.
		generales.deleteRecursive(copia);
		assertFalse(copia.exists());

		File zip = new File(carpeta.getRoot(), "datos.zip");
		try (ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(zip))) {
			// Entries ending in / are folders and get no bytes, the others hold the single byte z;
			// ../fuera.txt points outside the target, and c.txt comes after it.
			for (String entrada : Arrays.asList("dir/", "dir/b.txt", "LICENSE", "v1.0/", "v1.0/notes.txt", "../fuera.txt", "c.txt")) {
				salida.putNextEntry(new ZipEntry(entrada));
				salida.write(entrada.endsWith("/") ? new byte[0] : "z".getBytes());
			}
		}
		File destino = new File(carpeta.getRoot(), "destino");
		Generales.unzip(zip.getPath(), destino.getPath());
		assertEquals("z", new String(Files.readAllBytes(new File(destino, "dir/b.txt").toPath())));
		// A file without a dot, and a folder with one
		assertEquals("z", new String(Files.readAllBytes(new File(destino, "LICENSE").toPath())));
		assertEquals("z", new String(Files.readAllBytes(new File(destino, "v1.0/notes.txt").toPath())));
		// An entry outside the target stops the extraction there
		assertFalse(new File(carpeta.getRoot(), "fuera.txt").exists());
		// c.txt follows the escaping entry, so its absence shows that extraction stops rather than
		// skipping that entry.
		assertFalse(new File(destino, "c.txt").exists());

		// Larger than the reader's buffer, so the file must not be emptied while it is read
		File texto = new File(carpeta.getRoot(), "texto.xml");
		List<String> lineas = new ArrayList<String>(Collections.nCopies(1000, "< x>(y)</>"));
		lineas.add("<+Planta>3</+Planta><-X>1</-X>");
		Files.write(texto.toPath(), lineas);
		// The file is rewritten in place: each "< x>(y)</>" line becomes "<Item x>y</Item>", a tag
		// with no name takes the second argument as its name, and the parentheses are dropped.
		generales.quitarLetrasRarasFicheros(texto.getPath(), "Item");
		lineas = Files.readAllLines(texto.toPath());
		// A count of 1001 shows that no line is lost or merged.
		assertEquals(1001, lineas.size());
		assertEquals("<Item x>y</Item>", lineas.get(999));
		// Signed tag names lose their sign at both ends
		assertEquals("<Planta>3</Planta><X>1</X>", lineas.get(1000));
	}
}
