/*
 * Builds an android.os.Message that carries an object in obj and a code in what, as
 * RuntureCarService posts to its Handlers.
 */
package com.jalvilia.e456.app.customer.help;

import android.os.Message;

/**
 * handler通信消息类
 */
public class MessageHelp {
	public static Message getBin(Object bin, int what) {
		Message msg = new Message();
		msg.obj = bin;
		msg.what = what;
		return msg;
	}
}
