package com.brirolor.phone.u9.uhome.widget.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放（1 到 3 倍）、放大后可拖动的图片，不放大时居中适应控件。
 * 放大后拖到图片边上时把手势交还 ViewPager 以便翻页。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private final Matrix mMatrix = new Matrix();
	/** 相对居中适应时的放大倍数 */
	private float mScale = 1f;
	private float mLastX, mLastY;
	private final ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
				mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
				mScale = scale;
				fix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** 居中适应控件 */
	private void reset() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || mMatrix == null) {
			return;
		}
		mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mScale = 1f;
		setImageMatrix(mMatrix);
	}

	/** 图片比控件小的方向居中，比控件大的方向不留空边；返回是否在横向被挡住（已到边） */
	private boolean fix() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		float dx = 0, dy = 0;
		if (r.width() <= getWidth()) {
			dx = getWidth() / 2f - r.centerX();
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < getWidth()) {
			dx = getWidth() - r.right;
		}
		if (r.height() <= getHeight()) {
			dy = getHeight() / 2f - r.centerY();
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < getHeight()) {
			dy = getHeight() - r.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
		return Math.abs(dx) > 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getDrawable() == null) {
			return false;
		}
		mScaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后以留下的手指为准
			int rest = ev.getActionIndex() == 0 ? 1 : 0;
			mLastX = ev.getX(rest);
			mLastY = ev.getY(rest);
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() == 1 && !mScaleDetector.isInProgress() && mScale > 1f) {
				mMatrix.postTranslate(ev.getX() - mLastX, ev.getY() - mLastY);
				getParent().requestDisallowInterceptTouchEvent(!fix());
			}
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		}
		return true;
	}
}
