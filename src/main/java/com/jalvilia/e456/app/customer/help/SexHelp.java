/*
 * Converts sex between the codes "1" and "2", an int flag, display labels and drawables; each
 * String method throws on null.
 */
package com.jalvilia.e456.app.customer.help;

import com.jalvilia.e456.app.customer.R;

/**
 * 性别帮助类
 */
public class SexHelp {
	/**
	 * 0 gives "1"; every other value gives "2".
	 */
	public static String getSex(int sex) {
		return sex == 0 ? "1" : "2";
	}

	public static String getSex(String sex) {
		return sex.equals("1") ? "男" : sex.equals("2") ? "女" : "";
	}
	
	
	public static int getSexImage(String sex) {
		return sex.equals("2") ? R.drawable.girl_p : R.drawable.man_p;
	}
	
	public static String Str2Int(String sex) {
		return sex.equals("男") ? "1" : sex.equals("女") ? "2" : "";
	}
}
