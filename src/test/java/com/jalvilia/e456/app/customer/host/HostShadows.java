/*
 * Shadows that Robolectric installs in place of its own for the tab classes. Four of them are
 * empty subclasses of Robolectric shadow bases. LocalActivityManagerShadow keeps one
 * ActivityController per tab id, the id of the current tab, and the set of ids it has resumed.
 * startActivity pauses the current tab, reuses or builds the requested one, then resumes it. The
 * dispatch methods pass the host's resume and pause on to the current tab, and destroy ends every
 * tab.
 */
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Host glue (test side): Robolectric's own shadows of TabHost, TabSpec, ActivityGroup and
 * TabActivity keep a detached tab host and start no tab content. These empty shadows let the
 * framework's own code of those classes run, and the LocalActivityManager shadow builds each
 * tab's activity with Robolectric, as Android's activity manager would embed it.
 */
public class HostShadows {
	/**
	 * All five shadow classes of this file, in one array.
	 */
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
		/**
		 * Insertion order means dispatchDestroy ends the tabs in the order they were first built.
		 */
		private final Map<String, ActivityController<? extends Activity>> byId =
				new LinkedHashMap<String, ActivityController<? extends Activity>>();
		/**
		 * Ids whose activity is resumed and not yet paused. It guards pause and resume so that,
		 * for example, two dispatchResume calls in a row resume the tab only once.
		 */
		private final Set<String> resumed = new HashSet<String>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			// On the first call current is null, so nothing is paused.
			pause(current);
			ActivityController<? extends Activity> c = byId.get(id);
			String cls = intent.getComponent().getClassName();
			// An id reused for a different activity class gets its old activity paused, stopped
			// and destroyed, then a new one built.
			if (c != null && !c.get().getClass().getName().equals(cls)) {
				end(id);
				c = null;
			}
			if (c == null) {
				try {
					c = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent)
							.create().start().postCreate(null);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				byId.put(id, c);
			}
			current = id;
			resume(id);
			return c.get().getWindow();
		}

		private void pause(String id) {
			if (id != null && resumed.remove(id)) {
				byId.get(id).pause();
			}
		}

		private void resume(String id) {
			// Unknown ids are skipped, and so are finishing activities, so a tab that called
			// finish is not brought back.
			if (id != null && byId.containsKey(id) && !byId.get(id).get().isFinishing() && resumed.add(id)) {
				byId.get(id).resume();
			}
		}

		private void end(String id) {
			pause(id);
			byId.remove(id).stop().destroy();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			// Null before any tab has started.
			return current == null || !byId.containsKey(current) ? null : byId.get(current).get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = byId.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected void dispatchResume() {
			resume(current);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			pause(current);
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// The keys are copied first because end removes each id from byId during the loop.
			for (String id : new ArrayList<String>(byId.keySet())) {
				end(id);
			}
			current = null;
		}
	}
}
