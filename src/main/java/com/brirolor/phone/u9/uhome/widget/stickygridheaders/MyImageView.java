/*
 * An ImageView that reports its measured width and height to an optional listener after each
 * measure pass. Measuring can run several times per layout, so the listener may fire repeatedly.
 */
package com.brirolor.phone.u9.uhome.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 量好大小后通知 OnMeasureListener 的 ImageView。
 */
public class MyImageView extends ImageView {

	private OnMeasureListener onMeasureListener;

	public interface OnMeasureListener {
		void onMeasureSize(int width, int height);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
		this.onMeasureListener = onMeasureListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sizes are read only after super.onMeasure has set them; if no listener is set, nothing
		// is reported.
		if (onMeasureListener != null) {
			onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
		}
	}
}
