/*
 * Prints one line per building of a city. It gets building IDs from APICity, loads each building
 * through APIBuilding, takes the first point of each wall surface's exterior geometry, and writes
 * the building ID followed by the X and Y of those points to standard output.
 */
package selrevia;

import BasicAPI.APIBuilding;
import BasicAPI.APICity;

import BasicCityGMLModel.Building;
import BasicCityGMLModel.Surface_Geometry;
import BasicCityGMLModel.Thematic_Surface;

import Geometry.Point;

import java.util.ArrayList;

import sylenix.geoprocess.General;

public class ObtenerLoD0DeBuildingLoD0
{

	public void ProcesarObtenerLoD(String city)
	{
		try
		{
			APICity objAPICity = new APICity();
			ArrayList<Integer> listaBuildings = objAPICity.GetBuildingIDs(city, 2);

			APIBuilding objAPIBuilding = new APIBuilding();
			for (int indB = 0; indB < listaBuildings.size(); indB++)
			{
				// Rebuilt for each building. For ID 7 with points (1,2) and (3,4) the line is the
				// ID, a semicolon, then X, a space, Y and a comma for each point, so it always
				// ends with a comma.
				String resultado="";
				int buildingId = listaBuildings.get(indB);
				resultado += buildingId +";";
				Building objBuilding = objAPIBuilding.GetBuilding(city, buildingId, true, false, false, true);

				ArrayList<Point> envolvente2D = ObtenerEnvolvente2DBuilding(objBuilding);
				for (int i=0;i<envolvente2D.size();i++)
				{
					resultado += envolvente2D.get(i).getX() + " ";
					resultado += envolvente2D.get(i).getY() + ",";
				}

				System.out.println(resultado);
			}

		} catch (Exception e)
		{
			// Any exception from any building ends the whole loop here; lines already printed for
			// earlier buildings remain on the console.
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Returns one point per LoD2 wall that has a geometry, in wall order: the first point parsed
	 * from that wall's exterior string. Walls whose geometry is null add nothing. An exterior
	 * string that parses to no points makes get(0) throw, and that exception reaches the caller's
	 * catch.
	 */
	private ArrayList<Point> ObtenerEnvolvente2DBuilding(Building objBuilding)
	{
		ArrayList<Point> envolvente2D = new ArrayList<Point>();
		
		//Obtenemos las paredes
		ArrayList<Thematic_Surface> listaWallLoD2 = objBuilding.getListwalllod2();
		for (int i=0;i<listaWallLoD2.size(); i++)
		{
			Thematic_Surface objThematic_Surface = listaWallLoD2.get(i);
			General objGeneral = new General();
			Surface_Geometry objSurface_Geometry = objThematic_Surface.getLod2Surface_Geometry();
			if (objSurface_Geometry!=null)
			{
				ArrayList<Point> listaPuntos = objGeneral.ObtenerPuntosDeString(objSurface_Geometry.getGeometryExterior());
				envolvente2D.add(listaPuntos.get(0));
			}
		}
		return envolvente2D;
	}
}
