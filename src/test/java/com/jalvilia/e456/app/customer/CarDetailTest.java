/*
 * Opens CarDetailActivity with the extras that a list row or the map would pass, and checks the
 * car, driver, rating, audit and favourite state it shows. It then checks the intents its buttons
 * start. A list row passes the id, carTypes and a ready distance text, while the map passes the
 * car's and the phone's coordinates and the screen computes the distance itself. The favourite is
 * checked by leaving and reopening, so its state must come back from the server. Buttons that lead
 * to other areas are checked through started(), which takes the intent before it opens.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.bin.TimeHelp;
import com.jalvilia.e456.app.customer.help.GpsHelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4: the car detail (CarDetailActivity), opened as the lists and the map open it.
 */
public class CarDetailTest extends CarTestBase {

	/** As a list row opens it: the car's id and type and the distance as text. */
	private CarDetailActivity open(String id, String carTypes) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class);
		in.putExtra("id", id);
		in.putExtra("carTypes", carTypes);
		// The gps text is shown as given, in textView_12.
		in.putExtra("gps", "1.2里");
		return (CarDetailActivity) app.start(in);
	}


	@Test
	public void showsTheCarAndItsDriverAndKeepsTheFavouriteOnTheServer() {
		loginFromHome();
		open("101", "N");
		// The thirteen fields are joined by "|" into one assertion, so a failure shows them all at
		// once. The last field is the fixed timestamp formatted by TimeHelp.getTime.
		assertEquals("王师傅|4000000000-1001|杭州市西湖区|空闲|东风|厢式货车|10吨|6.8*2.3*2.5|江苏|浙A10137|23方|1.2里|"
				+ TimeHelp.getTime(1765000000000L), app.text(R.id.textView_1) + "|" + app.text(R.id.textView_2) + "|"
				+ app.text(R.id.textView_3) + "|" + app.text(R.id.textView_4) + "|" + app.text(R.id.textView_5) + "|"
				+ app.text(R.id.textView_6) + "|" + app.text(R.id.textView_7) + "|" + app.text(R.id.textView_8) + "|"
				+ app.text(R.id.textView_9) + "|" + app.text(R.id.textView_10) + "|" + app.text(R.id.textView_11) + "|"
				+ app.text(R.id.textView_12) + "|" + app.text(R.id.textView_13));
		assertEquals(4.5f, ((RatingBar) app.view(R.id.ratingBar_1)).getRating(), 0);
		assertEquals("已通过审核", app.text(R.id.cardetail_shenhe));
		assertEquals("保障用户", app.text(R.id.cardetail_usertype));
		assertEquals("未收藏", app.text(R.id.favorites_textView));

		app.click(R.id.favorites_textView);
		assertEquals("已收藏", app.text(R.id.favorites_textView));
		app.back();
		open("101", "N");
		assertEquals("已收藏", app.text(R.id.favorites_textView));
		app.click(R.id.favorites_imageView);
		app.back();
		open("101", "N");
		assertEquals("未收藏", app.text(R.id.favorites_textView));

		clickText("联系司机");
		// app.outside collects the intents that leave the app; the last one dials the driver's
		// phone as a tel: URI.
		assertEquals("tel:4000000000-1001", app.outside.get(app.outside.size() - 1).getDataString());

		app.view(R.id.CarDetailActivity_newOrder).performClick();
		assertEquals(OrderNewActivity.class.getName(), started().getComponent().getClassName());
		// OrderNewActivity receives the car through its static bin and CarType, which CarTestBase
		// resets before each test.
		assertEquals("101", OrderNewActivity.bin.getId());
		assertEquals("N", OrderNewActivity.CarType);

		withText(app.top().getWindow().getDecorView(), "询价").performClick();
		Intent in = started();
		assertEquals(InquiryNewActivity.class.getName(), in.getComponent().getClassName());
		// The inquiry is started with id "11" and the driver's name, not with the car id "101".
		assertEquals("11", in.getStringExtra("id"));
		assertEquals("王师傅", in.getStringExtra("names"));

		withText(app.top().getWindow().getDecorView(), "司机评价").performClick();
		in = started();
		assertEquals(DriverEvaluationActivity.class.getName(), in.getComponent().getClassName());
		// The driver evaluation is started with "1001" in the ext extra.
		assertEquals("1001", in.getStringExtra("ext"));
	}

	@Test
	public void returnTripCarsUnratedDriversAndUncheckedCarsShowAsSuch() {
		loginFromHome();
		// As the map opens it: the distance follows from the car's and the map's positions.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class);
		in.putExtra("id", "106");
		in.putExtra("carTypes", "X");
		in.putExtra("cLat", 30.2761);
		in.putExtra("cLng", 120.1521);
		in.putExtra("pLat", 30.2741);
		in.putExtra("pLng", 120.1551);
		app.start(in);
		// The expected text uses the same GpsHelp.countDistance plus the 里 suffix, so the
		// assertion does not depend on the formula.
		assertEquals(GpsHelp.countDistance(30.2761, 120.1521, 30.2741, 120.1551) + "里", app.text(R.id.textView_12));
		// For a carTypes "X" car, textView_13 shows the date, and the labels switch to the
		// return-trip wording.
		assertEquals("2026-12-20", app.text(R.id.textView_13));
		assertEquals("预订|求货地|回程地|预计时间", app.text(R.id.CarDetailActivity_newOrder) + "|"
				+ app.text(R.id.cardetail_yixiang) + "|" + app.text(R.id.cardetail_changzhudi) + "|"
				+ app.text(R.id.CarDetailActivity_time));
		app.back();

		open("104", "N");
		assertEquals("刘女士", app.text(R.id.textView_1));
		assertEquals("未通过审核", app.text(R.id.cardetail_shenhe));
		// For an unrated driver the rating bar is hidden, and the evaluation button starts
		// nothing, so started() returns null.
		assertEquals(View.GONE, app.view(R.id.ratingBar_1).getVisibility());
		withText(app.top().getWindow().getDecorView(), "司机评价").performClick();
		assertNull(started());
	}
}
