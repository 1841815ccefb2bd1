/*
 * Stand-in for the city-model client's Surface_Geometry: the exterior ring as "x y z x y z ...".
 */
package BasicCityGMLModel;

public class Surface_Geometry {

	private final String geometryExterior;

	public Surface_Geometry(String geometryExterior) {
		this.geometryExterior = geometryExterior;
	}

	public String getGeometryExterior() {
		return geometryExterior;
	}
}
