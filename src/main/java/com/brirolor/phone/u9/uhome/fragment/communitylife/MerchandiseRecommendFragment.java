/*
 * Shows a provider's recommended goods as a paged, pull-to-refresh list. getFirstData reads the
 * provider argument and calls loadGoods at once. loadGoods requests one page from the
 * SearchMerchandise_IsWindowShow SOAP method through WSHelper. The callback converts the reply
 * with getgoodsInfo, appends it to list_Goods and posts to mHandler, which ends pending gestures
 * and refreshes the adapter and the load-more footer. Pull-down clears the list and restarts at
 * page 0, pull-up fetches the next page, and both wait 1000 ms first.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.MerchandiseListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.entity.SpecialGoods;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/***
 * 推荐商品页面
 */
@SuppressLint({ "ValidFragment" })
public class MerchandiseRecommendFragment extends BaseFragment {
	private MainActivity mainActivity;
	private View rootView;
	private ListView pullableListView;
	private PullToRefreshLayout prfLayout;
	private BottomBar bottomBar;

	// Backing list given to the adapter and indexed by item clicks; it grows page by page and is
	// cleared only on refresh.
	private List<SpecialGoods> list_Goods = new ArrayList<SpecialGoods>();
	private MerchandiseListAdapter goodsListAdapter;
	// Sent as pageSize, and also compared with searchNum to decide whether the load-more footer
	// stays.
	private final int dufaultShowNum = 10;// 默认显示条数
	// Zero-based page sent as pageIndex; reset to 0 on refresh and incremented before each
	// load-more request.
	private int dufaultPageNum = 0;
	// Number of goods converted from the latest non-empty page.
	private int searchNum = 0;

	// The default Handler constructor binds it to the looper of the thread that creates the
	// fragment.
	private mHandler mHandler = new mHandler();
	private Provider mprovider;

	public MerchandiseRecommendFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused; each call rebinds the adapter to the same list_Goods, so
		// loaded rows are kept.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_merchandise_list,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);

		pullableListView = (ListView) rootView
				.findViewById(R.id.pullableListView);
		goodsListAdapter = new MerchandiseListAdapter(mainActivity, list_Goods);
		pullableListView.setAdapter(goodsListAdapter);
		bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);
		return rootView;
	}

	@Override
	public void initListener() {
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("provider", mprovider);
				// arg2 indexes list_Goods directly; this holds because the adapter displays that
				// same list.
				bundle.putString("merchandiseID", list_Goods.get(arg2)
						.getMerchandiseID());
				mainActivity.showFragment(new MerchandiseDetailsFragment(
						mainActivity), 2, 4,
						getResString(R.string.merchandise_details_title),
						bundle);
			}
		});
		// 下拉刷新
		prfLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// The list is emptied and pushed to the adapter before page 0 is
						// requested, so stale rows disappear right away.
						new Handler() {

							@Override
							public void handleMessage(Message msg) {
								list_Goods.clear();
								goodsListAdapter.setDataList(list_Goods);
								dufaultPageNum = 0;
								loadGoods();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						new Handler() {

							@Override
							public void handleMessage(Message msg) {
								// Incremented first, so the request asks for the page after the
								// last one loaded.
								dufaultPageNum++;
								loadGoods();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}

				});
		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {

			@Override
			public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
				// Positions 0 to 3 each open a fragment; any other value is ignored.
				switch (bottomBarPos) {
				case 0:// 供应商
					Bundle bundle = new Bundle();
					bundle.putSerializable("provider", mprovider);
					mainActivity.showFragment(new ProviderDetailsFragment(
									mainActivity),
									2,
									4,
									getResString(R.string.shang_jia_lie_biao),
									bundle);
					break;
				case 1:
					// 购物车页面
					mainActivity.showFragment(new CarFragment(
							mainActivity),
							2, 6,
							mainActivity
									.getResString(R.string.gou_wu_che),
							mainActivity
									.getResString(R.string.fan_hui),
							mainActivity
									.getResString(R.string.communitylife_title));
					break;
				case 2:
					// 我的管理
					mainActivity.showFragment(
							new ManagementFragment(
									mainActivity),
							2,
							7,
							mainActivity
									.getResString(R.string.my_management),
									mainActivity
									.getResString(R.string.home_title));
					break;
				case 3:
					// 订单页面
					mainActivity.showFragment(new OrdersFragment(
							mainActivity),
							2, 6,
							mainActivity
									.getResString(R.string.shang_quan_orders),
							mainActivity
									.getResString(R.string.fan_hui),
							mainActivity
									.getResString(R.string.communitylife_title));
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void getFirstData() {
		// The arguments must carry "provider", since loadGoods reads its provider ID.
		mprovider = (Provider) getArguments().getSerializable("provider");
		loadGoods();
	}

	/***
	 * 获取商品列表
	 * 
	 */
	private void loadGoods() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		params.put("pageSize", dufaultShowNum);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shopservice.example/",
				"SearchMerchandise_IsWindowShow", Configs.wsUrl, params);
		// A null reply shows a prompt and the error state, isOk false gives the error state, and
		// isOk true parses "tag"; hidePrompt runs in both non-null branches.
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String message = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject tagSoapObject = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<SpecialGoods> soapobj_goods = getgoodsInfo(tagSoapObject);
						hidePrompt();
						// Null means "tag" was missing or empty, which is shown through the error
						// branch.
						if (soapobj_goods != null) {
							list_Goods.addAll(soapobj_goods);
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL)
									.sendToTarget();
						} else {
							// 没有数据 展示暂无商品
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						hidePrompt();
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.zan_wu_shang_pin);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/***
	 * 获取商品信息
	 */
	public ArrayList<SpecialGoods> getgoodsInfo(SoapObject goodsInfos) {
		// Returns null, not an empty list, when the node is null or has no properties. Children
		// that fail to cast or convert are logged and skipped: 10 children with one bad gives 9
		// goods.
		ArrayList<SpecialGoods> list = null;
		if (goodsInfos != null) {
			int count = goodsInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<SpecialGoods>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) goodsInfos
								.getProperty(i);
						SpecialGoods obj = new SpecialGoods(sobj);
						list.add(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Counts converted goods, so the 9-of-10 case is treated as a short page.
				searchNum = list.size();
			}
		}
		return list;
	}

	// Codes: 1 for success, 2 for error. Every message finishes both pull animations before the
	// state is updated.
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				if (list_Goods.size() > 0) {
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(true);
					// Fewer than a full page hides load-more: 7 < 10 hides it, while exactly 10
					// keeps it. If the next page is then empty, it reaches the error branch.
					if (searchNum < dufaultShowNum) {
						prfLayout.setLoadmoreView(false);
					} else {
						prfLayout.setLoadmoreView(true);
					}
					goodsListAdapter.setDataList(list_Goods);
				}

				break;
			case MSG_LOAD_ERROE:
				// Also reached for an empty later page, while earlier rows remain in the list.
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;

			default:
				break;
			}
		}
	};
}
