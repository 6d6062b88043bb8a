/*
 * Static about screen: inflates the ac_acerca layout and locks the activity to portrait
 * orientation, with no other behavior.
 */
package com.lanvetro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class Acerca extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_acerca);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
}
