/*
 * Tests the goods screens reached from Home: listing, reading, editing and deleting goods saved
 * through the backend, releasing new goods through the form, and pulling the list while the server
 * cannot be reached. Goods are seeded with stand(), which logs a separate backend account in for a
 * token and posts the action with it. The app under test therefore only sees these goods after its
 * own list loads or is pulled. LIST is the goods list id that rows, row, tap and pull all take.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.JsonObject;
import com.jalvilia.e456.app.customer.http.HttpUtil;

import org.junit.Test;

/** Goods: my goods from Home, read, edited, deleted, and the form that releases them. */
public class GoodsTest extends AreaTest {
	private static final int LIST = R.id.huoinfo_Listview;

	private JsonObject stand(String action, String... kv) {
		// Logs in again on every call to get a fresh accessToken.
		String token = backend.call("account/aLogin.action", "name", "demo", "password",
				"e14fcd72fc01736928c70c08a0328de5").get("accessToken").getAsString();
		// Builds accessToken, then the token, then the caller's pairs, because backend.call takes
		// alternating keys and values.
		String[] all = new String[kv.length + 2];
		all[0] = "accessToken";
		all[1] = token;
		System.arraycopy(kv, 0, all, 2, kv.length);
		return backend.call(action, all);
	}

	private void save(String name, String freight) {
		// The end address has three space-separated parts, which lets the detail show 玄武区 on its
		// own in the county field.
		stand("goods/goods_aSave.action", "indicationSources.id", "", "indicationSources.goodsName", name,
				"indicationSources.customerName", "李四", "indicationSources.tel", "13700000001",
				"indicationSources.goodsSize", "5吨", "indicationSources.pack", "木箱",
				"indicationSources.requestCarModel", "厢式货车", "indicationSources.requestCarLength", "6.8",
				"indicationSources.freight", freight, "indicationSources.goodsType", "普通货物",
				"indicationSources.expirationDate", "2027-02-01", "indicationSources.startAddress", "浙江省 杭州市",
				"indicationSources.endAddress", "江苏省 南京市 玄武区", "indicationSources.loadTime", "2027-01-20",
				"indicationSources.deliveryTime", "", "indicationSources.indicationType", "2");
	}

	/** Picks a date in the date dialog that a button opens. */
	private void date(int button, int year, int month, int day) {
		app.click(button);
		AlertDialog d = (AlertDialog) app.dialog();
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	private void confirm() {
		((AlertDialog) app.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	@Test
	public void myGoodsAreShownEditedAndDeleted() throws Exception {
		save("钢材", "800");
		save("茶叶", "1200");
		fromHome("toHuoInfoManager");
		// Goods are listed newest first: 茶叶, saved second, is row 0.
		assertEquals(2, rows(LIST));
		assertEquals("茶叶", text(row(LIST, 0), R.id.adapter_huoinfo_name));

		tap(LIST, 1);
		assertEquals("货源详情", app.text(R.id.huoinforrelease_title));
		// Opened by a tap, the form shows the goods read-only, with its operation layout hidden.
		assertEquals(View.GONE, app.view(R.id.huoinforelase_Operationlayout).getVisibility());
		assertEquals("钢材", app.text(R.id.huoinforelease_huo_name));
		assertEquals("李四", app.text(R.id.huoinforelease_huo_person));
		assertEquals("玄武区", app.text(R.id.huoinforrelease_ecountry));
		app.back();

		// A long press offers a choice; 货源修改 opens the same form titled 修改货源.
		row(LIST, 1).performLongClick();
		app.settle();
		choose("货源修改");
		assertEquals("修改货源", app.text(R.id.huoinforrelease_title));
		app.type(R.id.huoinforelease_huo_price, "900");
		app.click(R.id.huoinforrelease_button);
		confirm();
		assertEquals("保存成功", app.toast());
		app.back();
		// A pull refreshes the list before the new freight of 900 is read.
		pull(LIST, true);
		assertEquals("900", text(row(LIST, 1), R.id.adapter_huoinfo_price));

		row(LIST, 0).performLongClick();
		app.settle();
		choose("删除货源");
		assertEquals("删除成功", app.toast());
		pull(LIST, true);
		assertEquals(1, rows(LIST));
		assertEquals("钢材", text(row(LIST, 0), R.id.adapter_huoinfo_name));
	}

	@Test
	public void releasedGoodsComeBackInListAndForm() throws Exception {
		fromHome("toHuoInfoManager");
		assertEquals(0, rows(LIST));
		// The list screen's release handler is called with a null view, in place of its button,
		// and opens an empty form.
		app.screen(HuoInfoManagerActivity.class).Release(null);
		app.settle();
		pickAddress(R.id.huoinforrelease_sprovince, "浙江省");
		pickAddress(R.id.huoinforrelease_scity, "宁波市");
		pickAddress(R.id.huoinforrelease_scountry, "江北区");
		pickAddress(R.id.huoinforrelease_eprovince, "江苏省");
		app.type(R.id.huoinforelease_huo_startaddress_detailed, "中马路1号");
		app.view(R.id.huoinforrelease_rbtn2).performClick();
		app.type(R.id.huoinforelease_huo_name, "家具");
		app.type(R.id.huoinforelease_huo_person, "王五");
		app.type(R.id.huoinforelease_huo_phone, "13600000002");
		app.type(R.id.huoinforelease_huo_weight, "3吨");
		app.type(R.id.huoinforelease_huo_carxingyaoqiu, "厢式货车");
		app.type(R.id.huoinforelease_huo_carlongyaoqiu, "9.6");
		app.type(R.id.huoinforelease_huo_price, "1500");
		app.click(R.id.huoinforrelease_huo_type);
		choose("易碎品");
		date(R.id.huoinforrelease_huo_overdueTime, 2027, 3, 1);
		// The first submit lacks the loading date and is refused with a toast. Setting the date
		// lets the second submit reach the confirm dialog.
		app.click(R.id.huoinforrelease_button);
		assertEquals("请选择装货时间", app.toast());
		date(R.id.huoinforrelease_stime, 2027, 2, 10);
		app.click(R.id.huoinforrelease_button);
		confirm();
		assertEquals("保存成功", app.toast());

		app.back();
		pull(LIST, true);
		assertEquals(1, rows(LIST));
		View r = row(LIST, 0);
		// The list joins province, city and county with spaces and adds the detailed address in
		// brackets.
		assertEquals("浙江省 宁波市 江北区(详细地址：中马路1号)", text(r, R.id.adapter_huoinfo_saddress));
		assertEquals("王五", text(r, R.id.adapter_huoinfo_person));
		tap(LIST, 0);
		assertEquals("13600000002", app.text(R.id.huoinforelease_huo_phone));
		assertEquals("易碎品", app.text(R.id.huoinforrelease_huo_type));
		assertEquals("2027-03-01", app.text(R.id.huoinforrelease_huo_overdueTime));
		assertEquals("2027-02-10", app.text(R.id.huoinforrelease_stime));
		// No delivery date was picked, so the field keeps its 收货时间 text.
		assertEquals("收货时间", app.text(R.id.huoinforrelease_etime));
		assertEquals(true, ((android.widget.RadioButton) app.view(R.id.huoinforrelease_rbtn2)).isChecked());
	}

	/** Offline, each pull ends with no answer; back online, a pull up brings the goods released since. */
	@Test
	public void pullsEndWithoutAnAnswerAndThenBringTheRows() throws Exception {
		fromHome("toHuoInfoManager");
		assertEquals(0, rows(LIST));
		save("钢材", "800");
		// HttpUtil.Url is a static field. It is saved here, then pointed at port 1 on the local
		// host so that requests get no answer.
		String online = HttpUtil.Url;
		HttpUtil.Url = "http://127.0.0.1:1/";
		pull(LIST, false);
		// The list reports that it is no longer refreshing even though no answer came.
		assertEquals(false, refreshing(LIST));
		pull(LIST, true);
		assertEquals(false, refreshing(LIST));
		// Restored before the last pull, which then brings the goods saved while offline.
		HttpUtil.Url = online;
		pull(LIST, false);
		assertEquals(1, rows(LIST));
	}
}
