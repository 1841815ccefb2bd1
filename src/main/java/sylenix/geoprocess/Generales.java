package sylenix.geoprocess;

import ASC.BuildingBasicSemanticInfo;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Generales {
	//información del fichero de configuración
	String directorioGeneracion;
	String sistemaReferenciaCorto;
	String sistemaReferenciaLargo;
	double posXIzquierdaAbajo;
	double posYIzquierdaAbajo;
	double posXDerechaArriba;
	double posYDerechaArriba;
	
	//nombre de los SHP
	String SHPLoD1="LoD1";
	String SHPLoD2="LoD2";
	String SHPAgrupaciones="Agrupaciones";
	
	//Identificador de el gml:id de cada Polygon
	String polyID="";

	
	/**Método que lee el fichero de configuración y almacena las variables funcionales*/
	public void leerFicheroConfig(String nombreProyecto){
		// The file must hold seven lines in this order: output directory, short reference
		// system, long reference system, then lower-left X, lower-left Y, upper-right X and
		// upper-right Y. A file that is missing or cannot be read is thrown to the caller.
		try (BufferedReader br = new BufferedReader(new FileReader("C:\\Generation\\"+nombreProyecto+".txt"))) {
		
			//metemos en la variable el file con el nombre de la zona dada por parámetro
			directorioGeneracion=br.readLine();
			sistemaReferenciaCorto=br.readLine();
			sistemaReferenciaLargo=br.readLine();
			posXIzquierdaAbajo=Double.parseDouble(br.readLine());
			posYIzquierdaAbajo=Double.parseDouble(br.readLine());
			posXDerechaArriba=Double.parseDouble(br.readLine());
			posYDerechaArriba=Double.parseDouble(br.readLine());
        
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	 /**Metodo utilizado para obtener el directorio de generacion utilizado
     */
    public String getDirectorioGeneracion(String nombreProyecto){
    	// Every getter rereads the configuration file, so changes to it are picked up on the next
    	// call.
    	leerFicheroConfig(nombreProyecto);
    	return directorioGeneracion;
    }
    /**Metodo utilizado para obtener el directorio de generacion utilizado para los ficheros MDT
     */
    public String getDirectorioFicherosMDT(String nombreProyecto){
    	leerFicheroConfig(nombreProyecto);
    	// The directory line must end with a separator, e.g. "D:\out\" becomes "D:\out\MDT\".
    	return  directorioGeneracion+"MDT\\";
    }
    /**Metodo utilizado para obtener el directorio de generacion utilizado para los ficheros LIDAR
     */
    public String getDirectorioFicherosLIDAR(String nombreProyecto){
    	leerFicheroConfig(nombreProyecto);
    	return  directorioGeneracion+"LIDAR\\";
    }
    /**Metodo utilizado para obtener el directorio de generacion utilizado para los ficheros CityGML
     */
    public String getDirectorioFicherosCityGML(String nombreProyecto){
    	leerFicheroConfig(nombreProyecto);
    	return  directorioGeneracion+"CityGML\\";
    }
    /**Metodo utilizado para obtener el sistema de referencia corto*/
	public String getSistemaReferenciaCorto(String nombreProyecto) {
		leerFicheroConfig(nombreProyecto);
		return sistemaReferenciaCorto;
	}
	 /**Metodo utilizado para obtener el sistema de referencia largo*/
	public String getSistemaReferenciaLargo(String nombreProyecto) {
		leerFicheroConfig(nombreProyecto);
		return sistemaReferenciaLargo;
	}
	/**Metodo utilizado para obtener la posicion X izquierda abajo de la zona de trabajo*/
	public double getPosXIzquierdaAbajo(String nombreProyecto) {
		leerFicheroConfig(nombreProyecto);
		return posXIzquierdaAbajo;
	}
	/**Metodo utilizado para obtener la posicion Y izquierda abajo de la zona de trabajo*/
	public double getPosYIzquierdaAbajo(String nombreProyecto) {
		leerFicheroConfig(nombreProyecto);
		return posYIzquierdaAbajo;
	}
	/**Metodo utilizado para obtener la posicion X derecha arriba de la zona de trabajo*/
	public double getPosXDerechaArriba(String nombreProyecto) {
		leerFicheroConfig(nombreProyecto);
		return posXDerechaArriba;
	}
	/**Metodo utilizado para obtener la posicion Y derecha arriba de la zona de trabajo*/
	public double getPosYDerechaArriba(String nombreProyecto) {
		leerFicheroConfig(nombreProyecto);
		return posYDerechaArriba;
	}
	/**Metodo utilizado para obtener el nombre del Shapefile correspondiente al LoD1
     */
    public String getSHPLoD1(){
    	return SHPLoD1;
    }
    /**Metodo utilizado para obtener el nombre del Shapefile correspondiente al LoD2
     */
    public String getSHPLoD2(){
    	return SHPLoD2;
    }
    /**Metodo utilizado para obtener el nombre del Shapefile correspondiente a agrupaciones
     */
    public String getSHPAgrupaciones(){
    	return SHPAgrupaciones;
    }
    
    /**Metodo utilizado para inicializar un fichero XML*/
	public Document CrearFicheroXML() {
    	DocumentBuilderFactory documentBuilderFactorySalida = DocumentBuilderFactory.newInstance();
    	DocumentBuilder documentBuilderSalida = null;
    	try {
    		documentBuilderSalida = documentBuilderFactorySalida.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
    	Document documentSalida = documentBuilderSalida.newDocument();

    	return documentSalida;
    }
    
	/**Metodo utilizado para inicializar un fichero CityGMLCityModel*/
	public Element CrearFicheroCityGMLCityModel(Document documentSalida) {
    	// A DOM Document accepts a single root element, so this can run only once per document.
    	// Namespaces are declared as plain attributes because elements are made with createElement
    	// and prefixed names.
    	Element rootElementSalida =documentSalida.createElement("core:CityModel");
    	documentSalida.appendChild(rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:core","http://www.opengis.net/citygml/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:tran","http://www.opengis.net/citygml/transportation/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:gml","http://www.opengis.net/gml",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:wtr","http://www.opengis.net/citygml/waterbody/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:xlink","http://www.w3.org/1999/xlink",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:grp","http://www.opengis.net/citygml/cityobjectgroup/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:luse","http://www.opengis.net/citygml/landuse/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:frn","http://www.opengis.net/citygml/cityfurniture/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:app","http://www.opengis.net/citygml/appearance/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:tex","http://www.opengis.net/citygml/texturedsurface/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:bldg","http://www.opengis.net/citygml/building/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:dem","http://www.opengis.net/citygml/relief/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:veg","http://www.opengis.net/citygml/vegetation/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:gen","http://www.opengis.net/citygml/generics/2.0",rootElementSalida);
    	CrearAtributo(documentSalida, "xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance",rootElementSalida);
    	CrearAtributo(documentSalida, "xsi:schemaLocation","http://www.opengis.net/citygml/landuse/2.0 http://schemas.opengis.net/citygml/landuse/2.0/landUse.xsd http://www.opengis.net/citygml/cityfurniture/2.0 http://schemas.opengis.net/citygml/cityfurniture/2.0/cityFurniture.xsd http://www.opengis.net/citygml/appearance/2.0 http://schemas.opengis.net/citygml/appearance/2.0/appearance.xsd http://www.opengis.net/citygml/texturedsurface/2.0 http://schemas.opengis.net/citygml/texturedsurface/2.0/texturedSurface.xsd http://www.opengis.net/citygml/transportation/2.0 http://schemas.opengis.net/citygml/transportation/2.0/transportation.xsd http://www.opengis.net/citygml/waterbody/2.0 http://schemas.opengis.net/citygml/waterbody/2.0/waterBody.xsd http://www.opengis.net/citygml/building/2.0 http://schemas.opengis.net/citygml/building/2.0/building.xsd http://www.opengis.net/citygml/relief/2.0 http://schemas.opengis.net/citygml/relief/2.0/relief.xsd http://www.opengis.net/citygml/vegetation/2.0 http://schemas.opengis.net/citygml/vegetation/2.0/vegetation.xsd http://www.opengis.net/citygml/generics/2.0 http://schemas.opengis.net/citygml/generics/2.0/generics.xsd http://www.opengis.net/citygml/cityobjectgroup/2.0 http://schemas.opengis.net/citygml/cityobjectgroup/2.0/cityObjectGroup.xsd",rootElementSalida);

    	return rootElementSalida;
    }
    
    
    /**Metodo utilizado para incluir en el gml:LinearRing cada uno de los elementos gml:pos que componen las coordenadas 
     * del objeto */    
    public void crearElementoPos(Document documentSalida, Element elemLinearRing, double coordX, double coordY, double coordZ) {
    	Element elemPos = CrearElemento(documentSalida, "gml:pos", elemLinearRing);
    	// Java's number formatting is used, so values of 10^7 or more are written as, for example,
    	// "1.0E7".
    	elemPos.setTextContent(coordX+" "+coordY+" "+coordZ);
    }
    
    /**Metodo utilizado para incluir en el gml:LinearRing cada uno de los elementos gml:pos que componen las coordenadas 
     * del objeto */    
    public void crearElementoPos(Document documentSalida, Element elemLinearRing, float coordX, float coordY, float coordZ) {
    	Element elemPos = CrearElemento(documentSalida, "gml:pos", elemLinearRing);
    	elemPos.setTextContent(coordX+" "+coordY+" "+coordZ);
    }
    
    
    /**Metodo utilizado para incluir en el core:CityModel un bldg:Building 
     * relativo al edificio pasado por parametros */
    public Element crearBuilding(Document documentSalida, Element rootElementSalida, BuildingBasicSemanticInfo miBuildingInfo) {
    	
    	
    	Element elemCityObjectMember =CrearElemento(documentSalida,"core:cityObjectMember",rootElementSalida);
    	Element elemBuilding=CrearElemento(documentSalida,"bldg:Building",elemCityObjectMember);
    	Element elemName=CrearElemento(documentSalida,"gml:name",elemBuilding);
    	elemName.setTextContent(miBuildingInfo.getReferenceNumber());
    	// The id is built from the reference number, so two buildings with the same reference get
    	// the same gml:id.
    	CrearAtributo( documentSalida,"gml:id","Building_"+miBuildingInfo.getReferenceNumber(), elemBuilding);
    	
    				
		return elemBuilding;
    }
    

	/**Metodo utilizado para incluir en el core:CityModel un bldg:lod0FootPrint para cierta valicion del building */
    public Element crearBuildingLoD0(Document documentSalida, Element elemBuilding) {
		Element elemLod0FootPrint=CrearElemento(documentSalida,"bldg:lod0FootPrint",elemBuilding);
    	Element elemMultiSurface=CrearElemento(documentSalida,"gml:MultiSurface",elemLod0FootPrint);
		return elemMultiSurface;
	}
    
	/**Metodo utilizado para incluir en el core:CityModel un bldg:lod1Solid para cierta valicion del building */
    public Element crearBuildingLoD1(Document documentSalida, Element elemLod1Solid) {
		Element elemSolid=CrearElemento(documentSalida,"gml:Solid",elemLod1Solid);
    	Element elemExteriorSolid=CrearElemento(documentSalida,"gml:exterior",elemSolid);
    	Element elemCompositeSurface=CrearElemento(documentSalida,"gml:CompositeSurface",elemExteriorSolid);
		return elemCompositeSurface;
	}
    
	/**Metodo utilizado para incluir en el core:CityModel un bldg:consistsOfBuildingPart por norma general y para el LoD2 */
    public Element crearBuildingLoD2(Document documentSalida,Element elemBuilding, BuildingBasicSemanticInfo miBuildingInfo) {
		Element elemConsistsOfBuildingPart=CrearElemento(documentSalida,"bldg:consistsOfBuildingPart",elemBuilding);
		Element elemBuildingPartLoD2=CrearElemento(documentSalida,"bldg:BuildingPart",elemConsistsOfBuildingPart);

		Element elemName=CrearElemento(documentSalida,"gml:name",elemBuildingPartLoD2);
    	String referenceNumberBuildingAGenerar=miBuildingInfo.getReferenceNumber();
    	// Keeps the text before the first hyphen, e.g. "1234-B" becomes "1234". A reference made
    	// only of hyphens splits into an empty array and is kept whole.
    	if(referenceNumberBuildingAGenerar.split("-").length>0){
    		referenceNumberBuildingAGenerar=referenceNumberBuildingAGenerar.split("-")[0];
    	}
    	elemName.setTextContent(referenceNumberBuildingAGenerar);
    	
		//medicion altura Losas: altura media LIDAR - altura media del MDT
		double restaLIDARMenosMDT=miBuildingInfo.getAltitudMediaLIDAR()-miBuildingInfo.getAltitudMediaMDT();
		// An altitude of -1 marks a missing mean. In that case, or when LIDAR is below MDT,
		// bldg:measuredHeight is left out.
		if(restaLIDARMenosMDT<0||miBuildingInfo.getAltitudMediaLIDAR()==-1||miBuildingInfo.getAltitudMediaMDT()==-1){
			System.out.println("-----ERROR restaLIDARMenosMDT<0");
			//NO SE VALORA LA ALTURA
		}else{
			Element elementMeasuredHeight=CrearElemento(documentSalida,"bldg:measuredHeight", elemBuildingPartLoD2);
			elementMeasuredHeight.setTextContent(String.valueOf(restaLIDARMenosMDT));
			CrearAtributo(documentSalida,"uom", "urn:ogc:def:uom:UCUM::m",elementMeasuredHeight);
		}
		return elemBuildingPartLoD2;
	}
    
	
    
    /**Metodo utilizado para incluir en el bldg:BuildingPart la geometria city gml */
    public Element crearCityGMLGeometria(Document documentSalida, Element elemAAnadir, String tipo, int lod) {
		Element elemPolygon=null;
		// Only lod 2 creates the boundedBy/surface wrapper. For lod 0 or 1, elemAAnadir is
		// expected to be the MultiSurface or CompositeSurface returned by crearBuildingLoD0/LoD1.
		// Any other lod returns null.
		if(lod==2){
			Element elemBoundedBy=CrearElemento(documentSalida,"bldg:boundedBy",elemAAnadir);
			
			Element elemTipo=CrearElemento(documentSalida,"bldg:"+tipo,elemBoundedBy);
			
			Element elemLod2MultiSurface=CrearElemento(documentSalida,"bldg:lod2MultiSurface",elemTipo);
			Element elemMultiSurface=CrearElemento(documentSalida,"gml:MultiSurface",elemLod2MultiSurface);
			Element elemSurfaceMember=CrearElemento(documentSalida,"gml:surfaceMember",elemMultiSurface);
			elemPolygon=CrearElemento(documentSalida,"gml:Polygon",elemSurfaceMember);
			
			// polyID is overwritten on each LoD2 call, so getPolyID returns only the id of the
			// latest polygon.
			this.polyID="PolyID"+(int)(Math.random()*10000)+"_"+(int)(Math.random()*10000)+"_"+(int)(Math.random()*10000)+"_"+(int)(Math.random()*10000);
			CrearAtributo(documentSalida,"gml:id", polyID, elemPolygon);
		}else if (lod==1 || lod==0){
			Element elemSurfaceMember=CrearElemento(documentSalida,"gml:surfaceMember",elemAAnadir);
			elemPolygon=CrearElemento(documentSalida,"gml:Polygon",elemSurfaceMember);

		}
		return elemPolygon;
	}

    
	public String getPolyID() {
		return polyID;
	}

	
	/**Metodo utilizado para crear y añadir a un XML existente un atributo
     * @param nodoAlCualAnadir es el nodo al que le cuelga el atributo
     * @param nombre es el nombre del atributo
     * @param  valor es el valor del atributo
     */
    public void CrearAtributo(Document miDoc, String nombre, String valor, Element nodoAlCualAnadir){
        Attr attr = miDoc.createAttribute(nombre);
        attr.setValue(valor);
        nodoAlCualAnadir.setAttributeNode(attr);
    }
    
    /**Metodo utilizado para crear y añadir a un XML existente un elemento
     * @param nodoAlCualAnadir es el nodo al que le cuelga el elemento
     * @param nombre es el nombre del elemento
     */
    public Element CrearElemento (Document miDoc, String nombre, Element nodoAlCualAnadir) {
        Element miElement = 
                miDoc.createElement(nombre);
        nodoAlCualAnadir.appendChild(miElement);
        return miElement;
    }
    /**Metodo utilizado para crear y añadir a un XML existente un elemento
     * @param nodoAlCualAnadir es el nodo al que le cuelga el elemento
     * @param nombre es el nombre del elemento
     */
    public Node CrearElemento (Document miDoc, String nombre, Node nodoAlCualAnadir) {
        Node miNode = 
                miDoc.createElement(nombre);
        nodoAlCualAnadir.appendChild(miNode);
        return miNode;
    }
    
    
    
    public void guardarFichero (Document documentSalida, String rutaSalida) {
    	try {
	    	DOMSource sourceSalida = new DOMSource(documentSalida);
	    	StreamResult resultSalida =  new StreamResult(rutaSalida);
	    	Transformer transformerSalida = TransformerFactory.newInstance().newTransformer();
	    	// Errors during writing are thrown to the caller.
	    	transformerSalida.setOutputProperty(OutputKeys.INDENT, "yes");
	    	transformerSalida.transform(sourceSalida, resultSalida);
    	} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
    
    
    public Path2D.Double ObtenerPathDePointData(PointData[] points){
    	Path2D.Double pathEdificio=new Path2D.Double();
    	// At least one point is required. closePath joins the last point to the first whether or
    	// not the ring repeats it.
    	pathEdificio.moveTo(points[0].getX(), points[0].getY());
		for(int i=1;i<points.length;i++){
			pathEdificio.lineTo(points[i].getX(), points[i].getY());
		}
		pathEdificio.closePath();   	
    	return pathEdificio;
    }
    
    /** Metodo utilizado para obtener los puntos del Polygon estructurados de forma que podamos diferenciar cada poligono
     */
	public BuildingBasicSemanticInfo  ObtenerPolygonoDeSHP(PolygonShape aPolygon){
		BuildingBasicSemanticInfo miBuildingInfo=new BuildingBasicSemanticInfo();
	
		// Part 0 is always taken as the main outline. Later parts count as patios only while all
		// their points lie inside it.
		Path2D.Double pathEdificio=ObtenerPathDePointData(aPolygon.getPointsOfPart(0));
		ArrayList<ArrayList<Point2D.Double>> listaEdificios=new ArrayList<ArrayList<Point2D.Double>>();
		ArrayList<ArrayList<Point2D.Double>> listaPatios=new ArrayList<ArrayList<Point2D.Double>>();

		for (int i = 0; i <aPolygon.getNumberOfParts();i++ ) {
			boolean segundoConstruDentro=true;
			PointData[] points = aPolygon.getPointsOfPart(i);	
			ArrayList<Point2D.Double> listaPuntos=new ArrayList<Point2D.Double>();
			for(int j=0;j<points.length;j++){
				Point2D.Double punto=new Point2D.Double(points[j].getX(), points[j].getY());
				listaPuntos.add(punto);
				if(i>0){
					segundoConstruDentro= segundoConstruDentro && pathEdificio.contains(punto);
				}
			}
			if(i==0){
				listaEdificios.add(listaPuntos);
			}else{
				if(segundoConstruDentro){
					listaPatios.add(listaPuntos);
				}else{
					listaEdificios.add(listaPuntos);
				}
			}
		}


							    			
		miBuildingInfo.setListaPolygonoEdificios(listaEdificios);
		miBuildingInfo.setListaPolygonoPatios(listaPatios);
		return miBuildingInfo;
	}

	/** Metodo utilizado para obtener los puntos del Polygon estructurados de forma que podamos diferenciar cada poligono
     */
	public BuildingBasicSemanticInfo ObtenerPolygonoDeSHP(PolygonZShape aPolygon){
		BuildingBasicSemanticInfo miBuildingInfo=new BuildingBasicSemanticInfo();
		Path2D.Double pathEdificio=ObtenerPathDePointData(aPolygon.getPointsOfPart(0));
		ArrayList<ArrayList<Point2D.Double>> listaEdificios=new ArrayList<ArrayList<Point2D.Double>>();
		ArrayList<ArrayList<Point2D.Double>> listaPatios=new ArrayList<ArrayList<Point2D.Double>>();

		for (int i = 0; i <aPolygon.getNumberOfParts();i++ ) {
			boolean segundoConstruDentro=true;
			PointData[] points = aPolygon.getPointsOfPart(i);
			ArrayList<Point2D.Double> listaPuntos=new ArrayList<Point2D.Double>();
			for(int j=0;j<points.length;j++){
				Point2D.Double punto=new Point2D.Double(points[j].getX(), points[j].getY());
				listaPuntos.add(punto);
				if(i>0){
					segundoConstruDentro= segundoConstruDentro && pathEdificio.contains(punto);
				}
			}
			if(i==0){
				listaEdificios.add(listaPuntos);
			}else{
				if(segundoConstruDentro){
					listaPatios.add(listaPuntos);					
				}else{
					listaEdificios.add(listaPuntos);
				}
			}
		}

		miBuildingInfo.setListaPolygonoEdificios(listaEdificios);
		miBuildingInfo.setListaPolygonoPatios(listaPatios);
		return miBuildingInfo;



	}
	
	
	/** Metodo utilizado para obtener el path del Polygon editado por mi programa*/
	public Path2D.Double ObtenerPathDePolygono(ArrayList<Point2D.Double> listaPolygono){
    	Path2D.Double pathBuilding=new Path2D.Double();				    	
		
		//					        	recorrido por el polygono creado
    	for(int indicePolBuilding=0;indicePolBuilding<listaPolygono.size();indicePolBuilding++){
			if (indicePolBuilding==0){
				pathBuilding.moveTo(listaPolygono.get(indicePolBuilding).getX(), listaPolygono.get(indicePolBuilding).getY());						  	
			}else{
				pathBuilding.lineTo(listaPolygono.get(indicePolBuilding).getX(), listaPolygono.get(indicePolBuilding).getY());
			}		
		}
		// Throws on an empty list. The ring is closed explicitly and then with closePath.
		pathBuilding.lineTo(listaPolygono.get(0).getX(), listaPolygono.get(0).getY());
		pathBuilding.closePath();

    	
    	return pathBuilding;
    }
	
	
	/**
	 * Returns the altitudes of MDT points whose key falls inside path, in Hashtable iteration
	 * order, which is unspecified. An empty list means no grid point was inside.
	 */
	public ArrayList<Double> ComprobarQuePuntosDentroDelPolygono(Path2D path, Hashtable<String, Double> listaGeometriaMDT){

		ArrayList<Double> listaPuntosActual=new ArrayList<Double>();
								    	
		for (Map.Entry<String, Double> entry : listaGeometriaMDT.entrySet()) {
			String puntoString= entry.getKey();
			double altitud=entry.getValue();
			Point2D.Double punto=obtenerPuntoDeString(puntoString);
			if (path.contains(punto)){
				listaPuntosActual.add(altitud);
			}

		}		
    	return listaPuntosActual;
    }
	
	/** Metodo utilizado para obtener el Point2D a partir de un String que lo contiene*/
	public Point2D.Double obtenerPuntoDeString(String puntoString){
		Point2D.Double punto=new Point2D.Double();
		double laX=0;
		double laY=0;
		// Keys without a comma are read as "x y" split on spaces, others as "x,y". Extra fields
		// are ignored.
		if(puntoString.split(",").length==1){
			laX=Double.parseDouble(puntoString.split(" ")[0]);
			laY=Double.parseDouble(puntoString.split(" ")[1]);
		}else{
			laX=Double.parseDouble(puntoString.split(",")[0]);
			laY=Double.parseDouble(puntoString.split(",")[1]);
		}
		punto.setLocation(laX, laY);
		return punto;
	}
	



	
	/**Metodo que calcula a partir de la listaGeometriaMDT, el punto exacto. 
	 * En él se determina el triangulo del que forma parte la coordenada buscada y se aplica la ecuacion del plano formado por 
	 * dichos puntos para obtener la coordenada Z.*/
	public double obtenerAltitudPuntoLiDAR (Hashtable<String, Double>  listaGeometriaMDT, Point2D.Double punto, int salto, double nodata_value, ArrayList<Point2D.Double> listaPuntosAnalizados, int contRecursivo){
		double resultado=nodata_value;
		try {
			
			//redondear X i Y hacia abajo hasta que sea divisible por salto
			int redondeoX=(int) Math.floor(punto.getX());

			int redondeoY=(int) Math.floor(punto.getY());

			boolean seguir=true;

			// Steps down to the nearest multiple of salto, e.g. x=103.7 with salto=5 gives 103 and
			// then 100. For negative values Java's % keeps the sign, so the loop still ends on a
			// multiple below.
			while(seguir){
				if(redondeoX%salto==0){
					seguir=false;				
				}else{
					redondeoX--;
				}
			}
			seguir=true;
			while(seguir){
				if(redondeoY%salto==0){
					seguir=false;				
				}else{
					redondeoY--;
				}
			}
			//tener en cuenta que puede que no todos sean nodata_value			
			int contadorDatosTriangulo1=0;
			int contadorDatosTriangulo2=0;

			int p1x = redondeoX;
			int p1y = redondeoY;
			Point2D.Double p1=new Point2D.Double(p1x, p1y);
			double p1z=nodata_value;
			// MDT keys must be the integer coordinates written as "x y " with a trailing space.
			// Any other format is never found and counts as nodata.
			if(listaGeometriaMDT.containsKey(p1x+" "+p1y+" ")){
				p1z=listaGeometriaMDT.get(p1x+" "+p1y+" ");
			}
			if(p1z!=nodata_value){
				contadorDatosTriangulo1++;
				contadorDatosTriangulo2++;
			}
			
			int p2x = redondeoX+salto;
			int p2y = redondeoY;
			Point2D.Double p2=new Point2D.Double(p2x, p2y);
			double p2z=nodata_value;
			if(listaGeometriaMDT.containsKey(p2x+" "+p2y+" ")){
				p2z=listaGeometriaMDT.get(p2x+" "+p2y+" ");
			}
			
			if(p2z!=nodata_value){
				contadorDatosTriangulo1++;
			}

			int p3x = redondeoX+salto;
			int p3y = redondeoY+salto;
			Point2D.Double p3=new Point2D.Double(p3x, p3y);
			double p3z=nodata_value;
			if(listaGeometriaMDT.containsKey(p3x+" "+p3y+" ")){
				p3z=listaGeometriaMDT.get(p3x+" "+p3y+" ");
			}
			if(p3z!=nodata_value){
				contadorDatosTriangulo1++;
				contadorDatosTriangulo2++;
			}

			int p4x = redondeoX;
			int p4y = redondeoY+salto;
			Point2D.Double p4=new Point2D.Double(p4x, p4y);
			double p4z=nodata_value;
			if(listaGeometriaMDT.containsKey(p4x+" "+p4y+" ")){
				p4z=listaGeometriaMDT.get(p4x+" "+p4y+" ");
			}
			if(p4z!=nodata_value){
				contadorDatosTriangulo2++;
			}
		
			if((contadorDatosTriangulo1>=1 && inTriangle(p1,p2,p3,punto))||(contadorDatosTriangulo2>=1 && inTriangle(p3,p4,p1,punto))){
				// A point on the shared diagonal lies in both triangles, and the first one is
				// used.
				if(contadorDatosTriangulo1>=1 && inTriangle(p1,p2,p3,punto)){
					
					resultado=hacerCalculos(p1x, p1y, p1z, p2x, p2y, p2z, p3x, p3y, p3z,punto.getX(),punto.getY(),nodata_value);
										
				}else if(contadorDatosTriangulo2>=1 && inTriangle(p3,p4,p1,punto)){

				    resultado=hacerCalculos(p3x, p3y, p3z, p4x, p4y, p4z, p1x, p1y, p1z,punto.getX(),punto.getY(),nodata_value);
				}


			}else{
				// sin datos en el triangulo: media de los vecinos a distancia 1, hasta 5 niveles de recursion
				listaPuntosAnalizados.add(punto);
				double mediaPuntoRecursivo=0;
				double contPuntoRecursivo=0;
				// At depth 5 nothing more is tried and the result stays nodata_value.
				if (contRecursivo<5){
					Point2D.Double puntoOpcion1=new Point2D.Double(punto.getX()+1, punto.getY());
					if(!listaPuntosAnalizados.contains(puntoOpcion1)){
						double altitudOpcion1=obtenerAltitudPuntoLiDAR(listaGeometriaMDT, puntoOpcion1, salto, nodata_value, listaPuntosAnalizados, 1+contRecursivo);
						if(altitudOpcion1!=nodata_value){
							mediaPuntoRecursivo+=altitudOpcion1;
							contPuntoRecursivo++;
						}
					}
					Point2D.Double puntoOpcion2=new Point2D.Double(punto.getX()-1, punto.getY());
					if(!listaPuntosAnalizados.contains(puntoOpcion2)){
						double altitudOpcion2=obtenerAltitudPuntoLiDAR(listaGeometriaMDT, puntoOpcion2, salto, nodata_value, listaPuntosAnalizados, 1+contRecursivo);
						if(altitudOpcion2!=nodata_value){
							mediaPuntoRecursivo+=altitudOpcion2;
							contPuntoRecursivo++;
						}
					}				

					Point2D.Double puntoOpcion3=new Point2D.Double(punto.getX(), punto.getY()+1);
					if(!listaPuntosAnalizados.contains(puntoOpcion3)){
						double altitudOpcion3=obtenerAltitudPuntoLiDAR(listaGeometriaMDT, puntoOpcion3, salto, nodata_value, listaPuntosAnalizados, 1+contRecursivo);
						if(altitudOpcion3!=nodata_value){
							mediaPuntoRecursivo+=altitudOpcion3;
							contPuntoRecursivo++;
						}
					}
					Point2D.Double puntoOpcion4=new Point2D.Double(punto.getX(), punto.getY()-1);
					if(!listaPuntosAnalizados.contains(puntoOpcion4)){
						double altitudOpcion4=obtenerAltitudPuntoLiDAR(listaGeometriaMDT, puntoOpcion4, salto, nodata_value, listaPuntosAnalizados, 1+contRecursivo);
						if(altitudOpcion4!=nodata_value){
							mediaPuntoRecursivo+=altitudOpcion4;
							contPuntoRecursivo++;
						}
					}	
					resultado=nodata_value;
					if(contPuntoRecursivo>0){
						resultado=mediaPuntoRecursivo/contPuntoRecursivo;		
					}	
				}

				
			}
					

		} catch (Exception e) {
			e.printStackTrace();	
		}


		return resultado;
	}

	/**
	 * Edges and corners count as inside because the tests use >= and <=. The sign of the first
	 * product decides the winding, so both clockwise and counter-clockwise triangles work.
	 */
	public boolean inTriangle( Point2D p1, Point2D p2, Point2D p3, Point2D pp ) {
		if ( producto(p1,p2,p3) >= 0.0 ) {
			if ( producto(p1,p2,pp) >= 0.0 && producto(p2,p3,pp) >= 0.0 && producto(p3,p1,pp) >= 0.0 ) return true;
			else return false;
		} else {
			if ( producto(p1,p2,pp) <= 0.0 && producto(p2,p3,pp) <= 0.0 && producto(p3,p1,pp) <= 0.0 ) return true;
			else return false;
		} 
	}

	/**
	 * Twice the signed area of the triangle. Example: (0,0),(2,0),(1,1) gives 2, which is positive
	 * for counter-clockwise order.
	 */
	private double producto( Point2D p1, Point2D p2, Point2D p3 ) {
		return (p1.getX()-p3.getX())*(p2.getY()-p3.getY())-(p1.getY()-p3.getY())*(p2.getX()-p3.getX());
	}




/** Metodo utilizado para cálculos finales*/
	public double hacerCalculos(int p1x,int p1y,double p1z,int p2x,int p2y,double p2z,int p3x,int p3y,double p3z,double ppx,double ppy, double nodata_value){
		double mediaZ=0.0;
		double contadorMediaZ=0.0;
		if(p1z!=nodata_value){
			mediaZ+=p1z;
			contadorMediaZ++;
		}
		if(p2z!=nodata_value){
			mediaZ+=p2z;
			contadorMediaZ++;
		}
		if(p3z!=nodata_value){
			mediaZ+=p3z;
			contadorMediaZ++;
		}
		
		if(contadorMediaZ!=0){
			mediaZ=mediaZ/contadorMediaZ;
			if(p1z==nodata_value){
				p1z=mediaZ;
			}
			if(p2z==nodata_value){
				p2z=mediaZ;
			}
			if(p3z==nodata_value){
				p3z=mediaZ;
			}
		}

		//AB
		double ABx=p2x-p1x;
		double ABy=p2y-p1y;
		double ABz=p2z-p1z;
		//AC
		double ACx=p3x-p1x;
		double ACy=p3y-p1y;
		double ACz=p3z-p1z;
		// suma = a*x + b*y +c*z                        
		//x por FFGG - Y por CC - z por DD
		double suma=0.0;
		suma+=(ppx-p1x)*ABy*ACz;
		suma+=(ppy-p1y)*ABz*ACx;
		suma+=ABx*ACy*(-p1z);
		suma+=-(ACx*ABy*(-p1z));
		suma+=-(ABz*ACy*(ppx-p1x));
		suma+=-(ppy-p1y)*ABx*ACz;

		// laZ = c*Z                        
		//x por AA - Y por BB
		double laZ=0.0;
		laZ+=-(ABx*ACy);
		laZ+=+ACx*(ABy);
		//resultado
		double resultado=suma/laZ;
		// With no corner holding data the result is -1, not nodata_value. Callers compare against
		// -1 for this case.
		if(contadorMediaZ==0)
		{
			resultado=-1;
		}
		return resultado;
	}

   public Path2D DatosFichero (String datosFichero){
	   // Field 0 is skipped. Fields 1 to 4 are x1;y1;x2;y2 of an axis-aligned rectangle.
	   double P1x=Double.parseDouble(datosFichero.split(";")[1]);
	   double P1y=Double.parseDouble(datosFichero.split(";")[2]);
	   double P2x=Double.parseDouble(datosFichero.split(";")[3]);
	   double P2y=Double.parseDouble(datosFichero.split(";")[4]);

	   Path2D pathMDT= new Path2D.Double();
	   pathMDT.moveTo(P1x, P1y);
	   pathMDT.lineTo(P2x, P1y);
	   pathMDT.lineTo(P2x, P2y);
	   pathMDT.lineTo(P1x, P2y);
	   pathMDT.lineTo(P1x, P1y);
	   pathMDT.closePath();
	   
	   return pathMDT;
   }
   
   public static void Imprimir (String mensaje){
		Calendar cal = Calendar.getInstance();
		// Messages are prefixed with the local time as HH:mm:ss.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		System.out.println( sdf.format(cal.getTime()) +": "+mensaje);
	}
	   
	   

	/** Metodo utilizado para borrar los caracteres raros de los ficheros*/
	public void quitarLetrasRarasFicheros(String rutaFichero, String nombreGenerico){
		//leer el fichero

		BufferedReader br;
		try {
			// Se lee entero antes de que el FileWriter vacie el fichero
			br = new BufferedReader(new StringReader(new String(Files.readAllBytes(new File(rutaFichero).toPath()))));
			String line = br.readLine();
			FileWriter fileWriter = new FileWriter(rutaFichero);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			while (line != null) {

				line=line.replace("\uFFFD", "A");
				line=line.replace("\uFFFD", "a");
				line=line.replace("\uFFFD", "E");
				line=line.replace("\uFFFD", "e");
				line=line.replace("\uFFFD", "I");
				line=line.replace("\uFFFD", "i");
				line=line.replace("\uFFFD", "O");
				line=line.replace("\uFFFD", "o");
				line=line.replace("\uFFFD", "U");
				line=line.replace("\uFFFD", "u");
				line=line.replace("\uFFFD", "N");
				line=line.replace("\uFFFD", "n");
				line=line.replace("\uFFFD", "d");
				line=line.replace("\uFFFD", "u");
				line=line.replace("\uFFFD", "U");

				// DEPENDIENDO del fichero aparecerá "</"
				line=line.replace("</+", "</");
				line=line.replace("</-", "</");
				line=line.replace("</1", "</A");
				line=line.replace("</2", "</A");
				line=line.replace("</3", "</A");
				line=line.replace("</4", "</A");
				line=line.replace("</5", "</A");
				line=line.replace("</6", "</A");
				line=line.replace("</7", "</A");
				line=line.replace("</8", "</A");
				line=line.replace("</9", "</A");
				line=line.replace("</0", "</A");
				line=line.replace("</", "---");

				
				line=line.replace("/", "");
				line=line.replace("(", "");
				line=line.replace(")", "");
				line=line.replace("'", "");


				line=line.replace("<+", "<");
				line=line.replace("<-", "<");
				line=line.replace("---", "</");
				
				
				// A tag left without a name takes nombreGenerico, e.g. "< x" becomes "<Item x" and
				// "</>" becomes "</Item>" when nombreGenerico is "Item".
				line=line.replace("< ", "<"+nombreGenerico+" ");

				line=line.replace("</>", "</"+nombreGenerico+">");

				// ESCRIBIR LINEA EN EL FICHERO
				if (line != null) {
					bufferedWriter.write(line);
					bufferedWriter.newLine();
				}
				line = br.readLine();

			}
			br.close();
			bufferedWriter.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void copyFolder(File src, File dest)
			throws IOException{

		if(src.isDirectory()){

			//if directory not exists, create it
			if(!dest.exists()){
				// mkdir creates only the last level, so the parent of dest must already exist.
				dest.mkdir();
				System.out.println("Directory copied from "
						+ src + "  to " + dest);
			}

			//list all the directory contents
			String files[] = src.list();

			for (String file : files) {
				File srcFile = new File(src, file);
				File destFile = new File(dest, file);
				//recursive copy
				copyFolder(srcFile,destFile);
			}

		}else{
			//if file, then copy it
			copiarFichero(src, dest);
			
		}
	}
	
	/** Metodo utilizado para copiar un fichero*/
	public static void copiarFichero(File src, File dest){
		// An existing dest file is overwritten. Errors are printed and not thrown.
		 try (InputStream in = new FileInputStream(src);
	    	OutputStream out = new FileOutputStream(dest)) {

	        byte[] buffer = new byte[1024];
	        int length;
	        //copy the file content in bytes 
	        while ((length = in.read(buffer)) > 0){
	    	   out.write(buffer, 0, length);
	        }
			System.out.println("File copied from " + src + " to " + dest);

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	   
	/** Metodo utilizado para descomprimir un fichero ZIP*/
	public static void unzip(String zipFilePath, String destDir) {
        File dir = new File(destDir);
        // create output directory if it doesn't exist
        if(!dir.exists()) dir.mkdirs();
        //buffer for read and write data to file
        byte[] buffer = new byte[1024];
        try (FileInputStream fis = new FileInputStream(zipFilePath);
            ZipInputStream zis = new ZipInputStream(fis)) {
            String basePath = new File(destDir + File.separator).getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            ZipEntry ze = zis.getNextEntry();
            while(ze != null){
                String fileName = ze.getName();
                File newFile = new File(destDir + File.separator + fileName);
                String newPath = newFile.getCanonicalPath();
                // Entries whose canonical path resolves outside destDir, such as "../x", stop the
                // whole extraction with an IOException. The exception is printed, and entries not
                // yet read are not extracted.
                if (!newPath.equals(basePath) && !newPath.startsWith(basePrefix)) {
                    throw new IOException("Entry is outside of the target dir: " + fileName);
                }
              //create directories for sub directories in zip
                if (!ze.isDirectory()){
	                new File(newFile.getParent()).mkdirs();
	                try (FileOutputStream fos = new FileOutputStream(newFile)) {
		                int len;
		                while ((len = zis.read(buffer)) > 0) {
		                    fos.write(buffer, 0, len);
		                }
	                }
	                //close this ZipEntry
	                zis.closeEntry();
                } else {
                	newFile.mkdirs();
                }
                ze = zis.getNextEntry();
                
            }
            //close last ZipEntry
            zis.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();            
        }
       
       
}

	/** Metodo utilizado para eliminar una carpeta y todo su contenido*/
	public void deleteRecursive(File path) {
	    // path must be an existing directory, since listFiles returns null otherwise. Failed
	    // deletions are not reported.
	    File[] c = path.listFiles();
	    for (File file : c) {
	        if (file.isDirectory()) {
	            
	            deleteRecursive(file);
	            file.delete();
	        } else {
	            file.delete();
	           
	        }
	    }
	    path.delete();
	}
}
