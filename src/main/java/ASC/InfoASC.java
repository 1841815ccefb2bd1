/*
 * Holds one ASC grid's file name and its bounding box as lower-left and upper-right corner points
 * plus a Path2D outline; ObtenerBBDeFicherosASC fills the name and corners before writing them
 * out.
 */
package ASC;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class InfoASC {
		private String nombreFichero;
		private Point2D.Double BBIzquierdaAbajo;
		/**
		 * Lower-left corner plus ncols·cellsize in x and nrows·cellsize in y.
		 */
		private Point2D.Double BBDerechaArriba;
		private Path2D.Double pathBB;
		
		public String getNombreFichero() {
			return nombreFichero;
		}
		public void setNombreFichero(String nombreFichero) {
			this.nombreFichero = nombreFichero;
		}
		public Point2D.Double getBBIzquierdaAbajo() {
			return BBIzquierdaAbajo;
		}
		public void setBBIzquierdaAbajo(Point2D.Double bBIzquierdaAbajo) {
			this.BBIzquierdaAbajo = bBIzquierdaAbajo;
		}
		public Point2D.Double getBBDerechaArriba() {
			return BBDerechaArriba;
		}
		public void setBBDerechaArriba(Point2D.Double bBDerechaArriba) {
			this.BBDerechaArriba = bBDerechaArriba;
		}
		public Path2D.Double getPathBB() {
			return pathBB;
		}
		public void setPathBB(Path2D.Double pathBB) {
			this.pathBB = pathBB;
		}
}
