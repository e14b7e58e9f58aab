/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.navi;

import android.app.Activity;

/**
 * Hands a navigation to the map app. This host has no map app, so navigation always fails.
 */
public class BaiduMapNavigation {

	/**
	 * @throws BaiduMapAppNotSupportNaviException always: there is no map app to navigate with
	 */
	public static void openBaiduMapNavi(NaviPara para, Activity activity)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("no map app to navigate with");
	}

	/**
	 * Would lead to the map app's download; this host has none to offer, so it does nothing.
	 */
	public static void GetLatestBaiduMapApp(Activity activity) {
	}
}
