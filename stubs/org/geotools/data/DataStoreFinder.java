/*
 * Stand-in for GeoTools (DataStoreFinder): opens the shapefile named by the "url" parameter.
 */
package org.geotools.data;

import java.io.File;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.geotools.data.shapefile.ShapefileDataStoreFactory;

public class DataStoreFinder {

	/**
	 * The .dbf text is read in the charset given under DBFCHARSET, ISO-8859-1 when absent. The
	 * spatial index and memory mapping parameters change no result.
	 */
	public static DataStore getDataStore(Map<String, Object> params) throws Exception {
		URL url = (URL) params.get("url");
		Object charset = params.get(ShapefileDataStoreFactory.DBFCHARSET.key);
		return new DataStore(new File(url.toURI()), Charset.forName(charset == null ? "ISO-8859-1" : charset.toString()));
	}
}
