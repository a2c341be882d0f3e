/*
 * Shows one group-purchase deal and opens its purchase and detail screens. The deal arrives as a
 * serialized TuangouInfo under the "tuangouInfo" argument key. initView inflates the layout once
 * and looks up its views. initData then fills in prices, the countdown, the points text and two
 * text tab pages. initListener wires back, buy and details taps to MainActivity. Both read fields
 * that initView sets, so initView must run first. rootView and isOpened persist across view
 * recreation, so a returning fragment shows the same filled tree without rebuilding it.
 */
package com.brirolor.phone.u9.uhome.fragment.grouppurchase;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.entity.TuangouInfo;
import com.brirolor.phone.u9.uhome.fragment.DetailsIntroductionFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.CustomDigitalClock;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The only constructor takes a MainActivity, which the framework's valid-fragment lint check
 * flags; the warning is suppressed here.
 */
@SuppressLint("ValidFragment")
public class GroupPurchaseDetailsFragment extends BaseFragment {
	private MainActivity mainActivity;

	private View rootView;
	/**
	 * Set true only at the end of the first initData pass. Until then initView repeats its view
	 * lookups; afterwards it and initData skip all lookup and filling work for this instance.
	 */
	private boolean isOpened = false;
	private LinearLayout mtopBar;
	// 详情图片
	private ImageView iv_details_back, iv_gp_logo;
	// 详情信息
	private TextView tv_gp_buycount, // 购买人
			tv_gp_discount, // 折扣
			tv_gp_name, // 标题
			tv_gp_original_price_num, // 原价
			tv_gp_price_num, // 最终价格
			tv_gp_save, // 优惠
			// 积分交换
			tv_gp_integral_exchange,
			// 积分赠送
			tv_gp_integral_give,
			// 疯狂抢购
			tv_gp_panic_buying;
	// 倒计时
	private CustomDigitalClock tv_gp_coundown_time;
	// 滑动
	private ScrollView scrollView;
	private PullToZoomScrollViewEx pullToZoomScrollViewEx;

	private TuangouInfo tuangouInfo;
	
	private RelativeLayout rl_gp_details;
	
	// 标题滑动配置
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	// 滑动Viewpager
	private JazzyViewPager jazzyViewPager;
	private JazzyPagerAdapter jazzyPagerAdapter;
	private BaseViewPagerAdapter baseViewPagerAdapter;
	/**
	 * Filled together with TITLES in initData, one entry per mTitle index, so the page at position
	 * i matches the title at position i.
	 */
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	private ArrayList<String> TITLES = new ArrayList<String>();
	/**
	 * Index 0 becomes the page showing the deal's remark text and index 1 the page showing its
	 * title info; the loop in initData depends on this order.
	 */
	private String[] mTitle = { "惠生活团购须知", "惠生活团购简介" };

	public GroupPurchaseDetailsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is kept in a field, so later calls return the same views with their
		// filled-in text instead of a blank layout.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_group_purchase_details, container, false);
		}
		//保持呈现最新状态
		/**
		 * 如果是与ViewPager一起使用,调用的时候fragment会被销毁,当fragment再次
		 * 被调用的时候,会走到onCreateView方法.所以在初始化view之前,要把之前的view
		 * 从父组件中移除掉,否则会造成当前view已经有了parent的错误.
		 */
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Once initData has run, the fields already point into the reused rootView, so the lookups
		// are skipped.
		if (!isOpened) {
			mtopBar = (LinearLayout) rootView.findViewById(R.id.topBar);
			//返回
			iv_details_back = (ImageView) rootView
					.findViewById(R.id.iv_details_back);
			// 背景
			pullToZoomScrollViewEx = (PullToZoomScrollViewEx) rootView
					.findViewById(R.id.pullToZoomScrollViewEx);
			scrollView = pullToZoomScrollViewEx.getRootView();
			// 属性
			pullToZoomScrollViewEx.actionBarBackground(R.color.orange_bg);
			pullToZoomScrollViewEx.initActionBar(mtopBar);
			pullToZoomScrollViewEx.setZoomEnabled(false);
			// 菜单信息
			// 图片
			iv_gp_logo = (ImageView) rootView.findViewById(R.id.iv_zoom);
			// 标题
			tv_gp_name = (TextView) rootView.findViewById(R.id.tv_gp_name);
			// 价格
			tv_gp_price_num = (TextView) rootView
					.findViewById(R.id.tv_gp_price_num);
			// 疯狂抢购
			tv_gp_panic_buying = (TextView) rootView
					.findViewById(R.id.tv_gp_panic_buying);
			// 购买人
			tv_gp_buycount = (TextView) rootView
					.findViewById(R.id.tv_gp_buycount);
			// 原价
			tv_gp_original_price_num = (TextView) rootView
					.findViewById(R.id.tv_gp_original_price_num);
			// 折扣
			tv_gp_discount = (TextView) rootView
					.findViewById(R.id.tv_gp_discount);
			// 优惠
			tv_gp_save = (TextView) rootView.findViewById(R.id.tv_gp_save);
			// 倒计时
			tv_gp_coundown_time = (CustomDigitalClock) rootView
					.findViewById(R.id.tv_gp_coundown_time);
			// 积分赠送
			tv_gp_integral_give = (TextView) rootView
					.findViewById(R.id.tv_gp_integral_give);
			tv_gp_integral_exchange = (TextView) rootView
					.findViewById(R.id.tv_gp_integral_exchange);
			
			rl_gp_details = (RelativeLayout) rootView.findViewById(R.id.rl_gp_details);
			
			// 标题滑动配置
			pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView
					.findViewById(R.id.pagerSlidingTabStrip);
			// 滑动Viewpager
			jazzyViewPager = (JazzyViewPager) rootView
					.findViewById(R.id.viewpagerLayout);
			// The pages are nested fragments, so the child fragment manager owns them rather than
			// the activity's manager.
			jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
			setupJazziness(JazzyViewPager.TransitionEffect.Standard);

		}
		return rootView;
	}

	/**
	 * Sets the transition, attaches the adapter and applies a 10 dp page margin converted to
	 * pixels for the current screen, e.g. 30 px at density 3.0.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		jazzyViewPager.setPageMargin(margin);
	}

	@Override
	public void initListener() {
		// 返回
		iv_details_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mainActivity.onBackPressed();
			}
		});
		// 疯狂抢购
		tv_gp_panic_buying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("tuangouInfo", tuangouInfo);
				// Forwards the same deal object under the same "tuangouInfo" key this fragment
				// reads, so the purchase screen starts from the shown deal.
				mainActivity.showFragment(new PanicBuyingFragment(mainActivity), 2, 2, getResString(R.string.qiang_gou_xia_dan),
						bundle);
			}
		});
		//详情介绍/自定义图文详情 1.wvType 2  wvHtml
		rl_gp_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("wvType", 1);
				// Besides the deal itself, the detail screen receives type value 1 and the deal's
				// info text under "wvHtml".
				bundle.putSerializable("wvHtml", tuangouInfo.getGBInfoText());
				bundle.putSerializable("tuangouInfo", tuangouInfo);
				mainActivity.showFragment(new DetailsIntroductionFragment(mainActivity), 2, 2,
						getResString(R.string.xiang_qing_jie_shao), bundle);
			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
			// Reads the key the opening screen set; if it is absent, the detail fields keep their
			// layout defaults.
			tuangouInfo = (TuangouInfo) getArguments().getSerializable(
					"tuangouInfo");
			if (tuangouInfo != null) {
				// The pattern always gives two decimals and at least one integer digit, e.g. 5 →
				// "5.00" and 0.5 → "0.50". It is reused for price, original price, discount and
				// savings. Savings is the original minus the final price, e.g. 100 − 79.9 →
				// "20.10".
				DecimalFormat df = new DecimalFormat("##0.00");
				
				mainActivity.mImageLoader.displayImage(
						tuangouInfo.getGBInfoTitlePic(), iv_gp_logo,
						mainActivity.mImageLoadingListenerImpl);
				
				// 标题
				tv_gp_name.setText(tuangouInfo.getGBInfoTitle());
				// 最终价格
				tv_gp_price_num.setText(df.format(tuangouInfo
						.getGBInfoDPAfter()));
				// 购买人数
				tv_gp_buycount.setText(tuangouInfo.getPeople() + "");
				// 原价
				tv_gp_original_price_num.setText(getResString(R.string.yuan_jia)
						+ df.format(tuangouInfo.getGBInfoPrice())
						+ getResString(R.string.yuan));
				// Strike-through is added to the paint flags, so the original price shows crossed out.
				tv_gp_original_price_num
						.setPaintFlags(tv_gp_original_price_num.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// 折扣
				tv_gp_discount.setText(df.format(tuangouInfo.getGBInfoDiscount())
						+ "折");
				// 优惠
				tv_gp_save.setText(df
						.format((tuangouInfo.getGBInfoPrice() - tuangouInfo
								.getGBInfoDPAfter()))
						+ getResString(R.string.yuan));

				// 倒计时
				tv_gp_coundown_time
						.setEndTime(tuangouInfo.getGBInfoEndDate().getTime());
				// 积分兑换设置
				if (tuangouInfo.isHaveGZ()) {
					// 金额格式化
					String jd = df.format(Float.parseFloat(tuangouInfo
							.getCanUseMoney()));
					// Shows the label, the points needed, "+", and the cash part rounded to two
					// decimals, e.g. "12.5" → "12.50". A cash string that is not a number makes
					// Float.parseFloat throw NumberFormatException.
					tv_gp_integral_exchange.setText(getResString(R.string.ji_fen_dui_huan)
							+ "  "
							+ tuangouInfo.getCanUseNum()
							+ getResString(R.string.ji_fen)
							+ "+"
							+ jd
							+ getResString(R.string.yuan));
				} else {
					tv_gp_integral_exchange.setText("暂无积分兑换");
				}
				// 积分赠送
				if (tuangouInfo.isHaveGZ2()) {
					// The points given are parsed as a float and cast to int, which drops the
					// fraction, e.g. "15.8" → 15.
					tv_gp_integral_give.setText(getString(R.string.song) + ":"
							+ (int) Float.parseFloat(tuangouInfo.getCanUseNum2())
							+ getResString(R.string.ji_fen));
				} else {
					tv_gp_integral_give.setText("暂无积分赠送");
				}
			}

			// Guards the page list so a second pass never appends duplicate pages or titles.
			if (bfList.size() == 0) {
				for (int i = 0; i < mTitle.length; i++) {
					// Both pages use the same fragment class and differ only in the "txt" argument
					// set below.
					BaseFragment baseFragment = new GroupPurchaseIntroductionFragment(mainActivity);
					Bundle bundle = new Bundle();
					switch (i) {
					case 0:
						bundle.putString("txt", tuangouInfo.getGBInfoRemark());
						break;
					case 1:
						bundle.putString("txt",
								tuangouInfo.getGBInfoTitleInfo());
						break;

					default:
						break;
					}
					baseFragment.setArguments(bundle);
					bfList.add(baseFragment);
					jazzyViewPager.setObjectForPosition(baseFragment, i);
					TITLES.add(mTitle[i]);
				}
			}

			// The adapter was attached to the pager in setupJazziness, so the tab strip is bound
			// only after titles and fragments are set. The closing notify then makes the pager
			// pick up the new pages.
			jazzyPagerAdapter.setViewPagerTitle(TITLES);
			jazzyPagerAdapter.setFragments(bfList);
			pagerSlidingTabStrip.setViewPager(jazzyViewPager);
			jazzyPagerAdapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void getFirstData() {
		new Handler() {
			public void handleMessage(Message msg) {
			};
		}.sendEmptyMessageDelayed(-1, 500L);
	}

}
