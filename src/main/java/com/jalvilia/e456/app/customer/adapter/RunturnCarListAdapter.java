/*
 * Binds a paged list of cars into list rows, each showing car and driver details, the distance
 * from a given GPS position, a rating, and buttons that open the order, detail, inquiry and call
 * screens. The constructor, addBin and setBin all run initData. initData strips old null markers,
 * appends one trailing null when the CarListBin reports more pages, and then recomputes the
 * distance list gbs. getView draws the null marker as a single more button that posts message 13
 * to the owner's Handler, and every other entry as a full row. The detail list is kept by
 * reference and changed in place.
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

public class RunturnCarListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private CarListBin clb;
	/**
	 * Entries of the current CarListBin, possibly ending in the null marker; getCount and getView
	 * index straight into it.
	 */
	private List<CarDetailBin> list;
	private Handler mHandler;
	/**
	 * Distances from gb to each non-null car, in list order, as returned by GpsHelp.countDistance.
	 * Because the marker is skipped, a page of three cars plus the marker gives four rows but
	 * three distances.
	 */
	private List<Double> gbs;
	/**
	 * Reference position that every distance is measured from.
	 */
	private GpsBin gb;
	
	public RunturnCarListAdapter(CarListBin clb,Context mContext,Handler mHandler,GpsBin gb) {
		this.clb = clb;
		this.gb = gb;
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;
		list = clb.getDetailList();
		initData();
	}
	
	/**
	 * Order matters: the marker must be settled before distances are computed, and both steps
	 * rerun whenever the list changes.
	 */
	private void initData() {
		initList();
		initGpsList();
	}
	
	/**
	 * With no list, gbs is left as it was rather than reset.
	 */
	private void initGpsList() {
		if(list == null) {
			MyLog.log("11");
		} else {
			gbs = new ArrayList<Double>();
			double lat = gb.getLat();
			double lng = gb.getLng();
			for(int i = 0; i < list.size(); i++) {
				CarDetailBin cdb = list.get(i);
				if(cdb != null) {
					GpsBin g = cdb.getGpsPosition();
					// getGpsPosition is dereferenced directly, so each car entry needs a position
					// here.
					gbs.add(GpsHelp.countDistance(lat, lng, g.getLat(), g.getLng()));
				}
			}
		}
	}

	/**
	 * Removing and then re-adding keeps the marker at the tail after addBin has appended a new
	 * page behind the old marker.
	 */
	private void initList() {
		clear();
		addNull();
	}

	// A trailing null entry marks that more pages can be loaded
	private void addNull() {
		// Example: current page 1 of total 3 appends the marker; on page 3 of 3 nothing is
		// appended and the more button no longer appears.
		if(list != null && clb.getCurrentPage() < clb.getTotalPage()) {
			list.add(null);
		}
	}

	private void clear() {
		if(list != null) {
			for(int i = 0; i < list.size(); i++) {
				CarDetailBin cdb = list.get(i);
				if(cdb == null) {
					list.remove(i);
				}
			}
		}
	}

	/**
	 * Reuses convertView through its ViewHolder tag, so findViewById runs only once per inflated
	 * row. Both branches set the visibility of the row body and the more button explicitly,
	 * because a recycled view may last have shown the other kind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// May be the null "more pages" marker, which shows the more button instead of a car.
		final CarDetailBin bin = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.textViews = new ArrayList<TextView>();
			convertView = mInflater.inflate(R.layout.nearby_list_item, null);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(bin != null) {
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.more_button.setVisibility(View.GONE);
			addData(holder,bin,position);
			setListener(holder,position,bin);
		} else {
			holder.linearLayout.setVisibility(View.GONE);
			holder.more_button.setVisibility(View.VISIBLE);
			// What code 13 triggers is up to the Handler passed to the constructor.
			holder.more_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					mHandler.sendEmptyMessage(13);
				}
			});
		}
		return convertView;
	}

	private void setListener(ViewHolder holder,final int position,final CarDetailBin bin) {
		// Values are captured here, so each listener acts on the car bound at this binding even if
		// the row view is later reused.
		final String driverId = bin.getDriver().getDriverId();
		final String id = bin.getId();
		final String carTypes = bin.getCarType();
		final String names = bin.getDriver().getDriverName();
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				 CheckBox c = (CheckBox) arg0;
				 // Storing the state on the bin lets addData restore it when the row is redrawn;
				 // without this a recycled checkbox would show a stale state.
				 bin.setIsCheck(c.isChecked());
				 list.set(position, bin);
			}
		});
		holder.order_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The static fields must be set before the screen is started, since they are the
				// only data handed over here.
				OrderNewActivity.bin = bin;
				OrderNewActivity.CarType = carTypes;
				LoginService.toActivity(mContext, OrderNewActivity.class);
			}
		});
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(mContext, CarDetailActivity.class);
				in.putExtra("id", id);
				in.putExtra("carTypes", carTypes);
				if(gbs != null) {
					// The distance travels as text with the 里 unit, for example "3.5里", matching
					// the row label.
					in.putExtra("gps", String.valueOf(gbs.get(position)) + "里");
				} else {
					in.putExtra("gps", "");
				}
				LoginService.toActivity(mContext, in);
			}
		});
		holder.inquiry_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(mContext, InquiryNewActivity.class);
				in.putExtra("id", driverId);
				in.putExtra("names", names);
				LoginService.toActivity(mContext, in);
			}
		});
		holder.contact_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String ext = bin.getDriver().getExtNum();
				// Only a four-digit extension is dialled, after two commas that act as dial
				// pauses. Extension "1234" dials "4000000000,,1234", while "12" dials the bare
				// number.
				if(ext.length() != 4) {
					CallService.call("4000000000",mContext);
				} else {
					CallService.call("4000000000" +",,"+ ext,mContext);
				}
			}
		});
	}

	private void addData(ViewHolder holder,CarDetailBin bin,int position) {
		Driver d = bin.getDriver();
		holder.checkBox.setChecked(bin.isIsCheck());
		// Indexes 0 to 10 follow the textView_1 to textView_11 order set up in initView.
		holder.textViews.get(0).setText(bin.getCarNo());
		holder.textViews.get(1).setText(bin.getSpec());
		holder.textViews.get(2).setText(bin.getCarDescription());
		holder.textViews.get(3).setText(bin.getTowWeight() + "");
		holder.textViews.get(4).setText(d.getDriverName());
		holder.textViews.get(5).setText(bin.getCarVolume() + "");
		holder.textViews.get(6).setText(d.getExtNum());
		holder.textViews.get(7).setText(CarHelp.getStatic(bin.getCarStatic()));
		// The bound check guards positions past the end of gbs, which has no entry for the marker.
		if(gbs != null && position < gbs.size()) {
			MyLog.log("gps:" + gbs.get(position) + "里");
			holder.textViews.get(8).setText(String.valueOf(gbs.get(position)) + "里");
		}
		holder.textViews.get(9).setText(d.getIntendedDirection());
		holder.textViews.get(10).setText(bin.getCarLocation());
		String score = d.getScore();
		// The rating bar is hidden unless DataHelp.isDouble accepts the score, so parseFloat only
		// sees accepted text.
		if(DataHelp.isDouble(score)) {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(Float.parseFloat(score));
		} else {
			holder.ratingBar.setVisibility(View.GONE);
		}
		
		String cartype = bin.getCarType();
		// The tag joins type and position, for example "X3" for a type X car in row 3.
		holder.order_button.setTag(cartype + position);
		
		// Default labels are set on every bind before the type X override, so a recycled row that
		// last showed an X car does not keep its labels.
		holder.order_button.setText(mContext.getResources().getString(R.string.nearby_button_2));
		holder.yixiang.setText(mContext.getResources().getString(R.string.nearby_11));
		holder.huichengdi.setText(mContext.getResources().getString(R.string.car_detail_2));
		if(cartype.equalsIgnoreCase("X")) {
			holder.order_button.setText(mContext.getResources().getString(R.string.yuding_order));
			holder.yixiang.setText(mContext.getResources().getString(R.string.qiuhuodi));
			holder.huichengdi.setText(mContext.getResources().getString(R.string.huichengdi));
		} 
	}

	/**
	 * Fills the holder once per inflated view. The text views must be added in this order because
	 * addData reads them by index.
	 */
	private void initView(View convertView, ViewHolder holder) {
		holder.more_button = (Button) convertView.findViewById(R.id.more_button);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_1));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_2));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_3));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_4));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_5));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_6));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_7));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_8));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_9));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_10));
		holder.textViews.add((TextView) convertView.findViewById(R.id.textView_11));
		holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
		holder.inquiry_button = (Button) convertView.findViewById(R.id.inquiry_button);
		holder.order_button = (Button) convertView.findViewById(R.id.order_button);
		holder.contact_button = (Button) convertView.findViewById(R.id.contact_button);
		holder.yixiang = (TextView) convertView.findViewById(R.id.NearbyListAdapter_yixiang);
		holder.huichengdi = (TextView) convertView.findViewById(R.id.NearbyListAdapter_huichengdi);
	}

	public final class ViewHolder {
		public Button more_button,inquiry_button,order_button,contact_button;
		public LinearLayout linearLayout;
		public List<TextView> textViews;
		public CheckBox checkBox;
		public RatingBar ratingBar;
		public TextView yixiang,huichengdi;
	}

	@Override
	public int getCount() {
		// Counts the trailing marker as a row, so three cars with more pages to come give four.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null; row data is reachable through getList.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Appends onto the existing list, so the adapter must already hold a non-null list. It then
	 * takes page numbers from the new clb, so the marker reflects the latest page. A null clb or
	 * detail list leaves everything unchanged.
	 */
	public void addBin(CarListBin clb) {
		if(clb != null && clb.getDetailList() != null) {
			this.clb = clb;
			for(CarDetailBin dfb : clb.getDetailList()) {
				list.add(dfb);
			}
			initData();
		}	
	}
	
	public List<CarDetailBin> getList() {
		return list;
	}
	
	/**
	 * Replaces the list with the new page's list; clb must not be null.
	 */
	public void setBin(CarListBin clb) {
		this.clb = clb;
		this.list = clb.getDetailList();
		initData();
	}

	/**
	 * Empties the list in place, so any other holder of the same list sees it empty as well.
	 */
	public void clearAll() {
		if(list != null) {
			list.clear();
		}
	}
}
