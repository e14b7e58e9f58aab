/*
 * Stand-in for the JPush push client SDK (cn.jpush.android.api), which no registry serves
 * (io.github.jpush:jiguang-sdk is the server side). Written from the app's calls; not the SDK.
 * It keeps the Context from init and the alias the app sets; deliver(...) is the stand-in's own
 * delivery: a message pushed to that alias reaches the app's receiver as the client SDK's
 * broadcast, in-process.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static String alias;
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Keeps the alias and answers the callback with 0 on the main thread, as the service would. */
	public static void setAliasAndTags(Context context, final String newAlias, final Set<String> tags,
			final TagAliasCallback callback) {
		alias = newAlias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, newAlias, tags);
				}
			}
		});
	}

	/** The alias last set by the app, or null. */
	public static String getAlias() {
		return alias;
	}

	/**
	 * The stand-in's delivery of a custom message pushed to an alias: when it is the alias this app
	 * set, the app's receiver gets the SDK's broadcast (title, message, extras as JSON) on the main
	 * thread. Returns whether it was delivered.
	 */
	public static boolean deliver(String toAlias, String title, String message, String extras) {
		final Context c = context;
		if (c == null || toAlias == null || !toAlias.equals(alias)) {
			return false;
		}
		final Intent in = new Intent(ACTION_MESSAGE_RECEIVED);
		in.setPackage(c.getPackageName());
		in.putExtra(EXTRA_TITLE, title);
		in.putExtra(EXTRA_MESSAGE, message);
		in.putExtra(EXTRA_EXTRA, extras);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				c.sendBroadcast(in);
			}
		});
		return true;
	}
}
