package com.lanvetro;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Clase para obtener un mensaje cuando se ha concluido la carga de
 * Android, en dicho mensaje se inicia el servicio
 */
public class Arrancainicio extends BroadcastReceiver {

	/**
	 * Reads the stored flags before starting Servicio so they are loaded in this process;
	 * startService returns null when no such service could be started.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Se inicia el servicio al recibir el mensaje
		Configuracion.leeConfig(context);

		Intent intencionServicio = new Intent(context, Servicio.class);

		// si so es nulo no se ha levantado el servicio
		ComponentName so = context.startService(intencionServicio);

		if (so == null) {

			Log.v("DEBUG", "No se ha podido iniciar el servicio");

		} else {

			Log.v("DEBUG", "Servicio iniciado correctamente");

		}
	}

}
