/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * The map's popup (one per map view): a bitmap shown above a point, its bottom edge centred
 * yOffset pixels above the point. A tap inside it calls the listener with index 0.
 */
public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private final PopupClickListener listener;
	private Bitmap bitmap;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
		mapView.popup = this;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		this.point = point;
		this.yOffset = yOffset;
		mapView.invalidate();
	}

	public void hidePop() {
		bitmap = null;
		mapView.invalidate();
	}

	boolean contains(float x, float y) {
		RectF bounds = bounds();
		return bounds != null && bounds.contains(x, y);
	}

	void click() {
		listener.onClickedPopup(0);
	}

	@Override
	void draw(Canvas canvas) {
		RectF bounds = bounds();
		if (bounds != null) {
			canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
		}
	}

	/**
	 * Screen bounds of the shown bitmap, or null while hidden.
	 */
	private RectF bounds() {
		if (bitmap == null) {
			return null;
		}
		float x = mapView.screenX(point.getLongitudeE6());
		float bottom = mapView.screenY(point.getLatitudeE6()) - yOffset;
		float left = x - bitmap.getWidth() / 2f;
		return new RectF(left, bottom - bitmap.getHeight(), left + bitmap.getWidth(), bottom);
	}
}
