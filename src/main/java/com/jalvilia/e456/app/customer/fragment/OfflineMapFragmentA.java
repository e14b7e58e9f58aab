/*
 * Lists the cities whose offline map data the device already holds and lets the user delete one.
 * onCreateView inflates the layout, init builds the offline map manager, dialog and list view, and
 * initData copies the manager's update records into the City list behind the adapter. A long press
 * highlights the row, remembers it and shows the dialog over it. The dialog's confirm callback,
 * Onclick, drops that city from both the list and the manager, and onDestroyView releases the
 * manager and its helper map view.
 */
package com.jalvilia.e456.app.customer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapView;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.OffLineMapBin;
import com.jalvilia.e456.app.customer.view.OfflinemaplistItemDialog;

import java.util.ArrayList;

public class OfflineMapFragmentA extends Fragment implements OfflinemaplistItemDialog.IDialogOnclickInterface {

	// 离线地图管理类
	private MKOfflineMap mOfflineMap = null;
	/**
	 * Fetched once in init; when the manager returns null, initData adds no rows, builds no
	 * adapter and attaches no listeners.
	 */
	private ArrayList<MKOLUpdateElement> allUpdateInfo;
	/**
	 * Row order in the list view follows this list, so a row position indexes it directly.
	 */
	private ArrayList<OffLineMapBin> City = new ArrayList<OffLineMapBin>();
	private ListView mListView;
	private LayoutInflater mInflater;
	private View view;
	private OfflineCityBeanAdapter mAdapter;
	/**
	 * Set, together with longclickPosition, by the long-press listener and read by the cancel
	 * listener and Onclick, which rely on a long press having come first.
	 */
	private View currentItemView;
	private int longclickPosition;
	private OfflinemaplistItemDialog myDialog;
	private MapView mapView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.offlinemapfragmenta, null);
		// init must run first, because initData uses the list view, dialog and update records that
		// init sets.
		init();
		initData();

		return view;
	}

	private void init() {

		mInflater = LayoutInflater.from(getActivity());
		mOfflineMap = new MKOfflineMap();
		mapView = new MapView(this.getActivity());
		// The manager is bound to the controller of a MapView that is created in code and never
		// placed in the layout.
		mOfflineMap.init(mapView.getController(), new MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {
				// 此页面只展示已下载的城市，不处理状态变化
			}

		});
		allUpdateInfo = mOfflineMap.getAllUpdateInfo();
		
		myDialog = new OfflinemaplistItemDialog(getActivity(), R.style.MyDialogStyle);
		myDialog.setIDialogOnclickInterface(this);
		mListView = (ListView) view.findViewById(R.id.OfflineMapFragmentA_listview);
	}


	private void initData() {
		// A new view of this fragment lists the cities again from the start.
		City.clear();
		if (allUpdateInfo != null) {
			for (MKOLUpdateElement ele : allUpdateInfo) {
				City.add(new OffLineMapBin(ele.cityName, ele.cityID, ele.size));
			}
			mAdapter = new OfflineCityBeanAdapter();
			mListView.setAdapter(mAdapter);
			mListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								final View view, int position, long id) {
							int[] location = new int[2];
							view.getLocationOnScreen(location);
							view.setBackgroundColor(getActivity()
									.getResources().getColor(R.color.blue));
							currentItemView = view;
							longclickPosition = position;
							
							DisplayMetrics dm = new DisplayMetrics();
							Display display = getActivity().getWindowManager().getDefaultDisplay();
							display.getMetrics(dm);
									
							// 对话框显示在长按条目的位置
							WindowManager.LayoutParams wl = myDialog.getWindow().getAttributes();
							wl.gravity = Gravity.BOTTOM;
							// With bottom gravity, y is the distance from the screen bottom, so
							// the dialog's bottom edge sits at the row's top: on a 1920-pixel
							// display with the row's top at 800, y is 1120.
							wl.y = display.getHeight() - location[1];
							myDialog.getWindow().setAttributes(wl);
							myDialog.setCanceledOnTouchOutside(true);
							myDialog.show();
						
							return false;
						}
					});
			
			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Undoes the highlight when the dialog is cancelled by a back press or a touch
					// outside it.
					currentItemView.setBackgroundColor(getResources().getColor(android.R.color.white));
					dialog.dismiss();
				}
			});
		}
	}


	@Override
	public void Onclick() {
		
		myDialog.dismiss();
		currentItemView.setBackgroundColor(getResources().getColor(android.R.color.white));
		// The bean is read before the removal, because removing shifts later rows down and the
		// position would then point at the next city.
		OffLineMapBin bean = (OffLineMapBin) mAdapter.getItem(longclickPosition);
		City.remove(longclickPosition);
		// Deletes the city's offline data from the manager by its id, not by row position.
		mOfflineMap.remove(bean.getId());
		mAdapter.notifyDataSetChanged();
	
	}

	@Override
	public void onDestroyView() {
		// Each view makes its own manager and helper map view, so each one is released with it.
		Destory();
		mapView.destroy();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Releases the offline map manager; onDestroyView calls this.
	 */
	public void Destory() {
		mOfflineMap.destroy();
	}

	/**
	 * Reads City directly; each row shows the city name and a fixed downloaded label, since every
	 * entry comes from the manager's update records.
	 */
	private class OfflineCityBeanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return City.size();
		}

		@Override
		public Object getItem(int position) {
			return City.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OffLineMapBin bean = City.get(position);
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				// The ViewHolder tag lets recycled rows skip the view lookups.
				convertView = mInflater.inflate(R.layout.offlinemapadapter, parent, false);
				holder.cityName = (TextView) convertView.findViewById(R.id.OfflineMapAdapter_name);
				holder.progress = (TextView) convertView.findViewById(R.id.OfflineMapAdapter_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cityName.setText(bean.getName());
			

			holder.progress.setText("已下载");

			return convertView;
		}
		
		private class ViewHolder {
			TextView cityName;
			TextView progress;
		}
	}

	
}
