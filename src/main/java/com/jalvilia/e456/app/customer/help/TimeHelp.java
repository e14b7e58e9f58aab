/*
 * Formats and parses times with one yyyy-MM-dd HH:mm:ss formatter, created on first use and shared
 * by every method. It also checks whether a given time falls in a window ahead of now.
 */
package com.jalvilia.e456.app.customer.help;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间帮助类
 */
public class TimeHelp {
	private static SimpleDateFormat dateFormat;

	/**
	 * time is epoch milliseconds as text; non-numeric input makes parseLong throw.
	 */
	public static String getData(String time) {
		initSimpleDateFormat();
		return dateFormat.format(new Date(Long.parseLong(time)));
	}
	
	
	@SuppressLint("SimpleDateFormat")
	private static void initSimpleDateFormat() {
		if(dateFormat==null)
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static String getData() {
		initSimpleDateFormat();
		return dateFormat.format(new Date());
	}

	public static String getStringData() {
		initSimpleDateFormat();
		return dateFormat.format(new Date(System
				.currentTimeMillis()));
	}

	/**
	 * True only if the parsed time is at least 6 hours and under 78 hours from now, e.g. 10 hours
	 * ahead passes and 80 hours fails; unparsable text gives false.
	 */
	public static boolean CargoReTime(String timeText) {
		long cur = System.currentTimeMillis() / 1000;
		long sixHoursAhead = cur + 3600 * 6;
		long seventyEightHoursAhead = cur + 3600 * 78;
		initSimpleDateFormat();
		try {
			Date date = dateFormat.parse(timeText);
			long time = date.getTime() / 1000;
			if (time >= sixHoursAhead && time < seventyEightHoursAhead)
				return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
}
