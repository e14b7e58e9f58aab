/*
 * Sends pushes through the backend to the logged-in account and follows them into the app. The
 * message tab's badge counts each push, and the order-status push is stored through
 * NoticeSQLService. Notification 1 holds the latest push, and its content intent opens either the
 * order detail or the push demo screen showing the message.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.jpushdemo.TestActivity;
import com.jalvilia.e456.app.customer.bin.NoticeBin;
import com.jalvilia.e456.app.customer.sql.NoticeSQLService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends PersonalBase {

	@Test
	public void aPushIsStoredCountedNotifiedAndOpened() throws Exception {
		app.launch();
		openTab(3);
		logIn();
		openTab(0);
		// A system notice raises the badge on tab 2 to 1.
		backend.call("standin/notice", "loginId", "1", "title", "系统通知", "message", "周日停运");
		app.settle();
		TextView badge = (TextView) ((TabActivity) app.top()).getTabWidget().getChildAt(2)
				.findViewById(R.id.number_textView);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		backend.personal.notice("1", "DD", "订单状态", "订单已装货", "22");
		app.settle();
		assertEquals("2", badge.getText().toString());
		// Only the order-status push is among login 1's stored rows; the system notice counts on
		// the badge but is not stored here.
		List<NoticeBin> stored = new NoticeSQLService(app.top()).selectByLoginId("1");
		assertEquals(1, stored.size());
		assertEquals("DD", stored.get(0).getType());
		assertEquals("订单已装货", stored.get(0).getMessage());
		// The order push's notification leads to the order detail with order id 22 and the
		// isMessage flag.
		Intent order = shadowOf(latest().contentIntent).getSavedIntent();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("22", order.getStringExtra("id"));
		assertTrue(order.getBooleanExtra("isMessage", false));

		backend.call("standin/notice", "loginId", "1", "title", "系统通知", "message", "周一恢复");
		app.settle();
		// Sending the latest notification's intent and settling lets the host open its screen,
		// which shows the last system message.
		latest().contentIntent.send();
		app.settle();
		assertTrue(app.top() instanceof TestActivity);
		assertEquals("周一恢复", app.text(R.id.textView_2));
	}

	/**
	 * Notification 1 of the shadow manager, the id these pushes are read under.
	 */
	private Notification latest() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1);
	}
}
