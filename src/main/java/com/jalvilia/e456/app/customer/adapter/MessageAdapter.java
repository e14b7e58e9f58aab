/*
 * Shows messages split into two modes by type: system messages of type "XT" when isSys is set, all
 * other types otherwise. Every loaded message accumulates in list_all, seeded from the first page
 * bin plus extra bins passed in, while list is a filtered copy that getList rebuilds in the
 * constructor, in addBin(MessageListBin) and in setIsSys. Each row shows a type-based title, time
 * and text; a touch listener turns horizontal drags into IsLeft or IsRight messages on the handler
 * and short movements into opening the message's screen.
 */
package com.jalvilia.e456.app.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.InquiryDetailActivity;
import com.jalvilia.e456.app.customer.MessageActivity;
import com.jalvilia.e456.app.customer.MessageDetailActivity;
import com.jalvilia.e456.app.customer.OrderDetailActivity;
import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.MessageBin;
import com.jalvilia.e456.app.customer.bin.MessageListBin;
import com.jalvilia.e456.app.customer.help.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The filtered messages the rows are built from; getCount and getView read only this list.
	 */
	private List<MessageBin> list;
	private Context mContext;
	private Handler mHandler;
	private MessageListBin mlb;
	private boolean isSys;
	/**
	 * Starts as the reference from the page bin's getPageList, so extra bins are appended into
	 * that same list.
	 */
	private List<MessageBin> list_all;

	public MessageAdapter(MessageListBin mlb, Context mContext, Handler mHandler, boolean isSys, List<MessageBin> bins) {
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.isSys = isSys;

		this.mlb = mlb;
		list_all = mlb.getPageList();

		// Extra bins go after the page's own messages, then the filter is applied once.
		for (MessageBin mb : bins) {
			MyLog.log("mb:" + mb.toString());
			list_all.add(mb);
		}

		list = getList();
	}

	// system messages ("XT") or all other messages, depending on isSys
	private List<MessageBin> getList() {
		// Builds a new list on each call, keeping list_all order; for types XT, XJ, DD, isSys true
		// gives [XT] and false gives [XJ, DD].
		List<MessageBin> listT = new ArrayList<MessageBin>();

		for (MessageBin b : list_all) {
			String type = b.getType();

			if (isSys) {
				if (type.equals("XT"))
					listT.add(b);
			} else {
				if (!type.equals("XT")) {
					MyLog.log("isSys:");
					listT.add(b);
				}
			}

			MyLog.log("b:" + b.toString());
		}

		return listT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MessageBin bin = list.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.message_item, null);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			holder.textViews = new ArrayList<TextView>();
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_1));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_2));
			holder.textViews.add((TextView) convertView.findViewById(R.id.textView_3));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textViews.get(0).setText(getTitle(bin));
		holder.textViews.get(1).setText(bin.getCreate_time());
		holder.textViews.get(2).setText(bin.getMessage());

		// A new listener is set on each bind; downX, upX and swiped belong to that listener, so
		// gesture state is tracked per bound row.
		convertView.setOnTouchListener(new OnTouchListener() {
			double downX, upX;
			boolean swiped;

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					MyLog.log("按下" + event.getX());
					downX = event.getX();
					swiped = false;
					break;
				case MotionEvent.ACTION_MOVE:
					upX = event.getX();
					// A positive difference means the finger moved left. For example, going down
					// at 300 and moving to 240 gives 60 > 50, which posts IsLeft. Moving from 300
					// to 360 gives -60, which posts IsRight. One gesture posts once, at the first move
					// past the threshold.
					double diff2 = downX - upX;
					String str2 = "dowx:" + downX + ",upX:" + upX + ",相减:" + diff2;

					if (diff2 > 50 && !swiped) {
						swiped = true;
						str2 = "滑动:" + str2;
						MyLog.log("isLeft");
						mHandler.sendEmptyMessage(MessageActivity.IsLeft);
					}
					if (diff2 < -50 && !swiped) {
						swiped = true;
						MyLog.log("isRight");
						mHandler.sendEmptyMessage(MessageActivity.IsRight);
					}
					MyLog.log("滑动" + str2);
					break;
				case MotionEvent.ACTION_UP:
					// Example: down at 300 and up at 305 gives 5, under 10, so the message opens;
					// up at 320 gives 20, which is neither a tap nor a swipe past 50.
					upX = event.getX();
					double diff = downX - upX;
					String str = "dowx:" + downX + ",upX:" + upX + ",相减:" + diff;
					MyLog.log("b:" + bin.toString());
					// a short horizontal movement counts as a tap
					if (Math.abs(upX - downX) >= 0 && Math.abs(upX - downX) < 10) {
						str = "点击" + str;
						click(bin);
					}

					MyLog.log("松开" + event.getX());
					break;
				}
				// Returning true consumes each event of the gesture; taps are handled by click()
				// on ACTION_UP.
				return true;
			}
		});

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext, MessageDetailActivity.class));
			}
		});
		return convertView;
	}

	/**
	 * XT messages show their own title, XJ and DD get the fixed labels 询价单 and 订单, and any other
	 * type gets an empty title.
	 */
	private CharSequence getTitle(MessageBin bin) {
		String type = bin.getType();
		if (type.equals("XT"))
			return bin.getTitle();
		else if (type.equals("XJ"))
			return "询价单";
		else if (type.equals("DD"))
			return "订单";
		else
			return "";
	}

	/**
	 * Chooses the screen by type: XT passes its title and message text, while XJ and DD pass
	 * referId as the id for the inquiry or order detail.
	 */
	private void click(MessageBin bin) {
		String type = bin.getType();
		Intent in = null;

		if (type.equals("XT")) {
			in = new Intent(mContext, MessageDetailActivity.class);
			in.putExtra("title", bin.getTitle());
			in.putExtra("message", bin.getMessage());
		} else if (type.equals("XJ")) {
			in = new Intent(mContext, InquiryDetailActivity.class);
			in.putExtra("id", bin.getReferId());
		} else if (type.equals("DD")) {
			in = new Intent(mContext, OrderDetailActivity.class);
			in.putExtra("id", bin.getReferId());
		}

		// A message of another type has no screen to open.
		if (in != null)
			mContext.startActivity(in);
	}

	@Override
	public int getCount() {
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
	 * Appends the page to list_all and refilters; the view is not notified here.
	 */
	public void addBin(MessageListBin mlb) {
		this.mlb = mlb;

		List<MessageBin> pageList = mlb.getPageList();
		addList(pageList);

		list = getList();
	}

	private void addList(List<MessageBin> pageList) {

		for (MessageBin mb : pageList) {
			list_all.add(mb);
		}

	}

	/**
	 * Refilters from list_all, so switching modes back and forth keeps every message.
	 */
	public void setIsSys(boolean ischeck) {
		isSys = ischeck;

		list = getList();
	}

	/**
	 * Appends to list_all only; list, and so the rows shown, change only when
	 * addBin(MessageListBin) or setIsSys next rebuilds it.
	 */
	public void addBin(List<MessageBin> bins) {

		for (MessageBin mb : bins) {
			MyLog.log("mb:" + mb.toString());
			list_all.add(mb);
		}
	}

	/**
	 * Views of one row, kept as its tag; textViews holds textView_1 to textView_3 for title, time
	 * and message.
	 */
	public final class ViewHolder {
		public LinearLayout linearLayout;
		private List<TextView> textViews;
	}
}
