/*
 * Posts the app's single status-bar alert, which opens Ac_lista when tapped. The manager is kept
 * in the static nm so that cancel() and Ac_lista.onResume can clear the alert later.
 */
package com.lanvetro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Notificacion {
	private static final int ID_NOTIFICACION_CREAR = 1;

	static NotificationManager nm;

	public static void cancel() {
		if (nm != null) {
			nm.cancelAll();
		}
	}

	public Notificacion(Context context, String tickerText, String contentTitle,
			String contentText) {

		cancel();

		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notificacion = new Notification(R.drawable.ic_launcher,
				tickerText, System.currentTimeMillis());

		// Al pulsar la notificación se abre la lista de sismos
		PendingIntent intencionPendiente = PendingIntent.getActivity(context,
				0, new Intent(context, Ac_lista.class), 0);

		// Se asignan el titulo (contentTitle) y el mensaje (contentText)

		notificacion.setLatestEventInfo(context, contentTitle, contentText,
				intencionPendiente);

		notificacion.defaults |= Notification.DEFAULT_SOUND;

		// Because the id is fixed at 1, each new alert takes the place of the one before it.
		nm.notify(ID_NOTIFICACION_CREAR, notificacion);
	}
}
