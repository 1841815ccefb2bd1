package sylenix.logger;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Log of a run: each message is appended as one line, with the time, to the file given on
 * construction.
 */
public class Logueador {

	private static String rutaFichero;

	public Logueador(String rutaFichero) {
		Logueador.rutaFichero = rutaFichero;
	}

	public static void EscribirMensaje(String mensaje) {
		Escribir("INFO", mensaje);
	}

	public static void EscribirError(String mensaje) {
		Escribir("ERROR", mensaje);
	}

	private static void Escribir(String tipo, String mensaje) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try (PrintWriter writer = new PrintWriter(new FileWriter(rutaFichero, true))) {
			writer.println(sdf.format(Calendar.getInstance().getTime()) + " " + tipo + ": " + mensaje);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
