/*
 * Shows coupons in three swipeable tabs, each backed by its own CouponListFragment, and wires the
 * title-bar buttons. initView reuses the cached root view and attaches a JazzyViewPager to an
 * adapter on the child fragment manager. initData creates the tab fragments once, giving each a
 * cpType argument from 1 to 3, then passes fragments and titles to the adapter and binds the tab
 * strip. Coupon loading itself happens inside each tab fragment.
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
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CouponFragment extends BaseFragment {
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private JazzyViewPager jazzyViewPager;
    /**
     * bfList and TITLES are kept parallel: index i holds the fragment and the title of tab i.
     */
    private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
    private BaseViewPagerAdapter baseViewPagerAdapter;
    private ArrayList<String> TITLES = new ArrayList<String>();
    private JazzyPagerAdapter jazzyPagerAdapter;
    /**
     * The order of these titles fixes both the tab order and each tab's cpType: index 0 gets 1,
     * index 1 gets 2 and index 2 gets 3.
     */
    private String[] mTitle = new String[]{"未使用", "已使用", "已过期"};
    private MainActivity mainActivity;
    private View rootView;

    public CouponFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // Detaches a cached root view from its old parent so it can be attached again without
            // IllegalStateException.
            parent.removeView(rootView);
        }
        pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerSlidingTabStrip);
        jazzyViewPager = (JazzyViewPager) rootView.findViewById(R.id.viewpagerLayout);
        // The pages are fragments nested in this one, so the adapter uses the child fragment
        // manager.
        jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
        setupJazziness(JazzyViewPager.TransitionEffect.Standard);
        // A limit of 2 keeps all three pages alive. From the first page, pages 1 and 2 both stay
        // loaded.
        jazzyViewPager.setOffscreenPageLimit(2);
        return rootView;
    }

    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        jazzyViewPager.setTransitionEffect(effect);
        jazzyViewPager.setAdapter(jazzyPagerAdapter);
        // Converts 10 dip to pixels for the current screen. At density 2.0 this gives 20 px, and
        // the cast truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        jazzyViewPager.setPageMargin(pageMargin);
    }


    @Override
    public void initListener() {
        // The right title button opens the coupon-receiving screen, and the left one opens the
        // management screen.
        mainActivity.setRightTitleClickListener(new MainActivity.RightTitleClickListener() {
            @Override
            public void onRightTitleClick() {
                mainActivity.showFragment(new ReceiveCouponFragment(mainActivity), 2, 6, getResString(R.string.you_hui_quan), getResString(R.string.fan_hui), getResString(R.string.my_you_hui_quan));
            }
        });

        mainActivity.setLeftTitleClickListener(new MainActivity.LeftTitleClickListener() {
            @Override
            public void onLeftTitleClick() {
                mainActivity.showFragment(new ManagementFragment(mainActivity), 2, 7, mainActivity.getResString(R.string.my_management), mainActivity.getResString(R.string.home_title));
            }
        });
    }

    @Override
    public void initData() {
        // Tabs are built only once, so later initData calls reuse the same fragments instead of
        // adding three more.
        if (bfList.size() == 0) {
            for (int i = 0; i < mTitle.length; i++) {
                BaseFragment baseFragment = new CouponListFragment(mainActivity);
                Bundle bundle = new Bundle();
                bundle.putInt("cpType", i + 1);
                baseFragment.setArguments(bundle);
                bfList.add(baseFragment);
                // Registers each tab fragment with the pager under its index.
                jazzyViewPager.setObjectForPosition(baseFragment, i);
                TITLES.add(mTitle[i]);
            }
        }
        // Titles and fragments go to the adapter before the tab strip is bound, so the strip
        // builds its tabs from filled data.
        jazzyPagerAdapter.setViewPagerTitle(TITLES);
        jazzyPagerAdapter.setFragments(bfList);
        pagerSlidingTabStrip.setViewPager(jazzyViewPager);
        jazzyPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFirstData() {
    }
}
