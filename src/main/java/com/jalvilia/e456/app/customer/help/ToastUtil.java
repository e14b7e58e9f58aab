/*
 * Shows a toast with the given text for Android's short or long duration.
 */
package com.jalvilia.e456.app.customer.help;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
