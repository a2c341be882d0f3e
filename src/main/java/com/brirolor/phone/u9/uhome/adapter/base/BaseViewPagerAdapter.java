/*
 * Feeds a ViewPager from a list of ready-made views and uses each view itself as the page key.
 * Pages are added to and removed from the pager's container directly. Every page is reported as
 * changed, so each refresh rebuilds all pages from the current list.
 */
package com.brirolor.phone.u9.uhome.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以视图列表为页面的ViewPager适配器；列表由调用方增删后调用 notifyDataSetChanged，所有页面重新生成
 */
public class BaseViewPagerAdapter extends PagerAdapter {

	protected Context mContext;
	protected List<View> mListViews;

	public BaseViewPagerAdapter(Context context, List<View> listViews) {
		this.mContext = context;
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by reference, which works because instantiateItem returns the page
		// view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// 同一个视图重新生成页面时，先从原来的位置移除
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
