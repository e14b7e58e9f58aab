/*
 * Checks the favourite-car list. keep() logs in and marks cars as favourites from their detail
 * screens, then the list screen is started directly. Its rows, buttons and distances are compared
 * with the backend data. Rows are read as '|'-joined strings, so the assertions use startsWith and
 * contains.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.jalvilia.e456.app.customer.help.GpsHelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 5: the favourite cars (FavoritesCarActivity), opened as the personal centre opens it.
 */
public class FavoritesTest extends CarTestBase {

	/** Logs in and keeps the drivers of these cars as favourites, from their detail screens. */
	private void keep(String... carIds) {
		loginFromHome();
		for (String id : carIds) {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class);
			in.putExtra("id", id);
			// Car 106 is opened as type X, the return-trip kind, and every other car as N. The
			// order form later reads this type back.
			in.putExtra("carTypes", id.equals("106") ? "X" : "N");
			app.start(in);
			app.click(R.id.favorites_textView);
			app.back();
		}
	}

	private ListView openFavorites() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), FavoritesCarActivity.class));
		return (ListView) app.view(R.id.listView);
	}

	@Test
	public void keptDriversAreListedWithDistanceAndTheirRowsOpenTheirScreens() {
		// Although 106 was kept first, 102 (浙A10274) is listed first.
		keep("106", "102");
		ListView list = openFavorites();
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).startsWith("浙A10274|"));
		// The expected text is GpsHelp's distance between these two coordinate pairs, followed by
		// 里.
		assertTrue(rows.get(0).contains("|" + GpsHelp.countDistance(30.2741, 120.1551, 30.2651, 120.1451) + "里|"));
		assertTrue(rows.get(1).startsWith("浙A10822|"));

		// An order from a return-trip car's row, then from a plain car's row.
		row(list, 1).findViewById(R.id.order_button).performClick();
		// Takes the intent started by the first click, so the next started() returns the second
		// click's intent.
		started();
		assertEquals("X", OrderNewActivity.CarType);
		row(list, 0).findViewById(R.id.order_button).performClick();
		assertEquals(OrderNewActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("102", OrderNewActivity.bin.getId());
		assertEquals("N", OrderNewActivity.CarType);

		row(list, 0).findViewById(R.id.inquiry_button).performClick();
		assertEquals("12", started().getStringExtra("id"));

		row(list, 0).findViewById(R.id.contact_button).performClick();
		app.settle();
		// The contact button dials the number, then two comma pauses, then the extension, through
		// an intent that leaves the app.
		assertEquals("tel:4001234567,,1002", app.outside.get(app.outside.size() - 1).getDataString());

		row(list, 1).findViewById(R.id.linearLayout).performClick();
		app.settle();
		assertEquals("106", app.screen(CarDetailActivity.class).getIntent().getStringExtra("id"));
		assertEquals("已收藏", ((android.widget.TextView) app.view(R.id.favorites_textView)).getText().toString());
	}

	@Test
	public void withoutAPositionTheListStillShowsAndSaysSo() {
		keep("101");
		// With the position cleared before opening, the distance lookup fails, yet the list still
		// loads and a toast reports the failure.
		LocationClient.clearPosition();
		ListView list = openFavorites();
		assertEquals("无法过去距离信息", app.toast());
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0).startsWith("浙A10137|"));
	}
}
