package Geometry;

public class VectorUtils {

	public static Vector productoVectorial(Vector a, Vector b) {
		// a x b
		return new Vector(a.getY()*b.getZ() - a.getZ()*b.getY(),
						  a.getZ()*b.getX() - a.getX()*b.getZ(),
						  a.getX()*b.getY() - a.getY()*b.getX());
	}

	public static double productoEscalar(Vector a, Vector b) {
		return a.getX()*b.getX() + a.getY()*b.getY() + a.getZ()*b.getZ();
	}

	/**
	 * In radians, from 0 to PI. The cosine is kept within ±1 against rounding.
	 */
	public static double anguloEntreVectores(Vector a, Vector b) {
		double coseno = productoEscalar(a, b) / (a.getModulo() * b.getModulo());
		return Math.acos(Math.max(-1.0, Math.min(1.0, coseno)));
	}
}
