/*
 * Lets the user pick one entry from the static string list and returns it to the caller. The
 * adapter gets mHandler and sends it a message whose arg1 is a row index. The handler puts that
 * row's text and its index into the result as "data" and "id", sets RESULT_OK and finishes.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.jalvilia.e456.app.customer.adapter.SelectAddressDataAdapter;

import java.util.List;

/***
 * 选择收货地址数据
 * 
 */
public class SelectAddressData extends MyActivity
{
	/**
	 * Static and not filled here, so the caller must assign it before starting this screen; the
	 * adapter and the handler both read it.
	 */
	public static List<String> list;
	private ListView listView;
	private SelectAddressDataAdapter adapter;

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			// arg1 must be a valid index into list, or list.get throws.
			int i = msg.arg1;
			Intent in = new Intent();
			in.putExtra("data", list.get(i));
			in.putExtra("id", i);
			setResult(RESULT_OK, in);
			finish();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectaddressdata);
		initListView();
	}

	private void initListView()
	{
		listView = (ListView) findViewById(R.id.select_addressdata_listView);
		adapter = new SelectAddressDataAdapter(list, this, mHandler);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
