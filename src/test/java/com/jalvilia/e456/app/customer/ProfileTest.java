/*
 * Opens the profile from the personal centre after login, checks the seeded values, then changes
 * each field through its own picker and saves. A save with an empty name is refused without
 * touching the backend profile. The accepted save is checked on the backend for every field,
 * including the untouched QQ number, so the whole profile is sent rather than only the changes.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileTest extends PersonalBase {

	@Test
	public void profileIsShownPickedAndSavedWhole() {
		app.launch();
		openTab(3);
		logIn();
		app.clickText("个人资料");
		app.screen(PersonalMessageActvity.class);
		assertEquals("demo", app.text(R.id.textView_1));
		assertEquals("男", app.text(R.id.textView_2));
		assertEquals("1985-06-01", app.text(R.id.textView_3));
		assertEquals("物流", app.text(R.id.textView_4));
		assertEquals("常发浙江至江苏的整车货物", app.text(R.id.editText_9));
		JsonObject profile = backend.accounts.byLoginId("1").profile;

		// An empty name is refused before anything reaches the backend.
		app.type(R.id.editText_3, "");
		app.clickText("修改");
		assertEquals("请输入姓名", app.toast());
		assertEquals("张三", profile.get("customerName").getAsString());

		app.type(R.id.editText_3, "李四");
		app.click(R.id.textView_3);
		assertTrue(app.top() instanceof GetDateActivity);
		app.clickText("确定");
		// The picker's default day is today because the host set Robolectric's clock to the real
		// time.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, app.text(R.id.textView_3));

		app.click(R.id.textView_2);
		// Item 1 of the sex dialog is saved as 2; item 2 of the scale dialog is saved as its text.
		shadowOf((AlertDialog) app.dialog()).clickOnItem(1);
		app.click(R.id.textView_5);
		shadowOf((AlertDialog) app.dialog()).clickOnItem(2);
		app.click(R.id.textView_4);
		assertTrue(app.top() instanceof SelectDataActivity);
		app.clickText("信息产业");
		assertEquals("信息产业", app.text(R.id.textView_4));

		app.type(R.id.editText_9, "常发江苏至上海的零担货物");
		app.clickText("修改");
		assertEquals("修改成功", app.toast());
		assertEquals("李四", profile.get("customerName").getAsString());
		assertEquals("2", profile.get("sex").getAsString());
		assertEquals(today, profile.get("birthday").getAsString());
		assertEquals("100~499人", profile.get("scale").getAsString());
		assertEquals("信息产业", profile.get("industry").getAsString());
		assertEquals("常发江苏至上海的零担货物", profile.get("introduction").getAsString());
		assertEquals("10001", profile.get("qq").getAsString());
	}
}
