/*
 * Stand-in for the JPush push client SDK (cn.jpush.android.api), which no registry serves
 * (io.github.jpush:jiguang-sdk is the server side). Written from the app's calls; not the SDK.
 * It keeps the alias the app sets, so that the stand-in can deliver a push to it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static String alias;

	public static void init(Context context) {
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
}
