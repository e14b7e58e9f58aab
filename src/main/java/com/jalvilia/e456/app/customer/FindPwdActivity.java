/*
 * Password reset screen: the user requests a verification code for a phone number, then submits
 * the code with a new password entered twice. FindPwdService reports back through mHandler.
 * GetCaptchaOk starts a 60-second countdown thread that posts a ChangeCaptcha message each second
 * to relabel the code button, and FindPwdOk closes the screen. countdown is shared between that
 * thread and the UI thread and gates further code requests in find.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.FindPwdService;

public class FindPwdActivity extends MyActivity {
	/**
	 * For ChangeCaptcha messages, arg1 carries the seconds left for the button label.
	 */
	public static final int ChangeCaptcha = 12;
	public static final int GetCaptchaOk = 11;
	public static final int FindPwdOk = 13;
	private EditText number_editText ;
	private Button captcha_button;

	private EditText captcha_editText;
	private EditText pwd_EditText ;
	private EditText pwd2_EditText;

	private FindPwdService service;

	/**
	 * Seconds left before another code can be requested; find() only sends a request while this is
	 * 0 or less. Set when a countdown starts and counted down by its thread.
	 */
	private volatile int countdown  = 0;

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetCaptchaOk:
				getCaptchaOk();
				break;
			case ChangeCaptcha:
				changeCaptcha(msg.arg1);
				break;
			case FindPwdOk:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd);
		initView();
		service = new FindPwdService(this, mHandler);
	}
	private void initView() {
		number_editText = (EditText) findViewById(R.id.number_editText);
		captcha_button = (Button) findViewById(R.id.captcha_button);
		captcha_editText = (EditText) findViewById(R.id.captcha_editText);

		pwd_EditText = (EditText) findViewById(R.id.pwd_editText);
		pwd2_EditText = (EditText) findViewById(R.id.pwd2_editText);
	}
	/**
	 * Positive counts show as "(n)", so 42 shows "(42)"; at 0 the button gets its original label
	 * back.
	 */
	private void changeCaptcha(int arg1) {
		if(arg1 >0){
			captcha_button.setText("(" + arg1 + ")");
		}else{
			captcha_button.setText(R.string.getCaptcha);
		}
	}
	private void getCaptchaOk() {
		// A second code sent while the countdown runs (two taps before the first reply) starts
		// no second countdown.
		if(countdown > 0){
			return;
		}
		countdown = 60;
		new Thread(){
			@Override
			public void run() {
				try {
					// Posts 60, 59 and so on down to 0, one per second, so the label returns to
					// normal about 60 seconds after the first post.
					while(countdown>=0){
						Message msg = new Message();
						msg.what = ChangeCaptcha;
						msg.arg1 = countdown;
						// The button label is changed on the UI thread through mHandler, since
						// this thread may not touch views.
						mHandler.sendMessage(msg);
						sleep(1000);
						// The loop exits with countdown at -1, which lets find() request a new code.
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
	public void back(View view){
		finish();
	}

	public void find(View view){
		// Taps made while a countdown runs are ignored without any message.
		if(countdown <= 0){
			MyLog.log("find:获取验证吗");
			String number = number_editText.getText().toString();
			if(IsNull.isNull(number)){
				Toast.makeText(this, R.string.noNumber,	 Toast.LENGTH_LONG).show();
			}else{
				service.getCaptcha(number);
			}
		}
	}

	/**
	 * Checks run in order (number, code, password, repeat, match), and only the first failing one
	 * is reported; the request is sent only when all of them pass.
	 */
	public void update(View view){
		MyLog.log("update：找回密码");
		String captcha = captcha_editText.getText().toString();
		String pwd = pwd_EditText.getText().toString();
		String pwd2 = pwd2_EditText.getText().toString();
		String number = number_editText.getText().toString();
		if(IsNull.isNull(number)){
			Toast.makeText(this, R.string.noNumber,	 Toast.LENGTH_LONG).show();
		}else if(IsNull.isNull(captcha)){
			Toast.makeText(this, R.string.noCaptcha, Toast.LENGTH_LONG).show();
		}else if(IsNull.isNull(pwd)){
			Toast.makeText(this, R.string.noPwd, Toast.LENGTH_LONG).show();
		}else if(IsNull.isNull(pwd2)){
			Toast.makeText(this, R.string.noPwd2, Toast.LENGTH_LONG).show();
		}else if(!pwd.equals(pwd2)){
			Toast.makeText(this, R.string.pwd2Error, Toast.LENGTH_LONG).show();
		}else{
			service.findPwd(captcha, pwd, number);
		}
	}

}
