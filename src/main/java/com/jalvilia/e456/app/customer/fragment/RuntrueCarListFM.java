/*
 * Shows nearby cars as a list with pull-to-refresh, built from the map fragment's query state or
 * the activity's search filter. A pull down clears the rows and asks RuntureCarService for a fresh
 * first page, and a pull up asks for the next page. Results come back through mHandler as GetData
 * messages, which handlerData turns into a new adapter or appends to the current one. The
 * batch-inquiry button gathers the ticked cars' drivers and opens InquiryNewActivity.
 */
package com.jalvilia.e456.app.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.InquiryNewActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.RuntureCarActivity;
import com.jalvilia.e456.app.customer.adapter.RunturnCarListAdapter;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.CarListBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class RuntrueCarListFM extends Fragment {
	private View view;
	/**
	 * Message code whose obj must be a CarListBin, since handleMessage casts it with no check.
	 */
	public static final int GetData = 12;
	private PullToRefreshListView mPullRefreshListView;
	private RunturnCarListAdapter adapter;
	private ListView actualListView;
	private int Refresh = 0;
	private int More = 1;
	private int page = 1;
	private RuntureCarService runtureCarService;
	private RuntrueCarMapFM fragmentA;
	private FindCarBin findCarBin;
	/**
	 * Runs on the main thread. GetData carries one page of cars; 13 is the "more" row's button,
	 * which asks for the next page as a pull up does; 17 only stops the pull spinner.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				CarListBin clb=(CarListBin) msg.obj;
				handlerData(clb);
				break;
			case 13:
				// Uses the activity's search bin if one is set; otherwise it builds a bin from the
				// map fragment's static viewport fields, which keep their defaults (null corners,
				// zoom 14, centre 0,0) until the map has run a query.
				More(RuntureCarActivity.mFindCarBin==null?new FindCarBin(RuntrueCarMapFM.mltGb, RuntrueCarMapFM.mrbGb, RuntrueCarMapFM.zoom, RuntrueCarMapFM.mx, RuntrueCarMapFM.my):RuntureCarActivity.mFindCarBin);
				break;
			case 17:
				// 刷新结束
				mPullRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	private Button B_batchInquiry;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fm_runturecarlist, null);
		fragmentA=new RuntrueCarMapFM();
		// initview must run before initListener, which uses the views it finds, and initservice
		// must run before any pull, which calls runtureCarService.
		initview();
		initservice();
		initListener();
		return view;
	}

	private void initview() {
		B_batchInquiry=(Button) view.findViewById(R.id.RuntrueCarListFM_batchInquiry);
		mPullRefreshListView= (PullToRefreshListView) view.findViewById(R.id.RuntrueCarListFM_Listview);
		// The inner ListView is what takes the adapter in handlerData.
		actualListView = mPullRefreshListView.getRefreshableView();  
	    registerForContextMenu(actualListView);  
	}

	private void initservice() {
		runtureCarService=new RuntureCarService(getActivity(), mHandler);
	}

	private void initListener() {
		// 设置拉动模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上拉加载的提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		// 设置释放提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
		// 设置加载中提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The rows must be cleared first: once an adapter exists, handlerData appends each
				// page, so a refreshed first page would otherwise land after the old rows.
				clearList();
				if(RuntureCarActivity.mFindCarBin==null){
					Refresh(new FindCarBin(RuntrueCarMapFM.mltGb, RuntrueCarMapFM.mrbGb, RuntrueCarMapFM.zoom, RuntrueCarMapFM.mx, RuntrueCarMapFM.my));
				}else{
					
					Refresh(RuntureCarActivity.mFindCarBin);
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(RuntureCarActivity.mFindCarBin==null){
					More(new FindCarBin(RuntrueCarMapFM.mltGb, RuntrueCarMapFM.mrbGb, RuntrueCarMapFM.zoom, RuntrueCarMapFM.mx, RuntrueCarMapFM.my));
				}else{
					
					More(RuntureCarActivity.mFindCarBin);
				}
				
			}
		});
		
		B_batchInquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				allInquiry();
			}
		});
		
		
	}

	
	/**
	 * 刷新车辆
	 */
	public void Refresh(FindCarBin bin){
		runtureCarService.refresh(bin);
	}
	
	/**
	 * 更多车辆
	 */
	private void More(FindCarBin bin){
		runtureCarService.getDataMore(bin);
	}

	/**
	 * Batch inquiry is hidden only while no car is listed: an empty later page keeps it. The
	 * adapter is built from the first result, and later pages are appended to it.
	 */
	private void handlerData(CarListBin clb) {
		if(clb.getDetailList().size()>0||adapter!=null&&adapter.getCount()>0){
			B_batchInquiry.setVisibility(View.VISIBLE);
		}else{
			B_batchInquiry.setVisibility(View.GONE);
		}
		// The adapter gets this fix only when it is built; later pages are appended without it, so
		// a newer fix does not reach it here.
		GpsBin gb=new GpsBin(RuntrueCarMapFM.mCurrentLantitude, RuntrueCarMapFM.mCurrentLongitude);
		if(adapter==null){
			adapter=new RunturnCarListAdapter(clb, getActivity(), mHandler, gb);
			actualListView.setAdapter(adapter);
		}else{
			adapter.addBin(clb);
			adapter.notifyDataSetChanged();
		}
		runtureCarService.closeD();
	}
	
	/**
	 *  清除车辆
	 */
	public void clearList(){
		// Before the first page arrives there is no adapter, and nothing to clear.
		if(adapter!=null){
			MyLog.log("清除车辆");
			adapter.clearAll();
		}
		
	}
	
	/**
	 * 全部查价
	 */
	private void allInquiry(){
		// With no adapter yet, a tap on the button does nothing.
		if(adapter!=null){
			List<CarDetailBin> list=adapter.getList();
			String id="";
			String names="";
			// Null entries are skipped. Example: ticked cars with driver ids 7 and 9 give id
			// "7,9,", with a trailing comma; names are built the same way.
			for (CarDetailBin b : list) {
				if(b!=null&&b.isIsCheck()){
					id+=b.getDriver().getDriverId()+",";
					names+=b.getDriver().getDriverName()+",";
				}
			}
			// An empty id means no car was ticked, so a toast is shown in place of the inquiry
			// screen.
			if(!IsNull.isNull(id)){
				Intent in=new Intent(getActivity(),InquiryNewActivity.class);
				in.putExtra("id", id);
				in.putExtra("names", names);
				LoginService.toActivity(getActivity(), in);
			}else{
				Toast.makeText(getActivity(), "请选择车辆", Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	
}
