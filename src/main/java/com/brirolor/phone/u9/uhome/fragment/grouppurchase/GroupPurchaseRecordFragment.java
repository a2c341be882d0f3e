/*
 * Hosts four tabs of group-purchase records, one GroupPurchaseRecordListFragment per handling
 * status, in a JazzyViewPager with a sliding tab strip. initView inflates the layout and creates a
 * new pager adapter on the child fragment manager. initData creates the child fragments only once,
 * passing each its tab index as "gprState", then gives the titles and fragments to the adapter and
 * binds the tab strip to the pager. initListener sends the activity's right title to the
 * group-purchase home page.
 */
package com.brirolor.phone.u9.uhome.fragment.grouppurchase;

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

// 惠生活（团购）记录：按处理状态分页
@SuppressLint("ValidFragment")
public class GroupPurchaseRecordFragment extends BaseFragment {

	private MainActivity mainActivity;

	private JazzyViewPager jazzyViewPager;
	private JazzyPagerAdapter jazzyPagerAdapter;
	private View rootView;
	private PagerSlidingTabStrip pagerSlidingTabStrip;

	/**
	 * bfList and TITLES outlive the view and are filled only while bfList is empty, so they stay
	 * index-aligned and are not duplicated on re-entry.
	 */
	private ArrayList<BaseFragment> bfList = new ArrayList<>();
	private ArrayList<String> TITLES = new ArrayList<>();

	/** 处理状态，下标即 gprState（与记录的 GBBStatus 相同：0 未处理 1 配送中 2 已完成 3 交易失败） */
	private String[] mTitle = { "未处理", "配送中", "已完成", "交易失败" };

	public GroupPurchaseRecordFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_group_purchase_record, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerSlidingTabStrip);

		jazzyViewPager = (JazzyViewPager) rootView.findViewById(R.id.viewpagerLayout);
		// Each initView builds a new adapter, which is why initData sets the fragments and titles
		// on it every time.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		// 四个标签页都保留，切换时不重新加载
		jazzyViewPager.setOffscreenPageLimit(mTitle.length - 1);

		return rootView;
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// 10 dp in pixels; at a density of 2.0 this is 20 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		jazzyViewPager.setPageMargin(pageMargin);
	}

	@Override
	public void initListener() {
		// 右标题（惠生活）回到团购首页
		mainActivity.setRightTitleClickListener(new MainActivity.RightTitleClickListener() {
			@Override
			public void onRightTitleClick() {
				mainActivity.showFragment(new GroupPurchaseFragment(mainActivity), 2, 1,
						getResString(R.string.group_purchase_title));
			}
		});
	}

	@Override
	public void initData() {
		if (bfList.size() == 0) {
			for (int i = 0; i < mTitle.length; i++) {
				BaseFragment baseFragment = new GroupPurchaseRecordListFragment(mainActivity);

				Bundle bundle = new Bundle();
				// The tab index is passed as the status code, so the order of mTitle must match
				// the GBBStatus values.
				bundle.putInt("gprState", i);
				baseFragment.setArguments(bundle);

				bfList.add(baseFragment);
				// Each fragment is registered with the pager under its tab index.
				jazzyViewPager.setObjectForPosition(baseFragment, i);
				TITLES.add(mTitle[i]);
			}
		}
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		// The strip is bound after the adapter holds its titles and fragments, so it can read the
		// tab labels.
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void getFirstData() {

	}
}
