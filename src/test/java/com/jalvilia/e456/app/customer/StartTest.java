package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalvilia.e456.app.customer.host.HostedTest;

import org.junit.Test;

public class StartTest extends HostedTest {

	@Test
	public void launcherOpensTabsWithHome() {
		app.launch();
		assertTrue(app.top() instanceof MyTabActivity);
		assertTrue(app.screen() instanceof HomeActivity);
		assertEquals("主页", ((TextView) app.view(R.id.title_textView)).getText().toString());
	}
}
