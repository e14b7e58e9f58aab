package com.jalvilia.e456.app.customer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.TabActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The start command: the app under Robolectric as Android starts it (DemoApplication, then the
 * launcher activity) with the backend stand-in, then the steps of -Dstart="step; step; ..." as a
 * user would do them, printing what the screen shows after each. Steps:
 * click NAME [ROW] (a view id, or the text on a view; inside a row of the list), type ID TEXT,
 * turn ID ROWS (a wheel), tab N, item N (a row of the list), hold N (a long press on a row),
 * pull down|up (the list), rate ID STARS, marker N, popup (taps on the map), dialog TEXT (a dialog
 * button or item), back, notification (a tap on it), wait MS, open SCREEN (a declared activity by
 * its class name), restart (the app closed and started again), standin ACTION key=value... (each
 * field of its answer's object is then $name in later steps), show.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart="..."
 */
public class Start extends HostedTest {
	private android.widget.Toast lastToast;
	private Notification lastNotification;
	/** The fields of the last stand-in answer's object, typed in later steps as $name. */
	private final java.util.Map<String, String> answered = new java.util.HashMap<String, String>();

	@Test
	public void run() throws Exception {
		app.launch();
		show();
		for (String step : System.getProperty("start", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("\n> " + step);
			try {
				step(step);
			} catch (Throwable e) {
				System.out.println("! " + e);
			}
			show();
		}
	}

	private void step(String step) throws Exception {
		for (java.util.Map.Entry<String, String> a : answered.entrySet()) {
			step = step.replace("$" + a.getKey(), a.getValue());
		}
		String[] w = step.split("\\s+", 3);
		String arg = step.indexOf(' ') < 0 ? "" : step.substring(step.indexOf(' ') + 1);
		if (app.top() == null && !w[0].matches("standin|restart|open|wait|show")) {
			throw new IllegalStateException("the app is closed");
		}
		switch (w[0]) {
		case "click":
			// click NAME ROW: the view inside that row of the list on screen.
			java.util.regex.Matcher inRow = java.util.regex.Pattern.compile("(.+) (\\d+)").matcher(arg);
			View v = inRow.matches() ? find(row(Integer.parseInt(inRow.group(2))), inRow.group(1)) : null;
			if (v == null && (v = find(arg)) == null) {
				throw new IllegalArgumentException("no view " + arg);
			}
			click(v);
			break;
		case "type":
			View field = find(w[1]);
			if (field instanceof android.widget.DatePicker) {
				// A date picked on its spinners: YYYY-MM-DD.
				String[] ymd = w[2].split("-");
				((android.widget.DatePicker) field).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1,
						Integer.parseInt(ymd[2]));
			} else {
				((EditText) field).setText(w.length > 2 ? w[2] : "");
			}
			break;
		case "tab":
			if (!(app.top() instanceof TabActivity)) {
				throw new IllegalStateException("no tabs on this screen");
			}
			// A finger taps the tab's indicator, which may have a listener of its own.
			((TabActivity) app.top()).getTabWidget().getChildAt(Integer.parseInt(arg)).performClick();
			break;
		case "item":
		case "hold":
			View row = row(Integer.parseInt(arg));
			AbsListView list = (AbsListView) row.getParent();
			int i = list.getPositionForView(row);
			if (w[0].equals("hold")) {
				// Without a listener of its own, the row's long press goes to the list.
				row.performLongClick();
			} else if (!touch(row) && !(row.hasOnClickListeners() && row.performClick())) {
				// A touch first (rows that handle their own), then the row's click, then the list's.
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
			}
			break;
		case "turn":
			turn((WheelView) find(w[1]), Integer.parseInt(w[2]));
			break;
		case "pull":
			app.pull(onScreen(AbsListView.class), arg.equals("down"));
			break;
		case "rate":
			((RatingBar) find(w[1])).setRating(Float.parseFloat(w[2]));
			break;
		case "marker":
			MapView map = onScreen(MapView.class);
			java.util.List<double[]> markers = shownMarkers(map);
			if (Integer.parseInt(arg) >= markers.size()) {
				throw new IllegalArgumentException("no marker " + arg);
			}
			float[] at = AppHost.point(map, markers.get(Integer.parseInt(arg))[0], markers.get(Integer.parseInt(arg))[1]);
			app.tap(map, at[0], at[1]);
			break;
		case "popup":
			MapView shown = onScreen(MapView.class);
			android.graphics.RectF pop = AppHost.popup(shown);
			if (pop == null) {
				throw new IllegalArgumentException("no popup on the map");
			}
			app.tap(shown, pop.centerX(), pop.centerY());
			break;
		case "open":
			String cls = arg.contains(".") ? arg : R.class.getPackage().getName() + "." + arg;
			android.content.ComponentName screen = new android.content.ComponentName(
					RuntimeEnvironment.getApplication(), cls);
			// Only a screen the manifest declares can be started.
			RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(screen, 0);
			app.start(new android.content.Intent().setComponent(screen));
			break;
		case "restart":
			app.close();
			// A new process: the app's statics start over, what it saved stays.
			com.jalvilia.e456.app.customer.service.LoginService.isLogin = false;
			app.launch();
			break;
		case "dialog":
			dialogClick(arg);
			break;
		case "back":
			// An open dialog takes the back key first.
			if (app.dialog() != null) {
				app.dialog().onBackPressed();
			} else {
				app.top().onBackPressed();
			}
			break;
		case "notification":
			Notification n = latestNotification();
			if (n == null) {
				throw new IllegalStateException("no notification");
			}
			n.contentIntent.send();
			break;
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
			break;
		case "standin":
			String[] parts = arg.split("\\s+");
			String[] kv = new String[(parts.length - 1) * 2];
			for (int k = 1; k < parts.length; k++) {
				int eq = parts[k].indexOf('=');
				kv[(k - 1) * 2] = parts[k].substring(0, eq);
				kv[(k - 1) * 2 + 1] = parts[k].substring(eq + 1);
			}
			com.google.gson.JsonObject answer = backend.call(parts[0], kv);
			System.out.println("stand-in: " + answer);
			if (answer.has("object") && answer.get("object").isJsonObject()) {
				for (java.util.Map.Entry<String, com.google.gson.JsonElement> f : answer.getAsJsonObject("object").entrySet()) {
					if (f.getValue().isJsonPrimitive()) {
						answered.put(f.getKey(), f.getValue().getAsString());
					}
				}
			}
			break;
		case "show":
			break;
		default:
			throw new IllegalArgumentException("unknown step " + w[0]);
		}
		app.settle();
	}

	private void dialogClick(String text) {
		Dialog d = app.dialog();
		if (d == null) {
			throw new IllegalStateException("no dialog open");
		}
		if (d instanceof AlertDialog) {
			for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
					AlertDialog.BUTTON_NEUTRAL }) {
				android.widget.Button button = ((AlertDialog) d).getButton(b);
				if (button != null && text.contentEquals(button.getText())) {
					button.performClick();
					return;
				}
			}
		}
		View v = AppHost.byText(d.getWindow().getDecorView(), text, false);
		if (v == null) {
			throw new IllegalArgumentException("no dialog button " + text);
		}
		click(v);
	}

	private void click(View v) {
		ViewGroup parent = v.getParent() instanceof ViewGroup ? (ViewGroup) v.getParent() : null;
		if (v.isClickable()) {
			v.performClick();
		} else if (parent instanceof AbsListView) {
			AbsListView l = (AbsListView) parent;
			int pos = l.getPositionForView(v);
			l.performItemClick(v, pos, l.getItemIdAtPosition(pos));
		} else if (!v.performClick() && parent != null) {
			click(parent);
		}
	}

	/** Row n of the list on screen (headers left out), scrolled into view. */
	private View row(int n) {
		AbsListView list = onScreen(AbsListView.class);
		int i = n + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
		if (list.getChildAt(i - list.getFirstVisiblePosition()) == null) {
			list.setSelection(i);
			app.settle();
		}
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		if (row == null) {
			throw new IllegalArgumentException("no row " + n);
		}
		return row;
	}

	/** A finger turns a wheel by rows: slowly, so that it does not fling (negative: back). */
	private void turn(WheelView wheel, int rows) {
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		int target = wheel.getCurrentItem() + rows;
		AppHost.touch(wheel, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
		for (int k = 1; k < 2000 && wheel.getCurrentItem() != target; k++) {
			y += rows > 0 ? -2 : 2;
			AppHost.touch(wheel, android.view.MotionEvent.ACTION_MOVE, x, y, k * 100);
		}
		AppHost.touch(wheel, android.view.MotionEvent.ACTION_UP, x, y, 300000);
	}

	/** A view inside this one by its id or the text on it, a clickable one first. */
	private static View find(View row, String name) {
		try {
			View v = row.findViewById(R.id.class.getField(name).getInt(null));
			if (v != null) {
				return v;
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			// not an id: look for the text
		}
		View v = AppHost.byText(row, name, true);
		return v != null ? v : AppHost.byText(row, name, false);
	}

	/** The markers within the map's view, as a finger can reach them: {lat, lng}. */
	private static java.util.List<double[]> shownMarkers(MapView map) throws Exception {
		java.util.List<double[]> out = new java.util.ArrayList<double[]>();
		for (double[] m : AppHost.markers(map)) {
			float[] p = AppHost.point(map, m[0], m[1]);
			if (p[0] >= 0 && p[0] < map.getWidth() && p[1] >= 0 && p[1] < map.getHeight()) {
				out.add(m);
			}
		}
		return out;
	}

	/** The notification the status bar shows last, or null. */
	private static Notification latestNotification() {
		java.util.List<Notification> all = shadowOf((android.app.NotificationManager) RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** A tap on a row that listens to touches itself; false when the row takes no touch. */
	private static boolean touch(View row) {
		float x = row.getWidth() / 2f;
		float y = row.getHeight() / 2f;
		if (!AppHost.touch(row, android.view.MotionEvent.ACTION_DOWN, x, y, 0)) {
			return false;
		}
		AppHost.touch(row, android.view.MotionEvent.ACTION_UP, x, y, 50);
		return true;
	}

	private View find(String name) {
		// An open dialog takes the taps: the screen behind it is out of reach.
		if (app.dialog() != null) {
			View v = find(app.dialog().getWindow().getDecorView(), name);
			if (v == null) {
				throw new IllegalStateException("a dialog is open");
			}
			return v;
		}
		View v = find(app.top().getWindow().getDecorView(), name);
		// A tab's window is a root of its own: findViewById stops at it.
		return v == null && app.screen() != app.top() ? find(app.screen().getWindow().getDecorView(), name) : v;
	}

	/** The first such view on screen. */
	private <T> T onScreen(Class<T> cls) {
		T v = first(app.screen().getWindow().getDecorView(), cls);
		if (v == null) {
			throw new IllegalStateException("no " + cls.getSimpleName() + " on screen");
		}
		return v;
	}

	/** The first such view that the user sees (pages of a pager other than the current one left out). */
	private static <T> T first(View v, Class<T> cls) {
		if (!seen(v)) {
			return null;
		}
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void show() throws Exception {
		Activity top = app.top();
		Activity screen = app.screen();
		System.out.println("[" + (top == null ? "app closed" : top.getClass().getSimpleName())
				+ (screen != top ? " / " + screen.getClass().getSimpleName() : "") + "]");
		if (top != null) {
			print(top.getWindow().getDecorView(), "  ");
			MapView map = first(screen.getWindow().getDecorView(), MapView.class);
			if (map != null && map.isShown()) {
				int n = 0;
				for (double[] m : shownMarkers(map)) {
					System.out.println("  marker " + n++ + ": " + m[0] + "," + m[1]);
				}
				if (AppHost.popup(map) != null) {
					System.out.println("  popup: " + popupText(screen));
				}
			}
		}
		Dialog d = app.dialog();
		if (d != null) {
			System.out.println("  (dialog)");
			if (d instanceof AlertDialog) {
				AlertDialog ad = (AlertDialog) d;
				for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
					if (ad.getButton(b) != null && ad.getButton(b).getVisibility() == View.VISIBLE) {
						System.out.println("    [" + ad.getButton(b).getText() + "]");
					}
				}
			}
			print(d.getWindow().getDecorView(), "    ");
		}
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			System.out.println("  toast: " + app.toast());
		}
		lastToast = toast;
		Notification n = latestNotification();
		if (n != null && n != lastNotification) {
			System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		lastNotification = n;
		for (android.content.Intent out : app.outside) {
			System.out.println("  handed to another app: " + out);
		}
		app.outside.clear();
	}

	/** The text the screen drew into its map popup (its popupText view, or a fragment's). */
	private static CharSequence popupText(Object screen) throws Exception {
		for (Field f : screen.getClass().getDeclaredFields()) {
			f.setAccessible(true);
			Object o = f.get(screen);
			if (f.getName().equals("popupText") && o instanceof TextView) {
				return ((TextView) o).getText();
			}
			if (o instanceof android.support.v4.app.Fragment && ((android.support.v4.app.Fragment) o).isVisible()) {
				CharSequence t = popupText(o);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Whether a view is visible and, on a pager, the current page. */
	private static boolean seen(View v) {
		if (!(v.getParent() instanceof android.support.v4.view.ViewPager)) {
			return v.getVisibility() == View.VISIBLE;
		}
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v.getParent();
		return v.getVisibility() == View.VISIBLE && v.getWidth() > 0
				&& v.getLeft() / (v.getWidth() + pager.getPageMargin()) == pager.getCurrentItem();
	}

	/** The item a wheel shows in its middle row. */
	private static String wheelItem(WheelView wheel) {
		try {
			Field adapter = WheelView.class.getDeclaredField("adapter");
			adapter.setAccessible(true);
			return ((com.jalvilia.e456.app.customer.view.wheel.WheelAdapter) adapter.get(wheel)).getItem(wheel.getCurrentItem());
		} catch (ReflectiveOperationException e) {
			return "?";
		}
	}

	private static void print(View v, String indent) {
		if (!seen(v)) {
			return;
		}
		String id = "";
		if (v.getId() > 0) {
			try {
				id = v.getResources().getResourceEntryName(v.getId()) + ": ";
			} catch (Exception e) {
				id = "";
			}
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			String kind = v instanceof EditText ? "edit" : v instanceof CompoundButton
					? (((CompoundButton) v).isChecked() ? "[x]" : "[ ]") : v instanceof android.widget.Button
							? "button" : "";
			String hint = v instanceof EditText && t.length() == 0 && ((TextView) v).getHint() != null
					? "(" + ((TextView) v).getHint() + ")" : "";
			if (t.length() > 0 || !kind.isEmpty()) {
				System.out.println(indent + id + kind + (kind.isEmpty() ? "" : " ") + t + hint);
			}
		} else if (v instanceof RatingBar) {
			System.out.println(indent + id + "rating " + ((RatingBar) v).getRating());
		} else if (v instanceof android.widget.ImageView && v.isClickable()) {
			System.out.println(indent + id + "image" + (v.getContentDescription() == null ? "" : " " + v.getContentDescription()));
		} else if (v instanceof android.webkit.WebView) {
			System.out.println(indent + id + "web " + ((android.webkit.WebView) v).getUrl());
		} else if (v instanceof android.widget.DatePicker) {
			android.widget.DatePicker p = (android.widget.DatePicker) v;
			System.out.println(indent + id + String.format("date %d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
			return;
		} else if (v instanceof WheelView) {
			System.out.println(indent + id + "wheel " + wheelItem((WheelView) v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), v instanceof AbsListView ? indent + "| " : indent);
			}
		}
	}
}
