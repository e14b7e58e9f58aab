/*
 * Shows cars on a Baidu map around the user and reloads them for the visible area. The first
 * location fix centres the map and starts a query, and later queries run after a pan of at least
 * 10 px, a zoom tap or the locate button. Each query writes the visible box, centre and zoom into
 * static fields that the list fragment also reads, then asks CarService for cars. Message 15
 * redraws the car overlays. A tap on a car shows a popup, and a tap on that popup posts message
 * 16, which opens the car's detail screen.
 */
package com.jalvilia.e456.app.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalvilia.e456.app.customer.BMapUtil;
import com.jalvilia.e456.app.customer.CarDetailActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.RuntureCarActivity;
import com.jalvilia.e456.app.customer.bin.CarBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.help.ToastUtil;
import com.jalvilia.e456.app.customer.service.CarService;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.google.gson.Gson;

import java.util.List;

public class RuntrueCarMapFM extends Fragment {
	private View view;
	MapView mMapView = null; 
	LocationData locData = null;
    locationOverlay myLocationOverlay = null; 
    private MyLocationListener mMyLocationListener;
    private LocationClient mLocationClient;
    
    private ImageButton I_requestLocation;
    private CarService carService;
    private MapController mMapController = null;
    private PopupOverlay pop = null;//弹出泡泡图层，浏览节点时使用  
    private TextView  popupText = null;//泡泡view
    private View viewCache = null;
    /**
     * Set by the location listener, and read by the list fragment and toCar. They stay 0 until the
     * first fix.
     */
    public static double mCurrentLantitude=0;
    public static double mCurrentLongitude=0;
    /**
     * Query state shared with RuntrueCarListFM: mx, my are the centre; mltGb is the centre plus
     * half the spans, and mrbGb is the centre minus half the spans.
     */
    public static double mx,my;
    public static GpsBin mltGb,mrbGb;
    public static float zoom=14;
    private double downX,downY;
    private double upX,upY;//点击
    
    private double locLat,locLog;//记录车辆位置
    /**
     * Set by a car overlay tap, then read and set back to null by the popup click.
     */
    public static CarBin cb;//记录点击车辆
    private Gson gson;
    private float mCurrentAccracy;
    /**
     * Turns true on the first fix. Only that fix centres the map, and requestLocation recentres
     * only after it.
     */
    private boolean MyfristLoc=false;//第一次定位
    private Handler mHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 15:
				// Unchecked cast: obj must be a List<CarBin>.
				List<CarBin> cars=(List<CarBin>) msg.obj;
				showCar(cars);
				break;
			case 16:
				String json=(String) msg.obj;
				toCar(json);
				break;
			case 17:
				toMoveCar();
				break;
			default:
				break;
			}
    	}
    };
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fm_runtruecarmap, null);
		init();
		initData();
		return view;
	}

	@SuppressLint("NewApi")
	private void init() {
		mMapView=(MapView) view.findViewById(R.id.RuntrueCarMapFM_mapView);
		I_requestLocation=(ImageButton) view.findViewById(R.id.RuntrueCarMapFM_requestLocation);
		gson=new Gson();
		carService=new CarService(getActivity(), mHandler);
		viewCache = getActivity().getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText =(TextView) viewCache.findViewById(R.id.textcache);
	}
	
	private void initData() {
		mMapController=mMapView.getController();
		// zoom is static, so a new instance opens at the last level used; it starts at 14.
		mMapView.getController().setZoom(zoom);
		//设置缩放控件可见
		ZoomControls zoomControls = (ZoomControls) mMapView.getZoomControls();
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Example: at level 14 this sets 15, then queries again for the smaller visible
				// area.
				zoom=mMapView.getZoomLevel()+1;
				mMapView.getController().setZoom(zoom);
				toMoveCar();
			}
		});
		
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				zoom=mMapView.getZoomLevel()-1;
				mMapView.getController().setZoom(zoom);
				toMoveCar();
			}
		});
		// The popup overlay must exist before any overlay tap, and initMylocation creates
		// myLocationOverlay, which showCar puts back after clearing.
		createPaopao();
		initMylocation();
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						MyLog.log("按下");
						downX=event.getX();
						downY=event.getY();
						break;
					case MotionEvent.ACTION_UP:
						upX=event.getX();
						upY=event.getY();
						// A drag of 10 px or more either way counts as a pan. Returning false
						// leaves the gesture to the map.
						if(Math.abs(upX-downX)>=10||Math.abs(upY-downY)>=10){
							toMoveCar();
							if(pop!=null){
								pop.hidePop();
							}
						}
						MyLog.log("松开");
						break;
					case MotionEvent.ACTION_MOVE:
						MyLog.log("滑动");
						break;
					}
					MyLog.log("downX:"+downX+",upX:"+upX);
					MyLog.log("downY:"+downY+",upY:"+upY);
				return false;
			}
		});
	
		I_requestLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				requestLocation();
			}
		});
	}
	
	/**
	 * Fills the static position fields and locData from each fix, but centres the map and queries
	 * only on the first one.
	 */
	private class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location or map view is ignored.
			if(location!=null&&mMapView!=null){
				 mCurrentAccracy=location.getRadius();  
				 mCurrentLantitude=location.getLatitude();  
				 mCurrentLongitude=location.getLongitude(); 
				 
				 locData.latitude = mCurrentLantitude;
			     locData.longitude = mCurrentLongitude;
			     locData.accuracy = mCurrentAccracy;
			     if(!MyfristLoc){
			    	 MyfristLoc=true;
			    	 myLocationOverlay.setData(locData);
				     myLocationOverlay.setLocationData(locData);
				     // GeoPoint takes microdegrees: 31.2304 becomes 31230400, and the int cast
				     // drops any remaining fraction.
				     mMapController.setCenter(new GeoPoint((int)(mCurrentLantitude*1000000), (int)(mCurrentLongitude*1000000))); 
				     toMoveCar();
				     mMapView.refresh();
			     }
			}
			
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
		
	}
	
	/**
	 * 展示车辆
	 * @param cars
	 */
	private void showCar(List<CarBin> cars){
		List<Overlay> list=mMapView.getOverlays();
		// Removes every overlay, then puts the my-location marker back under the redrawn cars.
		list.clear();
		list.add(myLocationOverlay);
		// This loop variable hides the static cb field, which stays unchanged here.
		for (CarBin cb : cars) {
			addCar(cb);
		}
		
		//如果只要获取到一条,自动修改当前中心点 (only the centre: the my-location marker stays at the fix)
				if(cars.size()==1){
					CarBin cb=cars.get(0);
					locLat=cb.getLat();
					locLog=cb.getLng();
					mMapController.animateTo(new GeoPoint((int)(locLat*1000000), (int)(locLog*1000000))); 
				}
				mMapView.refresh(); 
	}
	
	/**
	 * 增加车辆点
	 * @param cb
	 */
	private void addCar(CarBin cb){
		LocationData data=new LocationData();
		data.latitude=cb.getLat();
		data.longitude=cb.getLng();
		locationOverlay carOverlay = new locationOverlay(mMapView, data); 
		// A non-empty text makes dispatchTap treat this overlay as a car, not as the my-location
		// marker.
		carOverlay.setText(cb.getId());
		carOverlay.setBin(cb);
		carOverlay.setData(data);
		carOverlay.setMarker(getResources().getDrawable(R.drawable.car));
		mMapView.getOverlays().add(carOverlay);
		carOverlay.enableCompass(); 
	}
	
	/**
	 * 地图移动业务
	 */
	public void toMoveCar(){
		// With no search filter this runs a plain area query; otherwise the filter bin gets the
		// same area data.
		if(RuntureCarActivity.mFindCarBin==null){
			GeoPoint centerPoint=mMapView.getMapCenter();
			// E6 values are microdegrees: 31230400 / 1e6 = 31.2304.
			double x=centerPoint.getLatitudeE6()/1e6;
			double y=centerPoint.getLongitudeE6()/1e6;
			toMoveCar(x, y);
		}else{
			toFindMoveCar(RuntureCarActivity.mFindCarBin);
		}
	}
	
	
	
	private void toMoveCar(double x,double y){
		
		double tbSpan=mMapView.getLatitudeSpan()/1e6;
		double lrSpan=mMapView.getLongitudeSpan()/1e6;
		
		mx=x;
		my=y;
		// Example: centre (31.0, 121.0) with spans 0.2 and 0.4 gives mltGb (31.1, 121.2) and mrbGb
		// (30.9, 120.8).
		mltGb=new GpsBin(x+(tbSpan/2), y+(lrSpan/2));
		mrbGb=new GpsBin(x-(tbSpan/2), y-(lrSpan/2));
		// The static zoom is replaced by the map's real level before the request, so the list
		// fragment sends the same value.
		zoom=mMapView.getZoomLevel();
		
		carService.getRuntureCar(mltGb, mrbGb, zoom, x, y);
	}
	
	public void Findcar(FindCarBin bin){
		toFindMoveCar(RuntureCarActivity.mFindCarBin);
	}
	
	private void toFindMoveCar(FindCarBin bin){
		GeoPoint centerPoint=mMapView.getMapCenter();
		
		double tbSpan=mMapView.getLatitudeSpan()/1e6;
		double lrSpan=mMapView.getLongitudeSpan()/1e6;
		
		mx=centerPoint.getLatitudeE6()/1e6;
		my=centerPoint.getLongitudeE6()/1e6;
		mltGb=new GpsBin(mx+(tbSpan/2), my+(lrSpan/2));
		mrbGb=new GpsBin(mx-(tbSpan/2), my-(lrSpan/2));
		zoom=mMapView.getZoomLevel();
		// The area is written into the activity's shared filter bin, so the list fragment's next
		// query with that bin uses this same area.
		bin.setGsp(mltGb, mrbGb, zoom, mx, my);
		carService.getRutureCar(bin);
		
	}
	
	private void toCar(String json){
		// json is the Gson form of the tapped car, made in the popup click, and is turned back
		// into a CarBin here.
		CarBin cb=gson.fromJson(json, CarBin.class);
		Intent in=new Intent(getActivity(),CarDetailActivity.class);
		double cLat=cb.getLat();
		double cLng=cb.getLng();
		in.putExtra("id", cb.getId());
		in.putExtra("carTypes", cb.getCarTypes());
		in.putExtra("cLat", cLat);
		in.putExtra("cLng", cLng);
		// These are the last fix, and 0 if no fix has come yet.
		in.putExtra("pLat", mCurrentLantitude);
		in.putExtra("pLng", mCurrentLongitude);
		LoginService.toActivity(getActivity(), in);
	}
	
	
	
	////////////定位/////////////
	
	private void initMylocation() {
		mLocationClient = new LocationClient(getActivity()); 
        locData = new LocationData();
		mMyLocationListener=new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is Baidu's latitude/longitude system, which this map also uses.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // In milliseconds, so the client asks again every five minutes while it is started.
        option.setScanSpan(300000);
        mLocationClient.setLocOption(option);
        myLocationOverlay = new locationOverlay(mMapView, locData);
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mMapView.refresh();
	}
	
	private void requestLocation() {
		// Resets to the default level before recentring.
		zoom=14;
		if(MyfristLoc){
			mMapController.setZoom(zoom);
			mMapController.setCenter(new GeoPoint((int)(mCurrentLantitude*1000000), (int)(mCurrentLongitude*1000000))); 
			toMoveCar();
		}else{
			Toast.makeText(getActivity(), "正在获取当前位置", Toast.LENGTH_LONG).show();
			 mLocationClient.start();
		}
	}
	
	
	/**
	 * 创建弹出泡泡图
	 */
	public void createPaopao(){
		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				// Clearing cb after the post means a second click does nothing until another car
				// is tapped.
				if(pop!=null){
					pop.hidePop();
				}
				MyLog.log("泡泡点击响应回调");
				if(cb!=null){
					MyLog.log("onTouchEvent");
					// Code 16 makes mHandler route the message to toCar.
					Message msg=MessageHelp.getBin(gson.toJson(cb), 16);
					mHandler.sendMessage(msg);
					cb=null;
				}
			}
		};
		pop = new PopupOverlay(mMapView,popListener);
	}
	
	//位置点增加点击事件
	public class locationOverlay extends MyLocationOverlay { 
		/**
		 * The car this overlay stands for; it is null on the my-location overlay.
		 */
		private CarBin cb;
		/**
		 * Position that the popup is anchored to.
		 */
		private LocationData MylocData;
		private String text=null;
		public locationOverlay(MapView mapView, LocationData locData) {
			super(mapView);
			this.MylocData=locData;
		}
		
		public void setBin(CarBin cb){
			this.cb=cb;
		}
		
		public void setText(String text){
			this.text=text;
		}
		
		public void setLocationData(LocationData locData){
			this.MylocData=locData;
		}
		
		@Override
		protected boolean dispatchTap() {
			if(text!=null&&!text.equals("")){
				RuntrueCarMapFM.cb=cb;
				String s;
				// Type "X" cars use getMessage2; both builders take the login flag.
				if(cb.getCarTypes().equalsIgnoreCase("X")){
					s=cb.getMessage2(LoginService.isLogin);
				}else{
					s=cb.getMessage(LoginService.isLogin);
				}
				
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setText(s);		
				// The popup is drawn from the text view's bitmap and placed at this overlay's
				// point in microdegrees.
				pop.showPopup(BMapUtil.getBitmapFromView(popupText),new GeoPoint((int)(MylocData.latitude*1e6), (int)(MylocData.longitude*1e6)),8);			 
				popupText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyLog.log("点击泡泡");
				}
			});
	    } else {
	    	popupText.setBackgroundResource(R.drawable.popup);  
	    	popupText.setText("我的位置");
	    	pop.showPopup(BMapUtil.getBitmapFromView(popupText),new GeoPoint((int)(MylocData.latitude*1e6), (int)(MylocData.longitude*1e6)),8);
	    }
				// Returning true marks the tap as handled by this overlay.
				return true; 
			} 
	}
	
	public void Serach(){
		ToastUtil.showShort(getActivity(), "打印吧！！！！");
	}
	
	
	@Override
	public void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		 MyLog.log("RuntrueCarMapFM::onStart" ); 
		 // onStop stops the client, so onStart starts it again; the check avoids a second start.
		 if(!mLocationClient.isStarted()){
			 mLocationClient.start();
		 }
		 super.onStart();
	}
	
	@Override
	public void onStop() {
		 MyLog.log("RuntrueCarMapFM::onStop");
		 mLocationClient.stop();
		 super.onStop();
	}
	
	
}
