package com.jalvilia.e456.app.customer.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the current item of a WheelAdapter in the middle row, between two
 * lines, with its neighbours above and below. A drag or a fling turns it; when it stops it snaps
 * to the nearest item. Each change of the current item is reported to the
 * OnWheelChangedListeners as (old index, new index).
 */
public class WheelView extends View {

	/** Rows shown: the current one and two on each side. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 200;

	private WheelAdapter adapter;
	private int currentItem;
	private String label = "";
	private int itemHeight;

	/** How far the rows are moved down from their rest place, in pixels, less than a row. */
	private float offset;

	private Paint textPaint;
	private Paint linePaint;

	private Scroller scroller;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private boolean dragging;
	private boolean scrolling;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private float downY;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(0xFF999999);
		linePaint.setStrokeWidth(Math.max(1, density));
		updateTextSize();
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		requestLayout();
		invalidate();
	}

	/**
	 * Height of one row in pixels; the text takes half of it.
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
		updateTextSize();
		requestLayout();
		invalidate();
	}

	private void updateTextSize() {
		textPaint.setTextSize(itemHeight / 2f);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Shows the item at index, without animation. Indexes outside the adapter are ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		offset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		float textWidth = textPaint.measureText("0") * Math.max(length, 1) + textPaint.measureText(label);
		int wantWidth = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int wantHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// From the middle of a row to the baseline of its text.
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
		int rows = (getHeight() / itemHeight) / 2 + 2;
		for (int i = -rows; i <= rows; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			// Rows fade as they move away from the middle.
			float distance = Math.min(Math.abs(y - centerY) / (itemHeight * 2.5f), 1f);
			int shade = (int) (0x33 + (0xCC * (1 - distance)));
			textPaint.setColor((shade << 24) | 0x222222);
			String text = adapter.getItem(index);
			if (i == 0 && label.length() > 0) {
				text = text + label;
			}
			canvas.drawText(text, centerX, y + baseline, textPaint);
		}
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, linePaint);
		canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downY = event.getY();
			lastTouchY = downY;
			dragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
				dragging = true;
				lastTouchY = event.getY();
				startScrolling();
			}
			if (dragging) {
				moveBy(event.getY() - lastTouchY);
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocity = velocityTracker.getYVelocity();
			if (dragging && Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				// Also settles a wheel that a touch stopped between two rows.
				snap();
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			snap();
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Moves the rows by dy pixels (down is positive), changing the current item each time a row
	 * passes the middle. Returns false when an end of the list stopped the move.
	 */
	private boolean moveBy(float dy) {
		offset += dy;
		int count = getItemsCount();
		boolean stopped = false;
		while (offset > itemHeight / 2f && currentItem > 0) {
			offset -= itemHeight;
			changeItem(currentItem - 1);
		}
		while (offset < -itemHeight / 2f && currentItem < count - 1) {
			offset += itemHeight;
			changeItem(currentItem + 1);
		}
		if (currentItem == 0 && offset > 0) {
			offset = 0;
			stopped = true;
		}
		if (currentItem == count - 1 && offset < 0) {
			offset = 0;
			stopped = true;
		}
		invalidate();
		return !stopped;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/** Turns the wheel so that the nearest row rests in the middle. */
	private void snap() {
		if (offset == 0) {
			finishScrolling();
			return;
		}
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, (int) -offset, SNAP_DURATION);
		invalidate();
	}

	private void finishScrolling() {
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		boolean moved = moveBy(y - lastScrollerY);
		lastScrollerY = y;
		if (!moved) {
			scroller.forceFinished(true);
		}
		if (scroller.isFinished()) {
			if (Math.abs(offset) >= 1) {
				snap();
			} else {
				finishScrolling();
			}
		} else {
			postInvalidateOnAnimation();
		}
	}
}
