/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client. The phone's position is a setting of the stand-in ({@link #setPosition},
 * {@link #clearPosition}), so that runs and tests can place it. Fixes are posted on the main
 * looper, as a real client answers later and never inside the call that asked.
 */
public class LocationClient {

	private static double positionLat = 30.2741;
	private static double positionLng = 120.1551;
	private static boolean hasPosition = true;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/** One fix, then the next one after the scan span while the client stays started. */
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private final Runnable single = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
	}

	/**
	 * Places the phone: every later fix reports this position (degrees).
	 */
	public static void setPosition(double lat, double lng) {
		positionLat = lat;
		positionLng = lng;
		hasPosition = true;
	}

	/**
	 * Takes the position away: later results carry {@link BDLocation#TypeCriteriaException}.
	 */
	public static void clearPosition() {
		hasPosition = false;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Starts the client; a fix follows on the main looper, and one per scan span after it.
	 */
	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	/**
	 * Stops the client; a fix not yet delivered is dropped.
	 */
	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(single);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Asks for one more fix, delivered on the main looper.
	 */
	public void requestLocation() {
		handler.post(single);
	}

	private void deliver() {
		BDLocation location;
		if (hasPosition) {
			location = new BDLocation(positionLat, positionLng, BDLocation.TypeGpsLocation);
		} else {
			location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, BDLocation.TypeCriteriaException);
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
