/*
 * Creates one TextView tab per adapter page inside a horizontal LinearLayout and keeps the page
 * index and scroll fraction from the pager's callbacks. onDraw uses them to draw a thin base line
 * and a sliding colored bar under the tabs. setViewPager must be called after the pager has its
 * adapter, because tabs are only created then.
 */
package com.brirolor.phone.u9.uhome.widget.tabscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方可横向滚动的标签栏：标签取自适配器的 getPageTitle，点标签翻到那一页，
 * 当前标签下的横线随翻页滑动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabs;
	private ViewPager mPager;
	private int mPosition;
	private float mOffset;
	private final Paint mPaint = new Paint();
	private final float mDensity;
	/** 当前标签的文字和横线颜色 */
	private static final int COLOR = 0xFFFF8A00;

	/**
	 * onPageScrolled stores the left page of the pair being scrolled and the fraction toward the
	 * next page, which onDraw uses to slide the bar.
	 */
	private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mPosition = position;
			mOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Ensures onDraw runs, since the bar is drawn there and not by a child view.
		setWillNotDraw(false);
		mDensity = context.getResources().getDisplayMetrics().density;
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Detaching from the previous pager keeps it from also driving this strip.
		if (mPager != null) {
			mPager.removeOnPageChangeListener(mListener);
		}
		mPager = pager;
		pager.addOnPageChangeListener(mListener);
		mTabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter yields no tabs; getChildAt then returns null, and onDraw and
		// select skip the tab work.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding((int) (16 * mDensity), 0, (int) (16 * mDensity), 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// 标签少时平分宽度，多时可横向滚动
			mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		}
		mOffset = 0;
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		mPosition = position;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? COLOR : 0xFF666666);
		}
		View tab = mTabs.getChildAt(position);
		if (tab != null) {
			// Centers the tab: with tab left 400, width 100 and strip width 360, the target is 400
			// - 130 = 270, which smoothScrollTo limits to the scroll range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabs.getChildAt(mPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft(), right = tab.getRight();
		View next = mTabs.getChildAt(mPosition + 1);
		// Interpolates toward the next tab: with the tab at 0..100, the next at 100..220 and
		// offset 0.5, the bar spans 50..160.
		if (mOffset > 0 && next != null) {
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		int h = getHeight();
		mPaint.setColor(0x1A000000);
		// Draws a one-dp gray line across the whole tab row first, then the 3dp bar over it.
		canvas.drawRect(0, h - mDensity, mTabs.getWidth(), h, mPaint);
		mPaint.setColor(COLOR);
		canvas.drawRect(left, h - 3 * mDensity, right, h, mPaint);
	}
}
