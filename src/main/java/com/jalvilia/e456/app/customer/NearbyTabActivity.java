/*
 * Hosts a two-tab screen whose bottom indicators are inflated from one item layout and styled from
 * TabBin records, each tab launching its own activity. onCreate builds the TabBin list, turns each
 * bin into a TabSpec, and then installs a change listener. That listener restyles every indicator
 * and updates the header title and search buttons. A TabBin's list index must match its tab index,
 * because updateTabBackground looks bins up by position. Other components switch tabs by
 * broadcasting ChangeTab with a TabId extra, which the receiver forwards to the main-thread
 * handler.
 */
package com.jalvilia.e456.app.customer;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.help.MyLog;

import java.util.ArrayList;
import java.util.List;

public class NearbyTabActivity extends TabActivity {

	/**
	 * Intent extra key holding the zero-based tab index to switch to; a missing extra is read as
	 * 0.
	 */
	public static final String TabId = "TabId";

	/**
	 * Broadcast action the receiver registers for; sending an Intent with this action and a TabId
	 * extra selects a tab.
	 */
	public static final String ChangeTab = "ChangeTab";

	/**
	 * Message code used by TabReceiver to ask mHandler to change the current tab.
	 */
	private static final int ToTab = 10;

	private TabReceiver tr;

	private TextView title_textView;

	private ImageButton find_imageButton;

	private Button batch_button;

	/**
	 * Header text shown by initView; it must be assigned before initView runs, or the header is
	 * set to null.
	 */
	private String title;

	/**
	 * Header titles indexed by tab position; updateTabBackground reads titles.get(i) for the
	 * current tab, so this list needs at least as many entries as there are tabs.
	 */
	private List<String> titles;

	/**
	 * Display settings for one tab: text colors, icons and backgrounds for the selected and
	 * unselected states, the tab tag, the label, and the activity class shown as the tab's
	 * content.
	 */
	class TabBin {

		private int text_color_off;

		private int text_color_on;

		private String name;

		private int image_on;

		private int image_off;

		private int bg_on;

		private int bg_off;

		/**
		 * Initial selected state, used only when the indicator is first built in getTabspec; later
		 * restyling uses the TabHost's current tab instead.
		 */
		private boolean isCheck;

		/**
		 * Used as the TabSpec tag, so each TabBin needs a distinct value.
		 */
		private String type;

		private Class<Activity> activity;

		/**
		 * The parameter order puts the selected text color first, while the fields are declared
		 * with the unselected color first.
		 */
		public TabBin(int text_color_on, int text_color_off, boolean isCheck,
				String type, String name, int image_on, int image_off,
				int bg_on, int bg_off, Class activity) {
			super();
			this.setText_color_off(text_color_off);
			this.setText_color_on(text_color_on);
			this.isCheck = isCheck;
			this.type = type;
			this.name = name;
			this.image_on = image_on;
			this.image_off = image_off;
			this.bg_on = bg_on;
			this.bg_off = bg_off;
			this.activity = activity;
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

	private TabHost tabHost;

	private LayoutInflater mLayoutInflater;

	private int item_view;

	private List<TabBin> bins;

	/**
	 * Runs on the main thread; tab switches requested by the broadcast receiver arrive here as
	 * ToTab messages with the index in arg1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ToTab:
				int tabId = msg.arg1;
				tabHost.setCurrentTab(tabId);
				break;

			default:
				break;
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearby_tab);
		DemoApplication.addActivity(this);

		/** 初始化标题 */
		initTitle();

		// 设置标题
		title = "主页";
		// 最下面Tab的Item布局
		item_view = R.layout.nearby_tab_item;

		// 设置控件
		initView();

		// 添加广播接受者
		addReceiver();

		tabHost = getTabHost();
		// 设置要添加的Tab
		bins = new ArrayList<TabBin>();

		// 设置TabBin

		TabBin bin1 = new TabBin(0xff666465, 0xffadadad, true, "0", "地图",
				R.drawable.home_1, R.drawable.home_1, R.drawable.nearby_on,
				R.drawable.nearby_off, LocationOverlayDemo.class);

		TabBin bin2 = new TabBin(0xff666465, 0xffadadad, false, "1", "车辆列表",
				R.drawable.home_2, R.drawable.home_2, R.drawable.nearby_on,
				R.drawable.nearby_off, NearbyListActivity.class);

		// Order matters: the first bin added becomes tab 0, and both updateTabBackground and
		// showButton depend on these positions (tab 1, the NearbyListActivity tab, is the one that
		// shows the search and batch buttons).
		bins.add(bin1);
		bins.add(bin2);

		// TabBin的集合便利
		for (TabBin b : bins) {
			TabSpec ts = getTabspec(b);
			tabHost.addTab(ts);
		}

		// 设置第一个Tab作为起始Tab
		tabHost.setCurrentTab(0);

		// 设置监听事件
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			// The listener is installed after setCurrentTab(0), so that initial selection does not
			// fire it; the first look of each indicator comes from its bin's isCheck flag instead.
			@Override
			public void onTabChanged(String tabId) {
				// 改变显示图片
				updateTabBackground(tabHost);
			}
		});
	}

	/** 初始化标题 */
	private void initTitle() {
		// Entries are ordered by tab position; with two tabs, only the first two are ever read.
		titles = new ArrayList<String>();
		titles.add("主页");
		titles.add("附近");
		titles.add("消息");
		titles.add("个人中心");
	}

	/** 按钮】搜索 */
	public void find(View view) {
		MyLog.log("find");
	}

	/** 添加广播接受者 */
	private void addReceiver() {
		IntentFilter inf = new IntentFilter(ChangeTab);
		tr = new TabReceiver();
		// The receiver stays registered until onDestroy unregisters it, so tab-change broadcasts
		// are handled even while this activity is in the background.
		registerReceiver(tr, inf);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(tr);
	}

	/** 设置控件 */
	private void initView() {
		title_textView = (TextView) findViewById(R.id.title_textView);
		find_imageButton = (ImageButton) findViewById(R.id.find_imageButton);
		batch_button = (Button) findViewById(R.id.batch_button);
		title_textView.setText(title);
	}

	/** 更新TAB背景 */
	private void updateTabBackground(TabHost tabHost) {
		// Restyles every indicator, not just the old and new ones, so each tab's look matches the
		// current tab; for the current tab it also sets the header title and the search buttons.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View tabView = tabHost.getTabWidget().getChildAt(i);
			TextView tite = (TextView) tabView
					.findViewById(R.id.title_tab_textView);
			ImageView imageView = (ImageView) tabView
					.findViewById(R.id.title_tab_imageview);
			LinearLayout item_linearLayout = (LinearLayout) tabView
					.findViewById(R.id.item_linearLayout);
			// Relies on bins being in the same order as the tabs added in onCreate.
			TabBin bin = bins.get(i);

			boolean isCurrent = tabHost.getCurrentTab() == i;
			showCheck(tite, imageView, item_linearLayout, isCurrent, bin);
			if (isCurrent) {
				title_textView.setText(titles.get(i));
				showButton(i);
			}
		}
	}

	/** 改变显示事件 */
	private void showButton(int i) {
		// Only tab 1 shows the search and batch buttons; every other tab hides them with GONE so
		// they take no space.
		if (i == 1) {
			find_imageButton.setVisibility(View.VISIBLE);
			batch_button.setVisibility(View.VISIBLE);
		} else {
			find_imageButton.setVisibility(View.GONE);
			batch_button.setVisibility(View.GONE);
		}
	}

	/** 根据TabBin生成TabSpec */
	private TabSpec getTabspec(TabBin b) {
		// The bin's type becomes the tab tag, and its activity class becomes the tab content,
		// started through an explicit Intent.
		TabSpec ts1 = tabHost.newTabSpec(b.getType());
		Class c = b.getActivity();
		ts1.setContent(new Intent().setClass(NearbyTabActivity.this, c));
		// The inflater is created on the first call and reused for later tabs.
		if (mLayoutInflater == null)
			mLayoutInflater = LayoutInflater.from(this);

		// Inflated with no parent, so each tab gets its own indicator view.
		View convertView = mLayoutInflater.inflate(item_view, null);

		TextView tite = (TextView) convertView
				.findViewById(R.id.title_tab_textView);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.title_tab_imageview);

		LinearLayout item_linearLayout = (LinearLayout) convertView
				.findViewById(R.id.item_linearLayout);

		tite.setText(b.getName());
		showCheck(tite, imageView, item_linearLayout, b.isCheck, b);
		ts1.setIndicator(convertView);
		return ts1;
	}

	/** 将选中状态改变 */
	private void showCheck(TextView tite, ImageView imageView,
			LinearLayout item_linearLayout, boolean isCheck, TabBin b) {
		// Picks the on or off icon, background and text color from the bin; the label text itself
		// is not changed here.
		if (isCheck) {
			imageView.setImageResource(b.getImage_on());
			item_linearLayout.setBackgroundResource(b.getBg_on());
			tite.setTextColor(b.getText_color_on());
		} else {
			imageView.setImageResource(b.getImage_off());
			item_linearLayout.setBackgroundResource(b.getBg_off());
			tite.setTextColor(b.getText_color_off());

		}
	}

	/** 改变Tab广播接受者 */
	private class TabReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to tab 0 when the broadcast carries no TabId; the switch is handed to
			// mHandler rather than done here.
			int tabId = intent.getIntExtra(TabId, 0);
			Message message = mHandler.obtainMessage();
			message.what = ToTab;
			message.arg1 = tabId;
			mHandler.sendMessage(message);
		}

	}

}
