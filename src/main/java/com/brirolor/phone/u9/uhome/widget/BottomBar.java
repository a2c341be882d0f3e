/*
 * Horizontal bar whose inflated children act as buttons; each click reports the child view and its
 * index to the one listener set.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面底部的按钮栏：按钮是布局里的子控件(TextView)，按顺序编号；
 * 点击交给 BottomBarClickListener，参数为按钮视图和序号
 */
public class BottomBar extends LinearLayout {

	public interface BottomBarClickListener {
		void onBottomBarItemChanged(View itemView, int pos);
	}

	private BottomBarClickListener mListener;

	public BottomBar(Context context) {
		this(context, null);
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once after inflation, so only children present then get a click handler; views
		// added later never report.
		for (int i = 0; i < getChildCount(); i++) {
			final int pos = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The index counts every child in order, hidden ones included, so hiding a
						// button does not renumber the rest.
						mListener.onBottomBarItemChanged(v, pos);
					}
				}
			});
		}
	}

	/**
	 * 设置按钮的文字
	 */
	public void setBottomBarItemText(int position, int resId) {
		((TextView) getChildAt(position)).setText(resId);
	}

	/**
	 * 隐藏按钮
	 */
	public void setBottomBarItemHide(int position) {
		getChildAt(position).setVisibility(GONE);
	}

	public void setOnBottomBarClickListener(BottomBarClickListener listener) {
		// Only one listener is kept; with null, clicks reach the handlers but report nothing.
		this.mListener = listener;
	}
}
