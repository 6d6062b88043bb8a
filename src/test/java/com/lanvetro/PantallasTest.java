/*
 * Robolectric tests of the screens outside the quake cycle. Principal starts Servicio during setup
 * and shows a notice whose positive button opens a store page, and its five menu buttons each open
 * one screen. The settings screen writes the chosen option to config.dat and shows it again when
 * reopened, even after the flags in memory are reset. Each test starts from the same Configuracion
 * flags, set in valoresIniciales.
 */
package com.lanvetro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	/**
	 * Robolectric's application for the running test; the tests read its started intents, started
	 * services and private files.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void valoresIniciales() {
		// The flags are static, so they are set again before each test; with r0 on, the settings
		// screen opens with radio0 checked.
		Configuracion.r0 = true;
		Configuracion.r1 = false;
		Configuracion.r2 = false;
	}

	@Test
	public void principalMuestraElAvisoIniciaElServicioYAbreCadaPantalla() {
		Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

		// No button has been pressed yet, so this service can only have been started by
		// Principal's own setup.
		assertEquals(Servicio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(aviso.isShowing());
		aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the button click posted, so the store intent is
		// recorded before it is read.
		shadowOf(getMainLooper()).idle();
		Intent tienda = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", tienda.getDataString());

		int botones[] = { R.id.ib1, R.id.ib2, R.id.ib3, R.id.ib4, R.id.ib5 };
		Class pantallas[] = { Ac_lista.class, MapaMex.class, Recomendaciones.class, Ac_config.class, Acerca.class };
		// Buttons and screens are paired by index. getNextStartedActivity takes each intent off
		// the queue, so every click must start exactly one activity for the later pairs to line
		// up.
		for (int n = 0; n < botones.length; n++) {
			principal.findViewById(botones[n]).performClick();
			assertEquals(pantallas[n].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void configuracionGuardaLaOpcionYLaMuestraAlVolver() throws Exception {
		Ac_config config = Robolectric.buildActivity(Ac_config.class).setup().get();
		assertTrue(((RadioButton) config.findViewById(R.id.radio0)).isChecked());

		((RadioButton) config.findViewById(R.id.radio1)).performClick();
		// The choice is already in config.dat right after the click; with the second option
		// chosen, the expected first line is 010.
		BufferedReader archivo = new BufferedReader(new InputStreamReader(app.openFileInput("config.dat")));
		assertEquals("010", archivo.readLine());

		// como al abrir la aplicacion de nuevo: los valores vienen de config.dat
		valoresIniciales();
		config = Robolectric.buildActivity(Ac_config.class).setup().get();
		assertFalse(((RadioButton) config.findViewById(R.id.radio0)).isChecked());
		assertTrue(((RadioButton) config.findViewById(R.id.radio1)).isChecked());
		assertFalse(((RadioButton) config.findViewById(R.id.radio2)).isChecked());

		// config.dat no se puede leer ni escribir: la pantalla abre con los valores que hay
		app.deleteFile("config.dat");
		// A directory under the file's name makes both reading and writing config.dat fail; the
		// screen must still open and show radio0 from the flags just reset.
		new File(app.getFilesDir(), "config.dat").mkdir();
		valoresIniciales();
		config = Robolectric.buildActivity(Ac_config.class).setup().get();
		assertTrue(((RadioButton) config.findViewById(R.id.radio0)).isChecked());
	}

	@Test
	public void regionesRecomendacionesYAcercaMuestranSusPantallas() {
		Activity mapa = Robolectric.buildActivity(MapaMex.class).setup().get();
		// The whole content view is the region map's ImageView, and the drawable is checked
		// against the resource it was created from.
		ImageView regiones = (ImageView) shadowOf(mapa).getContentView();
		assertEquals(R.drawable.maparegiones, shadowOf(regiones.getDrawable()).getCreatedFromResId());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mapa.getRequestedOrientation());

		Activity recomendaciones = Robolectric.buildActivity(Recomendaciones.class).setup().get();
		ScrollView desliza = (ScrollView) shadowOf(recomendaciones).getContentView();
		assertTrue(((TextView) desliza.getChildAt(0)).getText().toString().contains("Durante un sismo"));

		Activity acerca = Robolectric.buildActivity(Acerca.class).setup().get();
		assertTrue(((TextView) shadowOf(acerca).getContentView()).getText().toString().contains("Servicio Sismológico Nacional"));
	}

	@Test
	public void alArrancarElTelefonoSeIniciaElServicio() {
		// The boot broadcast is only delivered once the main looper idles; whatever receives it
		// must start Servicio.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		assertEquals(Servicio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
