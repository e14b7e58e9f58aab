/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

/**
 * Told of offline map events; for {@link MKOfflineMap#TYPE_DOWNLOAD_UPDATE} state is the city id.
 */
public interface MKOfflineMapListener {

	void onGetOfflineMapState(int type, int state);
}
