/*
 * Tests General's parsing of whitespace-separated coordinate strings into points, its bounding box
 * and equality checks, and its XML helpers: parsing from a string or URL, adding elements and
 * attributes, saving and reading back. A failed parse returns null and leaves a message in the
 * error text that getErrores exposes; setErrores resets that text between checks.
 */
package sylenix.geoprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Geometry.Point;

import java.io.File;
import java.util.ArrayList;

import javafx.geometry.Point3D;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GeneralTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private final General general = new General();

	@Test
	public void cadenasDeCoordenadas() {
		// An incomplete last triple is dropped; a double space is read as one
		ArrayList<Point> puntos = general.ObtenerPuntosDeString("1 2 3 4  5 6 7");
		// Seven numbers give two whole triples, (1,2,3) and (4,5,6); the trailing 7 is left out.
		assertEquals(2, puntos.size());
		assertEquals(4, puntos.get(1).getX(), 0);
		assertEquals(6, puntos.get(1).getZ(), 0);
		// Runs of spaces and leading white space, as in a CityGML posList
		puntos = general.ObtenerPuntosDeString(" 1 2 3   4 5 6");
		assertEquals(2, puntos.size());
		assertEquals(1, puntos.get(0).getX(), 0);
		assertEquals(4, puntos.get(1).getX(), 0);

		// Runs of spaces also split the 3D variant: "1  2 3 4" gives the single point (1, 2, 3).
		ArrayList<Point3D> puntos3D = general.getPuntosFromString3D("1  2 3 4");
		assertEquals(1, puntos3D.size());
		assertEquals(new Point3D(1, 2, 3), puntos3D.get(0));

		// The triples (1,5,2), (3,0,4) and (−1,−2,3) give a first point holding each minimum, (−1,
		// −2, 2), and a second holding each maximum, (3, 5, 4).
		ArrayList<Point> caja = general.ObtenerBBString("1 5 2 3 0 4 -1 -2 3");
		assertEquals(-1, caja.get(0).getX(), 0);
		assertEquals(-2, caja.get(0).getY(), 0);
		assertEquals(2, caja.get(0).getZ(), 0);
		assertEquals(3, caja.get(1).getX(), 0);
		assertEquals(5, caja.get(1).getY(), 0);
		assertEquals(4, caja.get(1).getZ(), 0);

		// All three coordinates are compared: points differing only in Z, or only in Y, are not
		// equal.
		assertFalse(general.IgualesXyZ(new Point(1, 2, 0), new Point(1, 2, 9)));
		assertTrue(general.IgualesXyZ(new Point(1, 2, 9), new Point(1, 2, 9)));
		assertFalse(general.IgualesXyZ(new Point(1, 2, 0), new Point(1, 3, 0)));
	}

	@Test
	public void documentosXML() {
		Document doc = general.OpenFileString("<a><b>x</b></a>");
		Element b = general.CrearElemento(doc, "c", doc.getDocumentElement());
		general.CrearAtributo(doc, "id", "1", b);
		// Setting id twice on one element keeps the last value, so "2" is read back from the saved
		// file.
		general.CrearAtributo(doc, "id", "2", b);
		File fichero = new File(carpeta.getRoot(), "salida.xml");
		general.guardarFichero(doc, fichero.getPath());

		Document leido = general.OpenFileURL(fichero.toURI().toString());
		assertEquals("x", leido.getElementsByTagName("b").item(0).getTextContent());
		assertEquals("2", ((Element) leido.getElementsByTagName("c").item(0)).getAttribute("id"));

		assertNull(general.OpenFileString("<a>"));
		assertFalse(general.getErrores().isEmpty());
		// Messages build up in the same General instance, so the text is cleared before the next
		// failure is checked.
		general.setErrores("");
		assertNull(general.OpenFileURL(new File(carpeta.getRoot(), "no.xml").toURI().toString()));
		assertTrue(general.getErrores().contains("no.xml"));
	}
}
