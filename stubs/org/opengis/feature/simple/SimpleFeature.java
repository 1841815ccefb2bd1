/*
 * Stand-in for GeoTools (SimpleFeature): one shapefile record.
 */
package org.opengis.feature.simple;

public class SimpleFeature {

	private final String id;
	private final Object[] atributos;

	/**
	 * atributos[0] is the geometry, atributos[i] the value of .dbf field i - 1.
	 */
	public SimpleFeature(String id, Object[] atributos) {
		this.id = id;
		this.atributos = atributos;
	}

	public Object getDefaultGeometry() {
		return atributos[0];
	}

	public Object getAttribute(int indice) {
		return atributos[indice];
	}

	public String getID() {
		return id;
	}
}
