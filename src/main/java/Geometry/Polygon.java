/*
 * Models a planar polygon as an outer ring plus optional hole rings, and derives and caches its
 * total area, net area, perimeter, orientation and normal. Areas use only X and Y. The sign of the
 * total area sets the clockwise flag, and that flag in turn orients the normal. The two-list
 * constructor computes nothing, so each getter computes its value on first use. setOuterRing and
 * setHoles call recalc, which refreshes every cached value at once.
 */
package Geometry;

import java.util.ArrayList;

public class Polygon {
	private ArrayList<Point> outerRing;
	private ArrayList<ArrayList<Point>> holes;

	private Vector normalVector = null; // calculado basado en los primeros 3 vértices
	
	private double totalArea = -1; // Area sin descontar los huecos, negativa si el giro es horario
	private double netArea = -1; // Area descontando todos los huecos, no tiene en cuenta el normal vector
	/**
	 * Zero means not yet computed, and getOuterPerimeter recomputes the value on every call while
	 * it is zero.
	 */
	private double outerPerimeter = 0.0;
	/**
	 * Set as a side effect of calcTotalArea from the sign of the area, and null until then.
	 */
	private Boolean giroHorario = null;	


	public Polygon(){}
	public Polygon(ArrayList<Point> outerRing, ArrayList<ArrayList<Point>> holes){
		this.outerRing = outerRing;
		this.holes = holes;
	}
	public ArrayList<Point> getOuterRing() {
		return outerRing;
	}
	public void setOuterRing(ArrayList<Point> outerRing) {
		this.outerRing = outerRing;
		recalc();
	}
	public ArrayList<ArrayList<Point>> getHoles() {
		return holes;
	}
	public void setHoles(ArrayList<ArrayList<Point>> holes) {
		this.holes = holes;
		recalc();
	}
	
	
	/**
	 * Needs at least three ring points. The cross product of the first two edges gives the plane
	 * normal. Its direction is then matched to the polygon's winding by comparing, in XY, the
	 * winding of the first three vertices with the winding of the whole ring.
	 */
	private void calcNormalVector(){
		Vector segment1 = new Vector(outerRing.get(1).getX() - outerRing.get(0).getX(), outerRing.get(1).getY() - outerRing.get(0).getY(), outerRing.get(1).getZ() - outerRing.get(0).getZ());
		Vector segment2 = new Vector(outerRing.get(2).getX() - outerRing.get(1).getX(), outerRing.get(2).getY() - outerRing.get(1).getY(), outerRing.get(2).getZ() - outerRing.get(1).getZ());
		
		Vector v = new Vector(segment1.getY() * segment2.getZ() - segment1.getZ() * segment2.getY(),
						      segment1.getZ() * segment2.getX() - segment1.getX() * segment2.getZ(),
						      segment1.getX() * segment2.getY() - segment1.getY() * segment2.getX());
		v.normalizar();
		//Usa las primera 3 coordenadas sin importar si el giro es horario o no. 
		//Si el giro de ese triángulo difiere del giro del polígono, invierte el vector
		ArrayList<Point> listaTriangulo = new ArrayList<Point>();
		listaTriangulo.add(outerRing.get(0));
		listaTriangulo.add(outerRing.get(1));
		listaTriangulo.add(outerRing.get(2));
		Polygon tg = new Polygon(listaTriangulo, null);
		// Suppose a ring turns counterclockwise overall but its first three vertices form a
		// clockwise reflex corner. That triangle's winding differs from the ring's, so the normal
		// is negated.
		if (tg.isGiroHorario() != this.isGiroHorario() ) {
			normalVector = new Vector(-v.getX(), -v.getY(), -v.getZ());
		} else {
			normalVector = v;
		}
		
	}
	
	public Vector getNormalVector(){
		if (normalVector == null) {
			calcNormalVector();
		}
		return normalVector;
	}
	public void setNormalVector(Vector normalVector) {
		this.normalVector = normalVector;
	}
	
	// ******************  TOTAL AREA **************************
	private void calcTotalArea(){ // Todos los cálculos están hechos sobre X y Y
		if (totalArea == -1){

			totalArea = 0.0;
			Point p1 = outerRing.get(0);
			// Fan triangulation from the first vertex: each triangle's signed area is half its 2D
			// cross product, so a clockwise ring sums to a negative value. The square
			// (0,0),(1,0),(1,1),(0,1) gives 0.5 + 0.5 = 1.
			for (int i=2; i<outerRing.size(); i++){
				Point p2 = outerRing.get(i-1);
				Point p3 = outerRing.get(i);
				totalArea += ((p2.getX()-p1.getX())*(p3.getY()-p1.getY())-(p2.getY()-p1.getY())*(p3.getX()-p1.getX()))/2.0;
			}
			
			if (totalArea < 0.0) {
				giroHorario = true;
			} else {
				giroHorario = false;
			}
		} 

	}
	private void recalc(){
		// Resetting the sentinel forces calcTotalArea to recompute. It runs first because the net
		// area and the normal's orientation read totalArea and giroHorario.
		totalArea = -1;
		calcTotalArea();
		calcNetArea();
		calcOuterPerimeter();
		calcNormalVector();
	}

	
	public double getTotalArea(){
		if (totalArea == -1){
			calcTotalArea();
		} 
		return totalArea;

	}
	
	// ******************  NET AREA *****************************

	private void calcNetArea(){ 
		if (totalArea == -1) {
			calcTotalArea();
		}
		double holeArea;
		if (holes != null) {
			// Hole areas are subtracted with the sign of totalArea: a total of -10 with a hole of 2
			// gives -8.
			netArea = totalArea;
			for ( ArrayList<Point> hole : holes) {
				holeArea = 0.0;
				Point p1 = hole.get(0);
				for (int i=2; i<hole.size(); i++){
					Point p2 = hole.get(i-1);
					Point p3 = hole.get(i);
					holeArea += ((p2.getX()-p1.getX())*(p3.getY()-p1.getY())-(p2.getY()-p1.getY())*(p3.getX()-p1.getX()))/2.0;
				}
				// copySign keeps the hole's size but gives it the outer ring's sign, so the hole's
				// own winding does not change the result.
				netArea -= Math.copySign(holeArea, totalArea);
			}

		} else {
			netArea = totalArea;
		}
	}
	
	public double getNetArea(){
		if (netArea == -1) {
			calcNetArea();
		} 
		return netArea;
	}

	// ******************  OUTER PERIMETER *****************************

	private void calcOuterPerimeter(){ 
		outerPerimeter = 0.0;
		// Sums the consecutive edges, then adds the closing edge from the last point back to the
		// first. A ring that already repeats its first point adds zero for that closing edge.
		for (int i=0; i < outerRing.size()-1 ; i++){
			outerPerimeter += LineUtils.distPoint2Point(outerRing.get(i), outerRing.get(i+1));
		}
		outerPerimeter += LineUtils.distPoint2Point(outerRing.get(outerRing.size()-1), outerRing.get(0));
	}

	public double getOuterPerimeter(){
		if (outerPerimeter == 0.0){
			calcOuterPerimeter();
		} 
		return outerPerimeter;
	}
	public void setOuterPerimeter(double outerPerimeter) {
		this.outerPerimeter = outerPerimeter;
		recalc();
	}
	
	/**
	 * Calls the getters, so printing the polygon triggers any pending lazy computation.
	 */
	public String toString(){
		String out = "************************\n";
		out=out.concat(super.toString() + "\nOuter Ring\n");
		for (int i=0; i<outerRing.size(); i++){
			out=out.concat(outerRing.get(i).getX()+ " " + outerRing.get(i).getY() + " " +outerRing.get(i).getZ());
			if (i == outerRing.size()-1){
				out=out.concat("\n");
			} else {
				out=out.concat("\t");
			}
		}
		if (holes != null) {
			out=out.concat(" Number of holes = " + holes.size()+"\n");
			for (int j=0; j<holes.size(); j++){
				out=out.concat(" " + "Hole " + j + "\n");
				for (int i=0; i<holes.get(j).size(); i++){
					out=out.concat(holes.get(j).get(i).getX() + " " + holes.get(j).get(i).getY() + " " + holes.get(j).get(i).getZ());
					if (i == holes.get(j).size()-1){
						out=out.concat("\n");
					} else {
						out=out.concat("\t");
					}
			}}
		}
		out=out.concat("Total Area = "+getTotalArea()+(this.isGiroHorario()?" (Horario)": " (Antihorario)")+"\n");
		out=out.concat("Net Area = "+getNetArea()+"\n");
		out=out.concat("Perimeter = "+getOuterPerimeter()+"\n");
		Vector n = getNormalVector();
		out=out.concat("Normal Vector = "+ n.getX()+ " " + n.getY()+ " " + n.getZ()+" "+"\n");
		out=out.concat("************************\n");
		return out;
	}

	/**
	 * Computes the area first when needed, because only calcTotalArea sets this flag.
	 */
	public Boolean isGiroHorario() {
		if (totalArea == -1){
			calcTotalArea();
		}
		return giroHorario;
	}
	public void setGiroHorario(Boolean giroHorario) {
		this.giroHorario = giroHorario;
	}	
	
}
