/*
 * Unit tests for the Geometry package: vector length, normalising, plane angles and quarter turns,
 * the cross product and angle between vectors, line crossings and line equations, point, line and
 * segment distances, the shared length of collinear segments, polygon area, orientation, holes and
 * normal, polyline length, triangle solving, matrix determinant and product, rounding and angle
 * conversion. Small helpers build points at Z = 0 and compare coordinate triples within EPS. Each
 * test builds its own inputs, so the tests share no state.
 */
package Geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GeometryTest {

	/**
	 * Absolute tolerance for the comparisons that use it; the real-world coordinates in the
	 * shared-length test use a looser 1e-4 instead.
	 */
	private static final double EPS = 1e-9;

	/**
	 * Builds a point in the Z = 0 plane, where the 2D line and polygon methods are exercised.
	 */
	private static Point p(double x, double y) {
		return new Point(x, y, 0);
	}

	/**
	 * Compares a coordinate triple from one of the xyz overloads with the expected X, Y and Z,
	 * each to within EPS.
	 */
	private static void assertXYZ(double x, double y, double z, double[] valor) {
		assertArrayEquals(new double[] {x, y, z}, valor, EPS);
	}

	private static double[] xyz(Vector v) {
		return new double[] {v.getX(), v.getY(), v.getZ()};
	}

	private static double[] xyz(Point q) {
		return new double[] {q.getX(), q.getY(), q.getZ()};
	}

	@Test
	public void vector() {
		// A 3-4-5 triangle: the length is sqrt(9 + 16) = 5, and normalising divides each component
		// by 5, giving (0.6, 0.8, 0) of length 1.
		Vector v = new Vector(3, 4, 0);
		assertEquals(5, v.getModulo(), EPS);
		v.normalizar();
		assertXYZ(0.6, 0.8, 0, xyz(v));
		assertEquals(1, v.getModulo(), EPS);

		// One angle a quadrant, and each plane
		assertEquals(Math.PI / 4, new Vector(1, 1, 0).getAnguloXY(), EPS);
		// The expected angles stay between -PI and PI: (-1, 1) lies in the second quadrant at
		// 3PI/4, and (-1, -1) is expected at -3PI/4 rather than 5PI/4.
		assertEquals(3 * Math.PI / 4, new Vector(-1, 1, 0).getAnguloXY(), EPS);
		assertEquals(-3 * Math.PI / 4, new Vector(-1, -1, 0).getAnguloXY(), EPS);
		assertEquals(-Math.PI / 4, new Vector(1, -1, 0).getAnguloXY(), EPS);
		assertEquals(-Math.PI / 2, new Vector(0, -1, 0).getAnguloXY(), EPS);
		// In the YZ plane Y is the first axis: (y, z) = (-1, 1) gives 3PI/4.
		assertEquals(3 * Math.PI / 4, new Vector(0, -1, 1).getAnguloYZ(), EPS);
		assertEquals(-3 * Math.PI / 4, new Vector(-1, 0, -1).getAnguloZX(), EPS);

		// A quarter turn in each plane
		Vector r = new Vector(1, 0, 0);
		// The second argument picks the plane: 1 turns X toward Y, 2 turns Y toward Z and 3 turns
		// Z back toward X, each by PI/2, so three quarter turns bring (1, 0, 0) back to itself.
		r.girar(Math.PI / 2, 1);
		assertXYZ(0, 1, 0, xyz(r));
		r.girar(Math.PI / 2, 2);
		assertXYZ(0, 0, 1, xyz(r));
		r.girar(Math.PI / 2, 3);
		assertXYZ(1, 0, 0, xyz(r));

		// X cross Y traced through the formula: (0·0 − 0·1, 0·0 − 1·0, 1·1 − 0·0) = (0, 0, 1).
		assertXYZ(0, 0, 1, xyz(VectorUtils.productoVectorial(new Vector(1, 0, 0), new Vector(0, 1, 0))));
		// Opposite vectors of different lengths: the cosine is (2·−1) / (2·1) = −1, and acos(−1) =
		// PI.
		assertEquals(Math.PI, VectorUtils.anguloEntreVectores(new Vector(2, 0, 0), new Vector(-1, 0, 0)), EPS);
	}

	@Test
	public void interseccionYEcuacionDeRectas() {
		// The diagonals of the unit square meet at its centre, (0.5, 0.5).
		assertXYZ(0.5, 0.5, 0, xyz(LineUtils.puntoInterseccionLineas2D(p(0, 0), p(1, 1), p(0, 1), p(1, 0))));
		// A horizontal first line takes X from the second
		assertXYZ(2, 2, 0, xyz(LineUtils.puntoInterseccionLineas2D(p(0, 2), p(4, 2), p(1, 0), p(3, 4))));
		// Parallel lines y = 0 and y = 1 never meet, so null is expected instead of a point.
		assertNull(LineUtils.puntoInterseccionLineas2D(p(0, 0), p(1, 0), p(0, 1), p(2, 1)));
		assertArrayEquals(new double[] {0, 2, 0}, LineUtils.ecuacionRecta2D(p(0, 0), p(2, 0)), EPS);
		// Two points with equal X and Y but different Z give no line in the plane, so null is
		// expected.
		assertNull(LineUtils.ecuacionRecta2D(p(1, 1), new Point(1, 1, 5)));
	}

	@Test
	public void distancias() {
		// The distance uses all three coordinates: sqrt(1 + 4 + 4) = 3.
		assertEquals(3, LineUtils.distPoint2Point(new Point(0, 0, 0), new Point(1, 2, 2)), EPS);
		// The line through (0,0) and (2,0) is unbounded, so (5, 1) is 1 away even though it lies
		// past the end at (2, 0).
		assertEquals(1, LineUtils.distPoint2Line(p(5, 1), p(0, 0), p(2, 0)), EPS);
		// Beyond either end the nearest point is that end
		assertEquals(Math.sqrt(10), LineUtils.distPoint2Segment(p(5, 1), p(0, 0), p(2, 0)), EPS);
		// (5, 1) is sqrt(3² + 1²) from the end (2, 0), and (−1, 1) is sqrt(1² + 1²) from the end
		// (0, 0).
		assertEquals(Math.sqrt(2), LineUtils.distPoint2Segment(p(-1, 1), p(0, 0), p(2, 0)), EPS);
		// Above the middle of the segment the foot of the perpendicular lies inside it, so the
		// distance is just the height, 1.
		assertEquals(1, LineUtils.distPoint2Segment(p(1, 1), p(0, 0), p(2, 0)), EPS);
		// A point 0.005 off the segment still counts as on it, so some tolerance is allowed; (3,
		// 0) lies on the line but past the end and fails.
		assertTrue(LineUtils.pointInSegment(p(1, 0.005), p(0, 0), p(2, 0)));
		assertFalse(LineUtils.pointInSegment(p(3, 0), p(0, 0), p(2, 0)));
		// Crossing (also at one height Z), parallel, and apart
		assertEquals(0, LineUtils.distSegment2Segment(p(0, 0), p(2, 2), p(0, 2), p(2, 0)), EPS);
		// The same crossing raised to Z = 5 must still give 0.
		assertEquals(0, LineUtils.distSegment2Segment(new Point(0, 0, 5), new Point(2, 2, 5), new Point(0, 2, 5), new Point(2, 0, 5)), EPS);
		assertEquals(1, LineUtils.distSegment2Segment(p(0, 0), p(2, 0), p(0, 1), p(2, 1)), EPS);
		// (3, −1)–(3, 1) is vertical at x = 3, and the closest approach is from the end (1, 0), 2
		// away.
		assertEquals(2, LineUtils.distSegment2Segment(p(0, 0), p(1, 0), p(3, -1), p(3, 1)), EPS);
		// The foot of the perpendicular, ahead of and behind the first point
		assertXYZ(1, 0, 0, xyz(LineUtils.puntoMasCercanoRecta(p(1, 1), p(0, 0), p(2, 0))));
		// The whole line is used: the foot of (−1, 1) is (−1, 0), which lies outside the segment
		// from (0,0) to (2,0).
		assertXYZ(-1, 0, 0, xyz(LineUtils.puntoMasCercanoRecta(p(-1, 1), p(0, 0), p(2, 0))));
	}

	@Test
	public void longitudComunDeSegmentos() {
		// [0,4] and [2,6] on the X axis overlap over [2,4], a length of 2.
		assertEquals(2, LineUtils.longitudComunSegmentos2D(p(0, 0), p(4, 0), p(2, 0), p(6, 0)), EPS);
		// Reversing the second segment's ends must not change the overlap.
		assertEquals(2, LineUtils.longitudComunSegmentos2D(p(0, 0), p(4, 0), p(6, 0), p(2, 0)), EPS);
		// A segment lying inside the other contributes its own length, 4 − 2 = 2, even with its
		// ends reversed.
		assertEquals(2, LineUtils.longitudComunSegmentos2D(p(0, 0), p(10, 0), p(4, 0), p(2, 0)), EPS);
		// On the line y = x, [1,4] lies inside [0,5], 3 units along each axis, so the length is
		// 3·sqrt(2); the test divides out sqrt(2).
		assertEquals(3, LineUtils.longitudComunSegmentos2D(p(1, 1), p(4, 4), p(5, 5), p(0, 0)) / Math.sqrt(2), EPS);
		// A diagonal wall whose ends lie on the other line only up to rounding
		assertEquals(11.9456, LineUtils.longitudComunSegmentos2D(p(440000.37, 4474000.11), p(440013.71, 4474019.93), p(440020.38, 4474029.84), p(440007.04, 4474010.02)), 1e-4);
		// Touching at an end, apart on one line, parallel apart, and crossing
		assertEquals(0, LineUtils.longitudComunSegmentos2D(p(0, 0), p(4, 0), p(4, 0), p(6, 0)), EPS);
		assertEquals(0, LineUtils.longitudComunSegmentos2D(p(0, 0), p(1, 0), p(3, 0), p(5, 0)), EPS);
		assertEquals(0, LineUtils.longitudComunSegmentos2D(p(0, 0), p(4, 0), p(0, 1), p(4, 1)), EPS);
		assertEquals(0, LineUtils.longitudComunSegmentos2D(p(0, 0), p(4, 0), p(2, -1), p(2, 1)), EPS);
	}

	@Test
	public void poligonoYPolilinea() {
		ArrayList<Point> cuadrado = new ArrayList<Point>(Arrays.asList(p(0, 0), p(4, 0), p(4, 4), p(0, 4)));
		ArrayList<ArrayList<Point>> huecos = new ArrayList<ArrayList<Point>>();
		huecos.add(new ArrayList<Point>(Arrays.asList(p(1, 1), p(1, 2), p(2, 2), p(2, 1))));
		Polygon poligono = new Polygon(cuadrado, huecos);
		// The 4×4 outer square gives a total area of 16; listed counter-clockwise, it is positive,
		// and isGiroHorario is false.
		assertEquals(16, poligono.getTotalArea(), EPS);
		assertFalse(poligono.isGiroHorario());
		// The hole (1,1)–(2,2) is listed clockwise, opposite to the ring, and still takes away its
		// 1: 16 − 1 = 15.
		assertEquals(15, poligono.getNetArea(), EPS);
		// Only the ring counts toward the perimeter: 4 sides of 4 = 16, without the hole's 4.
		assertEquals(16, poligono.getOuterPerimeter(), EPS);
		assertXYZ(0, 0, 1, xyz(poligono.getNormalVector()));

		ArrayList<Point> horario = new ArrayList<Point>(cuadrado);
		java.util.Collections.reverse(horario);
		Polygon poligonoHorario = new Polygon(horario, null);
		// The reversed ring gives a signed area of −16, clockwise orientation and the normal (0,
		// 0, −1); null holes are accepted.
		assertEquals(-16, poligonoHorario.getTotalArea(), EPS);
		assertTrue(poligonoHorario.isGiroHorario());
		assertXYZ(0, 0, -1, xyz(poligonoHorario.getNormalVector()));
		// The hole makes a clockwise net area smaller in size too
		assertEquals(-15, new Polygon(horario, huecos).getNetArea(), EPS);

		// An L whose first three points turn the other way from the ring: the normal follows the ring
		Polygon ele = new Polygon(new ArrayList<Point>(Arrays.asList(p(2, 1), p(1, 1), p(1, 2), p(0, 2), p(0, 0), p(2, 0))), null);
		// The L is the 2×2 square less the unit square (1,1)–(2,2): 4 − 1 = 3.
		assertEquals(3, ele.getTotalArea(), EPS);
		assertXYZ(0, 0, 1, xyz(ele.getNormalVector()));

		// Segment lengths add up: 5 for the 3-4-5 step in XY, plus 12 straight up in Z, gives 17.
		assertEquals(17, new Polyline(new Point[] {new Point(0, 0, 0), new Point(3, 4, 0), new Point(3, 4, 12)}).getLength(), EPS);
	}

	@Test
	public void trianguloMatricesYUtils() {
		// Side i lies opposite vertex i, and angle i is taken at vertex i: the hypotenuse 5 faces
		// the right angle at (0,0), and side 3 faces the angle atan2(3, 4) at (4,0).
		double[] triangulo = PolygonUtils.resuelveTriangulo(new Point[] {p(0, 0), p(4, 0), p(0, 3)});
		assertArrayEquals(new double[] {5, 3, 4, Math.PI / 2, Math.atan2(3, 4), Math.atan2(4, 3)}, triangulo, EPS);

		// Expansion along the first row: 2·(3·2 − 2·1) − 0 + 1·(1·1 − 3·1) = 8 − 2 = 6.
		assertEquals(6, MatrixUtils.determinanteMatriz(new double[][] {{2, 0, 1}, {1, 3, 2}, {1, 1, 2}}), EPS);
		// The row swap of the identity: 0·0 − 1·1 = −1.
		assertEquals(-1, MatrixUtils.determinanteMatriz(new double[][] {{0, 1}, {1, 0}}), EPS);
		// A 1×2 matrix is not square, so null is expected; the return type must therefore be a
		// reference type and not a primitive.
		assertNull(MatrixUtils.determinanteMatriz(new double[][] {{1, 2}}));
		// Multiplying by the swap matrix on the right exchanges the columns: (1, 2) becomes (2,
		// 1), and (3, 4) becomes (4, 3).
		double[][] producto = MatrixUtils.productoMatrices(new double[][] {{1, 2}, {3, 4}}, new double[][] {{0, 1}, {1, 0}});
		assertArrayEquals(new double[] {2, 1}, producto[0], EPS);
		assertArrayEquals(new double[] {4, 3}, producto[1], EPS);

		// Rounds to two decimals: 3.14159 becomes 3.14.
		assertEquals(3.14, Utils.redondear(3.14159, 2), EPS);
		assertEquals(-Math.PI / 2, Utils.anguloCartesiano2Azimut(0), EPS);
		assertEquals(Math.PI / 2, Utils.anguloCartesiano2Azimut(Math.PI), EPS);
	}
}
