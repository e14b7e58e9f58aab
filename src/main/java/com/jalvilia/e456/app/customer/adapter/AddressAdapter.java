/*
 * Backs the paged address list. Rows come from the AddressListBin page list. When more pages
 * remain, a trailing null placeholder is added and drawn as a "more" button. Taps go to the
 * owner's Handler as messages: SelectOk with the address, DeleteAddress with the address and its
 * row, and More. Checkbox taps change the type codes in place and upload each changed address on
 * its own background thread through HttpService. setBin replaces the rows and addBin appends them,
 * and both rebuild the placeholder.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.AddressActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.AddressListBin;
import com.jalvilia.e456.app.customer.bin.PageBin;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.HttpService;

import java.util.List;

/**
 * 地址列表
 */
public class AddressAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The latest page response; only its page info decides whether the placeholder is added.
	 */
	private AddressListBin bin;
	private Handler mHandler;
	private List<AddressBin> list;
	private HttpService httpService;

	public AddressAdapter(AddressListBin bin, Context mContext, Handler mHandler) {
		httpService = new HttpService(mContext);
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.bin = bin;
		this.list = bin.getPageList();
		// Called here so the placeholder exists before the list view first asks getCount.
		initList();
	}

	/**
	 * clear runs before addMore so that repeated calls never stack placeholders. Example: [a, b,
	 * null] on page 1 of 3 becomes [a, b], then [a, b, null].
	 */
	private void initList() {
		clear();
		addMore();
	}

	private void addMore() {
		PageBin pb = bin.getPage();
		// The placeholder is added only while currentPage < totalPage. Page 2 of 3 adds it; page 3
		// of 3 does not.
		if (pb.getCurrentPage() < pb.getTotalPage()) {
			list.add(null);
		}
	}

	private void clear() {
		// Null entries here are the placeholders that addMore adds.
		for (int i = 0; i < list.size(); i++) {
			AddressBin bin = list.get(i);
			if (bin == null) {
				list.remove(i);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are handed out through handler messages, not through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final AddressBin bin = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.address_item, null);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			holder.address_textView = (TextView) convertView.findViewById(R.id.address_textView);
			holder.name_textView = (TextView) convertView.findViewById(R.id.name_textView);
			holder.phone_textView = (TextView) convertView.findViewById(R.id.phone_textView);
			holder.button1 = (Button) convertView.findViewById(R.id.button1);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.delete_imageButton = (ImageButton) convertView.findViewById(R.id.delete_imageButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A non-null bin is a real address. Null is the placeholder, drawn as button1, which sends
		// More.
		if (bin != null) {
			holder.button1.setVisibility(View.GONE);
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.address_textView.setText(bin.getAllAddress());
			holder.name_textView.setText(bin.getHarvestName());
			holder.phone_textView.setText(bin.getPhone());
			String type = bin.getType();

			// A and B show as unchecked. Any other code shows as checked, including C, D and the
			// "" that changeType returns for unknown codes.
			if (type.equals("A") || type.equals("B")) {
				holder.checkBox.setChecked(false);
			} else {
				holder.checkBox.setChecked(true);
			}

			// Listeners are set again on every bind because views are reused; the final position
			// ties each listener to this bind's row.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					boolean isChecked = checkBox.isChecked();
					// 改变checkbox
					changeCheckBox(position);
					// The redraw comes before the upload so rows show the new types at once; the
					// upload runs on its own thread.
					notifyDataSetChanged();
					// 提交网络
					changeWeb(list.get(position));
				}
			});

			holder.linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// SelectOk carries the tapped address.
					Message msg = MessageHelp.getBin(bin, AddressActivity.SelectOk);
					mHandler.sendMessage(msg);
				}
			});

			holder.delete_imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The "确定" label is on the negative button, and that button is what sends
					// DeleteAddress with the row position in arg1.
					new AlertDialog.Builder(mContext).setTitle("删除").setMessage("是否删除此地址?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Message msg = MessageHelp.getBin(bin, AddressActivity.DeleteAddress);
							msg.arg1 = position;
							mHandler.sendMessage(msg);
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			});
		} else {
			holder.button1.setVisibility(View.VISIBLE);
			holder.linearLayout.setVisibility(View.GONE);
			holder.button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// More carries no payload; the handler must fetch the next page and pass it to
					// addBin.
					mHandler.sendEmptyMessage(AddressActivity.More);
				}
			});
		}
		return convertView;
	}

	/**
	 * Each call starts a new thread, so one checkbox tap can start several uploads: one for each
	 * row that gets unchecked, plus one for the tapped row. The reply is only logged and no
	 * message goes back to the handler.
	 */
	private void changeWeb(final AddressBin addressBin) {
		Thread thread = new Thread() {
			public void run() {
				String s = httpService.saveAddress(addressBin);
				MyLog.log("s:" + s);
			};
		};
		thread.start();
	}

	/**
	 * Unchecks every other checked row (C→A, D→B) and uploads each one, then flips the clicked
	 * row. At most one row ends up checked. The null "more" row is skipped.
	 */
	private void changeCheckBox(int position) {
		for (int i = 0; i < list.size(); i++) {
			if (i != position && list.get(i) != null) {
				AddressBin bin = list.get(i);
				String type = bin.getType();
				if (type.equals("C") || type.equals("D")) {
					bin.setType(changeType(type));
					list.set(i, bin);
					changeWeb(bin);
				}
			}
		}
		// The tapped row is flipped after the loop, whatever its state. Tapping a checked C row
		// makes it A, so after that tap no row is checked.
		AddressBin address = list.get(position);
		String type = changeType(address.getType());
		address.setType(type);
		list.set(position, address);
		MyLog.log("position2:" + position);
		// Logs every row's type code; the placeholder row logs as null.
		for (int i = 0; i < list.size(); i++) {
			AddressBin bin = list.get(i);
			MyLog.log(i + ",type:" + (bin == null ? null : bin.getType()));
		}
	}

	/**
	 * Pairs A with C and B with D; each call flips one to the other. Any other code becomes "".
	 */
	private String changeType(String type) {
		if (type.equals("A")) {
			return "C";
		} else if (type.equals("C")) {
			return "A";
		} else if (type.equals("B")) {
			return "D";
		} else if (type.equals("D")) {
			return "B";
		} else {
			return "";
		}
	}

	public final class ViewHolder {
		public TextView address_textView, name_textView, phone_textView;
		public CheckBox checkBox;
		public Button button1;
		public LinearLayout linearLayout;
		public ImageButton delete_imageButton;
	}

	/**
	 * Replaces the rows with the new page and rebuilds the placeholder; the list view shows the
	 * change only after notifyDataSetChanged.
	 */
	public void setBin(AddressListBin bin) {
		this.bin = bin;
		list = bin.getPageList();
		initList();
	}

	/**
	 * Appends the new page, then initList moves the placeholder to the end. Example: [a, b, null]
	 * plus [c, d] gives [a, b, null, c, d], clear makes it [a, b, c, d], and addMore adds null if
	 * more pages remain.
	 */
	public void addBin(AddressListBin bin) {
		this.bin = bin;
		List<AddressBin> list2 = bin.getPageList();

		for (AddressBin addressBin : list2) {
			list.add(addressBin);
		}
		initList();
	}

	/**
	 * An index outside 0..size-1 is ignored. This does not notify the list view.
	 */
	public void delete(int i) {
		if (list.size() - 1 >= i && i >= 0) {
			list.remove(i);
		}
	}
}
