/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A marker at the position of its {@link LocationData}, centred on it. The data object is kept,
 * not copied, so changes to its fields move the marker at the next draw. A tap on the marker
 * calls {@link #dispatchTap()}.
 */
public class MyLocationOverlay extends Overlay {

	/**
	 * How the map treats the position. The stand-in draws no compass or heading and does not
	 * move the map, so every mode looks the same.
	 */
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private final MapView mapView;
	private final Drawable defaultMarker;
	private LocationData data;
	private Drawable marker;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
		int size = Math.round(20 * mapView.getResources().getDisplayMetrics().density);
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.rgb(0x33, 0x77, 0xEE));
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		defaultMarker = dot;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/**
	 * The stand-in draws no compass.
	 */
	public void enableCompass() {
	}

	/**
	 * The marker image; null restores the default dot.
	 */
	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/**
	 * The stand-in draws every mode alike (see {@link LocationMode}).
	 */
	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * Called on a tap on the marker; true when the tap was handled. This one handles none.
	 */
	protected boolean dispatchTap() {
		return false;
	}

	@Override
	void draw(Canvas canvas) {
		Rect bounds = markerBounds();
		if (bounds != null) {
			Drawable drawable = currentMarker();
			drawable.setBounds(bounds);
			drawable.draw(canvas);
		}
	}

	@Override
	boolean onTap(float x, float y) {
		Rect bounds = markerBounds();
		return bounds != null && bounds.contains((int) x, (int) y) && dispatchTap();
	}

	private Drawable currentMarker() {
		return marker != null ? marker : defaultMarker;
	}

	/**
	 * Screen bounds of the marker, or null before any data was set.
	 */
	private Rect markerBounds() {
		if (data == null) {
			return null;
		}
		Drawable drawable = currentMarker();
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultMarker.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultMarker.getIntrinsicHeight();
		int x = Math.round(mapView.screenX((int) (data.longitude * 1e6)));
		int y = Math.round(mapView.screenY((int) (data.latitude * 1e6)));
		return new Rect(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
	}
}
