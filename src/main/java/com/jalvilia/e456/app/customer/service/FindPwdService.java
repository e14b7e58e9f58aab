/*
 * Runs a two-step password reset: getCaptcha asks the server for a captcha for a number, and
 * findPwd submits the captcha, new password and number. Each public call shows a wait dialog and
 * starts a worker thread that posts its reply to pwdHandler with id GetCaptcha or FindPwd. The
 * handler routes to handlerCaptcha or to the one-argument findPwd, which close the dialog, show a
 * toast and, on code 0, send an empty message to mHandler. Both steps do nothing when an input is
 * null or empty.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.FindPwdActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;

import org.json.JSONObject;

public class FindPwdService extends MyService {

	private Context context;
	private Handler mHandler;

	public FindPwdService(Context context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}

	public void getCaptcha(String number) {
		if (!IsNull.isNull(number)) {
			d = DialogService.getWaitDialog(context, "");
			d.show();
			new GetCaptchaThread(number).start();
		}
	}

	/**
	 * This one-argument overload handles the server reply; the three-argument public overload
	 * starts the request.
	 */
	private void findPwd(String s) {
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			// An empty reply only shows a toast; no retry is offered and mHandler is not told.
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {

			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Toast.makeText(context, R.string.findPwdOk, Toast.LENGTH_LONG)
						.show();
				// Tells the caller the password reset succeeded.
				mHandler.sendEmptyMessage(FindPwdActivity.FindPwdOk);
			} else {
				httpService.isError(context, s);
			}
		}
	}

	private void handlerCaptcha(String s) {
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Toast.makeText(context, R.string.captchaOk, Toast.LENGTH_LONG)
						.show();
				// Tells the caller the captcha was sent.
				mHandler.sendEmptyMessage(FindPwdActivity.GetCaptchaOk);
			} else {
				httpService.isError(context, s);
			}
		}
	}

	public void findPwd(String captcha, String pwd, String Number) {
		// All three values must be non-empty; otherwise nothing is shown or sent.
		if (!IsNull.isNull(captcha) && !IsNull.isNull(pwd)
				&& !IsNull.isNull(Number)) {
			d = DialogService.getWaitDialog(context, "");
			d.show();
			new FindPwdThread(captcha, pwd, Number).start();
		}
	}

	/**
	 * Routes by the internal ids GetCaptcha (11) and FindPwd (12). These are separate from
	 * FindPwdActivity's GetCaptchaOk and FindPwdOk sent on to mHandler.
	 */
	private Handler pwdHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetCaptcha:
				String s = (String) msg.obj;
				handlerCaptcha(s);
				break;
			case FindPwd:
				String reply = (String) msg.obj;
				findPwd(reply);
				break;
			}
		}
	};

	class GetCaptchaThread extends Thread {
		private String Number;

		public GetCaptchaThread(String Number) {
			this.Number = Number;
		}

		public void run() {
			String s = httpService.GetCaptcha(Number);
			// obtainMessage takes a Message from the pool already targeted at pwdHandler; what and
			// obj are filled in by hand here instead of through MessageHelp.
			Message msg = pwdHandler.obtainMessage();
			msg.what = GetCaptcha;
			msg.obj = s;
			pwdHandler.sendMessage(msg);
			super.run();
		}

	}

	/**
	 * Holds the three inputs for the reset request, so the call uses the values given when the
	 * thread was created.
	 */
	class FindPwdThread extends Thread {
		private String Captcha;

		private String Pwd;
		private String Number;

		public FindPwdThread(String Captcha, String Pwd, String Number) {
			this.Captcha = Captcha;
			this.Pwd = Pwd;
			this.Number = Number;
		}

		public void run() {
			String s = httpService.findPwd(Captcha, Pwd, Number);
			Message msg = pwdHandler.obtainMessage();
			msg.what = FindPwd;
			msg.obj = s;
			pwdHandler.sendMessage(msg);
			super.run();
		}

	}

	private static final int GetCaptcha = 11;
	private static final int FindPwd = 12;

}
