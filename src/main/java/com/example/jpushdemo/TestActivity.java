/*
 * Shows a push notification's alert text on a message-detail screen. onCreate sets the layout,
 * collects two text views, then reads the launching intent's extras into them. initView must run
 * before initData, because initData indexes the list that initView builds.
 */
package com.example.jpushdemo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalvilia.e456.app.customer.MyActivity;
import com.jalvilia.e456.app.customer.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends MyActivity {
	private List<TextView> textViews;
	private String title;
	private String message;
	private String extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		initView();
		initData();
	}

	/**
	 * Order of adds matters: index 0 gets a fixed label, index 1 the alert content.
	 */
	private void initView() {
		textViews = new ArrayList<TextView>();
		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			// Null when the intent carries no alert extra.
			String content=bundle.getString(JPushInterface.EXTRA_ALERT);
			textViews.get(0).setText("\u7eef\u8364\u7cba\u5a11\u581f\u4f05");
			textViews.get(1).setText(content);
		}
	}

}
