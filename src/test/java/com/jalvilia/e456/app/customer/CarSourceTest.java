package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

/** Car sources: the list from Home, its search, a call from a row and the detail. */
public class CarSourceTest extends AreaTest {
	private static final int LIST = R.id.Carinfo_Listview;

	@Before
	public void forgetSearch() {
		CarInfoSerachActivity.ONE = true;
	}

	@Test
	public void listPagesCallsAndOpensDetail() throws Exception {
		fromHome("toCarInfoManger");
		assertEquals(5, rows(LIST));
		View first = row(LIST, 0);
		assertEquals("王师傅", text(first, R.id.adapter_carinfo_name));
		assertEquals(" 厢式货车  长：9.6米    可载：20吨", text(first, R.id.adapter_carinfo_carinfo));

		pull(LIST, false);
		assertEquals(7, rows(LIST));
		pull(LIST, true);
		assertEquals(5, rows(LIST));

		// The second source has no link phone: its own phone is dialled.
		row(LIST, 1).findViewById(R.id.adapter_carinfo_kefu).performClick();
		app.settle();
		assertEquals("tel:0574-66660002", app.outside.remove(0).getData().toString());

		row(LIST, 0).performClick();
		app.settle();
		assertEquals("即时空车  有效期到：2027-01-10", text(R.id.CarInfoDetailed_status));
		assertEquals("整车", text(R.id.CarInfoDetailed_type));
		assertEquals("杭州顺达物流", text(R.id.CarInfoDetailed_person));
		app.screen(CarInfoDetailedActivity.class).ToPhone(null);
		app.settle();
		Intent dial = app.outside.remove(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13911110001", dial.getData().toString());
	}
}
