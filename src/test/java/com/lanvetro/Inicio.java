package com.lanvetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetro.stubs.ServidorRss;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * El arranque de la aplicacion, con Robolectric en el papel del telefono; no es una prueba y
 * surefire no lo toma solo: mvn -q test -Dtest=Inicio [-Dcatalogo=archivo]
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void arranca() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The default path is relative to the working directory. ServidorRss sets the proxy, so
		// the app's fixed URL reaches the local catalogue.
		ServidorRss.inicia(new File(System.getProperty("catalogo", "stubs/catalogo.txt")));

		// el lanzador abre Principal y Android corre el Servicio que Principal pide
		Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
		// Robolectric only records the startService from Principal, so the service is built by
		// hand from that recorded intent.
		Robolectric.buildService(Servicio.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Once the thread is sleeping again, the first download and its notice are done.
		SismosTest.espera(() -> ActualizaRegistros.sismos.size() > 0
				&& SismosTest.hilo().getState() == Thread.State.TIMED_WAITING);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notificacion : shadowOf(nm).getAllNotifications()) {
			System.out.println("== Notificacion: " + notificacion.tickerText + " | "
					+ notificacion.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
					+ notificacion.extras.getCharSequence(Notification.EXTRA_TEXT));
		}

		// el primer boton del menu abre la lista
		principal.findViewById(R.id.ib1).performClick();
		// performClick only records the intent, so the list is built from it.
		Ac_lista lista = Robolectric.buildActivity(Ac_lista.class, shadowOf(app).getNextStartedActivity()).setup().get();
		LinearLayout renglones = (LinearLayout) lista.findViewById(R.id.llinfo);
		// The rows can arrive later, and espera idles the main looper while it polls.
		SismosTest.espera(() -> renglones.getChildCount() == ActualizaRegistros.sismos.size());

		System.out.println("== Sismos: " + renglones.getChildCount());
		for (int n = 0; n < renglones.getChildCount(); n++) {
			Item item = (Item) renglones.getChildAt(n);
			System.out.println("== " + ((TextView) item.getChildAt(1)).getText() + " | "
					+ ((TextView) item.getChildAt(2)).getText() + " | " + item.sismo.localizacion
					+ " | " + item.sismo.fecha + " " + item.sismo.hora);
		}
	}
}
