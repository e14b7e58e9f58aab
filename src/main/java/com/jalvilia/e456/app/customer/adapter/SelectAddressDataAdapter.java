package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.os.Handler;

import com.jalvilia.e456.app.customer.R;

import java.util.List;

/**
 * Rows of the address-level list (SelectAddressData): one name per row, the tap handled as in
 * SelectDataAdapter (arg1 = the row's position).
 */
public class SelectAddressDataAdapter extends SelectDataAdapter {

	public SelectAddressDataAdapter(List<String> list, Context mContext, Handler mHandler) {
		super(list, mContext, mHandler);
		rowLayout = R.layout.select_addressdata_item;
		textId = R.id.select_address_name_textView;
	}
}
