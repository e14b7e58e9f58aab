/*
 * Loads the first page of the message list and passes the parsed list to the caller's handler.
 * getData records isSys, shows a wait dialog and starts MyThread with page 1. MyThread posts the
 * raw reply to the internal handler. Its handlerData closes the dialog and then offers a retry,
 * forwards the list, or reports the server error.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.MessageActivity;
import com.jalvilia.e456.app.customer.bin.MessageListBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

/**
 * 消息列表
 * 
 */
public class MessageService extends MyService {

	private static final int GetData = 11;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				String s = (String) msg.obj;
				handlerData(s);
				break;
			default:
				break;
			}
		}
	};
	private Context context;
	private Handler mHandler;

	public MessageService(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.mHandler = handler;

	}

	public void getData(boolean isSys) {
		// isSys is kept only so the retry dialog can call getData with the same value; the request
		// itself does not use it.
		this.isSys = isSys;
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		// page is reset to 1 on every call and nothing in this class raises it, so only the first
		// page is fetched.
		page = 1;
		new MyThread(page).start();
	}

	private int page;
	private boolean isSys;

	class MyThread extends Thread {
		private int page;

		public MyThread(int page) {
			this.page = page;
		}

		@Override
		public void run() {
			String s = httpService.getMessage(page);
			Message msg = MessageHelp.getBin(s, GetData);
			handler.sendMessage(msg);
			super.run();
		}
	}

	private void handlerData(String s) {
		DialogService.closeDialog(waitDialog);
		if (IsNull.isNull(s)) {
			DialogService.getRetry(context,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							getData(isSys);
						}
					});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// Success reaches the caller as MessageActivity.GetData (13), not this class's GetData (11).
				Message msg = MessageHelp.getBin(gson.fromJson(JsonHelp.getString(jo, "object"), MessageListBin.class), MessageActivity.GetData);
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
		}

	}

}
