/*
 * Reads building footprints from a shapefile and a JSON project file, derives per-building
 * figures, and writes KML, CSV and XML results. ReadJSON builds the ProjectProperties that
 * PerformReadSHP needs: which attribute columns to read, the input and output paths, the spatial
 * reference code and the floor height per use. PerformReadSHP fills the two instance tables, keyed
 * by building reference, with each building's data and the wall segments cut from its footprint.
 * It then runs the adjoining-wall pass and the orientation pass over those tables. These must
 * finish before the output writers run, because every output reads the wall flags, areas and
 * orientations they set.
 */
package sylenix.geoprocess;

import BasicCityGMLModel.Building;
import BasicCityGMLModel.Surface_Geometry;
import BasicCityGMLModel.Thematic_Surface;

import Geometry.LineUtils;
import Geometry.Vector;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStoreFactory;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.referencing.CRS;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import sylenix.lidar.ProcesadoLidar;
import sylenix.logger.Logueador;

/**
 * The instance holds the two result tables across the whole run. Nothing shown clears them, so
 * calling PerformReadSHP twice on the same instance adds the second run's buildings to the first
 * and logs every repeated reference as a duplicate.
 */
public class PerformProcess 
{	
	// Fachadas de cada edificio, por referencia del edificio
	private Hashtable<String, ArrayList<Fachada>> thBuildingFachadas = new Hashtable<String, ArrayList<Fachada>>();
	// Informacion de cada edificio, por referencia del edificio
	private Hashtable<String, BuildingInfo> thBuildingInfo = new Hashtable<String, BuildingInfo>();
	
	/**
	 * Runs the whole pipeline for one project. localAdjoining chooses whether walls are matched
	 * against walls of their own building or of other buildings. The other three flags go only to
	 * the LiDAR processing. Any exception in reading, computing or writing ends up in the catch at
	 * the bottom. There it is printed and logged, and the method returns normally without a
	 * result.
	 */
	public void PerformReadSHP(ProjectProperties objProjectProperties,
							   boolean localAdjoining,
							   boolean calcularMedia,
							   boolean aplicarFiltroAntesYDespues,
	    					   int percentil)
	{
		try
		{	
			/// Log file
			new Logueador(objProjectProperties.getLogFileName());
			// Logging is done through static methods, so it can only be called after the Logueador
			// constructor above has received the log file name.
			Logueador.EscribirMensaje("PerformReadSHP");
			File fileConstru = new File(objProjectProperties.getShpFilename());
			
			// Read shp file
			Map<String, Object> map = new HashMap<String, Object>();
			// Parameters for DataStoreFinder: the shapefile URL, a spatial index, UTF-8 decoding
			// of the DBF attribute text and memory-mapped reading.
			map.put( "url", fileConstru.toURI().toURL() );
			map.put( ShapefileDataStoreFactory.CREATE_SPATIAL_INDEX.key, true );
			map.put( ShapefileDataStoreFactory.DBFCHARSET.key, "UTF-8" );
			map.put( ShapefileDataStoreFactory.MEMORY_MAPPED.key, Boolean.TRUE );
			DataStore dataStore = DataStoreFinder.getDataStore( map );
			// A shapefile store exposes a single feature type, so the first type name is the layer
			// holding the buildings.
			String typeName = dataStore.getTypeNames()[0];

			FeatureSource<SimpleFeatureType, SimpleFeature> source = dataStore.getFeatureSource(typeName);
			// Filter.INCLUDE selects every feature, so each record in the file becomes one
			// building.
			Filter filter = Filter.INCLUDE;

			FeatureCollection<SimpleFeatureType, SimpleFeature> collection = source.getFeatures(filter);

			// Both height tables stay null unless both LiDAR folders are configured. The lookup
			// further down is guarded by the same two-folder test, so it never touches a null
			// table.
			Hashtable<String, Double> htAlturasDTM = null;
			Hashtable<String, Double> htAlturasDSM = null;
			
			Logueador.EscribirMensaje("Check if LiDAR files are available. In case they are, calculate the height");
			// MDT
			if (objProjectProperties.getLidarDTMFolder().equals("") == false && 
					objProjectProperties.getLidarDSMFolder().equals("") == false)
			{
				ProcesadoLidar objProcesadoLidar = new ProcesadoLidar();
				// The LiDAR processing runs first, over the same shapefile and project folder. The
				// two tables are then read back and looked up by building reference. Each gives
				// one height per building, from the terrain folder and the surface folder.
				objProcesadoLidar.RealizarProcesadoLidar(objProjectProperties.getFolderProject(), 
													objProjectProperties.getShpFilename(), 
													objProjectProperties.getLidarDTMFolder(), 
													objProjectProperties.getLidarDSMFolder(),
													calcularMedia,
													aplicarFiltroAntesYDespues,
								    					percentil);

				htAlturasDTM = objProcesadoLidar.LeerAlturasMDT(objProjectProperties.getFolderProject(),objProjectProperties.getLidarDTMFolder(), "MDT");
				htAlturasDSM = objProcesadoLidar.LeerAlturasMDT(objProjectProperties.getFolderProject(),objProjectProperties.getLidarDSMFolder(), "LIDAR");
			}
			// Running sums of building centroids, divided after the loop to give the district
			// centroid. For example, centroids (0,0) and (10,4) give (5,2). With no features the
			// division is 0/0, which yields NaN.
			double centroideDistrictX = 0;
			double centroideDistrictY = 0;
			double centroideDistrictCuantos = 0;

			Logueador.EscribirMensaje("For each building");
			FeatureIterator<SimpleFeature> features = collection.features();
			while( features.hasNext() )
			{
				SimpleFeature feature = features.next();
				BuildingInfo objBuildingInfo = new BuildingInfo();
				// Each mapped property holds a column position, and -1 means the column is not
				// mapped. The +1 skips feature attribute 0, which in a GeoTools shapefile feature
				// is the geometry. A null attribute leaves the BuildingInfo default in place.
				if (objProjectProperties.getBuildingID() != -1 && feature.getAttribute(objProjectProperties.getBuildingID() + 1) != null)
				{
					objBuildingInfo.setReference(feature.getAttribute(objProjectProperties.getBuildingID() + 1).toString());
				}
				if (objProjectProperties.getFootPrintArea() != -1 && feature.getAttribute(objProjectProperties.getFootPrintArea() + 1) != null)
				{
					// Numeric columns go through Double.parseDouble. Empty or non-numeric text
					// throws NumberFormatException, which abandons the whole run in the outer
					// catch rather than just this building.
					objBuildingInfo.setBuildingArea(Double.parseDouble(feature.getAttribute(objProjectProperties.getFootPrintArea() + 1).toString()));
				}
				if (objProjectProperties.getTotalHeight() != -1 && feature.getAttribute(objProjectProperties.getTotalHeight() + 1) != null)
				{
					objBuildingInfo.setBuildingHeight(Double.parseDouble(feature.getAttribute(objProjectProperties.getTotalHeight() + 1).toString()));
				}
				if (objProjectProperties.getNumberOfFloors() != -1 && feature.getAttribute(objProjectProperties.getNumberOfFloors() + 1) != null)
				{
					// Parsing as double and then casting truncates, so "4.0" gives 4 floors and
					// "3.7" gives 3.
					objBuildingInfo.setFloorsAboveGround((int)Double.parseDouble(feature.getAttribute(objProjectProperties.getNumberOfFloors() + 1).toString()));
				}
				if (objProjectProperties.getRoofArea() != -1 && feature.getAttribute(objProjectProperties.getRoofArea() + 1) != null)
				{
					objBuildingInfo.setRoofArea(Double.parseDouble(feature.getAttribute(objProjectProperties.getRoofArea() + 1).toString()));	
				}
				// The year column is also checked for an empty string, because
				// Double.parseDouble("") throws.
				if (objProjectProperties.getYearOfConstruction() != -1 && feature.getAttribute(objProjectProperties.getYearOfConstruction() + 1) != null && feature.getAttribute(objProjectProperties.getYearOfConstruction() + 1).toString().equals("") == false)
				{
					objBuildingInfo.setYearOfConstruction((int)Double.parseDouble(feature.getAttribute(objProjectProperties.getYearOfConstruction() + 1).toString()));	
				}
				
				if (objProjectProperties.getBuildingUse() != -1 && feature.getAttribute(objProjectProperties.getBuildingUse() + 1) != null)
				{
					objBuildingInfo.setBuildingUse(feature.getAttribute(objProjectProperties.getBuildingUse() + 1).toString());
				}
				if (objProjectProperties.getProtectionDegree() != -1 && feature.getAttribute(objProjectProperties.getProtectionDegree() + 1) != null)
				{
					// Semicolons are removed from text values because the CSV output uses ';' as
					// its column separator, and a stray one would shift every later column.
					objBuildingInfo.setDegreeProtection(feature.getAttribute(objProjectProperties.getProtectionDegree() + 1).toString().replaceAll(";", ""));
				}
				if (objProjectProperties.getEnergySystem() != -1 && feature.getAttribute(objProjectProperties.getEnergySystem() + 1) != null)
				{
					objBuildingInfo.setEnergySystem(feature.getAttribute(objProjectProperties.getEnergySystem() + 1).toString().replaceAll(";", ""));
				}
				if (objProjectProperties.getBoilerPower() != -1 && feature.getAttribute(objProjectProperties.getBoilerPower() + 1) != null)
				{
					objBuildingInfo.setBoilerPower(Double.parseDouble(feature.getAttribute(objProjectProperties.getBoilerPower() + 1).toString().replaceAll(";", "")));
				}
				if (objProjectProperties.getNumberOfDwellings() != -1 && feature.getAttribute(objProjectProperties.getNumberOfDwellings() + 1) != null && feature.getAttribute(objProjectProperties.getNumberOfDwellings() + 1).equals("") == false)
				{
					objBuildingInfo.setNumberOfDwellings((int)Double.parseDouble(feature.getAttribute(objProjectProperties.getNumberOfDwellings() + 1).toString().replaceAll(";", "")));
				}
				if (objProjectProperties.getBoilerType() != -1 && feature.getAttribute(objProjectProperties.getBoilerType() + 1) != null)
				{
					objBuildingInfo.setBoilerType(feature.getAttribute(objProjectProperties.getBoilerType() + 1).toString().replaceAll(";", ""));
				}
				if (objProjectProperties.getNumberOfBoiler() != -1 && feature.getAttribute(objProjectProperties.getNumberOfBoiler() + 1) != null && feature.getAttribute(objProjectProperties.getNumberOfBoiler() + 1).equals("") == false)
				{
					objBuildingInfo.setNumberOfBoiler((int)Double.parseDouble(feature.getAttribute(objProjectProperties.getNumberOfBoiler() + 1).toString().replaceAll(";", "")));
				}
				
				// Calcular la altura real mediante los MDT
				if (objProjectProperties.getLidarDTMFolder().equals("") == false && 
						objProjectProperties.getLidarDSMFolder().equals("") == false)
				{
					// With LiDAR configured, the building height becomes surface height minus
					// terrain height. This replaces any shapefile height, for example 652.3 −
					// 640.1 = 12.2. A building missing from either table gets −1, which the next
					// check turns into 0.
					if (htAlturasDTM.containsKey(objBuildingInfo.getReference()) && htAlturasDSM.containsKey(objBuildingInfo.getReference()))
					{
						double alturaDTM = htAlturasDTM.get(objBuildingInfo.getReference());
						double alturaDSM = htAlturasDSM.get(objBuildingInfo.getReference());
						double alturaEdificio = alturaDSM - alturaDTM;
						objBuildingInfo.setBuildingHeight(alturaEdificio);
					}
					else
					{
						// No tiene LiDAR por lo que le ponemos un -1 que significa que LiDAR no esta disponible
						objBuildingInfo.setBuildingHeight(-1);
					}
				}
				
				
				// Clamping to 0 also covers a surface value below the terrain value. It makes the
				// two derivations below treat the height as unknown.
				if (objBuildingInfo.getBuildingHeight() < 0)
				{
					// Puede que no exista la altura de lidar y que sea valor neg, por lo que se pone 0
					objBuildingInfo.setBuildingHeight(0);
				}
				// Floors are derived only when none were read and the height is at least 3. The
				// formula is (height + 1) / floor height, truncated. With a floor height of 3.0,
				// 8.5 gives 9.5/3 = 3 floors, and 5.2 gives 6.2/3 = 2 where 5.2/3 alone would give
				// 1. A use that is not in the floor-height table leaves floors unset. A null use
				// falls back to 3.0.
				if (objBuildingInfo.getFloorsAboveGround() < 1 && objBuildingInfo.getBuildingHeight() >= 3)
				{
					// Calcular los pisos a partir de la altura
					if (objBuildingInfo.getBuildingUse() != null)
					{
						if (objProjectProperties.getHtMappingUsos_Alturas().containsKey(objBuildingInfo.getBuildingUse()))
						{
							double alturaUso = objProjectProperties.getHtMappingUsos_Alturas().get(objBuildingInfo.getBuildingUse());
							int numeroPisos = (int)((objBuildingInfo.getBuildingHeight() + 1) / alturaUso);
							objBuildingInfo.setFloorsAboveGround(numeroPisos);
						}
					}
					else
					{
						// Poner 3.0 por defecto
						int numeroPisos = (int)((objBuildingInfo.getBuildingHeight() + 1) / 3.0);
						objBuildingInfo.setFloorsAboveGround(numeroPisos);
					}
				}
				// This is the reverse case: a height below 1 is rebuilt from the floor count, for
				// example 4 floors × 3.0 = 12.0. The block above needs height ≥ 3 and this one
				// needs height < 1, so at most one of them changes a building.
				if (objBuildingInfo.getBuildingHeight() < 1 && objBuildingInfo.getFloorsAboveGround() >= 1)
				{
					if (objBuildingInfo.getBuildingUse() != null)
					{
						if (objProjectProperties.getHtMappingUsos_Alturas().containsKey(objBuildingInfo.getBuildingUse()))
						{
							double alturaUso = objProjectProperties.getHtMappingUsos_Alturas().get(objBuildingInfo.getBuildingUse());
							double alturaEdificio = objBuildingInfo.getFloorsAboveGround() * alturaUso;
							objBuildingInfo.setBuildingHeight(alturaEdificio);
						}
					}
					else
					{
						double alturaEdificio = objBuildingInfo.getFloorsAboveGround() * 3.0;
						objBuildingInfo.setBuildingHeight(alturaEdificio);
					}
				}
				// Si no tiene area cubierta, entonces toma el area de la original
				if (objBuildingInfo.getRoofArea() == 0 && objBuildingInfo.getBuildingArea() > 0 )
				{
					objBuildingInfo.setRoofArea(objBuildingInfo.getBuildingArea());
				}
				// The centroid stays in the shapefile's own coordinates. It is converted to
				// geographic coordinates only when the outputs are written.
				com.vividsolutions.jts.geom.Geometry geom = (com.vividsolutions.jts.geom.Geometry) feature.getDefaultGeometry();
						
				Point centroide = geom.getCentroid();
				
				centroideDistrictX += geom.getCentroid().getX();
				centroideDistrictY += geom.getCentroid().getY();
				centroideDistrictCuantos++;
				
				objBuildingInfo.setCentroide(centroide);

				
				// Crear todas las fachadas a partir de los multipoligonos
				
				// Lista de fachadas del edificio
				ArrayList<Fachada> listaFachadasEdificio = new ArrayList<Fachada>();			
				
				// Only MultiPolygon geometries produce walls. Any other geometry type leaves the
				// building with an empty wall list, which the adjoining search skips. Only
				// exterior rings are used, so courtyard holes contribute no walls.
				if (geom instanceof MultiPolygon)
				{
					MultiPolygon mp = (MultiPolygon) geom;
					for(int i = 0; i < mp.getNumGeometries(); i++)
					{
						Polygon polygon = (Polygon)mp.getGeometryN(i);
						
						Coordinate[] coords  = polygon.getExteriorRing().getCoordinates();
						
						// A JTS ring repeats its first coordinate at the end, so n coordinates
						// give n−1 segments. A closed square stored as 5 coordinates gives 4
						// walls.
						for (int j = 0; j < coords.length-1; j++)
						{
							Fachada objFachada = new Fachada();
							objFachada.setPunto0(coords[j].x, coords[j].y);
							objFachada.setPunto1(coords[j+1].x, coords[j+1].y);
							objFachada.setIdEdificio(feature.getID());
							objFachada.setIdFachada(feature.getID()+ "-" + j);
							// Wall area is segment length × building height, for example 10 × 12 =
							// 120. Exterior area starts equal to the total, and the adjoining pass
							// subtracts from it later.
							double distancia = LineUtils.distPoint2Point(objFachada.getPunto0(), objFachada.getPunto1());
							double area = distancia * objBuildingInfo.getBuildingHeight();
							objFachada.setAreaTotal(area);
							objFachada.setAreaExterior(area);
							
							objFachada.setAltura(objBuildingInfo.getBuildingHeight());
							
							double longitudFachada = distanciaEntreDosPuntos(objFachada.getPunto1(), objFachada.getPunto0());
							objFachada.setLongitudFachada(longitudFachada);

							listaFachadasEdificio.add(objFachada);
						}
							
					}
				}

				// For a repeated reference, both the walls and the info of the first occurrence
				// are kept. Both tables are filled under the same keys, so every info entry has a
				// wall list. Hashtable rejects null keys, so a null reference throws
				// NullPointerException and abandons the run.
				if (thBuildingFachadas.containsKey(objBuildingInfo.getReference()) == true)
				{
					Logueador.EscribirError("Building with ID: " + objBuildingInfo.getReference() + " has been already added. The ID is duplicated");
				}
				else
				{
					thBuildingFachadas.put(objBuildingInfo.getReference(), listaFachadasEdificio);
				}
				
				if (thBuildingInfo.containsKey(objBuildingInfo.getReference()) == false)
				{
					thBuildingInfo.put(objBuildingInfo.getReference(), objBuildingInfo);
				}
				
				
			}
			// The store is disposed only after the feature iterator has been fully consumed.
			dataStore.dispose();
			
			double centroideDistrictXCalculado = centroideDistrictX / centroideDistrictCuantos;
			double centroideDistrictYCalculado = centroideDistrictY / centroideDistrictCuantos;
			
			Geometry.Point centroideDistrito = new Geometry.Point(centroideDistrictXCalculado, centroideDistrictYCalculado, 0);

			
			Logueador.EscribirMensaje("Calculate adjoining wall");
			// Adjoining runs before orientation and before the outputs. The areas it moves from
			// exterior to adjoining are what the CSV and XML sum per orientation.
			RealizarCalculoAdjoiningWall(localAdjoining,
										 thBuildingFachadas,
										 thBuildingInfo);
			Logueador.EscribirMensaje("Calculate orientations");
			RealizarCalculoOrientation(thBuildingFachadas);

			Logueador.EscribirMensaje("Create the output KML file");
			// Two wall maps are written, one coloured by orientation and one by the adjoining
			// flag. The adjoining map reads isAdjoiningwall, which the adjoining pass sets only
			// when localAdjoining is false.
			CrearFicheroKML(objProjectProperties.getFolderProject(), thBuildingFachadas, true, objProjectProperties.getReferentialSpace());
			CrearFicheroKML(objProjectProperties.getFolderProject(), thBuildingFachadas, false, objProjectProperties.getReferentialSpace());
			Logueador.EscribirMensaje("Create the CSV and XML file");
			CrearFicheroXMLSalida(objProjectProperties.getFolderProject(), thBuildingInfo, thBuildingFachadas, objProjectProperties.getReferentialSpace(), centroideDistrito);
			Logueador.EscribirMensaje("Process completed");
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Logueador.EscribirMensaje("Process finished with ERRORS");
		}
	}
	
	/**
	 * In one pass over the building table, writes a CSV row, an XML Building element and a KML
	 * point placemark for each building. Rows follow Hashtable iteration order, not shapefile
	 * order. Exceptions are wrapped in RuntimeException and reach the catch in PerformReadSHP.
	 */
	private void CrearFicheroXMLSalida(String rutaProyecto, Hashtable<String, BuildingInfo> thBuildingInfo, Hashtable<String, ArrayList<Fachada>>  thBuildingFachadas, 
			String srs, Geometry.Point centroideDistrito)
	{
		/// Creacion del fichero
		try
		{
			General objGeneral = new General();
			
			Geometry.Point objCentroideDistrict = new Geometry.Point(centroideDistrito.getX(), centroideDistrito.getY(), 0);
			// The district centroid is converted to geographic coordinates once, and the same
			// value is repeated in every building's outputs.
			DirectPosition2D destDirectPosition2DCentroideDistrict = TransformarUTMALatLong(objCentroideDistrict, srs); 	
			
			///////////////// CSV
			File file = new File(rutaProyecto + "xmlResultado.csv");  
			boolean fileIsNotLocked = true;
			if (file.exists())
			{
			   // Si el fichero esta bloqueado no se puede renombrar
			   fileIsNotLocked = file.renameTo(file);  
			}
			// The result of the lock probe decides everything below: when it is false, no output
			// file is written and the process exits.
			System.out.println("fileIsNotLocked: " + fileIsNotLocked);
			if (fileIsNotLocked)
			{
				// The header and each row below must keep the same 27 columns in the same order.
				// West comes before East in both.
				PrintWriter writerCSV = new PrintWriter(rutaProyecto + "xmlResultado.csv", "UTF-8");
				writerCSV.println("Reference;Centroid;TotalHeight;NumberOfFloors;FootprintArea;GrossFloorArea;RoofArea;TotalEnvelopeArea;ExteriorEnvelopeArea;AdjoiningEnvelopeArea;NorthExteriorEnvelopeArea;SouthExteriorEnvelopeArea;WestExteriorEnvelopeArea;EastExteriorEnvelopeArea;YearOfConstruction;Use;ProtectionDegree;Refurbished;WindowPercentage;ParcelID;Volume;DistrictCentroid;EnergySystem;BoilerPower;NumberOfDwellings;BoilerType;NumberOfBoiler");
				
				///////////////// XML
				DocumentBuilderFactory documentBuilderFactoryXML = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilderXML = documentBuilderFactoryXML.newDocumentBuilder();
				Document documentXML = documentBuilderXML.newDocument();
				
				Element rootElementXML = documentXML.createElement("Buildings");
				documentXML.appendChild(rootElementXML);
				
				///////////////// KML
				DocumentBuilderFactory documentBuilderFactoryKML = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilderKML = documentBuilderFactoryKML.newDocumentBuilder();
				Document documentKML = documentBuilderKML.newDocument();
				Element rootElementKML = documentKML.createElement("kml");
				documentKML.appendChild(rootElementKML);
				
				// KML root: a Document under kml, with version and namespace attributes on the
				// root element.
				Element elemKMLDocumentKML = objGeneral.CrearElemento(documentKML, "Document", rootElementKML);	
				objGeneral.CrearAtributo(documentKML, "version", "1.4.1", rootElementKML);
				objGeneral.CrearAtributo(documentKML, "xmlns", "http://www.opengis.net/kml/2.2", rootElementKML);				
				
				for (Map.Entry<String, BuildingInfo> entry : thBuildingInfo.entrySet())
				{
				    BuildingInfo objBuildingInfo = entry.getValue();
				    
				    
					// The wall list is found by the same reference that keyed the info table. It
					// may be empty, and then all area sums stay 0.
					ArrayList<Fachada> listaFachadasEdificio = thBuildingFachadas.get(objBuildingInfo.getReference());	

					Element elemBuilding = objGeneral.CrearElemento(documentXML, "Building", rootElementXML);
					objGeneral.CrearAtributo(documentXML, "reference", objBuildingInfo.getReference(), elemBuilding);
					
					String descripcion = "";
					
					// Each building gets a Placemark with a description, a Point at its centroid
					// and a styleUrl. The style it names is created once after the loop.
					Element elemPlacemarkKML = objGeneral.CrearElemento(documentKML, "Placemark", elemKMLDocumentKML);		
					Element elemPlacemarkDescriptionKML = objGeneral.CrearElemento(documentKML, "description", elemPlacemarkKML);
			
					Element elemPointKML = objGeneral.CrearElemento(documentKML, "Point", elemPlacemarkKML);		
					Element elemCoordinatesKML = objGeneral.CrearElemento(documentKML, "coordinates", elemPointKML);
					Element elemStyleUrl = objGeneral.CrearElemento(documentKML, "styleUrl", elemPlacemarkKML);
					elemStyleUrl.setTextContent("#estiloBuilding");
					
					Geometry.Point objCentroide = new Geometry.Point(objBuildingInfo.getCentroide().getX(), objBuildingInfo.getCentroide().getY(), 0);
					
					DirectPosition2D destDirectPosition2DCentroide = TransformarUTMALatLong(objCentroide, srs);
					// KML coordinates are written Y then X from the transformed position. The XML
					// Centroid element and the CSV write the same pair X then Y.
					elemCoordinatesKML.setTextContent(destDirectPosition2DCentroide.getY() + "," + destDirectPosition2DCentroide.getX());

					
					
					Element elemCentroid = objGeneral.CrearElemento(documentXML, "Centroid", elemBuilding);		
					elemCentroid.setTextContent(destDirectPosition2DCentroide.getX() +  "," + destDirectPosition2DCentroide.getY());
					
					Element elemTotalHeight = objGeneral.CrearElemento(documentXML, "TotalHeight", elemBuilding);		
					elemTotalHeight.setTextContent(String.valueOf(objBuildingInfo.getBuildingHeight()));
					
					Element elemNumberOfFloors = objGeneral.CrearElemento(documentXML, "NumberOfFloors", elemBuilding);		
					elemNumberOfFloors.setTextContent(String.valueOf(objBuildingInfo.getFloorsAboveGround()));
					
					Element elemFootPrintArea = objGeneral.CrearElemento(documentXML, "BuildingArea", elemBuilding);		
					elemFootPrintArea.setTextContent(String.valueOf(objBuildingInfo.getBuildingArea()));
					
					Element elemGrossFloorArea = objGeneral.CrearElemento(documentXML, "GrossFloorArea", elemBuilding);	
					// Gross floor area is footprint × floors, for example 150 × 4 = 600.
					double grossFloorArea = objBuildingInfo.getBuildingArea() * objBuildingInfo.getFloorsAboveGround();
					elemGrossFloorArea.setTextContent(String.valueOf(grossFloorArea));
					
					Element elemRoofArea = objGeneral.CrearElemento(documentXML, "RoofArea", elemBuilding);		
					elemRoofArea.setTextContent(String.valueOf(objBuildingInfo.getRoofArea()));
					
					double adjoiningAreaN = 0;
					double notAdjoiningAreaN = 0;

					double adjoiningAreaS = 0;
					double notAdjoiningAreaS = 0;
					
					double adjoiningAreaE = 0;
					double notAdjoiningAreaE = 0;

					double adjoiningAreaW = 0;
					double notAdjoiningAreaW = 0;
					
					// Wall areas are summed per orientation letter. A wall whose orientation is
					// none of N, S, E or W adds to no sum and so is left out of every envelope
					// total.
					for (int j = 0; j < listaFachadasEdificio.size(); j++)
					{
						Fachada objFachada = listaFachadasEdificio.get(j);
						if (objFachada.getOrientation() == "N")
						{
							adjoiningAreaN += objFachada.getAreaAdjoining();
							notAdjoiningAreaN += objFachada.getAreaExterior();
						}
						else if(objFachada.getOrientation() == "S")
						{
							adjoiningAreaS += objFachada.getAreaAdjoining();
							notAdjoiningAreaS += objFachada.getAreaExterior();
							
						}
						else if(objFachada.getOrientation() == "E")
						{
							adjoiningAreaE += objFachada.getAreaAdjoining();
							notAdjoiningAreaE += objFachada.getAreaExterior();
							
						}
						else if(objFachada.getOrientation() == "W")
						{
							adjoiningAreaW += objFachada.getAreaAdjoining();
							notAdjoiningAreaW += objFachada.getAreaExterior();
						} 
					}
					
					// Absolute values keep the reported sums non-negative even if a wall's stored
					// area went negative.
					adjoiningAreaN = Math.abs(adjoiningAreaN);
					adjoiningAreaS = Math.abs(adjoiningAreaS);
					adjoiningAreaE = Math.abs(adjoiningAreaE);
					adjoiningAreaW = Math.abs(adjoiningAreaW);
					
					notAdjoiningAreaN = Math.abs(notAdjoiningAreaN);
					notAdjoiningAreaS = Math.abs(notAdjoiningAreaS);
					notAdjoiningAreaE = Math.abs(notAdjoiningAreaE);
					notAdjoiningAreaW = Math.abs(notAdjoiningAreaW);

					// Example: N exterior 48 with adjoining 72, and S exterior 120 with adjoining
					// 0. Then adjoining = 72, exterior = 168 and total envelope = 240.
					double totalFachadaAdjoining = adjoiningAreaN + adjoiningAreaS + adjoiningAreaE + adjoiningAreaW;
					double totalFachadaNotAdjoining = notAdjoiningAreaN + notAdjoiningAreaS + notAdjoiningAreaE + notAdjoiningAreaW;
					double totalEnvelopeArea = totalFachadaAdjoining + totalFachadaNotAdjoining;
					
					// Volume is footprint × height, for example 150 × 12 = 1800.
					double volumen = objBuildingInfo.getBuildingArea() * objBuildingInfo.getBuildingHeight();
					
					Element elemTotalEnvelopeArea = objGeneral.CrearElemento(documentXML, "TotalEnvelopeArea", elemBuilding);		
					elemTotalEnvelopeArea.setTextContent(String.valueOf(totalEnvelopeArea));
					
					
					Element elemExteriorEnvelopeArea = objGeneral.CrearElemento(documentXML, "ExteriorEnvelopeArea", elemBuilding);		
					elemExteriorEnvelopeArea.setTextContent(String.valueOf(totalFachadaNotAdjoining));

					Element elemAdjoiningEnvelopeArea = objGeneral.CrearElemento(documentXML, "AdjoiningEnvelopeArea", elemBuilding);		
					elemAdjoiningEnvelopeArea.setTextContent(String.valueOf(totalFachadaAdjoining));
					
					Element elemNorthExteriorEnvelopeArea = objGeneral.CrearElemento(documentXML, "NorthExteriorEnvelopeArea", elemBuilding);		
					elemNorthExteriorEnvelopeArea.setTextContent(String.valueOf(notAdjoiningAreaN));
					
					Element elemSouthExteriorEnvelopeArea = objGeneral.CrearElemento(documentXML, "SouthExteriorEnvelopeArea", elemBuilding);		
					elemSouthExteriorEnvelopeArea.setTextContent(String.valueOf(notAdjoiningAreaS));
					
					Element elemWestExteriorEnvelopeArea = objGeneral.CrearElemento(documentXML, "WestExteriorEnvelopeArea", elemBuilding);		
					elemWestExteriorEnvelopeArea.setTextContent(String.valueOf(notAdjoiningAreaW));
					
					Element elemEastExteriorEnvelopeArea = objGeneral.CrearElemento(documentXML, "EastExteriorEnvelopeArea", elemBuilding);		
					elemEastExteriorEnvelopeArea.setTextContent(String.valueOf(notAdjoiningAreaE));
					
					Element elemYearOfConstruction = objGeneral.CrearElemento(documentXML, "YearOfConstruction", elemBuilding);		
					elemYearOfConstruction.setTextContent(String.valueOf(objBuildingInfo.getYearOfConstruction()));
					
					Element elemUse = objGeneral.CrearElemento(documentXML, "Use", elemBuilding);		
					elemUse.setTextContent(objBuildingInfo.getBuildingUse());
					
					Element elemDegreeProtection = objGeneral.CrearElemento(documentXML, "ProtectionDegree", elemBuilding);		
					elemDegreeProtection.setTextContent(objBuildingInfo.getDegreeProtection());
					
					Element elemRefurbished = objGeneral.CrearElemento(documentXML, "Refurbished", elemBuilding);		
					elemRefurbished.setTextContent(String.valueOf(objBuildingInfo.isRefurbished()));
					
					Element elemWindowPercentage = objGeneral.CrearElemento(documentXML, "WindowPercentage", elemBuilding);		
					elemWindowPercentage.setTextContent(String.valueOf(objBuildingInfo.getOpeningsPercentage()));
	
					Element elemParcelID = objGeneral.CrearElemento(documentXML, "ParcelID", elemBuilding);		
					elemParcelID.setTextContent(objBuildingInfo.getParcelaId());
					
					Element elemVolumen = objGeneral.CrearElemento(documentXML, "Volumen", elemBuilding);		
					elemVolumen.setTextContent(String.valueOf(volumen));

					// The district centroid is attached under every building's Point element,
					// written Y then X like the building point.
					Element elemCoordinatesDistrictKML = objGeneral.CrearElemento(documentKML, "districtCoordinates", elemPointKML);	
					elemCoordinatesDistrictKML.setTextContent(destDirectPosition2DCentroideDistrict.getY() + "," + destDirectPosition2DCentroideDistrict.getX());
										
					Element elemEnergySystem = objGeneral.CrearElemento(documentXML, "EnergySystem", elemBuilding);		
					elemEnergySystem.setTextContent(String.valueOf(objBuildingInfo.getEnergySystem()));
					
					Element elemBoilerPower = objGeneral.CrearElemento(documentXML, "BoilerPower", elemBuilding);		
					elemBoilerPower.setTextContent(String.valueOf(objBuildingInfo.getBoilerPower()));
							
					Element elemNumberOfDwellings = objGeneral.CrearElemento(documentXML, "NumberOfDwellings", elemBuilding);		
					elemNumberOfDwellings.setTextContent(String.valueOf(objBuildingInfo.getNumberOfDwellings()));

					Element elemBoilerType = objGeneral.CrearElemento(documentXML, "BoilerType", elemBuilding);		
					elemBoilerType.setTextContent(String.valueOf(objBuildingInfo.getBoilerType()));
					
					Element elemNumberOfBoiler = objGeneral.CrearElemento(documentXML, "NumberOfBoiler", elemBuilding);		
					elemNumberOfBoiler.setTextContent(String.valueOf(objBuildingInfo.getNumberOfBoiler()));
					
					
					// The HTML table goes into a CDATA section so its markup reaches the KML
					// viewer unescaped. Its numbers use String.format with the default locale, so
					// decimal separators can differ from the CSV, which uses Double's own text.
					descripcion = descripcion + "<table style='border: 1px solid black'>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>Reference</td><td align='right'>" + objBuildingInfo.getReference() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>Centroid</td><td align='right'>" + String.format("%.6f", destDirectPosition2DCentroide.getX()) +"#" + String.format("%.6f", destDirectPosition2DCentroide.getY()) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>TotalHeight</td><td align='right'>" + String.format("%.2f", objBuildingInfo.getBuildingHeight()) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>NumberOfFloors</td><td align='right'>" + objBuildingInfo.getFloorsAboveGround() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>BuildingArea</td><td align='right'>" + String.format("%.2f", objBuildingInfo.getBuildingArea()) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>GrossFloorArea</td><td align='right'>" + String.format("%.2f", grossFloorArea) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>RoofArea</td><td align='right'>" + String.format("%.2f", objBuildingInfo.getRoofArea()) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>TotalEnvelopeArea</td><td align='right'>" + String.format("%.2f", totalEnvelopeArea) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>ExteriorEnvelopeArea</td><td align='right'>" + String.format("%.2f", totalFachadaNotAdjoining) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>AdjoiningEnvelopeArea</td><td align='right'>" + String.format("%.2f", totalFachadaAdjoining) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>NorthExteriorEnvelopeArea</td><td align='right'>" + String.format("%.2f", notAdjoiningAreaN) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>SouthExteriorEnvelopeArea</td><td align='right'>" + String.format("%.2f", notAdjoiningAreaS) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>WestExteriorEnvelopeArea</td><td align='right'>" + String.format("%.2f", notAdjoiningAreaW) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>EastExteriorEnvelopeArea</td><td align='right'>" + String.format("%.2f", notAdjoiningAreaE) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>YearOfConstruction</td><td align='right'>" + objBuildingInfo.getYearOfConstruction() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>Use</td><td align='right'>" + objBuildingInfo.getBuildingUse() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>ProtectionDegree</td><td align='right'>" + objBuildingInfo.getDegreeProtection() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>Refurbished</td><td align='right'>" + objBuildingInfo.isRefurbished() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>WindowPercentage</td><td align='right'>" + objBuildingInfo.getOpeningsPercentage() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>ParcelID</td><td align='right'>" + objBuildingInfo.getParcelaId() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>Volumen</td><td align='right'>" + String.format("%.2f", volumen) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>DistrictCentroid</td><td align='right'>" + String.format("%.6f", destDirectPosition2DCentroideDistrict.getX()) +"#" + String.format("%.6f", destDirectPosition2DCentroideDistrict.getY()) + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>EnergySystem</td><td align='right'>" + objBuildingInfo.getEnergySystem() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>BoilerPower</td><td align='right'>" + objBuildingInfo.getBoilerPower() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>NumberOfDwellings</td><td align='right'>" + objBuildingInfo.getNumberOfDwellings() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>BoilerType</td><td align='right'>" + objBuildingInfo.getBoilerType() + "</td></tr>";
					descripcion = descripcion + "<tr><td style='font-weight:bold'>NumberOfBoiler</td><td align='right'>" + objBuildingInfo.getNumberOfBoiler() + "</td></tr>";
					descripcion = descripcion + "</table>";
					
					CDATASection cdata = documentKML.createCDATASection(descripcion);
					
					elemPlacemarkDescriptionKML.appendChild(cdata);
					
					// The row follows the header order. Text fields were stripped of ';' on input,
					// and the centroids join x and y with '#' inside a single column.
					String resultadoCSV = objBuildingInfo.getReference() + ";";
					resultadoCSV += destDirectPosition2DCentroide.getX() + "#" + destDirectPosition2DCentroide.getY() + ";";
					resultadoCSV+= objBuildingInfo.getBuildingHeight() + ";" + objBuildingInfo.getFloorsAboveGround() + ";" + objBuildingInfo.getBuildingArea() + ";" + grossFloorArea + ";" + objBuildingInfo.getRoofArea() + ";"; 
					resultadoCSV+= totalEnvelopeArea + ";" + totalFachadaNotAdjoining + ";" + totalFachadaAdjoining + ";";
					resultadoCSV+= notAdjoiningAreaN + ";" + notAdjoiningAreaS + ";" + notAdjoiningAreaW + ";" + notAdjoiningAreaE + ";";
					resultadoCSV+= objBuildingInfo.getYearOfConstruction() + ";" + objBuildingInfo.getBuildingUse() + ";";
					resultadoCSV+= objBuildingInfo.getDegreeProtection() + ";" + objBuildingInfo.isRefurbished() + ";" + objBuildingInfo.getOpeningsPercentage() + ";" + objBuildingInfo.getParcelaId() + ";" + volumen + ";" + destDirectPosition2DCentroideDistrict.getX() + "#" + destDirectPosition2DCentroideDistrict.getY() + ";";
					resultadoCSV+= objBuildingInfo.getEnergySystem() + ";" + objBuildingInfo.getBoilerPower() + ";" + objBuildingInfo.getNumberOfDwellings() + ";" + objBuildingInfo.getBoilerType() + ";" + objBuildingInfo.getNumberOfBoiler();

					writerCSV.println(resultadoCSV);
				}
				
				// The single icon style that every building placemark references through
				// #estiloBuilding.
				Element elemStyle = objGeneral.CrearElemento(documentKML, "Style", elemKMLDocumentKML);	
				objGeneral.CrearAtributo(documentKML, "id", "estiloBuilding", elemStyle);
				Element elemIconStyle = objGeneral.CrearElemento(documentKML, "IconStyle", elemStyle);						
				Element elemScale = objGeneral.CrearElemento(documentKML, "scale", elemIconStyle);
				elemScale.setTextContent("0.7");
				Element elemIcon = objGeneral.CrearElemento(documentKML, "Icon", elemIconStyle);
				Element elemHref = objGeneral.CrearElemento(documentKML, "href", elemIcon);
				elemHref.setTextContent("http://assets.example/Resources/Icon/house16.png");
				Element elemHotSpot = objGeneral.CrearElemento(documentKML, "hotSpot", elemIconStyle); 
				objGeneral.CrearAtributo(documentKML, "x", "0.5", elemHotSpot);
				objGeneral.CrearAtributo(documentKML, "y", "0", elemHotSpot);
				objGeneral.CrearAtributo(documentKML, "xunits", "fraction", elemHotSpot);
				objGeneral.CrearAtributo(documentKML, "yunits", "fraction", elemHotSpot);
				
				// The CSV is closed before the XML and KML documents are saved. A failure while
				// saving them therefore still leaves a complete CSV.
				writerCSV.close();

				
				String rutaSalidaTotalXML = rutaProyecto + "xmlResultado.xml";
				objGeneral.guardarFichero(documentXML, rutaSalidaTotalXML);
			
				String rutaSalidaTotalKML = rutaProyecto + "xmlResultado.kml";
				objGeneral.guardarFichero(documentKML, rutaSalidaTotalKML);
			}
			else
			{
				Logueador.EscribirError("ERROR, it is not possible to create the output file");	
				// System.exit stops the JVM here, so PerformReadSHP's remaining logging never runs
				// when the CSV cannot be opened.
				System.exit(1);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Writes one LineString placemark per wall into a KML file. When printOrientations is true the
	 * line colour comes from the wall orientation and the file is salida-orientation.kml.
	 * Otherwise the colour comes from the adjoining flag and the file is salida-adjoining.kml.
	 */
	private void CrearFicheroKML(String rutaProyecto, Hashtable<String, ArrayList<Fachada>> thBuildingFachadas, boolean printOrientations, String srs)
	{
		/// Creacion del fichero
		try
		{
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			Element rootElement = document.createElement("kml");
			document.appendChild(rootElement);
			
			General objGeneral = new General();
			
			objGeneral.CrearAtributo(document, "version", "1.4.1", rootElement);
			objGeneral.CrearAtributo(document, "xmlns", "http://www.opengis.net/kml/2.2", rootElement);
			
			Element elemDocument = objGeneral.CrearElemento(document, "Document", rootElement);		
			Element elemName = objGeneral.CrearElemento(document, "name", elemDocument);		
			elemName.setTextContent("PruebaKML");
			Element elemOpen = objGeneral.CrearElemento(document, "open", elemDocument);		
			elemOpen.setTextContent("false");
			
			for (Map.Entry<String, ArrayList<Fachada>> entry : thBuildingFachadas.entrySet())
			{
			    ArrayList<Fachada> listaFachadasEdificio = entry.getValue();
			    
			    for (int j = 0; j < listaFachadasEdificio.size(); j++)
			    {
			    	Fachada objFachada = listaFachadasEdificio.get(j);
			    	
			    	
			    	// Both wall ends are converted separately, and every call decodes both
			    	// reference systems again.
			    	DirectPosition2D destDirectPosition2DPunto0 = TransformarUTMALatLong(objFachada.getPunto0(), srs);	
			    	DirectPosition2D destDirectPosition2DPunto1 = TransformarUTMALatLong(objFachada.getPunto1(), srs);	
					        	
					
			    	
					Element elemPlacemark = objGeneral.CrearElemento(document, "Placemark", elemDocument);		

					Element elemPlacemarkName = objGeneral.CrearElemento(document, "name", elemPlacemark);
					elemPlacemarkName.setTextContent("aaa");
					
					Element elemLineString = objGeneral.CrearElemento(document, "LineString", elemPlacemark);			
					Element elemCoordinates = objGeneral.CrearElemento(document, "coordinates", elemLineString);		
					
					// Each segment is written as two Y,X,0 triples, in the same order as the
					// building points in the results KML.
					String coords = destDirectPosition2DPunto0.getY() + "," + destDirectPosition2DPunto0.getX() + "," + "0.0" + " " + destDirectPosition2DPunto1.getY() + "," + destDirectPosition2DPunto1.getX() + "," + "0.0";
					elemCoordinates.setTextContent(coords);
					
					if (printOrientations)
					{
						// Imprimir orientacion de las fachadas
						// N -> #ff0000ff
						// S -> #ffff0000
						// E -> #ff008000
						// W -> #ff00ffff
						
						
						Element elemStyle = objGeneral.CrearElemento(document, "Style", elemPlacemark);						
						Element elemLineStyle = objGeneral.CrearElemento(document, "LineStyle", elemStyle);						
						Element elemcolor = objGeneral.CrearElemento(document, "color", elemLineStyle);
						
						// A wall with no orientation letter gets an empty color element.
						if (objFachada.getOrientation() == "N")
						{
							elemcolor.setTextContent("#ff0000ff");
						}
						else if (objFachada.getOrientation() == "S")
						{
							elemcolor.setTextContent("#ffff0000");
						}
						else if (objFachada.getOrientation() == "E")
						{
							elemcolor.setTextContent("#ff008000");
						}
						else if(objFachada.getOrientation() == "W")
						{
							elemcolor.setTextContent("#ff00ffff");
						} 
						
						Element elemwidth = objGeneral.CrearElemento(document, "width", elemLineStyle);
						elemwidth.setTextContent("5");			    
					}
					else
					{
						
						Element elemStyle = objGeneral.CrearElemento(document, "Style", elemPlacemark);						
						Element elemLineStyle = objGeneral.CrearElemento(document, "LineStyle", elemStyle);						
						Element elemcolor = objGeneral.CrearElemento(document, "color", elemLineStyle);
						// Only the adjoining flag chooses the colour here. The local flags set
						// when localAdjoining is true are not read.
						if (objFachada.isAdjoiningwall() == true)
						{
							elemcolor.setTextContent("#ff0000ff");
						}
						else
						{
							elemcolor.setTextContent("#ffff0000");
						}
						Element elemwidth = objGeneral.CrearElemento(document, "width", elemLineStyle);
						elemwidth.setTextContent("5");
					}
			    }
			}
			
			String rutaSalidaTotal = "";
			if (printOrientations)
			{
				rutaSalidaTotal = rutaProyecto + "salida-orientation.kml";
			}
			else
			{
				rutaSalidaTotal = rutaProyecto + "salida-adjoining.kml";
			}
			objGeneral.guardarFichero(document, rutaSalidaTotal);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Converts a point from the EPSG code in srs to EPSG:4326. If decoding or transforming throws,
	 * the exception is printed and the untouched destination is returned. As a Point2D.Double it
	 * holds 0,0, so the failed point is written out as 0,0.
	 */
	private DirectPosition2D TransformarUTMALatLong(Geometry.Point punto, String srs)
	{		
		DirectPosition2D destDirectPosition2D = new DirectPosition2D();
		try
		{
			CoordinateReferenceSystem sourceCrs  = CRS.decode("EPSG:" + srs);
			CoordinateReferenceSystem targetCrs =  CRS.decode("EPSG:" + 4326);

			destDirectPosition2D.setCoordinateReferenceSystem(targetCrs);

			// With lenient set to true, GeoTools builds the transform even when datum-shift
			// information is missing, instead of throwing.
			MathTransform mathTransform = CRS.findMathTransform (sourceCrs, targetCrs, true);	
			
			// El orden de los ejes depende del sistema de referencia de origen
			DirectPosition2D srcDirectPosition2D = null;
			// If the source system's first axis points east, the point is passed as (x, y).
			// Otherwise x and y are swapped, so that easting still lands on the easting axis.
			if (sourceCrs.getCoordinateSystem().getAxis(0).getDirection().name().equals("EAST") == true)
			{
				srcDirectPosition2D = new DirectPosition2D (sourceCrs, punto.getX(), punto.getY());
			}
			else
			{
				srcDirectPosition2D = new DirectPosition2D (sourceCrs,  punto.getY(), punto.getX());			
			}
			

			try
			{
				mathTransform.transform (srcDirectPosition2D, destDirectPosition2D);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return destDirectPosition2D;
	}
	
	/**
	 * For each wall of each building, collects the ids of touching walls and sets one flag. With
	 * localAdjoining true, the flag and ids go to the local fields. Otherwise they set the
	 * adjoining flag. Each wall is compared against every wall of every building within reach, so
	 * cost grows with the square of the wall count.
	 */
	private void RealizarCalculoAdjoiningWall(boolean localAdjoining,
											  Hashtable<String, ArrayList<Fachada>> thBuildingFachadas,
							                  Hashtable<String, BuildingInfo> thBuildingInfo)
	{
		int contador = 0;
		// Pasar por todos los edificios que hemos leido
		for (Map.Entry<String, ArrayList<Fachada>> entry : thBuildingFachadas.entrySet())
		{
			contador++;
			Logueador.EscribirMensaje("Buildings: " + contador + " de: " + thBuildingFachadas.size());
		    String buildingId = entry.getKey();
		    ArrayList<Fachada> listaFachadasEdificio = entry.getValue();
		    
		    for (int j = 0; j < listaFachadasEdificio.size(); j++)
		    {
		    	Fachada objFachada = listaFachadasEdificio.get(j);
		    	boolean isAdjoining = false;
		    	// The same wall object is returned, already holding its updated id list and areas.
		    	// Those area changes happen in both modes.
		    	objFachada = CalcularNumeroDeParedesContiguas(objFachada, buildingId, thBuildingFachadas, localAdjoining, thBuildingInfo);

		    	if (objFachada.getAdjoiningwallids().equals("") == false)
		    	{
		    		// Ids are appended as "id," so the text ends with a comma. For example
		    		// "b1-0,b2-3," splits into two ids, and any non-empty text yields at least
		    		// one, which marks the wall as adjoining.
		    		String[] paredesContiguasSplit = objFachada.getAdjoiningwallids().split(",");
		    		if (paredesContiguasSplit.length > 0)
		    		{
		    			isAdjoining = true;
		    		}
		    	}
		    	
		    	// Se establece la pared contigua
		    	if (localAdjoining)
		    	{
			    	objFachada.setLocaladjoiningwall(isAdjoining);
		    		if (objFachada.getAdjoiningwallids().equals("") == false)
			    	{
		    			objFachada.setLocaladjoiningwallids(objFachada.getAdjoiningwallids());
			    	}
		    	}
		    	else
		    	{
		    		objFachada.setAdjoiningwall(isAdjoining);
		    	}
		    }
		}
	}
	
	/*
	 * Calculate the orientation (N, S, E, W) of each wall of each building
	 */
	private void RealizarCalculoOrientation(Hashtable<String, ArrayList<Fachada>> thBuildingFachadas)
	{
		// Pasar por todos los edificios que hemos leido
		for (Map.Entry<String, ArrayList<Fachada>> entry : thBuildingFachadas.entrySet())
		{
		    ArrayList<Fachada> listaFachadasEdificio = entry.getValue();
		    
		    // The ring is made of each wall's start point, with no courtyards. The polygon built
		    // from it is used here only for its winding direction.
		    ArrayList<Geometry.Point> listaEnvolvente = ObtenerEnvolvente2DBuilding(listaFachadasEdificio);
		    ArrayList<ArrayList<Geometry.Point>> listaPatios = new ArrayList<ArrayList<Geometry.Point>>();
		    Geometry.Polygon edificio2D = new Geometry.Polygon(listaEnvolvente, listaPatios);
		    
		    
		    for (int i = 0; i < listaFachadasEdificio.size(); i++)
		    {
		    	Fachada objFachada = listaFachadasEdificio.get(i);
				
				// Vector en la direccion de la fachada
				Vector vFachadaExt = new Vector(objFachada.getPunto0().getX() - objFachada.getPunto1().getX(), 
												objFachada.getPunto0().getY() - objFachada.getPunto1().getY(),
												0);

				// The vector points from punto1 to punto0. The quarter turn below depends on this
				// direction together with the winding.
				double angulo = vFachadaExt.getAnguloXY();
				
				// Girar 90 grados hacia el exterior segun el sentido del poligono
				double orientacion = 0;
				if (edificio2D.isGiroHorario())
				{
					orientacion = angulo + Math.PI/2;
				}
				else
				{
					orientacion = angulo - Math.PI/2;
				}

				// Wraps the turned angle back into [−π, π]. For example, an angle of π turned by
				// +π/2 gives 3π/2, which wraps to −π/2, that is −90°, and obtenerOrientacion
				// labels that "N".
				if (orientacion > Math.PI)
				{
					orientacion -= (Math.PI*2);
				}
				if (orientacion < -Math.PI)
				{
					orientacion += (Math.PI*2);
				}
				
				double anguloBoundary = (180 * (orientacion)) / Math.PI;
				objFachada.setOrientation(obtenerOrientacion(anguloBoundary));
		    }
		}
	}

	/*
	 * Get the 2D list of points of the building from the 2D list of walls
	 */
	private ArrayList<Geometry.Point> ObtenerEnvolvente2DBuilding(ArrayList<Fachada> listaFachadasEdificio)
	{
		ArrayList<Geometry.Point> envolvente2D = new ArrayList<Geometry.Point>();
		
		for (int i = 0; i < listaFachadasEdificio.size(); i++)
		{
			Fachada objFachada = listaFachadasEdificio.get(i);

			// Consecutive walls share ends, so their start points list the ring's vertices without
			// the closing repeat. For a multipolygon, the rings of all parts are chained into one
			// list.
			envolvente2D.add(objFachada.getPunto0());
		}
		
		return envolvente2D;
	}

	/**
	 * Tests one wall against the walls of every building whose first wall starts within 100
	 * coordinate units of this wall's start. It considers only this wall's own building when
	 * localAdjoining is true, and only other buildings when it is false. A wall counts as a
	 * contact when its shared length exceeds half this wall's length. Each contact adds its id and
	 * moves area from exterior to adjoining.
	 */
	private Fachada CalcularNumeroDeParedesContiguas(Fachada objFachadaACalcular, String buildingId, Hashtable<String, ArrayList<Fachada>> thBuildingFachadas, boolean localAdjoining, Hashtable<String, BuildingInfo> thBuildingInfo)
	{

		// The endpoints are copied with z set to 0, so length and overlap are measured in plan.
		Geometry.Point[] fachada1 = {new Geometry.Point(objFachadaACalcular.getPunto0().getX(), objFachadaACalcular.getPunto0().getY(), 0),
									new Geometry.Point(objFachadaACalcular.getPunto1().getX(), objFachadaACalcular.getPunto1().getY(), 0)};
		
		// Lista de posibles fachadas que pueden ser contiguas
		// Para agilizar el proceso, se verifica que los edificios esten cerca
		Enumeration<String> enumKey = thBuildingFachadas.keys();
		while(enumKey.hasMoreElements()) 
		{
		    String key = enumKey.nextElement();
		    ArrayList<Fachada> listaFachadas = thBuildingFachadas.get(key);
		    // A building without façades has no wall to compare
		    if (listaFachadas.isEmpty())
		    {
		    	continue;
		    }

		    // Se recoge la primera fachada y se usa su primer punto como referencia del edificio
		    Fachada objPrimeraFachada = listaFachadas.get(0);
		    
		    
		    // Calcular la distancia al otro edificio
		    double distancia = Point2D.distance(objFachadaACalcular.getPunto0().getX(), 
		    									objFachadaACalcular.getPunto0().getY(), 
		    									objPrimeraFachada.getPunto0().getX(), 
		    									objPrimeraFachada.getPunto0().getY()); 
		    
		    // Los edificios tienen que estar como maximo a 100 unidades de distancia
		    if (distancia < 100 && buildingId.equals(key) == localAdjoining)
		    {
			    for (int i = 0; i < listaFachadas.size(); i++)
				{
					Fachada objFachada2 = listaFachadas.get(i);
					
					// Hay que comprobar que si se puntean orientados de un modo o de otro tambien funciona
					Geometry.Point p1ParedAComprobar = objFachada2.getPunto0();
					Geometry.Point p2ParedAComprobar = objFachada2.getPunto1();
					Geometry.Point[] fachada2 = {new Geometry.Point(p1ParedAComprobar.getX(), p1ParedAComprobar.getY(), 0),
												 new Geometry.Point(p2ParedAComprobar.getX(), p2ParedAComprobar.getY(), 0)};
					
					double longitudFachada1 = distanciaEntreDosPuntos(fachada1[1], fachada1[0]);

					// Comprobar si las fachadas estan alineadas
					double longitudContacto = LineUtils.longitudComunSegmentos2D(fachada1[0], fachada1[1], fachada2[0], fachada2[1]);
	
					// Criterio: la fachada de contacto tiene que ser al menos del tamano de la mitad de la fachada de estudio
					if (longitudContacto > (0.5 * longitudFachada1))
					{
						// La fachada tiene que pertenecer a otro edificio
						if (objFachadaACalcular.getIdEdificio() != objFachada2.getIdEdificio())
						{
							// Ids accumulate with a trailing comma. Each contact with the same
							// wall on another pass adds it again.
							objFachadaACalcular.setAdjoiningwallids(objFachadaACalcular.getAdjoiningwallids() + objFachada2.getIdFachada() + ",");
							
		/////////////////////////////////////////// Area total
		// 1:
		// si las dos tienen mismo tamano de altura y ademas estan enfrentadas y se tocan
		// sera el mismo tamano de fachada, el area sera  Lfachada x Alturafachada
		// 2:
		// si alturaFrontera < Altura estudio, entonces la altura esta bien, pero el largo de frontera sera, tiene que ser el de la altura de frontera
		// Esto es un caso generico, por lo que hay que ver el caso concreto, ahora lo damos por bueno
		
							
							if (longitudContacto <= longitudFachada1)
							{
								// Example: a 10-unit wall, 12 high, with area 120. A contact of 8
								// gives 80% and 96. A neighbour 9 high scales that by 75% to 72,
								// so adjoining grows by 72 and exterior drops to 48. A taller
								// neighbour leaves the full 96.
								double porcentajeContactoHorizontal = (longitudContacto / longitudFachada1) * 100;
								double areaAdjoiningHorizontal = ((objFachadaACalcular.getAreaTotal() * porcentajeContactoHorizontal) / 100);
								double areaAdjoining = areaAdjoiningHorizontal;
																
								// Comprobar altura, porque las fachadas pueden tener diferentes alturas, por lo que su area es menor
								if (objFachadaACalcular.getAltura() >= objFachada2.getAltura() && objFachadaACalcular.getAltura() > 0)
								{
									double porcentajeAltura = (objFachada2.getAltura() / objFachadaACalcular.getAltura())  * 100;
									areaAdjoining = ((areaAdjoiningHorizontal*porcentajeAltura)) / 100;
								}
								objFachadaACalcular.setAreaAdjoining(objFachadaACalcular.getAreaAdjoining() + areaAdjoining);
								objFachadaACalcular.setAreaExterior(objFachadaACalcular.getAreaExterior() - areaAdjoining);
								// Values within ±0.01 are snapped to 0, so rounding residue does
								// not show as a tiny exterior area.
								if (isZero(objFachadaACalcular.getAreaExterior(), (0.01)) == true)
								{
									objFachadaACalcular.setAreaExterior(0);
								}
								
								// Both areas are rounded to six decimals with Locale.ROOT, so the
								// text always parses with '.'. Two contacts of 70 on a 120 wall
								// sum to 140, which is capped at 120. The exterior, now −20, is
								// clamped to 0 below.
								String strAreaAdjoining = String.format(Locale.ROOT, "%f",objFachadaACalcular.getAreaAdjoining());
								String strArea = String.format(Locale.ROOT, "%f",objFachadaACalcular.getAreaTotal());
								
								double dAreaAdjoining = Double.valueOf(strAreaAdjoining);
								double dArea = Double.valueOf(strArea);
								
								if (dAreaAdjoining > dArea)
								{
									objFachadaACalcular.setAreaAdjoining(objFachadaACalcular.getAreaTotal());
								}
								
								if (objFachadaACalcular.getAreaExterior() < 0)
								{
									objFachadaACalcular.setAreaExterior(0);
								}
							}
						}
					}
				}
			}
		}
		
		return objFachadaACalcular;
	}
	
	/**
	 * Both bounds are inclusive: isZero(0.01, 0.01) is true, and isZero(−0.02, 0.01) is false.
	 */
	public boolean isZero(double value, double threshold)
	{
	   if(value >= -threshold && value <= threshold)
	      return true;
	   return false;
	}
	
	/*
	 * Get the 2D list of points of the building from its LoD2 walls
	 */
	private ArrayList<Geometry.Point> ObtenerEnvolvente2DBuilding(Building objBuilding)
	{
		// Builds a plan ring from a CityGML-style building. It takes the first point of each LoD2
		// wall's exterior geometry text and skips walls without LoD2 geometry.
		ArrayList<Geometry.Point> envolvente2D = new ArrayList<Geometry.Point>();
		ArrayList<Thematic_Surface> listaWallLoD2 = objBuilding.getListwalllod2();
		
		for (int i = 0; i < listaWallLoD2.size(); i++)
		{
			Thematic_Surface objThematic_Surface = listaWallLoD2.get(i);
			
			General objGeneral = new General();
			Surface_Geometry objSurface_Geometry = objThematic_Surface.getLod2Surface_Geometry();
			if (objSurface_Geometry != null)
			{
				ArrayList<Geometry.Point> listaPuntos = objGeneral.ObtenerPuntosDeString(objSurface_Geometry.getGeometryExterior());
				// A geometry string that yields no points makes get(0) throw
				// IndexOutOfBoundsException.
				envolvente2D.add(listaPuntos.get(0));
			}
		}
		
		return envolvente2D;
	}

	private double distanciaEntreDosPuntos(Geometry.Point p1, Geometry.Point p2)
	{
		// Plain 2D Euclidean distance that ignores Z. For example, (0,0) to (3,4) gives 5.
		double distancia = Math.sqrt((p2.getX() - p1.getX()) * (p2.getX() - p1.getX()) + (p2.getY() - p1.getY()) * (p2.getY() - p1.getY()));
		return distancia;
	}
	
	private String obtenerOrientacion(double angulo)
	{
		String resultado ="";
		// The four ranges do not overlap, and together they cover every angle in [−180, 180].
		// (45,135] is S, above 135 or at most −135 is E, (−135,−45] is N, and (−45,45] is W. NaN
		// matches none and returns "".
		if (45 < angulo && angulo <= 135)
		{
			resultado = "S";
		}
		if (135 < angulo || angulo <= -135)
		{
			resultado = "E";
		}
		if (-135 < angulo && angulo <= -45)
		{
			resultado = "N";
		}
		if (-45 < angulo && angulo <= 45)
		{
			resultado = "W";
		}
		return resultado;
	}
    
	/**
	 * Loads the project file with json-simple. Column positions come from the optional keys under
	 * fieldMapping. Any key that is absent leaves the ProjectProperties default. Any exception is
	 * printed and the object is returned as filled so far, so later fields keep their defaults.
	 */
	public ProjectProperties ReadJSON(String rutaJSON)
	{
		ProjectProperties objProjectProperties = new ProjectProperties();
		
		JSONParser parser = new JSONParser();
		
        try
        {
            // The bytes are decoded with the platform default charset.
            Object obj = parser.parse(new String(Files.readAllBytes(Paths.get(rutaJSON))));

            // A JSON object. Key value pairs are unordered. JSONObject supports java.util.Map interface.
            JSONObject objJSONActual = (JSONObject) obj;
	        // A missing fieldMapping object makes the next call throw NullPointerException.
	        // Everything after it is then skipped, including the paths.
	        JSONObject objfieldMapping = (JSONObject)objJSONActual.get("fieldMapping");
	        
	        if (objfieldMapping.containsKey("GrossFloorArea") == true)
	        {
	        	// Integer.parseInt works on the value's text. A JSON 3 gives "3", but 3.0 gives
	        	// "3.0" and throws.
	        	objProjectProperties.setGrossFloorArea(Integer.parseInt(objfieldMapping.get("GrossFloorArea").toString()));
	        }
	        if (objfieldMapping.containsKey("ProtectionDegree") == true)
	        {
	        	objProjectProperties.setProtectionDegree(Integer.parseInt(objfieldMapping.get("ProtectionDegree").toString()));
	        }
	        if (objfieldMapping.containsKey("NumberOfFloors") == true)
	        {
	        	objProjectProperties.setNumberOfFloors(Integer.parseInt(objfieldMapping.get("NumberOfFloors").toString()));
	        }
	        if (objfieldMapping.containsKey("RoofArea") == true)
	        {
	        	objProjectProperties.setRoofArea(Integer.parseInt(objfieldMapping.get("RoofArea").toString()));
	        }
	        if (objfieldMapping.containsKey("BuildingUse") == true)
	        {
	        	objProjectProperties.setBuildingUse(Integer.parseInt(objfieldMapping.get("BuildingUse").toString()));
	        }         
	        if (objfieldMapping.containsKey("FootPrintArea") == true)
	        {
	        	objProjectProperties.setFootPrintArea(Integer.parseInt(objfieldMapping.get("FootPrintArea").toString()));	        
	        }
	        if (objfieldMapping.containsKey("TotalHeight") == true)
	        {
	        	objProjectProperties.setTotalHeight(Integer.parseInt(objfieldMapping.get("TotalHeight").toString()));
	        }
	        if (objfieldMapping.containsKey("YearOfConstruction") == true)
	        {
	        	objProjectProperties.setYearOfConstruction(Integer.parseInt(objfieldMapping.get("YearOfConstruction").toString()));
	        }
	        if (objfieldMapping.containsKey("BuildingID") == true)
	        {
	        	objProjectProperties.setBuildingID(Integer.parseInt(objfieldMapping.get("BuildingID").toString()));
	        }
	        if (objfieldMapping.containsKey("EnergySystem") == true)
	        {
	        	objProjectProperties.setEnergySystem(Integer.parseInt(objfieldMapping.get("EnergySystem").toString()));
	        }
	        if (objfieldMapping.containsKey("BoilerPower") == true)
	        {
	        	objProjectProperties.setBoilerPower(Integer.parseInt(objfieldMapping.get("BoilerPower").toString()));
	        }
	        if (objfieldMapping.containsKey("NumberOfDwellings") == true)
	        {
	        	objProjectProperties.setNumberOfDwellings(Integer.parseInt(objfieldMapping.get("NumberOfDwellings").toString()));
	        }
	        if (objfieldMapping.containsKey("BoilerType") == true)
	        {
	        	objProjectProperties.setBoilerType(Integer.parseInt(objfieldMapping.get("BoilerType").toString()));
	        }
	        if (objfieldMapping.containsKey("NumberOfBoiler") == true)
	        {
	        	objProjectProperties.setNumberOfBoiler(Integer.parseInt(objfieldMapping.get("NumberOfBoiler").toString()));
	        }
	        
	        // These casts need JSON strings or absent keys. A number in one of them throws
	        // ClassCastException.
	        objProjectProperties.setLogFileName((String) objJSONActual.get("logFileName"));
	        objProjectProperties.setLidarDTMFolder((String) objJSONActual.get("lidarDTMFolder"));
	        objProjectProperties.setLidarDSMFolder((String) objJSONActual.get("lidarDSMFolder"));
	          
	        objProjectProperties.setShpFilename((String) objJSONActual.get("shpFilename"));
	        // String.valueOf accepts either a JSON number or a string here. A missing key becomes
	        // the text "null", which then fails when the reference system is decoded.
	        objProjectProperties.setReferentialSpace( String.valueOf(objJSONActual.get("referentialSpace")));
	      
	        objProjectProperties.setFolderProject( (String) objJSONActual.get("folderProject"));

	        Hashtable<String, Double> htMappingUsos_Alturas = new Hashtable<String, Double>();
	        
	        // floorHeight is required: without it the keySet call throws, and
	        // htMappingUsos_Alturas is never set.
	        JSONObject objFloorHeight = (JSONObject)objJSONActual.get("floorHeight");

	        // Get an iterator
	        Iterator<?> keys = objFloorHeight.keySet().iterator();
	        
	        while( keys.hasNext() )
	        {
	        	String buildingUse = (String)keys.next();
	        	// json-simple parses whole numbers as Long and decimals as Double, so 3 and 3.0 both
	        	// give 3.0.
	        	double alturaBuilding = ((Number)objFloorHeight.get(buildingUse)).doubleValue();
	        	// Keys are matched exactly against the building-use text read from the shapefile
	        	// when floors or heights are derived.
	        	htMappingUsos_Alturas.put(buildingUse, alturaBuilding);
	        }
	        
	        objProjectProperties.setHtMappingUsos_Alturas(htMappingUsos_Alturas);
	        
	       	return objProjectProperties;

        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return objProjectProperties;

	}   
	
	public static void main(String[] args)
	{
		PerformProcess objReadSHP = new PerformProcess();
		// args[0] is the JSON project path. Without an argument, this throws
		// ArrayIndexOutOfBoundsException before anything is read.
		ProjectProperties objProjectProperties = objReadSHP.ReadJSON(args[0]);
		boolean calcularMedia = true;
		boolean aplicarFiltroAntesYDespues = true;
	    int percentil = 99;
		// Runs with localAdjoining false, so walls are matched against other buildings and the
		// adjoining map reads the flags this run sets. The 99 percentile and both LiDAR flags
		// reach only the LiDAR processing.
		objReadSHP.PerformReadSHP(objProjectProperties, false, calcularMedia, aplicarFiltroAntesYDespues, percentil);
	}
}
