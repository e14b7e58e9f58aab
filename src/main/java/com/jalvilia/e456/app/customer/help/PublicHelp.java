/*
 * Holds one shared string that is public and not final, so any code can read or reassign it.
 */
package com.jalvilia.e456.app.customer.help;

/**
 * 共享帮助类
 */
public class PublicHelp {
	public static String number = "4000000000";
}
