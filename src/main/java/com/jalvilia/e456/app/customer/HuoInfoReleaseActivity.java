/*
 * Shows a form for publishing a goods-source posting, or for editing (status update) or viewing
 * (status See) one whose detail is fetched by ID. Start and destination addresses are picked in
 * four cascading levels: AddressSelectService loads each level's list into list1–list4 or
 * list5–list8 through MyHandler, SelectAddressData shows the names, and onActivityResult fixes the
 * chosen level, clears the lower ones and requests the next list. Network calls run on
 * DemoApplication's executor and return their results as handler messages processed on the
 * activity's thread. Operation validates the form and, after a confirm dialog, posts it to the
 * save action.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.System.SystemValues;
import com.jalvilia.e456.app.customer.bin.AreaBin;
import com.jalvilia.e456.app.customer.bin.CityBin;
import com.jalvilia.e456.app.customer.bin.ProvinceBin;
import com.jalvilia.e456.app.customer.bin.StreetBin;
import com.jalvilia.e456.app.customer.help.DialogOnclickHelp;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.help.RiqiSelect;
import com.jalvilia.e456.app.customer.http.HttpUtil;
import com.jalvilia.e456.app.customer.service.AddressSelectService;
import com.jalvilia.e456.app.customer.service.HttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布货源界面 或者 修改货源界面
 */
public class HuoInfoReleaseActivity extends MyActivity {
	/**
	 * Its text is read back as the loading time; Operation treats the literal text 装货时间 as nothing
	 * chosen.
	 */
	private Button sButton;//起始日期
	/**
	 * Delivery-time button; if its text is still 收货时间 at submit, an empty delivery time is sent.
	 */
	private Button eButton;
	private RadioGroup group;//发布类型选择
	/**
	 * Either 1 or 2, set by the radio group listener or by a loaded detail, and sent as
	 * indicationSources.indicationType.
	 */
	private int type = 1;//发布类型
	private RadioButton rd1,rd2;//发布类型
	private Button b_overdueTime;//过期时间选择
	private EditText e_name;
	/**
	 * These String fields are snapshots that Operation takes from the views. The save request in
	 * dialog reads them later, so it carries what was on screen when Operation last ran.
	 */
	private String name;
	private EditText e_person;//联系人
	private String person;
	private EditText e_phone;//联系电话
	private String phone;
	private EditText e_weight;//重量
	private String weight;
	private EditText e_baozhuang;//包装
	private String bozhuagn;
	private EditText e_carxing;//车型要求
	private String carxing;
	private EditText e_carlong;//车型长度
	private String carlong;
	private EditText e_price;//价格
	private String price;
	private Button b_huotype;//货源类型
	private String huotype;
	private String overduetime;
	private EditText e_sdetailed;//起始详细地址
	private String sdetailed;
	private EditText e_edetailed;//目的详细地址
	private String edetailed;
	/**
	 * Each address TextView shows either the level's name or the pleaseSelect text, and that text
	 * is the marker the pickers and Operation use for an unselected level.
	 */
	private TextView t_sprovince;//起始
	private TextView t_scity;
	private TextView t_scountry;
	private TextView t_sxiaoqu;
	private TextView t_eprovince;//目的
	private TextView t_ecity;
	private TextView t_eountry;
	private TextView t_exiaoqu;
	
	private ListView aListView;
	
	/**
	 * The chosen bean for each level is set only by onActivityResult. In update or See mode,
	 * setaddress fills just the text, so these beans stay null until the user picks again.
	 */
	private ProvinceBin SprovinceBin;
	/**
	 * MyHandler fills list1 to list8 on message codes 1 to 8, the same numbers passed to
	 * addService and used as picker request codes. Null means the list has not loaded yet or was
	 * cleared because a higher level changed.
	 */
	private List<ProvinceBin> list1 = null;//起始
	private CityBin ScityBin;
	private List<CityBin> list2 = null;
	private AreaBin SareaBin;
	private List<AreaBin>list3 = null;
	private StreetBin SstreetBin;
	private List<StreetBin> list4 = null;
	
	private ProvinceBin EprovinceBin;
	private List<ProvinceBin> list5 = null;//目的
	private CityBin EcityBin;
	private List<CityBin> list6 = null;
	private AreaBin EareaBin;
	private List<AreaBin> list7 = null;
	private StreetBin EstreetBin;
	private List<StreetBin> list8 = null;
	
	private AddressSelectService addService;
	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper and may
	 * touch views in handleMessage.
	 */
	private Handler mHandler = new MyHandler();
	private String stime;//装货时间
	private String etime;//收货时间
	/**
	 * Space-joined address levels built by Operation and read by the save request.
	 */
	private StringBuffer sb;//起始地
	private StringBuffer sb2;//目的地
	
	private View Operationlayout;//操作面板
	private Button b_Operation;//操作按钮
	private TextView t_title;
	
	/**
	 * Mode taken from the intent: update, See, or any other value for a new posting; the pickers
	 * and the confirm text compare against it.
	 */
	private String status;
	/**
	 * Posting id from the intent; the detail load uses it, and the save request sends it as
	 * indicationSources.id.
	 */
	private String ID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoinforelease);
		initview();
		initservice();
		initlistener();
		
		// Read after the views and listeners exist, because the branches below set titles and hide
		// the panel.
		status = getIntent().getStringExtra("status");
		ID = getIntent().getStringExtra("ID");
		// Any other status is publish mode: the form keeps its initial texts and no detail is
		// loaded.
		if (status.equals("update")){
			t_title.setText("修改货源");
			b_Operation.setText("修改货源");
			initdata(ID);
		}else if(status.equals("See")){
			t_title.setText("货源详情");
			Operationlayout.setVisibility(View.GONE);
			initdata(ID);
		}
	
	}

	private void initdata(String id){
		try {
			// rawParams is a shared field that every request reassigns; here it holds only the id.
			rawParams = HttpService.getMap();
			rawParams.put("id", id);
			
			DemoApplication.mExecutorService.execute(new Runnable() {
				public void run() {
					// Runs off the main thread; the result, null included, goes to MyHandler as
					// message 9 for parsing on the handler's thread.
					String result = HttpUtil.postRequest(SystemValues.huo_infodetail,
							rawParams);
					mHandler.sendMessage(mHandler.obtainMessage(9, result));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		/**
		 * Binds every view field; this has to run before initlistener and before any handler
		 * message writes into these views.
		 */
		private void initview() {
		t_title = (TextView) findViewById(R.id.huoinforrelease_title);
			t_sprovince = (TextView) findViewById(R.id.huoinforrelease_sprovince);
			t_scity = (TextView) findViewById(R.id.huoinforrelease_scity);
			t_scountry = (TextView) findViewById(R.id.huoinforrelease_scountry);
			t_sxiaoqu = (TextView) findViewById(R.id.huoinforrelease_sxiaoqu);
			
			t_eprovince = (TextView) findViewById(R.id.huoinforrelease_eprovince);
			t_ecity = (TextView) findViewById(R.id.huoinforrelease_ecity);
			t_eountry = (TextView) findViewById(R.id.huoinforrelease_ecountry);
			t_exiaoqu = (TextView) findViewById(R.id.huoinforrelease_exiaoqu);
			
			group = (RadioGroup) findViewById(R.id.huoinforrelease_rgroup);
			rd1 = (RadioButton) findViewById(R.id.huoinforrelease_rbtn1);
			rd2 = (RadioButton) findViewById(R.id.huoinforrelease_rbtn2);
			sButton = (Button) findViewById(R.id.huoinforrelease_stime);
			eButton = (Button) findViewById(R.id.huoinforrelease_etime);
			e_name = (EditText) findViewById(R.id.huoinforelease_huo_name);
			e_person = (EditText) findViewById(R.id.huoinforelease_huo_person);
			e_phone = (EditText) findViewById(R.id.huoinforelease_huo_phone);
			e_weight = (EditText) findViewById(R.id.huoinforelease_huo_weight);
			e_baozhuang = (EditText) findViewById(R.id.huoinforelease_huo_baozhuang);
			e_carxing = (EditText) findViewById(R.id.huoinforelease_huo_carxingyaoqiu);
			e_carlong = (EditText) findViewById(R.id.huoinforelease_huo_carlongyaoqiu);
			e_price = (EditText) findViewById(R.id.huoinforelease_huo_price);
			b_huotype = (Button) findViewById(R.id.huoinforrelease_huo_type);
			b_overdueTime = (Button) findViewById(R.id.huoinforrelease_huo_overdueTime);
			e_sdetailed = (EditText) findViewById(R.id.huoinforelease_huo_startaddress_detailed);
			e_edetailed = (EditText) findViewById(R.id.huoinforelease_huo_endaddress_detailed);
			
			b_Operation = (Button) findViewById(R.id.huoinforrelease_button);
			Operationlayout = findViewById(R.id.huoinforelase_Operationlayout);
	}

	private void initservice() {
		// Results come back through mHandler. Start provinces (code 1) and destination provinces
		// (code 5) are both requested here, so the first level can be ready before the user taps.
		addService = new AddressSelectService(this, mHandler);
		addService.select1(1);
		addService.select1(5);
	}

	private void initlistener() {
		// Keeps type in step with the checked radio: the first button gives 1, any other id gives
		// 2.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.huoinforrelease_rbtn1) {
					type = 1;
				}else {
					type = 2;
				}
			}
		});
		sButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the button to RiqiSelect along with a title; the button's text is what
				// Operation later reads as the loading time.
				RiqiSelect.showriqi(HuoInfoReleaseActivity.this, sButton,getResources().getString(R.string.huoinfo_stime));
			}
		});
		eButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RiqiSelect.showriqi(HuoInfoReleaseActivity.this, eButton,getResources().getString(R.string.huoinfo_etime));
			}
		});
		
	}
	/**
	 * Overdue-time picker; Operation refuses to submit while b_overdueTime still shows the
	 * pleaseSelect text.
	 */
	public void OverdueTime(View v){
		RiqiSelect.showriqi(this, b_overdueTime,getResources().getString(R.string.huo_overdueTime));
	}
	public void HuoType(View v){
		// TypeSS caches the goods types, so once it is filled, later taps show the dialog without
		// a request. If the fetched list was empty, TypeSS stays null and the next tap asks again.
		if (TypeSS != null) {
			DialogOnclickHelp.DialogShow(HuoInfoReleaseActivity.this, TypeSS,getResources().getString(R.string.huo_type)+"：", b_huotype);
		}else {
			DemoApplication.mExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					rawParams = HttpService.getMap();
					rawParams.put("type", "goodsType");
					// url is the drop-down config action; the reply goes to Mhandler as message 1,
					// which fills TypeSS and opens the dialog.
					String result = HttpUtil.postRequest(url, rawParams);
					h.sendMessage(h.obtainMessage(1, result));
				}
			});
		}
	}
	/**
	 * 根据地址设置地址显示
	 */
	private void setaddress(String startAddress,String endAddress){
		// Splits on single spaces, the separator Operation uses, and maps piece 0 to province, 1
		// to city, 2 to county and 3 to xiaoqu. Pieces IsNull.isNull2 flags keep their index but
		// leave that view unchanged, and pieces past the fourth are dropped. Example: a saved
		// start of P C A S(详细地址：D) gives four pieces, so the xiaoqu view shows S(详细地址：D). P C
		// gives two pieces, so county and xiaoqu keep their current text.
		int i;
		String[] ssa = startAddress.split(" ");
		for (i = 0; i < ssa.length; i++) {
			if (!IsNull.isNull2(ssa[i])) {
				switch (i) {
				case 0:
					t_sprovince.setText(ssa[i]);
					break;
				case 1:
					t_scity.setText(ssa[i]);
					break;
				case 2:
					t_scountry.setText(ssa[i]);
					break;
				case 3:
					t_sxiaoqu.setText(ssa[i]);
					break;
				default:
					break;
				}
			}
		}
		
		String[] sse = endAddress.split(" ");
		for (i = 0; i < sse.length; i++) {
			if (!IsNull.isNull2(sse[i])) {
				switch (i) {
				case 0:
					t_eprovince.setText(sse[i]);
					break;
				case 1:
					t_ecity.setText(sse[i]);
					break;
				case 2:
					t_eountry.setText(sse[i]);
					break;
				case 3:
					t_exiaoqu.setText(sse[i]);
					break;
				default:
					break;
				}
			}
		}
	}
	public void StoProvince(View v) {
		// list1 is null if the startup request has not answered or failed; the tap then
		// re-requests, and the user must tap again.
		if (list1 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			addService.select1(1);
		} else {
			// SelectAddressData reads its items from this static list, so it must be set right
			// before each launch. The names keep list order, so the position the picker returns
			// indexes list1 directly.
			SelectAddressData.list = getAddressList1(list1);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			startActivityForResult(in, 1);
		}
	}

	public void StoCity(View view) {
		// The pleaseSelect text means no province has been chosen yet.
		if (t_sprovince.getText().toString().equals(getString(R.string.pleaseSelect))) {
			Toast.makeText(this, "请选择省", Toast.LENGTH_LONG).show();
		} else if (list2 == null
				&& (status.equalsIgnoreCase("update")||status.equalsIgnoreCase("See"))) {
			// In update or See mode the address arrived as text through setaddress, so
			// SprovinceBin is null and no city list was requested. The user is told to pick the
			// province again, which loads list2 through onActivityResult.
			Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
		} else if (list2 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			// Publish mode: the city request failed or is still pending, so it is sent again for
			// the chosen province.
			addService.select2(SprovinceBin, 2);
		} else if (list2.size()>0) {
			SelectAddressData.list = getAddressList2(list2);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			// Request code 2 routes the result to the city case of onActivityResult.
			startActivityForResult(in, 2);
		}else {
			// A loaded but empty list means the chosen province offers no cities to pick.
			Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * StoArea and StoStreet repeat StoCity's checks one level lower, keyed on the city and county
	 * texts and on list3 and list4.
	 */
	public void StoArea(View view) {
		if (t_scity.getText().toString().equals(getString(R.string.pleaseSelect))) {
			Toast.makeText(this, "请选择市", Toast.LENGTH_LONG).show();
		} else if (list3 == null
				&& (status.equalsIgnoreCase("update")||status.equalsIgnoreCase("See"))) {
			Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
		} else if (list3 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			addService.select3(ScityBin, 3);
		}else if (list3.size()>0) {
			
			SelectAddressData.list = getAddressList3(list3);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			startActivityForResult(in, 3);
		}else {
			Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
		}
	}

	public void StoStreet(View view) {
		if (t_scountry.getText().toString().equals(getString(R.string.pleaseSelect))) {
			Toast.makeText(this, "请选择区/县", Toast.LENGTH_LONG).show();
		} else if (list4 == null
				&& (status.equalsIgnoreCase("update")||status.equalsIgnoreCase("See"))) {
			Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
		} else if (list4 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			addService.select4(SareaBin, 4);
		}else if (list4.size()>0) {
			SelectAddressData.list = getAddressList4(list4);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			startActivityForResult(in, 4);
		}else {
			Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
		}

	}

	public void EtoProvince(View v) {
		// Destination provinces, requested with code 5 at startup.
		if (list5 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			addService.select1(5);
		} else {
			SelectAddressData.list = getAddressList1(list5);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			startActivityForResult(in, 5);
		}
	}
	/**
	 * Unlike StoCity, EtoCity and EtoArea have no size check, so an empty loaded list still opens
	 * the picker with no items.
	 */
	public void EtoCity(View view) {
		if (t_eprovince.getText().toString().equals(getString(R.string.pleaseSelect))) {//代表未选中状态
			Toast.makeText(this, "请选择省", Toast.LENGTH_LONG).show();
		} else if (list6 == null
				&& (status.equalsIgnoreCase("update")||status.equalsIgnoreCase("See"))) {
			Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
		} else if (list6 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			addService.select2(EprovinceBin, 6);
		}else {
			SelectAddressData.list = getAddressList2(list6);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			startActivityForResult(in, 6);
		}
	}

	public void EtoArea(View view) {
		if (t_ecity.getText().toString().equals(getString(R.string.pleaseSelect))) {
			Toast.makeText(this, "请选择市", Toast.LENGTH_LONG).show();
		} else if (list7 == null
				&& (status.equalsIgnoreCase("update")||status.equalsIgnoreCase("See"))) {
			Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
		} else if (list7 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			addService.select3(EcityBin, 7);
		}else {
			SelectAddressData.list = getAddressList3(list7);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			startActivityForResult(in, 7);
		}
	}

	public void EtoStreet(View view) {
		if (t_eountry.getText().toString().equals(getString(R.string.pleaseSelect))) {
			Toast.makeText(this, "请选择区/县", Toast.LENGTH_LONG).show();
		} else if (list8 == null
				&& (status.equalsIgnoreCase("update")||status.equalsIgnoreCase("See"))) {
			Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
		} else if (list8 == null) {
			Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
			addService.select4(EareaBin, 8);
		}else if (list8.size()>0) {
			SelectAddressData.list = getAddressList4(list8);
			Intent in = new Intent(HuoInfoReleaseActivity.this,
					SelectAddressData.class);
			startActivityForResult(in, 8);
		}else {
			Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 把省的数据转换为集合数据
	 * 返回省名字集合
	 */
	private List<String> getAddressList1(List<ProvinceBin> list){
		// Position i in the returned names matches list.get(i), which onActivityResult relies on
		// when it maps a picked position back to a bean.
		List<String> ss = new ArrayList<String>();
		for (ProvinceBin b : list) {
			ss.add(b.getProvince());
		}
		return ss;
	}
	/**
	 * 把市的数据转换为集合数据
	 * 返回市名字集合
	 */
	private List<String> getAddressList2(List<CityBin> list){
		List<String> ss = new ArrayList<String>();
		for (CityBin b : list) {
			ss.add(b.getCity());
		}
		return ss;
	}
	/**
	 * 把区的数据转换为集合数据
	 * 返回区名字集合
	 */
	private List<String> getAddressList3(List<AreaBin> list){
		List<String> ss = new ArrayList<String>();
		for (AreaBin b : list) {
			ss.add(b.getArea());
		}
		return ss;
	}
	/**
	 * 把小区的数据转换为集合数据
	 * 返回小区名字集合
	 */
	private List<String> getAddressList4(List<StreetBin> list){
		List<String> ss = new ArrayList<String>();
		for (StreetBin b : list) {
			ss.add(b.getStreetName());
		}
		return ss;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 to 4 are the start levels and 5 to 8 the destination levels. A non-OK
		// result, such as backing out of the picker, changes nothing.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen position as extra id; a missing extra gives 0, the
				// first item.
				int positon = data.getIntExtra("id", 0);
				SprovinceBin = list1.get(positon);
				t_sprovince.setText(SprovinceBin.getProvince());
				t_scity.setText(getResources().getString(R.string.pleaseSelect));
				t_scountry.setText(getResources().getString(R.string.pleaseSelect));
				t_sxiaoqu.setText(getResources().getString(R.string.pleaseSelect));
				// Lower levels are cleared, both beans and lists, so a city, area or street from
				// the previous province can't be picked or sent. Operation stops at the first
				// level that shows pleaseSelect.
				ScityBin = null;
				SareaBin = null;
				SstreetBin = null;
				list2 = null;//清空市
				list3 = null;//清空区
				list4 = null;//清空街道
				// Loads cities for the new province; until MyHandler stores them under code 2,
				// StoCity sees list2 as null.
				addService.select2(SprovinceBin, 2);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("id", 0);
				// The position indexes list2, the list the picker was filled from.
				ScityBin = list2.get(id);
				t_scity.setText(ScityBin.getCity());
				t_scountry.setText(getResources().getString(R.string.pleaseSelect));
				t_sxiaoqu.setText(getResources().getString(R.string.pleaseSelect));
				SareaBin = null;
				SstreetBin = null;
				list3 = null;
				list4 = null;
				addService.select3(ScityBin, 3);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("id", 0);
				SareaBin = list3.get(id);
				t_scountry.setText(SareaBin.getArea());
				t_sxiaoqu.setText(getResources().getString(R.string.pleaseSelect));
				SstreetBin = null;
				list4 = null;
				addService.select4(SareaBin, 4);
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("id", 0);
				// Street is the last level, so nothing below it is reset or requested.
				SstreetBin = list4.get(id);
				t_sxiaoqu.setText(SstreetBin.getStreetName());
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				int positon = data.getIntExtra("id", 0);
				// Cases 5 to 8 mirror cases 1 to 4 for the destination fields and lists.
				EprovinceBin = list5.get(positon);
				t_eprovince.setText(EprovinceBin.getProvince());
				t_ecity.setText(getResources().getString(R.string.pleaseSelect));
				t_eountry.setText(getResources().getString(R.string.pleaseSelect));
				t_exiaoqu.setText(getResources().getString(R.string.pleaseSelect));
				EcityBin = null;
				EareaBin = null;
				EstreetBin = null;
				list6 = null;//清空市
				list7 = null;//清空区
				list8 = null;//清空街道
				addService.select2(EprovinceBin, 6);
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("id", 0);
				EcityBin = list6.get(id);
				t_ecity.setText(EcityBin.getCity());
				t_eountry.setText(getResources().getString(R.string.pleaseSelect));
				t_exiaoqu.setText(getResources().getString(R.string.pleaseSelect));
				EareaBin = null;
				EstreetBin = null;
				list7 = null;
				list8 = null;
				addService.select3(EcityBin, 7);
			}
			break;
		case 7:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("id", 0);
				EareaBin = list7.get(id);
				t_eountry.setText(EareaBin.getArea());
				t_exiaoqu.setText(getResources().getString(R.string.pleaseSelect));
				EstreetBin = null;
				list8 = null;
				addService.select4(EareaBin, 8);
			}
			break;
		case 8:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("id", 0);
				EstreetBin = list8.get(id);
				t_exiaoqu.setText(EstreetBin.getStreetName());
			}
			break;
		}
	}

	private class MyHandler extends Handler {
		/**
		 * Codes 1 to 8 only store the fetched lists, and the pickers read them on the next tap;
		 * code 9 fills the form from a posting's detail.
		 */
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				list1 = (List<ProvinceBin>) msg.obj;
				break;
			case 2:
				list2 = (List<CityBin>) msg.obj;
				break;
			case 3:
				list3 = (List<AreaBin>) msg.obj;
				break;
			case 4:
				list4 = (List<StreetBin>) msg.obj;
				break;
				
			case 5:
				list5 = (List<ProvinceBin>) msg.obj;
				break;
			case 6:
				list6 = (List<CityBin>) msg.obj;
				break;
			case 7:
				list7 = (List<AreaBin>) msg.obj;
				break;
			case 8:
				list8 = (List<StreetBin>) msg.obj;
				break;
				
			case 9://货源详情
				// Null means the request produced no response; that branch shows the noWifi text.
				String result = (String) msg.obj;
				if (result != null) {
					JSONObject jo = JsonHelp.newJson(result);
					int code = JsonHelp.getInt(jo, "code");
					// Code 0 carries the posting under object, and -1 carries errorMsg; any other
					// code is ignored.
					if (code==0) {
						String detail = JsonHelp.getString(jo, "object");
						try {
							
							MyLog.log(detail);
							JSONObject info = JsonHelp.newJson(detail);
							// indicationType 1 checks the first radio and anything else checks the
							// second. Checking fires the group listener, which sets type to the
							// same value.
							if (info.getString("indicationType").equals("1")) {
								rd1.setChecked(true);
								type = 1;
							}else {
								rd2.setChecked(true);
								type = 2;
							}
							String StartAddress = info.getString("startAddress");
							String EndAddress = info.getString("endAddress");
							setaddress(StartAddress, EndAddress);
							e_name.setText(info.getString("goodsName"));
							e_person.setText(info.getString("customerName"));
							e_phone.setText(info.getString("tel"));
							e_weight.setText(info.getString("goodsSize"));
							e_baozhuang.setText(info.getString("pack"));
							e_carxing.setText(info.getString("requestCarModel"));//车型要求
							e_carlong.setText(info.getString("requestCarLength"));
							e_price.setText(info.getString("freight"));//价格
							// Empty optional values leave the button's current text, so the prompt
							// text Operation compares against stays in place until the user picks.
							if (!info.getString("goodsType").equalsIgnoreCase("")) {
								b_huotype.setText(info.getString("goodsType"));//货源类型
							}
							if (!info.getString("expirationDate").equalsIgnoreCase("")) {
								b_overdueTime.setText(info.getString("expirationDate"));
							}
							if (!info.getString("loadTime").equalsIgnoreCase("")) {
								sButton.setText(info.getString("loadTime"));
							}
							if (!info.getString("deliveryTime").equalsIgnoreCase("")) {
								eButton.setText(info.getString("deliveryTime"));
							}
							
						} catch (JSONException e) {
							// org.json getString throws for a missing key, so an absent field
							// stops the fill at that point and leaves the earlier fields set.
							e.printStackTrace();
						}
					}else if (code == -1) {
						String errorMsg = JsonHelp.getString(jo, "errorMsg");
						Toast.makeText(HuoInfoReleaseActivity.this, errorMsg, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(HuoInfoReleaseActivity.this, getResources().getString(R.string.noWifi), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 *	返回上级界面
	 */
	public void Fanhui(View v){
		finish();
	}
	
	/**
	 * 提交数据
	 */
	public void Operation(View v){
		// Copies every input into fields first, because the save request reads those fields later
		// on a worker thread.
		name = e_name.getText().toString();//货物名称
		person = e_person.getText().toString();//联系人
		phone = e_phone.getText().toString();//联系电话
		weight = e_weight.getText().toString();//货物重量/体积
		bozhuagn = e_baozhuang.getText().toString();//包装要求
		carxing = e_carxing.getText().toString();//车型要求
		carlong = e_carlong.getText().toString();//车长
		price = e_price.getText().toString();//价格
		huotype =	b_huotype.getText().toString();//货源类型
		overduetime = b_overdueTime.getText().toString();
		sdetailed = e_sdetailed.getText().toString();//起始详细地址
		edetailed = e_edetailed.getText().toString();//目的详细地址
		stime = sButton.getText().toString();//装货时间
		etime = eButton.getText().toString();//收货时间
		sb= new StringBuffer();
		sb.append("");
		
		// Builds the start address level by level and stops at the first level still showing
		// pleaseSelect. Levels are joined with single spaces, the form that setaddress splits.
		// Example: province P, city C and no county gives P C.
		String sprovince = t_sprovince.getText().toString();//始起地省
		if (!sprovince.equals(getResources().getString(R.string.pleaseSelect))) {
			sb.append(sprovince);
			String scity = t_scity.getText().toString();//始起地市
			if (!scity.equals(getResources().getString(R.string.pleaseSelect))) {
				sb.append(" ").append(scity);
				String scountry = t_scountry.getText().toString();//始起地区
				if (!scountry.equals(getResources().getString(R.string.pleaseSelect))) {
					sb.append(" ").append(scountry);
					String sxiaoqu = t_sxiaoqu.getText().toString();//始起地小区
					if (!sxiaoqu.equals(getResources().getString(R.string.pleaseSelect))) {
						sb.append(" ").append(sxiaoqu);
					}
				}
			}
		}
		

		// Same build for the destination, into sb2.
		sb2= new StringBuffer();
		sb2.append("");
		String eprovince = t_eprovince.getText().toString();//目的省
		if (!eprovince.equals(getResources().getString(R.string.pleaseSelect))) {
			sb2.append(eprovince);
			String ecity = t_ecity.getText().toString();//目的地市
			if (!ecity.equals(getResources().getString(R.string.pleaseSelect))) {
				sb2.append(" ").append(ecity);
				String eountry = t_eountry.getText().toString();//目的地区
				if (!eountry.equals(getResources().getString(R.string.pleaseSelect))) {
					sb2.append(" ").append(eountry);
					String exiaoqu = t_exiaoqu.getText().toString();//目的地小区
					if (!exiaoqu.equals(getResources().getString(R.string.pleaseSelect))) {
						sb2.append(" ").append(exiaoqu);
					}
				}
			}
		}
		
		// Checks run in this order and only the first failure is shown; goods name, packaging and
		// price are not checked.
		if (IsNull.isNull(person)) {//联系人
			Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
		}else if (IsNull.isNull(phone)) {//联系电话
			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
		}else if (IsNull.isNull(weight)) {//重量不可为空
			Toast.makeText(this, "请输入货物重量", Toast.LENGTH_SHORT).show();
		}else if (IsNull.isNull(carxing)) {//车型不可为空
			Toast.makeText(this, "请输入车型要求", Toast.LENGTH_SHORT).show();
		}else if (IsNull.isNull(carlong)) {//车长不可为空
			Toast.makeText(this, "请输入车型长度", Toast.LENGTH_SHORT).show();
		}else if (overduetime.equalsIgnoreCase(getResources().getString(R.string.pleaseSelect))) {//过期时间
			Toast.makeText(this, "请选择过期时间", Toast.LENGTH_SHORT).show();
		}else if (huotype.equalsIgnoreCase(getResources().getString(R.string.pleaseSelect))) {
			Toast.makeText(this, "请选择货物类型", Toast.LENGTH_SHORT).show();
		}else if (sprovince.equalsIgnoreCase(getResources().getString(R.string.pleaseSelect))) {//起始地不可为空
			Toast.makeText(this, "请选择起始地", Toast.LENGTH_SHORT).show();
		}else if (eprovince.equalsIgnoreCase(getResources().getString(R.string.pleaseSelect))) {//目的地不可为空
			Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
		}else if (stime.equalsIgnoreCase("装货时间")) {//装货时间不可为空
			Toast.makeText(this, "请选择装货时间", Toast.LENGTH_SHORT).show();
		}else {
			//收货时间可为空
			if (etime.equalsIgnoreCase("收货时间")) {
				// An unchosen delivery time is sent as an empty string.
				etime = "";
			}
			// Only update changes the confirm text; every other status gets the publish wording.
			if (status.equalsIgnoreCase("update")) {
				dialog("确定修改货源吗？");
			}else {
				dialog("确定发布货源吗？");
			}		
		}
	}
	/**
	 * The save runs only on 确认; 取消 has no listener and just closes the dialog.
	 */
	private void dialog(String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(HuoInfoReleaseActivity.this);
		builder.setMessage(title);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				DemoApplication.mExecutorService.execute(new Runnable() {
					public void run() {
						rawParams = HttpService.getMap();
						// The same action and keys serve both publish and update; the only
						// difference in the request is the ID value sent here.
						rawParams.put("indicationSources.id", ID);
						rawParams.put("indicationSources.goodsType", huotype);
						rawParams.put("indicationSources.goodsName", name);
						rawParams.put("indicationSources.customerName", person);
						rawParams.put("indicationSources.tel", phone);
						rawParams.put("indicationSources.goodsSize", weight);
						rawParams.put("indicationSources.pack", bozhuagn);
						rawParams.put("indicationSources.requestCarModel", carxing);
						rawParams.put("indicationSources.requestCarLength", carlong);
						rawParams.put("indicationSources.freight", price);
						rawParams.put("indicationSources.expirationDate", overduetime);
						// A non-blank detailed address is appended in parentheses after the
						// space-joined levels, for example P C A(详细地址：D).
						if (IsNull.isNull(sdetailed)) {
							rawParams.put("indicationSources.startAddress", sb.toString());
						}else {
							rawParams.put("indicationSources.startAddress", sb.toString()+"(详细地址："+sdetailed+")");
						}
						if (IsNull.isNull(edetailed)) {
							rawParams.put("indicationSources.endAddress", sb2.toString());
						}else {
							rawParams.put("indicationSources.endAddress", sb2.toString()+"(详细地址："+edetailed+")");
						}
						rawParams.put("indicationSources.loadTime", stime);
						rawParams.put("indicationSources.deliveryTime", etime);
						// type is sent as text, 1 or 2.
						rawParams.put("indicationSources.indicationType", type+"");
						String result = HttpUtil.postRequest("goods/goods_aSave.action", rawParams);
						// The reply goes to Mhandler as message 0, which only shows a success or
						// failure toast; the screen stays open.
						h.sendMessage(h.obtainMessage(0, result));
					}
				});
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	/**
	 * Handles the save reply (code 0) and the goods-type list (code 1); like MyHandler, it runs on
	 * the thread that created the activity.
	 */
	@SuppressLint("HandlerLeak")
	private class Mhandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				JSONObject jo = JsonHelp.newJson(result);
				int code = JsonHelp.getInt(jo, "code");
				// Any code other than 0 counts as failure.
				if (code==0) {
					Toast.makeText(HuoInfoReleaseActivity.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(HuoInfoReleaseActivity.this, getResources().getString(R.string.nosuccess), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				String result2 = (String) msg.obj;
				JSONObject jo2 = JsonHelp.newJson(result2);
				int code2 = JsonHelp.getInt(jo2, "code");
				if (code2==0) {
					JSONArray data = JsonHelp.getArray(jo2, "object");//代表的是具体的信息
					List<String> list = JsonHelp.getListString(data);
					if (list.size() > 0) {
						// The list is copied into TypeSS, so later HuoType taps reuse it without a
						// request.
						TypeSS = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							TypeSS[i] = list.get(i);
						}
						// 弹出dlg
						DialogOnclickHelp.DialogShow(HuoInfoReleaseActivity.this, TypeSS,
								getResources().getString(R.string.huo_type) + "：",b_huotype);
					} else {
						// An empty type list shows the noWifi text and leaves TypeSS null.
						Toast.makeText(HuoInfoReleaseActivity.this, getResources().getString(R.string.noWifi),
								Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(HuoInfoReleaseActivity.this, getResources().getString(R.string.noWifi),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Shared by every worker request: each one reassigns it before putting its keys, so it holds
	 * the parameters of the most recent request.
	 */
	private Map<String, String> rawParams;
	private Handler h = new Mhandler();
	/**
	 * Relative action path for the drop-down config list, queried with type goodsType.
	 */
	private String url = "config/config_dropDownList.action";
	/**
	 * Null until the goods-type list has loaded with at least one entry.
	 */
	private String[] TypeSS = null;
	
	
}
