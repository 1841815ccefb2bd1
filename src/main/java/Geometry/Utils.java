package Geometry;

public class Utils {
	
	public final static double TOLERANCIA = 0.01;
	
	public static double redondear( double valor, int numDecimales ) { 
		// Example: redondear(3.14159, 2) = round(314.159)/100 = 3.14.
		return Math.round(Math.pow(10, numDecimales)*valor)/Math.pow(10, numDecimales); 
	}
	
	/**
	 * Example: 0 gives -PI/2 and PI gives PI/2.
	 */
	public static double anguloCartesiano2Azimut(double angulo) {
		// Convierte el ángulo anguloXY de un vector en un azimut, en radianes
		if (angulo < Math.PI/2){
			 return -Math.PI/2-angulo;
		} else {
			return Math.PI*3/2-angulo;
		}
	}	
}
