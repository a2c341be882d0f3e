package com.brirolor.phone.u9.uhome.widget.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表（适配器为 SectionedBaseAdapter）：当前分组的分组头固定在列表顶部，下一个分组头到来时把它顶上去。
 * 列表自己的表头（addHeaderView）还在显示时不固定。
 */
public class PinnedHeaderListView extends ListView {

	private View mHeader;
	private int mHeaderSection = -1;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeaderSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!(adapter instanceof SectionedBaseAdapter) || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
			return;
		}
		SectionedBaseAdapter<?> sectioned = (SectionedBaseAdapter<?>) adapter;
		int section = sectioned.locate(first)[0];
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (section != mHeaderSection || mHeader.getMeasuredWidth() != width) {
			mHeader = sectioned.getSectionHeaderView(section, mHeaderSection < 0 ? null : mHeader, this);
			mHeaderSection = section;
			mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeader.layout(0, 0, width, mHeader.getMeasuredHeight());
		}
		int h = mHeader.getMeasuredHeight();
		int top = getPaddingTop();
		View second = getChildAt(1);
		if (second != null && first + 1 < adapter.getCount() && sectioned.locate(first + 1)[1] < 0 && second.getTop() < top + h) {
			top = second.getTop() - h;
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		canvas.clipRect(0, 0, width, h);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
