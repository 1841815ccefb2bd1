/*
 * Stores a 3D vector's components with a cached length and three plane angles. The component
 * constructor and each setter refresh the length, and the setters also refresh the angles. The
 * angle getters compute the angles from the current components. normalizar and girar change the
 * components in place.
 */
package Geometry;

public class Vector {
	private double x;
	private double y;
	private	double z;
	private double modulo;
	private double anguloXY;
	private double anguloYZ;
	private double anguloZX;
	private boolean angulosCalculados = false;

	public Vector(){ 
		
	}
	
	public Vector ( double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		calcModulo();
	}
	

	/**
	 * Each angle is the atan of the ratio of the two components, shifted by PI when the first axis
	 * is negative, which keeps it in (-PI, PI]. A zero first axis gives PI/2 or -PI/2 depending on
	 * the sign of the second. Example: x=-1, y=-1 gives PI/4 - PI = -3PI/4.
	 */
	private void calcAngulos(){
		if (x == 0.0) {
			anguloXY = y>0.0?Math.PI/2:-Math.PI/2;
		} else {
			anguloXY = Math.atan(y/x);
		}
		if (x < 0.0 && y < 0.0)	{
			  anguloXY = anguloXY - Math.PI;
		} else if (x < 0.0) {
			  anguloXY = anguloXY + Math.PI;
		}
		
		if (y == 0.0) {
			anguloYZ = z>0.0?Math.PI/2:-Math.PI/2;
		} else {
			anguloYZ = Math.atan(z/y);
		}
		if (y < 0.0 && z < 0.0)	{
			anguloYZ = anguloYZ - Math.PI;
		} else if (y < 0.0) {
			anguloYZ = anguloYZ + Math.PI;
		}

		if (z == 0.0) {
			anguloZX = x>0.0?Math.PI/2:-Math.PI/2;
		} else {
			anguloZX = Math.atan(x/z);
		}
		if (z < 0.0 && x < 0.0)	{
			anguloZX = anguloZX - Math.PI;
		} else if (z < 0.0) {
			anguloZX = anguloZX + Math.PI;
		}
	}
	
	private void calcModulo() {
		modulo = Math.sqrt(x*x + y*y + z*z);
		
	}
	
	/**
	 * A zero length is recomputed on every call.
	 */
	public double getModulo(){
		if (modulo == 0){
			calcModulo();
		}
		return modulo;
	}
	
	/**
	 * A zero vector ends up with NaN components, since each component is 0 divided by 0.
	 */
	public void normalizar() {
		if (modulo == 0){
			calcModulo();
		}
		x = x / modulo; 
		y = y / modulo; 
		z = z / modulo;
		modulo = 1;
	}
	
	private void recalc(){
		calcModulo();
		calcAngulos();
	}
	
	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
		recalc();
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
		recalc();
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
		recalc();
	}

	public double getAnguloXY() {
		if (!angulosCalculados) {
			calcAngulos();
		}
		return anguloXY;
	}

	public void setAnguloXY(double anguloXY) {
		this.anguloXY = anguloXY;
	}

	public double getAnguloYZ() {
		if (!angulosCalculados) {
			calcAngulos();
		}
		return anguloYZ;
	}

	public void setAnguloYZ(double anguloYZ) {
		this.anguloYZ = anguloYZ;
	}

	public double getAnguloZX() {
		if (!angulosCalculados) {
			calcAngulos();
		}
		return anguloZX;
	}

	public void setAnguloZX(double anguloZX) {
		this.anguloZX = anguloZX;
	}

	
	/**
	 * Rotates in place by angulo radians. Both new components are computed before either is
	 * stored, so each one uses the old values. In plane 1, (1,0,0) rotated by PI/2 becomes about
	 * (0,1,0). Any other plano value leaves the vector unchanged. Rotation keeps the length, so
	 * the cached modulo stays valid.
	 */
	public void girar(double angulo, int plano){ // Rota XY=1, YZ=2, ZX=3. Mírese el eje del plano de frente 
		double newX ,newY, newZ;
		switch (plano) {
		case 1: 
			newX = x*Math.cos(angulo) - y*Math.sin(angulo);
			newY = x*Math.sin(angulo) + y*Math.cos(angulo);
			x = newX;
			y = newY;
			break;
		case 2:
			newY = y*Math.cos(angulo) - z*Math.sin(angulo);
			newZ = y*Math.sin(angulo) + z*Math.cos(angulo);
			y = newY;
			z = newZ;
			break;
		case 3:
			newZ = z*Math.cos(angulo) - x*Math.sin(angulo);
			newX = z*Math.sin(angulo) + x*Math.cos(angulo);
			z = newZ;
			x = newX;
			break;
		}	
	}
	
	
	public String toString(){
		String out = "************************\n";
		out=out.concat(super.toString() + "\n");
		out=out.concat("x = "+ x + " y = " + y + " z = " + z + " modulo = " + getModulo() + "\n");
		out=out.concat("anguloXY = "+ getAnguloXY() + " anguloYZ = " + getAnguloYZ() + " anguloZX = " + getAnguloZX() + "\n");
		out=out.concat("************************\n");
		return out;
	}
}
