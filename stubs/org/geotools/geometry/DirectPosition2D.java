/*
 * Stand-in for GeoTools (DirectPosition2D): x and y in the axis order of its reference system.
 */
package org.geotools.geometry;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DirectPosition2D {

	public double x;
	public double y;
	private CoordinateReferenceSystem crs;

	public DirectPosition2D() {
	}

	public DirectPosition2D(CoordinateReferenceSystem crs, double x, double y) {
		this.crs = crs;
		this.x = x;
		this.y = y;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
		this.crs = crs;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
