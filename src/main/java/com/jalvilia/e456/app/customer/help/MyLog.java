package com.jalvilia.e456.app.customer.help;

import android.util.Log;

/**
 * Debug log of the app; never throws.
 */
public class MyLog {
	private static final String TAG = "customer";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String msg, Exception e) {
		Log.d(TAG, String.valueOf(msg), e);
	}
}
