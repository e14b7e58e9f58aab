package com.jalvilia.e456.app.customer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.RectF;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvilia.e456.app.customer.http.HttpUtil;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.view.pulldown.PullDownView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Host glue (test side): a small activity manager over Robolectric. It starts what the app starts,
 * stacks the screens, finishes them, hands results back to the screen that asked, and waits for the
 * app's background calls to the backend stand-in before the main looper is idled.
 */
public class AppHost {
	private static Backend backend;

	/** One screen on the stack. */
	static class Entry {
		ActivityController<? extends Activity> controller;
		Activity requester;
		Intent intent;
		int requestCode;
		boolean resumed;
	}

	private final List<Entry> stack = new ArrayList<Entry>();

	/** The backend stand-in, started once per process and reset for each host. */
	public static synchronized Backend backend() {
		if (backend == null) {
			try {
				backend = new Backend().start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return backend;
	}

	public AppHost() {
		backend().reset();
		// Robolectric's clock starts in 1970; a phone's shows today (date pickers offer it).
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		HttpUtil.Url = backend.url();
		LoginService.isLogin = false;
		DeviceKeyStore.install();
	}

	/** Starts the manifest's launcher activity, as Android does after DemoApplication. */
	public Activity launch() {
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(main);
	}

	/** Starts a screen as the app would with this intent. */
	public Activity start(Intent intent) {
		push(intent, null, -1);
		settle();
		return top();
	}

	private void push(Intent intent, Activity requester, int requestCode) {
		if (!stack.isEmpty()) {
			pause(stack.get(stack.size() - 1));
		}
		Entry e = new Entry();
		e.intent = intent;
		e.requester = requester;
		e.requestCode = requestCode;
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			e.controller = Robolectric.buildActivity(cls, intent);
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
		stack.add(e);
		e.controller.setup();
		e.resumed = true;
	}

	private static void pause(Entry e) {
		if (e.resumed) {
			e.controller.pause();
			e.resumed = false;
		}
	}

	/** The activity on top of the stack. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** What the user looks at: the top activity, or the current tab's activity of a tab host. */
	public Activity screen() {
		Activity a = top();
		if (a instanceof TabActivity) {
			Activity child = ((TabActivity) a).getLocalActivityManager().getCurrentActivity();
			if (child != null) {
				return child;
			}
		}
		return a;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T screen(Class<T> cls) {
		Activity a = screen();
		if (!cls.isInstance(a)) {
			throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is " + a);
		}
		return (T) a;
	}

	/** Runs the app until nothing is left to do: looper, calls to the stand-in, starts, finishes. */
	public void settle() {
		long quietSince = -1;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			boolean busy = step();
			if (busy || backend.inFlight() > 0 || appThreadRunning()) {
				quietSince = -1;
			} else if (quietSince < 0) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 150) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Whether a thread other than this one is running the app's code (a worker before its call). */
	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE) {
				continue;
			}
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().startsWith("com.jalvilia.") || e.getClassName().startsWith("com.example.")) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean step() {
		boolean busy = false;
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ShadowActivity.IntentForResult forResult = shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivityForResult();
			if (next.getComponent() == null || !next.getComponent().getPackageName()
					.equals(RuntimeEnvironment.getApplication().getPackageName())) {
				outside.add(next);
				continue;
			}
			push(next, screen(), forResult == null ? -1 : forResult.requestCode);
			busy = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			Activity a = e.controller.get();
			if (a instanceof TabActivity) {
				Activity child = ((TabActivity) a).getLocalActivityManager().getCurrentActivity();
				if (child != null && child.isFinishing() && !a.isFinishing()) {
					a.finish();
				}
			}
			if (a.isFinishing()) {
				stack.remove(i);
				boolean wasTop = i == stack.size();
				pause(e);
				e.controller.stop().destroy();
				if (e.requestCode >= 0 && e.requester != null) {
					ShadowActivity sa = shadowOf(a);
					shadowOf(e.requester).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
				}
				Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
				if (wasTop && below != null && !below.resumed && !below.controller.get().isFinishing()) {
					below.controller.resume();
					below.resumed = true;
				}
				busy = true;
			}
		}
		return busy;
	}

	/** Intents the app handed to other apps (dialer, browser). */
	public final List<Intent> outside = new ArrayList<Intent>();

	/** A view of the current screen (tab hosts include their tab's content). */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		View v = top().findViewById(id);
		if (v == null && screen() != top()) {
			v = screen().findViewById(id);
		}
		if (v == null) {
			throw new AssertionError("no view " + id + " on " + screen());
		}
		return (T) v;
	}

	/** The text a view of the current screen shows. */
	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	public void click(int id) {
		view(id).performClick();
		settle();
	}

	/** Clicks the clickable view that shows this text (or holds the view that shows it). */
	public void clickText(String text) {
		View v = byText(top().getWindow().getDecorView(), text, true);
		if (v == null) {
			v = byText(top().getWindow().getDecorView(), text, false);
			while (v != null && !v.isClickable()) {
				v = v.getParent() instanceof View ? (View) v.getParent() : null;
			}
		}
		if (v == null) {
			throw new AssertionError("nothing to click shows " + text + " on " + screen());
		}
		v.performClick();
		settle();
	}

	public static View byText(View v, String text, boolean clickable) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// An icon's word is its content description.
		if ((v instanceof TextView && text.contentEquals(((TextView) v).getText()) || text.equals(String.valueOf(v.getContentDescription())))
				&& (!clickable || v.isClickable())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text, clickable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/**
	 * A finger drags a list: from its top further down (pull to refresh) or from its end further
	 * up (more), on the pull-to-refresh view that holds it, if any. A last row taller than the
	 * list is first scrolled to its end.
	 */
	public void pull(AbsListView list, boolean down) {
		list.setSelection(down ? 0 : list.getCount() - 1
				- (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0));
		settle();
		for (int i = 0; i < 20 && !down && list.canScrollList(1); i++) {
			list.scrollListBy(list.getHeight() / 2);
			settle();
		}
		View target = list;
		for (View p = list; p.getParent() instanceof View;) {
			p = (View) p.getParent();
			if (p instanceof PullToRefreshBase || p instanceof PullDownView) {
				target = p;
			}
		}
		int[] at = new int[2], in = new int[2];
		list.getLocationInWindow(at);
		target.getLocationInWindow(in);
		float x = target.getWidth() / 2f, y = at[1] - in[1] + (down ? 5 : list.getHeight() - 5);
		touch(target, MotionEvent.ACTION_DOWN, x, y, 0);
		for (int i = 1; i <= 10; i++) {
			y += down ? 60 : -60;
			touch(target, MotionEvent.ACTION_MOVE, x, y, i * 10);
		}
		touch(target, MotionEvent.ACTION_UP, x, y, 200);
		settle();
	}

	/** One event of a finger's gesture on a view, this many ms after the gesture began. */
	public static boolean touch(View v, int action, float x, float y, long after) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t + after, action, x, y, 0);
		boolean taken = v.dispatchTouchEvent(e);
		e.recycle();
		return taken;
	}

	/** A finger's tap on the map at a point of the view. */
	public void tap(MapView map, float x, float y) {
		touch(map, MotionEvent.ACTION_DOWN, x, y, 0);
		touch(map, MotionEvent.ACTION_UP, x, y, 50);
		settle();
	}

	/** Screen point of a position, as the map draws it. */
	public static float[] point(MapView map, double lat, double lng) {
		double perPixel = 360.0 / (256 * Math.pow(2, map.getZoomLevel()));
		return new float[] {
				(float) (map.getWidth() / 2.0 + (lng - map.getMapCenter().getLongitudeE6() / 1e6) / perPixel),
				(float) (map.getHeight() / 2.0 - (lat - map.getMapCenter().getLatitudeE6() / 1e6) / perPixel) };
	}

	/** The positions of the map's markers, in drawing order: {lat, lng}. */
	public static List<double[]> markers(MapView map) throws Exception {
		Field data = MyLocationOverlay.class.getDeclaredField("data");
		data.setAccessible(true);
		List<double[]> out = new ArrayList<double[]>();
		for (Overlay o : map.getOverlays()) {
			LocationData d = o instanceof MyLocationOverlay ? (LocationData) data.get(o) : null;
			if (d != null) {
				out.add(new double[] { d.latitude, d.longitude });
			}
		}
		return out;
	}

	/** Where the map's open popup is drawn, or null when none is open. */
	public static RectF popup(MapView map) throws Exception {
		Field f = MapView.class.getDeclaredField("popup");
		f.setAccessible(true);
		Object popup = f.get(map);
		if (popup == null) {
			return null;
		}
		Method bounds = popup.getClass().getDeclaredMethod("bounds");
		bounds.setAccessible(true);
		return (RectF) bounds.invoke(popup);
	}

	/** The back key. */
	public void back() {
		top().onBackPressed();
		settle();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The dialog shown last, if it is still showing over the screen that opened it. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		Context owner = d == null ? null : d.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return d != null && d.isShowing() && (!(owner instanceof Activity) || owner == top() || owner == screen()) ? d : null;
	}

	/** Ends every screen, as when the process goes. */
	public void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).controller.get();
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		settle();
	}
}
