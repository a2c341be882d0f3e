/*
 * Shows the rating form for one order item, which it reads from the fragment arguments under
 * "orderDetail". If the item is not yet rated, the confirm button is shown. Tapping it reads the
 * star count and the text, checks both, and sends them through the AddShopList_Detail_Evaluate web
 * service. On success it shows the server's message and goes back. If the item is already rated,
 * the stored stars and remark are shown read-only. initView must run before initData, because
 * initData writes into the views it finds.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.OrderDetail;
import com.brirolor.phone.u9.uhome.entity.OrderList;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

// 订单详情 评论界面
@SuppressLint("ValidFragment")
public class OrderDetailEvaluateFragment extends BaseFragment {

	private MainActivity mainActivity;
	private OrderDetail mOrderDetail;
	private View rootView;

	private OrderList mOrderinfo;
	private TextView txtTitle;

	/**
	 * The activity is kept for hiding the keyboard and for leaving the screen after a successful
	 * submit.
	 */
	public OrderDetailEvaluateFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	private RatingBar pingjiaxing;
	private EditText pingjianeirong;
	private Button quedingpingjia; // 确定按钮
	/**
	 * Holds the whole stars taken from the rating bar at click time; the value 0 blocks the
	 * submit.
	 */
	private int grade;// 评分等级
	private String estimation;// 评论内容

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused each time the fragment's view is rebuilt.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_order_detail_evaluate, container, false);
		}

		// A reused view may still be attached to its old container. It must be detached first,
		// because Android throws if a view that already has a parent is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		pingjiaxing = (RatingBar) rootView.findViewById(R.id.pingjiaxing);
		pingjianeirong = (EditText) rootView.findViewById(R.id.pingjianeirong);
		quedingpingjia = (Button) rootView.findViewById(R.id.quedingpingjia);
		txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		return rootView;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		// Both keys must be present in the arguments. Without them, the getDetailMerName call on
		// the next lines fails.
		mOrderDetail = (OrderDetail) getArguments().getSerializable(
				"orderDetail");

		mOrderinfo = (OrderList) getArguments().getSerializable("orderinfo");

		txtTitle.setText(mOrderDetail.getDetailMerName());

		if (!mOrderDetail.getIsEvaluate()) {
			quedingpingjia.setVisibility(View.VISIBLE);
			quedingpingjia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					mainActivity.hideSoftInputFromWindow(v);

					// The cast drops the fraction. For example, 3.5 stars become 3, and 0.5
					// becomes 0, which is then rejected as "no rating".
					grade = (int) pingjiaxing.getRating();
					estimation = pingjianeirong.getText().toString();
					if (grade == 0) {
						sendHandlerPrompt(R.string.qing_ping_fen);
						return;
					}

					// Only fully empty text is rejected; text made only of spaces is sent as it
					// is.
					if (estimation.equals("")) {
						sendHandlerPrompt(R.string.qing_shu_ru_ping_jia);
						return;
					}

					getDataFromNet();
				}
			});

		} else {
			// 已评价：只读显示评价内容
			quedingpingjia.setVisibility(View.GONE);
			// For a rated item, the text box cannot take focus and the bar only displays, so the
			// stored values cannot be edited.
			pingjianeirong.setFocusable(false);
			pingjiaxing.setIsIndicator(true);

			pingjiaxing.setRating(mOrderDetail.getEvaluateStar());
			pingjianeirong.setText(mOrderDetail.getEvaluateRemark());
		}

	}

	@Override
	public void getFirstData() {

	}

	private void getDataFromNet() {
		// The detail ID and the item number together pick the order line; the house key comes from
		// the global house info.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("SLDE_SD_ShopListNO", mOrderDetail.getDetailID());
		params.put("SLDE_SD_Item", mOrderDetail.getDetailItem());
		params.put("SLDE_SL_EvaluateStar", grade);
		params.put("SLDE_SL_EvaluateRemark", estimation);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"AddShopList_Detail_Evaluate", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {

				// A null reply shows the failure prompt. A reply that fails to parse is only
				// logged. hidePrompt runs in every case.
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if (isSuccess) {
							sendHandlerPrompt(msg);
							// The screen closes only on success, so after a rejected submit the
							// user can edit and try again.
							mainActivity.onBack();
						} else {
							sendHandlerPrompt(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					sendHandlerPrompt(R.string.ping_jia_anomaly);
				}
				hidePrompt();
			}
		});
	}

}
