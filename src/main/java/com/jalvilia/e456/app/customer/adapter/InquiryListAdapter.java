/*
 * Lists inquiries from a paged InquiryListBin, with a null entry at the end shown as a load-more
 * button while more pages remain. The constructor and add both run haveMoveButton, which removes
 * the old placeholder and appends a new one if the current page is below the total. Each data row
 * shows driver name, ask time, start and end point, reply time and reply price, and opens
 * InquiryDetailActivity with the inquiry id. The button posts InquiryActivity.Move to the handler.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.InquiryActivity;
import com.jalvilia.e456.app.customer.InquiryDetailActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.InquiryBin;
import com.jalvilia.e456.app.customer.bin.InquiryListBin;
import com.jalvilia.e456.app.customer.bin.PageBin;
import com.jalvilia.e456.app.customer.help.DataHelp;

import java.util.ArrayList;
import java.util.List;

public class InquiryListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Reference from the first page bin's getPageList; later pages are appended into it.
	 */
	private List<InquiryBin> list;
	private Context mContext;
	private Handler mHandler;

	/**
	 * Latest page bin; only its PageBin is read to decide on the placeholder.
	 */
	private InquiryListBin bin;

	public InquiryListAdapter(InquiryListBin bin, Context mContext, Handler mHandler) {
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;

		this.bin = bin;

		list = bin.getPageList();
		
		haveMoveButton();
	}

	/**
	 * Removal runs before the check, so after a page is appended the placeholder moves to the end
	 * instead of staying between pages.
	 */
	private void haveMoveButton() {
		
		clearList();
		addMoveButton();
		
	}

	// a trailing null entry stands for the "more" button
	private void addMoveButton() {
		PageBin pb = bin.getPage();
		// Example: on page 1 of 2 the null is added; on page 2 of 2 it is not, and the button
		// disappears.
		if (pb.getCurrentPage() < pb.getTotalPage()) {
			list.add(null);
		}
	}

	/**
	 * Removes only the first null entry it finds, which is the placeholder from the previous call.
	 */
	private void clearList() {
		
		for (int i = 0; i < list.size(); i++) {
			InquiryBin ib = list.get(i);
			if(ib == null)
			{
				list.remove(i);
				break;
			}
		}
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// bin is null for the placeholder row, which shows only the button.
		final InquiryBin bin = list.get(position);

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.inquiry_item, null);
			holder.textViews = new ArrayList<TextView>();

			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			holder.button = (Button) convertView.findViewById(R.id.button);

			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_1));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_2));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_3));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_4));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_5));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_6));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (bin != null) {
			holder.button.setVisibility(View.GONE);
			holder.linearLayout.setVisibility(View.VISIBLE);

			holder.textViews.get(0).setText(bin.getDriver().getDriverName());
			holder.textViews.get(1).setText(bin.getAskPriceTime());
			holder.textViews.get(2).setText(bin.getStartPoint());
			holder.textViews.get(3).setText(bin.getEndPoint());
			holder.textViews.get(4).setText(bin.getReplyTime());
			String replyPrice = bin.getReplyPrice();

			// A reply price accepted by DataHelp.isInteger is shown with 元, for example "300"
			// becomes "300元"; any other value shows 未回复.
			if (DataHelp.isInteger(replyPrice))
				holder.textViews.get(5).setText(replyPrice + "元");
			else
				holder.textViews.get(5).setText("未回复");

			// Set again on each bind so a recycled row opens its current inquiry.
			holder.linearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent in = new Intent(mContext, InquiryDetailActivity.class);
					in.putExtra("id", bin.getInquiryId());
					mContext.startActivity(in);

				}
			});

		} else {
			holder.button.setVisibility(View.VISIBLE);
			holder.linearLayout.setVisibility(View.GONE);
			holder.button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Posts the empty message Move. Loading the next page is left to mHandler's owner.
					mHandler.sendEmptyMessage(InquiryActivity.Move);
				}
			});
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Includes the placeholder entry when more pages remain.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * textViews index k holds textView_(k+1), in the order they are added in getView.
	 */
	public final class ViewHolder {
		public LinearLayout linearLayout;
		public List<TextView> textViews;

		public Button button;
	}

	/**
	 * Appends the new page's inquiries after the existing ones and moves the placeholder; the view
	 * is not notified here.
	 */
	public void add(InquiryListBin newBin) {
		this.bin = newBin;

		List<InquiryBin> pageList = bin.getPageList();

		for (InquiryBin ib : pageList) {
			list.add(ib);
		}
		
		haveMoveButton();
	}

}
