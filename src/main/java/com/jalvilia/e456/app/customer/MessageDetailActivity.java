/*
 * Shows a notification's title and message, passed as Intent extras, in two text views. When the
 * screen is destroyed while MyTabActivity.isOn is false, it starts MyTabActivity so the user lands
 * on the main tabs.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.help.IsNull;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends MyActivity {
	
	private List<TextView> textViews;
	private String title;
	private String message;
	private String extras;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		initView();
		initData();
	}

	private void initView() {
		textViews=new ArrayList<TextView>();
		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
	}

	private void initData() {
		Intent in=getIntent();
		title=in.getStringExtra("title");
		message=in.getStringExtra("message");
		extras=in.getStringExtra("extras");
		textViews.get(0).setText(title);
		textViews.get(1).setText(message);
		IsNull.isNull(extras);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The flag is read at destroy time, so the tabs are opened only when they are not already
		// running.
		if(!MyTabActivity.isOn) {
			startActivity(new Intent(this,MyTabActivity.class));
		}
	}
}
