package com.jalvilia.e456.app.customer.bin;

/**
 * A position in degrees. As a car's gpsPosition it also carries gpsTime: the fix time in
 * milliseconds as a string ("0" when unknown), or text shown as sent for return-trip cars.
 */
public class GpsBin {
	private double lat;//纬度
	private double lng;//经度
	private String gpsTime;//定位时间

	public GpsBin() {
		super();
	}

	public GpsBin(double lat, double lng) {
		super();
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getGpsTime() {
		return gpsTime;
	}

}
