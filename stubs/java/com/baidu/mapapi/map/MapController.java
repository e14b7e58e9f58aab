/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Moves and zooms its {@link MapView}.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Sets the zoom level, kept within 3..19.
	 */
	public void setZoom(float zoomLevel) {
		mapView.setZoomLevel(zoomLevel);
	}

	/**
	 * Whether taps reach the popup and the overlays (they do until turned off).
	 */
	public void enableClick(boolean enable) {
		mapView.clickEnabled = enable;
	}

	/**
	 * Moves the centre to the point; the stand-in does not animate.
	 */
	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}
}
