/*
 * Runs the two steps of sign-up, asking for a verification code and then registering, each on its
 * own worker thread. The public methods check their inputs, open a wait dialog and start a thread.
 * The thread posts the raw response through the private handler, and the matching parser closes
 * the dialog, shows a toast and reports success to the caller. A missing response only shows the
 * noWifi toast and offers no retry dialog.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.RegisterActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;

import org.json.JSONObject;

/**
 * Handles verification code and registration requests. It reports success to mHandler with
 * RegisterActivity.GetCaptchaOk (code sent) and RegisterOk (registered).
 */
public class RegisterService extends MyService {
	private Context context;
	private Handler mHandler;
	/**
	 * Instance codes for the private handler, separate from RegisterActivity's codes sent to
	 * mHandler.
	 */
	private final int GetCaptcha = 11, Register = 12;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s;
			switch (msg.what) {
			case GetCaptcha:
				s = (String) msg.obj;
				handlerCaptcha(s);
				break;
			case Register:
				s = (String) msg.obj;
				// Calls the private register(String) response parser, not the public register that
				// starts a request.
				register(s);
			default:
				break;
			}
		}
	};

	public RegisterService(Context context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}

	/**
	 * 注册请求验证码
	 * 
	 * @param number
	 *            手机号
	 */
	public void getCaptcha(String number) {
		// A number that IsNull.isNull rejects starts nothing: no dialog, no request and no message
		// to the caller.
		if (!IsNull.isNull(number)) {
			d = DialogService.getWaitDialog(context, "");
			d.show();
			new GetCaptchaThread(number).start();
		}
	}

	/**
	 * 注册
	 * 
	 * @param number
	 *            手机号
	 * @param captcha
	 *            验证码
	 * @param pwd
	 *            密码
	 * @param pwd2
	 *            密码2
	 * @param user
	 *            用户名
	 * @param name
	 *            姓名
	 * @param sex
	 *            性别
	 */
	public void register(String number, String captcha, String pwd,
			String pwd2, String user, String name, int sex) {
		// All six strings must pass IsNull.isNull; sex is not checked, and a failing check returns
		// without any feedback.
		if (!IsNull.isNull(number) && !IsNull.isNull(captcha)
				&& !IsNull.isNull(pwd) && !IsNull.isNull(pwd2)
				&& !IsNull.isNull(user) && !IsNull.isNull(name)) {
			d = DialogService.getWaitDialog(context, "");
			d.show();
			new RegisterThread(number, captcha, pwd, pwd2, user, name, sex)
					.start();
		}
	}

	class GetCaptchaThread extends Thread {
		private String number;

		public GetCaptchaThread(String number) {
			this.number = number;
		}

		@Override
		public void run() {
			String s = httpService.GetRegisterCaptcha(number);
			// obtainMessage takes a Message from the pool with this handler as its target; what
			// and obj are filled in before sending.
			Message msg = handler.obtainMessage();
			msg.what = GetCaptcha;
			msg.obj = s;
			handler.sendMessage(msg);
			super.run();
		}
	}

	private void handlerCaptcha(String s) {
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			// The user must tap again to retry, since no retry dialog is offered here.
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Toast.makeText(context, R.string.captchaOk, Toast.LENGTH_LONG)
						.show();
				mHandler.sendEmptyMessage(RegisterActivity.GetCaptchaOk);
			} else {
				httpService.isError(context, s);
			}
		}
	}

	class RegisterThread extends Thread {
		private String number, captcha, pwd, pwd2, user, name;
		private int sex;

		public RegisterThread(String number, String captcha, String pwd,
				String pwd2, String user, String name, int sex) {
			this.number = number;
			this.captcha = captcha;
			this.pwd = pwd;
			this.pwd2 = pwd2;
			this.user = user;
			this.name = name;
			this.sex = sex;
		}

		@Override
		public void run() {
			String s = httpService.register(number, captcha, pwd, pwd2, user,
					name, sex);
			Message msg = handler.obtainMessage();
			msg.what = Register;
			msg.obj = s;
			handler.sendMessage(msg);
			super.run();
		}
	}

	private void register(String s) {
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Toast.makeText(context, R.string.registerOk, Toast.LENGTH_LONG)
						.show();
				// Unlike the captcha reply, RegisterOk carries the raw response string in obj for
				// the caller to read.
				Message msg = mHandler.obtainMessage();
				msg.what = RegisterActivity.RegisterOk;
				msg.obj = s;
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
		}
	}
}
