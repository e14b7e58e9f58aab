/*
 * Formats dates as text through two lazily created, shared SimpleDateFormat instances: one for the
 * current date and one for a given millisecond timestamp with the time of day.
 */
package com.jalvilia.e456.app.customer.bin;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 时间格式化工具
 *
 */
@SuppressLint("SimpleDateFormat")
public class TimeHelp {
	private static SimpleDateFormat sdf;
	private static SimpleDateFormat sdf2;

	/**
	 * 提供当前时间 年-月-日
	 */
	public static String getTime() {
		newSdf();
		return sdf.format(new Date());
	}

	private static void newSdf() {
		if (sdf == null) {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
	}

	/***
	 * 格式化给定时间 年-月-日 时:分:秒，负值返回空串
	 *
	 * @param time
	 *            毫秒时间戳
	 */
	public static String getTime(long time) {
		// Negative timestamps give an empty string, so -1 yields "" while 0 formats the start of
		// the epoch in the default time zone.
		if (time < 0) {
			return "";
		}
		newSdf2();
		return sdf2.format(new Date(time));
	}

	private static void newSdf2() {
		if (sdf2 == null) {
			sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	}

}
