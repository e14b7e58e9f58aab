/*
 * Shows the details of one car record. It reads the record ID from the launching Intent and posts
 * it to the CarInfoDetailed endpoint on the app's shared executor while a wait dialog is shown.
 * The raw response string then goes to a Handler that closes the dialog and fills twelve text
 * views. Layout-wired buttons close the screen or dial the displayed phone number.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.System.SystemValues;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.http.HttpUtil;
import com.jalvilia.e456.app.customer.service.CallService;
import com.jalvilia.e456.app.customer.service.DialogService;
import com.jalvilia.e456.app.customer.service.HttpService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoDetailedActivity extends MyActivity {

	/**
	 * Bound in init() and written only by Myhandler once the response arrives, so until then they
	 * show whatever the layout defines.
	 */
	private TextView t_time, t_status, t_type, t_cartype, t_weight,
			t_carmodel, t_carcode, t_carpinpai, t_name, t_sex, t_person,
			t_phone;
	private String ID;
	private Map<String, String> rawParams;

	/**
	 * Created as a field initializer while the activity is built on the main thread, so
	 * handleMessage runs on the main thread where the views may be touched.
	 */
	private Myhandler mHandler = new Myhandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carinfodetailed);
		// init must run before initdata because the response handler writes to the views it binds.
		init();
		initdata();
	}

	private void init() {
		t_time = (TextView) findViewById(R.id.CarInfoDetailed_time);
		t_status = (TextView) findViewById(R.id.CarInfoDetailed_status);
		t_type = (TextView) findViewById(R.id.CarInfoDetailed_type);
		t_cartype = (TextView) findViewById(R.id.CarInfoDetailed_cartype);
		t_weight = (TextView) findViewById(R.id.CarInfoDetailed_weight);
		t_carmodel = (TextView) findViewById(R.id.CarInfoDetailed_carmodel);
		t_carcode = (TextView) findViewById(R.id.CarInfoDetailed_carcode);
		t_carpinpai = (TextView) findViewById(R.id.CarInfoDetailed_carpinpai);
		t_name = (TextView) findViewById(R.id.CarInfoDetailed_name);
		t_sex = (TextView) findViewById(R.id.CarInfoDetailed_sex);
		t_person = (TextView) findViewById(R.id.CarInfoDetailed_person);
		t_phone = (TextView) findViewById(R.id.CarInfoDetailed_phone);
	}

	private void initdata() {
		// If the extra is absent, ID is null and is still put under "id".
		ID = getIntent().getStringExtra("ID");
		rawParams = HttpService.getMap();
		// The dialog is closed only in handleMessage case 0, which every request here reaches.
		DialogService.showWaitDialog(this);
		DemoApplication.getInstance().mExecutorService
				.execute(new Runnable() {
					@Override
					public void run() {
						// Only "id" is added here; any other entries come from
						// HttpService.getMap().
						rawParams.put("id", ID);
						String result = HttpUtil.postRequest(
								SystemValues.CarInfoDetailed, rawParams);
						// what 0 is the only code the handler acts on; result may be null or
						// empty, which the handler treats as a failure.
						mHandler.sendMessage(mHandler.obtainMessage(0, result));
					}
				});
	}

	public void Fanhui(View v) {
		finish();
	}

	/**
	 * Dials whatever t_phone holds: linkTel or tel after a successful load, otherwise the layout's
	 * text.
	 */
	public void ToPhone(View v) {
		CallService.call(t_phone.getText().toString(), this);
	}

	private class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogService.closeWaitDialog();
				String result = (String) msg.obj;
				// A null or empty result and a non-zero code both end in the same noWifi toast.
				if (!IsNull.isNull(result)) {
					JSONObject jo = JsonHelp.newJson(result);
					int code = JsonHelp.getInt(jo, "code");
					if (code == 0) {
						try {
							// Any missing key throws JSONException and stops the remaining setText
							// calls; views already set keep their new text.
							JSONObject jj = JsonHelp.getJson(jo, "object");
							t_time.setText(jj.getString("createTime"));
							// Only for this one sourceType value is the expiry date appended to
							// the status.
							if (jj.getString("sourceType").equalsIgnoreCase(
									"即时空车")) {
								t_status.setText(jj.getString("sourceType")
										+ "  有效期到："
										+ jj.getString("expirydate"));
							} else {
								t_status.setText(jj.getString("sourceType"));
							}
							// "1" selects string CarInfoDetailed_15; any other value, including an
							// empty one, selects CarInfoDetailed_16.
							if (jj.getString("indiactionType")
									.equalsIgnoreCase("1"))
								t_type.setText(getResources().getString(
										R.string.CarInfoDetailed_15));
							else
								t_type.setText(getResources().getString(
										R.string.CarInfoDetailed_16));
							t_cartype.setText(jj.getString("carType"));
							t_weight.setText(jj.getString("loadWeight"));
							t_carmodel.setText(jj.getString("carLength"));
							t_carcode.setText(jj.getString("carWidth"));
							t_carpinpai.setText(jj.getString("carBrand"));
							t_name.setText(jj.getString("dname"));
							// Codes "1" and "2" set the two literal labels; any other value leaves
							// t_sex unchanged.
							if (jj.getString("dsex").equalsIgnoreCase("1"))
								t_sex.setText("男");
							else if (jj.getString("dsex").equalsIgnoreCase("2"))
								t_sex.setText("女");
							t_person.setText(jj.getString("customerName"));
							// Falls back to tel only when linkTel is exactly the empty string.
							if (jj.getString("linkTel").equalsIgnoreCase(""))
								t_phone.setText(jj.getString("tel"));
							else
								t_phone.setText(jj.getString("linkTel"));

						} catch (JSONException e) {
							MyLog.log("CarInfoDetailedActivity101");
						}
					} else {
						Toast.makeText(
								CarInfoDetailedActivity.this,
								getResources().getString(
										R.string.noWifi),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							CarInfoDetailedActivity.this,
							getResources().getString(
									R.string.noWifi),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
