package com.lanvetro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Item extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	ImageView iv;

	Context context;

	Sismo sismo;
	
	int idImage;
	
	int color;

	public Item(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Item(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Item(Context context) {
		super(context);
	}

	// contructor utilizado para generar la vista con la informacion
	public Item(Context context, Sismo sismo) {
		super(context);
		setOnTouchListener(this);
		setOnClickListener(this);

		// algunas configuraciones requieren del contexto
		this.context = context;

		// Recibe el sismo en cuestion para depues utilizarlo si la vista es
		// presionada
		this.sismo = sismo;

		// Se crea un imageview para dibujar un circulo decorativo
		iv = new ImageView(context);

		// Este es el id del drawable por defecto es el verde
		idImage = R.drawable.verde;

		// Se obtiene la magnitud del sismo; una magnitud de dos guiones no
		// se puede convertir a double, por lo que en ese caso
		// la magnitud es 0.0
		double magnitud = 0.0;

		// A magnitude other than "--" that is not a number makes parseDouble throw and the Item is
		// not built.
		if (!sismo.magnitud.trim().equals("--")) {

			magnitud = Double.parseDouble(sismo.magnitud);
		}

		// en un principio se asume que la forma
		// no tiene magnitud, por ende se cambia a verde
		color = Color.GREEN;

		// Thresholds give red at 7.0 and above, yellow from 4.0 up to 7.0, green below 4.0, for
		// example 5.2 is yellow.
		if (magnitud >= 7.0) {
			idImage = R.drawable.rojo;

			color = Color.RED;

		} else if (magnitud >= 4.0) {
			idImage = R.drawable.amarillo;
			color = Color.YELLOW;
		}

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 70);

		setLayoutParams(lp);

		iv.setImageResource(idImage);
		LayoutParams lpI = new LayoutParams(40, LayoutParams.WRAP_CONTENT, 0.8f);
		iv.setLayoutParams(lpI);
		addView(iv);

		LayoutParams lpt = new LayoutParams(50, LayoutParams.WRAP_CONTENT,
				.5f); // ancho de texto

		// Se crea un item con el texto, mas no se agrega aun a la vista
		TextView tv = new TextView(context);
		tv.setText(sismo.estado + " " + sismo.magnitud);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextAppearance(context, R.style.mi);
		tv.setTextColor(color);
		tv.setLayoutParams(lpt);

		addView(tv);

		// Se crea un view con el texto de la fecha del sismo
		LayoutParams lpf = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, // ancho
				LinearLayout.LayoutParams.WRAP_CONTENT, // largo
				.5f); // ancho de texto

		TextView fecha = new TextView(context);
		fecha.setLayoutParams(lpf);
		fecha.setText(sismo.tiempoDias + "   " + sismo.tiempo);
		fecha.setTextAppearance(context, R.style.mi2);
		fecha.setGravity(Gravity.CENTER_VERTICAL);

		// se agrega el texto a la vista
		addView(fecha);

		setGravity(Gravity.CENTER_VERTICAL);

		setBackgroundResource(R.drawable.fondo2);

	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(context, Informacion.class);
		// The selected record goes to Informacion in the intent, which Android keeps when it
		// restores the screen in a new process.
		i.putExtra("sismo", sismo);
		i.putExtra("color", color);
		i.putExtra("idimage", idImage);
		context.startActivity(i);
	}

	/**
	 * Only the background is swapped here; returning false lets the click listener still receive
	 * the tap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundResource(R.drawable.fondos);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			setBackgroundResource(R.drawable.fondo2);

			break;
		}

		return false;
	}
}
