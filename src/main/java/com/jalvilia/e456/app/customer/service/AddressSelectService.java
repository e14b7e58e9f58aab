/*
 * Fetches a four-level address hierarchy from the server, one level per call, and hands each level
 * back to the caller's Handler as a typed list. Each selectN posts on the shared executor, with
 * the parent's id as parentId, and sends the raw reply to the private handler under the caller's
 * code. That handler picks the parser by code, and the parser sends the list to mHandler under the
 * same code. Codes 1 to 4 and 5 to 8 both map to levels one to four, so a caller must pass a code
 * that matches the level it requests.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.DemoApplication;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.AreaBin;
import com.jalvilia.e456.app.customer.bin.CityBin;
import com.jalvilia.e456.app.customer.bin.ProvinceBin;
import com.jalvilia.e456.app.customer.bin.StreetBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.http.HttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressSelectService {
	private Context context;
	private String ProvinceUrl = "address/aGetProvince.action";
	private String CityUrl = "address/aGetCity.action";
	private String AreaUrl = "address/aGetArea.action";
	private String StreetUrl = "address/aGetStreet.action";
	/**
	 * Reassigned by every request before its post, so it holds the parameter map of the latest
	 * request started.
	 */
	private Map<String, String> rawParams;
	private Gson gson;
	private Handler mHandler ;
	

	/**
	 * The handler field is initialised while this constructor runs, so it binds to the looper of
	 * the constructing thread.
	 */
	public AddressSelectService(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
		gson = new Gson();
	}

	/** 
	 * 
	 * 获取1级地址列表 
	 */
	public void select1(final int code){		
		DemoApplication.mExecutorService.execute(new Runnable() {		
			@Override
			public void run() {
				try {
					// select1 sends the map from HttpService.getMap() with nothing added.
					rawParams = HttpService.getMap();
					String result = HttpUtil.postRequest(ProvinceUrl, rawParams);
					// The reply string may be null or empty; it goes to the private handler under
					// the caller's code, so parsing and toasts run on the handler's thread, not
					// the executor.
					handler.sendMessage(handler.obtainMessage(code, result));
				} catch (Exception e) {
					// On an exception no message is sent, so mHandler hears nothing for this
					// request.
					e.printStackTrace();
				}
			}
		});
	}

	/** 
	 * 
	 * 通过1级地址获取2级地址列表 
	 */
	public void select2(final ProvinceBin p, final int code){		
		DemoApplication.mExecutorService.execute(new Runnable() {		
			@Override
			public void run() {
				try {
					rawParams = HttpService.getMap();
					// Example: select2 with a province whose id is 12 and code 6 sends parentId
					// "12", reaches handSelect2, and mHandler gets a List of CityBin under 6.
					rawParams.put("parentId", p.getProvinceid() + "");
					String result = HttpUtil.postRequest(CityUrl, rawParams);
					handler.sendMessage(handler.obtainMessage(code, result));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 
	 * 
	 * 通过2级地址获取3级地址列表 
	 */
	public void select3(final CityBin p, final int code){		
		DemoApplication.mExecutorService.execute(new Runnable() {		
			@Override
			public void run() {
				try {
					rawParams = HttpService.getMap();
					// The city id becomes parentId for the area list.
					rawParams.put("parentId", p.getCityid() + "");
					String result = HttpUtil.postRequest(AreaUrl, rawParams);
					handler.sendMessage(handler.obtainMessage(code, result));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 
	 * 
	 * 通过3级地址获取4级地址列表 
	 */
	public void select4(final AreaBin p, final int code){		
		DemoApplication.mExecutorService.execute(new Runnable() {		
			@Override
			public void run() {
				try {
					rawParams = HttpService.getMap();
					// The area id becomes parentId for the street list.
					rawParams.put("parentId", p.getAreaid() + "");
					String result = HttpUtil.postRequest(StreetUrl, rawParams);
					handler.sendMessage(handler.obtainMessage(code, result));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	


	
	/**
	 * Created with no Looper argument, so handleMessage and the handSelect methods run on the
	 * thread that built this service.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String s ;
			switch (msg.what) {
			// Codes 1 and 5 parse province lists, 2 and 6 city lists, 3 and 7 area lists, and 4
			// and 8 street lists; the code is passed on unchanged, so mHandler gets back the code
			// given to selectN.
			case 1:
				s = (String) msg.obj;
				handSelect1(s, 1);
				break;
			case 2:
				s = (String) msg.obj;
				handSelect2(s, 2);
				break;
			case 3:
				s = (String) msg.obj;
				handSelect3(s, 3);
				break;
			case 4:
				s = (String) msg.obj;
				handSelect4(s, 4);
				break;
				
				
			case 5:
				s = (String) msg.obj;
				handSelect1(s, 5);
				break;
			case 6:
				s = (String) msg.obj;
				handSelect2(s, 6);
				break;
			case 7:
				s = (String) msg.obj;
				handSelect3(s, 7);
				break;
			case 8:
				s = (String) msg.obj;
				handSelect4(s, 8);
				break;
				
			// Codes outside 1 to 8 are dropped with no toast and no reply.
			default:
				break;
			}
		};
	};
	

	/** 
	 * 
	 * 处理数据1 ，第一次选择 
	 */
	private void handSelect1(String s, int Code) {
		// A null or empty reply shows a long toast, and a non-zero code shows a short one. Neither
		// case sends anything to mHandler.
		// handSelect2 to handSelect4 follow the same rules with their own bin types.
		if(IsNull.isNull(s)){
			Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_LONG).show();
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if(code == 0 ){
				List<JSONObject> list = JsonHelp.getList(jo, "object");
				List<ProvinceBin> bins = new ArrayList<ProvinceBin>();
				// An empty "object" list is only logged; the empty bins list is still sent, so the
				// caller gets a reply.
				if(list.size()>0){
					for (JSONObject j : list) {
						bins.add( gson.fromJson(j.toString(), ProvinceBin.class) );
					}
				}else{
					Log.i("SIMPLE", "AddressSelectService 166line list.size<1");
				}
				// obj is a List of ProvinceBin; the receiver must cast it by the code it used.
				mHandler.sendMessage( mHandler.obtainMessage(Code, bins) );
			}else{
				Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	/** 
	 * 
	 * 处理数据2 ，第二次选择 
	 */
	private void handSelect2(String s, int Code) {

		if(IsNull.isNull(s)){
			Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_LONG).show();
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if(code == 0 ){
				List<JSONObject> list = JsonHelp.getList(jo, "object");
				List<CityBin> bins = new ArrayList<CityBin>();
				if(list.size()>0){
					for (JSONObject j : list) {
						bins.add( gson.fromJson(j.toString(), CityBin.class) );
					}
				}else{
					Log.i("SIMPLE", "AddressSelectService 166line list.size<1");
				}
				mHandler.sendMessage( mHandler.obtainMessage(Code, bins) );
			}else{
				Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	/** 
	 * 
	 * 处理数据3 ，第三次选择 
	 */
	private void handSelect3(String s, int Code) {
		if(IsNull.isNull(s)){
			Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_LONG).show();
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if(code == 0 ){
				List<JSONObject> list = JsonHelp.getList(jo, "object");
				List<AreaBin> bins = new ArrayList<AreaBin>();
				if(list.size()>0){
					for (JSONObject j : list) {
						bins.add( gson.fromJson(j.toString(), AreaBin.class) );
					}
				}else{
					Log.i("SIMPLE", "AddressSelectService 166line list.size<1");
				}
				mHandler.sendMessage( mHandler.obtainMessage(Code, bins) );
			}else{
				Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	


	/** 
	 * 
	 * 处理数据4 ，第四次选择 
	 */
	private void handSelect4(String s, int Code) {

		if(IsNull.isNull(s)){
			Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_LONG).show();
		}else{
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if(code == 0 ){
				List<JSONObject> list = JsonHelp.getList(jo, "object");
				List<StreetBin> bins = new ArrayList<StreetBin>();
				if(list.size()>0){
					for (JSONObject j : list) {
						bins.add( gson.fromJson(j.toString(), StreetBin.class) );
					}
				}else{
					Log.i("SIMPLE", "AddressSelectService 166line list.size<1");
				}
				mHandler.sendMessage( mHandler.obtainMessage(Code, bins) );
			}else{
				Toast.makeText(context, R.string.datahuoqu_error, Toast.LENGTH_SHORT).show();
			}
		}
	}


	
}
