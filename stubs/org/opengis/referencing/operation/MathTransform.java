/*
 * Stand-in for GeoTools (MathTransform): a proj4j transform between two reference systems,
 * taking and giving positions in each system's axis order.
 */
package org.opengis.referencing.operation;

import org.geotools.geometry.DirectPosition2D;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class MathTransform {

	private final CoordinateReferenceSystem origen;
	private final CoordinateReferenceSystem destino;
	private final CoordinateTransform transformacion;

	public MathTransform(CoordinateReferenceSystem origen, CoordinateReferenceSystem destino) {
		this.origen = origen;
		this.destino = destino;
		this.transformacion = new CoordinateTransformFactory().createTransform(origen.getProj4j(), destino.getProj4j());
	}

	public DirectPosition2D transform(DirectPosition2D posOrigen, DirectPosition2D posDestino) {
		// proj4j works in x = easting or longitude, y = northing or latitude
		ProjCoordinate entrada = origen.isLatitudPrimero() ? new ProjCoordinate(posOrigen.y, posOrigen.x) : new ProjCoordinate(posOrigen.x, posOrigen.y);
		ProjCoordinate salida = transformacion.transform(entrada, new ProjCoordinate());
		posDestino.x = destino.isLatitudPrimero() ? salida.y : salida.x;
		posDestino.y = destino.isLatitudPrimero() ? salida.x : salida.y;
		return posDestino;
	}
}
