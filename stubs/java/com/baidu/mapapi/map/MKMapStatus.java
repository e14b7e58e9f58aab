/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

/**
 * A snapshot of the map's state, as {@link MapView#getMapStatus()} gives it.
 */
public class MKMapStatus {

	/** Zoom level. */
	public float zoom;
}
