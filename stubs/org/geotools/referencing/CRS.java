/*
 * Stand-in for GeoTools (CRS): EPSG reference systems and transforms, worked out by proj4j.
 */
package org.geotools.referencing;

import org.locationtech.proj4j.CRSFactory;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

public class CRS {

	private static final CRSFactory FACTORIA = new CRSFactory();

	/**
	 * codigo as "EPSG:<code>".
	 */
	public static CoordinateReferenceSystem decode(String codigo) {
		return new CoordinateReferenceSystem(FACTORIA.createFromName(codigo));
	}

	public static MathTransform findMathTransform(CoordinateReferenceSystem origen, CoordinateReferenceSystem destino, boolean lenient) {
		return new MathTransform(origen, destino);
	}
}
