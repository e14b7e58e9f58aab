/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

/**
 * A city whose offline data was started or downloaded: size in bytes, ratio in percent (0..100).
 */
public class MKOLUpdateElement {

	public String cityName;
	public int cityID;
	public int size;
	public int ratio;
}
