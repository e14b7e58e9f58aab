/*
 * Shows inquiries in a pull-down list filled by InquiryService, which reports back through
 * mHandler. onCreate builds the service and the pull-down views, wires the refresh listener and
 * asks for the first data. Each GetData message carries one InquiryListBin that either creates the
 * adapter or is added to it. A pull-down drops the adapter and calls service.refresh, RefreshOk
 * ends the pull animation, and Move calls service.getMove.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvilia.e456.app.customer.adapter.InquiryListAdapter;
import com.jalvilia.e456.app.customer.bin.InquiryListBin;
import com.jalvilia.e456.app.customer.service.InquiryService;
import com.jalvilia.e456.app.customer.view.pulldown.PullDownView;
import com.jalvilia.e456.app.customer.view.pulldown.PulldownService;
import com.jalvilia.e456.app.customer.view.pulldown.ScrollOverListView;

public class InquiryActivity extends MyActivity {

	private PullDownView pullDownView;
	private PulldownService pulldownService;
	private ScrollOverListView listView_so;
	private LinearLayout list_linearLayout;
	private InquiryService service;
	private InquiryListAdapter adapter;
	/**
	 * Message codes for mHandler, which both the service and the adapter receive.
	 */
	public final static int GetData = 11;
	public final static int Move = 12;
	public final static int RefreshOk = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry);
		initService();
		initView();
		initListener();
		service.getData();
	}

	private void initListener() {
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// Clearing adapter makes handlerData build a new one from the next bin instead of
				// adding to the old rows.
				adapter = null;
				listView_so.invalidateViews();
				service.refresh();
			}

			@Override
			public void onLoadMore() {
			}
		});

	}

	private void initView() {
		list_linearLayout = (LinearLayout) findViewById(R.id.list_linearLayout);
		pullDownView = pulldownService.getPullDownView(this);
		listView_so = pulldownService.getListView(pullDownView, this);
		list_linearLayout.addView(pullDownView);
	}

	private void initService() {
		// mHandler is a field initializer, so it already exists when passed here, even though it
		// is declared further down.
		service = new InquiryService(this, mHandler);
		pulldownService = new PulldownService();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				InquiryListBin b = (InquiryListBin) msg.obj;
				handlerData(b);
				break;
			case Move:
				service.getMove();
				break;
			case RefreshOk:
				pullDownView.notifyDidRefresh(true);
				break;
			}
		}
	};

	private void handlerData(InquiryListBin b) {
		// The first bin creates and binds the adapter; each later bin is appended and the list
		// redrawn.
		if (adapter == null) {
			adapter = new InquiryListAdapter(b, InquiryActivity.this, mHandler);
			listView_so.setAdapter(adapter);
		} else {
			adapter.add(b);
			adapter.notifyDataSetChanged();
			listView_so.invalidate();
		}
	}

	@Override
	public void back(View view) {
		finish();
	}
}
