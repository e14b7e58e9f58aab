/*
 * Posts a system notification that, when tapped, opens the given activity with the caller's extras
 * plus "id" and "isMessage".
 */
package com.jalvilia.e456.app.customer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalvilia.e456.app.customer.R;

import java.util.Iterator;
import java.util.Map;

public class NoticeService {
	public static void sendNotice(Context context, Class activityClass,
			String title, String message, String ticker,
			Map<String, String> map, String referId) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				ticker, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, activityClass);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Each map entry becomes a string extra, and a null map fails here since keySet is called
		// on it. "id" and "isMessage" are put afterwards, so they override map entries with the
		// same keys.
		for (Iterator<String> i = map.keySet().iterator(); i.hasNext();) {
			String key = i.next();
			intent.putExtra(key, map.get(key));
		}
		intent.putExtra("id", referId);
		intent.putExtra("isMessage", true);
		// Request code 0 with FLAG_UPDATE_CURRENT makes each new notice update the extras of the
		// earlier pending intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentTitle("示例货运").setContentText(message)
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		notification.defaults = Notification.DEFAULT_SOUND;
		// The fixed id 1 makes each notice replace the previous one instead of stacking.
		notificationManager.notify(1, notification);

	}
}
