/*
 * Adds one child per adapter item, lays the children side by side one width apart, and shows a
 * page by scrolling the group itself. A Scroller animates snaps, touch handling drags and then
 * snaps, and a main-thread Handler re-posts a Runnable that advances pages. Every scroll change is
 * forwarded to the FlowIndicator, and adapter data changes rebuild all pages through reload.
 */
package com.brirolor.phone.u9.uhome.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * 横向滑动的广告轮播：适配器的每一项占一屏，手指左右滑动翻页，定时器按 setTimeSpan 的间隔自动翻到下一页
 * （最后一页之后回到第一页）。指示器（FlowIndicator）跟随滚动位置。
 */
public class ViewFlow extends ViewGroup {

	/** 翻到某一页时的回调 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private int mCurrent;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private boolean mDragging;
	private float mDownX, mDownY, mLastX;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Reschedules itself on every run, even when it skips a move during a drag or with one page,
	 * so flipping continues until stopAutoFlowTimer or detach removes it; with 3 pages it cycles
	 * 0, 1, 2, 0.
	 */
	private final Runnable mFlow = new Runnable() {
		@Override
		public void run() {
			if (!mDragging && getChildCount() > 1) {
				snapTo((mCurrent + 1) % getChildCount());
			}
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}

		@Override
		public void onInvalidated() {
			reload();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mCurrent = 0;
		reload();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		flowIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing before posting keeps at most one pending run, so repeated starts do not speed
		// up flipping; a new time span applies from the next post.
		mHandler.removeCallbacks(mFlow);
		mHandler.postDelayed(mFlow, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mFlow);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// mAutoFlow stays set, so onAttachedToWindow resumes flipping after the view is
		// reattached.
		mHandler.removeCallbacks(mFlow);
	}

	/** 按适配器重建各页 */
	private void reload() {
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			addView(mAdapter.getView(i, null, this));
		}
		// Keeps the current page if it still exists after the data change; otherwise falls back to
		// the first page.
		if (mCurrent >= count) {
			mCurrent = 0;
		}
		mScroller.forceFinished(true);
		scrollTo(mCurrent * getWidth(), 0);
		if (mIndicator != null) {
			// Calling setViewFlow again lets the indicator pick up the new page count.
			mIndicator.setViewFlow(this);
		}
	}

	private void snapTo(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		mCurrent = page;
		// Animates from the current scroll to page * width over 500 ms; computeScroll applies each
		// step.
		mScroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 500);
		invalidate();
		if (mIndicator != null && getChildCount() > 0) {
			mIndicator.onSwitched(getChildAt(page), page);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// After a resize the old offset no longer falls on a page edge, so any animation is
		// dropped and the view jumps to the current page at the new width.
		mScroller.forceFinished(true);
		scrollTo(mCurrent * w, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		// Measures in two passes: the tallest child sets the height unless the parent fixes it
		// exactly, then every child is measured again at that exact height so all pages match.
		int h = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(ws, getChildMeasureSpec(heightMeasureSpec, 0,
					child.getLayoutParams() == null ? LayoutParams.MATCH_PARENT : child.getLayoutParams().height));
			h = Math.max(h, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			h = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(w, h);
		// 各页统一为本控件的高度
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(ws, hs);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// A drag starts only when horizontal travel passes the touch slop and exceeds vertical
			// travel, so mostly vertical gestures are not intercepted.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag(ev);
			}
			break;
		}
		return mDragging;
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mLastX = ev.getX();
		mScroller.forceFinished(true);
		if (getParent() != null) {
			// Keeps a scrolling parent from taking the gesture once paging has begun.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				if (Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
					break;
				}
				startDrag(ev);
			}
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			int x = (int) (getScrollX() + mLastX - ev.getX());
			// Follows the finger by the distance moved since the last event, clamped to
			// 0..(pages-1)*width so the view never scrolls past the first or last page.
			scrollTo(Math.max(0, Math.min(x, max)), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// 拖过五分之一屏就翻页，否则回到原页
				float moved = ev.getX() - mDownX;
				int page = mCurrent;
				// With width 360 the threshold is 72px: a 100px swipe to the left moves to the
				// next page, and a 50px swipe snaps back.
				if (moved < -getWidth() / 5) {
					page++;
				} else if (moved > getWidth() / 5) {
					page--;
				}
				snapTo(page);
			}
			mDragging = false;
			break;
		}
		return true;
	}
}
