/*
 * Binds evaluation rows to a list view. Each row shows the customer name, the comment time, three
 * sub-scores and the comment text, plus a RatingBar set from the total score. A row view holds its
 * six text views in a list in id order, and the bind step fills them by index. No listeners are
 * set, so rows only display data.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.EvaluationItemBin;
import com.jalvilia.e456.app.customer.help.DataHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class EvaluationListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Used directly, not copied here, so changes to it appear only after the caller calls
	 * notifyDataSetChanged.
	 */
	private List<EvaluationItemBin> list;

	public EvaluationListAdapter(List<EvaluationItemBin> list, Context mContext, Handler mHandler) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No row data comes out through getItem or getItemId; both return fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		EvaluationItemBin bin = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.evaluation_item, null);
			// Filled in id order, so index 0 is textView_1 and index 5 is textView_6. The indices
			// below depend on this order.
			holder.textViews = new ArrayList<TextView>();
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_1));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_2));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_3));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_4));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_5));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_6));
			holder.ratingBar_1 = (RatingBar) convertView.findViewById(R.id.ratingBar_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Indices 0 to 5 take, in order, the name, time, manner score, efficiency score,
		// goods-save score and comment content.
		holder.textViews.get(0).setText(bin.getCustomerName());
		holder.textViews.get(1).setText(bin.getCommentTime());
		holder.textViews.get(2).setText(bin.getMannerScore());
		holder.textViews.get(3).setText(bin.getEfficiencyScore());
		holder.textViews.get(4).setText(bin.getGoodssaveScore());
		// The total score goes through DataHelp.getFloat to become the float rating the RatingBar
		// needs.
		holder.ratingBar_1.setRating(DataHelp.getFloat(bin.getTotalScore()));
		holder.textViews.get(5).setText(bin.getCommentContent());
		return convertView;
	}

	public final class ViewHolder {
		public List<TextView> textViews;
		public LinearLayout linearLayout;
		public RatingBar ratingBar_1;
	}
}
