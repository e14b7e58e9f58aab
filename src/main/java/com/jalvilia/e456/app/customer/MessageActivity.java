/*
 * Shows a message list in one of two modes chosen by a radio group, where the right button sets
 * isSys. If no user is logged in, it starts the login screen and loads once that returns logged
 * in. Otherwise it reads the stored notices for the current login id through NoticeSQLService and
 * requests data through MessageService. Data arrives as GetData on mHandler: the first batch
 * creates the adapter together with the stored notices, and later batches are appended. The
 * handler also lets code holding it tick a radio button through IsRight and IsLeft.
 */
package com.jalvilia.e456.app.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvilia.e456.app.customer.adapter.MessageAdapter;
import com.jalvilia.e456.app.customer.bin.MessageBin;
import com.jalvilia.e456.app.customer.bin.MessageListBin;
import com.jalvilia.e456.app.customer.bin.NoticeBin;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.service.MessageService;
import com.jalvilia.e456.app.customer.sql.NoticeSQLService;

import java.util.ArrayList;
import java.util.List;

/**消息
 */
@SuppressLint("HandlerLeak")
public class MessageActivity extends MyActivity {
	
	/**
	 * Codes for mHandler. Ticking a radio button through IsRight or IsLeft also fires the change
	 * listener, which updates isSys.
	 */
	public static final int IsRight = 11;
	public static final int IsLeft = 12;
	public static final int GetData=13;

	private RadioGroup radioGroup;
	private boolean isSys=false;
	private ListView listView;
	private MessageAdapter adapter;
	private MessageService service;
	private RadioButton left_radio;
	private RadioButton right_radio;
	private NoticeSQLService sqlService;
	private LoginService loginService;
	/**
	 * Notices from local storage converted to messages. They stay null until a user is logged in
	 * and reach the adapter only when it is first created.
	 */
	private List<MessageBin> bins;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initView();
		initService();
		initData();
		// initData runs before loading so that bins is ready when the first GetData builds the
		// adapter.
		loadOrLogin();
		initListener();
	}
	

	private void initData() {
		if(LoginService.isLogin) {
			List<NoticeBin> notices = sqlService.selectByLoginId(loginService.getLoginId());
			bins=getMessages(notices);
		}
		
	}

	/**
	 * Yields one MessageBin per notice, in the same order. The notices list must not be null
	 * because its size is logged first.
	 */
	private List<MessageBin> getMessages(List<NoticeBin> notices) {
		List<MessageBin> bins=new ArrayList<MessageBin>();
		MyLog.log("notices:"+notices.size());
		for (NoticeBin b : notices) {
			MyLog.log("b:"+b.toString());
			bins.add(b.getMessageBin());
		}
		return bins;
	}

	private void initListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.left_radio:
					isSys=false;
					break;
					
				case R.id.right_radio:
					isSys=true;
					break;
				}
				// Before the first data arrives there is no adapter, so only isSys changes. The
				// adapter is later created with the current mode.
				if(adapter!=null) {
					adapter.setIsSys(isSys);
					adapter.notifyDataSetChanged();
					listView.invalidate();
				}
			}
		});
	}


	private void initService() {
		service=new MessageService(this, mHandler);
		sqlService=new NoticeSQLService(this);
		loginService=new LoginService(this, mHandler);
	}

	private void loadOrLogin() {
		if(!LoginService.isLogin) {
			LoginService.toLogin(this);
		}else {
			// isSys starts false, so the first load asks for the left mode.
			service.getData(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LoginService.ToLogin:
			// Decides by the login flag, not by resultCode. It loads for the current mode and
			// re-reads the stored notices.
			if(LoginService.isLogin) {
				service.getData(isSys);
				initData();
			}
			break;
		}
	}

	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IsRight:
				right_radio.setChecked(true);
				break;
				
			case IsLeft:
				left_radio.setChecked(true);
				break;
				
			case GetData:
				MessageListBin mlb=(MessageListBin) msg.obj;
				handlerData(mlb);
				break;
			}
		};
	};
	
	/**
	 * The first batch builds the adapter. Later batches are added to it and the list is redrawn.
	 */
	private void handlerData(MessageListBin mlb) {
		if(adapter==null) {
			adapter=new MessageAdapter(mlb,this,mHandler,isSys,bins);
			listView.setAdapter(adapter);
		}else {
			adapter.addBin(mlb);
			adapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}

	private void initView() {
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		listView=(ListView) findViewById(R.id.listView);
		left_radio=(RadioButton) findViewById(R.id.left_radio);
		right_radio=(RadioButton) findViewById(R.id.right_radio);
	}
	
}
