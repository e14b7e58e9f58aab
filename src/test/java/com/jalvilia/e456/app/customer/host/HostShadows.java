package com.jalvilia.e456.app.customer.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host glue (test side): Robolectric's own shadows of TabHost, TabSpec, ActivityGroup and
 * TabActivity keep a detached tab host and start no tab content. These empty shadows let the
 * framework's own code of those classes run, and the LocalActivityManager shadow builds each
 * tab's activity with Robolectric, as Android's activity manager would embed it.
 */
public class HostShadows {
	public static final Class<?>[] ALL = { TabHostShadow.class, TabSpecShadow.class,
			ActivityGroupShadow.class, TabActivityShadow.class, LocalActivityManagerShadow.class };

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		private final Map<String, ActivityController<? extends Activity>> byId =
				new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> c = byId.get(id);
			String cls = intent.getComponent().getClassName();
			if (c != null && !c.get().getClass().getName().equals(cls)) {
				c.pause().stop().destroy();
				c = null;
			}
			ActivityController<? extends Activity> old = current == null ? null : byId.get(current);
			if (old != null && old != c && !old.get().isFinishing()) {
				old.pause();
			}
			if (c == null) {
				try {
					c = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent)
							.create().start().postCreate(null).resume();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				byId.put(id, c);
			} else if (old != c) {
				c.resume();
			}
			current = id;
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : byId.get(current).get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = byId.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected void dispatchResume() {
			Activity a = getCurrentActivity();
			if (a != null && !a.isFinishing()) {
				byId.get(current).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			Activity a = getCurrentActivity();
			if (a != null) {
				byId.get(current).pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : byId.values()) {
				c.destroy();
			}
			byId.clear();
			current = null;
		}
	}
}
