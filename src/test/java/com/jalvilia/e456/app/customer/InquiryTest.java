/*
 * Covers inquiries from the customer side. It exercises the new-inquiry form opened as the nearby
 * list opens it, the paged inquiry list as a driver's reply arrives, and an order made from an
 * answered inquiry. inquire() creates inquiries through the API, and replies are injected with
 * inquiryReply on the backend before the screens read them. What the forms submit is checked back
 * through the inquiry and order APIs.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.TimeHelp;
import com.jalvilia.e456.app.customer.host.AppHost;
import com.jalvilia.e456.app.customer.view.wheel.WheelView;

import org.junit.Test;

import java.time.YearMonth;

/** New inquiries, the inquiry list and detail, and an order made from an inquiry (jobs 3 to 5). */
public class InquiryTest extends OrdersTestBase {

	private void inquire(String driverIds, String description) {
		// Sends one inquiry through the API to the comma-separated drivers, from address 1 to
		// address 2, with a fixed delivery date. The list test shows that each driver gets a row
		// of its own.
		call("inquiry/inquiry_aNew.action", "random", "1", "driverIds", driverIds, "startId", "1", "endId", "2",
				"inquiry.deliveryTime", "2030-01-02", "inquiry.guestDescription", description);
	}

	/** Clicks the button with this word in the row of the view id. */
	private void tapBeside(int id, String word) {
		// Searches the view's parent for a view with this text and clicks it, so the view found
		// sits in the same row as the given view.
		AppHost.byText((View) app.view(id).getParent(), word, true).performClick();
		app.settle();
	}

	@Test
	public void inquiryToSeveralDriversWithANewAddressAndAPickedDate() {
		login();
		// As the nearby list sends the drivers it has ticked.
		start(InquiryNewActivity.class, "id", "11,12,", "names", "王师傅,李师傅,");
		assertEquals("司机:王师傅,李师傅,", app.text(R.id.name_textView));
		assertEquals("浙江省杭州市西湖区北山街道曙光路12号", app.text(R.id.textView_1));
		assertEquals("江苏省苏州市姑苏区平江街道人民路88号", app.text(R.id.textView_2));
		// The date starts as whatever TimeHelp.getTime() returns.
		assertEquals(TimeHelp.getTime(), app.text(R.id.textView_3));

		tapBeside(R.id.textView_2, "新建");
		app.click(R.id.textView_1);
		tap("浙江省");
		app.click(R.id.textView_2);
		tap("宁波市");
		app.click(R.id.textView_3);
		tap("海曙区");
		app.click(R.id.textView_4);
		tap("南门街道");
		app.type(R.id.editText_1, "孙八");
		app.type(R.id.editText_2, "13500000008");
		app.type(R.id.editText_3, "315000");
		app.type(R.id.editText_4, "药行街5号");
		tap("保存");
		// The unloading list opens to pick what was just made.
		assertEquals("卸货地址", app.text(R.id.title_textView));
		tap("孙八");
		assertEquals("浙江省宁波市海曙区南门街道药行街5号", app.text(R.id.textView_2));

		// The 31st of January, then February: its last day.
		app.click(R.id.textView_3);
		((WheelView) app.view(R.id.month_wheel)).setCurrentItem(0);
		((WheelView) app.view(R.id.day_wheel)).setCurrentItem(30);
		((WheelView) app.view(R.id.month_wheel)).setCurrentItem(1);
		tap("确定");
		// Month index 0 is January and day index 30 is the 31st. Switching to February then yields
		// February's last day, 28 or 29 by the year, which YearMonth works out from the year
		// prefix of getTime().
		YearMonth february = YearMonth.of(Integer.parseInt(TimeHelp.getTime().substring(0, 4)), 2);
		assertEquals(february.atEndOfMonth().toString(), app.text(R.id.textView_3));

		app.click(R.id.textView_3);
		((WheelView) app.view(R.id.month_wheel)).setCurrentItem(11);
		((WheelView) app.view(R.id.day_wheel)).setCurrentItem(27);
		tap("确定");
		// Month index 11 is December and day index 27 is the 28th, so the expected date is the
		// current year's 12-28.
		String date = TimeHelp.getTime().substring(0, 4) + "-12-28";
		assertEquals(date, app.text(R.id.textView_3));

		tap("询价");
		// Weight is checked first, then volume, each with its own toast.
		assertEquals("请输入重量", app.toast());
		// These editText ids now belong to the inquiry form, not to the address form filled above.
		app.type(R.id.editText_1, "5");
		tap("询价");
		assertEquals("请输入体积", app.toast());
		app.type(R.id.editText_2, "2");
		app.type(R.id.editText_3, "1.5");
		app.type(R.id.editText_4, "20");
		app.type(R.id.editText_5, "易碎");
		tap("询价");
		assertEquals("询价成功", app.toast());
		assertFalse(app.top() instanceof InquiryNewActivity);

		JsonArray sent = rows("inquiry/inquiry_aList.action", "page", "1");
		assertEquals(2, sent.size());
		// Rows come back in reverse of the order the ids were sent: 12 before 11.
		assertEquals("12", sent.get(0).getAsJsonObject().getAsJsonObject("driver").get("driverId").getAsString());
		assertEquals("11", sent.get(1).getAsJsonObject().getAsJsonObject("driver").get("driverId").getAsString());
		JsonObject detail = call("inquiry/inquiry_aDetail.action", "inquiryId", "1").getAsJsonObject("object");
		// endPoint joins the picked parts with spaces, while the screen's label showed them run
		// together.
		assertEquals("浙江省 宁波市 海曙区 南门街道 药行街5号", detail.get("endPoint").getAsString());
		// The description is built from the fields: editText_1 5 becomes 重量:5吨, editText_4 20
		// becomes 体积:20方, editText_5 fills 其他, and editText_2 2 and editText_3 1.5 become the
		// length and width lines.
		assertEquals("重量:5吨\n体积:20方\n其他:易碎\n长:2米\n宽:1.5米", detail.get("guestDescription").getAsString());
		assertEquals(date, detail.get("deliveryTime").getAsString());
	}

	@Test
	public void inquiriesPageRefreshAndShowTheDriversPrice() {
		// Seven drivers plus four drivers give the 11 rows asserted below.
		inquire("11,12,13,14,15,16,17", "重量:5吨\n体积:20方\n其他:");
		inquire("11,12,13,14", "重量:8吨\n体积:30方\n其他:");
		app.launch();
		// The first tap meets the login screen; after signIn, the second tap opens the list.
		tap("我的询价");
		signIn();
		tap("我的询价");
		assertTrue(app.top() instanceof InquiryActivity);
		assertEquals(11, list().getCount());
		assertEquals("刘女士", text(row(0), R.id.textView_1));
		assertEquals("未回复", text(row(0), R.id.textView_6));
		// Clicking the button in row 10 leaves the count at 11, so the two inquiries give exactly
		// these rows.
		row(10).findViewById(R.id.button).performClick();
		app.settle();
		assertEquals(11, list().getCount());
		assertEquals("王师傅", text(row(10), R.id.textView_1));

		// Inquiry 11 is row 0. After the pull, its reply price of 800 replaces 未回复.
		backend.call("standin/inquiryReply", "inquiryId", "11", "price", "800", "description", "可以装");
		pullDown();
		assertEquals("800元", text(row(0), R.id.textView_6));
		tap("800元");
		assertTrue(app.top() instanceof InquiryDetailActivity);
		assertEquals("800", app.text(R.id.textView_4));
		assertEquals("刘女士", app.text(R.id.textView_1));
		assertEquals("可以装", app.text(R.id.textView_14));
		assertEquals("浙江省 杭州市 西湖区 北山街道 曙光路12号", app.text(R.id.textView_6));
	}

	@Test
	public void orderFromAnAnsweredInquiryIsFilledFromItAndGoesToItsDriver() {
		inquire("13", "重量:5吨\n体积:20方\n其他:易碎\n长:2米\n宽:1.5米");
		backend.call("standin/inquiryReply", "inquiryId", "1", "price", "900");
		// A car's order form was opened earlier and left its car behind.
		OrderNewActivity.bin = new Gson().fromJson(backend.seed.getAsJsonArray("cars").get(5), CarDetailBin.class);
		OrderNewActivity.CarType = "X";
		login();
		start(InquiryDetailActivity.class, "id", "1");
		tap("下单");
		assertTrue(app.top() instanceof OrderNewActivity);
		assertEquals("赵师傅", app.text(R.id.textView_1));
		assertEquals("13900000003", app.text(R.id.textView_4));
		// The price comes from the reply. Weight 5 and volume 20 are parsed from the description's
		// 5吨 and 20方, and 易碎 from its 其他 line.
		assertEquals("900", app.text(R.id.editText_1));
		assertEquals("5", app.text(R.id.editText_2));
		assertEquals("20", app.text(R.id.editText_3));
		assertEquals("易碎", app.text(R.id.editText_4));
		assertEquals("2030-01-02", app.text(R.id.textView_7));
		assertEquals("浙江省杭州市西湖区北山街道曙光路12号", app.text(R.id.textView_5));
		assertEquals("下单", app.text(R.id.OrderNewActivity_neworder));

		app.click(R.id.textView_5);
		tap("张三");
		app.click(R.id.textView_6);
		tap("王五");
		app.click(R.id.textView_8);
		tap("普通货物");
		tap("下单");
		assertEquals("下单成功", app.toast());
		JsonObject order = rows("order/order_aList.action", "page", "1").get(0).getAsJsonObject();
		assertEquals("13", order.getAsJsonObject("driver").get("driverId").getAsString());
		assertEquals("900", order.get("orderPrice").getAsString());
		// The stored scheduled field is empty, although the leftover CarType was X.
		assertEquals("", call("order/order_aDetail.action", "orderId", "1").getAsJsonObject("object")
				.get("scheduled").getAsString());
	}
}
