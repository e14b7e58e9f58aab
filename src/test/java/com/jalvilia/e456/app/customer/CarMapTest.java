/*
 * Checks the nearby-cars map (LocationOverlayDemo). After the first location fix it loads the cars
 * around the phone and marks each by its state. A tap on a marker shows a popup, and a tap on that
 * popup opens the car detail. Refresh, drag and zoom reload the cars of the area then in view.
 * Expected marker sets come from the backend seed, filtered by the visible box in carsInView, and
 * the drawables and popup text are read from private fields by reflection.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvilia.e456.app.customer.host.AppHost;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Job 1: the map of nearby cars (LocationOverlayDemo), from Home's 附近车辆.
 */
public class CarMapTest extends CarTestBase {

	private MapView openMap() {
		clickText("附近车辆");
		return (MapView) app.screen(LocationOverlayDemo.class).findViewById(R.id.bmapView);
	}

	@Test
	public void locatedMapShowsTheCarsByStateAndAMarkersPopupOpensTheCar() throws Exception {
		loginFromHome();
		MapView map = openMap();
		LocationOverlayDemo screen = (LocationOverlayDemo) app.screen();

		// The first fix loads the cars 0.05° around the phone: every seeded car, marked by its state.
		Map<String, Integer> state = new HashMap<String, Integer>();
		for (JsonElement e : backend.seed.getAsJsonArray("cars")) {
			JsonObject car = e.getAsJsonObject();
			JsonObject gps = car.getAsJsonObject("gpsPosition");
			String s = car.get("carStatic").getAsString();
			state.put(gps.get("lat").getAsDouble() + "," + gps.get("lng").getAsDouble(), s.equals("B")
					? R.drawable.markerdrawable_b : s.equals("R") ? R.drawable.markerdrawable_r
					: s.equals("D") ? R.drawable.markerdrawable_d : R.drawable.markerdrawable_f);
		}
		assertEquals(state.keySet(), markers(map));
		for (Overlay o : map.getOverlays()) {
			Object data = field(o, "data");
			String at = field(data, "latitude") + "," + field(data, "longitude");
			// Drawables are compared by constant state, since two loads of one resource need not
			// be the same object.
			assertEquals(at, screen.getResources().getDrawable(state.get(at)).getConstantState(),
					((Drawable) field(o, "marker")).getConstantState());
		}
		// The map centres on the phone's 30.2741, here in microdegrees.
		assertEquals(30274100, map.getMapCenter().getLatitudeE6());

		float[] p = AppHost.point(map, 30.2801, 120.1601);
		tap(map, p[0], p[1]);
		// The popup's first line carries the driver's name and phone, then the car's length and
		// type.
		assertEquals("王师傅4000000000-1001,6.8米,厢式货车", popupText(screen).split("\n")[0]);
		// A tap 20 pixels above the marker lands on the popup, which opens the car detail.
		tap(map, p[0], p[1] - 20);
		Intent in = app.top().getIntent();
		assertEquals(CarDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("101", in.getStringExtra("id"));
		assertEquals("N", in.getStringExtra("carTypes"));
		// cLat carries the car's latitude and pLng the phone's longitude.
		assertEquals(30.2801, in.getDoubleExtra("cLat", 0), 1e-9);
		assertEquals(120.1551, in.getDoubleExtra("pLng", 0), 1e-9);
		app.back();

		// A return-trip car shows its expected time as the server sends it.
		p = AppHost.point(map, 30.2761, 120.1521);
		tap(map, p[0], p[1]);
		// A return-trip car adds a second popup line holding its expected date as sent.
		assertEquals("孙师傅4000000000-1006,9.6米,厢式货车\n2026-12-20", popupText(screen));
		tap(map, p[0], p[1] - 20);
		assertEquals("X", app.top().getIntent().getStringExtra("carTypes"));
	}

	/**
	 * Reads the private popupText view of the screen by reflection.
	 */
	private static String popupText(LocationOverlayDemo screen) throws Exception {
		return ((TextView) field(screen, "popupText")).getText().toString();
	}

	@Test
	public void refreshDragAndZoomReloadTheCarsOfTheVisibleArea() throws Exception {
		app.launch();
		MapView map = openMap();

		clickText("刷新");
		Set<String> centre = carsInView(map, ANY);
		assertEquals(centre, markers(map));

		// Dragging 120 pixels left moves the centre east, past the phone's 120.1551.
		drag(map, 200, 200, -120, 0);
		assertTrue(map.getMapCenter().getLongitudeE6() > 120155100);
		assertNotEquals(centre, markers(map));
		assertEquals(carsInView(map, ANY), markers(map));

		Set<String> dragged = markers(map);
		((ZoomControls) map.getZoomControls()).getChildAt(0).performClick();
		app.settle();
		assertEquals(13f, map.getZoomLevel(), 0);
		assertTrue(markers(map).size() > dragged.size());
		assertEquals(carsInView(map, ANY), markers(map));

		// Leaving the screen releases its map.
		app.back();
		// Going back clears the map's overlays.
		assertTrue(map.getOverlays().isEmpty());
	}
}
