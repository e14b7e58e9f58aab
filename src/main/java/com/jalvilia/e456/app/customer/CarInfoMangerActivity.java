/*
 * Lists car sources in a paged, filtered pull-to-refresh list. Pulling down (and the first launch)
 * calls Refresh, which resets page to 1, and pulling up calls More, which requests the current
 * page. Both post the filter fields and page on the shared executor and send the response to
 * MyHandler with what set to Refresh (0) or More (1). The handler parses object.pageList into
 * CarListManagerBin rows, replaces or extends CarList, and advances page only when rows come back.
 * Filters return from CarInfoSerachActivity through onActivityResult, which starts a fresh
 * Refresh.
 */
package com.jalvilia.e456.app.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.adapter.CarInfoAdapter;
import com.jalvilia.e456.app.customer.bin.CarListManagerBin;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.http.HttpUtil;
import com.jalvilia.e456.app.customer.service.DialogService;
import com.jalvilia.e456.app.customer.service.HttpService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoMangerActivity extends MyActivity {
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private CarInfoAdapter mAdapter;
	private MyHandler mHandler;
	private Map<String, String> rawParams;
	/**
	 * Passed to each CarInfoAdapter that is created, and changed only inside MyHandler on the main
	 * thread.
	 */
	private List<CarListManagerBin> CarList;
	private String url = "carSources/carSources_aList.action";
	/**
	 * page is the next page to request; Refresh and More also serve as the message codes that
	 * match handler cases 0 and 1.
	 */
	private int page = 1, Refresh = 0, More = 1;
	/**
	 * These are sent as empty strings until a search result replaces them.
	 */
	private String saddress = "", eaddress = "", stime = "", etime = "",
			type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carinfomanger);
		initview();
		initListener();
		initdata();
	}

	private void initview() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.Carinfo_Listview);
		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		mHandler = new MyHandler();
		CarList = new ArrayList<CarListManagerBin>();
	}

	private void initListener() {
		// BOTH enables both gestures, while getLoadingLayoutProxy(false, true) sets the labels
		// only on the bottom, pull-up layout.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						More();
					}
				});
	}

	private void initdata() {
		// Only case 0 closes this dialog, so the first load must go through Refresh.
		DialogService.showWaitDialog(this);
		Refresh();
	}

	private void Refresh() {
		// Reset on the calling thread before the worker reads page, so the request always asks for
		// page 1.
		page = 1;
		DemoApplication.getInstance().mExecutorService
				.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// A fresh map is built for each request from the current filter
							// fields.
							rawParams = HttpService.getMap();
							rawParams.put("page", page + "");
							rawParams.put("carSources.startAddress", saddress);
							rawParams.put("carSources.endAddress", eaddress);
							rawParams.put("carSources.createTime", stime);
							rawParams.put("carSources.modifyTime", etime);
							rawParams
									.put("carSources.indiactionType", type + "");
							String result = HttpUtil.postRequest(url,
									rawParams);
							mHandler.sendMessage(Message.obtain(mHandler,
									Refresh, result));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(Refresh);
						}
					}
				});
	}

	/**
	 * Leaves page untouched and requests its current value, which the handler has already moved
	 * past the last loaded page. For example, a refresh that loads page 1 sets page to 2, More
	 * asks for 2 and on rows moves to 3, and an empty reply leaves 2 so the next pull asks again.
	 */
	private void More() {
		DemoApplication.getInstance().mExecutorService
				.execute(new Runnable() {

					@Override
					public void run() {
						try {
							rawParams = HttpService.getMap();
							rawParams.put("page", page + "");
							rawParams.put("carSources.startAddress", saddress);
							rawParams.put("carSources.endAddress", eaddress);
							rawParams.put("carSources.createTime", stime);
							rawParams.put("carSources.modifyTime", etime);
							rawParams
									.put("carSources.indiactionType", type + "");
							String result = HttpUtil.postRequest(url,
									rawParams);
							mHandler.sendMessage(Message.obtain(mHandler,
									More, result));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(More);
						}
					}
				});
	}

	private String getList(String result) {
		// "object" is read as a string and parsed again to reach "pageList", which the caller
		// turns into a JSONArray.
		String object = JsonHelp.getString(JsonHelp.newJson(result), "object");
		return JsonHelp.getString(JsonHelp.newJson(object), "pageList");
	}

	/**
	 * The catch sits inside the loop, so a row missing any of the 18 keys is skipped and the rest
	 * are kept; the result can be shorter than the array.
	 */
	private List<CarListManagerBin> getBean(JSONArray array) {
		List<CarListManagerBin> list = new ArrayList<CarListManagerBin>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				String carBrand = jsonObject.getString("carBrand");
				String carLength = jsonObject.getString("carLength");
				String carType = jsonObject.getString("carType");
				String carWidth = jsonObject.getString("carWidth");
				String createTime = jsonObject.getString("createTime");
				String customerName = jsonObject.getString("customerName");
				String dname = jsonObject.getString("dname");
				String endAddress = jsonObject.getString("endAddress");
				String expirydate = jsonObject.getString("expirydate");
				String id = jsonObject.getString("id");
				String indiactionType = jsonObject.getString("indiactionType");
				String linkMan = jsonObject.getString("linkMan");
				String linkTel = jsonObject.getString("linkTel");
				String loadWeight = jsonObject.getString("loadWeight");
				String locationCity = jsonObject.getString("locationCity");
				String locationTime = jsonObject.getString("locationTime");
				String startAddress = jsonObject.getString("startAddress");
				String tel = jsonObject.getString("tel");
				list.add(new CarListManagerBin(carBrand, carLength, carType,
						carWidth, createTime, customerName, dname, endAddress,
						expirydate, id, indiactionType, linkMan, linkTel,
						loadWeight, locationCity, locationTime, startAddress, tel));
			} catch (JSONException e) {
			}
		}
		return list;
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:// 刷新
				DialogService.closeWaitDialog();
				if (result != null) {
					try {
						JSONObject jo = JsonHelp.newJson(result);
						int code = JsonHelp.getInt(jo, "code");
						if (code == 0) {
							String list = getList(result);
							JSONArray array = new JSONArray(list);
							// Cleared before the length check, so an empty first page also empties
							// the shown list.
							CarList.clear();
							if (array.length() > 0) {
								page++;
								CarList.addAll(getBean(array));
								// Each refresh with rows binds a new adapter over the same
								// CarList.
								mAdapter = new CarInfoAdapter(
										CarInfoMangerActivity.this, CarList);
								actualListView.setAdapter(mAdapter);
							} else {
								// With no rows, the existing adapter (if any) is told to redraw
								// the now-empty list.
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}
						} else if (code == -1) {
							String errorMsg = JsonHelp.getString(jo,
									"errorMsg");
							Toast.makeText(CarInfoMangerActivity.this,
									errorMsg, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(
							CarInfoMangerActivity.this,
							getResources().getString(
									R.string.noWifi), Toast.LENGTH_SHORT).show();
				}
				// Every answer, an error or none too, ends the pull.
				mPullRefreshListView.onRefreshComplete();
				break;
			case 1:// 加载
				if (result != null) {
					try {
						JSONObject jo = JsonHelp.newJson(result);
						int code = JsonHelp.getInt(jo, "code");
						if (code == 0) {
							String list = getList(result);
							JSONArray array = new JSONArray(list);
							// An empty page leaves both page and CarList unchanged.
							if (array.length() > 0) {
								page++;
								CarList.addAll(getBean(array));
								// mAdapter is created by the first refresh that returned rows, or here
								// when no refresh has returned any.
								if (mAdapter == null) {
									mAdapter = new CarInfoAdapter(
											CarInfoMangerActivity.this, CarList);
									actualListView.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
							}
						} else if (code == -1) {
							String errorMsg = JsonHelp.getString(jo,
									"errorMsg");
							Toast.makeText(CarInfoMangerActivity.this,
									errorMsg, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(CarInfoMangerActivity.this, "请检查网格状态",
							Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.onRefreshComplete();
				break;
			// This case only gives feedback: it neither changes the list nor ends the pull.
			case 3:
				if (result == null) {
					Toast.makeText(
							CarInfoMangerActivity.this,
							getResources().getString(
									R.string.noWifi), Toast.LENGTH_SHORT).show();
					return;
				} else {
					JSONObject jo = JsonHelp.newJson(result);
					int code = JsonHelp.getInt(jo, "code");
					if (code == -1) {
						String errorMsg = JsonHelp.getString(jo, "errorMsg");
						Toast.makeText(CarInfoMangerActivity.this, errorMsg, Toast.LENGTH_LONG)
								.show();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	public void Fanhui(View v) {
		// The static flag on CarInfoSerachActivity is set on both exit paths, this one and
		// onBackPressed.
		CarInfoSerachActivity.ONE = true;
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CarInfoSerachActivity.ONE = true;
		finish();
	}

	public void Serach(View v) {
		Intent intent = new Intent(this, CarInfoSerachActivity.class);
		// Request code 1 is the one onActivityResult handles.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				page = 1;
				// A missing extra yields null, which replaces the empty-string default in the next
				// request.
				stime = data.getStringExtra("stime");
				etime = data.getStringExtra("etime");
				saddress = data.getStringExtra("saddress");
				eaddress = data.getStringExtra("eaddress");
				type = data.getStringExtra("type");
				Refresh();
			}
			break;

		default:
			break;
		}
	}

}
