/*
 * Fetches the personal profile for PersonalMessageActvity and sends edits back to the server.
 * getData and update(UserBin) each open a wait dialog and start a worker thread whose raw response
 * is posted to the private handler. On that handler's thread the response closes the dialog and
 * either fills the activity through setBin or shows a toast. A missing response offers a retry
 * dialog that repeats the same request.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.PersonalMessageActvity;
import com.jalvilia.e456.app.customer.bin.UserBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

//PersonalMessageActvity的逻辑service
public class PersonalMessageService extends MyService {
	/**
	 * Instance codes for the private handler; any other what value is ignored because the switch
	 * has no default.
	 */
	private final int GetData = 11, Update = 12;
	private PersonalMessageActvity activity;
	/**
	 * Last UserBin sent, kept so the retry button in update(String) can resend it.
	 */
	private UserBin userBin;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s;
			switch (msg.what) {
			case GetData:
				s = (String) msg.obj;
				handlerData(s);
				break;
			case Update:
				s = (String) msg.obj;
				// Calls the private update(String) overload, which handles the response; the
				// public update(UserBin) starts the request.
				update(s);
				break;
			}
		}
	};

	public PersonalMessageService(PersonalMessageActvity activity) {
		super(activity);
		this.activity = activity;
	}

	public void getData() {
		d = DialogService.getWaitDialog(activity, "");
		d.show();
		new GetDataThread().start();
	}

	public void update(UserBin userBin) {
		this.userBin = userBin;
		d = DialogService.getWaitDialog(activity, "");
		d.show();
		new UpdateThread(userBin).start();
	}

	class GetDataThread extends Thread {

		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.getPersonal(), GetData);
			handler.sendMessage(msg);
			super.run();
		}

	}

	// 修改info的子线程
	class UpdateThread extends Thread {
		private UserBin userBin;

		public UpdateThread(UserBin userBin) {
			this.userBin = userBin;
		}

		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.updatePersonal(userBin),
					Update);
			handler.sendMessage(msg);
			super.run();
		}

	}

	private void update(String s) {
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			DialogService.getRetry(activity, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Resends the stored userBin through the public overload, which opens a new
					// dialog and thread.
					update(userBin);
				}
			});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Toast.makeText(activity, "修改成功", Toast.LENGTH_LONG).show();
			} else {
				httpService.isError(activity, s);
			}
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
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// The object field is a JSON string parsed with gson and passed straight to the
				// activity.
				UserBin ub = gson.fromJson(JsonHelp.getString(jo, "object"), UserBin.class);
				activity.setBin(ub);
			} else {
				httpService.isError(activity, s);
			}
		}
	}
}
