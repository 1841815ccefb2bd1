/*
 * Stand-in for GeoTools (the shapefile DataStore): reads the polygon records of a .shp file and
 * the rows of the .dbf file of the same base name.
 */
package org.geotools.data;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class DataStore {

	private static final GeometryFactory FACTORIA = new GeometryFactory();

	private final String typeName;
	private final ArrayList<SimpleFeature> features = new ArrayList<SimpleFeature>();

	DataStore(File ficheroSHP, Charset charsetDBF) throws IOException {
		typeName = ficheroSHP.getName().replaceFirst("\\.[^.]*$", "");
		ArrayList<MultiPolygon> geometrias = LeerSHP(Files.readAllBytes(ficheroSHP.toPath()));
		ArrayList<Object[]> registros = LeerDBF(Files.readAllBytes(new File(ficheroSHP.getParentFile(), typeName + ".dbf").toPath()), charsetDBF);
		for (int i = 0; i < geometrias.size(); i++) {
			Object[] registro = registros.get(i);
			Object[] atributos = new Object[registro.length + 1];
			atributos[0] = geometrias.get(i);
			System.arraycopy(registro, 0, atributos, 1, registro.length);
			features.add(new SimpleFeature(typeName + "." + (i + 1), atributos));
		}
	}

	public String[] getTypeNames() {
		return new String[] {typeName};
	}

	public FeatureSource<SimpleFeatureType, SimpleFeature> getFeatureSource(String typeName) {
		return new FeatureSource<SimpleFeatureType, SimpleFeature>(features);
	}

	/**
	 * Both files are read whole when the store opens, so no handle is left to release.
	 */
	public void dispose() {
	}

	/**
	 * One entry per record: a MultiPolygon for shape types 5, 15 and 25, null for any other.
	 */
	private ArrayList<MultiPolygon> LeerSHP(byte[] datos) {
		ArrayList<MultiPolygon> geometrias = new ArrayList<MultiPolygon>();
		ByteBuffer buffer = ByteBuffer.wrap(datos);
		int pos = 100;
		while (pos + 12 <= datos.length) {
			// Cabecera del registro en big endian, contenido en little endian
			int longitud = buffer.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
			int tipo = buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(pos + 8);
			geometrias.add(tipo == 5 || tipo == 15 || tipo == 25 ? LeerPoligono(buffer, pos + 12) : null);
			pos += 8 + longitud;
		}
		return geometrias;
	}

	/**
	 * A clockwise ring is an outer ring and a counter-clockwise one a hole, which goes into the
	 * first outer ring that holds it. A hole that no outer ring holds becomes a polygon itself.
	 */
	private MultiPolygon LeerPoligono(ByteBuffer buffer, int pos) {
		int numPartes = buffer.getInt(pos + 32);
		int numPuntos = buffer.getInt(pos + 36);
		int posPuntos = pos + 40 + 4 * numPartes;
		ArrayList<LinearRing> exteriores = new ArrayList<LinearRing>();
		ArrayList<ArrayList<LinearRing>> huecos = new ArrayList<ArrayList<LinearRing>>();
		ArrayList<LinearRing> huecosSinExterior = new ArrayList<LinearRing>();
		for (int i = 0; i < numPartes; i++) {
			int inicio = buffer.getInt(pos + 40 + 4 * i);
			int fin = i + 1 < numPartes ? buffer.getInt(pos + 44 + 4 * i) : numPuntos;
			Coordinate[] coordenadas = new Coordinate[fin - inicio];
			for (int j = inicio; j < fin; j++) {
				coordenadas[j - inicio] = new Coordinate(buffer.getDouble(posPuntos + 16 * j), buffer.getDouble(posPuntos + 16 * j + 8));
			}
			LinearRing anillo = FACTORIA.createLinearRing(coordenadas);
			if (CGAlgorithms.isCCW(coordenadas)) {
				huecosSinExterior.add(anillo);
			} else {
				exteriores.add(anillo);
				huecos.add(new ArrayList<LinearRing>());
			}
		}
		for (LinearRing hueco : huecosSinExterior) {
			int k = 0;
			while (k < exteriores.size() && !CGAlgorithms.isPointInRing(hueco.getCoordinateN(0), exteriores.get(k).getCoordinates())) {
				k++;
			}
			if (k == exteriores.size()) {
				exteriores.add(hueco);
				huecos.add(new ArrayList<LinearRing>());
			} else {
				huecos.get(k).add(hueco);
			}
		}
		Polygon[] poligonos = new Polygon[exteriores.size()];
		for (int i = 0; i < poligonos.length; i++) {
			poligonos[i] = FACTORIA.createPolygon(exteriores.get(i), huecos.get(i).toArray(new LinearRing[0]));
		}
		return FACTORIA.createMultiPolygon(poligonos);
	}

	/**
	 * Character fields as trimmed text; numeric fields as Integer (Long where it doesn't fit) or,
	 * with decimals, as Double; a blank numeric value, or one of asterisks as other tools write a
	 * null, as null.
	 */
	private ArrayList<Object[]> LeerDBF(byte[] datos, Charset charset) {
		ByteBuffer buffer = ByteBuffer.wrap(datos).order(ByteOrder.LITTLE_ENDIAN);
		int numRegistros = buffer.getInt(4);
		int longitudCabecera = buffer.getShort(8) & 0xFFFF;
		int longitudRegistro = buffer.getShort(10) & 0xFFFF;
		ArrayList<int[]> campos = new ArrayList<int[]>(); // tipo, longitud, decimales
		for (int pos = 32; pos < longitudCabecera - 1 && datos[pos] != 0x0D; pos += 32) {
			campos.add(new int[] {datos[pos + 11], datos[pos + 16] & 0xFF, datos[pos + 17] & 0xFF});
		}
		ArrayList<Object[]> registros = new ArrayList<Object[]>();
		for (int r = 0; r < numRegistros; r++) {
			int pos = longitudCabecera + r * longitudRegistro + 1;
			Object[] valores = new Object[campos.size()];
			for (int c = 0; c < campos.size(); c++) {
				int[] campo = campos.get(c);
				String texto = new String(datos, pos, campo[1], charset).trim();
				if (campo[0] != 'N' && campo[0] != 'F') {
					valores[c] = texto;
				} else if (texto.isEmpty() || texto.startsWith("*")) {
					valores[c] = null;
				} else if (campo[2] > 0) {
					valores[c] = Double.valueOf(texto);
				} else {
					long entero = Long.parseLong(texto);
					valores[c] = entero == (int) entero ? (Object) Integer.valueOf((int) entero) : (Object) Long.valueOf(entero);
				}
				pos += campo[1];
			}
			registros.add(valores);
		}
		return registros;
	}
}
