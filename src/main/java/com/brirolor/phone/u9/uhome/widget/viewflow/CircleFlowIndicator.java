/*
 * Reads the dot count from the ViewFlow's child count and the position from onScrolled, then sizes
 * itself to fit the dots. The filled dot is drawn at scroll divided by page width, so it slides
 * between dots while pages move. Until setViewFlow is called, count() is 0 and nothing is drawn.
 */
package com.brirolor.phone.u9.uhome.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器：每页一个半透明的圆点，实心圆点随滚动位置移动。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow mViewFlow;
	private int mCurrentScroll;
	private final float mRadius;
	private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The dot radius is 4dp, which is 8px at density 2.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		mInactive.setColor(0x88FFFFFF);
		mActive.setColor(0xFFFFFFFF);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		mCurrentScroll = view.getScrollX();
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		invalidate();
	}

	private int count() {
		return mViewFlow == null ? 0 : mViewFlow.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 圆点间距为一个直径
		int n = count();
		// n dots of diameter 2r with gaps of 2r span n*4r - 2r; with r = 8 and 3 dots that is
		// 80px, plus padding, plus 1 to cover the truncation.
		int w = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, n * 4 * mRadius - 2 * mRadius)) + 1;
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0) {
			return;
		}
		float step = 4 * mRadius;
		// left is the center of the first dot, which places the row of dots centered within the
		// padded area.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (n * step - 2 * mRadius)) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < n; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mInactive);
		}
		int width = mViewFlow.getWidth();
		// A scroll of 540 on 360-wide pages gives 1.5, so the filled dot sits halfway between the
		// second and third dots; a zero width is kept out of the division.
		float pos = width == 0 ? 0 : (float) mCurrentScroll / width;
		canvas.drawCircle(left + pos * step, cy, mRadius, mActive);
	}
}
