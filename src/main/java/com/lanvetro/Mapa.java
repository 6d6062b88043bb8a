package com.lanvetro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Mapa extends Activity {

	String latitud;
	String longitud;
	String tamanio;
	ProgressDialog pDialog;

	ImageView iv;

	
	Handler puente = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bitmap bitmap = (Bitmap)msg.obj;
	        iv.setImageBitmap(bitmap);
		}
	};
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mapa);
		
		Bundle bundle = getIntent().getExtras();
		latitud = bundle.getString("latitud");
		longitud = bundle.getString("longitud");
		

		
		iv = (ImageView) findViewById(R.id.imageView1);

		
		pDialog = new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("Accediendo...");
		pDialog.show();
		
		Hilo hilo = new Hilo();

		Thread abreGUI = new Thread(hilo);

		abreGUI.start();
		
	}

	// Descarga la imagen del mapa en segundo plano
	class Hilo implements Runnable
	{

		@Override
		public void run() {
			
			try 
			{
				// The map centre and the red marker both use the stored latitude and longitude as
				// given, without encoding.
				URL imageUrl = new URL("http://maps.googleapis.com/maps/api/staticmap?center=" + latitud
				+ "," + longitud + "&zoom=9&size=1950x1950&"
				+ "markers=color:red%7Clabel:%7C" + latitud + "," + longitud
				+ "&sensor=true");
				
			
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();

				
				conn.connect();

				
				Bitmap bitmap = BitmapFactory.decodeStream(conn
						.getInputStream());
				conn.disconnect();
		        
				// A body that is not an image decodes to null and is handled as a failed download.
				if (bitmap == null)
					throw new IOException("no es una imagen");
				bitmap = Bitmap.createScaledBitmap(bitmap, 756, 756, false);
				
				Message msg = new Message();
				
				msg.obj = bitmap;
				
				puente.sendMessage(msg);
		}
		catch (IOException ex)
		{
			System.out.println("error");
		}
			
			// Dismissing the dialog from this worker thread happens after the bitmap is posted,
			// not after it is shown, or after a failed download.
			pDialog.dismiss();
		
		}
		
	}
	
	
	
	

}
