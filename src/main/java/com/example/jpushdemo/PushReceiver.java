package com.example.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalvilia.e456.app.customer.InquiryDetailActivity;
import com.jalvilia.e456.app.customer.OrderDetailActivity;
import com.jalvilia.e456.app.customer.bin.NoticeBin;
import com.jalvilia.e456.app.customer.bin.TimeHelp;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.service.NoticeService;
import com.jalvilia.e456.app.customer.sql.NoticeSQLService;
import com.jalvilia.e456.app.customer.sql.SetupData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the push client's messages: stores an inquiry's or order's as a notice of the
 * logged-in account (the server lists the system ones), raises
 * the unread count and tells the tab screen, and shows a notification that opens the inquiry
 * (XJ), the order (DD) or, for a system message, TestActivity with the text.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		JSONObject extras = JsonHelp.newJson(bundle.getString(JPushInterface.EXTRA_EXTRA));
		String type = JsonHelp.getString(extras, "type");
		String referId = JsonHelp.getString(extras, "referId");

		NoticeBin bin = new NoticeBin();
		bin.setType(type);
		bin.setMessage(message);
		bin.setReferId(referId);
		bin.setTime(TimeHelp.getTime(System.currentTimeMillis()));
		bin.setLoginId(new LoginService(context, null).getLoginId());
		if (!"XT".equals(type)) {
			// The phone keeps the business notices; the server's list holds the system ones.
			new NoticeSQLService(context).insert(bin);
		}

		SetupData sd = SetupData.getSetupData(context);
		sd.saveInt("MessagNumber", sd.readInt("MessagNumber") + 1);
		context.sendBroadcast(new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"));

		Map<String, String> map = new HashMap<String, String>();
		Class activityClass;
		if ("XJ".equals(type)) {
			activityClass = InquiryDetailActivity.class;
		} else if ("DD".equals(type)) {
			activityClass = OrderDetailActivity.class;
		} else {
			activityClass = TestActivity.class;
			map.put(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
			map.put(JPushInterface.EXTRA_ALERT, message);
		}
		NoticeService.sendNotice(context, activityClass, title, message, title, map, referId);
	}
}
