/*
 * Submits an evaluation of a driver and tells the caller when it succeeds. evaluationDriver keeps
 * the bin, shows a wait dialog and starts EvaluationDriverThread, which posts the server reply to
 * dataHandler. handlerData closes the dialog, then offers a retry, signals success to mHandler, or
 * hands the reply to httpService.isError.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.EvaluationDriverActivity;
import com.jalvilia.e456.app.customer.bin.EvaluationItemBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

public class EvaluationDriverService extends MyService{

	private EvaluationItemBin bin;
	private Handler mHandler;
	private Context context;
	public EvaluationDriverService(Context context,Handler mHandler) {
		super(context);
		this.mHandler=mHandler;
		this.context=context;
	}
	public void evaluationDriver(EvaluationItemBin bin){
		// Stored so the retry listener can resubmit the same bin.
		this.bin=bin;
			d = DialogService.getWaitDialog(context, "");
			d.show();
			new EvaluationDriverThread(bin).start();
	}

	/**
	 * Holds its own reference to the bin, so a later evaluationDriver call does not change what
	 * this thread sends.
	 */
	class EvaluationDriverThread extends Thread {
		private EvaluationItemBin bin;
		public EvaluationDriverThread(EvaluationItemBin bin) {
			this.bin=bin;
		}

		@Override
		public void run() {
			String s = httpService.evaluationDriver(bin);
			Message msg = MessageHelp.getBin(s, GetData);
			dataHandler.sendMessage(msg);
			super.run();
		}

	}

	/**
	 * Internal message id. It is separate from the empty message EvaluationDriverActivity.Ok sent
	 * to mHandler on success.
	 */
	private static final int GetData = 11;
	/**
	 * Built with the no-argument Handler constructor while the service is being constructed, so
	 * handlerData runs on that thread's looper.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				String s = (String) msg.obj;
				handlerData(s);
				break;
			}
		}
	};
	private void handlerData(String s) {
		DialogService.closeDialog(d);
		// An empty reply is taken as a network failure and only the retry prompt appears; mHandler
		// hears nothing.
		if (IsNull.isNull(s)) {
			DialogService.getRetry(context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					evaluationDriver(bin);
				}
			});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code==0) {
				// On success the caller gets an empty message EvaluationDriverActivity.Ok with no
				// payload, then the toast is shown.
				mHandler.sendEmptyMessage(EvaluationDriverActivity.Ok);
				Toast.makeText(context, "评论成功",Toast.LENGTH_LONG).show();
			} else {
				httpService.isError(context, s);
			}
		}
	}
}
