/*
 * Shows one vehicle and its driver, fetched by the id and carTypes extras, and offers ordering,
 * inquiry, calling, rating and favorite actions. onCreate binds the views, reads the launching
 * intent, then asks CarDetailService for data. The service answers through mHandler, whose GetData
 * message carries the CarDetailBin that showData spreads over the views and keeps in bin. The
 * public View-taking methods read that kept bin, so they rely on GetData having arrived. Favorite
 * toggling sends the current flag to the service and flips the local flag only when FavoritesOk
 * comes back.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.Driver;
import com.jalvilia.e456.app.customer.bin.TimeHelp;
import com.jalvilia.e456.app.customer.help.CarHelp;
import com.jalvilia.e456.app.customer.help.DataHelp;
import com.jalvilia.e456.app.customer.help.GpsHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.CallService;
import com.jalvilia.e456.app.customer.service.CarDetailService;
import com.jalvilia.e456.app.customer.service.LoginService;

import java.util.ArrayList;
import java.util.List;

public class CarDetailActivity extends MyActivity {

	private String id;
	/**
	 * Labels filled by position: 0 name, 1 phone, 2 location, 3 status, 4 brand, 5 type, 6 tow
	 * weight, 7 length*width*height, 8 intended direction, 9 plate, 10 volume, 11 distance or GPS
	 * text, 12 GPS time; the indexes depend on the order the views are added in initView.
	 */
	private List<TextView> textViews;
	private ImageView favorites_ImageView;
	private ImageView sex_ImageView;
	/**
	 * True only when the driver's score parsed as a number; it also gates driverEvaluation.
	 */
	private boolean haveScore = false;
	private RatingBar ratingBar_1;
	private TextView favorites_textView;
	/**
	 * Mirrors whether the driver is a favorite; it is sent to the service by favorites() and
	 * flipped on FavoritesOk.
	 */
	private boolean haveFavorites = false;
	/**
	 * Vehicle kind from the intent; "X" switches the labels, the order button and how the GPS time
	 * is shown.
	 */
	private String carTypes = "";

	private CarDetailService service;
	private CarDetailBin bin;
	private Button button_newOrder;

	private TextView t_yixiang;
	private TextView t_changzhudi;

	private TextView tv_shenhe;
	private ImageView img_baozhang;
	private TextView T_usertype;
	private TextView T_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail);
		// Views are bound first because initData writes into them, and the service starts last
		// because its request needs the id and carTypes that initData reads.
		initView();
		initData();
		initService();
	}

	private void initView() {
		textViews = new ArrayList<TextView>();
		favorites_ImageView = (ImageView) findViewById(R.id.favorites_imageView);
		favorites_textView = (TextView) findViewById(R.id.favorites_textView);
		ratingBar_1 = (RatingBar) findViewById(R.id.ratingBar_1);
		sex_ImageView = (ImageView) findViewById(R.id.sex_imageView);

		textViews.add(((TextView) findViewById(R.id.textView_1)));
		textViews.add(((TextView) findViewById(R.id.textView_2)));
		textViews.add(((TextView) findViewById(R.id.textView_3)));
		textViews.add(((TextView) findViewById(R.id.textView_4)));
		textViews.add(((TextView) findViewById(R.id.textView_5)));
		textViews.add(((TextView) findViewById(R.id.textView_6)));
		textViews.add(((TextView) findViewById(R.id.textView_7)));
		textViews.add(((TextView) findViewById(R.id.textView_8)));
		textViews.add(((TextView) findViewById(R.id.textView_9)));
		textViews.add(((TextView) findViewById(R.id.textView_10)));
		textViews.add(((TextView) findViewById(R.id.textView_11)));
		textViews.add(((TextView) findViewById(R.id.textView_12)));
		textViews.add(((TextView) findViewById(R.id.textView_13)));
		button_newOrder = (Button) findViewById(R.id.CarDetailActivity_newOrder);
		t_yixiang = (TextView) findViewById(R.id.cardetail_yixiang);
		t_changzhudi = (TextView) findViewById(R.id.cardetail_changzhudi);

		tv_shenhe = (TextView) findViewById(R.id.cardetail_shenhe);
		img_baozhang = (ImageView) findViewById(R.id.cardetail_baozhang);
		T_usertype = (TextView) findViewById(R.id.cardetail_usertype);
		T_time = (TextView) findViewById(R.id.CarDetailActivity_time);

		// Tapping the guarantee badge opens a fixed web page in whatever app handles ACTION_VIEW.
		img_baozhang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.freight-portal.example/news/news_bzbar.html");
				Intent in = new Intent();
				in.setAction(Intent.ACTION_VIEW);
				in.setData(uri);
				startActivity(in);
			}
		});

	}

	private void initService() {
		service = new CarDetailService(this, mHandler);
		service.getData(id, carTypes);
	}

	private void initData() {
		Intent in = getIntent();
		this.id = in.getStringExtra("id");
		this.carTypes = in.getStringExtra("carTypes");
		String gps = in.getStringExtra("gps");
		double cLat = in.getDoubleExtra("cLat", -1);
		double cLng = in.getDoubleExtra("cLng", -1);
		double plat = in.getDoubleExtra("pLat", -1);
		double pLng = in.getDoubleExtra("pLng", -1);
		if (gps != null) {
			MyLog.log("gps:" + gps);
			textViews.get(11).setText(gps);
		} else {
			MyLog.log("gps==null");
		}
		// The distance from GpsHelp, with 里 appended, replaces the gps text only when all four
		// coordinates came in. -1 is the default for a missing extra, so a coordinate of exactly
		// -1 also counts as missing.
		if (cLat != -1 && cLng != -1 && plat != -1 && pLng != -1) {
			textViews
					.get(11)
					.setText(
							GpsHelp.countDistance(cLat, cLng, plat, pLng) + "里");
		}

		// Type X relabels the screen for a booking: the order button, the direction and home-area
		// captions, and the time caption.
		if (carTypes.equalsIgnoreCase("X")) {
			/**
			 * 预定订单
			 */
			button_newOrder.setText(getResources().getString(
					R.string.yuding_order));
			t_yixiang.setText(getResources().getString(
					R.string.qiuhuodi));
			t_changzhudi.setText(getResources().getString(
					R.string.huichengdi));
			T_time.setText(getResources().getString(
					R.string.yuji_time));
		}
	}

	public static final int GetData = 11;
	public static final int FavoritesOk = 12;

	/**
	 * Receives results posted by CarDetailService; GetData carries the CarDetailBin in obj, and
	 * FavoritesOk has no payload.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GetData:
				CarDetailBin bin = (CarDetailBin) msg.obj;
				showData(bin);
				break;

			case FavoritesOk:
				changeFavoritesOk();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Runs only after the service reports a successful favorite change, so the flag is inverted
	 * rather than re-read; for example, false before the request becomes true and the icon
	 * switches to collection_on.
	 */
	private void changeFavoritesOk() {
		if (haveFavorites) {
			haveFavorites = false;
		} else {
			haveFavorites = true;
		}
		showFavorites(haveFavorites);
	}

	/**
	 * A null bin leaves the screen unchanged, and bin keeps any earlier value. Otherwise the bin
	 * is stored for the action methods and its fields go to textViews by fixed index.
	 */
	private void showData(CarDetailBin bin) {
		if (bin != null) {
			this.bin = bin;
			String carLocation = bin.getCarLocation();
			String carStatic = bin.getCarStatic();
			String carBrand = bin.getCarBrand();
			String carType = bin.getCarDescription();
			String towWeight = bin.getTowWeight();
			String carWidth = bin.getCarWidth();
			String carHeight = (bin.getCarHeight());
			String carLength = bin.getCarLength();
			String gg = carLength + "*" + carWidth + "*" + carHeight;
			Driver driver = bin.getDriver();
			String intendedDirection = driver.getIntendedDirection();
			String name = driver.getDriverName();
			String sex = driver.getSex();

			String ext = bin.getDriver().getExtNum();
			String tel = "";

			// The shown phone is the fixed main number joined to the driver's extension with a
			// dash, whatever the extension's length; contact() dials differently.
			tel = "4000000000" + "-" + ext;

			int favorites = driver.getFavorites();
			String score = driver.getScore();

			textViews.get(0).setText(name);
			textViews.get(1).setText(tel);
			textViews.get(2).setText(carLocation);
			textViews.get(3).setText(CarHelp.getStatic(carStatic));
			textViews.get(4).setText(carBrand);
			textViews.get(5).setText(carType);
			textViews.get(6).setText(towWeight + "吨");
			textViews.get(7).setText(gg);
			textViews.get(8).setText(intendedDirection);
			textViews.get(9).setText(bin.getCarNo());
			textViews.get(10).setText(bin.getCarVolume() + "方");

			String bak2 = bin.getBak2();// 宝障号
			String bak3 = bin.getBak3();// 车辆信息审核标识

			// A bak2 of "0" picks the baozhang02 image and the car_detail_13 caption; any other
			// value picks the other pair.
			if (bak2.equalsIgnoreCase("0")) {
				img_baozhang.setImageResource(R.drawable.baozhang02);
				T_usertype.setText(getResources().getString(
						R.string.car_detail_13));
			} else {
				img_baozhang.setImageResource(R.drawable.baozhang01);
				T_usertype.setText(getResources().getString(
						R.string.car_detail_14));
			}
			// bak3: N means not passed, P means under review, and anything else counts as passed.
			if (bak3.equalsIgnoreCase("N")) {
				tv_shenhe.setText("未通过审核");
			} else if (bak3.equalsIgnoreCase("P")) {
				tv_shenhe.setText("审核中");
			} else {
				tv_shenhe.setText("已通过审核");
			}
			// A non-numeric score hides the rating bar and also blocks driverEvaluation; for
			// example, "4.5" sets 4.5 stars.
			haveScore = DataHelp.isDouble(score);

			if (haveScore) {
				ratingBar_1.setRating(Float.parseFloat(score));
			} else {
				ratingBar_1.setVisibility(View.GONE);
			}

			haveFavorites = CarHelp.haveFavorites(favorites);
			showFavorites(haveFavorites);

			int sex_image = CarHelp.getSexImage(sex);
			sex_ImageView.setImageResource(sex_image);

			// For type X the raw GPS time string is shown. Otherwise "0" means none and shows
			// blank, and any other value is parsed as a long and formatted by TimeHelp.getTime.
			if (carTypes.equalsIgnoreCase("X")) {

				textViews.get(12).setText(
						bin.getGpsPosition().getGpsTime() + "");
			} else {
				if (bin.getGpsPosition().getGpsTime().equals("0")) {
					textViews.get(12).setText("");
				} else {
					// 输出结果
					textViews.get(12).setText(
							""
									+ TimeHelp.getTime(Long.parseLong(bin
											.getGpsPosition().getGpsTime())));
				}
			}
		}
	}

	private void showFavorites(boolean haveFavorites) {
		if (haveFavorites) {

			favorites_textView.setText("已收藏");
			favorites_ImageView.setImageResource(R.drawable.collection_on);
		} else {
			favorites_ImageView.setImageResource(R.drawable.collection_off);
			favorites_textView.setText("未收藏");
		}
	}

	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 * 新增询价
	 * @param view
	 */
	public void newInquiry(View view){
		// Passes the driver's name and id to the inquiry screen; navigation goes through
		// LoginService.toActivity rather than startActivity.
		Intent in=new Intent(this,InquiryNewActivity.class);
		in.putExtra("names", bin.getDriver().getDriverName());//车主姓名
		in.putExtra("id", bin.getDriver().getDriverId());//车主id
		LoginService.toActivity(this, in);
	}

	public void newOrder(View view) {
		// The bin and carTypes are handed over through OrderNewActivity's static fields, not
		// intent extras, so they must be set before that screen opens.
		OrderNewActivity.bin = bin;
		OrderNewActivity.CarType = this.carTypes;
		LoginService.toActivity(this, OrderNewActivity.class);
	}

	public void contact(View view) {
		
		String ext=bin.getDriver().getExtNum();
		// A four-character extension is dialed after the main number with a dash; any other length
		// dials the main number alone.
		if(ext.length()!=4){
			CallService.call("4000000000", this);
		}else{
			CallService.call("4000000000"+"-"+ext, this);
		}
	}

	public void favorites(View view) {
		// Sends the current state so the service can add or remove the favorite; the flag itself
		// changes only when FavoritesOk arrives.
		service.favorites(haveFavorites, bin.getDriver().getDriverId());
	}

	public void driverEvaluation(View view) {
		// Only drivers with a numeric score open the evaluation screen, which receives the
		// extension as its key.
		if (haveScore) {
			String ext = bin.getDriver().getExtNum();
			Intent in = new Intent(this, DriverEvaluationActivity.class);
			in.putExtra("ext", ext);
			startActivity(in);
		}
	}
}
