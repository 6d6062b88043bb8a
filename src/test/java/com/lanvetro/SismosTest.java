/*
 * Robolectric tests of the quake cycle, from the feed to the screens. ServidorRss serves a feed
 * built from a temporary catalogue file and is set as the HTTP proxy, so ActualizaRegistros
 * downloads from it. The catalogue is rewritten between downloads, and descarga() forces one
 * download and waits for it. The tests cover parsing, a failed download, notifying once and
 * according to the settings, the list rows and their time labels, the detail and map screens, and
 * the error dialog. Static state is reset in @Before, and the download thread is stopped in
 * @After.
 */
package com.lanvetro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetro.stubs.ServidorRss;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class SismosTest {

	Application app = RuntimeEnvironment.getApplication();
	File catalogo;
	ServidorRss rss;

	@Before
	public void inicia() throws Exception {
		Configuracion.r0 = true;
		Configuracion.r1 = false;
		Configuracion.r2 = false;
		// sismos, cs and the flags are static, so each test resets them; with cs at SEGUNDOS the
		// thread downloads on its first loop.
		ActualizaRegistros.sismos = new Vector();
		ActualizaRegistros.cs = ActualizaRegistros.SEGUNDOS;
		// The file starts out empty. The server reads it again on every request, so a test changes
		// the feed just by rewriting it.
		catalogo = File.createTempFile("catalogo", ".txt");
		rss = ServidorRss.inicia(catalogo);
	}

	@After
	public void termina() throws Exception {
		// The loop only ends when sleep is interrupted. If the interrupt lands during a download,
		// the flag stays set and the next sleep throws at once. Joining keeps one test's thread
		// from downloading into the next test.
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			if (hilo instanceof ActualizaRegistros) {
				hilo.interrupt();
				hilo.join(5000);
			}
		}
		rss.detiene();
	}

	/** Fecha y hora de la Ciudad de Mexico de hace tantos minutos y medio. */
	static String hace(long minutos) {
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formato.setTimeZone(TimeZone.getTimeZone("America/Mexico_City"));
		// The extra 30 s centres the time inside its minute, so whole minutes come out exact.
		// hace(80) is 80.5 min ago, and (now - t) / 60000 gives 80 as long as fewer than 30 s pass
		// before the label is computed.
		return formato.format(new Date(System.currentTimeMillis() - minutos * 60000 - 30000));
	}

	void catalogo(String... lineas) throws Exception {
		Files.write(catalogo.toPath(), Arrays.asList(lineas));
	}

	static void espera(BooleanSupplier condicion) throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 s, idling the main looper each time so posted
		// UI work runs. The final assert fails if the condition never held.
		for (int n = 0; n < 300 && !condicion.getAsBoolean(); n++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condicion.getAsBoolean());
	}

	/** Pide una descarga (la primera inicia el Servicio) y espera a que termine. */
	void descarga() throws InterruptedException {
		// A good download with items replaces sismos with a new Vector, so a change of identity
		// marks success. TIMED_WAITING then shows that the thread has finished notifying and is
		// back in its one-second sleep.
		Vector antes = ActualizaRegistros.sismos;
		// The thread checks cs each loop, so this starts a download within about a second even
		// when r2 stops the count.
		ActualizaRegistros.cs = ActualizaRegistros.SEGUNDOS;
		if (hilo() == null)
			Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		espera(() -> ActualizaRegistros.sismos != antes && hilo().getState() == Thread.State.TIMED_WAITING);
	}

	/**
	 * Finds the download thread by type among all live threads; the first one found is returned.
	 */
	static Thread hilo() {
		for (Thread hilo : Thread.getAllStackTraces().keySet())
			if (hilo instanceof ActualizaRegistros)
				return hilo;
		return null;
	}

	List<Notification> notificaciones() {
		// Notifications currently posted; a cancelled one no longer appears.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void elServicioLlenaLosSismosDelFeed() throws Exception {
		catalogo("2026-03-01 23:02:19;5.1;98 km al SUROESTE de  CD HIDALGO;CHIS;14.112;-92.881;35.0",
				"2026-03-02 10:15:07;4.3;12 km al NORESTE de  OMETEPEC;GRO;16.771;-98.305;16.0");
		descarga();

		// The feed sorts lines newest first, so the 10:15:07 quake, written second, is item 0.
		assertEquals(2, ActualizaRegistros.sismos.size());
		Sismo sismo = (Sismo) ActualizaRegistros.sismos.get(0);
		assertEquals("4.3", sismo.magnitud);
		// The title is cut at its first and last comma, so the double space inside the location
		// survives.
		assertEquals("12 km al NORESTE de  OMETEPEC", sismo.localizacion);
		assertEquals("GRO", sismo.estado);
		assertEquals("2026-03-02", sismo.fecha);
		assertEquals("10:15:07", sismo.hora);
		assertEquals("16.771", sismo.latitud);
		assertEquals("-98.305", sismo.longitud);
		// The depth is the text between "Profundidad:" and the next '<', which includes the unit.
		assertEquals("16.0 km", sismo.profundidad);
		assertEquals("CHIS", ((Sismo) ActualizaRegistros.sismos.get(1)).estado);

		// una descarga fallida deja los sismos como estaban y el ciclo sigue
		Vector antes = ActualizaRegistros.sismos;
		rss.detiene();
		ActualizaRegistros.cs = ActualizaRegistros.SEGUNDOS;
		// With the server stopped, openStream fails and descarga returns without touching sismos.
		// A cs strictly between 0 and SEGUNDOS shows that the loop reset it and went on counting.
		espera(() -> ActualizaRegistros.cs > 0 && ActualizaRegistros.cs < ActualizaRegistros.SEGUNDOS);
		assertTrue(antes == ActualizaRegistros.sismos);
		// The new server gets a new port and points the proxy at it.
		rss = ServidorRss.inicia(catalogo);
		descarga();
		assertEquals(2, ActualizaRegistros.sismos.size());
	}

	@Test
	public void unSismoNuevoSeAvisaUnaVez() throws Exception {
		catalogo("2026-03-02 10:15:07;4.3;12 km al NORESTE de  OMETEPEC;GRO;16.771;-98.305;16.0");
		descarga();

		// r0 is on, so any quake not stored as the last one is notified.
		assertEquals(1, notificaciones().size());
		assertEquals("10:15:07", Configuracion.LeeUltimoSismo(app).hora);
		notificaciones().get(0).contentIntent.send();
		shadowOf(getMainLooper()).idle();
		assertEquals(Ac_lista.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		Notificacion.cancel();
		// Same date, hour, latitude and longitude as the stored quake, so descarga returns before
		// notifying.
		descarga();
		assertEquals(0, notificaciones().size());
	}

	@Test
	public void seAvisaSegunLaConfiguracion() throws Exception {
		Configuracion.r0 = false;
		Configuracion.r1 = true;
		catalogo("2026-03-02 10:15:07;3.9;12 km al NORESTE de  OMETEPEC;GRO;16.771;-98.305;16.0");
		descarga();
		// With only r1, the limit is magnitude 4.0 inclusive: 3.9 posts nothing and 4.0 posts one.
		assertEquals(0, notificaciones().size());

		catalogo("2026-03-02 11:00:00;4.0;25 km al SUR de  PINOTEPA NACIONAL;OAX;16.115;-98.061;10.2");
		descarga();
		assertEquals(1, notificaciones().size());

		Notificacion.cancel();
		Configuracion.r1 = false;
		Configuracion.r2 = true;
		catalogo("2026-03-02 12:00:00;6.5;98 km al SUROESTE de  CD HIDALGO;CHIS;14.112;-92.881;35.0");
		descarga();
		// With r2 alone, neither notifying condition holds, even at 6.5.
		assertEquals(0, notificaciones().size());
	}

	@Test
	public void laListaMuestraCadaSismoYAbreSuInformacion() throws Exception {
		// The feed reverses the written order, so row 0 is the 80-minute, 7.1 quake.
		catalogo(hace(3 * 1440 + 20) + ";3.5;14 km al NORTE de  TECOMAN;COL;19.040;-103.871;22.4",
				hace(2 * 1440 + 3 * 60 + 5) + ";5.2;25 km al SUR de  PINOTEPA NACIONAL;OAX;16.115;-98.061;10.2",
				hace(80) + ";7.1;110 km al SUROESTE de  PIJIJIAPAN;CHIS;14.851;-93.899;55.3");
		descarga();
		// Only the newest quake is compared and notified.
		assertEquals(1, notificaciones().size());

		Ac_lista lista = Robolectric.buildActivity(Ac_lista.class).setup().get();
		// Opening the list clears the notification.
		assertEquals(0, notificaciones().size());
		LinearLayout renglones = (LinearLayout) lista.findViewById(R.id.llinfo);
		espera(() -> renglones.getChildCount() == 3);

		int puntos[] = { R.drawable.rojo, R.drawable.amarillo, R.drawable.verde };
		int colores[] = { Color.RED, Color.YELLOW, Color.GREEN };
		// For 2*1440+185 = 3065 min, tiempoDias is "Hace 2 d" and tiempo is 3065%1440/60 = 3 h and
		// 3065%60 = 5 min. Under a day only "Hace" is shown, and the label joins the two parts
		// with three spaces.
		String tiempos[] = { "Hace   1 h 20 min", "Hace 2 d   3 h 5 min", "Hace 3 d   0 h 20 min" };
		for (int n = 0; n < 3; n++) {
			Item item = (Item) renglones.getChildAt(n);
			assertEquals(puntos[n], shadowOf(((ImageView) item.getChildAt(0)).getDrawable()).getCreatedFromResId());
			assertEquals(colores[n], ((TextView) item.getChildAt(1)).getCurrentTextColor());
			assertEquals(tiempos[n], ((TextView) item.getChildAt(2)).getText().toString());
		}

		// Row 1 is the 5.2 quake in OAX.
		renglones.getChildAt(1).performClick();
		Intent intencion = shadowOf(app).getNextStartedActivity();
		// el sismo va en la intencion, que Android guarda aunque cierre el proceso
		LinearLayout info = (LinearLayout) Robolectric.buildActivity(Informacion.class, intencion).setup().get().findViewById(R.id.llinfo);
		assertEquals("OAX   5.2", ((TextView) info.getChildAt(1)).getText().toString());
		assertEquals(Color.YELLOW, ((TextView) info.getChildAt(1)).getCurrentTextColor());
		assertEquals("Localizacion:     25 km al SUR de  PINOTEPA NACIONAL", ((TextView) info.getChildAt(2)).getText().toString());
		assertEquals("Profundidad:     10.2 km", ((TextView) info.getChildAt(5)).getText().toString());
	}

	@Test
	public void elBotonDeUbicacionMuestraElMapaDescargado() throws Exception {
		Sismo sismo = new Sismo("4.3", "12 km al NORESTE de  OMETEPEC", "GRO", "2026-03-02", "10:15:07", "16.771", "-98.305", "16.0 km");
		// Informacion is opened without the list, from the same three extras that the row's intent
		// is checked against above.
		Intent intencion = new Intent(app, Informacion.class).putExtra("sismo", sismo)
				.putExtra("color", Color.YELLOW).putExtra("idimage", R.drawable.amarillo);
		LinearLayout info = (LinearLayout) Robolectric.buildActivity(Informacion.class, intencion).setup().get().findViewById(R.id.llinfo);
		// The last child of the detail layout is the location button, which opens Mapa.
		info.getChildAt(info.getChildCount() - 1).performClick();

		Intent mapa = shadowOf(app).getNextStartedActivity();
		ImageView imagen = (ImageView) Robolectric.buildActivity(Mapa.class, mapa).setup().get().findViewById(R.id.imageView1);
		espera(() -> imagen.getDrawable() != null);
		// The server answers the map request with an image of the size that the request's size=
		// asks for, so 756 is the requested width.
		assertEquals(756, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());

		// una respuesta que no es imagen (que, como en el telefono, no se decodifica), o ninguna
		// respuesta: el aviso se cierra sin mapa
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		portal.createContext("/", peticion -> {
			peticion.sendResponseHeaders(200, 0);
			peticion.getResponseBody().write("<html>Sin servicio</html>".getBytes());
			peticion.close();
		});
		portal.start();
		System.setProperty("http.proxyPort", "" + portal.getAddress().getPort());
		Mapa sinImagen = Robolectric.buildActivity(Mapa.class, mapa).setup().get();
		espera(() -> !sinImagen.pDialog.isShowing());
		assertNull(sinImagen.iv.getDrawable());

		// The proxy still points at the stopped port, so the connection itself fails.
		portal.stop(0);
		Mapa sinConexion = Robolectric.buildActivity(Mapa.class, mapa).setup().get();
		espera(() -> !sinConexion.pDialog.isShowing());
		assertNull(sinConexion.iv.getDrawable());
	}

	@Test
	public void sinConexionLaListaMuestraElError() throws Exception {
		// The server is stopped before the service starts, so the first download fails.
		rss.detiene();
		Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		Robolectric.buildActivity(Ac_lista.class).setup();
		// The list shows its progress dialog until it gives up and replaces it with the connection
		// error.
		assertTrue(Ac_lista.pDialog.isShowing());
		espera(() -> "Asegurese de que se encuentre conectado a internet".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}
}
