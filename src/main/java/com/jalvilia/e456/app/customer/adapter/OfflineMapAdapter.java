/*
 * Lists offline map entries with their name, formatted data size and download state. getView turns
 * getSize(), a percent, into a status: 0 as not downloaded, 100 as downloaded, anything else as a
 * percentage, then appends a label for the PAUSE or DOWNLOADING flag. Finished entries are
 * disabled for clicks and have their flag reset to NO_STATUS when drawn, so they never carry a
 * label.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.OffLineMapBin;

import java.util.List;

public class OfflineMapAdapter extends BaseAdapter {
	private List<OffLineMapBin> list;
	private LayoutInflater mInflater;

	public OfflineMapAdapter(List<OffLineMapBin> list, Context mContext) {
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public boolean isEnabled(int position) {
		// Completed rows cannot be tapped; every other row defers to BaseAdapter.
		if (list.get(position).getSize() == 100) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OffLineMapBin bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.offlinemapadapter, parent,
					false);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.OfflineMapAdapter_name);
			holder.progress = (TextView) convertView
					.findViewById(R.id.OfflineMapAdapter_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cityName.setText(bean.getName() + "(--"
				+ formatDataSize(bean.getData()) + "--)");
		int progress = bean.getSize();

		String progressMsg;
		if (progress == 0) {
			progressMsg = "未下载";
		} else if (progress == 100) {
			// 已下载完成，重置为NO_STATUS状态
			bean.setFlag(OffLineMapBin.Flag.NO_STATUS);
			progressMsg = "已下载";
		} else {
			progressMsg = progress + "%";
		}
		switch (bean.getFlag()) {
		case PAUSE:
			progressMsg += "【等待下载】";
			break;
		case DOWNLOADING:
			progressMsg += "【正在下载】";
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

	// 格式化数据总量
	private String formatDataSize(int data) {
		String size = "";
		// Example: 500000 gives 488Kb by integer division, and 3145728 gives 3.0Mb.
		if (data < 1024 * 1024) {
			size = String.format("%dKb", data / 1024);
		} else {
			size = String.format("%.1fMb", data / (1024 * 1024.0));
		}
		return size;
	}
}
