/*
 * Reports whether the device has an active network of any type, not only Wi-Fi, that is available;
 * no active network gives false.
 */
package com.jalvilia.e456.app.customer.help;

import android.content.Context;
import android.net.ConnectivityManager;

public class WifiHelp {


	public static boolean isOpenNetwork(Context c) {
		ConnectivityManager connManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connManager.getActiveNetworkInfo() != null ? connManager.getActiveNetworkInfo().isAvailable() : false;
		
	}

}
