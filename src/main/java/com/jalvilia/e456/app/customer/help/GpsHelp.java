/*
 * Computes the great-circle distance between two latitude/longitude points given in degrees, using
 * the haversine formula on a sphere of radius 6378137 meters.
 */
package com.jalvilia.e456.app.customer.help;

/**
 * gps帮助类
 */
public class GpsHelp {
	private static final double EARTH_RADIUS = 6378137;

	public static Double countDistance(Double lat_a, Double lng_a,
			Double lat_b, Double lng_b) {
		Double s = 0.0;
		Double radLat1 = (lat_a * Math.PI / 180.0);
		Double radLat2 = (lat_b * Math.PI / 180.0);
		Double a = radLat1 - radLat2;
		Double b = (lng_a - lng_b) * Math.PI / 180.0;
		s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// The long division keeps whole meters, and dividing by 1000 gives kilometers; the next
		// steps truncate to two decimals. For example, 1234.5678 m gives 1234, then 1.234, 123.4,
		// 123 and finally 1.23 km.
		s = Double.valueOf(Math.round(s * 10000) / 10000) / 1000;
		s = 100.0 * s;
		int i = (int) s.doubleValue();
		s = i / 100.0;
		return s;
	}
}
