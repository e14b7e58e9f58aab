/*
 * Shows a pop-up picker over a blurred screen and returns the chosen string. onCreate creates the
 * WindowService, finds the views, then fills the list view from the static list, or from four demo
 * entries if the list is null. The adapter posts a message whose arg1 is a row index. The handler
 * returns that row's text under Data and its index under Id with RESULT_OK, then finishes.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvilia.e456.app.customer.adapter.SelectDataAdapter;
import com.jalvilia.e456.app.customer.service.WindowService;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择弹窗
 * 
 */
public class SelectDataActivity extends BlurActivity
{
	/**
	 * Extra keys for the result intent; callers read the choice back with these.
	 */
	public static final String Data = "data";
	public static final String Id = "id";
	private LinearLayout linearLayout;
	private ListView listView;
	/**
	 * Static, so it keeps its contents across launches until someone replaces it.
	 */
	public static List<String> list;
	private SelectDataAdapter adapter;
	private WindowService windowServicer;

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			// arg1 is the tapped row index and must be in range for list.get.
			int i = msg.arg1;
			Intent in = new Intent();
			in.putExtra(Data, list.get(i));
			in.putExtra(Id, i);
			setResult(RESULT_OK, in);
			finish();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_data);
		// The order matters: initListView uses listView, which initView sets.
		initService();
		initView();
		initListView();
	}

	private void initListView()
	{
		// Only when no list was supplied, four demo rows are built, "演示数据1" to "演示数据4". Since the
		// field is static, they stay for later launches too.
		if (list == null)
		{
			list = new ArrayList<>();
			for (int i = 0; i < 4; i++)
			{
				list.add("演示数据" + (i + 1));
			}
		}
		adapter = new SelectDataAdapter(list, this, mHandler);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initWindow()
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(windowServicer.getWidth(), windowServicer.getHeight() - 60);
		linearLayout.setLayoutParams(lp);
	}

	private void initService()
	{
		windowServicer = new WindowService(this);
	}

	private void initView()
	{
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		listView = (ListView) findViewById(R.id.listView);
	}
}
