/*
 * Fetches one order's details on a worker thread and passes the parsed result to the caller's
 * handler. getData stores the id, shows a wait dialog and starts MyThread, which posts the raw
 * reply to the internal handler under code 12. handlerData closes the dialog. On an empty reply it
 * offers a retry for the same id. On code 0 it forwards the parsed order, and otherwise it reports
 * the server error.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.OrderDetailActivity;
import com.jalvilia.e456.app.customer.bin.OrderDetailBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.MyLog;

import org.json.JSONObject;

/**
 * 订单明细
 * 
 */
public class OrderDetailService extends MyService {

	/**
	 * Internal code 12. The caller is told of success with OrderDetailActivity.GetData (11), so the
	 * two must not be confused.
	 */
	protected static final int GetData = 12;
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

	public OrderDetailService(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.mHandler = handler;
	}

	/**
	 * Kept so the retry dialog can refetch the same order; each getData call overwrites it.
	 */
	private String id;

	public void getData(String id) {
		MyLog.log("11112");
		this.id = id;
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		new MyThread(id).start();

	};

	class MyThread extends Thread {
		/**
		 * The thread keeps its own copy, so a later getData with another id does not change this
		 * request, though a retry uses the newest id.
		 */
		private String id;

		public MyThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			String s = httpService.getOrderDetail(id);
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
				// The parsed "object" reaches the caller as OrderDetailActivity.GetData.
				Message msg = MessageHelp.getBin(gson.fromJson(JsonHelp.getString(jo, "object"), OrderDetailBin.class), OrderDetailActivity.GetData);
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
		}
	}

}
