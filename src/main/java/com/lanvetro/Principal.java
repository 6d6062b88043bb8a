/*
 * Main menu of the app. onCreate wires five image buttons to this class, loads the settings,
 * starts Servicio and shows an update dialog whose OK button opens a store page. Each button press
 * picks the screen to open and starts it.
 */
package com.lanvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

public class Principal extends Activity implements View.OnClickListener {

	ImageButton botonLista;
	ImageButton botonRegiones;
	ImageButton botonRecomendaciones;
	ImageButton botonConfiguracion;
	ImageButton botonAcerca;

	Intent nextIntent = null;

	static ActualizaRegistros hilo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_principal);

		botonLista = (ImageButton) findViewById(R.id.ib1);
		botonRegiones = (ImageButton) findViewById(R.id.ib2);
		botonRecomendaciones = (ImageButton) findViewById(R.id.ib3);
		botonConfiguracion = (ImageButton) findViewById(R.id.ib4);
		botonAcerca = (ImageButton) findViewById(R.id.ib5);

		botonLista.setOnClickListener(this);
		botonRegiones.setOnClickListener(this);
		botonRecomendaciones.setOnClickListener(this);
		botonConfiguracion.setOnClickListener(this);
		botonAcerca.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();

		// Any extras at all on the launching intent send the task to the background at once. The
		// rest of onCreate still runs, so the settings and the service are set up either way.
		// moveTaskToBack only acts when this activity is the root of its task.
		if (bundle != null) {
			moveTaskToBack(false);
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Configuracion.leeConfig(this);

		iniciaServicio();

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Actualizar");
		alertDialog
				.setMessage("Existe una nueva versi\u00f3n de Lanvetro con nuevas mejoras para ti, te recomendamos descargarla, se abrir\u00e1 el enlace de descarga, al terminar puedes desinstalar esta versi\u00f3n :) GRACIAS POR USAR LANVETRO");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
				startActivity(intent);

			}
		});
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}

	public void iniciaServicio() {
		Intent intencionServicio = new Intent(this, Servicio.class);
		// Se crea un Servicio-Service
		ComponentName so = startService(intencionServicio);
		// si el so es igual nulo no se ha levantado el servicio

		if (so == null) {

			Log.v("DEBUG", "No se ha podido iniciar el servicio");

		} else {

			Log.v("DEBUG", "Servicio iniciado correctamente");

		}

	}

	@Override
	public void onClick(View view) {

		// The checks are separate ifs, but a view equals at most one button, so only one of them
		// sets nextIntent. Only these five buttons have this listener.
		if (view == botonLista) {

			nextIntent = new Intent(getApplicationContext(), Ac_lista.class);

		}

		if (view == botonRegiones) {

			nextIntent = new Intent(getApplicationContext(), MapaMex.class);

		}

		if (view == botonRecomendaciones) {

			nextIntent = new Intent(getApplicationContext(),
					Recomendaciones.class);

		}

		if (view == botonConfiguracion) {

			nextIntent = new Intent(getApplicationContext(), Ac_config.class);

		}

		if (view == botonAcerca) {

			nextIntent = new Intent(getApplicationContext(), Acerca.class);

		}

		startActivity(nextIntent);

	}

}
