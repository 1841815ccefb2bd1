/*
 * Reads one ASC grid and collects the heights of cells that lie inside any building polygon of a
 * BuildingInfo and outside all its courtyard polygons, skipping no-data values. The main method
 * parses six header lines into the fields, walks data rows from the top down and tests only rows
 * within a band of 5 around the buildings' Y range, which PuntoMinimoMaximoEnY supplies;
 * PuntoEstaEnAlgunEdificio does the point-in-polygon tests. Call getListaPuntos after each run,
 * since the next run replaces the list and the header fields.
 */
package ASC;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import sylenix.geoprocess.BuildingInfo;
import sylenix.geoprocess.Generales;

public class ObtenerPuntosDePolygonoEnASC {

	private int ncols;
	private int nrows;
	private int xllcorner;
	private int yllcorner;
	private int cellsize;
	private double nodata_value;
	private ArrayList<Double> listaAlturas = new ArrayList<Double>();

	public double getNodata_value() {
		return nodata_value;
	}

	public void RealizarObtencionDePuntosDePolygonoEnASC (String rutaFicheroASC, BuildingInfo objBuildingInfo){

		// A new list each call, so a list returned earlier by getListaPuntos is left untouched and
		// holds only one grid's heights.
		listaAlturas = new ArrayList<Double>();
		try (BufferedReader br = new BufferedReader(new FileReader(rutaFicheroASC))) {
			String line = br.readLine();
			line = line.replaceAll("\\s+"," ");
			ncols = Integer.parseInt(line.split(" ")[1]);

			line = br.readLine();
			line = line.replaceAll("\\s+"," ");
			nrows = Integer.parseInt(line.split(" ")[1]);

			line = br.readLine();
			line = line.replaceAll("\\s+"," ");
			xllcorner = (int) Double.parseDouble(line.split(" ")[1]);

			line = br.readLine();
			line = line.replaceAll("\\s+"," ");
			yllcorner = (int) Double.parseDouble(line.split(" ")[1]);

			line = br.readLine();
			line = line.replaceAll("\\s+"," ");
			cellsize = (int) Double.parseDouble(line.split(" ")[1]);

			line = br.readLine();
			line = line.replaceAll("\\s+"," ");
			nodata_value = Double.parseDouble(line.split(" ")[1]);

			// First grid row. posY starts at the top edge and drops by cellsize before each
			// non-blank row, so each row gets its lower edge: with yllcorner 0, nrows 3 and
			// cellsize 2, rows get y 4, 2 and 0.
			line = br.readLine();
			int posX = xllcorner;
			int posY = yllcorner + (nrows*cellsize);

			//PARA MEJORAR TIEMPO, ACOTAR POR Y
			double resMinY = PuntoMinimoMaximoEnY(objBuildingInfo.getListaPolygonoEdificios(), true);
			double resMaxY = PuntoMinimoMaximoEnY(objBuildingInfo.getListaPolygonoEdificios(), false);

			//Margen de 5 en Y alrededor del edificio
			int minY = (int) resMinY - 5;
			int maxY = (int) resMaxY + 5;

			while (line != null){
				// Lines of zero or one character are skipped and do not move posY.
				if(line.length()>1){
					posX = xllcorner;
					posY = posY - cellsize;
					// Worked example: outlines spanning y 100 to 120 give minY 95 and maxY 125,
					// and this strict test keeps only rows with y from 96 to 124.
					if(posY > minY && posY<maxY){
						// One leading space is removed so the split puts the first value at index
						// 0; decimal commas are turned into points below.
						if (line.charAt(0) == ' ')
							line = line.substring(1, line.length());

						String[] lineaSplit = line.split(" ");
						for(int indCol = 0 ; indCol < ncols ; indCol++){
							String alturaString = lineaSplit[indCol];
							alturaString = alturaString.replaceAll(",", ".");
							double altura = Double.parseDouble(alturaString);
							Point2D.Double punto = new Point2D.Double(posX, posY);
							boolean estaEnAlgunEdificio = PuntoEstaEnAlgunEdificio( objBuildingInfo.getListaPolygonoEdificios() , punto);
							boolean estaEnAlgunPatio = PuntoEstaEnAlgunEdificio( objBuildingInfo.getListaPolygonoPatios() , punto);

							// Cells inside a courtyard are logged and left out; the next check
							// adds only cells inside a building, outside every courtyard, whose
							// value differs from the no-data value.
							if(estaEnAlgunEdificio && estaEnAlgunPatio){
								//En esto caso no se añade(SON PATIOS)
								Generales objGenerales = new Generales();
								objGenerales.Imprimir("Esta en edificio y en patio, NO SE A\ufffdADE");

							}
							if(estaEnAlgunEdificio && !estaEnAlgunPatio){
								if(altura!=nodata_value){
									listaAlturas.add(altura);
								}
							}
							posX = posX+cellsize;
						}
					}
				}
				line = br.readLine();
			}

		}catch(Exception e){
			// A grid that fails partway is thrown, so the heights read before the error are not used.
			throw new RuntimeException(e);
		}

	}

	private double PuntoMinimoMaximoEnY(
			ArrayList<ArrayList<Point2D.Double>> listaPolygonoEdificios, boolean elMinimo) {

		//CALCULAR EN FUNCION DEL POLIGONO DE EDIFICIOS
		double valorMinY = Double.MAX_VALUE;
		// With no points at all, the minimum stays Double.MAX_VALUE and the maximum stays
		// Double.MIN_VALUE.
		double valorMaxY = Double.MIN_VALUE;


		for(int i = 0 ; i < listaPolygonoEdificios.size() ; i++){
			ArrayList<Point2D.Double> listaEdificio = listaPolygonoEdificios.get(i);
			for(int j = 0 ; j < listaEdificio.size() ; j++){
				Point2D.Double punto = listaEdificio.get(j);
				if(punto.getY()<valorMinY)
					valorMinY = punto.getY();
				if(punto.getY()>valorMaxY)
					valorMaxY = punto.getY();
			}
		}

		if(elMinimo)
			return valorMinY;

		return valorMaxY;
	}

	private boolean PuntoEstaEnAlgunEdificio(ArrayList<ArrayList<Point2D.Double>> listaPolygonoEdificios, Point2D.Double punto) {
		boolean estaEnAlgunEdificio = false;
		Generales objGenerales = new Generales();
		for(int i = 0 ; i < listaPolygonoEdificios.size() ; i++){
			ArrayList<Point2D.Double> listaEdificio = listaPolygonoEdificios.get(i);
			// A path is rebuilt for every polygon on each call and the results are OR-ed, so an
			// empty list gives false.
			Path2D.Double pathEdificio = objGenerales.ObtenerPathDePolygono(listaEdificio);
			estaEnAlgunEdificio = estaEnAlgunEdificio || pathEdificio.contains(punto);
		}
		return estaEnAlgunEdificio;
	}

	public ArrayList<Double> getListaPuntos() {
		return listaAlturas;
	}

	
}
