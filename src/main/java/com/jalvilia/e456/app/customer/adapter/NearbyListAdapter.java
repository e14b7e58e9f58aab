/*
 * Shows a paged list of nearby cars. A single trailing null in list stands for a load-more row,
 * added only while clb's current page is below its total page. The constructor, addBin and setBin
 * all end with initData, which strips nulls, re-adds the placeholder, then rebuilds gbs with the
 * distance from the position gb to each car. getView reuses rows through ViewHolder and shows
 * either the car content, filled by addData and wired by setListener, or the more button, which
 * posts NearbyListActivity.More to mHandler so its owner can fetch the next page and hand it to
 * addBin.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.CarDetailActivity;
import com.jalvilia.e456.app.customer.InquiryNewActivity;
import com.jalvilia.e456.app.customer.NearbyListActivity;
import com.jalvilia.e456.app.customer.OrderNewActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.CarListBin;
import com.jalvilia.e456.app.customer.bin.Driver;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.help.CarHelp;
import com.jalvilia.e456.app.customer.help.DataHelp;
import com.jalvilia.e456.app.customer.help.GpsHelp;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.CallService;
import com.jalvilia.e456.app.customer.service.LoginService;

import java.util.ArrayList;
import java.util.List;

public class NearbyListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Rows in display order; a null entry is the load-more placeholder, so every reader of an
	 * element must check for null first.
	 */
	private List<CarDetailBin> list;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Paging source for the placeholder check, replaced by each addBin or setBin call.
	 */
	private CarListBin clb;

	// 距离的集合
	private List<Double> gbs;
	// 当前位置的经纬度
	private GpsBin gb;

	public NearbyListAdapter(CarListBin clb, Context mContext,
			Handler mHandler, GpsBin gb) {
		this.clb = clb;
		this.gb = gb;
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.list = clb.getDetailList();
		// Runs the placeholder and distance pass so getCount and gbs are ready before the first
		// getView.
		initData();
	}

	// 处理所有加载进来的数据
	private void initData() {
		// initList runs first so the placeholder is settled before distances are computed; the
		// distance loop skips nulls, and since the placeholder is appended last, distance i lines
		// up with car row i.
		initList();
		initGpsList();
	}

	// 初始化，将所有符合要求的车辆的距离加入集合中
	private void initGpsList() {
		if (list == null) {
			MyLog.log("11");
		} else {
			// 距离集合
			gbs = new ArrayList<Double>();
			// Each call builds a fresh gbs, so the distances for earlier pages are recomputed
			// against the current gb too.
			double lat = gb.getLat();
			double lng = gb.getLng();
			// 循环车辆集合，并求出距离，并添加至距离集合中
			for (int i = 0; i < list.size(); i++) {
				CarDetailBin cdb = list.get(i);
				if (cdb == null) {
					continue;
				}
				GpsBin g = cdb.getGpsPosition();
				// GpsHelp.countDistance takes the current lat/lng and the car's lat/lng; results
				// are stored in list order, which getView reads by position.
				gbs.add(GpsHelp.countDistance(lat, lng, g.getLat(), g.getLng()));
			}
		}
	}

	// 初始化
	private void initList() {
		// 将集合中的null值清除
		clear();
		// 添加一个null值，以显示加载更多按钮
		addNull();
	}

	// 添加一个null值，以显示加载更多按钮
	private void addNull() {
		// 当当前页数小于总页数时，添加null值
		if (list != null && clb.getCurrentPage() < clb.getTotalPage()) {
			// Example: currentPage 1 with totalPage 3 appends one null, so getCount reports one
			// extra row; on page 3 of 3 nothing is added and the button is gone.
			list.add(null);
		}
	}

	// 将集合中的null值清除
	private void clear() {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			CarDetailBin cdb = list.get(i);
			if (cdb == null) {
				list.remove(i);
			}
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null element means this row is the load-more button, not a car.
		final CarDetailBin bin = list.get(position);

		if (convertView == null) {

			holder = new ViewHolder();
			holder.textViews = new ArrayList<TextView>();

			// The row's views are looked up once and kept as the tag, so recycled views skip the
			// findViewById calls.
			convertView = mInflater.inflate(R.layout.nearby_list_item, null);
			// 初始化控件
			initView(convertView, holder);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the visibility of both views because a recycled view may come from the
		// other kind of row.
		if (bin != null) {
			// 显示内容控件，隐藏加载更多按钮
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.more_button.setVisibility(View.GONE);

			// 加载数据
			addData(holder, bin, position);
			// 设置监听
			setListener(holder, position, bin);
		} else {
			// 隐藏内容控件，显示加载更多按钮
			holder.linearLayout.setVisibility(View.GONE);
			holder.more_button.setVisibility(View.VISIBLE);

			// 发送设置页数的消息
			holder.more_button.setOnClickListener(new View.OnClickListener() {

				// Only the message is sent; loading the next page is left to the handler's owner.
				public void onClick(View v) {
					// 发送设置页数的消息
					mHandler.sendEmptyMessage(NearbyListActivity.More);
				}
			});

		}

		return convertView;
	}

	// 设置监听
	private void setListener(ViewHolder holder, final int position,
			final CarDetailBin bin) {
		// Driver fields are read once when the listeners are set, so getDriver() must be non-null
		// for every car row.
		final String driverId = bin.getDriver().getDriverId();
		final String id = bin.getId();
		final String carTypes = bin.getCarType();
		final String names = bin.getDriver().getDriverName();
		// 选择按钮的监听
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				CheckBox c = (CheckBox) v;
				// The check state lives on the bin, not the view, because addData re-applies
				// bin.isIsCheck() whenever the view is reused for another position.
				if (c.isChecked()) {
					bin.setIsCheck(true);
				} else {
					bin.setIsCheck(false);
				}
				list.set(position, bin);
			}
		});
		// 下单按钮的监听
		holder.order_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到下单页面
				OrderNewActivity.bin = bin;
				OrderNewActivity.CarType = carTypes;
				LoginService.toActivity(mContext, OrderNewActivity.class);
			}
		});
		// 点击进入车辆详情页面的监听
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The detail screen gets the car id, its type and a distance text made from the
				// gbs value at this position plus the suffix.
				Intent in = new Intent(mContext, CarDetailActivity.class);
				in.putExtra("id", id);
				in.putExtra("carTypes", carTypes);
				MyLog.log("gbs.get(position2):" + gbs.get(position) + "里");
				in.putExtra("gps", gbs.get(position) + "里");

				LoginService.toActivity(mContext, in);
			}
		});
		// 询价的监听
		holder.inquiry_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Inquiries are keyed by the driver id, not the car id, with the driver name
				// passed along.
				Intent in = new Intent(mContext, InquiryNewActivity.class);
				in.putExtra("id", driverId);
				in.putExtra("names", names);
				LoginService.toActivity(mContext, in);
			}
		});
		// 联系司机的监听
		holder.contact_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 司机的分机号
				String ext = bin.getDriver().getExtNum();
				// An extension of exactly four characters is appended after two commas, which
				// dialers treat as pauses before sending the extra digits; any other length dials
				// the base number alone. ext must be non-null.
				if (ext.length() != 4) {
					CallService.call("4000000000", mContext);
				} else {
					CallService.call("4000000000" + ",," + ext, mContext);
				}
			}
		});

	}

	// 添加文字内容
	private void addData(ViewHolder holder, CarDetailBin bin, int position) {
		Driver d = bin.getDriver();
		holder.checkBox.setChecked(bin.isIsCheck());
		// Text indexes 0 to 10 follow the order initView added textView_1 through textView_11.
		holder.textViews.get(0).setText(bin.getCarNo());
		holder.textViews.get(1).setText(bin.getSpec());
		holder.textViews.get(2).setText(bin.getCarDescription());
		holder.textViews.get(3).setText(bin.getTowWeight() + "");
		holder.textViews.get(4).setText(d.getDriverName());
		holder.textViews.get(5).setText(bin.getCarVolume() + "");
		holder.textViews.get(6).setText(d.getExtNum());
		holder.textViews.get(7).setText(CarHelp.getStatic(bin.getCarStatic()));

		// The distance is set only when gbs has an entry for this position; otherwise the view
		// keeps whatever it showed before.
		if (gbs != null && position < gbs.size()) {
			MyLog.log("gps:" + gbs.get(position) + "里");
			holder.textViews.get(8).setText(gbs.get(position) + "里");
		}

		holder.textViews.get(9).setText(d.getIntendedDirection());
		holder.textViews.get(10).setText(bin.getCarLocation());

		String score = d.getScore();
		// Example: a score of "4.5" shows the bar at 4.5 stars, while a score that fails
		// DataHelp.isDouble hides the bar.
		if (DataHelp.isDouble(score)) {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(Float.parseFloat(score));
		} else {
			holder.ratingBar.setVisibility(View.GONE);
		}

		// A recycled row may still hold the "X" texts, so the plain ones are set first.
		holder.order_button.setText(mContext.getResources().getString(
				R.string.nearby_button_2));
		holder.yixiang.setText(mContext.getResources().getString(
				R.string.nearby_11));
		holder.huichengdi.setText(mContext.getResources().getString(
				R.string.car_detail_2));
		// Compared ignoring case, so "x" switches the labels too; getCarType must be non-null.
		if (bin.getCarType().equalsIgnoreCase("X")) {
			// 如果车辆为类型为X，则按钮为预订单
			holder.order_button.setText(mContext.getResources().getString(
					R.string.yuding_order));

			holder.yixiang.setText(mContext.getResources().getString(
					R.string.qiuhuodi));
			holder.huichengdi.setText(mContext.getResources().getString(
					R.string.huichengdi));
		}
	}

	// 初始化控件
	private void initView(View convertView, ViewHolder holder) {
		holder.more_button = (Button) convertView
				.findViewById(R.id.more_button);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		holder.ratingBar = (RatingBar) convertView
				.findViewById(R.id.ratingBar);

		// The order of these adds fixes the indexes addData uses, textView_1 at index 0 through
		// textView_11 at index 10.
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_1));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_2));

		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_3));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_4));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_5));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_6));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_7));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_8));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_9));
		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_10));

		holder.textViews.add((TextView) convertView
				.findViewById(R.id.textView_11));
		holder.linearLayout = (LinearLayout) convertView
				.findViewById(R.id.linearLayout);
		holder.inquiry_button = (Button) convertView
				.findViewById(R.id.inquiry_button);
		holder.order_button = (Button) convertView
				.findViewById(R.id.order_button);
		holder.contact_button = (Button) convertView
				.findViewById(R.id.contact_button);
		holder.yixiang = (TextView) convertView
				.findViewById(R.id.NearbyListAdapter_yixiang);
		holder.huichengdi = (TextView) convertView
				.findViewById(R.id.NearbyListAdapter_huichengdi);
	}

	public int getCount() {
		// The count includes the trailing placeholder, so getView may receive a position whose
		// element is null.
		return list == null ? 0 : list.size();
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
		public Button order_button;
		public Button contact_button;
		public Button inquiry_button;
		public RatingBar ratingBar;
		public CheckBox checkBox;
		public Button more_button;
		public TextView yixiang;
		public TextView huichengdi;
	}

	/**
	 * Appends a later page to the current rows. Example: [a, b, null] on page 1 of 3 plus page 2
	 * holding [c, d] gives [a, b, null, c, d], which initData turns into [a, b, c, d, null] before
	 * recomputing gbs. A null argument or null detail list is ignored and leaves clb unchanged.
	 */
	public void addBin(CarListBin clb) {
		if (clb == null) {
			return;
		}

		// 如果数据为空则无需添加
		if (clb.getDetailList() == null) {
			return;
		}
		// clb is switched before initData so the placeholder check uses the new page numbers.
		this.clb = clb;

		for (CarDetailBin dfb : clb.getDetailList()) {
			list.add(dfb);
		}
		initData();
	}

	public List<CarDetailBin> getList() {
		return list;
	}

	/**
	 * Replaces the rows with clb's list instead of appending to them; clb must be non-null.
	 */
	public void setBin(CarListBin clb) {
		this.clb = clb;
		this.list = clb.getDetailList();
		initData();
	}

	/**
	 * Empties the rows so getCount returns 0; gbs and clb keep their values.
	 */
	public void clearAll() {
		if (list != null)
			list.clear();
	}

}
