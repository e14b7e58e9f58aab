/*
 * Starts screens that no other screen opens, one per test, straight from an intent, and presses
 * every view that has a click listener. The car finder clears its filter and finishes, the nearby
 * map finishes, and the nearby tab host shows the map tab's markers and the list tab's rows.
 * Finished screens leave the stack only at the next settle, so a test can still read their fields
 * before that.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Screens the manifest declares and no screen of the app opens: started as Android would. */
public class UnstartedScreensTest extends CarTestBase {

	private void start(Class<?> screen) {
		app.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Taps every button of a screen, as a user trying them all would. */
	private static void tapAll(View v) {
		// Depth first, a parent before its children, and hidden views too, since only the listener
		// is checked; no settle runs between clicks, so a finish is not processed until the caller
		// settles.
		if (v.hasOnClickListeners()) {
			v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tapAll(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	@Test
	public void carFindClearsItsFilterAndGoesBack() {
		start(RuntureCarFindActivity.class);
		app.type(R.id.editText_1, "浙A10137");
		((TextView) app.view(R.id.textView_2)).setText("9.6米");
		tapAll(app.top().getWindow().getDecorView());
		// Read before settle, while the finished screen is still on top.
		assertEquals("", ((TextView) app.view(R.id.editText_1)).getText().toString());
		assertEquals("所有", ((TextView) app.view(R.id.textView_2)).getText().toString());
		app.settle();
		assertNull(app.top());
	}

	@Test
	public void nearbyMapOpensAndGoesBack() {
		start(NearbyMapActivity.class);
		tapAll(app.top().getWindow().getDecorView());
		app.settle();
		assertNull(app.top());
	}

	@Test
	public void nearbyTabsShowTheMapAndTheListAroundIt() throws Exception {
		start(NearbyTabActivity.class);
		TabWidget tabs = ((TabActivity) app.top()).getTabHost().getTabWidget();
		// The map, once created, moves its host to the list tab, as under the app's own tabs.
		assertTrue(app.screen() instanceof NearbyListActivity);
		assertEquals(View.VISIBLE, app.view(R.id.find_imageButton).getVisibility());
		tabs.getChildAt(0).performClick();
		app.settle();
		MapView map = app.view(R.id.bmapView);
		assertTrue(markers(map).contains("30.2761,120.1521"));
		// On the map tab the batch button is hidden.
		assertEquals(View.GONE, app.view(R.id.batch_button).getVisibility());

		tabs.getChildAt(1).performClick();
		app.settle();
		// Calling toMap directly and pressing back leaves the list screen with the same car first.
		app.screen(NearbyListActivity.class).toMap(null);
		app.settle();
		app.back();
		ListView list = first(app.screen(NearbyListActivity.class).getWindow().getDecorView(), ListView.class);
		assertEquals("浙A10822", rows(list).get(0).split("\\|")[0]);
	}
}
