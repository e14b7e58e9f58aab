/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Map view: a centre, a zoom level and the overlays drawn over a plain background; no map
 * tiles. The projection is linear: at zoom z one pixel is 360 / (256 * 2^z) degrees both ways, the
 * centre sits in the middle of the view, x grows to the east and y to the south. The visible spans
 * follow from that and the view size (480 x 800 px while the view has no size yet).
 * <p>
 * Touches: a drag moves the centre with the finger; a tap (no move beyond the touch slop) goes to
 * the shown popup when it hits the popup, else to the topmost overlay whose marker it hits
 * ({@link MyLocationOverlay#dispatchTap()}). An OnTouchListener set on the view still gets every
 * event, after the map has moved.
 */
public class MapView extends FrameLayout {

	private static final int DEFAULT_WIDTH = 480;
	private static final int DEFAULT_HEIGHT = 800;
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final ZoomControls zoomControls;
	private final int touchSlop;

	private GeoPoint center = new GeoPoint(39915000, 116404000);
	private float zoom = 12f;
	boolean clickEnabled = true;
	PopupOverlay popup;

	private boolean mapGesture;
	private boolean dragging;
	private float downX, downY, lastX, lastY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.setZoom(zoom + 1);
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.setZoom(zoom - 1);
			}
		});
		zoomControls.setVisibility(View.GONE);
		addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		zoomControls.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	/**
	 * The built-in zoom buttons, a {@link ZoomControls}; by default they zoom by one level.
	 */
	public View getZoomControls() {
		return zoomControls;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public MKMapStatus getMapStatus() {
		MKMapStatus status = new MKMapStatus();
		status.zoom = zoom;
		return status;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	/**
	 * Height of the visible area in microdegrees.
	 */
	public int getLatitudeSpan() {
		return (int) Math.round(mapHeight() * microDegreesPerPixel());
	}

	/**
	 * Width of the visible area in microdegrees.
	 */
	public int getLongitudeSpan() {
		return (int) Math.round(mapWidth() * microDegreesPerPixel());
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Drops the overlays and the popup; the view is not used afterwards.
	 */
	public void destroy() {
		overlays.clear();
		popup = null;
	}

	void setZoomLevel(float level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		invalidate();
	}

	void setMapCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	/** Screen x of a longitude in microdegrees. */
	float screenX(int longitudeE6) {
		return mapWidth() / 2f + (float) ((longitudeE6 - center.getLongitudeE6()) / microDegreesPerPixel());
	}

	/** Screen y of a latitude in microdegrees. */
	float screenY(int latitudeE6) {
		return mapHeight() / 2f - (float) ((latitudeE6 - center.getLatitudeE6()) / microDegreesPerPixel());
	}

	private double microDegreesPerPixel() {
		return 360e6 / (256 * Math.pow(2, zoom));
	}

	private int mapWidth() {
		return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
	}

	private int mapHeight() {
		return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A gesture that starts on the zoom buttons belongs to them.
			mapGesture = !(zoomControls.getVisibility() == View.VISIBLE
					&& x >= zoomControls.getLeft() && x < zoomControls.getRight()
					&& y >= zoomControls.getTop() && y < zoomControls.getBottom());
			dragging = false;
			downX = lastX = x;
			downY = lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mapGesture) {
				drag(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mapGesture) {
				drag(x, y);
				if (!dragging) {
					tap(x, y);
				}
				mapGesture = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mapGesture = false;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Keeps the touched events coming to the map once a gesture starts on it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	private void drag(float x, float y) {
		if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
			dragging = true;
		}
		if (dragging) {
			double perPixel = microDegreesPerPixel();
			int lat = (int) Math.round(center.getLatitudeE6() + (y - lastY) * perPixel);
			int lng = (int) Math.round(center.getLongitudeE6() - (x - lastX) * perPixel);
			lastX = x;
			lastY = y;
			setMapCenter(new GeoPoint(lat, lng));
		}
	}

	private void tap(float x, float y) {
		if (!clickEnabled) {
			return;
		}
		if (popup != null && popup.contains(x, y)) {
			popup.click();
			return;
		}
		// Topmost first: the overlay added last is drawn last.
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).onTap(x, y)) {
				return;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas);
		}
		if (popup != null) {
			popup.draw(canvas);
		}
	}
}
