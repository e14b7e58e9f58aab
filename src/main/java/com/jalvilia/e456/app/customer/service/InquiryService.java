/*
 * Loads the paged inquiry list and passes each parsed page to the caller's handler. getData
 * restarts at page 1 and getMove moves on one page, both behind a wait dialog. refresh restarts at
 * page 1 with no dialog. Each starts MyThread, which reads the shared page field when it runs and
 * posts the raw reply to the internal handler. handlerData then closes the dialog and sends
 * RefreshOk. It then offers a retry, forwards the parsed list under code 11, or reports the server
 * error.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.InquiryActivity;
import com.jalvilia.e456.app.customer.bin.InquiryListBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

/**
 * 询价单列表
 * 
 */
public class InquiryService extends MyService {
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

	public InquiryService(Context context, Handler handler) {
		super(context);
		this.mHandler = handler;
		this.context = context;
	}

	public void getData() {
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		page = 1;
		new MyThread().start();
	}

	public void getMove() {
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		// The page is raised before the request and not rolled back if it fails; the retry dialog
		// calls getData, which goes back to page 1.
		page++;
		new MyThread().start();
	}

	public void refresh() {
		page = 1;
		new MyThread().start();
	}

	private int page;

	class MyThread extends Thread {

		@Override
		public void run() {
			// page is read here on the worker thread, not when the thread is made, so a call that
			// changes it before this line runs changes which page is fetched.
			String s = httpService.getInquiry(page);
			Message msg = MessageHelp.getBin(s, GetData);
			handler.sendMessage(msg);
			super.run();
		}
	}

	private void handlerData(String s) {
		DialogService.closeDialog(waitDialog);
		// RefreshOk goes to the caller before the reply is checked, so it is sent for every finished
		// request, failed ones included.
		mHandler.sendEmptyMessage(InquiryActivity.RefreshOk);
		if (IsNull.isNull(s)) {
			DialogService.getRetry(context,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getData();
						}
					});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				Message msg = MessageHelp.getBin(gson.fromJson(JsonHelp.getString(jo, "object"), InquiryListBin.class), GetData);
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
		}

	}
}
