package com.jalvilia.e456.app.customer;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.sql.SetupData;

import java.util.ArrayList;
import java.util.List;

public class MyTabActivity extends TabActivity {
	
	private TabHost tabHost;
	private List<TabBin> bins;
	private int item_view;
	private LayoutInflater mLayoutInflater;
	private TabReceiver tr;
	
	private TextView title_textView;
	private TextView number_textView;
	private ImageButton find_imageButton;
	private Button batch_button;
	
	
	private List<String> titles;
	private String title;
	
	private static final int ToTab=10;
	public static final String TabId="TabId";
	public static final String ChangeTab="ChangeTab";
	public static final String KEY_TITLE="title";
	public static final String KEY_MESSAGE="message";
	public static final String KEY_EXTRAS="extras";
	
	public static  boolean isOn=false;
	private MessageReceiver mMessageReceiver;
	private SetupData sd;
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ToTab:
				int tabId=msg.arg1;
				
				tabHost.setCurrentTab(tabId);
				break;
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_tab);
		isOn=true;
		sd=SetupData.getSetupData(this);
		initTitle();
		title=titles.get(0);
		item_view=R.layout.tab_item;
		initView();
		addReceiver();
		tabHost=getTabHost();
		bins=new ArrayList<TabBin>();
		TabBin bin1=new TabBin(-1, -1, true, "0", "主页",R.drawable.home_1,R.drawable.home_1,R.drawable.tab_off,R.drawable.item_tab, HomeActivity.class);
		TabBin bin2=new TabBin(-1, -1, false, "0", "附近",R.drawable.home_2,R.drawable.home_2,R.drawable.tab_off,R.drawable.item_tab,NearbyListActivity.class);
		TabBin bin3=new TabBin(-1, -1, false, "0", "消息",R.drawable.home_3, R.drawable.home_3,R.drawable.tab_off,R.drawable.item_tab, MessageActivity.class);
		TabBin bin4=new TabBin(-1, -1, false, "0", "个人中心",R.drawable.home_4, R.drawable.home_4, R.drawable.tab_off,R.drawable.item_tab,PersonalActivity.class);
		bins.add(bin1);
		bins.add(bin2 );
		bins.add(bin3);
		bins.add(bin4);
		
		for (int i = 0; i < bins.size(); i++) {
			TabBin b=bins.get(i);
			TabHost.TabSpec ts=getTabspec(b,i);
			tabHost.addTab(ts);
		}
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				updateTabBackground(tabHost);
			}
		});
		
		// the second tab opens the map instead of switching tabs
		View tabView=tabHost.getTabWidget().getChildAt(1);
		tabView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMap();
			}
		});
		registerMessageReceiver();
		
		showNumber();
		
	}

	private void showNumber() {
		int count=sd.readInt("MessagNumber");
		showNumber(count);
		
		
	}

	private void showNumber(int count) {
		if(count>0){
			number_textView.setText(count+"");
			number_textView.setVisibility(View.VISIBLE);
		}else{
			number_textView.setVisibility(View.GONE);
		}
		
	}
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		registerAppReceiver(mMessageReceiver, filter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			MyLog.log("mMessageReceiver");
			 if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				 MyLog.log("mMessageReceiver");
				number_textView.setVisibility(View.VISIBLE);
				int count=SetupData.getSetupData(context).readInt("MessagNumber");
				number_textView.setText(count+"");
			}
		}
	}
	
	
	
	public void newInquiry(View view){
		sendBroadcast(1);
	}
	private void sendBroadcast(int i){
		Intent in=new Intent("Receiver");
		in.putExtra("id", i);
		sendBroadcast(in);
	}
	private void initTitle() {
		titles=new ArrayList<String>();
		titles.add("主页");
		titles.add("附近");
		titles.add("消息");
		titles.add("个人中心");
		
		
	}

	public void find(View view){
		sendBroadcast(0);
	}

	private void addReceiver() {
		IntentFilter inf=new IntentFilter(ChangeTab);
		tr=new TabReceiver();
		registerAppReceiver(tr, inf);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isOn=false;
		unregisterReceiver(tr);
		unregisterReceiver(mMessageReceiver);
		LoginService.isLogin=false;
		
	}

	private class TabReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int tabId=intent.getIntExtra(TabId, 0);
			Message message=mHandler.obtainMessage();
			message.what=ToTab;
			message.arg1=tabId;
			mHandler.sendMessage(message);
		}
		
	}

	private void initView() {
		title_textView=(TextView) findViewById(R.id.title_textView);
		find_imageButton=(ImageButton) findViewById(R.id.find_imageButton);
		batch_button=(Button) findViewById(R.id.batch_button);
		
		title_textView.setText(title);
	}
	
	
	private void updateTabBackground(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			// 一，找到每个选项卡
			View tabView = tabHost.getTabWidget().getChildAt(i);
			TextView tite=(TextView) tabView.findViewById(R.id.title_tab_textView);
			ImageView imageView=(ImageView) tabView.findViewById(R.id.title_tab_imageview);
			FrameLayout item_linearLayout=(FrameLayout) tabView.findViewById(R.id.item_linearLayout);
			
			TabBin bin=bins.get(i);
			// 二，判断当前选项卡是否被选中
			boolean isCheck;
			if (tabHost.getCurrentTab() == i) {
				isCheck=true;
			} else {
				isCheck=false;
			}
			showCheck(tite, imageView,item_linearLayout, isCheck,bin);
			if(isCheck){
				title_textView.setText(titles.get(i));
				showButton(i);
				if(i==2){
					sd.saveInt("MessagNumber", 0);
					showNumber(0);
				}
			}
			
		}
	}

	private void toMap() {
		Intent in=new Intent(this,LocationOverlayDemo.class);
		startActivity(in);
		
	}

	private void showButton(int index) {
		if(index==1){
			find_imageButton.setVisibility(View.VISIBLE);
			batch_button.setVisibility(View.VISIBLE);
		}else{
			find_imageButton.setVisibility(View.GONE);
			batch_button.setVisibility(View.GONE);
		}
		
	}
	private TabHost.TabSpec getTabspec(TabBin bin,int index) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(bin.getType());
		Class activityClass=bin.getActivity();
		tabSpec.setContent(new Intent().setClass(this, activityClass));
		if(mLayoutInflater==null){
			mLayoutInflater = LayoutInflater.from(this);
		}
		View convertView=mLayoutInflater.inflate(item_view, null);
		TextView tite=(TextView) convertView.findViewById(R.id.title_tab_textView);
		ImageView imageView=(ImageView) convertView.findViewById(R.id.title_tab_imageview);
		FrameLayout item_linearLayout=(FrameLayout) convertView.findViewById(R.id.item_linearLayout);
		tite.setText(bin.getName());
		
		TextView number_textView=(TextView) convertView.findViewById(R.id.number_textView);
		number_textView.setVisibility(View.GONE);
		showCheck(tite, imageView,item_linearLayout, bin.isCheck,bin);
		
		tabSpec.setIndicator(convertView);
		// the message tab carries the unread counter
		if(index==2){
			this.number_textView=number_textView;
		}
		return tabSpec;
	}

	private void showCheck(TextView tite, ImageView imageView ,FrameLayout item_linearLayout, boolean isCheck,
			TabBin bin) {
		if(isCheck){
			imageView.setImageResource(bin.getImage_on());
			item_linearLayout.setBackgroundResource(bin.getBg_on());
			tite.setTextColor(bin.getText_color_on());
		}else{
			imageView.setImageResource(bin.getImage_off());
			item_linearLayout.setBackgroundResource(bin.getBg_off());
			tite.setTextColor(bin.getText_color_off());
		}
	}
	class TabBin{
		private String type;
		private String name;
		private boolean isCheck;
		private int text_color_on;
		private int text_color_off;
		private int image_on;
		private int image_off;
		private Class<Activity> activity;
		private int bg_on;
		private int bg_off;
		public TabBin(int text_color_on,int text_color_off,boolean isCheck,String type,String name,int image_on,int image_off,int bg_on,int bg_off,Class activity){
			this.setText_color_off(text_color_off);
			this.setText_color_on(text_color_on);
			this.isCheck=isCheck;
			this.type=type;
			this.name=name;
			this.image_on=image_on;
			this.image_off=image_off;
			this.bg_on=bg_on;
			this.bg_off=bg_off;
			this.activity=activity;
		}
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getImage_on() {
			return image_on;
		}

		public void setImage_on(int image_on) {
			this.image_on = image_on;
		}

		public int getImage_off() {
			return image_off;
		}

		public void setImage_off(int image_off) {
			this.image_off = image_off;
		}

		public int getBg_on() {
			return bg_on;
		}

		public void setBg_on(int bg_on) {
			this.bg_on = bg_on;
		}

		public int getBg_off() {
			return bg_off;
		}

		public void setBg_off(int bg_off) {
			this.bg_off = bg_off;
		}

		public Class getActivity() {
			return activity;
		}

		public void setActivity(Class activity) {
			this.activity = activity;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

		public int getText_color_off() {
			return text_color_off;
		}

		public void setText_color_off(int text_color_off) {
			this.text_color_off = text_color_off;
		}

		public int getText_color_on() {
			return text_color_on;
		}

		public void setText_color_on(int text_color_on) {
			this.text_color_on = text_color_on;
		}
		
	}
	
}
