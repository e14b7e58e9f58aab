/*
 * Drives the customer app through rating a driver and reading a driver's ratings, checking each
 * screen against what the backend stores. The first test creates order 1 through the API and
 * advances it twice on the backend. It then opens the order detail, fills the rating screen and
 * reads the saved comment back from the comment API. The second test opens the driver ratings
 * screen directly with an extension number.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Rating the driver of a finished order, and a driver's ratings (jobs 8 and 9). */
public class EvaluationTest extends OrdersTestBase {

	/**
	 * Sets the star value of the rating bar with this id directly.
	 */
	private void rate(int id, float stars) {
		((RatingBar) app.view(id)).setRating(stars);
	}

	@Test
	public void driverOfAFinishedOrderIsRated() {
		call("order/order_aNew.action", "random", "1", "driverId", "11", "startId", "1", "endId", "2",
				"order.customerLoadTime", "2030-03-01", "order.goodsWeight", "8", "Order.goodsVoluem", "30",
				"order.goodsType", "普通货物", "order.orderDesc", "", "order.orderPrice", "1500",
				"order.paymentMethod.id", "1", "order.scheduled", "");
		// Two orderMove calls on order 1 are needed before the detail shows it as 交易完成 and the
		// scan button is checked as visible.
		backend.call("standin/orderMove", "orderId", "1");
		backend.call("standin/orderMove", "orderId", "1");
		login();
		start(OrderDetailActivity.class, "id", "1");
		assertEquals("交易完成", app.text(R.id.textView_3));
		assertEquals("王五", app.text(R.id.textView_18));
		// Kept so the rating screen can be checked to show the same order number.
		String orderNo = app.text(R.id.textView_4);
		assertEquals(View.VISIBLE, app.view(R.id.scan_button).getVisibility());

		app.click(R.id.scan_button);
		assertTrue(app.top() instanceof EvaluationDriverActivity);
		assertEquals("王师傅", app.text(R.id.textView_1));
		assertEquals(orderNo, app.text(R.id.textView_2));
		rate(R.id.ratingBar_1, 4);
		rate(R.id.ratingBar_2, 3.5f);
		rate(R.id.ratingBar_3, 5);
		rate(R.id.ratingBar_4, 4.5f);
		// The label mirrors the 3.5 set on the second bar, which the backend later stores as
		// efficiencyScore. The fourth bar's 4.5 comes back as totalScore.
		assertEquals("(3.5):", app.text(R.id.textView_4));
		app.type(R.id.editText_1, "很准时");
		tap("提交评价");
		assertEquals("评论成功", app.toast());
		assertTrue(app.top() instanceof OrderDetailActivity);

		// 1001 is the driver's extension number, the same value the ratings screen is opened with
		// in the next test.
		JsonObject c = call("comment/aCommentDetail.action", "c.keywords", "1001").getAsJsonObject("object")
				.getAsJsonObject("comments").getAsJsonArray("pageList").get(0).getAsJsonObject();
		assertEquals("很准时", c.get("commentContent").getAsString());
		assertEquals("3.5", c.get("efficiencyScore").getAsString());
		assertEquals("4.5", c.get("totalScore").getAsString());
		assertEquals("张三", c.getAsJsonObject("order").getAsJsonObject("customer").get("customerName").getAsString());
	}

	@Test
	public void driversRatingsFromTheCarDetail() {
		// As CarDetailActivity.driverEvaluation opens it, with the driver's extension number.
		start(DriverEvaluationActivity.class, "ext", "1001");
		assertEquals("王师傅", app.text(R.id.textView_1));
		assertEquals("4000000000-1001", app.text(R.id.textView_2));
		assertEquals(4.5f, ((RatingBar) app.view(R.id.ratingBar_1)).getRating(), 0.01);
		assertEquals(4.8f, ((RatingBar) app.view(R.id.ratingBar_3)).getRating(), 0.01);
		assertEquals(2, list().getCount());
		assertEquals("李四", text(row(0), R.id.textView_1));
		assertEquals("准时装货,服务很好", text(row(0), R.id.textView_6));
	}
}
