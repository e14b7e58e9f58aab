/*
 * Runs a text search for vehicle models on a new thread and passes the resulting list of strings
 * to CarFindActivity.handlerSpinner. The caller's msgId rides through the thread and handler in
 * arg1 and returns with the list, so each result can be matched to its request. On a null or empty
 * reply a retry dialog repeats the latest search.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.CarFindActivity;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarFindService extends MyService {
	private CarFindActivity activity;
	private static final int GetSpinner = 11;
	private String str;
	private int msgId;

	public CarFindService(CarFindActivity activity) {
		super(activity);
		this.activity = activity;

	}
	/** 
	 * 
	 * 搜索
	 */
	public void find(int msgId, String str){
		// Kept for the retry dialog, which repeats the latest find, not necessarily the one whose
		// reply failed.
		this.str = str;
		this.msgId =msgId;
		// The dialog of a search still waiting is closed first, so none is left on screen.
		DialogService.closeDialog(d);
		d = DialogService.getWaitDialog(activity, "");
		d.show();
		new MyThread(msgId , str).start();
	}
	/** 
	 * 
	 * 搜索车型 结果
	 */

	private void handlerSpinner(String s, int msgId){
		DialogService.closeDialog(d);
		if(IsNull.isNull(s)){
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					find(CarFindService.this.msgId, CarFindService.this.str);	
				}
			};
			DialogService.getRetry(activity, click );
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				JSONArray ja = JsonHelp.getArray(jo, "object");
				List<String> list =  JsonHelp.getListString(ja);
				// Here msgId is the value carried in arg1 by this reply, not the field; the list
				// goes straight to the activity on the handler's thread.
				activity.handlerSpinner(list, msgId);
			}else{
				httpService.isError(activity, s);
			}
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetSpinner:
				String s1 = (String) msg.obj;
				int msgId = msg.arg1;
				handlerSpinner(s1, msgId);
				break;
			default:
				break;
			}
		};
	};

	
	class MyThread extends Thread{
		private int msgId; 
		private String str;

		public MyThread(int msgId, String str) {
			this.msgId = msgId;
			this.str = str;
		}

		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.getSpinner(str), GetSpinner);
			msg.arg1 = msgId;
			handler.sendMessage(msg);
			super.run();
		}
	}
}
