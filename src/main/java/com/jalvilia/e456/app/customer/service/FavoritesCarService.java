/*
 * Fetches favourite cars through httpService.getFavoritesCar and pushes the result straight into
 * FavoritesCarActivity. getData shows a wait dialog and starts MyThread, which posts the reply to
 * dataHandler. handlerData parses the object section into a FavoritesCarBin and calls
 * activity.setBin, or offers a retry when the reply is empty.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.FavoritesCarActivity;
import com.jalvilia.e456.app.customer.bin.FavoritesCarBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

public class FavoritesCarService extends MyService {
	

	private FavoritesCarActivity activity;
	private final static  int GetData = 11;
	public FavoritesCarService(FavoritesCarActivity activity) {
		super(activity);
		this.activity=activity;
	}
	
	public void getData(){
		d = DialogService.getWaitDialog(activity, "");
		d.show();
		new MyThread().start();
	}
	class MyThread extends Thread{

		@Override
		public void run() {
			
			String s = httpService.getFavoritesCar();
			Message msg = MessageHelp.getBin(s, GetData);
			dataHandler.sendMessage(msg);
			super.run();
		}
		
	}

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
	
	private void handlerData(String s){
		// On an empty reply the dialog is closed before the retry prompt, whose confirm calls
		// getData again with a fresh dialog.
		if (IsNull.isNull(s)){
			DialogService.closeDialog(d);
			DialogService.getRetry(activity, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getData();
				}
			});
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				JSONObject joo = JsonHelp.getJson(jo, "object");
				FavoritesCarBin bin=gson.fromJson(joo.toString(), FavoritesCarBin.class);
				// setBin runs on dataHandler's looper thread, so the activity can update its views
				// there.
				activity.setBin(bin);
			} else {
				httpService.isError(activity, s);
			}
			// Closed after setBin or the error report, so the spinner covers all handling of a
			// non-empty reply.
			DialogService.closeDialog(d);
		}
	}

}
