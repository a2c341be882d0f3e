/*
 * Styles a TextView in code as a red rounded badge with white 11sp centred text.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红底白字的圆角小标记，显示数目。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFF23030);
		// A 10dp radius on a 20dp minimum height rounds the ends fully; at density 2 that is 20px
		// on 40px, so a single digit shows as a circle.
		bg.setCornerRadius(10 * d);
		setBackgroundDrawable(bg);
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (20 * d));
		setMinHeight((int) (20 * d));
		setPadding((int) (5 * d), 0, (int) (5 * d), 0);
	}
}
