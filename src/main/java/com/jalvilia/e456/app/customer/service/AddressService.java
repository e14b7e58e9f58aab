/*
 * Loads a paged address list and the default address, and deletes addresses, each on a new thread
 * whose raw reply goes to a private handler on the constructing thread. getData, getDefaultAddress
 * and deleteAddress show a wait dialog and start a thread; the matching handler method closes the
 * dialog, parses the JSON and forwards a result to mHandler. A null or empty reply opens a retry
 * dialog that repeats the request from the saved fields type, page, ab and deleteId.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.AddressActivity;
import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.AddressListBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 地址管理业务
 */
public class AddressService extends MyService {

	/**
	 * Message codes shared by the threads and the private handler; GetData and DefaultAddress are
	 * also the codes under which parsed results reach mHandler.
	 */
	private static final int GetData = 11;
	public static final int DefaultAddress = 12;
	private static final int DeleteOk = 13;
	
	private String type;
	/**
	 * Read by MyThread when it runs, not when it is created: getOnePageData sets 1 and getDataMore
	 * adds 1 each call, so after two getDataMore calls page 3 is requested.
	 */
	private int page = 1;
	private Context context;
	private Handler mHandler;
	private AddressBin ab;
	private int deleteId;

	
	public AddressService(Context context, Handler mHandler){
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}
	

	/** 
	 * 
	 * 获取数据 
	 */
	public void getData(String type){
		// Saved for the retry in handlerData; a retry leaves page unchanged, so a failed page 3 is
		// requested again.
		this.type = type;
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new MyThread(type).start();
	}



	/** 
	 * 
	 * 获取数据第一页 的数据
	 */
	public void getOnePageData(String type){
		page = 1;
		getData(type);
	}

	/** 
	 * 
	 * 获取后一页的更多数据 
	 */
	public void getDataMore(String type){
		page++;
		getData(type);
	}
	
	

	/** 
	 * 
	 * 处理删除 结果
	 */
	private void deleteOk(String s, final int deletedId){
		DialogService.closeDialog(d);
		if(IsNull.isNull(s)){
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The retry uses the fields saved by the latest deleteAddress call.
					deleteAddress(ab,deleteId);	
				}
			};
			DialogService.getRetry(context, click );
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// Success reaches the caller as AddressActivity.DeleteAddressOk with the deleted id in
				// arg1, not under DeleteOk.
				Message msg = new Message();
				msg.what = AddressActivity.DeleteAddressOk;
				msg.arg1 = deletedId;
				mHandler.sendMessage(msg);
			}else{
				// For a non-zero code the raw reply goes to httpService.isError.
				httpService.isError(context, s);
			}
		}
	}

	/** 
	 * 
	 * 处理 默认地址
	 */
	private void handlerDefaultAddress(String s){
		DialogService.closeDialog(d);
		if(IsNull.isNull(s)){
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getDefaultAddress();	
				}
			};
			DialogService.getRetry(context, click );
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				List<JSONObject> list = JsonHelp.getList(jo, "object");
				List<AddressBin> bins = new ArrayList<AddressBin>();
				// Every entry is kept, so mHandler receives an empty list when "object" is empty.
				for (JSONObject j : list) {
					bins.add( gson.fromJson(j.toString(), AddressBin.class) );
				}
				Message msg = MessageHelp.getBin(bins, DefaultAddress);
				mHandler.sendMessage(msg);
			}else{
				httpService.isError(context, s);
			}
		}
	}
	
	/** 
	 * 
	 * 处理 地址列表数据
	 */
	private void handlerData(String s){
		DialogService.closeDialog(d);
		if(IsNull.isNull(s)){
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getData(type);	
				}
			};
			DialogService.getRetry(context, click );
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				JSONObject joo = JsonHelp.getJson(jo, "object");
				AddressListBin bin = gson.fromJson(joo.toString(), AddressListBin.class);
				// handlerId is run on the parsed bin before it is sent on.
				bin.handlerId();
				Message msg = MessageHelp.getBin(bin, GetData);
				mHandler.sendMessage(msg);
			}else{
				httpService.isError(context, s);
			}
		}
	}
	/** 
	 * 
	 * 加载默认地址 
	 */
	public void getDefaultAddress(){
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new AddressThread().start();
	}
	
	/** 
	 * 
	 * 删除地址
	 */
	public void deleteAddress(AddressBin ab, int deleteId){
		d = DialogService.getWaitDialog(context, "");
		d.show();
		this.ab = ab;
		this.deleteId = deleteId;
		new DeleteAddress(ab, deleteId).start();
	}
	

	
	/**
	 * No-argument Handler, so the handler methods and their dialogs run on the thread that built
	 * this service.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				String s1 = (String) msg.obj;
				handlerData(s1);
				break;
			case DefaultAddress:
				String s3 = (String) msg.obj;
				handlerDefaultAddress(s3);
				break;
			case DeleteOk:
				String s5 = (String) msg.obj;
				deleteOk(s5, msg.arg1);
				break;
			default:
				break;
			}
		};

	};
	

	/** 
	 * 
	 * 获取默认地址 
	 */
	class AddressThread extends Thread{
		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.getDefaultAddress(), DefaultAddress);
			handler.sendMessage(msg);
			super.run();
		}
	}


	/** 
	 * 
	 * 获取地址列表线程
	 */
	class MyThread extends Thread{
		private String type;
		public MyThread(String type) {
			this.type = type;
		}
		@Override
		public void run() {
			Message msg = MessageHelp.getBin( httpService.getAddress(type, page), GetData);
			handler.sendMessage(msg);
			super.run();
		}
	}
	
	/** 
	 * 
	 * 删除线程 
	 */
	class DeleteAddress extends Thread{
		private AddressBin ab;
		private int deleteId;

		public DeleteAddress(AddressBin ab, int deleteId){
			this.ab = ab;
			this.deleteId = deleteId;
		}
		@Override
		public void run() {
			Message msg = MessageHelp.getBin( httpService.deleteAddress(ab), DeleteOk);
			// The id rides in arg1 through the handler into deleteOk and on to mHandler.
			msg.arg1 = deleteId;
			handler.sendMessage(msg);
			super.run();
		}
	}
	
	
	

	
	

}
