package com.jalvilia.e456.app.customer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The start command: the app under Robolectric as Android starts it (DemoApplication, then the
 * launcher activity) with the backend stand-in, then the steps of -Dstart="step; step; ..." as a
 * user would do them, printing what the screen shows after each. Steps:
 * click NAME (a view id, or the text on a view), type ID TEXT, tab N, item N (a row of the list),
 * hold N (a long press on a row), pull down|up (the list), rate ID STARS, marker N, popup (taps on
 * the map), dialog TEXT (a dialog button or item), back, wait MS, open SCREEN (a declared activity
 * by its class name), restart (the app closed and started again), standin ACTION key=value...
 * (each field of its answer's object is then $name in later steps), show.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart="..."
 */
public class Start extends HostedTest {
	private String lastToast;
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
		switch (w[0]) {
		case "click":
			View v = find(arg);
			if (v == null) {
				throw new IllegalArgumentException("no view " + arg);
			}
			click(v);
			break;
		case "type":
			((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
			break;
		case "tab":
			// A finger taps the tab's indicator, which may have a listener of its own.
			((TabActivity) app.top()).getTabWidget().getChildAt(Integer.parseInt(arg)).performClick();
			break;
		case "item":
		case "hold":
			AbsListView list = first(app.screen().getWindow().getDecorView(), AbsListView.class);
			int i = Integer.parseInt(arg) + (list instanceof android.widget.ListView
					? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (row == null) {
				list.setSelection(i);
				app.settle();
				row = list.getChildAt(i - list.getFirstVisiblePosition());
			}
			if (row == null) {
				throw new IllegalArgumentException("no row " + arg);
			}
			if (w[0].equals("hold")) {
				// Without a listener of its own, the row's long press goes to the list.
				row.performLongClick();
			} else if (!touch(row) && !(row.hasOnClickListeners() && row.performClick())) {
				// A touch first (rows that handle their own), then the row's click, then the list's.
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
			}
			break;
		case "pull":
			app.pull(first(app.screen().getWindow().getDecorView(), AbsListView.class), arg.equals("down"));
			break;
		case "rate":
			((RatingBar) find(w[1])).setRating(Float.parseFloat(w[2]));
			break;
		case "marker":
			MapView map = first(app.screen().getWindow().getDecorView(), MapView.class);
			double[] at = AppHost.markers(map).get(Integer.parseInt(arg));
			app.tap(map, (float) at[0], (float) at[1]);
			break;
		case "popup":
			MapView shown = first(app.screen().getWindow().getDecorView(), MapView.class);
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
			app.top().onBackPressed();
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

	/** A tap on a row that listens to touches itself; false when the row takes no touch. */
	private static boolean touch(View row) {
		float x = row.getWidth() / 2f;
		float y = row.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
		if (!row.dispatchTouchEvent(down)) {
			return false;
		}
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		return true;
	}

	private View find(String name) {
		View root = app.top().getWindow().getDecorView();
		try {
			Field f = R.id.class.getField(name);
			View v = root.findViewById(f.getInt(null));
			if (v == null && app.screen() != app.top()) {
				// A tab's window is a root of its own: findViewById stops at it.
				v = app.screen().findViewById(f.getInt(null));
			}
			if (v == null && app.dialog() != null) {
				v = app.dialog().findViewById(f.getInt(null));
			}
			if (v != null) {
				return v;
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			// not an id: look for the text
		}
		// As a finger hits the button rather than a title with the same word: clickable views first.
		for (boolean clickable : new boolean[] { true, false }) {
			View v = AppHost.byText(root, name, clickable);
			if (v == null && app.screen() != app.top()) {
				v = AppHost.byText(app.screen().getWindow().getDecorView(), name, clickable);
			}
			if (v != null) {
				return v;
			}
		}
		return null;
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
				for (double[] m : AppHost.markers(map)) {
					System.out.println("  marker " + n++ + ": " + m[2] + "," + m[3]);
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
		String toast = app.toast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("  toast: " + toast);
		}
		lastToast = toast;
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
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), v instanceof AbsListView ? indent + "| " : indent);
			}
		}
	}
}
