/*
 * Loads a driver's evaluation page and turns the JSON reply into an EvaluationBin for the caller.
 * getData shows a wait dialog and starts GetDataThread, which posts the reply string to
 * dataHandler. handlerData then closes the dialog and either offers a retry on an empty reply or
 * assembles the bin from the driver, page and comment sections and sends it to mHandler.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jalvilia.e456.app.customer.bin.EvaluationBin;
import com.jalvilia.e456.app.customer.bin.EvaluationItemBin;
import com.jalvilia.e456.app.customer.bin.PageBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.PublicHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverEvaluationService extends MyService {

	private Handler mHandler;
	/**
	 * Used both for the worker's message to dataHandler and for the finished bin sent to mHandler,
	 * so the caller receives id 11.
	 */
	private final int GetData = 11;
	private Context context;
	public DriverEvaluationService(Context context,Handler mHandler) {
		super(context);
		this.context=context;
		this.mHandler=mHandler;
	}
	private String ext;
	public void getData(String ext) {
		// A null or empty ext starts nothing, so no dialog and no message follow.
		if (!IsNull.isNull(ext)) {
			// Kept so the retry listener can repeat the request.
			this.ext=ext;
			d = DialogService.getWaitDialog(context, "");
			d.show();
			new GetDataThread(ext).start();
		}
	}
	class GetDataThread extends Thread {
		private String ext;
		public GetDataThread(String ext) {
			this.ext=ext;
		}
		@Override
		public void run() {
			String s = httpService.getDriverEvaluation(ext);
			Message msg = MessageHelp.getBin(s, GetData);
			dataHandler.sendMessage(msg);
			super.run();
		}

	}

	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				handlerData((String) msg.obj);
				break;
			}
		}
	};

	private void handlerData(String s) {
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			DialogService.getRetry(context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getData(ext);
				}
			});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				JSONObject joo = JsonHelp.getJson(jo, "object");
				// Gson fills the top-level fields; the driver name and extension are then set from
				// the nested commentDriver object.
				EvaluationBin bin=gson.fromJson(joo.toString(), EvaluationBin.class);
				JSONObject jd = JsonHelp.getJson(joo, "commentDriver");
				bin.setDriverName(JsonHelp.getString(jd, "driverName"));
				// The stored value is PublicHelp.number, a hyphen, then extNum, so an extNum of 8
				// ends up as that prefix followed by -8.
				bin.setExtNum(PublicHelp.number+"-"+JsonHelp.getString(jd, "extNum"));
				
				JSONObject js = JsonHelp.getJson(joo, "comments");
				PageBin pageBin=gson.fromJson(JsonHelp.getString(js, "page"), PageBin.class);
				bin.setPage(pageBin);
				
				JSONArray ja = JsonHelp.getArray(js, "pageList");
				List<JSONObject> jas = JsonHelp.getList(ja);
				List<EvaluationItemBin> items=new ArrayList<EvaluationItemBin>();
				// Each item is built by Gson, then its customerName is set from the nested
				// order.customer object.
				for (JSONObject j : jas) {
					EvaluationItemBin item=gson.fromJson(j.toString(), EvaluationItemBin.class);
					JSONObject order = JsonHelp.getJson(j, "order");
					JSONObject customer = JsonHelp.getJson(order, "customer");
					String customerName=JsonHelp.getString(customer, "customerName");
					item.setCustomerName(customerName);
					items.add(item);
				}
				bin.setPageList(items);
				Message msg = MessageHelp.getBin(bin, GetData);
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
		}
	}
}
