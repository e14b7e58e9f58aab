package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.R;

import java.util.List;

/**
 * Rows of the choice pop-up (SelectDataActivity): one text per row. A tapped row sends a Message
 * to the handler with arg1 = the row's position.
 */
public class SelectDataAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater mInflater;
	private Handler mHandler;
	/** The row layout and its text view; SelectAddressDataAdapter uses its own. */
	protected int rowLayout = R.layout.select_data_item;
	protected int textId = R.id.textView;

	public SelectDataAdapter(List<String> list, Context mContext, Handler mHandler) {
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
		if (convertView == null) {
			convertView = mInflater.inflate(rowLayout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(textId);
		textView.setText(list.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
