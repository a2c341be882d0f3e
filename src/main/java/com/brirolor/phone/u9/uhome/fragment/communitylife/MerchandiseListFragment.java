/*
 * Shows one provider's goods as a paged, pull-to-refresh list, filtered by a type or by a name
 * taken from the fragment arguments. getFirstData reads the arguments and, after a 500 ms delay,
 * calls loadGoods. loadGoods asks a SOAP web service for one page through WSHelper. The callback
 * converts the reply with getgoodsInfo, appends it to list_Goods and posts a message to mHandler,
 * which ends the pending gesture and updates the adapter and the load-more footer. Pull-down
 * clears the list and restarts at page 0; pull-up requests the next page.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import com.brirolor.phone.u9.uhome.fragment.ScreeningFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/***
 * 商品列表页面
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class MerchandiseListFragment extends BaseFragment {
	private MainActivity mainActivity;
	private View rootView;
	private ListView pullableListView;
	private PullToRefreshLayout prfLayout;
	private BottomBar bottomBar;

	// Backing list given to the adapter and indexed by item clicks; it grows page by page and is
	// cleared only on pull-down refresh.
	private List<SpecialGoods> list_Goods = new ArrayList<SpecialGoods>();
	private MerchandiseListAdapter goodsListAdapter;
	// Sent as pageSize, and also the threshold mHandler uses to decide whether another page may
	// exist.
	private final int dufaultShowNum = 10;// 默认显示条数
	// Zero-based page sent as pageIndex; it is reset to 0 on refresh and incremented before each
	// load-more request.
	private int dufaultPageNum = 0;
	// Number of goods converted from the latest page; getgoodsInfo updates it only when the page
	// has at least one entry.
	private int searchNum = 0;
	// Built with the fragment, so the default Handler constructor binds it to the looper of the
	// thread that creates the fragment.
	private mHandler mHandler = new mHandler();
	private Provider mprovider;
	// getFirstData turns a missing MType or MName into "", so loadGoods can test its length and
	// always sends both keys.
	private String MType;
	private String MName;

	public MerchandiseListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused; the list and adapter are rebound on each call to the same
		// list_Goods, so loaded rows survive a rebuilt view.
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
				// arg2 is the clicked position, used directly as an index into list_Goods; this
				// works because the adapter shows that same list.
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
						// The reload runs after 1000 ms. The empty list is pushed to the adapter
						// first, so old rows vanish before page 0 arrives.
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
								// The page number advances before the request, so pageIndex names
								// the page being fetched: after page 0, the first pull-up asks for
								// 1.
								dufaultPageNum++;
								loadGoods();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}

				});
		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {

			@Override
			public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
				// Positions 0 to 3 each open a different fragment; any other position does
				// nothing.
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
									.getResString
									(R.string.communitylife_title),
									mainActivity
									.getResString(R.string.shang_quan_orders));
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
		// Registered on the activity; it opens the screening fragment with the same provider.
		mainActivity.setSearchBtnClickListener(new MainActivity.SearchBtnClickListener() {

			@Override
			public void onSearchBtnClick() {
				// 搜索筛选
				Bundle bundle = new Bundle();
				bundle.putSerializable("provider", mprovider);
				mainActivity.showFragment(new ScreeningFragment(
						mainActivity), 2, 2,
						getResString(R.string.shuai_xuan), bundle);
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt stops every WSHelper thread and leaves the page through
		// onBack.
		showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The arguments must carry "provider", because loadGoods reads its provider ID; MType and
		// MName are optional.
		mprovider = (Provider) getArguments().getSerializable("provider");
		MType = getArguments().getString("MType");
		MName = getArguments().getString("MName");
		if (MType == null) {
			MType = "";
		}
		if (MName == null) {
			MName = "";
		}
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				loadGoods();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	/***
	 * 获取商品列表
	 * 
	 */
	private void loadGoods() {
		String url = "SearchMerchandiseByMTypePage";
		// A name search wins: any non-empty MName selects the name-based method, otherwise the
		// type-based one is used. Both get the same six parameters.
		if (MName.length() > 0) {
			url = "SearchMerchandiseByMNamePage";
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		params.put("MType", MType);
		params.put("MName", MName);
		params.put("pageSize", dufaultShowNum);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shopservice.example/", url, Configs.wsUrl,
				params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				// A null reply shows a prompt and the error state, isOk false gives the error
				// state, and isOk true parses "tag". The prompt is hidden in both non-null
				// branches.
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
						// Null means "tag" was missing or had no entries; such a page goes to the
						// error branch, not the success branch.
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
		// Returns null rather than an empty list when the node is null or has no properties. A
		// child that fails to cast or convert is logged and skipped: with 10 children and one
		// failing, 9 goods come back.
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
				// Counts converted goods, not raw children, so in the 9-of-10 example the footer
				// is hidden.
				searchNum = list.size();
			}
		}
		return list;
	}

	// Message codes: 1 for success, 2 for error. Every message first finishes both the refresh and
	// the load-more animations.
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
					// A short page is taken as the last one: 7 items is below 10, so load-more is
					// hidden. Exactly 10 keeps it shown, and an empty next page then lands in the
					// error branch.
					if (searchNum < dufaultShowNum) {
						prfLayout.setLoadmoreView(false);
					} else {
						prfLayout.setLoadmoreView(true);
					}
					goodsListAdapter.setDataList(list_Goods);
				}

				break;
			case MSG_LOAD_ERROE:
				// Also reached when a later page is empty, so these states apply even though rows
				// from earlier pages are still listed.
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
