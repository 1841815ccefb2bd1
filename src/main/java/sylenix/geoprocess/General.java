/*
 * Helpers for coordinate strings and XML DOM work. Two parsers split whitespace-separated numbers
 * into triples, one into Geometry.Point and one into javafx Point3D; the bounding-box method
 * builds on the first. There are small DOM builders, a writer that saves a Document to a file, and
 * two loaders that parse XML from a string or a URL. The only shared state is errores, which the
 * two loaders fill on failure.
 */
package sylenix.geoprocess;

import Geometry.Point;

import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javafx.geometry.Point3D;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class General
{
	/**
	 * Set only by OpenFileString and OpenFileURL when they fail, and never cleared by a later
	 * success, so it can hold a stale message; the null return is the signal of failure.
	 */
	private String errores = "";
	
	public ArrayList<Point> ObtenerPuntosDeString(String geomWFS)
	{
		ArrayList<Point> listaPuntos = new ArrayList<Point>(); 
		// Splits on runs of whitespace and reads tokens three at a time. The loop bound length-2
		// drops one or two trailing tokens: "1 2 3 4 5" gives only (1,2,3). An empty or blank
		// string gives a single token and an empty list. A non-numeric token throws
		// NumberFormatException.
		String[] splitGeom = geomWFS.trim().split("\\s+");
		for (int k=0;k < splitGeom.length-2;k+=3)
		{
			if (splitGeom[k]!=null && splitGeom[k+1]!=null && splitGeom[k+2]!=null)
			{
				double laX = Double.parseDouble(splitGeom[k]);
				double laY = Double.parseDouble(splitGeom[k+1]);
				double laZ = Double.parseDouble(splitGeom[k+2]);
				Point punto = new Point(laX,laY,laZ);
				listaPuntos.add(punto);
			}
		}
		return listaPuntos;
	}
	
	/**
	 * Compares X, Y and Z, using exact double equality, so (1,2,0) and (1,2,9) differ.
	 */
	public boolean IgualesXyZ(Point p0, Point p1)
	{
		boolean iguales = false;
		
		if ((p0.getX()== p1.getX()) && (p0.getY() == p1.getY()) && (p0.getZ() == p1.getZ()))
		{
			iguales = true;
		}
		
		return iguales;
	}
 
	
	public ArrayList<Point> ObtenerBBString(String geomWFS)
	{
		// The result is the minimum corner followed by the maximum corner. With points (1,5,0) and
		// (3,2,4) that gives (1,2,0) and (3,5,4).
		double xMin = Double.MAX_VALUE;
		double yMin = Double.MAX_VALUE;
		double zMin = Double.MAX_VALUE;
		// Negative MAX_VALUE is the lowest finite double; Double.MIN_VALUE is the smallest
		// positive one and would give wrong maxima for negative coordinates. With no points, the
		// two corners keep these starting values, so the minimum comes out above the maximum.
		double xMax = -Double.MAX_VALUE;
		double yMax = -Double.MAX_VALUE;
		double zMax = -Double.MAX_VALUE;
		
		ArrayList<Point> listaPuntos = ObtenerPuntosDeString(geomWFS);
		for (int i=0;i<listaPuntos.size();i++)
		{
			Point elPunto = listaPuntos.get(i);
			if (elPunto.getX()>xMax)
				xMax=elPunto.getX();
			if (elPunto.getX()<xMin)
				xMin=elPunto.getX();
			
			if (elPunto.getY()>yMax)
				yMax=elPunto.getY();
			if (elPunto.getY()<yMin)
				yMin=elPunto.getY();
			
			if (elPunto.getZ()>zMax)
				zMax=elPunto.getZ();
			if (elPunto.getZ()<zMin)
				zMin=elPunto.getZ();
		}
			
		ArrayList<Point> listaPuntosResultado = new ArrayList<Point>();
		Point p0 = new Point(xMin,yMin,zMin);
		Point p1 = new Point(xMax,yMax,zMax);
		listaPuntosResultado.add(p0);
		listaPuntosResultado.add(p1);
		
		return listaPuntosResultado;
	}
	
	/**
	 * Returns the new child so callers can go on appending beneath it.
	 */
	public Element CrearElemento(Document miDoc, String nombre, Element nodoAlCualAnadir)
	{
		Element miElement = miDoc.createElement(nombre);
		nodoAlCualAnadir.appendChild(miElement);
		return miElement;
	}

	/**
	 * setAttributeNode replaces any attribute of the same name already on the element.
	 */
	public Attr CrearAtributo(Document miDoc,String nombre, String valor, Element nodoAlCualAnadir)
	{
		Attr attr = miDoc.createAttribute(nombre);
		attr.setValue(valor);
		nodoAlCualAnadir.setAttributeNode(attr);
		return attr;
	}
	
	
	/*
	 * Separa una coordenada del WFS
	 */
	public ArrayList<Point3D> getPuntosFromString3D(String envelope)
	{
		// "1  2 3 4" gives (1,2,3), and the incomplete triple is dropped by the length check.
		ArrayList<Point3D> listaEnvelope = new ArrayList<Point3D>(); 
		String[] splitEnvelope = envelope.trim().split("\\s+");
		for (int i=0;i<splitEnvelope.length;i+=3)
		{
			
			double laX =0,laY=0,laZ=0;
			
			// A triple is read only if all three tokens exist. An empty token, which happens only
			// for blank input, would count as 0, but blank input gives one token and so no point
			// at all.
			if(splitEnvelope.length>=i+3)
			{
				if (!splitEnvelope[i].equals(""))
					laX = Double.parseDouble(splitEnvelope[i]);
				if (!splitEnvelope[i+1].equals(""))
					laY = Double.parseDouble(splitEnvelope[i+1]);
				if (!splitEnvelope[i+2].equals(""))
					laZ = Double.parseDouble(splitEnvelope[i+2]);
				Point3D p = new Point3D(laX,laY,laZ);
				listaEnvelope.add(p);
			}
		}
		
		return listaEnvelope;
	}
	
	/**
	 * A failure to write the file is thrown to the caller.
	 */
	public void guardarFichero(Document documentSalida, String rutaSalida)
	{
		try
		{
			// write the content into xml file
			DOMSource sourceSalida = new DOMSource(documentSalida);
			// StreamResult takes this string as a system identifier, and the transformer writes
			// the output there.
			StreamResult resultSalida = new StreamResult(rutaSalida);
			Transformer transformerSalida = TransformerFactory.newInstance().newTransformer();
			// Adds line breaks and indentation to the written XML; the DOM itself is not changed.
			transformerSalida.setOutputProperty(OutputKeys.INDENT, "yes");
			transformerSalida.transform(sourceSalida, resultSalida);

		} catch(Exception e){
			 throw new RuntimeException(e);
		}
	}
	
	
	
	public Document OpenFileString(String stringCityGML)
	{
		// Stays null if parsing fails; the message is then printed twice and saved in errores.
		Document resultado=null;
		try {
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    // no external entities or DTDs are resolved
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    InputSource is = new InputSource(new StringReader(stringCityGML));
		    Document doc = builder.parse(is);
		    // Joins adjacent text nodes. Only this loader normalizes; OpenFileURL returns the
		    // document as parsed.
		    doc.getDocumentElement().normalize();
		    resultado= doc;
		} catch (Exception e) {
			System.out.println("-1-Reason: "+ e.getLocalizedMessage());
			System.out.println("-2-Reason: "+ e.getMessage());
			errores = e.getLocalizedMessage() + " - " +e.getMessage();
		}
		return resultado;
	}
	
	public Document OpenFileURL(String urlString)
	{
		// Returns null on any failure, whether in the URL, the connection or the parse, after
		// recording the message in errores the same way OpenFileString does.
		Document resultado= null;
		try {
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs are resolved
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(conn.getInputStream());
		
			resultado = doc;
			
		} catch (Exception e) {
			System.out.println("-1-Reason: "+ e.getLocalizedMessage());
			System.out.println("-2-Reason: "+ e.getMessage());
			errores = e.getLocalizedMessage() + " - " +e.getMessage();
		}
		
		return resultado;
	}

	public String getErrores() {
		return errores;
	}


	public void setErrores(String errores) {
		this.errores = errores;
	}


	
}
