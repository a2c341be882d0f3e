/*
 * Shows a paged list of special-price goods fetched from a SOAP web service, where pulling down
 * reloads from the first page and pulling up asks for the next page. initView builds the root view
 * once, caches it and binds the adapter to the shared list_Goods. getFirstData shows a prompt and
 * starts the first loadGoods, and the refresh and load-more listeners change dufaultPageNum before
 * calling it again. loadGoods appends parsed goods to list_Goods and posts success or error to the
 * inner handler, which finishes the pull indicators and decides whether load-more stays shown.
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

/**
 * 特价商品
 */
@SuppressLint("ValidFragment")
public class HotSaleFragment extends BaseFragment {

	private BottomBar bottomBar;

    private View rootView;

	private MainActivity mainActivity;
	/** 上下拉viewgroup */
	private PullToRefreshLayout prfLayout;
	/** 可以上下拉listview */
	private ListView pullableListView;
	/** 特惠商品适配器 */
	private MerchandiseListAdapter goodsListAdapter;

	/** 存储特惠商品 */
	private List<SpecialGoods> list_Goods = new ArrayList<SpecialGoods>();

	/**
	 * Page size sent as pageSize; a page that parses fewer items than this is taken as the last
	 * one.
	 */
	private final int dufaultShowNum = 10;
	/**
	 * Page index sent as pageIndex: reset to 0 on refresh and raised by one before each load-more
	 * request.
	 */
	private int dufaultPageNum = 0;

	/**
	 * Count of goods parsed from the latest response, written by getgoodsInfo and read by the
	 * handler to toggle load-more.
	 */
	private int searchNum = 0; // 本次加载的商品件数

	/**
	 * Created with the fragment, so its messages run on the looper of the constructing thread
	 * rather than the web service callback's thread.
	 */
	private mHandler mHandler = new mHandler();

	public HotSaleFragment(MainActivity context) {
		this.mainActivity = context;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_merchandise_list, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// The cached view may still be attached to a previous container, and adding a view that
		// already has a parent throws IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}
        prfLayout=(PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        prfLayout.setCanPullDown(true); // 启用下拉刷新
        prfLayout.setCanPullUp(true); // 启用上拉加载
        pullableListView = (ListView) rootView.findViewById(R.id.pullableListView);

        // The adapter is given list_Goods itself, so loads change that list in place and then call
        // notifyDataSetChanged.
        goodsListAdapter = new MerchandiseListAdapter(mainActivity, list_Goods);
        pullableListView.setAdapter(goodsListAdapter);

		bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);

		return rootView;
	}

	@Override
	public void initListener() {
        pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Bundle bundle = new Bundle();
                // The click position is used directly as the index into list_Goods.
                bundle.putString("merchandiseID", list_Goods.get(position).getMerchandiseID());
                mainActivity.showFragment(new MerchandiseDetailsFragment(
                                mainActivity), 2, 4, getResString(R.string.merchandise_details_title),
                        bundle);
            }
        });

        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // After a 1000 ms delay, the old items are cleared and shown as empty before page
                // 0 is requested again.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        list_Goods.clear();
                        goodsListAdapter.notifyDataSetChanged();
                        dufaultPageNum = 0;
                        loadGoods();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The index moves forward before the request is made.
                        dufaultPageNum = dufaultPageNum + 1;
                        loadGoods();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

		bottomBar.setBottomBarItemHide(0);
		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {
			@Override
			public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
				// Bottom bar positions 1, 2 and 3 open the cart, management and orders screens;
				// any other position does nothing.
				switch (bottomBarPos) {
					case 1:
						mainActivity.showFragment(
								new CarFragment(mainActivity), 2, 6,
								mainActivity.getResString(R.string.gou_wu_che),
								mainActivity.getResString(R.string.communitylife_title),
								mainActivity.getResString(R.string.shang_quan_orders));
						break;
					case 2:
						mainActivity.showFragment(
								new ManagementFragment(mainActivity), 2,
								7,mainActivity.getResString(R.string.my_management),
								mainActivity.getResString(R.string.home_title));
						break;
					case 3:
						mainActivity.showFragment(
								new OrdersFragment(mainActivity),
								2, 6,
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
	}

	@Override
	public void getFirstData() {
		this.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the loading prompt stops all web service threads and leaves this
				// screen.
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		Handler loadhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadGoods();
			}
		};
		// The first load starts 500 ms after the prompt is shown.
		loadhandler.sendEmptyMessageDelayed(-1,500);

	}

	/**
	 * 加载商品
	 */
	private void loadGoods(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Configs.houseInfo must be set before loading, because a null value would throw here.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("pageSize",dufaultShowNum);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "SearchBaoPinByCoPage2", Configs.wsUrl,params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean gives true only for "true" in any letter case, so a
					// missing or other value is handled as a failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String message = soapObj.getPropertyAsString("message");
					if(isSuccess){
						SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
						ArrayList<SpecialGoods> soapobj_goods = getgoodsInfo(tagSoapObject);

						hidePrompt();
						// A null list means the tag had no entries, which is shown as the error
						// state and hides load-more.
						if (soapobj_goods != null) {
							list_Goods.addAll(soapobj_goods);
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL)
									.sendToTarget();
						}else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}

					}else{
						hidePrompt();
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}

				} else {
					// A null response shows a prompt and is reported to mHandler as an error, so
					// the refresh and load-more indicators are finished on this path too.
					sendHandlerPrompt(R.string.zan_wu_shang_pin);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}

			}
		});
	}

	/**
	 * Returns null when the tag is null or has no properties; otherwise returns every entry that
	 * casts and parses, skipping any that throw. With 10 entries where one fails, the list holds 9
	 * items, searchNum becomes 9, and because 9 < 10 load-more is hidden.
	 */
	public ArrayList<SpecialGoods> getgoodsInfo(SoapObject goodsInfos) {
		ArrayList<SpecialGoods> list = null;
		if (goodsInfos != null) {
			int count = goodsInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<SpecialGoods>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) goodsInfos.getProperty(i);
						SpecialGoods obj = new SpecialGoods(sobj);
						list.add(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				searchNum = list.size();
			}
		}
		return list;
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both indicators are finished on every message, since either a refresh or a load-more
			// may have started the request.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);

			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// If all parsed entries failed and nothing was ever added, the list stays empty
				// and only the indicators are finished.
				if (list_Goods.size() > 0) {
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(true);
					// With a page size of 10, a page of 7 items hides load-more, while a full page
					// of 10 keeps it shown.
					if(searchNum < dufaultShowNum){
						prfLayout.setLoadmoreView(false);
					}else{
						prfLayout.setLoadmoreView(true);
					}

					goodsListAdapter.notifyDataSetChanged();
				}
				break;
			case MSG_LOAD_ERROE:
				// The error path passes false to setEmtpyData where the success path passes true,
				// and it always turns load-more off.
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			default:
				break;
			}

		}
	}

}
