/*
 * Stand-in for the city-model client's Thematic_Surface: a wall, with its LoD2 geometry or null.
 */
package BasicCityGMLModel;

public class Thematic_Surface {

	private final Surface_Geometry lod2Surface_Geometry;

	public Thematic_Surface(Surface_Geometry lod2Surface_Geometry) {
		this.lod2Surface_Geometry = lod2Surface_Geometry;
	}

	public Surface_Geometry getLod2Surface_Geometry() {
		return lod2Surface_Geometry;
	}
}
