/*
 * Builds a vehicle search filter and returns it as JSON to the screen that started this one. Each
 * filter label is filled by a picker screen: the option list is handed over through
 * SelectDataActivity's static list, and onActivityResult writes the choice back. Lists are fetched
 * from CarFindService on first use and cached in static fields shared by all instances. find()
 * turns the labels and picked positions into a FindCarBin, returns it with RESULT_OK and finishes.
 * initData restores the labels from SetupData and saveData stores them again in onDestroy, so the
 * last filter survives between visits.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.service.CarFindService;
import com.jalvilia.e456.app.customer.sql.SetupData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 寻找车辆搜索页面
 */
public class CarFindActivity extends MyActivity {

	/**
	 * Request codes, used both for startActivityForResult and as the how argument of
	 * handlerSpinner to say which list was loaded.
	 */
	public static final int TruckDescriptions = 11;
	public static final int TruckLengths = 12;
	public static final int States = 13;
	public static final int Tonnages = 14;
	public static final int AddPygidium = 15;
	public static final int Atent = 16;

	/**
	 * Text fields by index: 0 plate, 1 driver name, 2 location.
	 */
	private List<EditText> editTexts;
	/**
	 * Picker labels by index: 0 truck type, 1 length, 2 state, 3 tonnage, 4 tail board, 5 canopy.
	 */
	private List<TextView> textViews;
	private ImageView imageView_1;

	private CarFindService service;
	private List<LinearLayout> linearLayouts;

	private Gson gson;
	private SetupData setupData;

	/**
	 * Label meaning "no filter"; it is shown by default and turned back into an empty string by
	 * isAll before searching.
	 */
	private final String all = "所有";
	/**
	 * Static, so a list fetched once is reused by later instances without another service call;
	 * each list starts with the all entry.
	 */
	private static List<String> tonnages;
	private static List<String> truckLengths;
	private static List<String> truckDescriptions;
	private static List<String> states;
	/**
	 * State ids aligned by position with states, with "" at index 0 for the all entry.
	 */
	private static List<String> stateIds;
	/**
	 * Position picked in the state picker during this visit, or -1; it takes precedence over
	 * stateIdStr.
	 */
	private int stateId = -1;
	/**
	 * State id restored from SetupData, used when no position was picked during this visit.
	 */
	private String stateIdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_find);
		initView();
		// initService must run before initData, which reads through setupData.
		initService();
		isMap();
		initData();
	}

	private void initData() {

		textViews.get(0).setText(setupData.read("truckDescriptions"));
		textViews.get(1).setText(setupData.read("truckLengths"));
		textViews.get(2).setText(setupData.read("states"));
		stateIdStr =  setupData.read("stateId");
		textViews.get(3).setText(setupData.read("tonnages"));
		atentsId = setupData.readInt("atentsId", -1);
		addPygidiumsId = setupData.readInt("addPygidiumsId", -1);
		textViews.get(4).setText(setupData.read("addPygidiums"));
		textViews.get(5).setText(setupData.read("atents"));
		editTexts.get(0).setText(setupData.read("carNo"));
		editTexts.get(1).setText(setupData.read("name"));
		editTexts.get(2).setText(setupData.read("carLocation"));

		// Any label still empty after restoring, as on a first run, is set to the all label.
		addDefaultOption();
	}

	private void addDefaultOption() {
		for (TextView tv : textViews) {
			if(tv.getText().toString().equals("")){
				tv.setText(all);
			}
		}
	}

	private void isMap() {
	}

	private void initService() {
		gson = new Gson();
		service = new CarFindService(this);
		setupData = SetupData.getSetupData(this);
	}

	public void find(View view) {
		String truckDescription = textViews.get(0).getText().toString();
		String truckLength = textViews.get(1).getText().toString();
		String tonnage = textViews.get(3).getText().toString();
		String state = "";
		
		truckDescription = isAll(truckDescription);
		truckLength = isAll(truckLength);
		tonnage =  isAll(tonnage);
		
		// A state picked during this visit wins, provided the cached id list covers that position.
		// Otherwise the stored id is used, and with neither the state filter stays empty.
		if (stateIds != null && stateId != -1 && stateId < stateIds.size()) {
			state = stateIds.get(stateId);
		}else if(!IsNull.isNull(stateIdStr)){
			state = stateIdStr;
		}
		// Positions map to flags through getYNString; for example, picking 带尾板 (position 2) sends
		// Y.
		String addPygidiums = getYNString(addPygidiumsId);
		String atents = getYNString(atentsId);
		String carNo = editTexts.get(0).getText().toString();
		String DriverName = editTexts.get(1).getText().toString();
		String carLocation = editTexts.get(2).getText().toString();

		FindCarBin bin = new FindCarBin();
		// 车型
		bin.setCarDescription(truckDescription);
		// 车长
		bin.setCarLength(truckLength);
		bin.setCarStatic(state);//状态
		// 吨位
		bin.setTowWeight(tonnage);
		// 尾板
		bin.setAddPygidium(addPygidiums);
		// 开蓬
		bin.setAtent(atents);
		// 车牌号
		bin.setCarNo(carNo);
		// 车主名称
		bin.setDriverName(DriverName);
		// 车辆所在位置
		bin.setCarLocation(carLocation);

		// The filter is returned serialized with Gson under the Data extra.
		String binData = gson.toJson(bin);

		Intent in = new Intent();
		in.putExtra("Data", binData);
		setResult(RESULT_OK, in);
		finish();
	}

	private String isAll(String str){
		if(str.equals(all)){
			return "";
		}
		return str;
	}
	
	/**
	 * True when any text field holds something by IsNull's test.
	 */
	private boolean haveData2() {
		for (EditText et : editTexts) {
			if (!IsNull.isNull(et.getText().toString())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Positions from the two-option pickers: 2 gives Y, 1 gives N, and 0 (all) or -1 (nothing
	 * picked) give an empty string, meaning no filter.
	 */
	public String getYNString(int id) {
		if (id == 2) {
			return "Y";
		} else if (id == 1) {
			return "N";
		}
		return "";
	}

	@Override
	protected void onDestroy() {
		// Saving in onDestroy keeps the filter even when the screen is left without searching.
		saveData();
		super.onDestroy();
	}

	/**
	 * Resets the labels, fields and picked positions; the stored values change only at the next
	 * saveData.
	 */
	public void empty(View view) {
		for (TextView tv : textViews) {
			tv.setText(all);
		}
		for (EditText et : editTexts) {
			et.setText("");
		}
		stateId = -1;
		stateIdStr = "";
		addPygidiumsId = -1;
		atentsId = -1;
	}

	private void saveData() {
		String truckDescriptions = textViews.get(0).getText().toString();
		String truckLengths = textViews.get(1).getText().toString();
		String states = textViews.get(2).getText().toString();
		String tonnages = textViews.get(3).getText().toString();
		String addPygidiums = textViews.get(4).getText().toString();
		String atents = textViews.get(5).getText().toString();

		String carNo = editTexts.get(0).getText().toString();
		String name = editTexts.get(1).getText().toString();
		String carLocation = editTexts.get(2).getText().toString();

		String stateId = stateIdStr;
		// A position picked while this screen is open replaces the state id kept from the last
		// visit.
		if (stateIds != null && this.stateId != -1 && this.stateId < stateIds.size()) {
			stateId = stateIds.get(this.stateId);
		}

		setupData.save("truckDescriptions", truckDescriptions);
		setupData.save("truckLengths", truckLengths);
		setupData.save("states", states);
		setupData.save("stateId", stateId);
		setupData.save("tonnages", tonnages);
		setupData.save("addPygidiums", addPygidiums);
		setupData.save("atents", atents);
		setupData.save("carNo", carNo);
		setupData.save("name", name);
		setupData.save("carLocation", carLocation);
		setupData.saveInt("atentsId", atentsId);
		setupData.saveInt("addPygidiumsId", addPygidiumsId);

	}

	/**
	 * True when any picker label holds a real choice, that is, neither empty nor the all label.
	 */
	private boolean haveData() {
		for (TextView tv : textViews) {
			String tvStr = tv.getText().toString();
			if (!IsNull.isNull(tvStr) && !tvStr.equals(all)) {
				return true;
			}
		}
		return false;
	}

	private void initView() {
		editTexts = new ArrayList<EditText>();
		editTexts.add((EditText) findViewById(R.id.editText_1));
		editTexts.add((EditText) findViewById(R.id.editText_2));
		editTexts.add((EditText) findViewById(R.id.editText_3));

		textViews = new ArrayList<TextView>();
		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
		textViews.add((TextView) findViewById(R.id.textView_3));
		textViews.add((TextView) findViewById(R.id.textView_4));
		textViews.add((TextView) findViewById(R.id.textView_5));
		textViews.add((TextView) findViewById(R.id.textView_6));

		// Fixed lists with all at position 0, so the picked ids line up with getYNString.
		addPygidiums = new ArrayList<String>();
		addPygidiums.add(all);
		addPygidiums.add("不带尾板");
		addPygidiums.add("带尾板");

		atents = new ArrayList<String>();
		atents.add(all);
		atents.add("不开棚");
		atents.add("开棚");

		linearLayouts = new ArrayList<LinearLayout>();
		linearLayouts.add((LinearLayout) findViewById(R.id.linearLayout_1));
		linearLayouts.add((LinearLayout) findViewById(R.id.linearLayout_2));
		imageView_1 = (ImageView) findViewById(R.id.imageView_1);
	}

	private List<String> addPygidiums;
	private List<String> atents;

	private int atentsId = -1;
	private int addPygidiumsId = -1;

	public void atent(View view) {
		SelectDataActivity.list = atents;
		startActivityForResult(new Intent(this, SelectDataActivity.class), Atent);
	}

	public void addPygidium(View view) {
		SelectDataActivity.list = addPygidiums;
		startActivityForResult(new Intent(this, SelectDataActivity.class), AddPygidium);
	}

	public void tonnages(View view) {
		toTonnages();
	}

	/**
	 * Without a cached list, the service is asked to load it by key. Once handlerSpinner stores
	 * the list it calls this again, which then opens the picker.
	 */
	private void toTonnages() {
		if (tonnages == null) {
			service.find(Tonnages, "tonnages");
		} else {
			toSpinner(tonnages, Tonnages);
		}
	}

	public void states(View view) {
		toStates();
	}

	private void toStates() {
		if (states == null) {
			service.find(States, "states");
		} else {
			toSpinner(states, States);
		}
	}

	public void findType(View view) {
		toTruckDescriptions();
	}

	public void truckLengths(View view) {
		toTruckLengths();
	}

	private void toTruckLengths() {
		if (truckLengths == null) {
			service.find(TruckLengths, "truckLengths");
		} else {
			toSpinner(truckLengths, TruckLengths);
		}
	}

	private void toTruckDescriptions() {
		if (truckDescriptions == null) {
			service.find(TruckDescriptions, "truckDescriptions");
		} else {
			toSpinner(truckDescriptions, TruckDescriptions);
		}
	}

	private void toSpinner(List<String> list, int requestCode) {
		// The picker reads its options from a static field, so that field must be set before the
		// screen starts.
		SelectDataActivity.list = list;
		startActivityForResult(new Intent(this, SelectDataActivity.class), requestCode);
	}

	/**
	 * Stores a loaded list in the matching static cache, then calls the same to* method again,
	 * which now finds the cache and opens the picker. The tonnage, type and length lists get all
	 * prepended in place; states are parsed into names and ids.
	 */
	public void handlerSpinner(List<String> list, int how) {
		switch (how) {
		case Tonnages:
			addAll(list);
			tonnages = list;
			toTonnages();
			break;
		case TruckDescriptions:
			addAll(list);
			truckDescriptions = list;
			toTruckDescriptions();
			break;
		case TruckLengths:
			addAll(list);
			truckLengths = list;
			toTruckLengths();
			break;
		case States:
			handlerStates(list);
			toStates();
			break;
		default:
			break;
		}
	}

	/**
	 * Prepends the all label in place by shifting: [a,b,c] becomes [a,b,c,c], then [a,a,b,c], then
	 * [all,a,b,c].
	 */
	private void addAll(List<String> list) {
		list.add(list.get(list.size()-1));
		for(int i=list.size()-3;i>=0;i--){
			String str = list.get(i);
			list.set(i+1, str);
		}
		list.set(0, all);
	}

	/**
	 * Each entry is a JSON array string whose element 0 is the id and element 1 the display name.
	 * Both lists start with all and an empty id, so their positions stay aligned.
	 */
	private void handlerStates(List<String> list) {
		List<String> names = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		names.add(all);
		ids.add("");

		for (String str : list) {
			JSONArray ja = JsonHelp.newJsonArray(str);
			String id =  JsonHelp.JaGetString(ja, 0);
			String name =  JsonHelp.JaGetString(ja, 1);
			ids.add(id);
			names.add(name);
		}
		CarFindActivity.states = names;
		CarFindActivity.stateIds = ids;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK updates a label. The state picker and the two flag pickers also store the
		// picked position from the id extra, or -1 if it is absent.
		switch (requestCode) {
		case TruckDescriptions:
			if (resultCode == RESULT_OK) {
				String message = data.getStringExtra("data");
				textViews.get(0).setText(message);
			}
			break;
		case TruckLengths:
			if (resultCode == RESULT_OK) {
				String message = data.getStringExtra("data");
				textViews.get(1).setText(message);
			}
			break;

		case States:
			if (resultCode == RESULT_OK) {
				String message = data.getStringExtra("data");
				textViews.get(2).setText(message);
				stateId = data.getIntExtra("id", -1);
			}
			break;

		case Tonnages:
			if (resultCode == RESULT_OK) {
				String message = data.getStringExtra("data");
				textViews.get(3).setText(message);
			}
			break;

		case AddPygidium:
			if (resultCode == RESULT_OK) {
				String message = data.getStringExtra("data");
				textViews.get(4).setText(message);
				addPygidiumsId = data.getIntExtra("id", -1);
			}
			break;

		case Atent:
			if (resultCode == RESULT_OK) {
				String message = data.getStringExtra("data");
				textViews.get(5).setText(message);
				atentsId = data.getIntExtra("id", -1);
			}
			break;

		default:
			break;
		}
	}
}
