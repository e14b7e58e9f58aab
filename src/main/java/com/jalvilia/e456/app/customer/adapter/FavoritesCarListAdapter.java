/*
 * Backs a list of favorite cars: one row per CarDetailBin from a paged FavoritesCarBin, plus a
 * trailing null entry that renders as a "more" button while the page info reports more pages. The
 * constructor and addBin both end in initData, which strips null placeholders, appends a new one
 * if needed, then rebuilds one distance per car from the supplied GpsBin. getView recycles rows
 * through ViewHolder, fills them from the car and its Driver, and wires buttons that open the
 * order, detail and inquiry screens or place a call. The "more" button only posts message 13 to
 * the handler, whose owner is expected to fetch the next page and pass it to addBin.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.CarDetailActivity;
import com.jalvilia.e456.app.customer.InquiryNewActivity;
import com.jalvilia.e456.app.customer.OrderNewActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.Driver;
import com.jalvilia.e456.app.customer.bin.FavoritesCarBin;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.bin.PageBin;
import com.jalvilia.e456.app.customer.help.CarHelp;
import com.jalvilia.e456.app.customer.help.DataHelp;
import com.jalvilia.e456.app.customer.help.GpsHelp;
import com.jalvilia.e456.app.customer.service.CallService;
import com.jalvilia.e456.app.customer.service.LoginService;

import java.util.ArrayList;
import java.util.List;

public class FavoritesCarListAdapter extends BaseAdapter{

	
	private LayoutInflater mInflater;
	/**
	 * Holds the reference returned by the first page bin's getPageList; later pages are appended
	 * to this same list, and null entries in it mark the "more" row.
	 */
	private List<CarDetailBin> list;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Distances from gb to each car, in list order; nulls are skipped and the placeholder sits
	 * last, so index i lines up with list position i for every car row. Stays null when no GpsBin
	 * was given.
	 */
	private List<Double> gbs;
	private GpsBin gb;
	private FavoritesCarBin fcb;

	/**
	 * fcb must carry a non-null page list and PageBin; its list reference is stored as this
	 * adapter's list.
	 */
	public FavoritesCarListAdapter(FavoritesCarBin fcb,Context mContext,Handler mHandler,GpsBin gb){
		this.fcb=fcb;
		this.gb=gb;
		mInflater = LayoutInflater.from(mContext);  
		this.mContext=mContext;
		this.mHandler=mHandler;
		list=fcb.getPageList();
		initData();
	}

	/**
	 * Runs after every change to list; gbs is rebuilt from scratch, so distances for earlier pages
	 * are recomputed as well.
	 */
	private void initData()
	{
		initList();
		initGpsList();
	}

	private void initGpsList()
	{

		// Without a GpsBin, gbs keeps its earlier value, which is null because gb is only set in
		// the constructor.
		if(gb != null)
		{
			gbs=new ArrayList<Double>();
			double lat=gb.getLat();
			double lng=gb.getLng();

			for(int i=0;i < list.size();i++)
			{
				CarDetailBin cdb=list.get(i);
				if(cdb != null)
				{
					GpsBin g=cdb.getGpsPosition();
					gbs.add(GpsHelp.countDistance(lat, lng, g.getLat(), g.getLng()));
				}
			}
		}
	}

	private void initList()
	{
		clear();
		addNull();
	}

	// a trailing null entry stands for the "more" button
	private void addNull()
	{
		PageBin pb=fcb.getPage();
		// Example: on page 1 of 3 a placeholder is added; on page 3 of 3 none is, so the "more"
		// row disappears on the last page.
		if(pb.getCurrentPage() < pb.getTotalPage())
		{
			list.add(null);
		}

	}

	/**
	 * Drops the earlier placeholder so that, after a page is merged, the "more" row can be placed
	 * again at the very end.
	 */
	private void clear()
	{
		if(list != null)
		{
			for(int i=0;i < list.size();i++)
			{
				CarDetailBin cdb=list.get(i);
				if(cdb == null)
				{
					list.remove(i);
				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// bin is null for the placeholder position, which selects the "more" layout below.
		final CarDetailBin bin=list.get(position);
		final ViewHolder holder; 

		if (convertView == null) { 

			holder = new ViewHolder();  
			holder.textViews=new ArrayList<TextView>();
			convertView = mInflater.inflate(R.layout.nearby_list_item, null); 
			initView(convertView, holder);

			convertView.setTag(holder);

		}else {

			holder = (ViewHolder)convertView.getTag();

		}
		// The checkbox is hidden for both row kinds.
		holder.checkBox.setVisibility(View.GONE);
		if(bin != null)
		{
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.more_button.setVisibility(View.GONE);
			addData(holder,bin,position);
			setListener(holder,position,bin);
		}else {
			holder.linearLayout.setVisibility(View.GONE);
			holder.more_button.setVisibility(View.VISIBLE);
			// The listener is set again on each bind because a recycled view may have shown a car
			// row before.
			holder.more_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Loading the next page is left to the handler's owner.
					mHandler.sendEmptyMessage(13);
				}
			});
		}

		
		
		return convertView;
	}
  

	/**
	 * Captures the car's ids and names for the click handlers; bin.getDriver() must be non-null
	 * here.
	 */
	private void setListener(final ViewHolder holder,final int pos,final CarDetailBin bin)
	{
		final String driverId=bin.getDriver().getDriverId();
		final String id=bin.getId();
		final String carTypes=bin.getCarType();
		final String names=bin.getDriver().getDriverName();
		
		holder.checkBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CheckBox c=(CheckBox) arg0;
				bin.setIsCheck(c.isChecked());
				
				list.set(pos, bin);
			}
		});
		holder.order_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Passes the car through static fields of OrderNewActivity before starting it, so
				// those fields hold the last car ordered.
				OrderNewActivity.bin=bin;
				OrderNewActivity.CarType=carTypes;
				LoginService.toActivity(mContext, OrderNewActivity.class);
			}
		});
		holder.linearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(mContext,CarDetailActivity.class);
				
				in.putExtra("id", id);
				in.putExtra("carTypes", carTypes);
				
				// The distance goes as text with the 里 suffix, for example 3.5 becomes "3.5里", or
				// as an empty string when no distances exist.
				if(gbs != null)    in.putExtra("gps", gbs.get(pos)+"里");
				else    in.putExtra("gps", "");
				LoginService.toActivity(mContext, in);
			}
		});
		holder.inquiry_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent in=new Intent(mContext,InquiryNewActivity.class);
				in.putExtra("id", driverId);
				in.putExtra("names", names);
				
				LoginService.toActivity(mContext, in);
			}
		});
		holder.contact_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Any length other than 4, such as an empty extension, dials the hotline alone.
				String ext=bin.getDriver().getExtNum();
				// a four-digit extension is dialled after the hotline
				if(ext.length() != 4)     CallService.call("4001234567", mContext);
				else   CallService.call("4001234567,,"+ext, mContext);
			}
		});
	}
	
	/**
	 * Index k of textViews is textView_(k+1), following the order initView registered them in.
	 */
	private void addData(ViewHolder holder,CarDetailBin bin,int position)
	{
		Driver d=bin.getDriver();
		
		holder.checkBox.setChecked(bin.isIsCheck());
		
		holder.textViews.get(0).setText(bin.getCarNo());
		holder.textViews.get(1).setText(bin.getSpec());
		holder.textViews.get(2).setText(bin.getCarDescription());
		holder.textViews.get(3).setText(bin.getTowWeight()+"");
		holder.textViews.get(4).setText(d.getDriverName());
		holder.textViews.get(5).setText(bin.getCarVolume()+"");
		holder.textViews.get(6).setText(d.getExtNum());
		holder.textViews.get(7).setText(CarHelp.getStatic(bin.getCarStatic()));
		
		// Without distances every row reads 0.0里, while the detail screen receives an empty
		// string.
		if(gbs != null)  holder.textViews.get(8).setText(gbs.get(position)+"里");
		else holder.textViews.get(8).setText("0.0里");
		
		holder.textViews.get(9).setText(d.getIntendedDirection());
		holder.textViews.get(10).setText(bin.getCarLocation());
		
		String score=d.getScore();
		
		// The score must pass DataHelp.isDouble before Float.parseFloat; for example "4.5" shows
		// 4.5 stars, and any other text hides the bar.
		if(DataHelp.isDouble(score))
		{
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(Float.parseFloat(score));
		}
		else 
		{
			holder.ratingBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The order of the textViews.add calls fixes the indexes addData writes to.
	 */
	private void initView(View convertView,ViewHolder holder)
	{

		holder.more_button=(Button) convertView.findViewById(R.id.more_button);
		holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
		holder.ratingBar=(RatingBar) convertView.findViewById(R.id.ratingBar);

		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_1));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_2));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_3));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_4));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_5));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_6));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_7));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_8));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_9));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_10));
		holder.textViews.add((TextView)convertView.findViewById(R.id.textView_11));

		holder.linearLayout=(LinearLayout) convertView.findViewById(R.id.linearLayout);

		holder.inquiry_button=(Button) convertView.findViewById(R.id.inquiry_button);
		holder.order_button=(Button) convertView.findViewById(R.id.order_button);
		holder.contact_button=(Button) convertView.findViewById(R.id.contact_button);
	}

	/**
	 * Views of one row, looked up once and kept as the row's tag.
	 */
	public final class ViewHolder{  
		public CheckBox checkBox;
		public LinearLayout linearLayout;
		public List<TextView> textViews;
		public RatingBar ratingBar;

		public Button inquiry_button;
		public Button order_button;
		public Button contact_button;
		public Button more_button;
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
	 * Appends the new page's cars after the existing ones, then initData moves the placeholder and
	 * recomputes distances. The view is not notified here.
	 */
	public void addBin(FavoritesCarBin fcb)
	{
		this.fcb=fcb;
		
		for(CarDetailBin dfb : fcb.getPageList())
		{
			list.add(dfb);
		}
		initData();
	}

	/**
	 * Returns the live list, including any null placeholder at the end.
	 */
	public List<CarDetailBin> getList() {
		return list;
	}
	
}
