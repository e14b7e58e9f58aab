package com.jalvilia.e456.app.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvilia.e456.app.customer.host.HostedTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Steps the address, inquiry and order tests share: the screens' static state reset, a login
 * through the login screen, clicks by the word on a view, list rows, the pull-down gesture and
 * calls to the backend stand-in as the demo account.
 */
public abstract class OrdersTestBase extends HostedTest {

	@Before
	public void resetOrderScreens() throws Exception {
		OrderNewActivity.bin = null;
		OrderNewActivity.CarType = "";
		OrderNewActivity.haveMoney = false;
		for (String list : new String[] { "list_gargo", "list_Payment" }) {
			Field f = OrderNewActivity.class.getDeclaredField(list);
			f.setAccessible(true);
			f.set(null, null);
		}
		AddressActivity.bin = null;
		SelectDataActivity.list = null;
	}

	/** Logs in as demo on the login screen, as LoginService.toLogin opens it. */
	void login() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShow", true));
		signIn();
	}

	/** Logs in as demo on the login screen that is open. */
	void signIn() {
		app.type(R.id.name_editText, "demo");
		app.type(R.id.pwd_editText, "123456");
		tap("登录");
	}

	Activity start(Class<? extends Activity> cls, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return app.start(in);
	}

	void tap(String text) {
		app.clickText(text);
	}


	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list on the screen that is not the title bar's. */
	ListView list() {
		return first(app.top().getWindow().getDecorView());
	}

	private static ListView first(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = first(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Row pos of the list, scrolled into view as a user would. */
	View row(int pos) {
		ListView lv = list();
		lv.setSelection(pos);
		app.settle();
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/** Drags the list's top down past the header and lets go. */
	void pullDown() {
		app.pull(list(), true);
	}

	/** The backend stand-in's answer to an action, as the demo account. */
	JsonObject call(String action, String... kv) {
		String[] all = new String[kv.length + 2];
		all[0] = "accessToken";
		all[1] = backend.call("account/aLogin.action", "name", "demo", "password",
				"e10adc3949ba59abbe56e057f20f883e").get("accessToken").getAsString();
		System.arraycopy(kv, 0, all, 2, kv.length);
		return backend.call(action, all);
	}

	JsonArray rows(String action, String... kv) {
		return call(action, kv).getAsJsonObject("object").getAsJsonArray("pageList");
	}
}
