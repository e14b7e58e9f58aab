/*
 * Converts car fields from the server into display values: a sex code to a drawable, a status
 * letter to a label, favorites between int and boolean, and a price of "N" to a fixed label.
 */
package com.jalvilia.e456.app.customer.help;

import com.jalvilia.e456.app.customer.R;

public class CarHelp {
	public static int getSexImage(String sex) {
		return sex.equals("2") ? R.drawable.girl_p : R.drawable.man_p;
	}

	/**
	 * Letters other than R, F, D and B give null.
	 */
	public static CharSequence getStatic(String carStatic) {
		return carStatic.equals("R") ? "休息" : carStatic
				.equals("F") ? "空闲" : carStatic
				.equals("D") ? "运货中" : carStatic
				.equals("B") ? "求货中" : null;
	}

	public static boolean haveFavorites(int favorites) {
		return favorites == 1;
	}

	public static int haveFavorites(boolean haveFavorites) {
		return haveFavorites ? 1 : 0;
	}

	
	public static CharSequence getPrice(String price) {
		return price.equals("N")?"没有价格":price;
	}
}
