package ASC;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;

import sylenix.geoprocess.BuildingInfo;
import sylenix.geoprocess.Generales;

/**
 * Computes a building's altitude from the ASC grids in carpetaDTM or carpetaDSM, and caches one
 * result per building reference in "<MDToLIDAR>.csv" in the project folder.
 */
public class AltitudMediaLIDARyMDTdeASC {

	private ObtenerPuntosDePolygonoEnASC objObtenerPuntosDePolygonoEnASC = new ObtenerPuntosDePolygonoEnASC();

	public double CalcularAltitudMediaLIDARyMDTdeASC(String carpetaProyecto,String carpetaDTM, String carpetaDSM, BuildingInfo objBuildingInfo, String MDToLIDAR,
			boolean calcularMedia, boolean aplicarFiltroAntesYDespues, int percentil) {
		
		//Obtiene una altura MDT o LIDAR del edificio segun MDToLIDAR.
		//Cargo los Path de los bb de los ficheros ASC.
		//Si algun punto del edificio esta dentro del bb, leo ese fichero ASC
		//y obtengo los puntos que estan dentro del polygono del edificio.
		//Con los puntos de todos los ficheros se calcula la media o el percentil.
		//Los puntos se ordenan con Collections.sort y opcionalmente se quitan los outliers (% de 5 y 95).
		
		Generales objGenerales = new Generales();
		
		double media = 0;
		try{
			String rutaListasFicheros = "";
			String rutaFicheros = "";
			
			// Any value other than "MDT" selects the LIDAR list and carpetaDSM. Folders are joined
			// to file names by plain concatenation, so they must end with a separator.
			if(MDToLIDAR.equals("MDT")){
				rutaListasFicheros = carpetaProyecto + "MDTFilesBB.txt";
				rutaFicheros = carpetaDTM;
			}else{
				rutaListasFicheros = carpetaProyecto + "LIDARFilesBB.txt";
				rutaFicheros = carpetaDSM;
			}

			//Analizar si ya tenemos el valor en el csv. Si es asi, se lee, si no se calcula.
			media = DisponemosDatoExcel(objBuildingInfo.getReference(),carpetaProyecto + MDToLIDAR + ".csv");
			
			// -1 means DisponemosDatoExcel found no cached value. Any other value, a cached 0
			// included, is returned without reading any grid.
			if(media==-1){

				//Leo la lista de ficheros ASC con su BB
				ArrayList<String> listaFicheros = new ArrayList<String>();
				BufferedReader br = new BufferedReader(new FileReader(rutaListasFicheros));
				String line = br.readLine();
				while (line != null){
					listaFicheros.add(line);
					line = br.readLine();
				}
				br.close();
				
				ArrayList<Double> listaPuntos = new ArrayList<Double>();
				for(int i = 0 ; i < listaFicheros.size() ; i++){
					// Each list line is "file;P1x;P1y;P2x;P2y", the lower-left and upper-right
					// corners as written by ObtenerBBDeFicherosASC.
					String fichero = listaFicheros.get(i).split(";")[0];
					double P1x = Double.parseDouble(listaFicheros.get(i).split(";")[1]);
					double P1y = Double.parseDouble(listaFicheros.get(i).split(";")[2]);
					double P2x = Double.parseDouble(listaFicheros.get(i).split(";")[3]);
					double P2y = Double.parseDouble(listaFicheros.get(i).split(";")[4]);
					Path2D pathMDT = new Path2D.Double();
					pathMDT.moveTo(P1x, P1y);
					pathMDT.lineTo(P2x, P1y);
					pathMDT.lineTo(P2x, P2y);
					pathMDT.lineTo(P1x, P2y);
					pathMDT.lineTo(P1x, P1y);
					pathMDT.closePath();
					
					ArrayList<ArrayList<Point2D.Double>> listaEdificios = objBuildingInfo.getListaPolygonoEdificios();
					
					//calcular cuantos puntos del edificio principal estan dentro del cuadradito MDT
					int cuantosPuntosEdificioDentroDMT = 0;
					// Only the vertices of the first polygon decide which tiles are read. A tile
					// that holds none of them is skipped even if the building crosses it.
					ArrayList<Point2D.Double> listaEdificioPrincipal = listaEdificios.get(0);
					for (int indicePolBuilding = 0 ; indicePolBuilding < listaEdificioPrincipal.size() ; indicePolBuilding++){
						//Coger los puntos del edificio y ver si estan dentro del path.
						if(pathMDT.contains(listaEdificioPrincipal.get(indicePolBuilding)))
							cuantosPuntosEdificioDentroDMT++;
					}
					
					if(cuantosPuntosEdificioDentroDMT>0){
						//Si hay algun punto.
						//Leo el fichero ASC Asociado
						objObtenerPuntosDePolygonoEnASC.RealizarObtencionDePuntosDePolygonoEnASC(rutaFicheros + fichero, objBuildingInfo);
						// getListaPuntos returns a fresh list on each read, so each tile's heights
						// are added once.
						listaPuntos.addAll(objObtenerPuntosDePolygonoEnASC.getListaPuntos());
					}
				}

				//Filtrar los puntos
				Collections.sort(listaPuntos);

				if(aplicarFiltroAntesYDespues){
					// Integer division with an exclusive subList end. With 200 points it keeps
					// indices 10 to 189, 180 values. With 19 points it keeps 0 to 17, so only the
					// top value is dropped.
					int indexOfPercentil05 = listaPuntos.size()*5/100;
					int indexOfPercentil95 = listaPuntos.size()*95/100;
					ArrayList<Double> listaPuntosFiltradosAntesYDespues = new ArrayList<Double>();
					listaPuntosFiltradosAntesYDespues.addAll(listaPuntos.subList(indexOfPercentil05, indexOfPercentil95));
					listaPuntos = listaPuntosFiltradosAntesYDespues;
				}
				// The division is done in int before the conversion to double. With 180 points and
				// percentil 99 it gives 178, so the later rounding changes nothing.
				double percentil99 = listaPuntos.size()*percentil/100;

				//Obtener valor medio o percentil
				String concatenarAlturas = "";
				if(listaPuntos.size()>0){
					if (calcularMedia)
						media = 0;
					for(int i = 0 ; i < listaPuntos.size() ; i++){
						if (calcularMedia)
							media += listaPuntos.get(i);
						concatenarAlturas += listaPuntos.get(i) + ";";
					}
					if (calcularMedia)
						media /= listaPuntos.size();
					else{
						int percentil99Int = (int) Math.round(percentil99);
						media = listaPuntos.get(percentil99Int);
					}	
				}else{
					//no hay puntos dentro de ese edificio
					objGenerales.Imprimir("No hay puntos dentro de ese edificio???");
				}

				// With no points media stays -1 and is still written, so the next call finds -1
				// and computes again.
				if (media == -1)
					objGenerales.Imprimir("EL RESULTADO ES -1. ");

				//EN UN .csv DENTRO DE CARPETA DE PROYECTO.... GUARDO CRUDO
				Writer output = new BufferedWriter(new FileWriter(carpetaProyecto + MDToLIDAR + ".csv", true));
				output.append(objBuildingInfo.getReference() + ";" + Double.toString(media) + ";" + concatenarAlturas + "\n");
				output.close();

			}
		}catch(Exception e){
			// On any exception the current media is returned, which may be -1 or a partly computed
			// value.
			e.printStackTrace();
		}
		return media;
	}

	/**
	 * Returns the second field of the last line whose first field equals the reference. It returns
	 * -1 if no line matches or the file cannot be read, as on the first run before the csv exists.
	 */
	private double DisponemosDatoExcel(String referenceNumber, String rutaFichero) {
		double altura = -1;
		try (BufferedReader br = new BufferedReader(new FileReader(rutaFichero))) {
			String line = br.readLine();
			while (line != null){
				String refNumFichero = line.split(";")[0];
				if(refNumFichero.equals(referenceNumber)){
					altura = Double.parseDouble(line.split(";")[1]);
				}
				line = br.readLine();
			}
			return altura;
		}catch(Exception e){
			e.printStackTrace();
		}
		return altura;
	}
}
