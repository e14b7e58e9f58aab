/*
 * Loads the order list one page at a time and hands each parsed OrderListBin to the caller's
 * mHandler. The page field is the shared cursor: getData and refresh reset it to 1, moveData
 * advances it, and handlerData steps it back when a later page fails. A worker thread fetches the
 * page and posts the raw response to the private handler, which parses it on the thread that
 * created the service.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.OrderActivity;
import com.jalvilia.e456.app.customer.bin.OrderListBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

public class OrderService extends MyService {
	private static final int GetData = 11;
	private Context context;
	private Handler mHandler;
	private int page;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s;
			switch (msg.what) {
			case GetData:
				s = (String) msg.obj;
				handlerData(s);
				break;
			default:
				break;
			}
		}
	};

	public OrderService(Context context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}

	public void getData() {
		d = DialogService.getWaitDialog(context, "");
		d.show();
		page = 1;
		new MyThread().start();
	}

	public void moveData() {
		d = DialogService.getWaitDialog(context, "");
		d.show();
		page++;
		new MyThread().start();
	}

	/**
	 * Resets to page 1 like getData but opens no wait dialog.
	 */
	public void refresh() {
		page = 1;
		new MyThread().start();
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			// page is read when run executes, not when the thread was started.
			Message msg = MessageHelp.getBin(httpService.getOrder(page), GetData);
			handler.sendMessage(msg);
			super.run();
		}

	}

	private void handlerData(String s) {
		DialogService.closeDialog(d);
		// RefreshOk is sent before the response is checked, so the caller gets it on success,
		// failure and error codes alike.
		mHandler.sendEmptyMessage(OrderActivity.RefreshOk);
		if (IsNull.isNull(s)) {
			// A failed next page is stepped back, so the next load asks for it again.
			if (page > 1) {
				page--;
			}
			DialogService.getRetry(context, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Retry goes back to page 1 rather than the failed page: page 3 failing drops
					// page to 2, then getData resets it to 1.
					getData();
				}
			});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// The list is posted with this service's own GetData code, 11, so mHandler must
				// handle that value.
				Message msg = MessageHelp.getBin(gson.fromJson(
						JsonHelp.getString(jo, "object"), OrderListBin.class),
						GetData);
				mHandler.sendMessage(msg);
			} else {
				if (page > 1) {
					page--;
				}
				httpService.isError(context, s);
			}
		}
	}

}
