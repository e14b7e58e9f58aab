package com.jalvilia.e456.app.customer.sql;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SetupData {
	private SharedPreferences sp;

	private SetupData(Context context) {
		sp = context.getSharedPreferences("SetupData", Context.MODE_PRIVATE);
	}

	public static SetupData getSetupData(Context context) {
		return new SetupData(context);
	}

	public void save(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String read(String key) {
		return sp.getString(key, "");
	}

	public void saveboolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean readBoolean(String key) {
		return readBoolean(key, false);
	}

	public boolean readBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int readInt(String key) {
		return readInt(key, 0);
	}

	public int readInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}
}
