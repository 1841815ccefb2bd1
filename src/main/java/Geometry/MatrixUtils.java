/*
 * Computes determinants by cofactor expansion down the first column, using reduceMatriz to write
 * each minor into a reusable array, and multiplies matrices. The recursion stops at a 1x1 matrix
 * and returns its single entry.
 */
package Geometry;

public class MatrixUtils {
	
	public static Double determinanteMatriz(double[][] matriz) {
		// Debe ser cuadrada
		double determinante = 0.0;
		if (matriz.length != matriz[0].length) return null; 
		if (matriz.length == 1) return matriz[0][0]; 
		
		double matReducida[][] = new double[matriz.length -1][matriz.length -1];
		for (int h=0; h<matriz.length;h++){
			// A row whose first entry is zero adds nothing to the expansion, so its minor is
			// skipped.
			if (matriz[h][0] != 0.0) {
				matReducida = reduceMatriz(matriz, matReducida, h, 0);
				if (matReducida != null){
					// Even rows add and odd rows subtract. For [[1,2],[3,4]] this gives 1*4 - 3*2
					// = -2.
					if ((h % 2) == 0) determinante = determinante + determinanteMatriz(matReducida) * matriz[h][0];
					if ((h % 2) == 1) determinante = determinante - determinanteMatriz(matReducida) * matriz[h][0];
				}
			}
		}

		return determinante;

	}
	
	/**
	 * matOut must be at least (n-1)x(n-1). It is filled row by row, skipping row r and column c,
	 * and then returned.
	 */
	public static double[][] reduceMatriz(double[][] matIn, double[][] matOut, int r, int c) {
		// Obtiene la matriz menor resultante de quitar fila r y columna c

		if (matIn.length != matIn[0].length) return null; // debe ser cuadrada
		if (matIn.length == 1) return null; 

		int j = 0;
		for(int h=0; h<matIn.length; h++){
			if (h != r) {
				int k = 0;
				for(int i=0; i<matIn.length; i++){
					if (i != c) {
						matOut[j][k] = matIn[h][i];
						k++;
					}
				}
				j++;
			}
		}
		return matOut;
	}
	
	public static double[][] productoMatrices(double[][] mat1, double[][] mat2){
		double[][] producto = null;
		producto = new double[mat1.length][mat2[0].length];
		for (int i=0; i<mat1.length; i++){
			for (int j=0; j<mat2[0].length; j++){
				producto[i][j] = 0;
				for (int k=0; k<mat1[0].length; k++){
					producto[i][j] = producto[i][j] + mat1[i][k] * mat2[k][j];
				}
			}
		}
		return producto;
	}
}
