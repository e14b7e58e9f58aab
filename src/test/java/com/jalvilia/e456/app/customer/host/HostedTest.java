package com.jalvilia.e456.app.customer.host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/**
 * Base of the app's tests: the app under Robolectric with the host glue, the backend stand-in
 * reset, and an AppHost to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostShadows.TabHostShadow.class, HostShadows.TabSpecShadow.class,
		HostShadows.ActivityGroupShadow.class, HostShadows.TabActivityShadow.class,
		HostShadows.LocalActivityManagerShadow.class })
public abstract class HostedTest {
	protected AppHost app;
	protected Backend backend;

	@Before
	public void startHost() {
		app = new AppHost();
		backend = AppHost.backend();
	}

	@After
	public void closeHost() {
		app.close();
	}
}
