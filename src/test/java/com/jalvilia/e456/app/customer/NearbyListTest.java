/*
 * Tests the nearby car list behind the 附近 tab. It covers the first page, load-more and refresh, a
 * filter from the title bar, falling back to the phone's position, and the row buttons and batch
 * inquiry. openList() reaches the list as a user does, through the map screen that the tab opens
 * first. list() and cars() then read the list from NearbyListActivity's window and reduce each row
 * to its car number. Expected distances are computed with GpsHelp.countDistance.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.help.GpsHelp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 3: the nearby list (NearbyListActivity), the 附近 tab that opens over the map.
 */
public class NearbyListTest extends CarTestBase {

	/** From the launcher: the 附近 tab opens the map, and leaving the map shows the list around it. */
	private ListView openList() {
		// Launches only when no screen is showing, so a test that logged in first keeps its state.
		if (app.top() == null) {
			app.launch();
		}
		((TabActivity) app.top()).getTabHost().getTabWidget().getChildAt(1).performClick();
		app.settle();
		assertTrue(app.screen() instanceof LocationOverlayDemo);
		app.back();
		return list();
	}

	private ListView list() {
		return first(app.screen(NearbyListActivity.class).getWindow().getDecorView(), ListView.class);
	}

	/** The car numbers of the rows, and "more" for the load-more row. */
	private List<String> cars() {
		List<String> out = new ArrayList<String>();
		for (String row : rows(list())) {
			// A row's text is '|'-joined, so its first field is the car number; a row starting
			// with 加载更多 is the load-more row.
			out.add(row.startsWith("加载更多") ? "more" : row.split("\\|")[0]);
		}
		return out;
	}

	@Test
	public void listShowsTheNearestCarsWithDistanceThenMoreAndRefresh() {
		// The screen holds about one row: scrolling down binds the first row's view, a return-trip
		// car's, to the third car, a plain one, which shows the plain texts.
		ListView list = openList();
		View plain = null;
		// Scrolls half a list height at a time, up to 10 times, until the row of 浙A10274 shows.
		// plain stays null if it never does.
		for (int i = 0; i < 10 && plain == null; i++) {
			list.scrollListBy(list.getHeight() / 2);
			app.settle();
			for (int c = 0; c < list.getChildCount(); c++) {
				if ("浙A10274".contentEquals(((TextView) list.getChildAt(c).findViewById(R.id.textView_1)).getText())) {
					plain = list.getChildAt(c);
				}
			}
		}
		assertEquals("下单|意向|常驻地", ((TextView) plain.findViewById(R.id.order_button)).getText() + "|"
				+ ((TextView) plain.findViewById(R.id.NearbyListAdapter_yixiang)).getText() + "|"
				+ ((TextView) plain.findViewById(R.id.NearbyListAdapter_huichengdi)).getText());

		// Four cars make the first page. The next page brings the remaining three, and no
		// load-more row follows them.
		assertEquals(List.of("浙A10822", "浙A10137", "浙A10274", "浙A10959", "more"), cars());
		assertTrue(rows(list()).get(0).contains("|" + GpsHelp.countDistance(30.2741, 120.1551, 30.2761, 120.1521) + "里|"));

		clickText("加载更多");
		assertEquals(List.of("浙A10822", "浙A10137", "浙A10274", "浙A10959", "浙A10411", "浙A10548", "浙A10685"), cars());

		pullDown(list());
		// A pull down goes back to the first page only.
		assertEquals(List.of("浙A10822", "浙A10137", "浙A10274", "浙A10959", "more"), cars());
	}

	@Test
	public void filterFromTheTitleBarAppliesToTheListAndItsNextPages() {
		openList();
		app.click(R.id.find_imageButton);
		assertTrue(app.top() instanceof CarFindActivity);
		// Row 1 of the choice list that textView_5 opens drops 浙A10137 and 浙A10411. The next page
		// keeps the filter and adds only 浙A10685.
		app.click(R.id.textView_5);
		row((ListView) app.view(R.id.listView), 1).performClick();
		app.settle();
		clickText("查找");
		assertEquals(List.of("浙A10822", "浙A10274", "浙A10959", "浙A10548", "more"), cars());
		clickText("加载更多");
		assertEquals(List.of("浙A10822", "浙A10274", "浙A10959", "浙A10548", "浙A10685"), cars());
	}

	@Test
	public void withoutAFixFromTheMapTheListAsksForThePhonesPosition() {
		app.launch();
		((TabActivity) app.top()).getTabHost().setCurrentTab(1);
		app.settle();
		// The phone position is set before the broadcast, so the list's fallback lookup finds it.
		com.baidu.location.LocationClient.setPosition(30.2801, 120.1601);
		// What the map sends when it closes before its first fix.
		Intent in = new Intent("GpsReceiver");
		in.putExtra("lat", -1);
		in.putExtra("lng", -1);
		app.screen().sendBroadcast(in);
		app.settle();
		assertEquals("浙A10137", cars().get(0));
		// The first car sits at that phone position, so its distance reads 0.0.
		assertTrue(rows(list()).get(0).contains("|0.0里|"));

		// A filter then searches around that position too.
		app.click(R.id.find_imageButton);
		app.type(R.id.editText_1, "浙A10");
		clickText("查找");
		assertEquals("浙A10137", cars().get(0));
	}

	@Test
	public void tickedCarsGoToOneInquiryAndEachRowOpensItsScreens() {
		loginFromHome();
		openList();
		app.click(R.id.batch_button);
		// The batch button with nothing ticked only shows a toast.
		assertEquals("请选择车辆", app.toast());

		((CheckBox) row(list(), 0).findViewById(R.id.checkBox)).performClick();
		((CheckBox) row(list(), 2).findViewById(R.id.checkBox)).performClick();
		app.view(R.id.batch_button).performClick();
		Intent in = started();
		assertEquals(InquiryNewActivity.class.getName(), in.getComponent().getClassName());
		// Ticked rows are joined in row order, each followed by a comma: row 0 is driver 16 (孙师傅)
		// and row 2 is driver 12 (李师傅).
		assertEquals("16,12,", in.getStringExtra("id"));
		assertEquals("孙师傅,李师傅,", in.getStringExtra("names"));

		row(list(), 2).findViewById(R.id.inquiry_button).performClick();
		in = started();
		assertEquals(InquiryNewActivity.class.getName(), in.getComponent().getClassName());
		// A row's own inquiry button sends one driver, with no trailing comma.
		assertEquals("12", in.getStringExtra("id"));
		assertEquals("李师傅", in.getStringExtra("names"));

		row(list(), 0).findViewById(R.id.order_button).performClick();
		assertEquals(OrderNewActivity.class.getName(), started().getComponent().getClassName());
		// Row 0 is car 106 of type X, so the order form receives that car and type through its
		// static fields.
		assertEquals("106", OrderNewActivity.bin.getId());
		assertEquals("X", OrderNewActivity.CarType);

		row(list(), 2).findViewById(R.id.contact_button).performClick();
		app.settle();
		assertEquals("tel:4000000000,,1002", app.outside.get(app.outside.size() - 1).getDataString());

		row(list(), 2).findViewById(R.id.linearLayout).performClick();
		app.settle();
		CarDetailActivity detail = app.screen(CarDetailActivity.class);
		assertEquals("102", detail.getIntent().getStringExtra("id"));
		// The detail shows the same distance for car 102 (浙A10274) as the favourites list does.
		assertEquals(GpsHelp.countDistance(30.2741, 120.1551, 30.2651, 120.1451) + "里",
				((TextView) detail.findViewById(R.id.textView_12)).getText().toString());
		assertEquals("李师傅", ((TextView) detail.findViewById(R.id.textView_1)).getText().toString());
	}
}
