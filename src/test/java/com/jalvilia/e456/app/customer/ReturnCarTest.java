package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvilia.e456.app.customer.host.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Job 6: the return-trip cars (RuntureCarActivity), from Home's 回程配车: the map page and the
 * list page.
 */
public class ReturnCarTest extends CarTestBase {

	private RuntureCarActivity open() {
		loginFromHome();
		clickText("回程配车");
		return app.screen(RuntureCarActivity.class);
	}

	private MapView map() {
		return (MapView) app.view(R.id.RuntrueCarMapFM_mapView);
	}

	private PullToRefreshListView list() {
		return (PullToRefreshListView) app.view(R.id.RuntrueCarListFM_Listview);
	}

	private void page(int radio) {
		app.view(radio).performClick();
		app.settle();
	}

	private List<String> rows() {
		return rows(list().getRefreshableView());
	}

	/** The markers the map should show: the cars in view that pass, and the phone's own at the fix. */
	private Set<String> shown(MapView map, Predicate<JsonObject> which) {
		Set<String> out = carsInView(map, which);
		out.add("30.2741,120.1551");
		return out;
	}

	@Test
	public void mapPageShowsTheReturnCarsAroundTheFixReloadsOnPansAndLocateAndAPopupOpensTheCar() throws Exception {
		open();
		MapView map = map();
		assertEquals(30274100, map.getMapCenter().getLatitudeE6());
		assertEquals(shown(map, is("carType", "X")), markers(map));
		assertEquals(3, markers(map).size());

		// A pan straight down shows the cars of the new area; the locate button goes back to the fix
		// and shows its cars again.
		drag(map, map.getWidth() / 2f, map.getHeight() / 2f - 75, 0, 150);
		assertEquals(1, carsInView(map, is("carType", "X")).size());
		assertEquals(shown(map, is("carType", "X")), markers(map));
		app.click(R.id.RuntrueCarMapFM_requestLocation);
		assertEquals(30274100, map.getMapCenter().getLatitudeE6());
		assertEquals(shown(map, is("carType", "X")), markers(map));
		assertEquals(3, markers(map).size());

		float[] p = AppHost.point(map, 30.2761, 120.1521);
		tap(map, p[0], p[1]);
		tap(map, p[0], p[1] - 20);
		Intent in = app.screen(CarDetailActivity.class).getIntent();
		assertEquals("106", in.getStringExtra("id"));
		assertEquals("X", in.getStringExtra("carTypes"));
		assertEquals(30.2741, in.getDoubleExtra("pLat", 0), 1e-9);
		assertEquals(120.1551, in.getDoubleExtra("pLng", 0), 1e-9);
	}

	@Test
	public void listPageRefreshesSearchesAndAsksSeveralDriversAtOnce() throws Exception {
		open();
		page(R.id.RuntureCarActivity_bt2);
		assertTrue(rows().get(0).startsWith("浙A10822|"));
		assertTrue(rows().get(1).startsWith("浙A10959|"));
		assertEquals(2, rows().size());
		assertEquals(View.VISIBLE, app.view(R.id.RuntrueCarListFM_batchInquiry).getVisibility());
		// A pull up past the last page brings no car: the listed ones stay and can still be asked.
		app.pull(list().getRefreshableView(), false);
		assertEquals(2, rows().size());
		assertEquals(View.VISIBLE, app.view(R.id.RuntrueCarListFM_batchInquiry).getVisibility());

		app.click(R.id.RuntrueCarListFM_batchInquiry);
		assertEquals("请选择车辆", app.toast());
		ListView rows = list().getRefreshableView();
		((CheckBox) row(rows, 1).findViewById(R.id.checkBox)).performClick();
		app.view(R.id.RuntrueCarListFM_batchInquiry).performClick();
		Intent in = started();
		assertEquals(InquiryNewActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("17,", in.getStringExtra("id"));
		assertEquals("周师傅,", in.getStringExtra("names"));

		// A pull-down reloads the page: the tick goes with the old rows.
		pullDown(list().getRefreshableView());
		assertEquals(2, rows().size());
		assertFalse(((CheckBox) row(list().getRefreshableView(), 1).findViewById(R.id.checkBox)).isChecked());

		row(list().getRefreshableView(), 0).findViewById(R.id.linearLayout).performClick();
		app.settle();
		assertEquals("106", app.screen(CarDetailActivity.class).getIntent().getStringExtra("id"));
		app.back();

		// The search narrows both pages.
		app.click(R.id.RuntureCarActivity_right);
		app.click(R.id.textView_3);
		row((ListView) app.view(R.id.listView), 2).performClick();
		app.settle();
		clickText("查找");
		assertEquals(1, rows().size());
		assertTrue(rows().get(0).startsWith("浙A10959|"));
		page(R.id.RuntureCarActivity_bt1);
		assertEquals(shown(map(), is("carType", "X").and(is("carStatic", "B"))), markers(map()));

		// Four more such cars near the phone make two pages: the last row is the more button.
		JsonArray cars = backend.seed.getAsJsonArray("cars");
		for (int i = 0; i < 4; i++) {
			JsonObject car = cars.get(6).getAsJsonObject().deepCopy();
			car.addProperty("id", "20" + i);
			car.addProperty("carNo", "浙B2000" + i);
			car.getAsJsonObject("gpsPosition").addProperty("lat", 30.2741 + i / 1000.0);
			car.getAsJsonObject("gpsPosition").addProperty("lng", 120.1551);
			cars.add(car);
		}
		page(R.id.RuntureCarActivity_bt2);
		assertEquals(5, rows().size());
		assertEquals("加载更多|", rows().get(4));
		clickText("加载更多");
		assertEquals(5, rows().size());
		assertTrue(rows().get(4).startsWith("浙A10959|"));
	}
}
