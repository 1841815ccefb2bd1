/*
 * Holds an open chain of points and caches its length as the sum of the distances between
 * consecutive points, with no closing segment. The points constructor and setPoints compute the
 * length, and getLength recomputes it while it is zero.
 */
package Geometry;

public class Polyline {
	private Point[] points;
	private double length;

	public Polyline() {}
	public Polyline(Point[] points) {
		this.points = points;
		calcLenght();
	}
	private void calcLenght(){
		length = 0.0;
		// For (0,0,0),(3,4,0),(3,4,2) the length is 5 + 2 = 7. A single point gives 0.
		for (int i=0; i<points.length-1; i++){
			length = length + LineUtils.distPoint2Point(points[i], points[i+1]);
		}
		
	}
	private void recalc() {
		calcLenght();
	}

	public Point[] getPoints() {
		return points;
	}

	public void setPoints(Point[] points) {
		this.points = points;
		recalc();
	}

	public double getLength() {
		if (length == 0) {
			calcLenght();
		}
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public String toString(){
		String out = "************************\n";
		out=out.concat(super.toString() + "\nPoints = ");
		for (int i=0; i<points.length; i++){
			out=out.concat(points[i].getX()+ " " + points[i].getY() + " " + points[i].getZ());
			if (i == points.length-1){
				out=out.concat("\n");
			} else {
				out=out.concat("\t");
			}
		}
		out=out.concat("length = "+getLength()+"\n");
		out=out.concat("************************\n");
		return out;
	}

}
