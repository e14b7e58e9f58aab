/*
 * Logs the user in over the network, stores the server's reply, and gates screen navigation on the
 * static isLogin flag. login and autLogin start LoginThread, which posts the reply so HandlerData
 * runs on the handler's thread. On code 0, HandlerData sets isLogin, saves the whole reply under
 * "LoginCode" and sends MainActivity.LoginOk. getLogCode and getLoginId read fields back from that
 * saved reply. The static toActivity overloads open the target only while isLogin is true and
 * otherwise open MainActivity through toLogin.
 */
package com.jalvilia.e456.app.customer.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.MainActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.sql.SetupData;

import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginService {
	private SetupData setupData;
	private HttpService httpService;
	private Context context;
	private Handler mHandler;

	public LoginService(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
		setupData = SetupData.getSetupData(context);
		httpService = HttpService.getBin();
	}

	/**
	 * Every toActivity overload keeps one rule: start the given screen when isLogin is set,
	 * otherwise go to the login screen; the requested target is not passed on.
	 */
	public static void toActivity(Context context, Class c) {
		if (isLogin) {
			context.startActivity(new Intent(context, c));
		} else {
			toLogin(context);
		}
	}

	public static void toActivity(Activity activity, Class c) {
		if (isLogin) {
			activity.startActivity(new Intent(activity, c));
		} else {
			toLogin(activity);
		}
	}

	public static void toActivity(Activity activity, Intent in, int requestCode) {
		if (isLogin) {
			activity.startActivityForResult(in, requestCode);
		} else {
			toLogin(activity);
		}
	}

	public static void toActivity(Context context, Intent in) {
		if (isLogin) {
			context.startActivity(in);
		} else {
			toLogin(context);
		}
	}

	public static void toActivity(Activity activity, Intent in) {
		if (isLogin) {
			activity.startActivity(in);
		} else {
			toLogin(activity);
		}
	}

	/**
	 * The Activity form uses startActivityForResult with ToLogin (111), so the calling activity
	 * learns when the login screen returns; the Context form gets no result.
	 */
	public static void toLogin(Activity activity) {
		Intent in = new Intent(activity, MainActivity.class);
		in.putExtra("isShow", true);
		activity.startActivityForResult(in, ToLogin);
	}

	public static void toLogin(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("isShow", true);
		context.startActivity(intent);
	}

	public static final int ToLogin = 111;
	/**
	 * Static and not stored here, so it starts false in each new process until a login reply with
	 * code 0 sets it; nothing in this class clears it.
	 */
	public static boolean isLogin;
	private Dialog waitDialog;

	public void login(String name, String pwd) {
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		new LoginThread(name, pwd).start();
	}

	/**
	 * Same request as login, but no wait dialog is shown.
	 */
	public void autLogin(String name, String pwd) {
		MyLog.log("自动登录");
		new LoginThread(name, pwd).start();
	}

	class LoginThread extends Thread {
		private String name;
		private String pwd;

		public LoginThread(String name, String pwd) {
			this.name = name;
			this.pwd = pwd;
		}

		@Override
		public void run() {
			String s = httpService.login(name, pwd);
			Message msg = handler.obtainMessage();
			// The what value 10 is never checked; handleMessage treats every message as a login
			// reply.
			msg.what = 10;
			msg.obj = s;
			handler.sendMessage(msg);
			super.run();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = (String) msg.obj;
			HandlerData(s);
		}
	};

	public void HandlerData(String s) {
		DialogService.closeDialog(waitDialog);
		if (IsNull.isNull(s)) {
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Toast.makeText(context, R.string.logOk, Toast.LENGTH_LONG)
						.show();
				// isLogin is set and the reply is saved before the caller is sent LoginOk, so the
				// caller can read the stored token straight away.
				isLogin = true;
				logOk(s);
				mHandler.sendEmptyMessage(MainActivity.LoginOk);
			} else {
				httpService.isError(context, s);
			}
		}
	}

	private void logOk(String s) {
		setupData.save("LoginCode", s);
	}

	/**
	 * 返回登录成功的标识
	 * 
	 * @return
	 */
	public String getLogCode() {
		String s = setupData.read("LoginCode");
		// The token is read from the top level of the saved reply, while getLoginId reads from its
		// nested "object".
		return JsonHelp.getString(JsonHelp.newJson(s), "accessToken");
	}
	/**
	 * 返回 loginId
	 * @return
	 */
	public String getLoginId() {
		String s = setupData.read("LoginCode");
		return JsonHelp.getString(JsonHelp.getJson(JsonHelp.newJson(s), "object"), "loginId");
	}
}
