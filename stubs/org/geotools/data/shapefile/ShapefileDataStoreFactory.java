/*
 * Stand-in for GeoTools (ShapefileDataStoreFactory): the keys of the shapefile store parameters.
 */
package org.geotools.data.shapefile;

public class ShapefileDataStoreFactory {

	public static final Param CREATE_SPATIAL_INDEX = new Param("create spatial index");
	public static final Param DBFCHARSET = new Param("charset");
	public static final Param MEMORY_MAPPED = new Param("memory mapped buffer");

	public static class Param {
		public final String key;

		Param(String key) {
			this.key = key;
		}
	}
}
