/*
 * Activity that displays the ac_rec layout, held in portrait orientation.
 */
package com.lanvetro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class Recomendaciones extends Activity { 

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.ac_rec);
        // Requested on every creation, so rotating the device keeps this screen portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 		
	}

}
