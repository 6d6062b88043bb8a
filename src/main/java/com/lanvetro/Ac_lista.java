/*
 * Shows the loaded earthquake records as a list of Item rows. Each onResume clears any posted
 * notification and the list, shows a spinner if ActualizaRegistros.sismos is still empty, and
 * starts a HiloGUI thread. That thread waits for records, builds one Item per Sismo and posts each
 * one through the puente Handler, which adds it to the layout on the main thread. If no records
 * arrive in time, it posts to puenteError instead.
 */
package com.lanvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

public class Ac_lista extends Activity {

	LinearLayout ll;

	static ProgressDialog pDialog;

	boolean cierra = false;

	@Override
	public void onResume() {
		super.onResume();

		if (Notificacion.nm != null) {
			Notificacion.nm.cancelAll();
		}
		ll = (LinearLayout) findViewById(R.id.llinfo);
		ll.removeAllViews();

		ActualizaRegistros.cs = ActualizaRegistros.SEGUNDOS;

		if (ActualizaRegistros.sismos.size() == 0) {
			pDialog = new ProgressDialog(this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);
			pDialog.setMessage("Espere un momento...");
			pDialog.show();
			cierra = true;
		}

		HiloGUI hilo = new HiloGUI(this);
		Thread abreGUI = new Thread(hilo);
		abreGUI.start();
		System.out.println("RESUMIENDO");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_lista);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Both Handlers are created while the activity is built on the main thread, so their
	 * handleMessage runs there. This is why the worker thread hands finished views over through
	 * them instead of touching ll itself.
	 */
	Handler puente = new Handler() {
		public void handleMessage(Message msg) {
			ll.addView((Item) msg.obj);
			System.out.println("Agregando");
		}
	};

	Handler puenteError = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("YA");

			AlertDialog alertDialog = new AlertDialog.Builder(Ac_lista.this)
					.create();
			alertDialog.setTitle("Error");
			alertDialog
					.setMessage("Asegurese de que se encuentre conectado a internet");

			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}

			});

			alertDialog.show();
		}
	};



	class HiloGUI implements Runnable {

		Context context;

		public HiloGUI(Context context) {
			this.context = context;
			System.out.println("HILO GUI");
		}

		@Override
		public void run() {

			int cont = 0;

			System.out.println("Background " + ActualizaRegistros.sismos.size());

			// Espera hasta 10 segundos a que haya sismos cargados
			while (ActualizaRegistros.sismos.size() == 0) {

				System.out.println("Esperando...");
				cont++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// cont counts one-second sleeps. After sleeps 1 to 9 the while condition is
				// checked again. After the tenth sleep (about 10 seconds) with the list still
				// empty, the thread dismisses the spinner, posts the error and ends.
				if (cont < 10)
					continue;

				if (pDialog != null)
					pDialog.dismiss();

				puenteError.sendEmptyMessage(0);

				return;
			}

			if (cierra)
				if (pDialog != null)
					pDialog.dismiss();

			Log.v("VERBOSE",
					"Total sismos: " + ActualizaRegistros.sismos.size());
			
			ActualizaRegistros.actualizaHora();

			for (int n = 0; n < ActualizaRegistros.sismos.size(); n++) {

				Sismo sismo = (Sismo) ActualizaRegistros.sismos.get(n);

				Item i = new Item(Ac_lista.this, sismo);

				Message msg = new Message();

				msg.obj = i;

				puente.sendMessage(msg);

			}

		}
	}
}
