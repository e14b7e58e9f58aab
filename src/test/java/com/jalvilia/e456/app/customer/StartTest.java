package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.host.HostedTest;

import org.junit.Test;

/**
 * The start: the launcher forwards to the four tabs, and Home's buttons reach their screens, the
 * login-gated ones through the login screen while nobody is logged in.
 */
public class StartTest extends HostedTest {
	private static final String[] GATED = { "我的询价", "我的订单", "车源信息", "货源管理", "回程配车" };
	private static final Class<?>[] GATED_SCREENS = { InquiryActivity.class, OrderActivity.class,
			CarInfoMangerActivity.class, HuoInfoManagerActivity.class, RuntureCarActivity.class };

	@Test
	public void launcherOpensTabsWithHome() {
		app.launch();
		assertTrue(app.top() instanceof MyTabActivity);
		assertTrue(app.screen() instanceof HomeActivity);
		assertEquals("主页", ((TextView) app.view(R.id.title_textView)).getText().toString());
		TabWidget tabs = ((MyTabActivity) app.top()).getTabWidget();
		String[] names = { "主页", "附近", "消息", "个人中心" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.title_tab_textView)).getText());
		}
	}

	@Test
	public void homeButtonsReachTheirScreens() {
		app.launch();
		open("附近车辆", LocationOverlayDemo.class);
		open("操作指南", AboutActivity.class);
		for (String gated : GATED) {
			open(gated, MainActivity.class);
		}
		app.clickText("我的订单");
		app.type(R.id.name_editText, "demo");
		app.type(R.id.pwd_editText, "123456");
		app.clickText("登录");
		for (int i = 0; i < GATED.length; i++) {
			open(GATED[i], GATED_SCREENS[i]);
		}
	}

	/** Clicks a Home button, checks the screen it opens, and comes back to Home. */
	private void open(String button, Class<?> screen) {
		app.clickText(button);
		Activity top = app.top();
		assertEquals(button, screen, top.getClass());
		app.back();
		((MyTabActivity) app.top()).getTabHost().setCurrentTab(0);
		app.settle();
	}
}
