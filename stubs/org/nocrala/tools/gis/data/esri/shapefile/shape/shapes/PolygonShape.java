/*
 * Stand-in for the shapefile reader's PolygonShape: the points of a polygon record, split into
 * parts that start at the given point indexes.
 */
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import java.util.Arrays;

import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;

public class PolygonShape {

	private final int[] partes;
	private final PointData[] puntos;

	public PolygonShape(int[] partes, PointData[] puntos) {
		this.partes = partes;
		this.puntos = puntos;
	}

	public int getNumberOfParts() {
		return partes.length;
	}

	public PointData[] getPointsOfPart(int i) {
		return Arrays.copyOfRange(puntos, partes[i], i + 1 < partes.length ? partes[i + 1] : puntos.length);
	}
}
