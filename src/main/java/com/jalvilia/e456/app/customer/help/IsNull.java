/*
 * Null-or-empty tests for strings.
 */
package com.jalvilia.e456.app.customer.help;

/**
 * 判断是否是空
 */
public class IsNull {// 判断是否是空
	public static boolean isNull(String str) {
		return str == null || str.equals("");
	}
	
	/**
	 * Also counts the exact string "0" as empty; "00" or " 0" are not.
	 */
	public static boolean isNull2(String str) {
		return str == null || str.equals("")|| str.equals("0");
	}
}
