/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}, on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
