/*
 * Sends a password change request on a worker thread and reacts to the reply on the handler's
 * thread. changePwd stores both passwords, shows a wait dialog and starts MyThread, which posts
 * the reply to pwdHandler. handlerData then closes the dialog and either offers a retry, finishes
 * the activity on success, or reports the error.
 */
package com.jalvilia.e456.app.customer.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

public class ChangePwdService extends MyService{

	public ChangePwdService(Activity activity) {
		super(activity);
		this.activity=activity;
	}
	private Activity activity;
	private final static  int GetData = 11;
	private String pwdOld;
	private String pwd;
	
	/**
	 * The passwords are kept in fields so the retry listener can resend the same pair.
	 */
	public void changePwd(String pwdOld,String pwd){
		this.pwdOld=pwdOld;
		this.pwd=pwd;
		d = DialogService.getWaitDialog(activity, "");
		d.show();
		new MyThread(pwdOld,pwd).start();
	}
	
	class MyThread extends Thread{
		
		private String pwdOld;
		private String pwd;
		
		public MyThread(String pwdOld,String pwd){
			this.pwdOld=pwdOld;
			this.pwd=pwd;
		}
		
		@Override
		public void run() {
			
			String s = httpService.changePwd(pwdOld,pwd);
			Message msg = MessageHelp.getBin(s, GetData);
			pwdHandler.sendMessage(msg);
			super.run();
		}
		
	}
	

	private Handler pwdHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				String s = (String) msg.obj;
				handlerData(s);
				break;
			}
		}
	};
	
	private void handlerData(String s){
		DialogService.closeDialog(d);
		// An empty reply opens a retry dialog; confirming it calls changePwd again with the stored
		// values.
		if (IsNull.isNull(s)){
			DialogService.getRetry(activity, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					changePwd(pwdOld, pwd);
				}
			});
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			// On code 0 the activity is finished after the toast, so the caller leaves this
			// screen.
			if (code == 0) {
				Toast.makeText(activity, "修改成功",Toast.LENGTH_LONG).show();
				activity.finish();
			} else {
				httpService.isError(activity, s);
			}
		}
	}

}
