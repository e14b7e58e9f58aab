package com.jalvilia.e456.app.customer.view.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-down-to-refresh list: a header row above a ScrollOverListView. Pulling the list's top down
 * opens the header; let go past the header's full height, it stays open as "refreshing" and
 * onRefresh is called, until notifyDidRefresh closes it.
 */
public class PullDownView extends LinearLayout implements ScrollOverListView.OnPullListener {

	/**
	 * Callbacks of the list: a pull-down refresh, and a scroll that comes to rest on the last
	 * row.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private View header;
	private ImageView arrow;
	private TextView text;
	private TextView date;
	private ProgressBar loading;
	private ScrollOverListView listView;
	private OnPullDownListener onPullDownListener;

	private int state = STATE_IDLE;
	/** Full height of the header; a pull this long refreshes on release. */
	private int headerHeight;
	/** Pixels the header's height moves per frame while it opens or closes by itself. */
	private int step;
	private int target;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
		step = getResources().getDimensionPixelSize(R.dimen.pulldown_auto_incremental);

		header = LayoutInflater.from(context).inflate(R.layout.pulldown_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.pulldown_header_arrow);
		text = (TextView) header.findViewById(R.id.pulldown_header_text);
		date = (TextView) header.findViewById(R.id.pulldown_header_date);
		loading = (ProgressBar) header.findViewById(R.id.pulldown_header_loading);
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		listView = new ScrollOverListView(context);
		listView.setOnPullListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && onPullDownListener != null && view.getCount() > 0
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					onPullDownListener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showState(STATE_IDLE);
	}

	public ScrollOverListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
		this.onPullDownListener = onPullDownListener;
	}

	/**
	 * Ends the refreshing state and closes the header. Harmless when no refresh is running.
	 * @param updateTime true writes the current time into the header as the last update
	 */
	public void notifyDidRefresh(boolean updateTime) {
		if (updateTime) {
			date.setText("最后更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			date.setVisibility(View.VISIBLE);
		}
		showState(STATE_IDLE);
		moveHeaderTo(0);
	}

	@Override
	public boolean onPull(int distance) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		removeCallbacks(mover);
		setHeaderHeight(distance);
		showState(distance >= headerHeight ? STATE_RELEASE : STATE_PULL);
		return true;
	}

	@Override
	public void onRelease() {
		if (state == STATE_RELEASE) {
			showState(STATE_REFRESHING);
			moveHeaderTo(headerHeight);
			if (onPullDownListener != null) {
				onPullDownListener.onRefresh();
			}
		} else {
			showState(STATE_IDLE);
			moveHeaderTo(0);
		}
	}

	private void showState(int newState) {
		if (newState == state && newState != STATE_IDLE) {
			return;
		}
		state = newState;
		switch (state) {
		case STATE_RELEASE:
			arrow.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.z_arrow_up);
			loading.setVisibility(View.GONE);
			text.setText("松开立即刷新");
			break;
		case STATE_REFRESHING:
			arrow.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			text.setText("正在刷新...");
			break;
		default:
			arrow.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.z_arrow_down);
			loading.setVisibility(View.GONE);
			text.setText("下拉可以刷新");
			break;
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	/** Opens or closes the header to the given height, step pixels a frame. */
	private void moveHeaderTo(int height) {
		target = height;
		removeCallbacks(mover);
		post(mover);
	}

	private final Runnable mover = new Runnable() {
		@Override
		public void run() {
			int current = header.getLayoutParams().height;
			if (current == target) {
				return;
			}
			int next = current < target ? Math.min(current + step, target) : Math.max(current - step, target);
			setHeaderHeight(next);
			if (next != target) {
				postOnAnimation(this);
			}
		}
	};
}
