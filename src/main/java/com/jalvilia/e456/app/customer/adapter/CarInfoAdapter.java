/*
 * Binds car-source rows to a list view. Each row shows a name, a summary of car type, length and
 * load, the creation time and the start and end addresses. Tapping a row opens
 * CarInfoDetailedActivity with the row's id as "ID". The kefu button dials the link phone number,
 * or the general number when the link number is empty.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.CarInfoDetailedActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.CarListManagerBin;
import com.jalvilia.e456.app.customer.service.CallService;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter {
	private List<CarListManagerBin> list;
	private Context context;
	private LayoutInflater mInflater;

	public CarInfoAdapter(Context mContext, List<CarListManagerBin> list) {
		this.list = list;
		context = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, which returns 0 for every row, this returns the bean for the row.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row inflates the layout and stores its view lookups in a Holder tag; a reused row
		// reads that tag back.
		Holder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_carinfo, null);
			holder = new Holder();
			holder.name = (TextView) view.findViewById(R.id.adapter_carinfo_name);
			holder.kefu = (Button) view.findViewById(R.id.adapter_carinfo_kefu);
			holder.time = (TextView) view.findViewById(R.id.adapter_carinfo_createTime);
			holder.carinfo = (TextView) view.findViewById(R.id.adapter_carinfo_carinfo);
			holder.saddress = (TextView) view.findViewById(R.id.adapter_carinfo_saddress);
			holder.eaddress = (TextView) view.findViewById(R.id.adapter_carinfo_eaddress);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		if (list.get(position).getLinkTel().equalsIgnoreCase("")) {
			holder.name.setText(list.get(position).getCustomerName());
		} else {
			holder.name.setText(list.get(position).getLinkMan());
		}

		// The name the row ends up showing is getDname, because this runs after the branch above.
		holder.name.setText(list.get(position).getDname());
		// Example: type T, length 4.2 and weight 2 give " T  长：4.2米    可载：2吨".
		holder.carinfo.setText(" " + list.get(position).getCarType() + "  长：" + list.get(position).getCarLength() + "米    可载："
				+ list.get(position).getLoadWeight() + "吨");
		holder.time.setText(list.get(position).getCreateTime());
		holder.saddress.setText(list.get(position).getStartAddress());
		holder.eaddress.setText(list.get(position).getEndAddress());

		// Set again on every bind, so a reused view opens the detail screen for the row it shows
		// now.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CarInfoDetailedActivity.class);
				intent.putExtra("ID", list.get(position).getId());
				context.startActivity(intent);
			}
		});
		holder.kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty link number falls back to getTel; any other value is dialed as it
				// is.
				if (list.get(position).getLinkTel().equalsIgnoreCase("")) {
					CallService.call(list.get(position).getTel(), context);
				} else
				{
					CallService.call(list.get(position).getLinkTel(), context);
				}
			}
		});
		return view;
	}

	/**
	 * Caches the six views of one row so they are looked up only once per inflated view.
	 */
	private class Holder {
		private TextView
		carinfo, saddress, eaddress, name, time;
		private Button kefu;

	}

}
