/*
 * Shows two lists of cities available for offline map download, the hot cities and every city, and
 * lets a tap start, pause or resume a city's download. initOfflineMap creates the manager with a
 * listener that writes download progress into both lists. initData then builds the rows from the
 * manager's city lists and any existing progress, and initview attaches the adapters and click
 * handlers. Each row's flag chooses the tap action, and the helper methods keep the same city's
 * flag in step across both lists so that both rows show the same state.
 */
package com.jalvilia.e456.app.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapView;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.adapter.OfflineMapAdapter;
import com.jalvilia.e456.app.customer.bin.OffLineMapBin;
import com.jalvilia.e456.app.customer.bin.OffLineMapBin.Flag;
import com.jalvilia.e456.app.customer.help.ListViewHelp;
import com.jalvilia.e456.app.customer.help.MyLog;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapFragmentB extends Fragment {
	// 离线地图管理类
	private MKOfflineMap mOfflineMap = null;
	private LayoutInflater mInflater;
	// 热门城市
	private ArrayList<OffLineMapBin> hotCity = new ArrayList<OffLineMapBin>();
	private ArrayList<OffLineMapBin> allCity = new ArrayList<OffLineMapBin>();
	private ListView hotCityListView;
	private ListView allCityListView;
	private OfflineMapAdapter allAdapter;
	private HotOfflineCityBeanAdapter hotAdapter;
	private View view;
	// 已开始下载的城市
	private List<Integer> mCityCodes = new ArrayList<Integer>();
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.offlinemapfragmentb, null);
		mInflater = LayoutInflater.from(getActivity());
		// Order matters: initData needs the manager, and initview builds its adapters over the
		// lists that initData fills.
		initOfflineMap();
		initData();
		initview(view);
		return view;
	}

	private void initOfflineMap() {

		mOfflineMap = new MKOfflineMap();
		mapView = new MapView(this.getActivity());
		mOfflineMap.init(mapView.getController(), new MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {

				// Only progress updates are handled; for them state carries the city id, used both
				// to fetch the update record and to find matching rows.
				switch (type) {
				case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
					MKOLUpdateElement update = mOfflineMap.getUpdateInfo(state);
					MyLog.log("onGetOfflineMapState城市ID:::::::"
							+ update.cityID);
					for (OffLineMapBin bin : hotCity) {
						if (bin.getId() == state) {
							// The size field holds the completion ratio as a percent, while the
							// data field holds the download size, which formatDataSize treats as
							// bytes.
							bin.setSize(update.ratio);
							bin.setFlag(Flag.DOWNLOADING);
						}
					}
					// Both adapters are refreshed because a city can appear in both lists.
					hotAdapter.notifyDataSetChanged();

					for (OffLineMapBin bin : allCity) {
						if (bin.getId() == state) {
							bin.setSize(update.ratio);
							bin.setFlag(Flag.DOWNLOADING);
						}
					}
					allAdapter.notifyDataSetChanged();

				}
					break;
				}
			}
		});
	}

	/**
	 * Builds fresh beans and gives any city already in the update records its stored ratio, so
	 * partly or fully downloaded cities show their progress at once.
	 */
	private void initData() {
		// A new view of this fragment lists the cities again from the start.
		hotCity.clear();
		allCity.clear();
		ArrayList<MKOLSearchRecord> reHot = mOfflineMap.getHotCityList();
		ArrayList<MKOLSearchRecord> reall = mOfflineMap.getOfflineCityList();
		ArrayList<MKOLUpdateElement> allUpdateInfo = mOfflineMap
				.getAllUpdateInfo();
		if (reHot != null) {
			for (MKOLSearchRecord r : reHot) {
				OffLineMapBin bin = new OffLineMapBin();
				bin.setName(r.cityName);
				bin.setId(r.cityID);
				bin.setData(r.size);
				if (allUpdateInfo != null) {
					for (MKOLUpdateElement ele : allUpdateInfo) {
						// A linear search over the update records for each city, so n cities and m
						// records cost n times m comparisons.
						if (ele.cityID == r.cityID) {
							MyLog.log("已经下载了的城市ID：：：：" + r.cityID);
							bin.setSize(ele.ratio);
						}
					}
				}
				hotCity.add(bin);
			}

		}

		if (reall != null) {
			for (MKOLSearchRecord r : reall) {
				OffLineMapBin bin = new OffLineMapBin();
				bin.setName(r.cityName);
				bin.setId(r.cityID);
				bin.setData(r.size);
				if (allUpdateInfo != null) {
					for (MKOLUpdateElement ele : allUpdateInfo) {
						if (ele.cityID == r.cityID) {
							bin.setSize(ele.ratio);
						}
					}
				}
				allCity.add(bin);
			}

		}

	}

	private void initview(View rootView) {
		hotCityListView = (ListView) rootView
				.findViewById(R.id.OfflineMapFragmentB_listview2);
		allCityListView = (ListView) rootView
				.findViewById(R.id.OfflineMapFragmentB_listview3);
		hotAdapter = new HotOfflineCityBeanAdapter();
		hotCityListView.setAdapter(hotAdapter);
		ListViewHelp.setListViewHeighBasedOnChildren(hotCityListView);

		hotCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int cityId = hotCity.get(position).getId();

				// The row's flag picks the action: no status starts, paused resumes and
				// downloading pauses; the trailing 0 marks the hot list as the source.
				switch (hotCity.get(position).getFlag()) {
				case NO_STATUS:
					addTaskFromQueue(position, cityId, hotCity, hotAdapter);
					break;
				case PAUSE:
					resetTaskFromQueue(position, cityId, hotCity, hotAdapter, 0);
					break;
				case DOWNLOADING:
					removeTaskFromQueue(position, cityId, hotCity, hotAdapter, 0);
					break;
				default:
					break;
				}
			}
		});

		allAdapter = new OfflineMapAdapter(allCity, getActivity());
		allCityListView.setAdapter(allAdapter);
		ListViewHelp.setListViewHeighBasedOnChildren(allCityListView);
		allCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int cityId = allCity.get(position).getId();

				// Same dispatch as the hot list, with 1 marking the all-cities list as the source.
				switch (allCity.get(position).getFlag()) {
				case NO_STATUS:
					addTaskFromQueue(position, cityId, allCity, allAdapter);
					break;
				case PAUSE:
					resetTaskFromQueue(position, cityId, allCity, allAdapter, 1);
					break;
				case DOWNLOADING:
					removeTaskFromQueue(position, cityId, allCity, allAdapter,1);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Only the tapped list's flag changes here; the other list's row for the same city turns to
	 * downloading once the listener reports progress for it.
	 */
	private void addTaskFromQueue(int position, int cityId,
			ArrayList<OffLineMapBin> City, BaseAdapter Adapter) {

		MyLog.log("addTaskFromQueue城市ID:::::::" + cityId);
		mCityCodes.add(cityId);
		mOfflineMap.start(cityId);
		City.get(position).setFlag(Flag.DOWNLOADING);
		Adapter.notifyDataSetChanged();
	}

	/**
	 * Pauses the download and marks the city paused in the tapped list, then in the other list:
	 * listType 0 means the hot list was tapped, so allCity is updated, and any other value updates
	 * hotCity.
	 */
	private void removeTaskFromQueue(int position, int cityId,
			ArrayList<OffLineMapBin> City, BaseAdapter Adapter, int listType) {
		mOfflineMap.pause(cityId);
		City.get(position).setFlag(Flag.PAUSE);
		Adapter.notifyDataSetChanged();
		if (listType == 0) {
			for (int j = 0; j < allCity.size(); j++) {
				if (allCity.get(j).getId() == cityId) {
					allCity.get(j).setFlag(Flag.PAUSE);
				}
			}
			allAdapter.notifyDataSetChanged();
		}else{
			for (int j = 0; j < hotCity.size(); j++) {
				if (hotCity.get(j).getId() == cityId) {
					hotCity.get(j).setFlag(Flag.PAUSE);
				}
			}
			hotAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Works like removeTaskFromQueue in reverse: restarts the city and marks it downloading in
	 * both lists, reading listType the same way.
	 */
	private void resetTaskFromQueue(int position, int cityId,
			ArrayList<OffLineMapBin> City, BaseAdapter Adapter, int listType) {
		mOfflineMap.start(cityId);
		City.get(position).setFlag(Flag.DOWNLOADING);
		Adapter.notifyDataSetChanged();
		if (listType == 0) {
			for (int j = 0; j < allCity.size(); j++) {
				if (allCity.get(j).getId() == cityId) {
					allCity.get(j).setFlag(Flag.DOWNLOADING);
				}
			}
			allAdapter.notifyDataSetChanged();
		}else{
			for (int j = 0; j < hotCity.size(); j++) {
				if (hotCity.get(j).getId() == cityId) {
					hotCity.get(j).setFlag(Flag.DOWNLOADING);
				}
			}
			hotAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sizes below 1 MiB are shown as whole Kb, rounded down by integer division: 524288 gives
	 * 512Kb, 3145728 gives 3.0Mb, and anything under 1024 shows 0Kb.
	 */
	private String formatDataSize(int size) {
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dKb", size / 1024);
		} else {
			ret = String.format("%.1fMb", size / (1024 * 1024.0));
		}
		return ret;
	}

	@Override
	public void onDestroyView() {
		// Each view makes its own manager and helper map view, so each one is released with it;
		// the downloads it started stop, and a tap on the city goes on with them.
		mOfflineMap.destroy();
		mapView.destroy();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class HotOfflineCityBeanAdapter extends BaseAdapter {

		/**
		 * Rows at 100 percent cannot be clicked, so a finished city never reaches the start, pause
		 * or resume handlers from this list.
		 */
		@Override
		public boolean isEnabled(int position) {
			if (hotCity.get(position).getSize() == 100) {
				return false;
			} else {
				return super.isEnabled(position);
			}
		}
		

		@Override
		public int getCount() {
			return hotCity.size();
		}

		@Override
		public Object getItem(int position) {
			return hotCity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OffLineMapBin bean = hotCity.get(position);
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.offlinemapadapter,
						parent, false);
				holder.cityName = (TextView) convertView
						.findViewById(R.id.OfflineMapAdapter_name);
				holder.progress = (TextView) convertView
						.findViewById(R.id.OfflineMapAdapter_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The title carries the formatted download size after the city name.
			holder.cityName.setText(bean.getName() + "(--"
					+ formatDataSize(bean.getData()) + "--)");
			String progressMsg;
			int progress = bean.getSize();
			// A ratio of 0 shows a not-downloaded label, 100 shows a downloaded label, and
			// anything else shows the percent, such as 42%.
			if (progress == 0) {
				progressMsg = "未下载";
			}else if (progress == 100) {
				// Rendering a finished row resets its flag to no status, so no suffix is added
				// below; this state change happens inside getView.
				bean.setFlag(Flag.NO_STATUS);
				progressMsg = "已下载";
			} else {
				progressMsg = progress + "%";
			}
			// Paused rows get a waiting-to-download suffix and downloading rows a downloading
			// suffix; no status adds nothing.
			switch (bean.getFlag()) {
			case PAUSE:
				progressMsg = progressMsg + "【等待下载】";
				break;
			case DOWNLOADING:
				progressMsg = progressMsg + "【正在下载】";
				break;

			default:
				break;
			}

			holder.progress.setText(progressMsg);

			return convertView;
		}
		
		private class ViewHolder {
			TextView cityName;
			TextView progress;
		}
	}
}
