/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * Something drawn over the map, kept in {@link MapView#getOverlays()}. This base draws nothing
 * and takes no taps.
 */
public class Overlay {

	void draw(Canvas canvas) {
	}

	/**
	 * A tap at a screen point; true when this overlay took it.
	 */
	boolean onTap(float x, float y) {
		return false;
	}
}
