package Geometry;

public class PolygonUtils {
	
	/**
	 * Side i is opposite vertex i, and angle 3+i is opposite side i, in radians from 0 to PI. A
	 * zero-length side divides by zero. Each cosine is kept within ±1, which rounding on collinear
	 * points can push it past.
	 */
	public static double[] resuelveTriangulo(Point[] triangleRing) {
		// Devuelve los lados [0..2] y los ángulos opuestos [3..5] del triángulo
		double[] resultados = new double[6]; 
		resultados[0] = LineUtils.distPoint2Point(triangleRing[1], triangleRing[2]);
		resultados[1] = LineUtils.distPoint2Point(triangleRing[2], triangleRing[0]);
		resultados[2] = LineUtils.distPoint2Point(triangleRing[0], triangleRing[1]);
		
		
		resultados[3] = Math.acos(Math.max(-1.0, Math.min(1.0, (resultados[1]*resultados[1] + resultados[2]*resultados[2]-resultados[0]*resultados[0])/(2*resultados[1]*resultados[2]))));
		resultados[4] = Math.acos(Math.max(-1.0, Math.min(1.0, (resultados[2]*resultados[2] + resultados[0]*resultados[0]-resultados[1]*resultados[1])/(2*resultados[2]*resultados[0]))));
		resultados[5] = Math.acos(Math.max(-1.0, Math.min(1.0, (resultados[0]*resultados[0] + resultados[1]*resultados[1]-resultados[2]*resultados[2])/(2*resultados[0]*resultados[1]))));

		return resultados;
		
	}
	
	
	
}
