/*
 * Builds the home screen: a list with pinned section headers, filled with five placeholder
 * sections, under an advertisement pager that advances itself and shows indicator dots, plus a
 * bottom bar that swaps in other fragments through the main activity. initView builds the views
 * and the static list data, and initListener wires up the pager and the bottom bar. getFirstData,
 * which the base class calls once, resets the ad state and, after 500 ms, requests ads from a web
 * service. The callback filters the results and posts MSG_UPDATE_ADV to AdvHandler. That handler
 * adds one page and one dot per ad, then starts the 3-second rotation runnable. pos, lastpos,
 * mListViews and imageViews are shared by the page listener, the handler and the runnable.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.UHomeSectionedAdapter;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 首页
 * 
 */
@SuppressLint("ValidFragment")
public class UHomeFragment extends BaseFragment {

	private PinnedHeaderListView pinnedHeaderListView;
	/** Adapter */
	private UHomeSectionedAdapter uHomeSectionedAdapter;
	/**
	 * One map per section with keys "char", "title" and "more". It pairs by index with dataList,
	 * which holds that section's item strings.
	 */
	private ArrayList<HashMap<String, Object>> dataHeaderList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
	private BaseViewPagerAdapter viewPagerAdapter;
	/**
	 * Indicator dots, one per ad; index i is the dot for pager page i.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Pages shown by viewPagerAdapter. This list is passed to the adapter, filled by AdvHandler
	 * and counted by the runnable.
	 */
	private ArrayList<View> mListViews = new ArrayList<View>();
	/** 上次状态页面的位置 */
	private int lastpos = 0;
	private ViewGroup pageNum;
	/** 页面位置 */
	private int pos = -1;
	/** 广告容器 */
	private ViewPager advContainer;
	private BottomBar bottomBar;
	private MainActivity mainActivity;
	/**
	 * Filled by the loadAD callback and read by AdvHandler to build pages.
	 */
	private ArrayList<Advertisement> ADs = new ArrayList<Advertisement>();

	/**
	 * Cached so the same view tree is reused when the fragment's view is created again.
	 */
	private View rootView;

	/**
	 * The no-argument constructor lets the framework re-create the fragment; initView then takes
	 * mainActivity from getActivity().
	 */
	public UHomeFragment() {
	}

	public UHomeFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_uhome, container,
					false);
		}

		// A cached root can still be attached to its old container, and returning a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		pinnedHeaderListView = (PinnedHeaderListView) rootView
				.findViewById(R.id.pinnedHeaderListView);
		/* 数据源 */
		dataHeaderList.clear();
		// Both lists are cleared before refilling so that re-creating the view does not double the
		// sections.
		this.dataList.clear();
		// Builds five sections of 20 placeholder items "AAA0" to "AAA19". "char" runs 'A' to 'E',
		// so i = 2 gives 'C'.
		for (int i = 0; i < 5; i++) {
			// This local shadows the field; the field is reached as this.dataList.
			ArrayList<String> dataList = new ArrayList<String>();
			for (int j = 0; j < 20; j++) {
				dataList.add("AAA" + j);
			}
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("char", (char) (i + 'A'));
			switch (i) {
			case 0:
				hashMap.put("title", getResString(R.string.group_purchase_title));
				// "more" is true for sections 0, 1 and 4 and false for sections 2 and 3.
				hashMap.put("more", true);
				break;
			case 1:
				hashMap.put("title", getResString(R.string.communitylife_title));
				hashMap.put("more", true);
				break;
			case 2:
				hashMap.put("title", getResString(R.string.government_affairs_title));
				hashMap.put("more", false);
				break;
			case 3:
				hashMap.put("title", getResString(R.string.property_title));
				hashMap.put("more", false);
				break;
			case 4:
				hashMap.put("title", getResString(R.string.uhome_post_garden));
				hashMap.put("more", true);
				break;

			default:
				break;
			}
			dataHeaderList.add(hashMap);
			this.dataList.add(dataList);
		}
		// The header is added before setAdapter, the only order older ListView versions accept.
		LinearLayout linearLayout = (LinearLayout) inflate(R.layout.uhome_list_header);
		/* 添加表头 */
		pinnedHeaderListView.addHeaderView(linearLayout);
		uHomeSectionedAdapter = new UHomeSectionedAdapter(mainActivity,
				dataHeaderList, dataList);
		pinnedHeaderListView.setAdapter(uHomeSectionedAdapter);

		advContainer = (ViewPager) rootView.findViewById(R.id.advContainer);
		pageNum = (ViewGroup) rootView.findViewById(R.id.viewGroup);
		// The adapter starts over an empty mListViews; pages appear only after AdvHandler adds
		// them and calls notifyDataSetChanged.
		viewPagerAdapter = new BaseViewPagerAdapter(mainActivity, mListViews);
		advContainer.setAdapter(viewPagerAdapter);

		bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);
		return rootView;
	}

	@Override
	public void initListener() {
		advContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Unfocuses the previous dot and focuses the new one, then stores the page in pos
				// so the runnable continues from where the user swiped.
				imageViews.get(lastpos)
						.setImageResource(R.drawable.page_indicator);
				pos = arg0;
				lastpos = pos;
				imageViews.get(pos)
						.setImageResource(R.drawable.page_indicator_focused);
			}

		});
		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {

			@Override
			public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
				// Bottom bar indexes 0, 1 and 2 each open a new fragment; any other index does
				// nothing.
				switch (bottomBarPos) {
				case 0:
					mainActivity.showFragment(new HomeFragment(mainActivity), 1,
							1,
							UHomeFragment.this.getResString(R.string.uhome));
					break;
				case 1:
					mainActivity.showFragment(new ManagementFragment(
							mainActivity), 2, 7, mainActivity
							.getResString(R.string.my_management), mainActivity
							.getResString(R.string.home_title));
					break;
				case 2:
					mainActivity.showFragment(new SettingsFragment(mainActivity), 2, 2,
							UHomeFragment.this
									.getResString(R.string.xi_tong_she_zhi));
					break;
				}

			}

		});

	}

	@Override
	public void initData() {
	}

	/**
	 * 开始播放广告
	 */
	public void startPlay() {
		if (advContainer != null) {
			// Removing the pending callback first keeps repeated calls from stacking several
			// rotation chains.
			advContainer.removeCallbacks(runnable);
			advContainer.postDelayed(runnable, 3000);
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		// The runnable reposts itself, so removing it ends the rotation loop.
		if (advContainer != null)
			advContainer.removeCallbacks(runnable);
	}

	@Override
	public void getFirstData() {
		// Clears the dots, pages and ads so a reload does not append to old ones. lastpos is reset
		// to match dot 0 being focused.
		pageNum.removeAllViews();
		imageViews.clear();
		mListViews.clear();
		ADs.clear();
		lastpos = 0;
		// Waits 500 ms, then loads only if house info exists and its ID is not empty.
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (Configs.houseInfo != null) {
					if (!"".equals(Configs.houseInfo.getHouseID())) {
						loadAD();// 加载广告信息
					}
				}
			};
		}.sendEmptyMessageDelayed(-1, 500);

	}

	/**
	 * 加载广告信息
	 */
	private void loadAD() {
		// Calls GetAdByHouseID at Configs.wsUrl2 with the house ID and a device type. A null or
		// property-less response is ignored. View work is handed to AdvHandler through a message
		// instead of being done in the callback.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseID", Configs.houseInfo.getHouseID());
		params.put("devType", "LCT2012122800006");
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"GetAdByHouseID", Configs.wsUrl2, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					if (soapObj != null) {
						int listCount = soapObj.getPropertyCount();
						if (listCount > 0) {
							ArrayList<Advertisement> advertisementsInfos = getAdvertisementInfo(soapObj);
							if (advertisementsInfos != null) {
								ADs.addAll(advertisementsInfos);
								advHandler.obtainMessage(
										AdvHandler.MSG_UPDATE_ADV)
										.sendToTarget();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 解析广告数据
	 * 
	 * @param soapObj
	 * @return
	 */
	public ArrayList<Advertisement> getAdvertisementInfo(SoapObject soapObj) {
		// Returns null for a null or empty response. Otherwise it keeps entries whose
		// getAreaNumStr equals "56". An entry that fails to cast or construct is logged and
		// skipped: with 4 properties, one malformed and two matching, the result has 2 entries. If
		// nothing matches, the list is empty, and the handler then only calls
		// notifyDataSetChanged.
		ArrayList<Advertisement> list = null;
		if (soapObj != null) {
			int count = soapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Advertisement>();
				SoapObject advertisementSobj;
				Advertisement advertisement;
				for (int i = 0; i < count; i++) {
					try {
						advertisementSobj = (SoapObject) soapObj
								.getProperty(i);
						advertisement = new Advertisement(advertisementSobj);
						if (advertisement.getAreaNumStr().equals("56")) {
							list.add(advertisement);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	private AdvHandler advHandler = new AdvHandler();

	/**
	 * For each ad, adds a FIT_XY page whose image the activity's loader fetches, plus a 12×12
	 * scaled dot with 5 side margins and a 10 bottom margin. The first dot starts focused.
	 * Rotation starts only when there is at least one ad.
	 */
	private class AdvHandler extends Handler {
		public static final int MSG_UPDATE_ADV = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_ADV:
				if (viewPagerAdapter != null) {
					int adsize = ADs.size();
					if (adsize > 0) {
						for (int i = 0; i < adsize; i++) {
							ImageView v = new ImageView(mContext);
							mainActivity.mImageLoader.displayImage(ADs.get(i)
									.getAdvDownUrl(), v,
									mainActivity.mImageLoadingListenerImpl);
							v.setScaleType(ImageView.ScaleType.FIT_XY);
							v.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							mListViews.add(v);
							// 设置图片的点击事件
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View paramView) {
									stopPlay();
								}
							});
							// 底部页面指示点
							ImageView imageView = new ImageView(mContext);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									AndBaseUtil.scale(mContext, 12f),
									AndBaseUtil.scale(mContext, 12f));
							layoutParams.leftMargin = AndBaseUtil.scale(
									mContext, 5f);
							layoutParams.topMargin = 0;
							layoutParams.rightMargin = AndBaseUtil.scale(
									mContext, 5f);
							layoutParams.bottomMargin = AndBaseUtil.scale(
									mContext, 10f);
							imageView.setLayoutParams(layoutParams);
							if (i == 0) {
								imageView
										.setImageResource(R.drawable.page_indicator_focused);
							} else {
								imageView
										.setImageResource(R.drawable.page_indicator);
							}
							imageViews.add(imageView);
							pageNum.addView(imageView);
						}
						startPlay();
					}
					viewPagerAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (advContainer != null) {
				// 获得广告数量
				int advSize = mListViews.size();
				if (advSize != 0) {
					// Wraps to the first page: with 3 pages, pos 2 becomes 0. The runnable reposts
					// itself every 3000 ms while pages exist and stops once the list is empty.
					pos = (pos < (advSize - 1)) ? (pos + 1) : 0;
					advContainer.setCurrentItem(pos);
					advContainer.postDelayed(runnable, 3000);
				}
			}
		}
	};
}
