/*
 * Shows one order's details, fetched by id once the user is logged in. onCreate finds the views,
 * creates OrderDetailService with mHandler, then reads the id extra. If the user is not logged in,
 * it opens the login screen, and onActivityResult retries the fetch on return. The fetched
 * OrderDetailBin arrives as a GetData message, and handlerBin writes its fields into 21 text views
 * by position, showing the scan button only for completed orders.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.OrderDetailBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.help.OrderHelp;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.service.OrderDetailService;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends MyActivity {

	public static final int GetData = 11;

	private OrderDetailService service;

	private String id;

	private String driverName;

	private String orderNo;

	/**
	 * Filled in layout order from textView_1 to textView_21, so index i in handlerBin is
	 * textView_(i+1).
	 */
	private List<TextView> textViews;

	private Button scan_button;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				OrderDetailBin bin = (OrderDetailBin) msg.obj;
				handlerBin(bin);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		initView();
		initService();
		initData();
	}

	/** 初始化控件 */
	private void initView() {
		textViews = new ArrayList<TextView>();
		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
		textViews.add((TextView) findViewById(R.id.textView_3));
		textViews.add((TextView) findViewById(R.id.textView_4));
		textViews.add((TextView) findViewById(R.id.textView_5));
		textViews.add((TextView) findViewById(R.id.textView_6));
		textViews.add((TextView) findViewById(R.id.textView_7));
		textViews.add((TextView) findViewById(R.id.textView_8));
		textViews.add((TextView) findViewById(R.id.textView_9));
		textViews.add((TextView) findViewById(R.id.textView_10));
		textViews.add((TextView) findViewById(R.id.textView_11));
		textViews.add((TextView) findViewById(R.id.textView_12));
		textViews.add((TextView) findViewById(R.id.textView_13));
		textViews.add((TextView) findViewById(R.id.textView_14));
		textViews.add((TextView) findViewById(R.id.textView_15));
		textViews.add((TextView) findViewById(R.id.textView_16));
		textViews.add((TextView) findViewById(R.id.textView_17));
		textViews.add((TextView) findViewById(R.id.textView_18));
		textViews.add((TextView) findViewById(R.id.textView_19));
		textViews.add((TextView) findViewById(R.id.textView_20));
		textViews.add((TextView) findViewById(R.id.textView_21));
		scan_button = (Button) findViewById(R.id.scan_button);
	}

	/** 显示订单详情数据 */
	private void handlerBin(OrderDetailBin bin) {
		// driverName and orderNo are kept for evaluationDriver and stay null until this runs;
		// bin.getDriver() must not return null here.
		driverName = bin.getDriver().getDriverName();
		orderNo = bin.getOrderNo();
		textViews.get(0).setText(driverName);
		// Index 1 is always cleared, and indexes 6 and 20 both show the same price text.
		textViews.get(1).setText("");
		textViews.get(2).setText(OrderHelp.getOrderStatic(bin.getOrderStatic()));
		textViews.get(3).setText(orderNo);
		textViews.get(4).setText(bin.getOrderTime());
		textViews.get(5).setText(bin.getEndCity());
		textViews.get(6).setText(bin.getOrderPrice() + "元");
		textViews.get(7).setText(bin.getGoodsVoluem() + "方");
		textViews.get(8).setText(bin.getGoodsWeight() + "吨");
		textViews.get(9).setText(bin.getGoodsType());
		textViews.get(10).setText(bin.getStartAllAddress());
		textViews.get(11).setText(bin.getLoadTime());
		textViews.get(12).setText(bin.getSendPerson());
		textViews.get(13).setText(bin.getSendPhone());
		textViews.get(14).setText(bin.getEndAllAddress());
		textViews.get(15).setText(bin.getCheckNum());
		textViews.get(16).setText(bin.getCheckTime());
		textViews.get(17).setText(bin.getCheckPerson());
		textViews.get(18).setText(bin.getReceivePhone());
		textViews.get(19).setText(bin.getOrderDesc());
		textViews.get(20).setText(bin.getOrderPrice() + "元");
		// The scan button is visible only when OrderHelp treats the status as complete; otherwise
		// it is GONE.
		if (OrderHelp.isComplete(bin.getOrderStatic())) {
			scan_button.setVisibility(View.VISIBLE);
		} else {
			scan_button.setVisibility(View.GONE);
		}
	}

	/** 初始化服务 */
	private void initService() {
		service = new OrderDetailService(this, mHandler);
	}

	/** 初始化页面 */
	private void initData() {
		// The id comes from the launching Intent's "id" extra; when IsNull.isNull reports it
		// empty, only a toast is shown and nothing is fetched.
		id = getIntent().getStringExtra("id");
		if (LoginService.isLogin) {
			if (IsNull.isNull(id)) {
				Toast.makeText(OrderDetailActivity.this, "未获取到ID",
						Toast.LENGTH_LONG).show();
			} else {
				service.getData(id);
			}
		} else {
			// When the user is not logged in, login is started and the fetch is retried in
			// onActivityResult under LoginService.ToLogin.
			LoginService.toLogin(this);
		}
	}

	/** 登录返回到再刷新数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code ToLogin is handled as a return from login. It repeats initData's checks and
		// does nothing if still not logged in.
		case LoginService.ToLogin:
			MyLog.log("111133");
			if (LoginService.isLogin) {
				if (IsNull.isNull(id)) {
					Toast.makeText(OrderDetailActivity.this, "未获取到ID",
							Toast.LENGTH_LONG).show();
				} else {
					service.getData(id);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// When MyTabActivity.isOn is false, the main tab screen is started as this one is
		// destroyed.
		if (!MyTabActivity.isOn) {
			Intent in = new Intent(this, MyTabActivity.class);
			startActivity(in);
		}
		super.onDestroy();
	}

	@Override
	public void back(View view) {
		finish();
	}

	/** 评价司机 */
	public void evaluationDriver(View view) {
		// Passes on the order id, driver name and order number; the last two are null if the
		// detail data has not arrived yet.
		Intent in = new Intent(this, EvaluationDriverActivity.class);
		in.putExtra("id", id);
		in.putExtra("driverName", driverName);
		in.putExtra("orderNo", orderNo);
		startActivity(in);
	}

}
