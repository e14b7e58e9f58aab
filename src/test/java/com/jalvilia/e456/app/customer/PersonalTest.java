/*
 * Checks the personal centre, tab 3 of the tab host. While logged out it puts the login screen on
 * top; after a remembered login it shows the account's name, phone, sex icon and the backend's own
 * counts of inquiries, favourites and orders. The second test clicks each of its buttons and
 * catches the started intent before the host opens it. It then logs out and checks that both the
 * session flag and the saved-login setting are cleared.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.sql.SetupData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PersonalTest extends PersonalBase {

	@Test
	public void loggedOutItOpensLoginThenShowsTheAccount() {
		// Sex 2 on the backend profile is expected to draw girl_p.
		backend.accounts.byLoginId("1").profile.addProperty("sex", "2");
		app.launch();
		openTab(3);
		assertTrue(app.top() instanceof MainActivity);
		logIn();
		app.screen(PersonalActivity.class);
		assertEquals("张三", app.text(R.id.textView_1));
		assertEquals("13800000000", app.text(R.id.textView_2));
		// The counts come from the backend rather than being fixed, so they follow the seed.
		assertEquals(String.valueOf(backend.orders.inquiryCount("1")), app.text(R.id.textView_3));
		assertEquals(String.valueOf(backend.cars.favoritesCount("1")), app.text(R.id.textView_4));
		assertEquals(String.valueOf(backend.orders.orderCount("1")), app.text(R.id.textView_5));
		ImageView sex = app.view(R.id.imageView);
		assertEquals(R.drawable.girl_p, shadowOf(sex.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void buttonsOpenTheirScreensAndOutEndsTheSession() {
		app.launch();
		openTab(3);
		logIn();
		Object[][] buttons = { { "我的询价", InquiryActivity.class }, { "我的收藏", FavoritesCarActivity.class },
				{ "我的订单", OrderActivity.class }, { "修改密码", ChangePwdActivity.class },
				{ "个人资料", PersonalMessageActvity.class }, { "装货地址", AddressActivity.class },
				{ "卸货地址", AddressActivity.class } };
		for (Object[] b : buttons) {
			// started() takes the intent off Robolectric's queue, so the host never opens it and
			// the personal screen stays on top for the next button.
			Intent in = started((String) b[0]);
			assertEquals(b[0].toString(), ((Class<?>) b[1]).getName(), in.getComponent().getClassName());
			if (b[1] == AddressActivity.class) {
				// The == compares the same interned literal taken from the table.
				assertEquals(b[0] == "装货地址" ? "send" : "receive", in.getStringExtra("type"));
				assertTrue(in.getBooleanExtra("isChang", false));
			}
		}
		assertTrue(started("个人资料").hasExtra("user"));

		// With the session flag cleared, a gated button leads to the login screen instead.
		LoginService.isLogin = false;
		assertEquals(MainActivity.class.getName(), started("我的订单").getComponent().getClassName());
		LoginService.isLogin = true;

		// IsSave is set because logIn ticked the remember box; logging out closes every screen and
		// leaves the stack empty.
		assertTrue(SetupData.getSetupData(app.top()).readBoolean("IsSave"));
		app.clickText("退出登录");
		assertNull(app.top());
		assertFalse(LoginService.isLogin);
		assertFalse(SetupData.getSetupData(RuntimeEnvironment.getApplication()).readBoolean("IsSave"));
	}

	/** What a click on this button starts, taken before the host opens it. */
	private Intent started(String button) {
		byText(app.top().getWindow().getDecorView(), button).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
