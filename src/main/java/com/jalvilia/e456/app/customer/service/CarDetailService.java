/*
 * Fetches one vehicle's details and toggles its favorite state, each on a new thread whose reply
 * comes back through a private handler on the constructing thread. The handler methods close the
 * wait dialog and show a noWifi toast on a null or empty reply. On code 0 they send either a
 * parsed CarDetailBin under GetData or an empty FavoritesOk message to mHandler.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import org.json.JSONObject;

public class CarDetailService extends MyService {
	private Context context;
	private Handler mHandler;
	/**
	 * GetData and FavoritesOk name both the thread-to-handler messages and the messages sent on to
	 * mHandler.
	 */
	protected static final int GetData = 11;
	private static final int FavoritesOk = 12;


	public CarDetailService(Context context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}
	

	/** 
	 * 
	 * 获取数据 
	 */
	public void getData(String id, String cartype){
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new MyThread(id, cartype).start();
	}

	/** 
	 * 
	 * 处理 加入常用车辆数据
	 */
	private void handlerFavoritesData(String s) {
		DialogService.closeDialog(d);
		if(IsNull.isNull(s)){
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// No payload: the caller learns only that the request succeeded, not the new
				// state.
				mHandler.sendEmptyMessage(FavoritesOk);
			}else{
				httpService.isError(context, s);
			}
		}
	
	}
	/** 
	 * 
	 * 处理 车辆详情 数据
	 */

	private void handlerData(String s){
		DialogService.closeDialog(d);
		if(IsNull.isNull(s)){
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				JSONObject joObject = JsonHelp.getJson(jo, "object");
				// The "object" entry is mapped to a CarDetailBin and passed as the message object.
				Message msg = MessageHelp.getBin( gson.fromJson(joObject.toString(), CarDetailBin.class), GetData);
				mHandler.sendMessage(msg);
			}else{
				httpService.isError(context, s);
			}
		}
	}
	
	/** 
	 * 
	 * 加入常用车辆
	 */
	public void favorites(boolean haveFavorites, String id){
		// The flag is inverted before sending: a caller passing true makes the thread send false
		// to httpService.favorites, and false sends true.
		haveFavorites = !haveFavorites;
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new FavoritesThread(haveFavorites, id).start();
	}
	

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				String s1 = (String) msg.obj;
				handlerData(s1);
				break;
			case FavoritesOk:
				// obj here is the raw reply string from FavoritesThread.
				String s2 = (String) msg.obj;
				handlerFavoritesData(s2);
				break;
			default:
				break;
			}
		};

	};

	

	/** 
	 * 
	 * 线程--车辆详情
	 */
	class MyThread extends Thread{
		private String id;
		private String cartype;

		public MyThread(String id, String cartypes) {
			this.id = id;
			cartype = cartypes;
		}
		@Override
		public void run() {
			Message msg = MessageHelp.getBin( httpService.getCarDetail(id, cartype), GetData);
			handler.sendMessage(msg);
			super.run();
		}
	}
	
	
	/** 
	 * 
	 * 线程--加入常用车辆
	 */
	class FavoritesThread extends Thread{
		private boolean haveFavorites;
		private String id;

		public FavoritesThread(boolean haveFavorites, String id) {
			this.haveFavorites=haveFavorites;
			this.id = id;
		}
		@Override
		public void run() {
			Message msg = MessageHelp.getBin( httpService.favorites(haveFavorites,id), FavoritesOk);
			handler.sendMessage(msg);
			super.run();
		}
	}
	
	

}
