/*
 * Static regions screen: shows the ac_mapa_mex layout and locks the activity to landscape
 * orientation, with nothing else.
 */
package com.lanvetro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class MapaMex extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mapa_mex);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
