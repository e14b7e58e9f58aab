package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.R;

import java.util.List;

/**
 * Rows of the address-level list (SelectAddressData): one name per row. A tapped row sends a
 * Message to the handler with arg1 = the row's position.
 */
public class SelectAddressDataAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater mInflater;
	private Handler mHandler;

	public SelectAddressDataAdapter(List<String> list, Context mContext, Handler mHandler) {
		this.list = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.mHandler = mHandler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.select_addressdata_item, parent, false);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.select_address_linearLayout);
			holder.name_textView = (TextView) convertView.findViewById(R.id.select_address_name_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name_textView.setText(list.get(position));
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout linearLayout;
		TextView name_textView;
	}
}
