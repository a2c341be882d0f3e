/*
 * Shows one paged, pull-to-refresh list of orders of the type given by the "oType" argument.
 * getFirstData shows a cancellable prompt, then after 500 ms calls selectcoupon and getOrderType.
 * selectcoupon records whether the house has a coupon, then calls loadOrdersList. That fetches
 * page dufaultPageNum of up to 10 orders and appends it to orderLists. Each load result goes to
 * mHandler, which ends the pull animations and refreshes the adapter. Pulling down reloads from
 * page 1; pulling up asks for the next page. The two static lists are shared by every instance.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.OrderListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.OrderList;
import com.brirolor.phone.u9.uhome.entity.OrderType;
import com.brirolor.phone.u9.uhome.entity.PayState;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

// 订单列表
@SuppressLint("ValidFragment")
public class OrdersListFragment extends BaseFragment {

	/**
	 * These lists are static, so all order tabs share them. Each instance clears and refills them
	 * on its first load.
	 */
	public static List<PayState> payStateLists = new ArrayList<PayState>();
	public static List<OrderType> orderTypeLists = new ArrayList<OrderType>();

	private MainActivity mainActivity;
	private LinearLayout emptyView;
	private View rootView;
	private PullToRefreshLayout prfLayout;
	private ListView lv_integral_record;
	/**
	 * Pages build up here in order, and a list row's position is used directly as an index into
	 * this list.
	 */
	private List<OrderList> orderLists = new ArrayList<OrderList>();
	private OrderListAdapter orderListAdapter;
	/**
	 * This is the page size sent to the server; a page of exactly this size also keeps the
	 * load-more view shown.
	 */
	private final int dufaultShowNum = 10;
	private int dufaultPageNum = 1;
	private boolean isCoupon;

	/**
	 * Holds the number of rows in the last parsed page, including rows that failed to convert.
	 */
	private int searchNum = 0;

	private int oType;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment. The load
	 * results then update the list and pull layout on that thread.
	 */
	private mHandler mHandler = new mHandler();

	public OrdersListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_orders_list, container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);

		lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);

		return rootView;
	}

	@Override
	public void initListener() {
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {

				Bundle bundle = new Bundle();
				// The row position indexes orderLists, which the adapter is built on, so the list
				// and the adapter must stay in the same order.
				bundle.putSerializable("orderList", (Serializable) orderLists.get(paramInt));
				mainActivity.showFragment(new OrderDetailFragment(mainActivity), 2, 2, mainActivity.getResString(R.string.ding_dan_xiang_qing), bundle);

			}

		});

		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

				// Each gesture starts its work 1 s later through a new Handler.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {

						// The list and the adapter are emptied and the page is reset to 1 before
						// the fetch, so a pull-down replaces the list instead of adding to it.
						orderLists.clear();
						orderListAdapter.setDataList(orderLists);
						dufaultPageNum = 1;
						selectcoupon();
					}

				}.sendEmptyMessageDelayed(0, 1000);

			}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// The page number goes up before the fetch; for example, after
								// pages 1 and 2, a pull-up asks for page 3.
								dufaultPageNum++;
								selectcoupon();
							}
					}.sendEmptyMessageDelayed(0, 1000);
				
			}
		});
	}

	@Override
	public void initData() {
		// The adapter wraps the same orderLists object, so later addAll calls show up once
		// setDataList is called.
		orderListAdapter = new OrderListAdapter(mainActivity, orderLists);

		lv_integral_record.setAdapter(orderListAdapter);

	}

	@Override
	public void getFirstData() {

		// 取消加载时停止请求并返回
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The type comes from OrdersFragment as a value from 1 to 3.
		oType = getArguments().getInt("oType");

		// After 500 ms, the coupon check starts, and through it the first order page. The
		// data-source request runs separately, and its result goes only into the static lists.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				selectcoupon();
				payStateLists.clear();
				orderTypeLists.clear();
				getOrderType();

			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	/**
	 * 判断是否有优惠券
	 */
	private void selectcoupon() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchV_HouseCouponByHid", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {

				// Any reply, success or not, goes on to load the orders, and the result only marks
				// each order. On a null reply no list is loaded and the pull indicators are
				// finished as a load error.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						isCoupon = true;
					} else {
						isCoupon = false;
					}
					
					loadOrdersList();
				} else {
					sendHandlerPrompt(R.string.coupon_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
				hidePrompt();
			}
		});
	}

	/**
	 * 获取订单类型 支付类型
	 */
	private void getOrderType() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchDataSource", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {

				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {

						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");

						// Only properties 0 and 1 are read: 0 holds the pay states and 1 holds the
						// order types. Any further properties are ignored.
						int count = tagSoapObj.getPropertyCount();
						for (int i = 0; i < count; i++) {
							if (i == 0) {
								SoapObject soapObject = (SoapObject) tagSoapObj
										.getProperty(i);
								List<PayState> list = getPayStateList(soapObject);
								if (list != null) {
									payStateLists.addAll(list);
								}

							} else if (i == 1) {
								SoapObject soapObject = (SoapObject) tagSoapObj
										.getProperty(i);
								List<OrderType> list = getOrderTypeList(soapObject);
								if (list != null) {
									orderTypeLists.addAll(list);
								}
							}
						}
					}
				} else {
					sendHandlerPrompt(R.string.coupon_anomaly);
				}
				hidePrompt();
			}
		});
	}

	private void loadOrdersList() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// pageIndex starts at 1; it is reset by pull-down and raised by pull-up.
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		params.put("type", oType);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchShopList_Page3", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					// A reply with isOk false shows no message but still finishes the pull
					// indicators.
					if (isSuccess) {
						// 获取订单
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						// A page with no rows parses to null and takes the error path, the same as
						// a failed request.
						List<OrderList> list = getOderListInfos(tagSoapObj);
						if (list != null) {
							orderLists.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.orders_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}


	/**
	 * 订单类型
	 */
	public List<OrderType> getOrderTypeList(SoapObject tagSoapObj) {
		// Returns null, not an empty list, when there are no rows. A row that fails to convert is
		// logged and skipped, so the result can be shorter than the count.
		List<OrderType> ods = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				ods = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						OrderType orderType = new OrderType(soapObject);
						ods.add(orderType);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ods;
	}

	/**
	 * 支付类型
	 */
	public List<PayState> getPayStateList(SoapObject tagSoapObj) {
		List<PayState> ods = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				ods = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						PayState orderType = new PayState(soapObject);
						ods.add(orderType);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
			}
		return ods;
	}

	/**
	 * 解析soap数据
	 */
	public List<OrderList> getOderListInfos(SoapObject tagSoapObj) {
		List<OrderList> ods = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				ods = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						OrderList orderList = new OrderList(soapObject);
						// Every row gets the coupon flag from the latest selectcoupon reply.
						orderList.setCoupon(isCoupon);
						ods.add(orderList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
			// The raw count is stored before the failed rows are removed. For example, 10 rows
			// with one bad row still count as 10, so the load-more view stays shown.
			searchNum = count;
		}
		return ods;
	}

	private class mHandler extends Handler {

		private final int MSG_LOAD_SUCESSFUL = 0x0001;
		private final int MSG_LOAD_ERROE = 0x0002;

		private mHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			// Both finishes are called for every message, because the handler does not track
			// whether a pull-down or a pull-up started the load.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);

			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:

				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// A short page means no more data. For example, searchNum 7 is below 10, so
				// load-more is hidden; searchNum 10 shows it.
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				// The full, grown list is handed to the adapter again so the list view redraws.
				orderListAdapter.setDataList(orderLists);
				break;

			case MSG_LOAD_ERROE:
				// On error, load-more is hidden, so only a pull-down, which restarts at page 1,
				// can fetch again.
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
