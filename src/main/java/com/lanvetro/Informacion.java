/*
 * Detail screen for one earthquake. onCreate takes the Sismo, the row color and the icon resource
 * id from the launching intent and builds its views in code: the icon, a heading with state and
 * magnitude in that color, then location, date, hour and depth lines, and a button. Pressing the
 * button opens Mapa with the record's latitude and longitude.
 */
package com.lanvetro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Informacion extends Activity implements View.OnClickListener {

	ImageButton boton;
	
	Sismo sismo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.ac_info);

		// The record comes in the intent from Item.onClick, so it is still there when the screen
		// is restored after its process was killed.
		sismo = (Sismo) getIntent().getSerializableExtra("sismo");

		// color and idimage are read with getInt, so if the intent lacks them they come back as 0.
		int color = getIntent().getExtras().getInt("color");

		int idImage = getIntent().getExtras().getInt("idimage");

		ImageView iv = new ImageView(this);
		iv.setImageResource(idImage);

		TextView tv1 = new TextView(this);
		tv1.setTextAppearance(this, R.style.mi2);
		tv1.setTextSize(20);
		tv1.setText(sismo.estado + "   " + sismo.magnitud);
		tv1.setTextColor(color);
		tv1.setPadding(0, 5, 0, 0);
		tv1.setGravity(Gravity.CENTER);

		TextView tv2 = new TextView(this);
		tv2.setTextAppearance(this, R.style.mi2);
		tv2.setText("Localizacion:     " + sismo.localizacion);
		tv2.setPadding(0, 15, 0, 0);
		tv2.setGravity(Gravity.CENTER);

		TextView tv3 = new TextView(this);
		tv3.setTextAppearance(this, R.style.mi2);
		tv3.setText("Fecha:     " + sismo.fecha);
		tv3.setPadding(0, 15, 0, 0);
		tv3.setGravity(Gravity.CENTER);

		TextView tv4 = new TextView(this);
		tv4.setText("Hora:     " + sismo.hora);
		tv4.setTextAppearance(this, R.style.mi2);
		tv4.setPadding(0, 15, 0, 0);
		tv4.setGravity(Gravity.CENTER);

		TextView tv5 = new TextView(this);
		tv5.setText("Profundidad:     " + sismo.profundidad);
		tv5.setTextAppearance(this, R.style.mi2);
		tv5.setPadding(0, 15, 0, 0);
		tv5.setGravity(Gravity.CENTER);

		// The text lines and the button all share this one LayoutParams with weight 20, so they
		// carry equal weight. The icon gets a fixed 70 by 70 size and no weight.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 20);

		LinearLayout ll = (LinearLayout) findViewById(R.id.llinfo);

		ll.addView(iv, new LinearLayout.LayoutParams(70, 70));

		ll.addView(tv1, lp);

		ll.addView(tv2, lp);

		ll.addView(tv3, lp);
		ll.addView(tv4, lp);
		ll.addView(tv5, lp);

		boton = new ImageButton(this);

		boton.setOnClickListener(this);

		boton.setImageResource(R.drawable.ubicacion);
		
		ll.addView(boton, lp);

	}

	@Override
	public void onClick(View view) {
		// The coordinates go to Mapa as extras named latitud and longitud, the keys Mapa reads in
		// its onCreate.
		Intent i = new Intent(this, Mapa.class);
		i.putExtra("latitud", sismo.latitud);
		i.putExtra("longitud", sismo.longitud);
		System.out.println(sismo.latitud + " " + sismo.longitud);
		startActivity(i);
	
	}
}
