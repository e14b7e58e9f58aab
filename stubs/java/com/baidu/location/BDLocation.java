/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.location;

/**
 * One location result: a position in degrees and a type code that says whether it is a fix.
 */
public class BDLocation {

	/** A fix from satellite positioning. */
	public static final int TypeGpsLocation = 61;
	/** No position could be found; latitude and longitude carry no position. */
	public static final int TypeCriteriaException = 62;
	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final int locType;

	BDLocation(double latitude, double longitude, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Accuracy radius in metres. The stand-in knows none and answers 0.
	 */
	public float getRadius() {
		return 0f;
	}

	/**
	 * Heading in degrees. The stand-in knows none and answers 0.
	 */
	public float getDerect() {
		return 0f;
	}

	public int getLocType() {
		return locType;
	}
}
