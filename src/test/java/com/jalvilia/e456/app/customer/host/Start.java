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

import com.jalvilia.e456.app.customer.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The start command: the app under Robolectric as Android starts it (DemoApplication, then the
 * launcher activity) with the backend stand-in, then the steps of -Dstart="step; step; ..." as a
 * user would do them, printing what the screen shows after each. Steps:
 * click NAME (a view id, or the text on a view), type ID TEXT, tab N, item N (a row of the list),
 * dialog TEXT (a dialog button or item), back, wait MS, standin ACTION key=value..., show.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart="..."
 */
public class Start extends HostedTest {
	private String lastToast;

	@Test
	public void run() {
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
			((TabActivity) app.top()).getTabHost().setCurrentTab(Integer.parseInt(arg));
			break;
		case "item":
			AbsListView list = first(app.screen().getWindow().getDecorView(), AbsListView.class);
			int i = Integer.parseInt(arg) + (list instanceof android.widget.ListView
					? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			// A row that listens to its own clicks or touches (as some adapters set) takes the tap.
			if (row.hasOnClickListeners()) {
				row.performClick();
			} else if (!touch(row)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
			}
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
			System.out.println("stand-in: " + backend.call(parts[0], kv));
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
		View v = AppHost.byText(root, name, false);
		return v == null && app.screen() != app.top() ? AppHost.byText(app.screen().getWindow().getDecorView(), name, false) : v;
	}

	private static <T> T first(View v, Class<T> cls) {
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

	private void show() {
		Activity top = app.top();
		Activity screen = app.screen();
		System.out.println("[" + (top == null ? "app closed" : top.getClass().getSimpleName())
				+ (screen != top ? " / " + screen.getClass().getSimpleName() : "") + "]");
		if (top != null) {
			print(top.getWindow().getDecorView(), "  ");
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

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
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
