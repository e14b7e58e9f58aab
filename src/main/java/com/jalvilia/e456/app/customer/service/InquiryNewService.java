package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.InquiryNewActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.MyLog;

import org.json.JSONObject;

/**
 * 新建询价单
 * 
 */

public class InquiryNewService extends MyService {

	/**
	 * Only used internally; the caller is told of success with InquiryNewActivity.InquiryOk.
	 */
	private static final int GetData = 11;
	private Context context;
	private Handler mHandler;

	public InquiryNewService(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.mHandler = handler;
	}

	/**
	 * 
	 * @param id
	 *            供应商id
	 * @param startId
	 *            始发地id
	 * @param endId
	 *            目的地id
	 * @param date
	 *            提货时间
	 * @param tonnage
	 *            货物重量
	 * @param longth
	 *            货物长
	 * @param wide
	 *            货物宽
	 * @param high
	 *            货物高
	 * @param other
	 *            其他描述
	 * @param random
	 *            随机数
	 */
	public void inquiry(String id, String startId, String endId, String date,
			String tonnage, String longth, String wide, String high,
			String other, int random) {
		waitDialog = DialogService.getWaitDialog(context, "");
		waitDialog.show();
		// Builds the description text, e.g. tonnage "5", high "10", other "none", longth "2", wide
		// "1.5" gives "重量:5吨\n体积:10方\n其他:none\n长:2米\n宽:1.5米". The size comes last, as
		// the order form reads the first three lines by position.
		String data = "重量:" + tonnage + "吨" + "\n体积:" + high + "方\n其他:" + other
				+ "\n长:" + longth + "米\n宽:" + wide + "米";
		MyLog.log("2random" + random);
		new MyThread(id, startId, endId, date, data, random).start();

	};

	/**
	 * The thread holds its own copies of the request values, so later calls do not change a
	 * request already started.
	 */
	class MyThread extends Thread {

		private String id;
		private String startId;
		private String endId;
		private String date;
		private String data;
		private int random;

		public MyThread(String id, String startId, String endId, String date,
				String data, int random) {
			this.id = id;
			this.startId = startId;
			this.endId = endId;
			this.date = date;
			this.data = data;
			this.random = random;
		}

		@Override
		public void run() {
			MyLog.log("3random" + random);
			String s = httpService.newInquiry(id, startId, endId, date, data,
					random);
			Message msg = MessageHelp.getBin(s, GetData);
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Bound to the Looper of the thread that builds the service; the worker thread hands its reply
	 * back through it.
	 */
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

	private void handlerData(String s) {
		DialogService.closeDialog(waitDialog);
		// An empty reply only shows a toast; unlike the list services, no retry is offered.
		if (IsNull.isNull(s)) {
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// Success carries no payload, only InquiryNewActivity.InquiryOk.
				mHandler.sendEmptyMessage(InquiryNewActivity.InquiryOk);
			} else {
				// A non-zero code passes the raw reply to isError.
				httpService.isError(context, s);
			}
		}
	}
}
