/*
 * Lists orders from a paged OrderListBin, using a trailing null in list as a load-more row while
 * the current page is below the total page. The constructor and addBin both end with
 * haveMoverButton, which removes nulls and appends the placeholder again if more pages remain.
 * getView reuses rows through ViewHolder and either fills the eight order texts, with a tap that
 * opens OrderDetailActivity for the order id, or shows the button that posts OrderActivity.Move to
 * mHandler.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.OrderActivity;
import com.jalvilia.e456.app.customer.OrderDetailActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.OrderBin;
import com.jalvilia.e456.app.customer.bin.OrderListBin;
import com.jalvilia.e456.app.customer.bin.PageBin;
import com.jalvilia.e456.app.customer.help.OrderHelp;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<OrderBin> list;
	private Context mContext;
	private Handler mHandler;
	private OrderListBin olb;
	
	public OrderListAdapter(OrderListBin olb,Context mContext,Handler mHandler){
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.olb = olb;
		// olb, its page list and its PageBin must all be non-null, since none is checked here or
		// in haveMoverButton.
		this.list = olb.getPageList();
		
		haveMoverButton();
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null element means this row is the load-more button.
		final OrderBin bin = list.get(position);
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_item, null);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout);
			holder.textViews = new ArrayList<TextView>();

			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_1));
			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_2));
			
			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_3));
			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_4));
			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_5));
			
			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_6));
			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_7));
			holder.textViews.add((TextView)convertView.findViewById(R.id.textView_8));

			holder.button = (Button) convertView.findViewById(R.id.move_button);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// 判断是否显示加载更多按钮
		if (bin != null) {
			// Both views are set in each branch because a recycled view may come from the other
			// kind of row.
			holder.button.setVisibility(View.GONE);
			holder.linearLayout.setVisibility(View.VISIBLE);

			// 加载数据
			holder.textViews.get(0).setText(bin.getOrderNo());
			holder.textViews.get(1).setText(bin.getOrderPrice() + "");
			holder.textViews.get(2).setText(bin.getDriver().getDriverName());
			// The raw status code is turned into display text by OrderHelp.getOrderStatic.
			holder.textViews.get(3).setText(
					OrderHelp.getOrderStatic(bin.getOrderStatic()));
			holder.textViews.get(4).setText(bin.getStartAllAddress());
			holder.textViews.get(5).setText(bin.getEndAllAddress());
			holder.textViews.get(6).setText(bin.getCheckTime());
			holder.textViews.get(7).setText(bin.getLoadTime());

			// 各个点击事件添加监听
			holder.linearLayout
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent in = new Intent(mContext,
									OrderDetailActivity.class);
							in.putExtra("id", bin.getOrderId());
							// The detail screen is started straight on mContext, with the order id
							// as its only extra.
							mContext.startActivity(in);
						}
					});

		} else {// 该项为加载更多按钮，隐藏内容，显示加载更多按钮
			holder.button.setVisibility(View.VISIBLE);
			holder.linearLayout.setVisibility(View.GONE);
			
			holder.button
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// The handler owner receives Move when the load-more row is
							// tapped.
							mHandler.sendEmptyMessage(OrderActivity.Move);
						}
					});

		}

		return convertView;
	}
	
	
	public int getCount() {
		// The count includes the trailing placeholder, so getView may see a null element.
		return list.size();
	}
	
	public Object getItem(int position) {
		// getView reads list directly by position, so getItem and getItemId return constants.
		return null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public final class ViewHolder {
		public List<TextView> textViews;
		public LinearLayout linearLayout;
		public Button button;
	}
	
	// 加载所有数据
	public void addBin(OrderListBin olb) {

		// Example: [o1, o2, null] on page 1 of 2 plus page 2 holding [o3] gives [o1, o2, null,
		// o3], then [o1, o2, o3]; 2 is not below 2, so no placeholder follows. olb and its page
		// list must be non-null.
		this.olb = olb;
		List<OrderBin> lists = olb.getPageList();
		for (OrderBin ob : lists) {
			list.add(ob);
		}
		
		haveMoverButton();
	}
	
	// 处理是否显示加载按钮
	private void haveMoverButton() {
		// Removing nulls before adding keeps at most the one placeholder, at the end of the list.
		clearList();
		addMoveButton();
	}

	// 添加按钮到adapter
	private void addMoveButton() {
		PageBin pb = olb.getPage();
		// Example: current page 1 of total 2 adds the placeholder; page 2 of 2 does not.
		if (pb.getCurrentPage() < pb.getTotalPage()) {
			list.add(null);
		}
	}

	// 把所有的加载更多按钮清除
	private void clearList() {
		for (int i = 0; i < list.size(); i++) {
			OrderBin ob = list.get(i);
			if (ob == null) {
				list.remove(i);
			}
		}
	}

}
