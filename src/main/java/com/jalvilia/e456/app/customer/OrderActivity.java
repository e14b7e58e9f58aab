/*
 * Lists orders in a pull-to-refresh list backed by OrderService, which reports back through
 * mHandler. onCreate must create the services before initView, since initView asks PulldownService
 * to build the pull-down view and its list. It must also build the views before requesting data.
 * Each GetData result either creates the adapter or is appended to it.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvilia.e456.app.customer.adapter.OrderListAdapter;
import com.jalvilia.e456.app.customer.bin.OrderListBin;
import com.jalvilia.e456.app.customer.service.OrderService;
import com.jalvilia.e456.app.customer.view.pulldown.PullDownView;
import com.jalvilia.e456.app.customer.view.pulldown.PulldownService;
import com.jalvilia.e456.app.customer.view.pulldown.ScrollOverListView;

public class OrderActivity extends MyActivity {

	public static final int GetData = 11;

	public static final int Move = 12;

	public static final int RefreshOk = 13;

	private OrderService service;

	private LinearLayout listView_linearLayout;

	private PullDownView pullDownView;

	private ScrollOverListView listView_so;

	private OrderListAdapter adapter;

	private PulldownService pulldownService;

	/**
	 * Move asks the service to fetch more data; RefreshOk ends the pull-down refresh indicator.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				OrderListBin olb = (OrderListBin) msg.obj;
				initBin(olb);
				break;
			case Move:
				service.moveData();
				break;
			case RefreshOk:
				pullDownView.notifyDidRefresh(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initService();
		initView();
		service.getData();
		initListener();
	}

	/** 初始化监听事件 */
	private void initListener() {
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// Clearing the adapter makes the next GetData result build a new adapter, which
				// replaces the list instead of appending to it.
				adapter = null;
				listView_so.invalidateViews();
				service.refresh();
			}

			@Override
			public void onLoadMore() {

			}

		});
	}

	/** 控件 */
	private void initView() {
		listView_linearLayout = (LinearLayout) findViewById(R.id.listView_linearLayout);
		pullDownView = pulldownService.getPullDownView(this);
		listView_so = pulldownService.getListView(pullDownView, this);
		listView_linearLayout.addView(pullDownView);
	}

	/** 初始化服务 */
	private void initService() {
		service = new OrderService(this, mHandler);
		pulldownService = new PulldownService();
	}

	/** 刷新数据 */
	private void initBin(OrderListBin olb) {
		// The first batch, or the first batch after a refresh, creates the adapter; later batches
		// are added to it.
		if (adapter == null) {
			adapter = new OrderListAdapter(olb, this, mHandler);
			listView_so.setAdapter(adapter);
		} else {
			adapter.addBin(olb);
			adapter.notifyDataSetChanged();
			listView_so.invalidate();
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

}
