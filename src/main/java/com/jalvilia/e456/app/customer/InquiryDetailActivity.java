/*
 * Shows one inquiry's details and lets the user start a new order from it. initData reads the id
 * extra and asks InquiryDetailService for the detail when logged in; otherwise it sends the user
 * to log in and retries in onActivityResult. The service answers through mHandler with GetData and
 * an InquiryDetailBin, which handlerData stores and spreads over fifteen text views. Opening from
 * a message also lowers the saved message count and sends a broadcast, and on destroy
 * MyTabActivity is started when MyTabActivity.isOn is false.
 */
package com.jalvilia.e456.app.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.bin.CarInfo;
import com.jalvilia.e456.app.customer.bin.Driver;
import com.jalvilia.e456.app.customer.bin.InquiryDetailBin;
import com.jalvilia.e456.app.customer.help.CarHelp;
import com.jalvilia.e456.app.customer.service.InquiryDetailService;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.sql.SetupData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InquiryDetailActivity extends MyActivity
{
	//询价单详情页面
	private List<TextView> textViews;
	private InquiryDetailService service;
	private String id;
	private Handler mHandler;
	public static final int GetData=11;
	private InquiryDetailBin bin;
	private Gson gson;
 	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_detail);
		// Views come first so textViews exist before the service can reply, and initService must
		// run before initData, which uses service.
		initView();
		initService();
		initData();
	}
	public void newOrder(View view)
	{
		Intent in=new Intent(this,OrderNewActivity.class);
		// Before the detail arrives, bin is null and the order screen opens without the "bin"
		// extra; otherwise the whole bin goes as Gson JSON.
		if(bin!=null)
		{
			in.putExtra("bin", gson.toJson(bin));
		}
		startActivity(in);
	}
	
	@Override
	protected void onDestroy()
	{
		// When MyTabActivity.isOn is false, the tab screen is started before this activity
		// finishes its own teardown.
		if(!MyTabActivity.isOn)
		{
		Intent hangIntent=new Intent(this, MyTabActivity.class);
		startActivity(hangIntent);
		}
		super.onDestroy();
	}
	private void initView()
	{
		// Index i holds textView_(i+1), and handlerData relies on this order.
		textViews=new ArrayList<TextView>();
		textViews.add((TextView)findViewById(R.id.textView_1));
		textViews.add((TextView)findViewById(R.id.textView_2));
		textViews.add((TextView)findViewById(R.id.textView_3));
		textViews.add((TextView)findViewById(R.id.textView_4));
		textViews.add((TextView)findViewById(R.id.textView_5));
		textViews.add((TextView)findViewById(R.id.textView_6));
		textViews.add((TextView)findViewById(R.id.textView_7));
		textViews.add((TextView)findViewById(R.id.textView_8));
		textViews.add((TextView)findViewById(R.id.textView_9));
		textViews.add((TextView)findViewById(R.id.textView_10));
		textViews.add((TextView)findViewById(R.id.textView_11));
		textViews.add((TextView)findViewById(R.id.textView_12));
		textViews.add((TextView)findViewById(R.id.textView_13));
		textViews.add((TextView)findViewById(R.id.textView_14));
		textViews.add((TextView)findViewById(R.id.textView_15));
	}
	private void initService()
	{
		mHandler=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case GetData:
					InquiryDetailBin bin=(InquiryDetailBin)msg.obj;
					handlerData(bin);
					break;
				default:
					break;
				}
			}
		};
		service=new InquiryDetailService(this, mHandler);
		gson=new Gson();
	}
	private void handlerData(InquiryDetailBin bin)
	{
		this.bin=bin;
		// bin must carry a driver with car info, since both are dereferenced without checks.
		Driver driver=bin.getDriver();
		CarInfo carInfo=driver.getCarInfo();
		// The driver name fills both index 0 and index 8, and index 7 gets fixed text.
		textViews.get(0).setText(driver.getDriverName());
		textViews.get(1).setText(bin.getAskPriceTime());
		textViews.get(2).setText(bin.getInquiryNo());
		// The reply price goes through CarHelp.getPrice before display.
		textViews.get(3).setText(CarHelp.getPrice(bin.getReplyPrice()));
		textViews.get(4).setText(bin.getEndPoint());
		textViews.get(5).setText(bin.getStartPoint());
		textViews.get(6).setText(bin.getGuestDescription());
		textViews.get(7).setText("缺");
		textViews.get(8).setText(driver.getDriverName());
		textViews.get(9).setText(driver.getTel());
		textViews.get(10).setText(carInfo.getCarNo());
		textViews.get(11).setText(carInfo.getCarLength());
		textViews.get(12).setText(carInfo.getCarDescription());
		textViews.get(13).setText(bin.getDriverDescription());
		textViews.get(14).setText(bin.getDeliveryTime());
	}
	private void initData()
	{
		id=getIntent().getStringExtra("id");
		//判断是否登录
		if(LoginService.isLogin)
		{
			service.getData(id);
		}
		else
		{
			// Without a login, no detail is fetched here. onActivityResult re-fetches it for
			// request code ToLogin with RESULT_OK.
			LoginService.toLogin(this);
		}
		//判断是否通过点击信息进入
		boolean isMessage=getIntent().getBooleanExtra("isMessage", false);
		if(isMessage)
		{
			//得到消息条数
			SetupData sd=SetupData.getSetupData(this);
			int number=sd.readInt("MessagNumber");
			// The count is lowered without a floor, so a stored 0 becomes -1.
			number--;
			//保存消息条数
			sd.saveInt("MessagNumber", number);
			processCustomMessage(this);
		}
	}
	private void processCustomMessage(Context context)
	{
		// The broadcast carries only its action, with no extras.
		Intent msgIntent=new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		context.sendBroadcast(msgIntent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and a login result other than RESULT_OK, leave the fields empty.
		switch (requestCode)
		{
			case LoginService.ToLogin:
				if(resultCode==RESULT_OK)
				{
					service.getData(id);
				}
			break;
		}
	}
}
