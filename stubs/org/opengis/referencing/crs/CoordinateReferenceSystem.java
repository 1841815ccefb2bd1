/*
 * Stand-in for GeoTools (CoordinateReferenceSystem): a proj4j reference system with the axis
 * order that EPSG gives it: latitude first for a geographic system, easting first otherwise.
 */
package org.opengis.referencing.crs;

public class CoordinateReferenceSystem {

	public enum AxisDirection { NORTH, EAST }

	private final org.locationtech.proj4j.CoordinateReferenceSystem proj4j;

	public CoordinateReferenceSystem(org.locationtech.proj4j.CoordinateReferenceSystem proj4j) {
		this.proj4j = proj4j;
	}

	public org.locationtech.proj4j.CoordinateReferenceSystem getProj4j() {
		return proj4j;
	}

	public boolean isLatitudPrimero() {
		return proj4j.isGeographic();
	}

	public CoordinateSystem getCoordinateSystem() {
		return new CoordinateSystem();
	}

	public class CoordinateSystem {
		public Axis getAxis(int dimension) {
			return new Axis(isLatitudPrimero() == (dimension == 0) ? AxisDirection.NORTH : AxisDirection.EAST);
		}
	}

	public static class Axis {
		private final AxisDirection direccion;

		Axis(AxisDirection direccion) {
			this.direccion = direccion;
		}

		public AxisDirection getDirection() {
			return direccion;
		}
	}
}
