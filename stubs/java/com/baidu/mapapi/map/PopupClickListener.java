/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

/**
 * Told when the shown popup of a {@link PopupOverlay} is tapped; index is 0 for its one bitmap.
 */
public interface PopupClickListener {

	void onClickedPopup(int index);
}
