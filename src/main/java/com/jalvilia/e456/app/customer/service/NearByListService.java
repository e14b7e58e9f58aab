/*
 * Fetches nearby-vehicle search results page by page for a filter and passes the parsed list to
 * the caller's handler. getData saves the filter and starts at page 1. refresh reuses the saved
 * filter at page 1 with no dialog, and getDataMore fetches the next page. Each starts MyThread,
 * which posts the raw reply to the internal handler. handlerData sends RefreshOk, then forwards
 * the parsed "object" as NearbyListActivity.GetData on code 0. Otherwise it closes the dialog and
 * shows a toast or the server error.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.NearbyListActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.CarListBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

/**
 * 周边找车列表
 * 
 */
public class NearByListService extends MyService {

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

	public NearByListService(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.mHandler = handler;
	}

	private int page;

	public void getData(FindCarBin findCarBin) {
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		page = 1;
		this.findCarBin = findCarBin;
		new MyThread(findCarBin).start();

	}
	private FindCarBin findCarBin;

	public void refresh() {
		page = 1;
		new MyThread(findCarBin).start();

	}

	public void getDataMore(FindCarBin findCarBin) {
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		// The filter passed here is not saved, so a later refresh still uses the one from getData.
		// MyThread takes the page when it is made; a refresh before it runs leaves that page as it is.
		page += 1;
		new MyThread(findCarBin).start();

	};

	class MyThread extends Thread {

		private FindCarBin findCarBin;
		/**
		 * For example, getData followed by two getDataMore calls builds threads that request pages
		 * 1, 2 and 3.
		 */
		private int page = NearByListService.this.page;

		public MyThread(FindCarBin findCarBin) {
			super();
			this.findCarBin = findCarBin;
		}

		@Override
		public void run() {
			String s = httpService.findListCar(findCarBin, page);
			Message msg = MessageHelp.getBin(s, GetData);
			handler.sendMessage(msg);
			super.run();
		}
	}

	private void handlerData(String s) {
		// RefreshOk goes out first, for every finished request.
		mHandler.sendEmptyMessage(NearbyListActivity.RefreshOk);
		if (IsNull.isNull(s)) {
			closeD();
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			// On success the wait dialog stays open here; closing it is left to a call to the
			// public closeD.
			if (code == 0) {
				JSONObject joo = JsonHelp.getJson(jo, "object");
				// "object" is taken as a nested JSON object and turned back into text before Gson
				// parses it into CarListBin.
				Message msg = MessageHelp.getBin(gson.fromJson(joo.toString(), CarListBin.class), NearbyListActivity.GetData);
				mHandler.sendMessage(msg);
			} else {
				closeD();
				httpService.isError(context, s);
			}
		}
	}

	public void closeD() {
		DialogService.closeDialog(waitDialog);
	}
}
