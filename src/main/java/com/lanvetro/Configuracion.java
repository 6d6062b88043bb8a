/*
 * Holds the three settings flags as shared static fields and stores them, along with the last
 * earthquake record, in private app files. config.dat keeps the flags as one line of three digits,
 * and us.dat keeps one Sismo as eight fields joined by "!". Each reader parses what its matching
 * writer produced. Other screens read and change r0, r1 and r2 directly and call escribeConfig to
 * persist them.
 */
package com.lanvetro;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Configuracion {


	static boolean r0 = true;
	static boolean r1 = false;
	static boolean r2 = false;

	static Sismo LeeUltimoSismo(Context context) {
		InputStreamReader archivo = null;

		Sismo sismo = null;

		try {
			archivo = new InputStreamReader(context.openFileInput("us.dat"));
			BufferedReader br = new BufferedReader(archivo);

			String linea = br.readLine();
			br.close();

			// The parts must come back in the order escribeUltimoSismo writes them. A missing
			// file, an empty file or fewer than eight parts throws, and the method then returns
			// null.
			String partes[] = linea.split("!");

			sismo = new Sismo(partes[0], partes[1], partes[2], partes[3],
					partes[4], partes[5], partes[6], partes[7]);
			
			
			System.out.println("Si existe ultimo sismo " + partes[0] + " "
					+ partes[1] + " " + partes[2]);

		} catch (Exception e) {

			System.out.println("No existe ultimo sismo");

		}

		return sismo;
	}

	static void leeConfig(Context context) {

		InputStreamReader archivo = null;

		try {
			archivo = new InputStreamReader(context.openFileInput("config.dat"));
			BufferedReader br = new BufferedReader(archivo);
			String linea;

			linea = br.readLine();
			br.close();

			String valor;

			// Each of the first three characters is one flag, true only when it is "1". For
			// example, the line "100" gives r0 true and r1 and r2 false. A line shorter than three
			// characters throws and goes to the catch.
			valor = linea.substring(0, 1);
			r0 = valor.equals("1") ? true : false;

			valor = linea.substring(1, 2);
			r1 = valor.equals("1") ? true : false;

			valor = linea.substring(2, 3);
			r2 = valor.equals("1") ? true : false;



			System.out.println("configuracion leida");

		} catch (Exception e) {
			
			System.out.println("no se pudo leer");

			// Si no se pudo leer se crea el archivo con los valores actuales; si tampoco se
			// pudo crear, se quedan los valores actuales
			if (escribeConfig(context))
				leeConfig(context);
		}
	}

	static void escribeUltimoSismo(Context context, Sismo sismo) {

		try {
			OutputStreamWriter outSWMensaje = null;
			String mensaje;
			outSWMensaje = new OutputStreamWriter(context.openFileOutput(
					"us.dat", Context.MODE_PRIVATE));

			mensaje = sismo.magnitud + "!" + sismo.localizacion + "!"
					+ sismo.estado + "!" + sismo.fecha + "!" + sismo.hora + "!"
					+ sismo.latitud + "!" + sismo.longitud + "!"
					+ sismo.profundidad;

			outSWMensaje.write(mensaje);
			outSWMensaje.close();

		} catch (Exception e) {

			System.out.println("No se pudo guardar ultimo sismo");

		}

	}

	static boolean escribeConfig(Context context) {

		int i0, i1, i2;

		i0 = r0 ? 1 : 0;
		i1 = r1 ? 1 : 0;
		i2 = r2 ? 1 : 0;

		if (r2 == false)
			ActualizaRegistros.cs = ActualizaRegistros.SEGUNDOS;

		try {
			OutputStreamWriter outSWMensaje = null;
			String mensaje;
			outSWMensaje = new OutputStreamWriter(context.openFileOutput(
					"config.dat", Context.MODE_PRIVATE));

			mensaje = "" + i0 + i1 + i2;

			outSWMensaje.write(mensaje);
			outSWMensaje.close();

		} catch (Exception e) {

			System.out.println("No se pudo crear");

			e.printStackTrace();
			return false;
		}
		return true;

	}

}
