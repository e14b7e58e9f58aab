/*
 * Collects a freight inquiry (loading and unloading addresses, a date, tonnage, dimensions and a
 * free note) and passes it to InquiryNewService. On creation it reads the target id and names from
 * the Intent, pre-fills the date and asks AddressService for default addresses; both services
 * report back through mHandler. Addresses are picked or created in other screens started with
 * request codes, and onActivityResult reads the chosen address from AddressActivity.bin. A random
 * number from 0 to 9999 is drawn once per instance and sent with every inquiry.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.TimeHelp;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.AddressService;
import com.jalvilia.e456.app.customer.service.InquiryNewService;
import com.jalvilia.e456.app.customer.service.LoginService;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价
 */
public class InquiryNewActivity extends MyActivity{
   
	/**
	 * Handler message codes: InquiryOk shows a success toast and closes the screen, and GetDate is
	 * also the request code for the date picker.
	 */
	public static final int InquiryOk = 16;
	public static final int GetDate = 15;

	/**
	 * Request codes for onActivityResult: 11 and 12 pick an existing address, and 13 and 14 create
	 * a new one. The switch there relies on all of them being distinct.
	 */
	private static final int SelectEndAddress = 12;
	private final int SelectStartAddress = 11;
	private static final int NewEndAddress = 14;
	private static final int NewStartAddress = 13;

	/**
	 * The index order set in initView is relied on everywhere. Text views: 0 is loading address, 1
	 * is unloading address, 2 is date. Edit texts: 0 tonnage, 1 length, 2 width, 3 height, 4
	 * other.
	 */
	private List<TextView> textViews;
	private List<EditText> editTexts;
	private InquiryNewService service;
	private String names;
	private String id;
	private AddressBin startAddress;
	private AddressBin endAddress;
	private AddressService addressService;
	private TextView name_textView;
	/**
	 * Drawn once in onCreate, so repeated taps of the inquiry button send the same value.
	 */
	private int random;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_new);
		// Math.random() is in [0,1), so 0.12345 gives 1234.5, which is truncated to 1234. The
		// range is 0 to 9999.
		random=(int) (Math.random() * 10000);
		MyLog.log("0random:"+random);
		// initView must run first because initData writes into the views. The services come last
		// so that handler results find the views and fields ready.
		initView();
		initData();
		initService();
	}

	private void initData() {
		id=getIntent().getStringExtra("id");
		names=getIntent().getStringExtra("names");
		// Appends names to the label text defined in the layout instead of replacing it.
		name_textView.setText(name_textView.getText().toString()+names);
		// The current time is the default date. A date picked later through GetDate overwrites it.
		textViews.get(2).setText(TimeHelp.getTime());
	}

	private void initService() {
		service=new InquiryNewService(this, mHandler);
		addressService=new AddressService(this,mHandler);
		// The defaults are not returned here. They arrive later as an
		// AddressService.DefaultAddress message on mHandler.
		addressService.getDefaultAddress();
	}

	/**
	 * Both services were built with this handler, so their results are handled here on the thread
	 * that created the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AddressService.DefaultAddress:
				@SuppressWarnings("unchecked")
				List<AddressBin> bins = (List<AddressBin>) msg.obj;
				showDefaultAddress(bins);
				break;

			case InquiryOk:
				Toast.makeText(InquiryNewActivity.this, "询价成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		};
	};
	
	/**
	 * Type "D" fills the loading address and "C" fills the unloading one. Other types are ignored,
	 * and if several entries share a type the last one wins. A null list leaves both unset, so
	 * inquiry() will ask the user to choose.
	 */
	private void showDefaultAddress(List<AddressBin> bins) {
		if(bins!=null) {
			for (AddressBin ab : bins) {
				String type=ab.getType();
				if(type.equals("D")) {
					startAddress=ab;
					textViews.get(0).setText(startAddress.getAllAddress());
				}else if(type.equals("C")) {
					endAddress=ab;
					textViews.get(1).setText(endAddress.getAllAddress());
				}
			}
		}
	}

	private void initView() {
		textViews=new ArrayList<TextView>();
		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
		textViews.add((TextView) findViewById(R.id.textView_3));
		editTexts=new ArrayList<EditText>();
		editTexts.add((EditText) findViewById(R.id.editText_1));
		editTexts.add((EditText) findViewById(R.id.editText_2));
		editTexts.add((EditText) findViewById(R.id.editText_3));
		editTexts.add((EditText) findViewById(R.id.editText_4));
		editTexts.add((EditText) findViewById(R.id.editText_5));
		name_textView=(TextView) findViewById(R.id.name_textView);
	}
	
	/**
	 * Checks run in this order: loading address, unloading address, date, tonnage, height. Only
	 * the first failure is shown. Length, width and the note may be empty.
	 */
	public void inquiry(View view) {
		if(startAddress==null) {
			Toast.makeText(this, "请选择装货地址", Toast.LENGTH_LONG).show();
		}else if(endAddress==null) {
			Toast.makeText(this, "请选择卸货地址", Toast.LENGTH_LONG).show();
		}else {
			String startId=startAddress.getId();
			String endId=endAddress.getId();
			String date=textViews.get(2).getText().toString();
			String tonnage=editTexts.get(0).getText().toString();
			String longth=editTexts.get(1).getText().toString();
			String wide=editTexts.get(2).getText().toString();
			String high=editTexts.get(3).getText().toString();
			String other=editTexts.get(4).getText().toString();
			if(IsNull.isNull(date)) {
				Toast.makeText(this, "请选择日期", Toast.LENGTH_LONG).show();
			}else if(IsNull.isNull(tonnage)) {
				Toast.makeText(this, "请输入重量", Toast.LENGTH_LONG).show();
			}else if(IsNull.isNull(high)) {
				Toast.makeText(this, "请输入体积", Toast.LENGTH_LONG).show();
			}else {
				MyLog.log("1random"+random);
				// On success the service posts InquiryOk, which closes this screen.
				service.inquiry(id,startId,endId,date,tonnage,longth,wide,high,other,random);
			}
		}
	}
	
	public void getDate(View view) {
		// The picker returns its value in the "date" extra, which is read under case GetDate.
		startActivityForResult(new Intent(this, GetDateActivity.class), GetDate);
	}
	
	public void back(View view) {
		finish();
	}
	
	public void sendAddress(View view) {
		sendAddress();
	}
	
	private void sendAddress() {
		// Opens the address list in loading mode through LoginService.toActivity, which receives
		// the request code used in onActivityResult.
		Intent in=AddressActivity.getStartAddress(this);
		LoginService.toActivity(this, in, SelectStartAddress);
	}
	
	public void getAddress(View view) {
		getAddress();
	}
	
	private void getAddress() {
		Intent in=AddressActivity.getEndAddress(this);
		LoginService.toActivity(this, in, SelectEndAddress);
	}

	public void newStartAddress(View view) {
		Intent in=AddressNewActivity.getStartAddress(this);
		LoginService.toActivity(this, in, NewStartAddress);
	}
	
	public void newEndAddress(View view) {
		Intent in=AddressNewActivity.getEndAddress(this);
		LoginService.toActivity(this, in, NewEndAddress);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SelectStartAddress:
			if(resultCode==RESULT_OK) {
				// The chosen address comes from the static AddressActivity.bin via newBin(), not
				// from the result Intent.
				startAddress=AddressActivity.bin.newBin();
				textViews.get(0).setText(startAddress.getAllAddress());
			}
			break;
			
		case SelectEndAddress:
			if(resultCode==RESULT_OK) {
				endAddress=AddressActivity.bin.newBin();
				textViews.get(1).setText(endAddress.getAllAddress());
			}
			break;
			
		// After a new address is saved, the picker is reopened so the user can select it. That
		// selection then returns as SelectStartAddress.
		case NewStartAddress:
			if(resultCode==RESULT_OK) {
				sendAddress();
			}
			break;
			
		case NewEndAddress:
			if(resultCode==RESULT_OK) {
				getAddress();
			}
			break;
			
		case GetDate:
			if(resultCode==RESULT_OK) {
				// The extra is read only on RESULT_OK, so a cancelled picker keeps the current
				// date.
				String date=data.getStringExtra("date");
				textViews.get(2).setText(date);
			}
			break;
		}
	}
}
