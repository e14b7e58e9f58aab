package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvilia.e456.app.customer.fragment.RuntrueCarMapFM;
import com.jalvilia.e456.app.customer.host.AppHost;
import com.jalvilia.e456.app.customer.host.HostedTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Steps the car tests share: the app's static state reset, a login from Home, clicks by the word
 * on a view, taps and drags on the map, and what the map and the lists show.
 */
public abstract class CarTestBase extends HostedTest {

	@Before
	public void resetCarScreens() throws Exception {
		LocationClient.setPosition(30.2741, 120.1551);
		setStatic(LocationOverlayDemo.class, "locOk", false);
		setStatic(LocationOverlayDemo.class, "isRun", false);
		LocationOverlayDemo.zoom = 14;
		LocationOverlayDemo.cb = null;
		setStatic(NearbyListActivity.class, "lat", 0d);
		setStatic(NearbyListActivity.class, "lng", 0d);
		NearbyListActivity.gpStatic = null;
		for (String list : new String[] { "tonnages", "truckLengths", "truckDescriptions", "states", "stateIds" }) {
			setStatic(CarFindActivity.class, list, null);
		}
		RuntureCarActivity.mFindCarBin = null;
		RuntrueCarMapFM.mltGb = null;
		RuntrueCarMapFM.mrbGb = null;
		RuntrueCarMapFM.zoom = 14;
		RuntrueCarMapFM.cb = null;
		OrderNewActivity.bin = null;
		OrderNewActivity.CarType = "";
		SelectDataActivity.list = null;
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the field is further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Logs in as demo through Home's login-gated button and the login screen. */
	void loginFromHome() {
		app.launch();
		clickText("我的询价");
		app.type(R.id.name_editText, "demo");
		app.type(R.id.pwd_editText, "123456");
		clickText("登录");
		assertTrue(app.screen() instanceof HomeActivity);
	}

	/** Clicks the view on screen that shows this word. */
	void clickText(String text) {
		View v = withText(app.top().getWindow().getDecorView(), text);
		if (v == null && app.screen() != app.top()) {
			v = withText(app.screen().getWindow().getDecorView(), text);
		}
		if (v == null || !v.performClick()) {
			throw new AssertionError("nothing to click shows " + text);
		}
		app.settle();
	}

	static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	void tap(MapView map, float x, float y) {
		app.tap(map, x, y);
	}

	void drag(MapView map, float x, float y, float dx, float dy) {
		AppHost.touch(map, MotionEvent.ACTION_DOWN, x, y, 0);
		AppHost.touch(map, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0);
		AppHost.touch(map, MotionEvent.ACTION_UP, x + dx, y + dy, 0);
		app.settle();
	}

	/** The positions of the markers on the map (the cars, and the phone's own where a map shows it), as "lat,lng". */
	static Set<String> markers(MapView map) throws Exception {
		Set<String> out = new TreeSet<String>();
		for (double[] m : AppHost.markers(map)) {
			out.add(m[0] + "," + m[1]);
		}
		return out;
	}

	/** The seeded cars that pass the filter inside the map's visible box, as "lat,lng". */
	Set<String> carsInView(MapView map, Predicate<JsonObject> which) {
		double latSpan = map.getLatitudeSpan() / 2e6;
		double lngSpan = map.getLongitudeSpan() / 2e6;
		double lat = map.getMapCenter().getLatitudeE6() / 1e6;
		double lng = map.getMapCenter().getLongitudeE6() / 1e6;
		Set<String> out = new TreeSet<String>();
		for (JsonElement e : backend.seed.getAsJsonArray("cars")) {
			JsonObject car = e.getAsJsonObject();
			JsonObject gps = car.getAsJsonObject("gpsPosition");
			double cLat = gps.get("lat").getAsDouble();
			double cLng = gps.get("lng").getAsDouble();
			if (which.test(car) && Math.abs(cLat - lat) <= latSpan && Math.abs(cLng - lng) <= lngSpan) {
				out.add(cLat + "," + cLng);
			}
		}
		return out;
	}

	static Predicate<JsonObject> is(String key, String value) {
		return car -> car.get(key).getAsString().equals(value);
	}

	static final Predicate<JsonObject> ANY = car -> true;

	/**
	 * The intent that the last click started, taken before the host opens it: for the screens of
	 * other areas, whose content their own tests check.
	 */
	static Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
		Intent in = sa.getNextStartedActivity();
		sa.getNextStartedActivityForResult();
		return in;
	}

	/** Pulls the list down past its header and lets go. */
	void pullDown(ListView list) {
		app.pull(list, true);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T first(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), c);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The rows a list shows, each as the texts of its visible views joined by "|". */
	static List<String> rows(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount() - list.getFooterViewsCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(list.getChildAt(i), sb);
			out.add(sb.toString());
		}
		return out;
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The view of a row: its position among the rows the list shows. */
	static View row(ListView list, int i) {
		rows(list);
		return list.getChildAt(i + list.getHeaderViewsCount());
	}
}
