/*
 * Checks the server for a newer app version and, if the user agrees, opens the download page.
 * haveNew starts a worker thread whose reply reaches messageDispatcher as message 11; handlerData
 * compares the server version with the bundled one and either sends NoNewVersion to the caller's
 * handler or asks the user. Confirming starts a second worker whose reply, tagged DownloadUrl,
 * goes to downloadUrl, which opens BrowserActivity on the returned address.
 */
package com.jalvilia.e456.app.customer.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.BrowserActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

public class VersionService extends MyService {

	/** 无新版本 */
	public static final int NoNewVersion = 101;
	/**
	 * Message code for the download-address reply; the version reply uses the literal 11.
	 */
	private static final int DownloadUrl = 12;
	private Context context;
	private Handler handler;
	public VersionService(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
	}

	public void haveNew() {
		new NewThread().start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds this service, and
	 * the JSON handling and dialogs run there rather than on the worker threads.
	 */
	private Handler messageDispatcher = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 11:
				final String s = (String) msg.obj;
				handlerData(s);
				break;
			case DownloadUrl:
				String s2 = (String) msg.obj;
				downloadUrl(s2);
				break;
			}
		}

	};

	class NewThread extends Thread {
		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.getVersion(),
					11);
			messageDispatcher.sendMessage(msg);
			super.run();
		}
	}

	private void handlerData(String s) {
		if (IsNull.isNull(s)) {
			return;
		}
		JSONObject jo = JsonHelp.newJson(s);
		int code = JsonHelp.getInt(jo, "code");
		if (code == 0) {
			JSONObject o = JsonHelp.getJson(jo, "object");
			final String version = JsonHelp.getString(o, "version");
			String sysVersion = context.getString(R.string.version);
			// Any difference counts as new, not only a higher number: server "1.2" against bundled
			// "1.3" still prompts.
			if (!version.equals(sysVersion)) {
				wantNew(version);
			} else {
				handler.sendEmptyMessage(NoNewVersion);
			}
		} else {
			// A nonzero code hands the raw reply to httpService.isError.
			httpService.isError(context, s);
		}
	}

	// 有新版本

	private void wantNew(final String version) {
		new AlertDialog.Builder(context).setTitle("有新版本")
				.setMessage("是否下载?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// 更新新版本
						getNew(version);
						arg0.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).show();
	}

	private void getNew(String version) {
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new GetNewThread(version).start();
	}

	class GetNewThread extends Thread {

		private String version;

		public GetNewThread(String version) {
			this.version = version;
		}

		@Override
		public void run() {
			Message msg = MessageHelp.getBin(
					httpService.getNewVersionUrl(version), DownloadUrl);
			messageDispatcher.sendMessage(msg);
			super.run();
		}

	}

	private void downloadUrl(String s) {
		// The dialog opened in getNew is closed first, so it goes away even when the reply is
		// blank.
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			return;
		}
		JSONObject jo = JsonHelp.newJson(s);
		int code = JsonHelp.getInt(jo, "code");
		if (code == 0) {
			JSONObject o = JsonHelp.getJson(jo, "object");
			final String url = JsonHelp.getString(o, "url");
			download(url);
		} else {
			httpService.isError(context, s);
		}
	}

	private void download(String url) {
		String s = "http://" + url;
		Intent in = new Intent(context, BrowserActivity.class);
		in.putExtra("url", s);
		in.putExtra("title", "下载新版本");
		context.startActivity(in);
	}

}
