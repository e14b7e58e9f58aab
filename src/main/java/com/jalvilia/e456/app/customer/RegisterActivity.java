/*
 * Screen, labelled as password recovery, that requests a phone captcha and submits account details
 * through RegisterService. mHandler, given to the service, handles GetCaptchaOk by starting a
 * 60-second countdown thread whose ticks come back as CaptchaChange to relabel the captcha button,
 * and handles RegisterOk by returning the "loginCode" string to the caller as the activity result.
 * The countdown field is shared between the UI thread and that worker and keeps find from sending
 * a new captcha request while it is positive.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.RegisterService;

/**
 * 找回密码页面
 */
public class RegisterActivity extends MyActivity {
	/**
	 * The two public codes are for messages sent to mHandler from outside; CaptchaChange is posted
	 * only by the countdown thread here.
	 */
	public static final int GetCaptchaOk = 11;// 获取验证
	public static final int RegisterOk = 13;// 找回密码
	private static final int CaptchaChange = 12;// 验证码倒计时

	private EditText number_editText;
	private Button captcha_button;
	private EditText captcha_EditText;
	private EditText pwd_EditText;
	private EditText pwd2_EditText;
	private EditText user_EditText;
	private EditText name_EditText;
	private RadioGroup sex_radioGroup;

	/**
	 * Seconds left in the captcha countdown. find sends a new request only when this is 0 or less.
	 * Set when a countdown starts and counted down by its thread.
	 */
	private volatile int countdown;
	/**
	 * 0 for RadioButton1 and 1 for RadioButton2; as an int field it starts at 0, so update sends 0
	 * when no button was checked.
	 */
	private int sex;
	private RegisterService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		initView();
		// Created after initView and given mHandler, which is the path its replies take back to
		// this screen.
		service = new RegisterService(this, mHandler);

		initListener();
	}

	private void initListener() {
		sex_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.RadioButton1:// 男
					sex = 0;
					break;
				case R.id.RadioButton2:// 女
					sex = 1;
					break;

				default:
					break;
				}
			}
		});
	}

	private void initView() {
		number_editText = (EditText) findViewById(R.id.number_editText);
		captcha_button = (Button) findViewById(R.id.captcha_button);
		captcha_EditText = (EditText) findViewById(R.id.captcha_editText);
		pwd_EditText = (EditText) findViewById(R.id.pwd_editText);
		pwd2_EditText = (EditText) findViewById(R.id.pwd2_editText);
		user_EditText = (EditText) findViewById(R.id.user_editText);
		name_EditText = (EditText) findViewById(R.id.name_editText);
		sex_radioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup);

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may change
	 * the views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetCaptchaOk:
				getCaptchaOk();
				break;
			case CaptchaChange:
				captchaChange(msg.arg1);
				break;
			case RegisterOk:
				String s = (String) msg.obj;
				registerOk(s);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Hands s back to the caller as "loginCode" with RESULT_OK and closes the screen.
	 */
	private void registerOk(String s) {
		Intent in=new Intent();
		in.putExtra("loginCode", s);
		this.setResult(RESULT_OK, in);// 成功返回状态码
		this.finish();
	}

	/**
	 * arg1 is the seconds left: 60 shows "(60)", and 0 or less puts back the normal captcha label.
	 */
	private void captchaChange(int arg1) {
		if (arg1 > 0) {
			captcha_button.setText("(" + arg1 + ")");
		} else {
			captcha_button.setText(R.string.getCaptcha);
		}
	}

	private void getCaptchaOk() {// 获取验证码成功
		// A second code sent while the countdown runs (two taps before the first reply) starts
		// no second countdown.
		if (countdown > 0) {
			return;
		}
		countdown = 60;// 暂定1分钟
		// Posts the current value, sleeps a second, then decrements while the value is 0 or more:
		// from 60 it posts 60 down to 0 (61 ticks) and stops with countdown at -1.
		new Thread() {
			@Override
			public void run() {

				try {
					while (countdown >= 0) {
						Message msg = mHandler.obtainMessage();
						msg.what = CaptchaChange;
						msg.arg1 = countdown;
						mHandler.sendMessage(msg);
						sleep(1000);
						countdown--;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				super.run();
			}
		}.start();
	}

	@Override
	public void back(View view) {// 重写返回键
		finish();
	}

	public void find(View view) {
		// Taps during the countdown do nothing; an empty number shows a toast and sends nothing.
		if (countdown <= 0) {
			String number = number_editText.getText().toString();
			if (IsNull.isNull(number)) {
				Toast.makeText(this, R.string.noNumber, Toast.LENGTH_LONG)
						.show();
			} else {
				service.getCaptcha(number);
				MyLog.log("find:获取验证吗");
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure with its toast; the two passwords are
	 * compared only after both are non-empty, and sex goes as its last checked value.
	 */
	public void update(View view) {// 修改密码

		String number = number_editText.getText().toString();
		String captcha = captcha_EditText.getText().toString();
		String pwd = pwd_EditText.getText().toString();
		String pwd2 = pwd2_EditText.getText().toString();
		String user = user_EditText.getText().toString();
		String name = name_EditText.getText().toString();
		if (IsNull.isNull(number)) {
			Toast.makeText(this, R.string.noNumber, Toast.LENGTH_LONG).show();
		} else if (IsNull.isNull(captcha)) {
			Toast.makeText(this, R.string.noCaptcha, Toast.LENGTH_LONG).show();
		} else if (IsNull.isNull(pwd)) {
			Toast.makeText(this, R.string.noPwd, Toast.LENGTH_LONG).show();
		} else if (IsNull.isNull(pwd2)) {
			Toast.makeText(this, R.string.noPwd2, Toast.LENGTH_LONG).show();
		} else if (!pwd.equals(pwd2)) {
			Toast.makeText(this, R.string.pwd2Error, Toast.LENGTH_LONG).show();
		} else if (IsNull.isNull(user)) {
			Toast.makeText(this, R.string.noUser, Toast.LENGTH_LONG).show();
		} else if (IsNull.isNull(name)) {
			Toast.makeText(this, R.string.noName, Toast.LENGTH_LONG).show();
		} else {
			service.register(number, captcha, pwd, pwd2, user, name,sex);// 找回密码
			MyLog.log("update：找回密码");
		}
	}

}
