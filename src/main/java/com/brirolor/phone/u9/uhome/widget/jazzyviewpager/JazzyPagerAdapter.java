package com.brirolor.phone.u9.uhome.widget.jazzyviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页的适配器：每页一个 Fragment，标题供 PagerSlidingTabStrip 显示。
 */
public class JazzyPagerAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> mFragments = new ArrayList<Fragment>();
	private ArrayList<String> mTitles = new ArrayList<String>();

	public JazzyPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<? extends Fragment> fragments) {
		mFragments = fragments;
		notifyDataSetChanged();
	}

	public void setViewPagerTitle(ArrayList<String> titles) {
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/** 以 Fragment 本身区分各页，换了一组 Fragment 时不会取回旧的 */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(mFragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int i = mFragments.indexOf(object);
		return i < 0 ? POSITION_NONE : i;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position < mTitles.size() ? mTitles.get(position) : "";
	}
}
