package com.jalvilia.e456.app.customer;

import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.host.AppHost;
import com.jalvilia.e456.app.customer.host.HostedTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Shared steps of the personal area's tests: tabs, views by text, the login screen. */
public abstract class PersonalBase extends HostedTest {

	@Before
	public void clearAlias() {
		// The push client's alias is static and would outlive the test that set it.
		JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), null, null, null);
	}

	protected void openTab(int i) {
		((TabActivity) app.top()).getTabHost().setCurrentTab(i);
		app.settle();
	}

	protected View byText(View v, String text) {
		return AppHost.byText(v, text, false);
	}

	/** On the login screen: the seeded account, remembered. */
	protected void logIn() {
		if (!(app.top() instanceof MainActivity)) {
			throw new AssertionError("no login screen but " + app.top());
		}
		app.type(R.id.name_editText, "demo");
		app.type(R.id.pwd_editText, "123456");
		app.view(R.id.checkBox).performClick();
		app.clickText("登录");
	}
}
