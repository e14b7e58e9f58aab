/*
 * Drives the customer's order screens through the hosted app and checks both what they show and
 * what the backend stored. A new order starts from a seeded car placed in OrderNewActivity's
 * static fields, is checked field by field through its toasts, and is read back from the backend
 * by id. The balance test changes the account's balance on the backend between attempts. The list
 * tests create orders straight on the backend, then open the list from Home through the login
 * screen and page through it.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.TimeHelp;
import com.jalvilia.e456.app.customer.http.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** New orders from a car, the balance rule, and the order list and detail (jobs 6 and 7). */
public class OrderTest extends OrdersTestBase {

	/** The order form as a car's detail opens it (CarDetailActivity.newOrder). */
	private void orderFromCar(int car) {
		// The intent carries no extras, so the form gets its car from these static fields, which
		// are set before the start; car is an index into the seeded cars, and the base class's
		// @Before clears the fields before each test.
		OrderNewActivity.bin = new Gson().fromJson(backend.seed.getAsJsonArray("cars").get(car), CarDetailBin.class);
		OrderNewActivity.CarType = OrderNewActivity.bin.getCarType();
		app.start(new Intent(RuntimeEnvironment.getApplication(), OrderNewActivity.class));
	}

	/**
	 * Fills every field the form requires: the first cargo type, the date picker's default day,
	 * the given price, weight 8 and volume 30. Payment stays at its default.
	 */
	private void fillForm(String price) {
		app.click(R.id.textView_8);
		tap("易碎品");
		app.click(R.id.textView_7);
		tap("确定");
		app.type(R.id.editText_1, price);
		app.type(R.id.editText_2, "8");
		app.type(R.id.editText_3, "30");
	}

	@Test
	public void orderFromACarReachesTheServerAndTheFormCloses() {
		login();
		orderFromCar(0);
		assertEquals("王师傅", app.text(R.id.textView_1));
		assertEquals("浙A10137", app.text(R.id.textView_2));
		assertEquals("浙江省杭州市西湖区北山街道曙光路12号", app.text(R.id.textView_5));
		assertEquals("江苏省苏州市姑苏区平江街道人民路88号", app.text(R.id.textView_6));
		assertEquals("货到付款", app.text(R.id.textView_9));

		// Each tap toasts only the first missing field, so the form checks cargo type, date,
		// weight, price and then volume; the remark in editText_4 is not required.
		tap("下单");
		assertEquals("请选择货物类型", app.toast());
		app.click(R.id.textView_8);
		tap("易碎品");
		tap("下单");
		assertEquals("请选择日期", app.toast());
		app.click(R.id.textView_7);
		tap("确定");
		tap("下单");
		assertEquals("请输入重量", app.toast());
		app.type(R.id.editText_2, "8");
		tap("下单");
		assertEquals("请输入价格", app.toast());
		app.type(R.id.editText_1, "1200");
		tap("下单");
		assertEquals("请输入体积", app.toast());
		app.type(R.id.editText_3, "30");
		app.type(R.id.editText_4, "小心轻放");
		tap("下单");
		assertEquals("下单成功", app.toast());
		// A successful order finishes the form.
		assertFalse(app.top() instanceof OrderNewActivity);

		// The host resets the backend for each test, so this first order has id 1; payment method
		// 1 is the default left on textView_9.
		JsonObject o = call("order/order_aDetail.action", "orderId", "1").getAsJsonObject("object");
		assertEquals("11", o.getAsJsonObject("driver").get("driverId").getAsString());
		assertEquals("易碎品", o.get("goodsType").getAsString());
		assertEquals("30", o.get("goodsVoluem").getAsString());
		assertEquals(TimeHelp.getTime(), o.get("loadTime").getAsString());
		assertEquals("王五", o.get("receivePerson").getAsString());
		assertEquals("1", o.get("paymentMethod").getAsString());
	}

	@Test
	public void payingFromTheBalanceNeedsMoneyThere() {
		// The balance is changed on the backend account before login, so nothing has been loaded
		// yet.
		backend.accounts.byMobile("13800000000").balance = 0;
		login();
		orderFromCar(0);
		fillForm("300");
		app.click(R.id.textView_9);
		tap("余额支付");
		// Choosing balance payment with nothing to spend warns at once, and ordering is then
		// refused without any order reaching the backend.
		assertEquals("余额为0,请充值", app.toast());
		tap("下单");
		assertEquals("余额为0，请充值，或修改付款方式", app.toast());
		assertEquals(0, rows("order/order_aList.action", "page", "1").size());
		// The selector opened again and left keeps the choice.
		app.click(R.id.textView_9);
		app.back();
		assertEquals("余额支付", app.text(R.id.textView_9));

		// The method is picked again after the balance rises, and the 300 order then goes through:
		// 500 - 300 leaves 200, compared as a double within a small delta.
		backend.accounts.byMobile("13800000000").balance = 500;
		app.click(R.id.textView_9);
		tap("余额支付");
		tap("下单");
		assertEquals("下单成功", app.toast());
		assertEquals(200, backend.accounts.byMobile("13800000000").balance, 0.001);
	}

	@Test
	public void ordersListAndDetailFromHome() {
		// Two orders are made straight on the backend, each with its own load day; the key
		// Order.goodsVoluem is sent as it stands.
		for (int i = 0; i < 2; i++) {
			call("order/order_aNew.action", "random", "1", "driverId", "12", "startId", "1", "endId", "2",
					"order.customerLoadTime", "2030-03-0" + (i + 1), "order.goodsWeight", "8", "Order.goodsVoluem",
					"30", "order.goodsType", "冷藏货物", "order.orderDesc", "", "order.orderPrice", "1500",
					"order.paymentMethod.id", "1", "order.scheduled", "");
		}
		// orderMove changes order 1's status, so the two rows read differently; the list shows
		// order 2 first and order 1 at row 1.
		backend.call("standin/orderMove", "orderId", "1");
		app.launch();
		// While logged out, the button opens the login screen; after signing in it is tapped again
		// to reach the list.
		tap("我的订单");
		signIn();
		tap("我的订单");
		assertTrue(app.top() instanceof OrderActivity);
		assertEquals(2, list().getCount());
		assertEquals("等待装货", text(row(0), R.id.textView_4));
		assertEquals("等待卸货", text(row(1), R.id.textView_4));
		assertEquals("李师傅", text(row(1), R.id.textView_3));
		assertEquals("浙江省杭州市西湖区北山街道曙光路12号", text(row(1), R.id.textView_5));

		// Tapping order 1's load day opens its detail, which shows the changed status and keeps
		// the scan button hidden.
		tap("2030-03-01");
		assertTrue(app.top() instanceof OrderDetailActivity);
		assertEquals("等待卸货", app.text(R.id.textView_3));
		assertEquals("30方", app.text(R.id.textView_8));
		assertEquals("江苏省苏州市姑苏区平江街道人民路88号", app.text(R.id.textView_15));
		assertEquals("张三", app.text(R.id.textView_13));
		assertEquals(View.GONE, app.view(R.id.scan_button).getVisibility());
	}

	@Test
	public void aNextPageThatFailedComesWithTheNextLoad() {
		// There are 25 orders, one per day. The list shows the newest first, ten orders to a page,
		// plus a last row whose move_button loads the next page, which gives 11 rows.
		for (int i = 1; i <= 25; i++) {
			call("order/order_aNew.action", "random", "1", "driverId", "12", "startId", "1", "endId", "2",
					"order.customerLoadTime", String.format("2030-03-%02d", i), "order.goodsWeight", "8",
					"Order.goodsVoluem", "30", "order.goodsType", "冷藏货物", "order.orderDesc", "",
					"order.orderPrice", "1500", "order.paymentMethod.id", "1", "order.scheduled", "");
		}
		app.launch();
		tap("我的订单");
		signIn();
		tap("我的订单");
		assertEquals(11, list().getCount());
		// The network is gone while the second page loads, and the user turns the retry down.
		HttpUtil.Url = "http://127.0.0.1:1/";
		row(10).findViewById(R.id.move_button).performClick();
		app.settle();
		((AlertDialog) app.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// With the URL restored, the same row loads page two once, giving 21 rows. Row 10 holds
		// day 15, because days 25 down to 16 fill rows 0 to 9, so the failed try did not move the
		// page on.
		HttpUtil.Url = backend.url();
		row(10).findViewById(R.id.move_button).performClick();
		app.settle();
		assertEquals(21, list().getCount());
		assertEquals("2030-03-15", text(row(10), R.id.textView_8));
	}
}
