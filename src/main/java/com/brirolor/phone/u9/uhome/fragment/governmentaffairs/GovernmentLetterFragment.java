/*
 * Shows the letter lists in a tabbed pager, with one GovernmentLetterListFragment for each area in
 * GovernmentAffairsFragment.areaInfos. initView inflates the layout once and attaches a new
 * adapter to the pager on every call. initData then builds the child fragments, gives each its
 * areaID, and hands the fragments and their tab titles to the adapter and the tab strip.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GovernmentLetterFragment extends BaseFragment {

	/**
	 * 页面缓存管理控件ViewPager
	 */
	private JazzyViewPager jazzyViewPager;
	
	/**
	 * Fragment 适配器
	 */
	private JazzyPagerAdapter jazzyPagerAdapter;
	
	private BaseViewPagerAdapter baseViewPagerAdapter;
	
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	
	private ArrayList<String> TITLES = new ArrayList<String>();
	
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	
	private View rootView;
	
	/**
	 * 顶层Activity
	 */
	private MainActivity mainActivity;
	
	/**
	 * Tab titles are picked by area index, so areaInfos is expected to hold at most three entries.
	 */
	private String[] mTitle={"省政府","市政府","区政府"};
	
	public GovernmentLetterFragment(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon, container,
					false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		pagerSlidingTabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.pagerSlidingTabStrip);
		jazzyViewPager = (JazzyViewPager)rootView.findViewById(R.id.viewpagerLayout);
		// The adapter uses the child fragment manager, so the pages belong to this fragment rather
		// than to the activity.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		// Keeping two pages on each side of the current one means all three tabs stay loaded once
		// they are created.
		jazzyViewPager.setOffscreenPageLimit(2);
		return rootView;
	}

	/**
	 * 页面切换效果设置
	 * @param effect
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// 10 dp is converted to pixels for the current screen; at density 2.0 that gives a 20 px
		// gap between pages.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		jazzyViewPager.setPageMargin(pageMargin);
		
	}
	
	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		// Child fragments and titles are built only the first time; later calls reuse them with
		// the newly created adapter.
		if (bfList.size()==0) {
				for (int i = 0; i < GovernmentAffairsFragment.areaInfos.size(); i++) {
				
					BaseFragment baseFragment = new GovernmentLetterListFragment(mainActivity);
					Bundle bundle = new Bundle();
					// Each child reads this areaID from its arguments to load that area's letters.
					bundle.putString("areaID", GovernmentAffairsFragment.areaInfos.get(i).getAreaID());
					baseFragment.setArguments(bundle);
					bfList.add(baseFragment);
					jazzyViewPager.setObjectForPosition(baseFragment,i);
					TITLES.add(mTitle[i]);
				}
		}
		// The adapter receives the titles and fragments before the tab strip is bound to the pager
		// and the change is announced.
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();

	}

	@Override
	public void getFirstData() {
	}
	
}
