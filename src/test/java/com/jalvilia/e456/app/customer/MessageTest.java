/*
 * Checks the message tab. Notices sent through the backend appear when the tab is shown again, and
 * typed notices open the inquiry or order detail that their type names. Plain notices appear under
 * the right radio and open a message detail. Rows are found and tapped by their message text, with
 * raw touch events, so that the row's own touch handling runs.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MessageTest extends PersonalBase {

	@Test
	public void eachNoticeShowsOnceAndOpensByType() {
		app.launch();
		openTab(2);
		logIn();
		// An XJ notice carries an inquiry id and a DD notice an order id; that id becomes the id
		// extra of the screen opened.
		backend.personal.notice("1", "XJ", "询价回复", "司机已报价", "11");
		backend.personal.notice("1", "DD", "订单状态", "订单已装货", "22");
		backend.call("standin/notice", "loginId", "1", "title", "系统通知", "message", "周日停运");
		app.settle();
		openTab(0);
		openTab(2);
		app.screen(MessageActivity.class);
		// Only the two typed notices are listed, newest first. The system notice shows only after
		// the right radio is chosen.
		assertEquals("[订单已装货, 司机已报价]", rows().toString());

		Intent in = tap("司机已报价");
		assertEquals(InquiryDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("11", in.getStringExtra("id"));
		in = tap("订单已装货");
		assertEquals(OrderDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("22", in.getStringExtra("id"));

		app.click(R.id.right_radio);
		assertEquals("[周日停运]", rows().toString());
		app.start(tap("周日停运"));
		assertTrue(app.top() instanceof MessageDetailActivity);
		assertEquals("系统通知", app.text(R.id.textView_1));
		assertEquals("周日停运", app.text(R.id.textView_2));
	}

	/** The message texts of the list's rows. */
	private List<String> rows() {
		ListView list = app.view(R.id.listView);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_3)).getText().toString());
		}
		return texts;
	}

	/** A finger down and up on the row showing this message; what it starts, taken before the host opens it. */
	private Intent tap(String message) {
		View row = null;
		ListView list = app.view(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			// If no row matches, row stays null; if several match, the last one is used.
			if (message.contentEquals(((TextView) r.findViewById(R.id.textView_3)).getText())) {
				row = r;
			}
		}
		long t = SystemClock.uptimeMillis();
		// Events go to the row itself rather than through performClick, so any touch listener on
		// the row sees the down and up pair.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 104, 20, 0));
		// Robolectric records started activities. The next one is taken here, so the test can
		// check it before the host opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
