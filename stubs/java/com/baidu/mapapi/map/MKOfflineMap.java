/*
 * Stand-in for the Baidu map/location SDK, which no registry serves. Written from the app's
 * calls so that the app runs under Robolectric; a plain stand-in, not the SDK.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Offline map manager over a small fixed city list. What was downloaded is kept for the process
 * (as a device keeps its files), so every instance sees it. A download runs in steps on the main
 * looper: every {@value #STEP_MILLIS} ms the ratio rises by {@value #STEP_RATIO} up to 100, and
 * each step tells the listener of the instance that started it.
 */
public class MKOfflineMap {

	/** Event of a download step; the state is the city id. */
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	static final int STEP_MILLIS = 300;
	static final int STEP_RATIO = 10;

	private static final String[] CITY_NAMES = {"北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "武汉"};
	private static final int[] CITY_SIZES = {62914560, 57671680, 41943040, 36700160, 33554432, 27262976, 31457280, 29360128};
	/** The first cities are the hot ones. */
	private static final int HOT_COUNT = 5;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Map<Integer, MKOLUpdateElement> updates = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private static final Map<Integer, Step> running = new HashMap<Integer, Step>();

	private MKOfflineMapListener listener;

	public void init(MapController controller, MKOfflineMapListener listener) {
		this.listener = listener;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		return records(HOT_COUNT);
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return records(CITY_NAMES.length);
	}

	/**
	 * The cities started or downloaded, in the order they were started; empty when none.
	 */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return new ArrayList<MKOLUpdateElement>(updates.values());
	}

	/**
	 * The started or downloaded city, or null.
	 */
	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return updates.get(cityId);
	}

	/**
	 * Starts or resumes the download of a city of the lists.
	 */
	public void start(int cityId) {
		int index = cityId - 1;
		MKOLUpdateElement element = updates.get(cityId);
		if (element == null) {
			element = new MKOLUpdateElement();
			element.cityID = cityId;
			element.cityName = CITY_NAMES[index];
			element.size = CITY_SIZES[index];
			updates.put(cityId, element);
		}
		if (element.ratio < 100 && !running.containsKey(cityId)) {
			Step step = new Step(element, this);
			running.put(cityId, step);
			handler.postDelayed(step, STEP_MILLIS);
		}
	}

	/**
	 * Stops the steps of a city; its ratio stays.
	 */
	public void pause(int cityId) {
		Step step = running.remove(cityId);
		if (step != null) {
			handler.removeCallbacks(step);
		}
	}

	/**
	 * Stops and forgets the data of a city.
	 */
	public void remove(int cityId) {
		pause(cityId);
		updates.remove(cityId);
	}

	/**
	 * Stops the downloads this instance started.
	 */
	public void destroy() {
		for (Step step : new ArrayList<Step>(running.values())) {
			if (step.owner == this) {
				pause(step.element.cityID);
			}
		}
	}

	/**
	 * Cities are numbered from 1 in list order.
	 */
	private static ArrayList<MKOLSearchRecord> records(int count) {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (int i = 0; i < count; i++) {
			MKOLSearchRecord record = new MKOLSearchRecord();
			record.cityID = i + 1;
			record.cityName = CITY_NAMES[i];
			record.size = CITY_SIZES[i];
			list.add(record);
		}
		return list;
	}

	private static class Step implements Runnable {
		final MKOLUpdateElement element;
		final MKOfflineMap owner;

		Step(MKOLUpdateElement element, MKOfflineMap owner) {
			this.element = element;
			this.owner = owner;
		}

		@Override
		public void run() {
			element.ratio = Math.min(100, element.ratio + STEP_RATIO);
			if (element.ratio < 100) {
				handler.postDelayed(this, STEP_MILLIS);
			} else {
				running.remove(element.cityID);
			}
			if (owner.listener != null) {
				owner.listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
			}
		}
	}
}
