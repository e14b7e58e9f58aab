/*
 * Shows a Baidu map centred on the device or the last known position and plots nearby cars as
 * tappable markers. onCreate builds the map, the popup and the location client. Either the
 * location listener or the cached static coordinates then starts a car query around that point.
 * Messages posted to mHandler (given to CarService and to the map view) redraw markers (GetCar),
 * open a car's detail screen (ToCar) or re-query the visible map rectangle (ToMoveCar). The static
 * fields survive across instances, so a later opening reuses the last centre and zoom without
 * waiting for a fix, and a background thread re-queries every five minutes until onDestroy stops
 * it.
 */
package com.jalvilia.e456.app.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalvilia.e456.app.customer.bin.CarBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.CarService;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.google.gson.Gson;

import java.util.List;

public class LocationOverlayDemo extends Activity{

	/**
	 * Loop flag for the refresh thread, cleared by claseRefreshThread; static, so it is shared by
	 * every instance.
	 */
	private static boolean isRun;
	/**
	 * Centre of the last car query in degrees; static, so the next instance reopens here, and it
	 * is sent to the detail screen as pLat/pLng.
	 */
	private static double locLat=0;
	private static double locLog=0;
	/**
	 * Position of the last fix from the location SDK; requestLocation recentres on it.
	 */
	private static double startLat;
	private static double startLog;
	/**
	 * Set by a fix or by any toMoveCar(); when already true in onCreate, the location client is
	 * not started.
	 */
	private static boolean locOk = false;
	/**
	 * Zoom applied in onCreate and saved again in onDestroy; getCar(LocationData) also sends this
	 * stored value, not the live map zoom.
	 */
	public static double zoom = 14;

	float zoom2;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;

	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;// 泡泡view
	private View viewCache = null;

	MyLocationMapView mMapView = null;// 地图View
	private MapController mMapController = null;

	// 定位相关
	LocationClient mLocClient;
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	Button requestLocButton = null;
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位

	private CarService carService;
	private Gson gson;
	/**
	 * What codes handled by mHandler; FindCar is the request code for the search screen instead.
	 */
	public static final int GetCar = 15;
	public static final int ToCar = 16;
	public static final int ToMoveCar = 17;
	private static final int FindCar=18;

	private Drawable Markerdrawable_R;
	private Drawable Markerdrawable_F;
	private Drawable Markerdrawable_D;
	private Drawable Markerdrawable_B;
	
	/**
	 * Touch-down and touch-up positions in pixels, compared to tell a horizontal drag from a tap.
	 */
	private double downX;
	private double downY;
	private double upX;
	private double upY;
	/**
	 * Car whose popup is open; set by dispatchTap, then consumed and cleared by the popup click.
	 */
	public static CarBin cb;
	/**
	 * Coordinates of the last getCar(LocationData) call, returned to the caller by onKeyDown.
	 */
	private double lat;
	private double lng;
	/**
	 * Button state, cycling LOC, then FOLLOW (set by the listener after a fix), then COMPASS, then
	 * back to LOC.
	 */
	private E_BUTTON_TYPE mCurBtnType;
	
	private enum E_BUTTON_TYPE {
		LOC, COMPASS, FOLLOW
	}
	
	/**
	 * Runs on the main thread; msg.obj is cast according to the code, and unknown codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetCar:
				// Unchecked cast: a GetCar sender must put a List<CarBin> in obj.
				List<CarBin> cars = (List<CarBin>) msg.obj;
				showCar(cars);
				break;
			case ToCar:
				String json = (String) msg.obj;
				toCar(json);
				break;
			case ToMoveCar:
				toMoveCar();
				break;
			}
		}
		
	};
	private Thread refreshThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DemoApplication app = (DemoApplication) this.getApplication();
		// The manager lives on the application, so only the first activity creates and initialises
		// it, ahead of inflating the layout that holds the map view.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_locationoverlay);

		DemoApplication.addActivity(this);
		gson = new Gson();
		carService = new CarService(this, mHandler);

		initDrawable();
		CharSequence titleLable = "定位功能";
		setTitle(titleLable);
		requestLocButton = (Button) findViewById(R.id.button1);
		mCurBtnType = E_BUTTON_TYPE.LOC;
		// LOC asks for a fix; leaving FOLLOW goes to COMPASS, and leaving COMPASS restores NORMAL
		// mode and the LOC label.
		View.OnClickListener btnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (mCurBtnType) {
				case LOC:
					requestLocClick();
					break;
				case COMPASS:
					myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
					requestLocButton.setText("定位");
					mCurBtnType = E_BUTTON_TYPE.LOC;
					break;
				case FOLLOW:
					myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.COMPASS);
					requestLocButton.setText("罗盘");
					mCurBtnType = E_BUTTON_TYPE.COMPASS;
					break;
				}
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);

		radioButtonListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.defaulticon) {
					// 传入null则，恢复默认图标
					modifyLocationOverlayIcon(null);
				}
				if (checkedId == R.id.customicon) {
					// 修改为自定义marker
					modifyLocationOverlayIcon(getResources().getDrawable(
							R.drawable.icon_geo));
				}
			}
		};

		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		mMapView.setHandler(mHandler);
		mMapController = mMapView.getController();
		// Reopens at the zoom saved by the previous instance's onDestroy.
		mMapView.getController().setZoom((float) zoom);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);

		ZoomControls zoomControls = (ZoomControls) mMapView
				.getZoomControls();
		// Each button steps the level by one and re-queries, since the visible rectangle changes
		// with the zoom.
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyLog.log("1-setOnZoomInClickListener");
				float zoomLevel = mMapView.getZoomLevel() + 1;
				mMapView.getController().setZoom(zoomLevel);
				toMoveCar();
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyLog.log("2-setOnZoomOutClickListener");
				float zoomLevel = mMapView.getZoomLevel() - 1;
				mMapView.getController().setZoom(zoomLevel);
				toMoveCar();
			}
		});

		createPaopao();

		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives degrees; all GeoPoints here are built by multiplying by 1e6.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		// The overlay keeps locData, the same object the listener later overwrites on every fix.
		myLocationOverlay = new locationOverlay(mMapView, locData);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		MyLog.log("locOk:" + locOk);

		// A previous instance already had a position: reuse it without a new fix. For example
		// locLat 39.9 becomes GeoPoint latitude 39900000, and the refresh thread starts at once.
		if (locOk) {
			mMapController.animateTo(new GeoPoint((int) (locLat * 1e6),
					(int) (locLog * 1e6)));
			locData.latitude = locLat;
			locData.longitude = locLog;
			myLocationOverlay.setData(locData);
			myLocationOverlay.setLocationData(locData);
			getCar(locData);
			startRefreshThread();
		} else {
			Toast.makeText(this, "正在获取当前位置", Toast.LENGTH_LONG).show();
			mLocClient.start();
		}

		mMapView.refresh();

		// Returns false so the map still pans and zooms on the same events.
		mMapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					MyLog.log("按下");
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					MyLog.log("滑动");
					break;

				case MotionEvent.ACTION_UP:
					upX = event.getX();
					upY = event.getY();
					// Only horizontal movement counts: down 100, up 108 does nothing, while down
					// 100, up 112 re-queries and hides the popup. A purely vertical drag never
					// re-queries.
					if (Math.abs(upX - downX) >= 10) {
						toMoveCar();
						if (pop != null) {
							pop.hidePop();
						}
					}
					MyLog.log("松开");
					break;
				}

				MyLog.log("downX:" + downX + ",upX:" + upX);
				MyLog.log("downY:" + downY + ",upY:" + upY);
				return false;
			}
		});

		// Tells a listener of "ChangeTab" to select tab 1.
		sendReceiver();
	}

	/**
	 * Loaded once; getMarkerDraweable picks among them by car status.
	 */
	private void initDrawable() {
		Markerdrawable_R = getResources().getDrawable(R.drawable.markerdrawable_r);
		Markerdrawable_F = getResources().getDrawable(R.drawable.markerdrawable_f);
		Markerdrawable_D = getResources().getDrawable(R.drawable.markerdrawable_d);
		Markerdrawable_B = getResources().getDrawable(R.drawable.markerdrawable_b);
	}

	/**
	 * Recentres on the last fix, not the map centre, and queries around startLat/startLog in
	 * either branch.
	 */
	public void requestLocation(View view){
		if (locOk) {
			mMapController.animateTo(new GeoPoint((int) (startLat * 1e6), (int) (startLog* 1e6)));
		} else {
			Toast.makeText(LocationOverlayDemo.this, "正在获取当前位置", Toast.LENGTH_LONG).show();
			mLocClient.start();
		}
		toMoveCar(startLat,startLog);
	}
	
	private void sendReceiver() {
		Intent in = new Intent("ChangeTab");
		in.putExtra("TabId", 1);
		sendBroadcast(in);
	}
	/**
	 * 查找车
	 * 
	 */
	public void find(View view) {
		// The chosen search comes back in onActivityResult under FindCar.
		Intent in = new Intent(this, CarFindActivity.class);
		startActivityForResult(in, FindCar);
	}

	/**
	 * Starts a thread only if none is alive, so repeated fixes don't stack threads. It waits
	 * 300000 ms (five minutes), then posts ToMoveCar every 300000 ms so the main thread re-queries
	 * the map centre. Interruption ends it through the catch.
	 */
	private void startRefreshThread() {
		MyLog.log("启动刷新线程");
		if(refreshThread==null||!refreshThread.isAlive()){
			refreshThread = new Thread() {
				@Override
				public void run() {
					try {
						int refreshMillis=300000;
						sleep(refreshMillis);
						// isRun becomes true only after the first sleep, so a stop during that
						// wait relies on the interrupt.
						isRun = true;
						while (isRun) {
							MyLog.log("自动刷新：" + isRun);
							mHandler.sendEmptyMessage(ToMoveCar);
							sleep(refreshMillis);
							MyLog.log("自动刷新：" + isRun);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					super.run();
				}
	
			};
			refreshThread.start();
		}
	}
	
	/**
	 * Marks a position as known and converts the centre from microdegrees, e.g. 31230000 to 31.23.
	 */
	public void toMoveCar() {
		locOk = true;
		GeoPoint centerPoint = mMapView.getMapCenter();
		double x = centerPoint.getLatitudeE6() / 1e6;
		double y = centerPoint.getLongitudeE6() / 1e6;
		toMoveCar(x, y);
	}

	/**
	 * 跟随地图拖动
	 * 
	 * @param x
	 *            中心纬度
	 * @param y
	 *            中心经度
	 */
	private void toMoveCar(double x, double y) {
		// Spans arrive in microdegrees. The first corner is centre plus half spans, the second
		// centre minus half spans: centre (31.23, 121.47) with spans 0.04 and 0.06 gives (31.25,
		// 121.50) and (31.21, 121.44).
		double tbSpan = mMapView.getLatitudeSpan() / 1e6;
		double lrSpan = mMapView.getLongitudeSpan() / 1e6;
		locLat = x;
		locLog = y;
		GpsBin ltGb = new GpsBin(tbSpan / 2 + x, lrSpan / 2 + y);
		GpsBin rbGb = new GpsBin(x - tbSpan / 2, y - lrSpan / 2);
		carService.getCar(ltGb, rbGb, mMapView.getZoomLevel(), x, y);
	}

	/**
	 * 传递车数据&个人数据,跳转
	 * 
	 * @param json
	 */
	private void toCar(String json) {
		// This local cb hides the static field. Car coordinates go out as cLat/cLng, and the
		// current query centre as pLat/pLng.
		CarBin cb = gson.fromJson(json, CarBin.class);
		Intent in = new Intent(this, CarDetailActivity.class);
		double cLat = cb.getLat();
		double cLng = cb.getLng();
		in.putExtra("carTypes", cb.getCarTypes());
		in.putExtra("id", cb.getId());
		in.putExtra("cLat", cLat);
		in.putExtra("cLng", cLng);
		in.putExtra("pLat", locLat);
		in.putExtra("pLng", locLog);
		LoginService.toActivity(this, in);
	}

	/**
	 * 刷新车
	 * 
	 * @param cars
	 */
	private void showCar(List<CarBin> cars) {
		// Every overlay in the list is removed, including the device-position overlay, before one
		// overlay per car is added.
		List<Overlay> list = mMapView.getOverlays();
		list.clear();
		for (CarBin cb : cars) {
			addCar(cb);
		}

		// Exactly one overlay means exactly one car, so cars.get(0) exists. The map then centres
		// on it and the shared locData takes its coordinates. Zero or several cars leave the view
		// as it is.
		if (list.size() == 1) {
			CarBin cb= cars.get(0);
			locLat = cb.getLat();
			locLog = cb.getLng();
			mMapController.animateTo(new GeoPoint((int) (locLat * 1e6),
					(int) (locLog * 1e6)));
			locData.latitude = locLat;
			locData.longitude = locLog;
			myLocationOverlay.setData(locData);
			myLocationOverlay.setLocationData(locData);
		}
		mMapView.refresh();
	}

	/**
	 * The car id becomes the overlay text; a non-empty text makes dispatchTap show the car popup
	 * rather than the own-position one.
	 */
	private void addCar(CarBin cb) {
		LocationData data = new LocationData();
		data.latitude = cb.getLat();
		data.longitude = cb.getLng();
		locationOverlay myLocationOverlay = new locationOverlay(mMapView, data);
		myLocationOverlay.setText(cb.getId());
		myLocationOverlay.setBin(cb);
		myLocationOverlay.setData(data);
		myLocationOverlay.setMarker(getMarkerDraweable(cb.getCarStatic()));
		
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
	}

	/**
	 * Case-insensitive status: B, R and D pick their markers, any other value picks F; a null
	 * status throws.
	 */
	private Drawable getMarkerDraweable(String status){
		return status.equalsIgnoreCase("B") ? Markerdrawable_B : status.equalsIgnoreCase("R")? Markerdrawable_R : status.equalsIgnoreCase("D")?Markerdrawable_D:Markerdrawable_F;
	}
	
	public void back(View view) {
		back();
	}

	private void back() {
		finish();
	}
	
	public void refresh(View view){
		toMoveCar();
	}
	
	/**
	 * Only finishes the activity; no query is made.
	 */
	public void getCar(View view) {
		back();
	}

	/**
	 * 广播当前坐标
	 */
	private void backData() {
		// Sends the map centre when a position is known, otherwise -1 for both, then stops the
		// refresh thread and sets result code -11.
		Intent in =new Intent("GpsReceiver");
		MyLog.log("返回坐标");
		if (locOk) {
			GeoPoint centerPoint = mMapView.getMapCenter();
			double x = centerPoint.getLatitudeE6() / 1e6;
			double y = centerPoint.getLongitudeE6() / 1e6;
			in.putExtra("lat", x);
			in.putExtra("lng", y);
		} else {
			in.putExtra("lat", -1);
			in.putExtra("lng", -1);
		}
		sendBroadcast(in);
		claseRefreshThread();
		setResult(-11, in);
	}

	/**
	 * 手动触发一次定位请求
	 */
	public void requestLocClick() {
		// Makes the listener animate to the next fix even after the first one.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(LocationOverlayDemo.this, "正在定位……", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 修改位置图标
	 * 
	 * @param marker
	 */
	public void modifyLocationOverlayIcon(Drawable marker) {
		// 当传入marker为null时，使用默认图标绘制
		myLocationOverlay.setMarker(marker);
		// 修改图层，需要刷新MapView生效
		mMapView.refresh();
	}

	/**
	 * 创建弹出泡泡图层
	 */
	public void createPaopao() {
		// One text view is inflated and reused for every popup; dispatchTap renders it to a bitmap
		// each time.
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);

		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				// Clicking the popup hides it. If a car was tapped, it is serialised and posted as
				// ToCar, and toCar parses it back. Clearing cb makes a second click do nothing
				// until another tap.
				if (pop != null) {
					pop.hidePop();
				}
				MyLog.log("泡泡点击响应回调");
				if (cb != null) {
					MyLog.log("onTouchEvent");
					String json = gson.toJson(cb);
					Message msg = MessageHelp.getBin(json, ToCar);
					mHandler.sendMessage(msg);
					cb = null;
				}
			}
		};
		pop = new PopupOverlay(mMapView, popListener);

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result is ignored; state and the refresh thread stay unchanged.
			if (location == null)
				return;
			// Writes into the shared locData so myLocationOverlay moves, then queries cars around
			// the fix.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);
			myLocationOverlay.setLocationData(locData);
			getCar(locData);

			mMapView.refresh();

			// Animates only on the first fix or after requestLocClick, then switches to following
			// mode and the FOLLOW button state.
			if (isRequest || isFirstLoc) {
				Log.d("LocationOverlay", "receive location, animate to it");
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
				isRequest = false;
				myLocationOverlay
						.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
				requestLocButton.setText("跟随");
				mCurBtnType = E_BUTTON_TYPE.FOLLOW;
			}
			// The fix becomes both the query centre and the recentre point; startRefreshThread
			// does nothing if the thread is still running.
			locOk = true;
			locLat = locData.latitude;
			locLog = locData.longitude;
			startLat = locLat;
			startLog = locLog;
			isFirstLoc = false;
			
			startRefreshThread();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		/**
		 * Adds a labelled marker 0.02 degrees north of the given location and refreshes the map.
		 */
		private void addTest(BDLocation location) {
			LocationData data = new LocationData();
			data.latitude = location.getLatitude() + 0.02;
			data.longitude = location.getLongitude();
			data.direction = location.getDerect();
			locationOverlay myLocationOverlay = new locationOverlay(mMapView, data);
			myLocationOverlay.setText("位置1");
			myLocationOverlay.setData(data);
			myLocationOverlay.setMarker(getResources().getDrawable(
					R.drawable.icon_geo));
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();
		}

		/**
		 * Same as the single-argument addTest, but shifted east by offset degrees.
		 */
		private void addTest(BDLocation location, double offset) {
			LocationData data = new LocationData();
			data.latitude = location.getLatitude();
			data.longitude = location.getLongitude() + offset;
			data.direction = location.getDerect();
			locationOverlay myLocationOverlay = new locationOverlay(mMapView, data);
			myLocationOverlay.setText("位置2");
			myLocationOverlay.setData(data);
			myLocationOverlay.setMarker(getResources().getDrawable(
					R.drawable.icon_geo));
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();
		}
	}

	/**
	 * Map overlay that can carry a car and a label; the label decides what a tap shows.
	 */
	public class locationOverlay extends MyLocationOverlay {

		private CarBin cb;
		private String text = null;
		/**
		 * Where its popup is anchored; setLocationData can replace it after construction.
		 */
		private LocationData MylocData;

		public locationOverlay(MapView mapView, LocationData locData) {
			super(mapView);
			MylocData = locData;
		}

		public void setBin(CarBin cb) {
			this.cb = cb;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setLocationData(LocationData locData) {
			MylocData = locData;
		}

		@Override
		protected boolean dispatchTap() {
			if (text != null && !text.equals("")) {
				LocationOverlayDemo.cb = this.cb;
				String msg;
				if(cb.getCarTypes().equalsIgnoreCase("X")){
					msg = cb.getMessage2(LoginService.isLogin);
				}else{
					msg = cb.getMessage(LoginService.isLogin);
				}
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setText(msg);
				pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
						(int) (MylocData.latitude * 1e6),
						(int) (MylocData.longitude * 1e6)), 8);
				popupText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyLog.log("点击泡泡");
					}
				});
			} else {
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setText("我的位置");
				pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
						(int) (MylocData.latitude * 1e6),
						(int) (MylocData.longitude * 1e6)), 8);
			}
			return true;
		}

		/**
		 * Converts both points to microdegrees and opens navigation in the Baidu Maps app. If the
		 * app can't navigate, a dialog offers to fetch its latest version.
		 */
		public void Navi(double mLat1, double mLon1, double mLat2, double mLon2) {

			GeoPoint pt1 = new GeoPoint((int) (mLat1 * 1e6), (int) (mLon1 * 1e6));
			GeoPoint pt2 = new GeoPoint((int) (mLat2 * 1e6), (int) (mLon2 * 1e6));
			// 构建导航参数
			NaviPara para = new NaviPara();
			para.startPoint = pt1;
			para.startName = "从这里开\ufffd";
			para.endPoint = pt2;
			para.endName = "到这里结\ufffd";

			try {
				BaiduMapNavigation.openBaiduMapNavi(para, LocationOverlayDemo.this);

			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LocationOverlayDemo.this);
				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						BaiduMapNavigation
								.GetLatestBaiduMapApp(LocationOverlayDemo.this);
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		}

	}

	/**
	 * Saves the centre for onKeyDown's result and queries with the stored static zoom.
	 */
	private void getCar(LocationData locData){
		lat = locData.latitude;
		lng = locData.longitude;
		carService.getCar(lat, lng, zoom);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FindCar:
			if (resultCode == RESULT_OK) {
				String s = data.getStringExtra("Data");
				FindCarBin bin = gson.fromJson(s, FindCarBin.class);
				findCar(bin);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void findCar(FindCarBin bin){
		toMoveCar(bin);
	}
	
	/**
	 * Builds the same rectangle as toMoveCar(x, y) but attaches it to the search; locLat, locLog
	 * and locOk stay unchanged.
	 */
	private void toMoveCar(FindCarBin bin){
		GeoPoint centerPoint = mMapView.getMapCenter();
		
		double tbSpan = mMapView.getLatitudeSpan() / 1e6;
		double lrSpan = mMapView.getLongitudeSpan() / 1e6;
		
		double x = centerPoint.getLatitudeE6() / 1e6;
		double y = centerPoint.getLongitudeE6() / 1e6;
		GpsBin ltGb = new GpsBin(tbSpan / 2 + x, lrSpan / 2 + y);
		GpsBin rbGb = new GpsBin(x - tbSpan / 2, y - lrSpan / 2);
		
		bin.setGsp(ltGb, rbGb, mMapView.getZoomLevel(), x, y);
		
		carService.getCar(bin);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent in = new Intent();
		in.putExtra("lat", lat);
		in.putExtra("lng", lng);
		setResult(-11, in);
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();

		// Stops the refresh loop before its next ToMoveCar can reach a destroyed map.
		claseRefreshThread();
		
		// Reads the map centre, so it must run before mMapView.destroy; it also replaces the
		// result with code -11.
		backData();
		// Stored statically so the next instance opens at the same zoom; read before the map
		// view is destroyed.
		zoom = mMapView.getMapStatus().zoom;
		mMapView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Clears the loop flag and interrupts any sleep; before the first start the thread is null and
	 * only the flag changes.
	 */
	private void claseRefreshThread(){
		MyLog.log("关闭线程");
		isRun = false;
		if(refreshThread!=null){
			refreshThread.interrupt();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added.
		return true;
	}







}
