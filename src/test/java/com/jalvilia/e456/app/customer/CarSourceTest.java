package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.jalvilia.e456.app.customer.http.HttpUtil;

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
		assertEquals("即时空车  有效期到：2027-01-10", app.text(R.id.CarInfoDetailed_status));
		assertEquals("整车", app.text(R.id.CarInfoDetailed_type));
		assertEquals("杭州顺达物流", app.text(R.id.CarInfoDetailed_person));
		app.screen(CarInfoDetailedActivity.class).ToPhone(null);
		app.settle();
		Intent dial = app.outside.remove(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13911110001", dial.getData().toString());
	}

	@Test
	public void searchFiltersByAddressTypeAndAgeOnEveryPage() throws Exception {
		fromHome("toCarInfoManger");
		// A box ticked on a search left by its back button is not kept.
		app.screen(CarInfoMangerActivity.class).Serach(null);
		app.settle();
		app.view(R.id.carinfoselect_ckbox2).performClick();
		app.screen(CarInfoSerachActivity.class).Fanhui(null);
		app.settle();
		app.screen(CarInfoMangerActivity.class).Serach(null);
		app.settle();
		pickAddress(R.id.huo_se_sprovince, "浙江省");
		pickAddress(R.id.huo_se_scity, "杭州市");
		app.view(R.id.carinfoselect_ckbox1).performClick();
		app.screen(CarInfoSerachActivity.class).Serach(null);
		app.settle();
		assertEquals(2, rows(LIST));
		assertEquals("吴师傅", text(row(LIST, 1), R.id.adapter_carinfo_name));

		// The search comes back as it was left; sources of today, of any type and place, stay
		// within the day on the next page too.
		app.screen(CarInfoMangerActivity.class).Serach(null);
		app.settle();
		assertEquals("杭州市", app.text(R.id.huo_se_scity));
		assertEquals(false, ((CheckBox) app.view(R.id.carinfoselect_ckbox2)).isChecked());
		// Only the names come back: a lower level asks for the province again.
		app.click(R.id.huo_se_scity);
		assertEquals("请重新选择省份", app.toast());
		app.screen(CarInfoSerachActivity.class).Startaddress_reset(null);
		app.view(R.id.carinfoselect_ckbox1).performClick();
		app.click(R.id.huoinfoselect_createtime);
		choose("今天");
		app.screen(CarInfoSerachActivity.class).Serach(null);
		app.settle();
		assertEquals(2, rows(LIST));
		pull(LIST, false);
		assertEquals(2, rows(LIST));
	}

	/** Offline, each pull ends with no answer; back online, a pull up brings the first rows. */
	@Test
	public void pullsEndWithoutAnAnswerAndThenBringTheRows() throws Exception {
		fromHome("toCarInfoManger");
		app.back();
		String online = HttpUtil.Url;
		HttpUtil.Url = "http://127.0.0.1:1/";
		app.screen(HomeActivity.class).toCarInfoManger(null);
		app.settle();
		pull(LIST, false);
		assertEquals(false, refreshing(LIST));
		pull(LIST, true);
		assertEquals(false, refreshing(LIST));
		assertEquals(0, rows(LIST));
		HttpUtil.Url = online;
		pull(LIST, false);
		assertEquals(5, rows(LIST));
	}
}
