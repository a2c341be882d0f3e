/*
 * Shows one order in a ListView: the order's own fields sit in a header view above the item lines.
 * initData reads the order from the "orderList" argument. getFirstData shows a cancellable prompt
 * and, after a short delay, fetches the item lines, then makes a second call for evaluations,
 * which are matched to lines by item number. The merged list is then posted to mHandler, which
 * refills the list the adapter already holds. Tapping a line of a completed order, state 2 or 102,
 * opens the evaluation screen with that line and the order.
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
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.OrderDetailAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.OrderDetail;
import com.brirolor.phone.u9.uhome.entity.OrderList;
import com.brirolor.phone.u9.uhome.entity.OrderType;
import com.brirolor.phone.u9.uhome.entity.PayState;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// 订单详情：订单信息和商品明细，交易完成的订单可逐项评价
@SuppressLint("ValidFragment")
public class OrderDetailFragment extends BaseFragment {

	/** 订单状态 -1..8 的文字；100..108 为已支付的 0..8，109 为已支付的 -1 */
	private static final int[] STATES = { R.string.mai_jia_yi_qu_xiao_gou_mai,
			R.string.deng_dai_shang_jia_que_ren, R.string.shang_jia_yi_que_ren,
			R.string.jiao_yi_wan_cheng, R.string.que_huo_zhong_duan,
			R.string.ju_jie_fu_wu, R.string.shang_jia_pei_song_zhong,
			R.string.yi_que_ren_yu_yue, R.string.yi_que_ren_ding_dan,
			R.string.ju_shou_huo };

	private MainActivity mainActivity;
	private View rootView;
	private ListView lv_order_detail;
	private TextView tv_order_detail_id, tv_order_detail_state, tv_oreder_detail_ordertype,
			tv_oreder_detail_paystate, tv_oreder_detail_time, tv_order_detail_price,
			tv_order_detail_psprice, tv_coupon_code, tv_payment_price, tv_order_detail_require,
			tv_order_detail_proname, tv_order_detail_prophone, tv_order_detail_proadress;

	/**
	 * Set from the arguments in initData. showOrder, the click filter and both web-service calls
	 * read it, so it must be set before any of them run.
	 */
	private OrderList mOrderList;
	/**
	 * This is the same list object the adapter holds. mHandler clears and refills it in place
	 * instead of replacing it.
	 */
	private List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
	private OrderDetailAdapter orderDetailAdapter;

	private mHandler mHandler = new mHandler();

	public OrderDetailFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are inflated and looked up only once. Later calls return the same rootView, so the
		// header fields and the list keep their contents.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
			lv_order_detail = (ListView) rootView.findViewById(R.id.lv_order_detail);
			// 订单信息作为列表头，随明细一起滚动
			View header = inflater.inflate(R.layout.order_detail_header, lv_order_detail, false);
			tv_order_detail_id = (TextView) header.findViewById(R.id.tv_order_detail_id);
			tv_order_detail_state = (TextView) header.findViewById(R.id.tv_order_detail_state);
			tv_oreder_detail_ordertype = (TextView) header.findViewById(R.id.tv_oreder_detail_ordertype);
			tv_oreder_detail_paystate = (TextView) header.findViewById(R.id.tv_oreder_detail_paystate);
			tv_oreder_detail_time = (TextView) header.findViewById(R.id.tv_oreder_detail_time);
			tv_order_detail_price = (TextView) header.findViewById(R.id.tv_order_detail_price);
			tv_order_detail_psprice = (TextView) header.findViewById(R.id.tv_order_detail_psprice);
			tv_coupon_code = (TextView) header.findViewById(R.id.tv_coupon_code);
			tv_payment_price = (TextView) header.findViewById(R.id.tv_payment_price);
			tv_order_detail_require = (TextView) header.findViewById(R.id.tv_order_detail_require);
			tv_order_detail_proname = (TextView) header.findViewById(R.id.tv_order_detail_proname);
			tv_order_detail_prophone = (TextView) header.findViewById(R.id.tv_order_detail_prophone);
			tv_order_detail_proadress = (TextView) header.findViewById(R.id.tv_order_detail_proadress);
			// Passing false for isSelectable makes the header unclickable. It also shifts every
			// list position by one, which onItemClick takes back out.
			lv_order_detail.addHeaderView(header, null, false);
		}
		// A reused rootView may still be attached to the container from its previous display.
		// Detaching it first avoids adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void initListener() {
		lv_order_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include the header, so position 1 becomes index 0 in
				// orderDetails. A tap that resolves to a negative index is ignored.
				int index = position - lv_order_detail.getHeaderViewsCount();
				// 与 OrderDetailAdapter 一致：只有交易完成（2、102）的订单显示“评价/查看”
				if (index < 0 || !(mOrderList.getOrderState() == 2 || mOrderList.getOrderState() == 102)) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderDetail", orderDetails.get(index));
				bundle.putSerializable("orderinfo", mOrderList);
				mainActivity.showFragment(new OrderDetailEvaluateFragment(mainActivity), 2, 2,
						mainActivity.getResString(R.string.shang_pin_ping_jia), bundle);
			}
		});
	}

	@Override
	public void initData() {
		// Precondition: the arguments must carry an OrderList under "orderList", otherwise
		// showOrder throws a NullPointerException.
		mOrderList = (OrderList) getArguments().getSerializable("orderList");
		showOrder();
		// A new adapter is built on each initData, but over the same orderDetails list, so lines
		// loaded earlier appear at once.
		orderDetailAdapter = new OrderDetailAdapter(mainActivity, mOrderList, orderDetails);
		lv_order_detail.setAdapter(orderDetailAdapter);
		// 从评价界面返回时重新取评价，更新“评价/查看”
		if (orderDetails.size() > 0) {
			// A copy is passed because mHandler clears orderDetails before adding the result. If
			// orderDetails itself were passed, the clear would empty it before addAll ran.
			loadEvaluate(new ArrayList<OrderDetail>(orderDetails));
		}
	}

	/**
	 * 显示订单信息
	 */
	private void showOrder() {
		// Amounts are shown with two decimals, so 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String yuan = getResString(R.string.yuan);
		tv_order_detail_id.setText(getResString(R.string.ding_dan_bian_hao_) + mOrderList.getOrderID());
		tv_order_detail_state.setText(getResString(R.string.ding_dan_zhuang_tai_) + getStateText(mOrderList.getOrderState()));

		// 支付状态和订单类型的名称来自订单列表取到的 SearchDataSource
		String payState = getResString(R.string.huo_qu_zhuang_tai_shi_bai);
		// Both lookups use the static lists filled by OrdersListFragment. With no match the
		// failure text stays. When several entries share a value, the last one wins, because the
		// loop does not stop early.
		for (PayState ps : OrdersListFragment.payStateLists) {
			if (ps.getPayStateValue() == mOrderList.getPayState()) {
				payState = ps.getPayStateName();
			}
		}
		String orderType = getResString(R.string.huo_qu_zhuang_tai_shi_bai);
		for (OrderType ot : OrdersListFragment.orderTypeLists) {
			if (ot.getOrderTypeValue() == mOrderList.getOrderType()) {
				orderType = ot.getOrderTypeName();
			}
		}
		tv_oreder_detail_paystate.setText(getResString(R.string.zhi_fu_zhuang_tai_) + payState);
		tv_oreder_detail_ordertype.setText(getResString(R.string.ding_dan_lei_xing_) + orderType);
		// A new SimpleDateFormat is made on each call. getOrderDateTime must return something
		// format accepts, such as a Date or a millisecond Number.
		tv_oreder_detail_time.setText(getResString(R.string.xia_dan_shi_jian_)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mOrderList.getOrderDateTime()));

		tv_order_detail_price.setText(getResString(R.string.he_ji_) + df.format(mOrderList.getOrderADMoney()) + yuan);
		tv_order_detail_psprice.setText(getResString(R.string.pei_song_fei_) + df.format(mOrderList.getProDeliverPrice()) + yuan);
		// 用了优惠券才显示券号和抵扣金额
		String coupon = mOrderList.getOrderSL_CouponNum();
		if (coupon != null && coupon.length() > 0) {
			tv_coupon_code.setVisibility(View.VISIBLE);
			// A coupon X worth 5 shows X, two spaces, "-5.00" and then the yuan text. An empty
			// coupon string is treated the same as null.
			tv_coupon_code.setText(getResString(R.string.you_hui_quan_) + coupon + "  -"
					+ df.format(mOrderList.getOrderSL_CouponPrice()) + yuan);
		} else {
			tv_coupon_code.setVisibility(View.GONE);
		}
		tv_payment_price.setText(getResString(R.string.shi_fu_jin_e_) + df.format(mOrderList.getOrderPayMoney()) + yuan);
		tv_order_detail_require.setText(getResString(R.string.bei_zhu_)
				+ TcStrUtil.validateValueNotNull(mOrderList.getOrderRemark()));

		tv_order_detail_proname.setText(getResString(R.string.shang_jia_) + TcStrUtil.validateValueNotNull(mOrderList.getOrderProName()));
		tv_order_detail_prophone.setText(getResString(R.string.shang_jia_dian_hua_) + TcStrUtil.validateValueNotNull(mOrderList.getOrderProPhone()));
		tv_order_detail_proadress.setText(getResString(R.string.shang_jia_di_zhi_) + TcStrUtil.validateValueNotNull(mOrderList.getOrderProAddress()));
	}

	private String getStateText(int state) {
		// Paid codes are mapped back: 100..108 become 0..8 and 109 becomes -1, so 103 gives 3.
		// Codes below 100 pass through unchanged.
		int s = state >= 100 ? (state == 109 ? -1 : state - 100) : state;
		// Any value outside -1..8 after mapping returns an empty string instead of reading outside
		// STATES. Examples are 110, which maps to 10, and -2.
		if (s < -1 || s > 8) {
			return "";
		}
		// The index is shifted by one because state -1 sits at index 0. For 103 the text is "已支付"
		// followed by STATES[4]; for 2 it is just STATES[3].
		return (state >= 100 ? "已支付" : "") + getResString(STATES[s + 1]);
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt calls WSHelper.stopAllThread and then navigates back out
		// of this screen.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The first request starts 500 ms later through a one-off Handler on the current thread's
		// looper. The message code -1 is never examined.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadOrderDetail();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	/**
	 * 取订单的商品明细，取到后再取评价
	 */
	private void loadOrderDetail() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Configs.houseInfo must already be set. The order is identified by its id, sent as ddid.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("ddid", mOrderList.getOrderID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchShopDetail_New", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null result is reported with the detail-load error text and stops here, so the
				// list keeps whatever it showed before.
				if (obj == null) {
					sendHandlerPrompt(R.string.ding_dan_xiang_qing_anomaly);
					return;
				}
				SoapObject soapObj = (SoapObject) obj;
				// Boolean.parseBoolean treats any text other than "true", in any letter case, as
				// failure, and the server's message is shown instead.
				boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
				if (!isSuccess) {
					sendHandlerPrompt(soapObj.getPropertyAsString("message"));
					return;
				}
				List<OrderDetail> list = new ArrayList<OrderDetail>();
				SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
				// A missing tag counts as zero lines, so an order without lines still goes on to
				// the evaluation call and ends with an empty list.
				int count = tagSoapObj == null ? 0 : tagSoapObj.getPropertyCount();
				for (int i = 0; i < count; i++) {
					try {
						// An entry that fails to parse is logged and skipped, while the remaining
						// lines are still shown.
						OrderDetail orderDetail = new OrderDetail((SoapObject) tagSoapObj.getProperty(i));
						// 未评价，取到评价后再改
						orderDetail.setIsEvaluate(false);
						list.add(orderDetail);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The evaluation call is chained here, so the prompt stays up until the second
				// call returns. loadEvaluate's callback is where hidePrompt runs.
				loadEvaluate(list);
			}
		});
	}

	/**
	 * 取订单的评价，按子项号标到明细上，然后显示明细
	 */
	private void loadEvaluate(final List<OrderDetail> list) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// Evaluations are fetched per order number, and each returned entry carries the item
		// number of the line it belongs to.
		params.put("SLDE_SD_ShopListNO", mOrderList.getOrderID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchshopList_Detail_Evaluate", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// 取评价失败时仍显示明细，都按未评价
				if (obj != null) {
					// A parse error part way through leaves the lines matched so far marked and
					// the rest unevaluated. The list is posted in either case.
					try {
						SoapObject soapObj = (SoapObject) obj;
						if (Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"))) {
							SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
							int count = tagSoapObj == null ? 0 : tagSoapObj.getPropertyCount();
							for (int i = 0; i < count; i++) {
								SoapObject evaluate = (SoapObject) tagSoapObj.getProperty(i);
								// Each evaluation marks every line with the same item number and
								// copies its star count and remark. For example, item 2 marks the
								// line whose getDetailItem is 2.
								int item = Integer.parseInt(evaluate.getPropertyAsString("SLDE_SD_Item"));
								for (OrderDetail orderDetail : list) {
									if (orderDetail.getDetailItem() == item) {
										orderDetail.setIsEvaluate(true);
										orderDetail.setEvaluateStar(Integer.parseInt(evaluate.getPropertyAsString("SLDE_SL_EvaluateStar")));
										orderDetail.setEvaluateRemark(TcStrUtil.validateValue(evaluate.getPropertyAsString("SLDE_SL_EvaluateRemark")));
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				hidePrompt();
				// The merged list goes through mHandler, so orderDetails and the adapter change on
				// that handler's thread rather than inside the web-service callback.
				mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL, list).sendToTarget();
			}
		});
	}

	/**
	 * Handler created with the fragment. Its one message replaces the contents of orderDetails
	 * with the loaded list and redraws the adapter.
	 */
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				List<OrderDetail> list = (List<OrderDetail>) msg.obj;
				// The list is cleared and refilled in place because the adapter holds this same
				// object. setDataList then only triggers a redraw.
				orderDetails.clear();
				orderDetails.addAll(list);
				orderDetailAdapter.setDataList(orderDetails);
				break;
			}
		}
	}
}
