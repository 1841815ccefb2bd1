/*
 * Stand-in for the city-model client (BasicAPI.APICity), which asks a city database's web feature
 * service for its buildings. This one reads the city's CityGML 2.0 file, "<city>.gml" in the folder
 * named by the system property basicapi.folder (the working directory when unset).
 */
package BasicAPI;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class APICity {

	static final String BLDG = "http://www.opengis.net/citygml/building/2.0";

	/**
	 * The city's bldg:Building elements in file order; a building's id is its position, from 1.
	 * A missing or unreadable file throws, as a failed request would.
	 */
	static ArrayList<Element> LeerBuildings(String city) throws Exception {
		DocumentBuilderFactory factoria = DocumentBuilderFactory.newInstance();
		factoria.setNamespaceAware(true);
		File fichero = new File(System.getProperty("basicapi.folder", "."), city + ".gml");
		NodeList buildings = factoria.newDocumentBuilder().parse(fichero).getElementsByTagNameNS(BLDG, "Building");
		ArrayList<Element> lista = new ArrayList<Element>();
		for (int i = 0; i < buildings.getLength(); i++) {
			lista.add((Element) buildings.item(i));
		}
		return lista;
	}

	/**
	 * The ids of the buildings that hold geometry of that LoD (an element named "lod<n>...").
	 */
	public ArrayList<Integer> GetBuildingIDs(String city, int lod) throws Exception {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<Element> buildings = LeerBuildings(city);
		for (int i = 0; i < buildings.size(); i++) {
			NodeList elementos = buildings.get(i).getElementsByTagName("*");
			for (int j = 0; j < elementos.getLength(); j++) {
				if (elementos.item(j).getLocalName().startsWith("lod" + lod)) {
					ids.add(i + 1);
					break;
				}
			}
		}
		return ids;
	}
}
