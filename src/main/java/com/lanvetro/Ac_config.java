/*
 * Settings screen that keeps three radio buttons in step with the static flags r0, r1 and r2 of
 * Configuracion. onCreate loads config.dat into those flags and shows them. Every checked-state
 * change stores the new value in the matching flag and writes all three flags back to config.dat.
 */
package com.lanvetro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class Ac_config extends Activity implements CompoundButton.OnCheckedChangeListener {

	RadioButton radio0Button,radio1Button,radio2Button;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_config);
		
		radio0Button = (RadioButton) findViewById(R.id.radio0);
		radio1Button = (RadioButton) findViewById(R.id.radio1);
		radio2Button = (RadioButton) findViewById(R.id.radio2);
		
		// The listener is attached before the setChecked calls below, so any setChecked that
		// changes a button's state runs onCheckedChanged and rewrites config.dat.
		radio0Button.setOnCheckedChangeListener(this);
		radio1Button.setOnCheckedChangeListener(this);
		radio2Button.setOnCheckedChangeListener(this);
		
		Configuracion.leeConfig(this);

		radio0Button.setChecked(Configuracion.r0);
		radio1Button.setChecked(Configuracion.r1);
		radio2Button.setChecked(Configuracion.r2);

		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.config, menu);
		return true;
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

		System.out.println("RES:  " + checked);
		
		if (compoundButton == radio0Button) {
			Configuracion.r0 = checked;
			System.out.println("R0");
		} else if (compoundButton == radio1Button) {
			Configuracion.r1 = checked;
			System.out.println("R1");
		} else {
			Configuracion.r2 = checked;
			System.out.println("R2");
		}
	
		
		Configuracion.escribeConfig(this);

	
	}

}
