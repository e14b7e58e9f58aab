package com.jalvilia.e456.app.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.adapter.NearbyListAdapter;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.CarListBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.GpsService;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.service.NearByListService;
import com.jalvilia.e456.app.customer.view.pulldown.PullDownView;
import com.jalvilia.e456.app.customer.view.pulldown.PulldownService;
import com.jalvilia.e456.app.customer.view.pulldown.ScrollOverListView;
import com.google.gson.Gson;

import java.util.List;

public class NearbyListActivity extends MyActivity {
	
	public static final String Receiver="Receiver";
	public static final String  GpsReceiver="GpsReceiver";
	
	
	private LinearLayout list_linearLayout;
	private PullDownView pullDownView;
	private ScrollOverListView listView_so;
	private PulldownService pulldownService;
	private NearByListService service;
	private MyReceiver mr;
	
	private GpsReceiver trGps;
	
	private GpsService gpsService;
	
	public static final int RefreshOk=17;
	
	private static double lat;
	private static double lng;
	
	public static GpsBin gpStatic;
	
	private static final int GetReceiver=14;
	
	public static final int More=13;
	private static final int GetCarList=16;
	public static final int GetData=12;
	private static final int FindCar=15;
	private static final int ToMap=11;
	private Gson gson;
	private GpsBin gb;
	
	private NearbyListAdapter adapter;
	
	private FindCarBin findCarBin;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_list);
		pulldownService=new PulldownService();
		initView();
		initService();
		addReceiver();
		addGpsReceiver();
		initListener();
		MyLog.log("启动车辆列表");
	}

	private void initListener() {
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			
			@Override
			public void onRefresh() {
				adapter=null;
				listView_so.invalidateViews();
				service.refresh();
			}
			
			@Override
			public void onLoadMore() {
				
				
			}
		});
	}

	private void addReceiver() {
		IntentFilter inf=new IntentFilter(Receiver);
		mr=new MyReceiver();
		registerAppReceiver(mr, inf);
		
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mr);
		unregisterReceiver(trGps);
		super.onDestroy();
	}

	private void initService() {
		gson=new Gson();
		service=new NearByListService(this, mHandler);
		gpsService=new GpsService(this, mHandler);
		
	}
	
	private static final int GpsOk=11111;
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RefreshOk:
				pullDownView.notifyDidRefresh(true);
				break;
			case GetData:
				CarListBin clb=(CarListBin) msg.obj;
				handlerData(clb);
				break;
			case More:
				service.getDataMore(findCarBin);
				break;
			case GetReceiver:
				int id=msg.arg1;
				handlerReceiver(id);
				break;
			case GpsOk:
				GpsBin gb=(GpsBin) msg.obj;
				handlerGps(gb);
				break;
			}
		}

		
	};
	private void handlerReceiver(int id) {
		switch (id) {
		case 1:
			allInquiry();
			break;
		case 0:
			Intent feIn=new Intent(this,CarFindActivity.class);
			startActivityForResult(feIn, FindCar);
			break;
		default:
			break;
		}
		
	}

	private void allInquiry(){
		if(adapter!=null){
			List<CarDetailBin> list=adapter.getList();
			
			String driverId="";
			String names="";
			for (CarDetailBin b : list) {
				if(b!=null&&b.isIsCheck()){
					driverId+=b.getDriver().getDriverId()+",";
					names+=b.getDriver().getDriverName()+",";
				}
			}
			if(!IsNull.isNull(driverId)){
				Intent in=new Intent(this,InquiryNewActivity.class);
				in.putExtra("id", driverId);
				in.putExtra("names", names);
				LoginService.toActivity(this, in);
			}else{
				Toast.makeText(this, "请选择车辆", Toast.LENGTH_LONG).show();
			}
		}
			
	}
	private void clearList(){
		if(adapter!=null){
			MyLog.log("清除车辆");
			adapter.clearAll();
			adapter.notifyDataSetChanged();
			listView_so.invalidate();
		}
		
		
	}
	private void handlerData(CarListBin clb) {
		if(adapter==null){
			adapter=new NearbyListAdapter(clb,this,mHandler,gb);
			listView_so.setAdapter(adapter);
		}else{
			adapter.addBin(clb);
			adapter.notifyDataSetChanged();
			listView_so.invalidate();
			
		}
		service.closeD();
		
	}
	private void handlerGps(GpsBin gb2) {
		double glat=gb2.getLat();
		double glng=gb2.getLng();
		gpsService.stop();
		getData(glat, glng);
	}

	private void getData(double glat, double glng) {
		gb=new GpsBin(glat, glng);
		gpStatic=gb;
		findCarBin=getFindCarBin(glat,glng);
		service.getData(findCarBin);
	}

	private FindCarBin getFindCarBin(double glat, double glng ) {
		if(findCarBin==null){
			findCarBin=new FindCarBin(glat, glng,LocationOverlayDemo.zoom);
		}else{
			findCarBin.setData(glat, glng,LocationOverlayDemo.zoom);
		}
		return findCarBin;
	}

	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int id=intent.getIntExtra("id", 0);
			Message message=mHandler.obtainMessage();
			message.what=GetReceiver;
			message.arg1=id;
			mHandler.sendMessage(message);
		}
		
	}

	private void initView() {
		list_linearLayout=(LinearLayout) findViewById(R.id.list_linearLayout);
		pullDownView=pulldownService.getPullDownView(this);
		listView_so=pulldownService.getListView(pullDownView, this);
		list_linearLayout.addView(pullDownView);
	}
	public void toMap(View view){
		toMap();
	}

	private void toMap() {
		Intent in=new Intent(this,LocationOverlayDemo.class);
		startActivityForResult(in, ToMap);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ToMap:
			break;
		case FindCar:
			
			if(resultCode==RESULT_OK){
				clearList();
				String s=data.getStringExtra("Data");
				findCarBin=gson.fromJson(s, FindCarBin.class);
				findCarBin.setData(gb.getLat(), gb.getLng(),LocationOverlayDemo.zoom);
				service.getData(findCarBin);
				
			}
			break;
		}
	}
	private void addGpsReceiver(){
		IntentFilter inf=new IntentFilter(GpsReceiver);
		trGps=new GpsReceiver();
		registerAppReceiver(trGps, inf);
	}
	private class GpsReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			double glat=intent.getDoubleExtra("lat", -1);
			double glng=intent.getDoubleExtra("lng", -1);
			GpsBin gb=new GpsBin(glat, glng);
			if(lat==glat&&lng==glng&&adapter!=null){
				MyLog.log("GPS相同，不刷新列表");
			}else{
				lat=glat;
				lng=glng;
				// -1 means no position was delivered, so ask the GPS service for one
				if(glat!=-1&&glng!=-1){
					MyLog.log("刷新地图车辆");
					clearList();
					Message message=mHandler.obtainMessage();
					message.what=GpsOk;
					message.obj=gb;
					mHandler.sendMessage(message);
					
				}else{
					gpsService.start();
				}
				
				
			}
			
		}
		
	}
}
