/*
 * Adds nothing to ListView; its constructor only passes the inflation context and attributes on.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表（GroupPurchaseFragment 只声明了它的字段）。
 */
public class QuickReturnListView extends ListView {

	public QuickReturnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
