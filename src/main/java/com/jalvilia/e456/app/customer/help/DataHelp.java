/*
 * Static checks and conversions for numeric strings; each one catches parse failures instead of
 * throwing.
 */
package com.jalvilia.e456.app.customer.help;

/**
 * 数据帮助类
 */
public class DataHelp {

	public static boolean isDouble(String score) {
		boolean flag = true;
		try {
			Double.parseDouble(score);
		} catch (Exception e) {
			flag = false;
			return flag;
		}
		return flag;
	}

	public static int boolean2int(boolean b) {
		return b ? 1 : 0;
	}

	/**
	 * Null, empty or out-of-range input such as "3000000000" makes parseInt throw, so the result
	 * is false.
	 */
	public static boolean isInteger(String i) {
		boolean flag = false;
		try {
			Integer.parseInt(i);
			flag = true;
		} catch (Exception e) {
			flag = false;
			return flag;
		}
		return flag;
	}

	/**
	 * Returns 0 for null, empty or unparsable text, e.g. "abc" gives 0 and "2.5" gives 2.5.
	 */
	public static float getFloat(String s) {
		float f = 0;
		if (s != null && !s.equals("")) {
			try {
				f = Float.parseFloat(s);
			} catch (Exception e) {
			}
		}

		return f;
	}
}
