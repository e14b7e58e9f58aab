/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Map engine manager. The stand-in has no engine to start, so initialisation always succeeds.
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * Answers true: there is no key to check and no network state to report.
	 */
	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
