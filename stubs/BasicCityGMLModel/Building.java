/*
 * Stand-in for the city-model client's Building: its LoD2 walls.
 */
package BasicCityGMLModel;

import java.util.ArrayList;

public class Building {

	private final ArrayList<Thematic_Surface> listwalllod2;

	public Building(ArrayList<Thematic_Surface> listwalllod2) {
		this.listwalllod2 = listwalllod2;
	}

	public ArrayList<Thematic_Surface> getListwalllod2() {
		return listwalllod2;
	}
}
