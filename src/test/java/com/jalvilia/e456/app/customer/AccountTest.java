/*
 * Drives the account screens as a user would and checks each result both on screen and on the
 * backend. Each test reaches the login screen through toLoginScreen, types into fields and clicks
 * by label, then checks the toast, the top or current screen and the static LoginService.isLogin
 * flag. serverAccepts asks the backend's login action directly, so a test can prove which password
 * is now stored without the UI. smsCode reads the code the backend issued for a phone, so
 * registration and password recovery can be completed. Because isLogin is static and shared by
 * every screen, a test that resets it must do so before relaunching.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvilia.e456.app.customer.help.Md5Help;
import com.jalvilia.e456.app.customer.host.HostedTest;
import com.jalvilia.e456.app.customer.service.LoginService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The account jobs: log in, register, find the password, change the password.
 */
public class AccountTest extends HostedTest {

	/** From the launcher, a login-gated Home button opens the login screen. */
	private void toLoginScreen() {
		app.launch();
		// While logged out, this login-gated Home button lands on MainActivity, which the
		// assertion treats as the login screen.
		app.clickText("我的询价");
		assertTrue(app.top() instanceof MainActivity);
	}

	private void login(String name, String pwd) {
		app.type(R.id.name_editText, name);
		app.type(R.id.pwd_editText, pwd);
		app.clickText("登录");
	}

	private boolean serverAccepts(String name, String pwd) {
		// The password is sent as its Md5Help hash; only a reply code of 0 counts as accepted, and
		// any other code counts as a refusal.
		return backend.call("account/aLogin.action", "name", name, "password", Md5Help.Md5(pwd))
				.get("code").getAsInt() == 0;
	}

	private String smsCode(String kind, String tel) {
		// The issued code sits under object.code in the reply; these tests ask with kind "R" when
		// registering and "F" for a forgotten password.
		return backend.call("standin/smsCode", "kind", kind, "tel", tel).getAsJsonObject("object")
				.get("code").getAsString();
	}

	@Test
	public void loginChecksFieldsAndShowsTheServersRefusal() {
		toLoginScreen();
		// With both fields empty the name is reported first, and only once a name is typed does
		// the password toast appear.
		app.clickText("登录");
		assertEquals("请输入用户名", app.toast());
		app.type(R.id.name_editText, "demo");
		app.clickText("登录");
		assertEquals("请输入密码", app.toast());
		login("demo", "wrong");
		assertEquals("用户名或密码错误", app.toast());
		// After a refusal the user stays on MainActivity and the flag stays false.
		assertTrue(app.top() instanceof MainActivity);
		assertFalse(LoginService.isLogin);
	}

	/** The password is remembered encrypted, not as typed. */
	@Test
	public void rememberedLoginComesBackAndLogsInByItself() {
		toLoginScreen();
		((CheckBox) app.view(R.id.checkBox)).setChecked(true);
		login("demo", "123456");
		String kept = RuntimeEnvironment.getApplication().getSharedPreferences("SetupData", Context.MODE_PRIVATE)
				.getString("LoginPwd", "");
		// The kept value must be non-empty and must not contain the typed password, for example
		// "123456".
		assertFalse(kept.isEmpty() || kept.contains("123456"));
		app.close();
		// Clearing the static flag here means a logged-in state after the relaunch can only come
		// from the remembered credentials.
		LoginService.isLogin = false;

		app.launch();
		assertTrue(app.screen() instanceof HomeActivity);
		assertTrue(LoginService.isLogin);
		// The isShow extra opens the login screen directly, so the test can check that the fields
		// come back filled and the box ticked.
		Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShow", true);
		app.start(again);
		assertEquals("demo", ((EditText) app.view(R.id.name_editText)).getText().toString());
		assertEquals("123456", ((EditText) app.view(R.id.pwd_editText)).getText().toString());
		assertTrue(((CheckBox) app.view(R.id.checkBox)).isChecked());
	}

	@Test
	public void registerWithTheSmsCodeLogsIn() {
		toLoginScreen();
		app.clickText("注册");
		app.type(R.id.number_editText, "13911112222");
		app.click(R.id.captcha_button);
		assertEquals("验证码已发送", app.toast());
		// Sending the code turns the button into a countdown that starts at (60).
		assertEquals("(60)", ((Button) app.view(R.id.captcha_button)).getText().toString());
		app.type(R.id.captcha_editText, smsCode("R", "13911112222"));
		app.type(R.id.pwd_editText, "pw1");
		app.type(R.id.pwd2_editText, "pw1");
		app.type(R.id.user_editText, "newuser");
		app.type(R.id.name_editText, "王五");
		app.click(R.id.RadioButton2);
		app.clickText("注册");

		assertTrue(app.screen() instanceof HomeActivity);
		assertTrue(LoginService.isLogin);
		assertTrue(serverAccepts("newuser", "pw1"));
		assertEquals("2", backend.accounts.byMobile("13911112222").profile.get("sex").getAsString());
	}

	@Test
	public void registerChecksTheFormInOrderAndTheCode() {
		toLoginScreen();
		app.clickText("注册");
		// Each step types "field:value" into the field named by its R.id member, or types nothing
		// when the step is null, then clicks register and expects the toast. The order shows the
		// checks run top to bottom with the code checked last. For example, pwd2 "b" against pwd
		// "a" gives the mismatch toast, and pwd2 "a" then moves on to the user name.
		String[][] steps = { { null, "请输入手机号" }, { "number_editText:13911113333", "请输入验证码" },
				{ "captcha_editText:000000", "请输入密码" }, { "pwd_editText:a", "请再次输入密码" },
				{ "pwd2_editText:b", "两次输入的密码不一致" }, { "pwd2_editText:a", "请输入用户名" },
				{ "user_editText:u2", "请输入姓名" }, { "name_editText:赵六", "验证码错误" } };
		for (String[] step : steps) {
			if (step[0] != null) {
				// The split on ":" means neither a field name nor a value may contain a colon.
				String[] f = step[0].split(":");
				app.type(idOf(f[0]), f[1]);
			}
			app.clickText("注册");
			assertEquals(step[1], app.toast());
		}
		// With the wrong code "000000" the user stays on RegisterActivity and no account u2 is
		// created.
		assertTrue(app.top() instanceof RegisterActivity);
		assertFalse(serverAccepts("u2", "a"));
	}

	@Test
	public void foundPasswordReplacesTheOldOne() {
		toLoginScreen();
		app.clickText("忘记密码");
		app.type(R.id.number_editText, "13800000000");
		app.click(R.id.captcha_button);
		app.type(R.id.captcha_editText, smsCode("F", "13800000000"));
		app.type(R.id.pwd_editText, "newpw");
		app.type(R.id.pwd2_editText, "newpw");
		app.clickText("重置密码");
		assertEquals("密码已重置", app.toast());
		assertTrue(app.top() instanceof MainActivity);

		// The old password is refused after the reset and only the new one logs in.
		login("demo", "123456");
		assertEquals("用户名或密码错误", app.toast());
		login("demo", "newpw");
		assertTrue(LoginService.isLogin);
	}

	@Test
	public void changedPasswordWorksAfterwards() {
		toLoginScreen();
		login("demo", "123456");
		// ChangePwdActivity is started directly once the login has succeeded.
		app.start(new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class));
		app.type(R.id.editText_1, "123456");
		app.type(R.id.editText_2, "abc");
		app.type(R.id.editText_3, "abd");
		app.clickText("确认修改");
		// The new and repeated passwords are compared before the old one is checked. Field 2 keeps
		// "abc" through the later steps.
		assertEquals("重复输入的密码和新密码不相同", app.toast());
		app.type(R.id.editText_1, "bad");
		app.type(R.id.editText_3, "abc");
		app.clickText("确认修改");
		assertEquals("原密码错误", app.toast());
		app.type(R.id.editText_1, "123456");
		app.clickText("确认修改");
		assertEquals("修改成功", app.toast());
		// A successful change returns to HomeActivity, and from then on the backend accepts only
		// the new password.
		assertTrue(app.screen() instanceof HomeActivity);
		assertTrue(serverAccepts("demo", "abc"));
		assertFalse(serverAccepts("demo", "123456"));
	}

	/**
	 * Resolves an R.id field by reflection; an unknown name throws IllegalArgumentException
	 * carrying that name.
	 */
	private static int idOf(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException(name, e);
		}
	}
}
