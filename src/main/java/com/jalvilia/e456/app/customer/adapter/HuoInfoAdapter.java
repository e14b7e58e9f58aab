/*
 * Shows a list of HuoListBin entries, each row giving goods name, customer, freight, creation and
 * expiry time, and start and end address, with views cached in a Holder per recycled row.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.HuoListBin;

import java.util.List;

public class HuoInfoAdapter extends BaseAdapter {

	private List<HuoListBin> list;
	private LayoutInflater mInflater;
	private Context context;

	public HuoInfoAdapter(Context context, List<HuoListBin> list) {
		super();
		// The caller's list reference is kept, so its later changes show after a data-change
		// notification.
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder=null;
		// The seven text views are looked up only for a new row; a recycled row brings its Holder
		// back as its tag.
		if(view==null){
			view=mInflater.inflate(R.layout.adapter_huoinfo, null);
			holder=new Holder();
			holder.name=(TextView) view.findViewById(R.id.adapter_huoinfo_name);
			holder.person=(TextView) view.findViewById(R.id.adapter_huoinfo_person);
			holder.price=(TextView) view.findViewById(R.id.adapter_huoinfo_price);
			holder.stime=(TextView) view.findViewById(R.id.adapter_huoinfo_stime);
			holder.etime=(TextView) view.findViewById(R.id.adapter_huoinfo_etime);
			holder.saddress=(TextView) view.findViewById(R.id.adapter_huoinfo_saddress);
			holder.eaddress=(TextView) view.findViewById(R.id.adapter_huoinfo_eaddress);
			view.setTag(holder);
		}else{
			holder=(Holder) view.getTag();
		}
		// Every field is rewritten on each bind, so a recycled row keeps no text from its previous
		// entry.
		holder.name.setText(list.get(position).getGoodsName());
		holder.person.setText(list.get(position).getCustomerName());
		holder.price.setText(list.get(position).getFreight());
		holder.stime.setText(list.get(position).getCreateTime());
		holder.etime.setText(list.get(position).getExpirationDate());
		holder.saddress.setText(list.get(position).getStartAddress());
		holder.eaddress.setText(list.get(position).getEndAddress());
		
		return view;
	}
	
	private class Holder{
		private TextView name,person,price,stime,etime,saddress,eaddress;
	}

}
