package com.jalvilia.e456.app.customer;

import android.app.Activity;
import android.view.View;

/**
 * Base of the app's screens: the layouts' back buttons call back(View).
 */
public class MyActivity extends Activity {

	public void back(View view) {
		finish();
	}
}
