/*
 * Hosts a tab strip and pager of provider lists, one ProvidersListFragment per provider type, plus
 * a bottom bar that opens the cart, management and orders screens. initView creates the adapter
 * and attaches it to the pager. initData builds the tabs once from the "providerTypes" argument,
 * finds the tab whose type ID equals proTypeID, and posts a message so the handler sets that page.
 * proTypeID is static and is also written by ProvidersListFragment when a provider is opened, so
 * coming back here selects that provider's tab.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.entity.ProviderType;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ProvidersFragment extends BaseFragment {
	private MainActivity mainActivity;
	private View rootView;
	private PagerSlidingTabStrip mPluginScrollView;
	private JazzyViewPager jazzyViewPager;
	private JazzyPagerAdapter jazzyPagerAdapter;
	private BottomBar bottomBar;
	/**
	 * TITLES and bfList are index-aligned with providerTypes: entry i of each belongs to the same
	 * provider type.
	 */
	private ArrayList<String> TITLES = new ArrayList<String>();
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	private List<ProviderType> providerTypes = new ArrayList<ProviderType>();
	private List<Provider> list_Provider;
	/**
	 * The pager index to show; it stays at its last value when no type ID matches.
	 */
	private int selected = 0;
	private mHandler mHandler = new mHandler();

	public ProvidersFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_providers,
					container, false);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		mPluginScrollView = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.horizontalScrollView);
		jazzyViewPager = (JazzyViewPager) rootView
				.findViewById(R.id.viewpagerLayout);
		bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);

		// The child fragment manager nests the list fragments inside this one. A new adapter is
		// built on every initView and bound to the pager by setupJazziness.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);

		return rootView;
	}

	@Override
	public void initListener() {

		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {
			@Override
			public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
				// Positions 0, 1 and 2 each open a fresh cart, management or orders fragment; any
				// other position is ignored.
				switch (bottomBarPos) {
				// 购物车
				case 0:
					mainActivity.showFragment(new CarFragment(mainActivity),
							2, 6,
							mainActivity.getResString(R.string.gou_wu_che),
							mainActivity.getResString(R.string.communitylife_title),
							mainActivity.getResString(R.string.shang_quan_orders));
					break;
				// 我
				case 1:
					mainActivity.showFragment(
							new ManagementFragment(mainActivity),
							2,
							7,
							mainActivity
									.getResString(R.string.my_management),
							mainActivity.getResString(R.string.home_title));
					break;
				// 定单
				case 2:
					mainActivity.showFragment(
							new OrdersFragment(mainActivity), 2,
							6,
							mainActivity.getResString(R.string.ding_dan),
							mainActivity.getResString(R.string.fan_hui),
							mainActivity.getResString(R.string.communitylife_title));
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		// bfList is empty only on the first initData. Later calls keep the existing tabs and
		// fragments and only recompute selected, so tabs are never added twice.
		if (bfList.size() == 0) {
			providerTypes = getArguments().getParcelableArrayList(
					"providerTypes");
			// The static field is set from the arguments only on this first pass.
			proTypeID = getArguments().getString("proTypeID");

			if (providerTypes != null && providerTypes.size() > 0) {
				for (int i = 0; i < providerTypes.size(); i++) {
					TITLES.add(providerTypes.get(i).getProTypeName());
					BaseFragment bf = (BaseFragment) new ProvidersListFragment(
							mainActivity);
					Bundle bundle = new Bundle();
					bundle.putString("proTypeID", providerTypes.get(i)
							.getProTypeID());
					bf.setArguments(bundle);
					bfList.add(bf);
					jazzyViewPager.setObjectForPosition(bf, i);
					// No break, so with duplicate IDs the last match wins. For example, with types
					// A, B, C and proTypeID B, selected becomes 1.
					if (proTypeID.equals(providerTypes.get(i).getProTypeID())) {
						selected = i;
					}
				}
			}
		} else {
		   // Reuse path: proTypeID may have been overwritten by ProvidersListFragment's item click
		   // since the tabs were built.
		   for (int i = 0; i < providerTypes.size(); i++) {
			   if (proTypeID.equals(providerTypes.get(i).getProTypeID())) {	
				   selected = i;
			   }
		   }
		}

		// The same fragment and title lists are handed to the adapter on every call.
		jazzyPagerAdapter.setFragments(bfList);
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		mPluginScrollView.setViewPager(jazzyViewPager);
		// The page change is not made directly here. It is posted so that setCurrentItem runs on a
		// later turn of the handler's looper, after the adapter and tab strip have been bound.
		mHandler.sendEmptyMessage(mHandler.MSG_SELECTED);
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// Converts a 10dp margin to pixels using the display density; at density 2.0 this gives
		// 20px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		jazzyViewPager.setPageMargin(pageMargin);
	}

	@Override
	public void getFirstData() {
	}

	/**
	 * Static, so it is shared by all instances and written from ProvidersListFragment.onItemClick.
	 */
	static String proTypeID;

	/**
	 * Handles only MSG_SELECTED; it reads the outer fragment's selected field at the time the
	 * message is delivered.
	 */
	private class mHandler extends Handler {
		private static final int MSG_SELECTED = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SELECTED:
				jazzyViewPager.setCurrentItem(selected);
				break;

			default:
				break;
			}
		}
	}
}
