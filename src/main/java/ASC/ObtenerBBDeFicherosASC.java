/*
 * Builds a bounding-box list for a set of ASC grids. It reads a text file of grid names, one per
 * line, opens each grid, takes its first five header values and writes "name;minX;minY;maxX;maxY"
 * to a file named like the list but ending in "BB.txt". AltitudMediaLIDARyMDTdeASC splits that
 * semicolon layout to find the grids overlapping a building. The header fields are overwritten for
 * each grid and hold the last one read.
 */
package ASC;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;

import sylenix.geoprocess.Generales;

public class ObtenerBBDeFicherosASC {
	
	//Se asume que todos los puntos están ordenados igual en los ficheros ASC
	private int ncols;
	private int nrows;
	private int xllcorner;
	private int yllcorner;
	private int cellsize;
	
	public void RealizarCrearFicheroBBASC (String  directorioFicheroListadoASC, String nombreFicheroListadoASC, String directorioFicherosASC){
		
		//PAT-TXT directorioFicherosASC==> Donde estan todos los ficheros ASC
		//PAT-TXT directorioFicheroListadoASC ==> Donde metere el fichero con la lista de los ficheros ASC y su BB
		
		Generales objGenerales = new Generales();
		// Each line of this list is joined directly to directorioFicherosASC, with no separator
		// added, so that directory string must end with one.
		File archivo = new File (directorioFicheroListadoASC + nombreFicheroListadoASC + ".txt");
		// The writer is closed, and the boxes already written are kept, also when a file fails.
		try (PrintWriter writer = new PrintWriter(directorioFicheroListadoASC + nombreFicheroListadoASC + "BB.txt", "UTF-8");
				FileReader fr = new FileReader (archivo);
				BufferedReader br = new BufferedReader(fr)) {
            
            String linea;
            while((linea=br.readLine())!=null){
            	objGenerales.Imprimir("linea: " + linea);
            	InfoASC miFicheroASCBoundingBox = new InfoASC();
            	miFicheroASCBoundingBox.setNombreFichero(linea);
			
            	// An exception in one grid leaves this block and the whole loop, so grids listed
            	// after it get no box.
            	try (BufferedReader brFicheroASC = new BufferedReader(new FileReader(directorioFicherosASC + linea))) {
            	String line = brFicheroASC.readLine();
				// Runs of whitespace become one space so that index 1 is the value after the
				// keyword; the keyword is not checked, so the header must come in the order ncols,
				// nrows, xllcorner, yllcorner, cellsize.
				line = line.replaceAll("\\s+"," ");
				ncols = Integer.parseInt(line.split(" ")[1]);
		
				line = brFicheroASC.readLine();
				line = line.replaceAll("\\s+"," ");
				nrows = Integer.parseInt(line.split(" ")[1]);
		
				line = brFicheroASC.readLine();
				line = line.replaceAll("\\s+"," ");
				xllcorner = (int) Double.parseDouble(line.split(" ")[1]);
		
				line = brFicheroASC.readLine();
				line = line.replaceAll("\\s+"," ");
				yllcorner = (int) Double.parseDouble(line.split(" ")[1]);
		
				line = brFicheroASC.readLine();
				line = line.replaceAll("\\s+"," ");
				cellsize = (int) Double.parseDouble(line.split(" ")[1]);
		
				// Reads past the sixth header line and then the first grid row; the box needs
				// neither.
				line = brFicheroASC.readLine();
				
				line = brFicheroASC.readLine();
		
				int posXIzquierdaAbajo = xllcorner;
				int posYIzquierdaAbajo = yllcorner;
				// The int casts above drop fractions, e.g. 1000.75 becomes 1000. Worked example:
				// xllcorner 1000, ncols 500, cellsize 2 give a right edge of 2000.
				int posXDerechaArriba = xllcorner + (ncols*cellsize);
				int posYDerechaArriba = yllcorner + (nrows*cellsize);

				Point2D.Double puntoIzquierdaAbajo = new Point2D.Double();
				puntoIzquierdaAbajo.setLocation(posXIzquierdaAbajo,posYIzquierdaAbajo);
				Point2D.Double puntoArribaDerecha = new Point2D.Double();
				puntoArribaDerecha.setLocation(posXDerechaArriba,posYDerechaArriba);
		
	
				miFicheroASCBoundingBox.setBBIzquierdaAbajo(puntoIzquierdaAbajo);
				miFicheroASCBoundingBox.setBBDerechaArriba(puntoArribaDerecha);
	
				//Guardo en un txt
				writer.println(miFicheroASCBoundingBox.getNombreFichero() + ";" + miFicheroASCBoundingBox.getBBIzquierdaAbajo().getX() + ";" + miFicheroASCBoundingBox.getBBIzquierdaAbajo().getY() + ";" + miFicheroASCBoundingBox.getBBDerechaArriba().getX() + ";" + miFicheroASCBoundingBox.getBBDerechaArriba().getY());
            	}
            }
			
		} catch (Exception e) {
			e.printStackTrace();
		}			
		
		
		
	}

}
