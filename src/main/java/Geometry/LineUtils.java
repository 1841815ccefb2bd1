package Geometry;

public class LineUtils {
	
	/**
	 * Works only on X and Y; Z of the inputs is ignored. Parallelism is tested with an exact zero,
	 * so nearly parallel lines return a very distant point instead of null.
	 */
	public static Point puntoInterseccionLineas2D(Point p11, Point p12, Point p21, Point p22){ 
		// Calcula el punto de intersección entre dos líneas
		// Si son paralelas o coincidentes, devuelve null. Z siempre es 0.0
		
		Point punto = new Point();
		Vector v1 = new Vector(p12.getX() - p11.getX(), p12.getY() - p11.getY() , 0.0);
		Vector v2 = new Vector(p22.getX() - p21.getX(), p22.getY() - p21.getY() , 0.0);

		
		if (VectorUtils.productoVectorial(v1, v2).getZ() == 0.0) {
			// Son paralelas
			return null;

		}
		
		// A segment with two equal points never reaches here: its direction vector is zero, so the
		// cross product check above has already returned null.
		double[] recta1 = ecuacionRecta2D(p11, p12);
		double[] recta2 = ecuacionRecta2D(p21, p22);
		
		// Solves both line equations for Y. Example: (0,0)-(1,1) gives A,B,C = -1,1,0 and
		// (0,1)-(1,0) gives 1,1,-1, so Y = ((-1)(-1) - 1*0) / (1*1 - (-1)*1) = 0.5.
		punto.setY((recta1[0]*recta2[2] - recta2[0]*recta1[2]) / (recta2[0]*recta1[1] - recta1[0]*recta2[1]));
		// If the first line is horizontal (A = 0), X is taken from the second line. The second
		// line cannot also be horizontal, because the lines are not parallel, so its A is nonzero.
		if (recta1[0]==0.0){
			punto.setX(-punto.getY()*recta2[1]/recta2[0] - recta2[2]/recta2[0]);
		} else {
			punto.setX(-punto.getY()*recta1[1]/recta1[0] - recta1[2]/recta1[0]);
		}
		
		punto.setZ(0.0);
		
		return punto;
	}
	
	/**
	 * Returns null only when the points coincide in X and Y; Z is ignored. The coefficients are
	 * not normalized: (0,0)-(2,0) gives A,B,C = 0,2,0.
	 */
	public static double[] ecuacionRecta2D(Point p1, Point p2) {
		// Ax + By + C = 0
		// devuelve double[0],[1],[2] = A,B,C
		if (p1.getX() == p2.getX() && p1.getY() == p2.getY()){
			return null;
		} else {
			return new double[] {p1.getY()-p2.getY(),p2.getX()-p1.getX(),p1.getX()*(p2.getY()-p1.getY()) - p1.getY()*(p2.getX()-p1.getX())};
		}
	}
	
	/**
	 * Full 3D Euclidean distance, Z included.
	 */
	public static double distPoint2Point(Point punto1, Point punto2) {
		
		double deltaX = punto2.getX() - punto1.getX();
		double deltaY = punto2.getY() - punto1.getY();
		double deltaZ = punto2.getZ() - punto1.getZ();
		
		Vector vec = new Vector(deltaX, deltaY, deltaZ);
		
		return vec.getModulo();
	}
	
	public static double distPoint2Line(Point point, Point lineP1, Point lineP2) {
		// Devuelve el modulo del vector perpendicular unido a la recta

		Vector vec1 =  new Vector(lineP2.getX() - lineP1.getX(), lineP2.getY() - lineP1.getY() , lineP2.getZ() - lineP1.getZ());
		Vector vec2 =  new Vector(point.getX()  - lineP1.getX(), point.getY()  - lineP1.getY() , point.getZ()  - lineP1.getZ());

		// The length of the cross product is the parallelogram area; dividing by the base length
		// gives the height. The two line points must differ, since vec1's length is the divisor.
		return VectorUtils.productoVectorial(vec2, vec1).getModulo() / vec1.getModulo();

	}
	
	public static double distPoint2Segment(Point point, Point segmentP1, Point segmentP2) { 		// Devuelve el modulo del vector que une el punto con el segmento	
		Vector vecSegment =  new Vector(segmentP2.getX() - segmentP1.getX(), segmentP2.getY() - segmentP1.getY() , segmentP2.getZ() - segmentP1.getZ());
		Vector vec1 =  new Vector(point.getX()  - segmentP1.getX(), point.getY()  - segmentP1.getY() , point.getZ()  - segmentP1.getZ());
		Vector vec2 =  new Vector(point.getX()  - segmentP2.getX(), point.getY()  - segmentP2.getY() , point.getZ()  - segmentP2.getZ());
		// A point on either endpoint returns 0 at once, before any angle is taken against a
		// zero-length vector.
		if (vec1.getModulo() < Utils.TOLERANCIA || vec2.getModulo() < Utils.TOLERANCIA){
			return 0.0;
		}
		double ang1 = VectorUtils.anguloEntreVectores(vecSegment, vec1);
		double ang2 = VectorUtils.anguloEntreVectores(vecSegment, vec2);
		
		// If both endpoint vectors make an angle above a right angle with the segment, or both
		// below, the perpendicular foot falls outside the segment, and the nearest point is an
		// endpoint. Exactly PI/2 falls through to the line distance.
		if ((Math.abs(ang1) > Math.PI/2 && Math.abs(ang2) > Math.PI/2) || (Math.abs(ang1) < Math.PI/2 && Math.abs(ang2) < Math.PI/2)){
			return Math.min(distPoint2Point(point, segmentP1), distPoint2Point(point, segmentP2));
		}
		
		return distPoint2Line(point, segmentP1, segmentP2);
	}




	/**
	 * "On the segment" means within TOLERANCIA (0.01) of it, so nearly collinear points also
	 * count.
	 */
	public static boolean pointInSegment(Point point, Point segmentP1, Point segmentP2) {
		// El punto es colineal y está entre los puntos del segmento?
		if (distPoint2Segment(point, segmentP1, segmentP2) < Utils.TOLERANCIA){
			return true;
		}
		return false;
	}
	
	public static double distSegment2Segment(Point p11, Point p12, Point p21, Point p22) {
		// Devuelve la distancia más corta entre 2 segmentos. 0.0 si se tocan o cruzan
		// Calcula la intersección entre las 2 rectas 

		Point interseccion = puntoInterseccionLineas2D(p11, p12, p21, p22);
		
		// Cases A and C use the same formula: segments that do not cross reach their shortest
		// distance at an endpoint, so the four endpoint-to-segment distances cover it. The
		// crossing test uses the XY intersection, at the Z of p11, with a tolerance on both
		// segments.
		if (interseccion != null) {
			interseccion.setZ(p11.getZ());
		}
		if (interseccion == null) {
			// Líneas paralelas (caso A)
			
			return Math.min(Math.min(distPoint2Segment(p11, p21, p22), distPoint2Segment(p12, p21, p22)), Math.min(distPoint2Segment(p21, p11, p12), distPoint2Segment(p22, p11, p12)));
			
		} else if (distPoint2Segment(interseccion, p11, p12) < Utils.TOLERANCIA && distPoint2Segment(interseccion, p21, p22) < Utils.TOLERANCIA){
			// Se tocan/cruzan (caso B)
			
			return 0.0;
		} else {
			// No se tocan/cruzan (caso C)
			
			return Math.min(Math.min(distPoint2Segment(p11, p21, p22), distPoint2Segment(p12, p21, p22)), Math.min(distPoint2Segment(p21, p11, p12), distPoint2Segment(p22, p11, p12)));
		}
	}
	
	public static Point puntoMasCercanoRecta(Point p, Point p1, Point p2) {
		// Calcula el punto más cercano al punto "p" en la recta definida por p1 y p2 
		if (distPoint2Line(p, p1, p2) == 0.0) {
			return p;
		}
		Point[] triangulo = {p,p1,p2};
		// In the triangle {p, p1, p2}: resTg[0] is |p1p2|, resTg[2] is |p p1|, and resTg[4] is the
		// angle at p1. k is the signed projection of p1->p on the line and is negative when the
		// foot is behind p1. Example: p=(1,1), p1=(0,0), p2=(2,0) gives k = sqrt(2)*cos(45°) = 1,
		// so the point is (1,0).
		double[] resTg = PolygonUtils.resuelveTriangulo(triangulo);
		double k = resTg[2] * Math.cos(resTg[4]); // c cos(B)
		double[] v = {p2.getX() - p1.getX(), p2.getY() - p1.getY(), 0.0};
		Point punto = new Point(p1.getX() + k*v[0]/resTg[0], p1.getY() + k*v[1]/resTg[0] , 0.0);
		return punto;
	}
	
	public static double longitudComunSegmentos2D(Point p11, Point p12, Point p21, Point p22) {
		// Longitud del tramo común entre dos segmentos paralelos y superpuestos
		double[] distComunes = new double[4]; 
		int numInternos = 0;
		Vector v1 = new Vector(p12.getX() - p11.getX(), p12.getY() - p11.getY() , 0.0);
		Vector v2 = new Vector(p22.getX() - p21.getX(), p22.getY() - p21.getY() , 0.0);
		// Both vectors are normalized, so the cross product length below is the sine of the angle
		// between them, independent of segment length.
		v1.normalizar();
		v2.normalizar();
		if (VectorUtils.productoVectorial(v1, v2).getModulo() < Utils.TOLERANCIA) {
			// Son paralelas
			if (!(distSegment2Segment(p11, p12, p21, p22) <= Utils.TOLERANCIA)) {
				// Los segmentos no se tocan
				return 0.0;
			}
			// The sign says whether the segments run the same way or opposite ways, which decides
			// which endpoint of the other segment bounds the overlap.
			double prodEscalar = VectorUtils.productoEscalar(v1, v2);
			
			// p11 colinear y dentro del p21-p22?
			Point punto11 = puntoMasCercanoRecta(p11, p21, p22);
			// Each entry is the overlap measured from this endpoint to the bounding end of the
			// other segment, capped at the endpoint's own segment length.
			if (distPoint2Segment(punto11, p21, p22) < Utils.TOLERANCIA) {
				numInternos ++;
				if (prodEscalar > 0.0){
					distComunes[0] = Math.min(distPoint2Point(punto11, p22), distPoint2Point(p11, p12));
				} else {
					distComunes[0] = Math.min(distPoint2Point(punto11, p21), distPoint2Point(p11, p12));
				}
			}
			// p12 colinear y dentro del p21-p22?
			Point punto12 = puntoMasCercanoRecta(p12, p21, p22);
			if (distPoint2Segment(punto12, p21, p22) < Utils.TOLERANCIA) {
				numInternos ++;
				if (prodEscalar > 0.0){
					distComunes[1] = Math.min(distPoint2Point(punto12, p21), distPoint2Point(p11, p12));
				} else {
					distComunes[1] = Math.min(distPoint2Point(punto12, p22), distPoint2Point(p11, p12));
				}
			}
			// p21 colinear y dentro del p11-p12?
			Point punto21 = puntoMasCercanoRecta(p21, p11, p12);
			if (distPoint2Segment(punto21, p11, p12) < Utils.TOLERANCIA) {
				numInternos ++;
				if (prodEscalar > 0.0){
					distComunes[2] = Math.min(distPoint2Point(punto21, p12), distPoint2Point(p21, p22));
				} else {
					distComunes[2] = Math.min(distPoint2Point(punto21, p11), distPoint2Point(p21, p22));
				}
			}
			// p22 colinear y dentro del p11-p12?
			Point punto22 = puntoMasCercanoRecta(p22, p11, p12);
			if (distPoint2Segment(punto22, p11, p12) < Utils.TOLERANCIA) {
				numInternos ++;
				if (prodEscalar > 0.0){
					distComunes[3] = Math.min(distPoint2Point(punto22, p11), distPoint2Point(p21, p22));
				} else {
					distComunes[3] = Math.min(distPoint2Point(punto22, p12), distPoint2Point(p21, p22));
				}
			}
		}
		// Overlap needs at least two endpoints inside the other segment. Non-parallel input leaves
		// numInternos at 0. Example: (0,0)-(4,0) and (2,0)-(6,0) give entries [1] and [2] of 2
		// each, so the result is 2.
		if (numInternos > 1){
			return Math.max(Math.max(distComunes[0], distComunes[1]),Math.max(distComunes[2], distComunes[3])); 
		} else {
			return 0.0;
		}
	}
}
