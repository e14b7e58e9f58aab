/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

/**
 * A city that offline map data can be downloaded for; size in bytes.
 */
public class MKOLSearchRecord {

	public String cityName;
	public int cityID;
	public int size;
}
