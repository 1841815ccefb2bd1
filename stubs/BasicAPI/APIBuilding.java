/*
 * Stand-in for the city-model client (BasicAPI.APIBuilding): one building of the city's CityGML
 * file (see APICity), with its LoD2 walls.
 */
package BasicAPI;

import BasicCityGMLModel.Building;
import BasicCityGMLModel.Surface_Geometry;
import BasicCityGMLModel.Thematic_Surface;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class APIBuilding {

	private static final String GML = "http://www.opengis.net/gml";

	/**
	 * The four flags are accepted and ignored: the walls are always loaded.
	 */
	public Building GetBuilding(String city, int buildingId, boolean a, boolean b, boolean c, boolean d) throws Exception {
		Element building = APICity.LeerBuildings(city).get(buildingId - 1);
		ArrayList<Thematic_Surface> listaWalls = new ArrayList<Thematic_Surface>();
		NodeList walls = building.getElementsByTagNameNS(APICity.BLDG, "WallSurface");
		for (int i = 0; i < walls.getLength(); i++) {
			NodeList superficies = ((Element) walls.item(i)).getElementsByTagNameNS(APICity.BLDG, "lod2MultiSurface");
			Surface_Geometry geometria = null;
			if (superficies.getLength() > 0) {
				// Anillo exterior del primer poligono, de gml:posList o de los gml:pos en orden
				Element exterior = (Element) ((Element) superficies.item(0)).getElementsByTagNameNS(GML, "exterior").item(0);
				NodeList posList = exterior.getElementsByTagNameNS(GML, "posList");
				NodeList pos = posList.getLength() > 0 ? posList : exterior.getElementsByTagNameNS(GML, "pos");
				String coordenadas = "";
				for (int j = 0; j < pos.getLength(); j++) {
					coordenadas += " " + pos.item(j).getTextContent();
				}
				geometria = new Surface_Geometry(coordenadas.trim().replaceAll("\\s+", " "));
			}
			listaWalls.add(new Thematic_Surface(geometria));
		}
		return new Building(listaWalls);
	}
}
