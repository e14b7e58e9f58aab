/*
 * Loads a paged list of cars for a filter in the background and hands the parsed result back to
 * the caller's Handler. getData, refresh and getDataMore show a wait dialog from DialogService,
 * set the page number and start a MyThread. MyThread runs the HTTP query and posts the raw
 * response to the inner handler, on the thread that created this service. handlerData then
 * notifies the caller, reports network or server errors itself, or parses the list and sends it on
 * to mHandler.
 */
package com.jalvilia.e456.app.customer.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.CarListBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.service.DialogService;
import com.jalvilia.e456.app.customer.service.MyService;

import org.json.JSONObject;

public class RuntureCarService extends MyService {
	private Context context;
	private Handler mHandler;
	private FindCarBin findCarBin;
	/**
	 * Page number read by MyThread when it runs, not when it is started; getData and refresh reset
	 * it to 1.
	 */
	private int page;

	public RuntureCarService(Context context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}

	protected static final int GetData = 11;

	public void getData(FindCarBin findCarBin) {
		this.d = DialogService.getWaitDialog(context, "");
		d.show();
		page = 1;
		this.findCarBin = findCarBin;
		new MyThread(findCarBin).start();
	}

	public void refresh(FindCarBin findCarBin) {
		this.d = DialogService.getWaitDialog(context, "");
		d.show();
		page = 1;
		this.findCarBin = findCarBin;
		new MyThread(findCarBin).start();
	}

	public void getDataMore(FindCarBin findCarBin) {
		this.d = DialogService.getWaitDialog(context, "");
		d.show();
		// Moves to the next page, e.g. 1 to 2; the stored findCarBin is not replaced, and the
		// thread uses the argument instead.
		page++;
		new MyThread(findCarBin).start();
	}

	class MyThread extends Thread {
		private FindCarBin findCarBin;

		public MyThread(FindCarBin findCarBin) {
			this.findCarBin = findCarBin;
		}

		@Override
		public void run() {
			String result = httpService.findRuntureListCar(findCarBin, page);
			Message msg = MessageHelp.getBin(result, GetData);
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Created without a Looper argument, so it delivers messages on the thread that constructed
	 * the service.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				String result = (String) msg.obj;
				handlerData(result);
				break;
			}
		}
	};
	private static final int GetDataMore = 12;

	private void handlerData(String result) {
		// The caller gets what 17 before any outcome is known, errors included.
		mHandler.sendEmptyMessage(17);
		if (IsNull.isNull(result)) {
			this.closeD();
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(result);
			int code = JsonHelp.getInt(jo, "code");
			// Code 0 means success: the "object" member is mapped to CarListBin with gson and sent
			// to mHandler with what GetDataMore (12).
			if (code == 0) {
				JSONObject joo = JsonHelp.getJson(jo, "object");
				CarListBin bin = gson.fromJson(joo.toString(),
						CarListBin.class);
				Message msg = MessageHelp.getBin(bin, GetDataMore);
				mHandler.sendMessage(msg);
			} else {
				this.closeD();
				httpService.isError(context, result);
			}
		}
	}

	public void closeD() {
		DialogService.closeDialog(d);

	}
}
