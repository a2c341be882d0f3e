/*
 * Builds each grid cell as a new vertical layout filled with the item's colour, holding its icon
 * above its text.
 */
package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 每项显示图标和下方的文字，底色为该项的颜色。
 */
public class DefaultListAdapter extends AsymmetricGridViewAdapter<DemoItem> {

	public DefaultListAdapter(Context context, AsymmetricGridView listView, List<DemoItem> items) {
		super(context, listView, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view on every call; AsymmetricGridView never passes a convertView to reuse.
		DemoItem item = getItem(position);
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundColor(mContext.getResources().getColor(item.colorRes));
		ImageView icon = new ImageView(mContext);
		icon.setImageResource(item.drawableRes);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The icon grows with the row span, 36dp for one row and 72dp for two, passed through
		// Utils.dpToPx.
		int size = Utils.dpToPx(mContext, 36 * item.rowSpan);
		ll.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(mContext);
		text.setText(item.text);
		text.setTextColor(0xFF333333);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// 4dp of top padding separates the text from the icon.
		text.setPadding(0, Utils.dpToPx(mContext, 4), 0, 0);
		ll.addView(text);
		return ll;
	}
}
