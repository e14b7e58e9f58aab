/*
 * Lists goods entries fetched page by page from goods/goods_aList.action in a pull-to-refresh
 * list, and lets the user view, edit, add or delete them. Pulling down calls Refresh, which resets
 * page to 1, and pulling up calls More. Both post the same filter parameters on the shared
 * executor and hand the raw reply to MyHandler on the UI thread with what 0 or 1. The handler
 * parses the reply, replaces or extends HuoList, advances page and binds the adapter. A long press
 * stores the entry's id in ID and opens a two-choice dialog, whose Re_Dialog listener either opens
 * the edit screen or posts a delete that replies with what 3.
 */
package com.jalvilia.e456.app.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.adapter.HuoInfoAdapter;
import com.jalvilia.e456.app.customer.bin.HuoListBin;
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

/**
 * 货源管理
 */
public class HuoInfoManagerActivity extends MyActivity {

	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private HuoInfoAdapter mAdapter;
	private String url = "goods/goods_aList.action";
	private Map<String, String> rawParams;
	private MyHandler mHandler;
	private List<HuoListBin> HuoList;

	/**
	 * Filter values sent with every list request. They start empty and nothing in this class
	 * changes them, so each request sends empty filters.
	 */
	private String saddress = "", eaddress = "", stime = "", etime = "";
	private String type = "";
	/**
	 * The next page number to request. Refresh sets it to 1 and each non-empty reply adds one, so
	 * once a first page has arrived, More asks for page 2.
	 */
	private int page = 1;
	/**
	 * Refresh and More double as message codes. MyHandler switches on the literals 0 and 1, so
	 * these values must stay equal to them.
	 */
	private int Refresh = 0;
	private int More = 1;
	private ListView aListView;
	private AlertDialog dialog;
	/**
	 * One listener instance serves every dialog; its index is the row preselected when the dialog
	 * opens, starting at 0.
	 */
	private Re_Dialog rd_dialog = new Re_Dialog(0);
	/**
	 * Id of the entry last clicked or long-pressed. The dialog actions read it later, so it must
	 * be set before DialogShow runs.
	 */
	private String ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoinfomanager);
		initview();
		initListener();
		initdata();
	}

	private void initview() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.huoinfo_Listview);
		actualListView = mPullRefreshListView.getRefreshableView();
		this.registerForContextMenu(actualListView);

		mHandler = new MyHandler();

		HuoList = new ArrayList<HuoListBin>();
	}

	private void initListener() {
		// BOTH enables pulling down and pulling up; the labels below go only to the end (pull-up)
		// loading layout, since the proxy is asked for end only.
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
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int postion, long arg3) {
				// The adapter index is position minus one: the code treats list position 0 as not
				// being a data row, so the first entry sits at position 1.
				HuoListBin bin = (HuoListBin) mAdapter.getItem(postion - 1);
				ID = bin.getId();
				Intent intent = new Intent(HuoInfoManagerActivity.this,
						HuoInfoReleaseActivity.class);
				intent.putExtra("ID", ID);
				// status selects the mode HuoInfoReleaseActivity opens in: "See" here, "update"
				// from the dialog and "add" from Release.
				intent.putExtra("status", "See");
				startActivity(intent);
			}
		});
		actualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {

				HuoListBin bin = (HuoListBin) mAdapter.getItem(postion - 1);
				ID = bin.getId();
				DialogShow(postion);
				return false;
			}

		});

	}

	private String[] ss = { "货源修改", "删除货源" };

	private void DialogShow(int postion) {
		// Each call builds a new dialog and keeps it in the dialog field; rd_dialog handles the
		// chosen row and also dismisses it.
		dialog = new AlertDialog.Builder(this).setTitle("货源操作：")
				.setSingleChoiceItems(ss, rd_dialog.getIndex(), rd_dialog)
				.create();
		aListView = dialog.getListView();
		dialog.show();
	}

	private void initdata() {
		// The wait dialog is closed only by MyHandler's what-0 branch, which answers this first
		// Refresh.
		DialogService.showWaitDialog(this);
		Refresh();
	}

	/**
	 * Runs on the executor and replies through mHandler with what = Refresh (0). An exception is
	 * printed and answered as no response.
	 */
	private void Refresh() {
		// Reset before the background request so the reply to a pull-down always covers page 1.
		page = 1;
		DemoApplication.mExecutorService.execute(new Runnable() {
			public void run() {
				try {
					// The filter and page values are added to the map HttpService.getMap returns,
					// which is kept in the shared rawParams field.
					rawParams = HttpService.getMap();
					rawParams.put("page", page + "");
					rawParams.put("indicationSources.startAddress", saddress);
					rawParams.put("indicationSources.endAddress", eaddress);
					rawParams.put("indicationSources.createTime", stime);
					rawParams.put("indicationSources.expirationDate", etime);
					rawParams.put("indicationSources.indicationType", type
							+ "");
					String result = HttpUtil.postRequest(url, rawParams);
					mHandler.sendMessage(Message.obtain(mHandler, Refresh,
							result));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(Refresh);
				}
			}
		});

	}

	/**
	 * Requests the current page without changing it. page advances only when MyHandler receives a
	 * non-empty reply, so a failed or empty pull-up asks for the same page next time.
	 */
	private void More() {
		DemoApplication.mExecutorService.execute(new Runnable() {
			public void run() {
				try {
					rawParams = HttpService.getMap();
					rawParams.put("page", page + "");
					rawParams.put("indicationSources.startAddress", saddress);
					rawParams.put("indicationSources.endAddress", eaddress);
					rawParams.put("indicationSources.createTime", stime);
					rawParams.put("indicationSources.expirationDate", etime);
					rawParams.put("indicationSources.indicationType", type
							+ "");
					String result = HttpUtil.postRequest(url, rawParams);
					mHandler.sendMessage(Message.obtain(mHandler, More, result));
				} catch (Exception e) {
					// Any exception is printed and answered with an empty what-1 message, which
					// the handler treats as no response.
					e.printStackTrace();
					mHandler.sendEmptyMessage(More);
				}
			}
		});

	}

	/**
	 * The list sits two levels deep: the top-level "object" member is read as text and parsed
	 * again, and its "pageList" member is returned as text for the caller to parse as a JSONArray.
	 */
	private String getList(String result) {
		JSONObject jo = JsonHelp.newJson(result);
		String object = JsonHelp.getString(jo, "object");
		JSONObject json = JsonHelp.newJson(object);
		return JsonHelp.getString(json, "pageList");
	}

	/**
	 * Builds one HuoListBin per array element from fourteen string fields, read in constructor
	 * order.
	 */
	private List<HuoListBin> getBean(JSONArray array) {
		List<HuoListBin> list = new ArrayList<HuoListBin>();
		// For three elements where the second lacks "freight", the second getString throws and the
		// result holds two beans.
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				String createTime = jsonObject.getString("createTime");
				String customerName = jsonObject.getString("customerName");
				String endAddress = jsonObject.getString("endAddress");
				String expirationDate = jsonObject.getString("expirationDate");
				String freight = jsonObject.getString("freight");
				String goodsName = jsonObject.getString("goodsName");
				String goodsSize = jsonObject.getString("goodsSize");
				String id = jsonObject.getString("id");
				String indicationType = jsonObject.getString("indicationType");
				String paymentMethod = jsonObject.getString("paymentMethod");
				String releaseTime = jsonObject.getString("releaseTime");
				String requestCarLength = jsonObject
						.getString("requestCarLength");
				String requestCarModel = jsonObject
						.getString("requestCarModel");
				String startAddress = jsonObject.getString("startAddress");

				list.add(new HuoListBin(createTime, customerName, endAddress,
						expirationDate, freight, goodsName, goodsSize, id,
						indicationType, paymentMethod, releaseTime,
						requestCarLength, requestCarModel, startAddress));
			} catch (JSONException e) {
				// skip entries with missing fields
			}
		}
		return list;
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jo;
			// A null obj means the request failed, since the exception paths send empty messages.
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				DialogService.closeWaitDialog();
				if (result != null) {
					try {
						jo = JsonHelp.newJson(result);
						int code = JsonHelp.getInt(jo, "code");
						// Code 0 carries data and -1 carries an errorMsg to show; any other code
						// is ignored apart from ending the pull.
						if (code == 0) {
							String list = getList(result);
							JSONArray array = new JSONArray(list);
							// The list is cleared before the size check, so an empty first page
							// empties the screen and the existing adapter is only notified.
							HuoList.clear();
							if (array.length() > 0) {
								// After a non-empty first page, page becomes 2, ready for More.
								page++;
								HuoList.addAll(getBean(array));
								// A new adapter is built over the same HuoList on each non-empty
								// refresh.
								mAdapter = new HuoInfoAdapter(
										HuoInfoManagerActivity.this, HuoList);
								actualListView.setAdapter(mAdapter);
							} else {
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}
						} else if (code == -1) {
							String errorMsg = JsonHelp
									.getString(jo, "errorMsg");
							Toast.makeText(HuoInfoManagerActivity.this,
									errorMsg, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						// A pageList that is not a JSON array fails before HuoList is cleared, so
						// the old rows stay.
						e.printStackTrace();
					}

				} else {
					Toast.makeText(HuoInfoManagerActivity.this,
							getResources().getString(R.string.datahuoqu_error),
							Toast.LENGTH_SHORT).show();
				}
				// Every answer, an error or none too, ends the pull.
				mPullRefreshListView.onRefreshComplete();
				break;
			case 1:
				if (result != null) {
					try {
						jo = JsonHelp.newJson(result);
						int code = JsonHelp.getInt(jo, "code");
						if (code == 0) {
							String list = getList(result);
							JSONArray array = new JSONArray(list);
							// Appends in place. An adapter is created here only when no refresh
							// has bound one yet.
							if (array.length() > 0) {
								page++;
								HuoList.addAll(getBean(array));
								if (mAdapter == null) {
									mAdapter = new HuoInfoAdapter(
											HuoInfoManagerActivity.this, HuoList);
									actualListView.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
							}
						} else if (code == -1) {
							String errorMsg = JsonHelp
									.getString(jo, "errorMsg");
							Toast.makeText(HuoInfoManagerActivity.this,
									errorMsg, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(HuoInfoManagerActivity.this,
							"请检查网格状态", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.onRefreshComplete();
				break;
			// Delete reply: only a toast is shown, and the rows on screen stay until the next
			// pull-down.
			case 3:
				if (result != null) {
					jo = JsonHelp.newJson(result);
					int code = JsonHelp.getInt(jo, "code");
					if (code == 0) {
						Toast.makeText(HuoInfoManagerActivity.this,
								getResources().getString(R.string.suceess),
								Toast.LENGTH_SHORT).show();
					} else if (code == -1) {
						String errorMsg = JsonHelp.getString(jo, "errorMsg");
						Toast.makeText(HuoInfoManagerActivity.this, errorMsg,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(HuoInfoManagerActivity.this,
							getResources().getString(R.string.datahuoqu_error),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Both the dialog's row listener and the holder of the row preselected when the dialog opens.
	 */
	private class Re_Dialog implements DialogInterface.OnClickListener {
		private int index;

		public Re_Dialog(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public void onClick(DialogInterface dialog, int index) {
			switch (index) {
			case 0:
				Intent intent2 = new Intent(HuoInfoManagerActivity.this,
						HuoInfoReleaseActivity.class);
				intent2.putExtra("ID", ID);
				intent2.putExtra("status", "update");
				startActivity(intent2);
				break;
			case 1:

				// Posts the stored entry id and replies with what 3. An exception is only printed,
				// so no toast follows.
				DemoApplication.mExecutorService.execute(new Runnable() {
					public void run() {
						try {
							rawParams = HttpService.getMap();
							rawParams.put("indicationSources.id", ID);
							String result = HttpUtil.postRequest(
									"goods/goods_aDelete.action", rawParams);
							mHandler.sendMessage(Message.obtain(mHandler, 3,
									result));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				break;
			default:
				break;
			}
			// Dismisses after either choice, since a single-choice list does not close on a tap.
			dialog.dismiss();
		}

	}

	/**
	 * Uses the View-parameter signature that layout onClick handlers need, and closes the screen.
	 */
	public void Fanhui(View v) {
		finish();
	}

	public void Release(View v) {
		Intent intent = new Intent(this, HuoInfoReleaseActivity.class);
		// No ID extra is passed, unlike the "See" and "update" paths.
		intent.putExtra("status", "add");
		startActivity(intent);
	}
}
