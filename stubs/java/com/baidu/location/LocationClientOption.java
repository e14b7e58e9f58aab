/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.location;

/**
 * Options of a {@link LocationClient}. Only the scan span changes what the stand-in does.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType;
	/** Milliseconds between fixes while started; below 1000 one fix per start. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
