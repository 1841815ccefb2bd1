/*
 * Stand-in for the shapefile reader's PolygonZShape: a polygon record with Z, of which only the
 * X and Y of its parts are read.
 */
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;

public class PolygonZShape extends PolygonShape {

	public PolygonZShape(int[] partes, PointData[] puntos) {
		super(partes, puntos);
	}
}
