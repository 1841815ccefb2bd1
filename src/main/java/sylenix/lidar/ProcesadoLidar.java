/*
 * Reads building footprints from a shapefile and passes each one to an altitude calculator twice,
 * once with "MDT" and once with "LIDAR". Before that, RealizarProcesadoLidar writes index files
 * naming the files in the DTM and DSM folders, ensures LIDAR.csv and MDT.csv exist and drops their
 * rows holding -1.0, and has ObtenerBBDeFicherosASC process both indexes. ObtenerGeometriaEdificio
 * turns each MultiPolygon into point lists. LeerAlturasMDT reads a referencia;altura CSV back into
 * a lookup table.
 */
package sylenix.lidar;

import ASC.AltitudMediaLIDARyMDTdeASC;
import ASC.ObtenerBBDeFicherosASC;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.FeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

import sylenix.geoprocess.BuildingInfo;

public class ProcesadoLidar {
	
	public void RealizarProcesadoLidar(String carpetaProyecto, String rutaFicheroEdificiosSHP, String carpetaDTM, String carpetaDSM, boolean calcularMedia, boolean aplicarFiltroAntesYDespues, int percentil)
	{
		try
		{
			AltitudMediaLIDARyMDTdeASC objAltitudMediaLIDARyMDTdeASC = new AltitudMediaLIDARyMDTdeASC();
		
			File fileLIDAR = new File (carpetaProyecto + "LIDARFiles.txt");
			// createNewFile leaves an existing file untouched, but the FileWriter below truncates
			// it, so the index is rebuilt on every run.
			fileLIDAR.createNewFile();
			final File folderLIDAR = new File(carpetaDSM);
			FileWriter fwLIDAR = new FileWriter(fileLIDAR);
			try (BufferedWriter bwLIDAR = new BufferedWriter(fwLIDAR)) {
			
			// Only plain file names are written, without paths, and subfolders are skipped; a
			// missing folder makes listFiles return null, so the loop throws and the run ends
			// through the catch at the bottom.
			for (final File fileEntry : folderLIDAR.listFiles()) {
		        if (fileEntry.isFile()) 
		        {
		        	bwLIDAR.write(fileEntry.getName() + "\n");
		        }
		    }
			}
			
			File fileMDT = new File (carpetaProyecto + "MDTFiles.txt");
			fileMDT.createNewFile();
			final File folderMDT = new File(carpetaDTM);
			FileWriter fwMDT = new FileWriter(fileMDT);
			try (BufferedWriter bwMDT = new BufferedWriter(fwMDT)) {
			
			for (final File fileEntry : folderMDT.listFiles()) {
		        if (fileEntry.isFile()) 
		        {
		        	bwMDT.write(fileEntry.getName() + "\n");
		        }
		    }
			}
						
			File fileLIDARLoD1 = new File (carpetaProyecto + "LIDAR.csv");
			// The CSVs are created empty only when absent, so rows from an earlier run stay and
			// are filtered by the calls that follow.
			fileLIDARLoD1.createNewFile();
			File fileMDTLoD1 = new File (carpetaProyecto + "MDT.csv");
			fileMDTLoD1.createNewFile();
			
			EliminarReferenciasSinAltura(carpetaProyecto, "LIDAR");
			EliminarReferenciasSinAltura(carpetaProyecto, "MDT");
			
			ObtenerBBDeFicherosASC objObtenerBBDeFicherosASC = new ObtenerBBDeFicherosASC();
			// Each index name is paired with the folder it was built from: MDTFiles with the DTM
			// folder, LIDARFiles with the DSM folder.
			objObtenerBBDeFicherosASC.RealizarCrearFicheroBBASC(carpetaProyecto, "MDTFiles", carpetaDTM);
			objObtenerBBDeFicherosASC.RealizarCrearFicheroBBASC(carpetaProyecto, "LIDARFiles", carpetaDSM);
					
			File fileConstru = new File(rutaFicheroEdificiosSHP);
	        Map<String,Object> map = new HashMap<String,Object>();
	        map.put("url", fileConstru.toURI().toURL());

	        DataStore dataStore = DataStoreFinder.getDataStore(map);
	        // Only the first feature type in the store is read.
	        String typeName = dataStore.getTypeNames()[0];

	        FeatureSource<SimpleFeatureType, SimpleFeature> source = dataStore.getFeatureSource(typeName);
	        Filter filter = Filter.INCLUDE;
	        FeatureCollection<SimpleFeatureType, SimpleFeature> collection = source.getFeatures(filter);

	        try (FeatureIterator<SimpleFeature> features = collection.features()) {
	          while (features.hasNext()) {
	        	  
	        	SimpleFeature feature = features.next();
	        	
	            // A geometry that is not a MultiPolygon throws here, and the run stops with the
	            // error.
	            MultiPolygon objMultiPolygon = (MultiPolygon) feature.getDefaultGeometry();
	                        
	          	BuildingInfo objBuildingInfo = new BuildingInfo();
	          	// Attribute index 1 supplies the building reference; when it is null the reference
	          	// is left unset.
	          	if (feature.getAttribute(1) != null)
	          		objBuildingInfo.setReference(feature.getAttribute(1).toString());
	          	             	
	          	objBuildingInfo = ObtenerGeometriaEdificio(objBuildingInfo, objMultiPolygon);
	          	
	            // The same BuildingInfo is passed to both calls; only the "MDT" or "LIDAR"
	            // argument differs.
	            objAltitudMediaLIDARyMDTdeASC.CalcularAltitudMediaLIDARyMDTdeASC(carpetaProyecto, carpetaDTM, carpetaDSM,objBuildingInfo,"MDT",calcularMedia, aplicarFiltroAntesYDespues,percentil);
	            objAltitudMediaLIDARyMDTdeASC.CalcularAltitudMediaLIDARyMDTdeASC(carpetaProyecto, carpetaDTM, carpetaDSM,objBuildingInfo,"LIDAR",calcularMedia, aplicarFiltroAntesYDespues,percentil);
	            
	          }
	        }
	        dataStore.dispose();
	    }
	    catch (Exception e)
	    {
	    	// Checked exceptions are wrapped, so callers receive an unchecked RuntimeException
	    	// carrying the cause.
	    	throw new RuntimeException(e);
	    }
	}
	
	/**
	 * For a MultiPolygon with three parts, the first becomes the single entry in the building list
	 * and the other two go to the patio list; an empty MultiPolygon leaves both lists empty.
	 */
	private BuildingInfo ObtenerGeometriaEdificio(BuildingInfo objBuildingInfo, MultiPolygon objMultiPolygon) 
	{
		
		ArrayList<ArrayList<Point2D.Double>> listaPolygonoEdificios = new ArrayList<ArrayList<Point2D.Double>>();
		ArrayList<ArrayList<Point2D.Double>> listaPolygonoPatios = new ArrayList<ArrayList<Point2D.Double>>();
				    	
    	for (int i = 0; i < objMultiPolygon.getNumGeometries(); i++)
    	{
    		Geometry objG = objMultiPolygon.getGeometryN(i);
    		// getCoordinates returns every ring of the part, holes included, in one array, and Z
    		// values are dropped when the points are built.
    		Coordinate[] objCoordinates = objG.getCoordinates();
				    		
    		ArrayList<Point2D.Double> listaPuntos = new ArrayList<Point2D.Double>();
    		for (int j = 0; j < objCoordinates.length; j++) {
    			Point2D.Double objPoint = new Point2D.Double(objCoordinates[j].x,objCoordinates[j].y);
    			listaPuntos.add(objPoint);
    		}
    		
    		if (i==0)
    			listaPolygonoEdificios.add(listaPuntos);
    		else
    			listaPolygonoPatios.add(listaPuntos);

    	}
	    
    	objBuildingInfo.setListaPolygonoEdificios(listaPolygonoEdificios);
    	objBuildingInfo.setListaPolygonoPatios(listaPolygonoPatios);
	    
		return objBuildingInfo;
	}

	/**
	 * Copies the CSV to a NEW.csv file without the lines that contain ";-1.0", then swaps it in:
	 * "R1;-1.0" is dropped and "R2;12.5" is kept, and "R3;-1.05" is dropped as well because the
	 * test is a substring match.
	 */
	private void EliminarReferenciasSinAltura(String carpetaProyecto, String MDToLIDAR) 
	{
		String ficheroEntrada = carpetaProyecto + MDToLIDAR+ ".csv";
		String ficheroSalida = carpetaProyecto + MDToLIDAR + "NEW.csv";

		try
		{
			BufferedReader br = new BufferedReader(new FileReader(ficheroEntrada));
			String line = br.readLine();
			String lineIn = "";
			Writer output = new BufferedWriter(new FileWriter(ficheroSalida));
		
			while( line!= null )
			{
				if (!line.contains(";-1.0"))
				{
					lineIn = line + "\n";
					output.append(lineIn);
				}
				line = br.readLine();
			}
			
			br.close();
			output.close();
		}
		catch(Exception e)
		{
			// Errors are only printed, so the delete and rename below still run.
			e.printStackTrace();
		}
		
		File fileEntrada = new File(ficheroEntrada);
		File fileSalida = new File(ficheroSalida);
		
		// The input is deleted first so that the filtered file can be renamed to its name.
		fileEntrada.delete();
		fileSalida.renameTo(fileEntrada);
		
	}
	
	/**
	 * Builds a table keyed by reference from the project CSV named by the third argument; a later
	 * line with the same reference overwrites the earlier one.
	 */
	public Hashtable<String, Double> LeerAlturasMDT(String carpetaProyecto, String carpetaFicherosLidar, String MDToLIDAR) 
	{
		
		Hashtable<String, Double> htAlturas = new Hashtable<String, Double>();
				
		String ficheroEntrada = carpetaProyecto + MDToLIDAR + ".csv";
		
		try (BufferedReader br = new BufferedReader(new FileReader(ficheroEntrada)))
		{
			String line;
		
			// Each line: referencia;altura
			while( (line = br.readLine())!= null )
			{					
				String[] referenciaAltura = line.split(";");
				
				String referencia = referenciaAltura[0];
				// A line without ';' or with a non-numeric height throws, stopping the read, and
				// the rows read so far are still returned.
				Double altura = Double.parseDouble(referenciaAltura[1]);
		
				htAlturas.put(referencia,altura);
		    }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Returns an empty table when the file cannot be opened.
		return htAlturas;

	}

}
