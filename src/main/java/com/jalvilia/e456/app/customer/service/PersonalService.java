/*
 * Fetches the personal profile for PersonalActivity: getData shows a wait dialog and starts a
 * worker thread, whose raw response is parsed on the handler's thread into a UserBin and given to
 * activity.setBin.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.PersonalActivity;
import com.jalvilia.e456.app.customer.bin.UserBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

//PersonalActivity的逻辑service
public class PersonalService extends MyService {
	private static final int GetData = 11;
	private PersonalActivity activity;

	/**
	 * Bound to the looper of the thread that builds the service, so setBin and the dialog calls
	 * run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s;
			switch (msg.what) {
			case GetData:
				s = (String) msg.obj;
				handlerData(s);
				break;
			}
		}
	};

	public PersonalService(PersonalActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void getData() {
		d = DialogService.getWaitDialog(activity, "");
		d.show();
		new MyThread().start();
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.getPersonal(), GetData);
			handler.sendMessage(msg);
			super.run();
		}

	}

	private void handlerData(String s) {
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			DialogService.getRetry(activity, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getData();
				}
			});
			// Returning here keeps a missing response from reaching the JSON parsing below; the
			// retry button calls getData again.
			return;
		}
		JSONObject jo = JsonHelp.newJson(s);
		int code = JsonHelp.getInt(jo, "code");
		if (code == 0) {
			UserBin ub = gson.fromJson(JsonHelp.getString(jo, "object"), UserBin.class);
			activity.setBin(ub);
		} else {
			// Any nonzero code is passed with the raw response to httpService.isError.
			httpService.isError(activity, s);
		}

	}

}
