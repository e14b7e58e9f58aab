/*
 * Checks the car filter (CarFindActivity) reached from the nearby-cars map: its drop-down picks,
 * the name field and the clear button. After each search it compares the map's markers with the
 * seeded cars inside the visible area that pass the same rule. openMap keeps the map view in a
 * field that the tests reuse after each return from the filter. The chosen filter persists across
 * visits, so later searches use it without a new pick.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;

import java.util.Arrays;

/**
 * Job 2: the car filter (CarFindActivity) as the map opens it; the nearby list and the
 * return-trip screen use it in their own tests.
 */
public class CarFindTest extends CarTestBase {

	/**
	 * Set by openMap, which each test calls before anything reads it.
	 */
	private MapView map;

	private void openMap() {
		app.launch();
		clickText("附近车辆");
		map = (MapView) app.screen(LocationOverlayDemo.class).findViewById(R.id.bmapView);
	}

	/**
	 * Opens the field's list and clicks the row whose text is exactly choice + "|", because rows
	 * ends every text with "|". If no row matches, it fails and names the rows that were offered.
	 */
	private void pick(int field, String choice) {
		app.click(field);
		ListView list = (ListView) app.view(R.id.listView);
		for (int i = 0; i < list.getCount(); i++) {
			if (rows(list).get(i).equals(choice + "|")) {
				row(list, i).performClick();
				app.settle();
				return;
			}
		}
		throw new AssertionError(choice + " is not among " + rows(list));
	}

	private String shown(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void stateFromTheServersListIsSearchedAndKeptForTheNextVisits() throws Exception {
		openMap();
		clickText("筛选");
		// The state choices are listed and then closed with back, without picking one.
		app.click(R.id.textView_3);
		assertEquals(Arrays.asList("所有|", "空闲|", "求货中|", "运货中|", "休息|"),
				rows((ListView) app.view(R.id.listView)));
		app.back();
		pick(R.id.textView_3, "空闲");
		assertEquals("空闲", shown(R.id.textView_3));
		clickText("查找");
		assertTrue(app.screen() instanceof LocationOverlayDemo);
		// Picking 空闲 must leave only the cars whose carStatic is "F".
		assertEquals(carsInView(map, is("carStatic", "F")), markers(map));

		// The next visits show the kept state and search with it without a new pick.
		for (int visit = 2; visit <= 3; visit++) {
			clickText("筛选");
			assertEquals("空闲", shown(R.id.textView_3));
			clickText("查找");
			// The message names the visit, so a failure shows which repeat lost the kept state.
			assertEquals("visit " + visit, carsInView(map, is("carStatic", "F")), markers(map));
		}

		clickText("筛选");
		clickText("清空");
		// Clearing shows 所有 again, and the next search matches every car in view.
		assertEquals("所有", shown(R.id.textView_3));
		clickText("查找");
		assertEquals(carsInView(map, ANY), markers(map));
	}

	@Test
	public void dropDownTailBoardAndTentChoicesNarrowTheSearch() throws Exception {
		// Set before the map opens; the expected counts of 2 and 1 below hold at this zoom.
		LocationOverlayDemo.zoom = 12;
		openMap();
		clickText("筛选");
		app.click(R.id.textView_1);
		assertEquals(Arrays.asList("所有|", "厢式货车|", "平板车|", "高栏车|", "冷藏车|"),
				rows((ListView) app.view(R.id.listView)));
		app.back();
		pick(R.id.textView_1, "厢式货车");
		pick(R.id.textView_5, "不带尾板");
		clickText("查找");
		// Both picks apply together: the box type and addPygidium "N" for no tail board.
		assertEquals(carsInView(map, is("carDescription", "厢式货车").and(is("addPygidium", "N"))), markers(map));
		assertEquals(2, markers(map).size());

		clickText("筛选");
		clickText("清空");
		pick(R.id.textView_6, "开棚");
		// The driver-name field matches names that start with the typed text.
		app.type(R.id.editText_2, "周");
		clickText("查找");
		assertEquals(carsInView(map, is("atent", "Y").and(car -> car.getAsJsonObject("driver")
				.get("driverName").getAsString().startsWith("周"))), markers(map));
		assertEquals(1, markers(map).size());
	}
}
