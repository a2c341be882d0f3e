/*
 * Hosts a tabbed pager of order lists, with one OrdersListFragment for each entry of mTitle. Each
 * page gets an "oType" from 1 to 3. initView sets up the pager with the Standard transition and a
 * 10 dp page margin. initData builds the page fragments only once, but it rebinds the adapter and
 * the tab strip on every call. While this fragment is set up, the activity's right-title button
 * opens CommunitylifeFragment.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;

import java.util.ArrayList;

// 订单
@SuppressLint("ValidFragment")
public class OrdersFragment extends BaseFragment {

	private MainActivity mainActivity;

	private JazzyViewPager jazzyViewPager;
	private JazzyPagerAdapter jazzyPagerAdapter;
	private View rootView;
	private PagerSlidingTabStrip pagerSlidingTabStrip;

	/**
	 * The two lists match by index and outlive rebuilds of the view, so the same page fragments
	 * and titles are reused.
	 */
	private ArrayList<BaseFragment> bfList = new ArrayList<>();
	private ArrayList<String> TITLES = new ArrayList<>();

	public OrdersFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_orders, container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerSlidingTabStrip);

		jazzyViewPager = (JazzyViewPager) rootView.findViewById(R.id.viewpagerLayout);
		// The child fragment manager nests the page fragments inside this fragment instead of the
		// activity.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		// With three pages, a limit of 2 keeps both other pages within reach of any page. So all
		// three lists stay loaded while the user switches tabs.
		jazzyViewPager.setOffscreenPageLimit(2);

		return rootView;
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// Converts 10 dp to pixels for the current screen; for example, a density of 2.0 gives 20
		// px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		jazzyViewPager.setPageMargin(pageMargin);
	}

	@Override
	public void initListener() {
		mainActivity.setRightTitleClickListener(new MainActivity.RightTitleClickListener() {
			@Override
			public void onRightTitleClick() {
				mainActivity.showFragment(new CommunitylifeFragment(
						mainActivity), 1, 8,
						getResString(R.string.communitylife_title));
			}
		});
	}

	@Override
	public void initData() {
		// 订单类型
		if (bfList.size() == 0) {

			for (int i = 0; i < mTitle.length; i++) {
				BaseFragment baseFragment = new OrdersListFragment(mainActivity);

				Bundle bundle = new Bundle();
				// The tab index is turned into a 1-based type: tab 0 sends 1 and tab 2 sends 3.
				// OrdersListFragment passes it to the server as "type".
				bundle.putInt("oType", i + 1);
				baseFragment.setArguments(bundle);

				bfList.add(baseFragment);
				jazzyViewPager.setObjectForPosition(baseFragment, i);
				TITLES.add(mTitle[i]);
			}
		}
		// The adapter gets its titles and fragments before the tab strip is bound to the pager, so
		// the strip can read the page titles from it.
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void getFirstData() {

	}
	
	/**
	 * The length and order of this array set the number of tabs and each tab's oType. A fourth
	 * entry would add a page with oType 4.
	 */
	private String[] mTitle = { "未支付", "已支付", "未评价"};

}
