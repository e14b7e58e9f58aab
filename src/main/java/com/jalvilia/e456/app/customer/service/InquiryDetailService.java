/*
 * Fetches one inquiry's details on a worker thread and hands the parsed result to the caller's
 * handler. getData saves the id, shows a wait dialog and starts MyThread. MyThread posts the raw
 * reply to the internal handler, whose handlerData runs on the thread that built the service.
 * handlerData closes the dialog, offers a retry on an empty reply, passes the parsed "object" to
 * mHandler on code 0, and otherwise leaves the error to httpService.isError.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.bin.InquiryDetailBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

/**
 * 询价单明细
 * 
 */
public class InquiryDetailService extends MyService {

	/**
	 * The caller gets success under this same code 11, so mHandler sees the same what value as the
	 * internal handler.
	 */
	protected static final int GetData = 11;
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

	public InquiryDetailService(Context context, Handler handler) {
		super(context);
		this.mHandler = handler;
		this.context = context;
	}

	private String id;

	public void getData(String id) {
		// The id is kept so the retry dialog can request the same inquiry again.
		this.id = id;
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		new MyThread(id).start();

	};

	class MyThread extends Thread {

		private String id;

		public MyThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			String s = httpService.getInquiryDetail(id);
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
						public void onClick(DialogInterface dialog, int which) {
							getData(id);
						}
					});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Message msg = MessageHelp.getBin(gson.fromJson(JsonHelp.getString(jo, "object"), InquiryDetailBin.class), GetData);
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
		}

	}
}
