/*
 * Shows a pageable list of coupons for one provider, fetched from a SOAP web service. getFirstData
 * reads the provider ID and starts the first request. Pull-down restarts at page one and pull-up
 * asks for the next page. Each callback appends the parsed coupons to the shared couponList,
 * records the raw row count in searchNum, and sends a success or error message to mHandler.
 * mHandler ends the pull animations, decides whether another page is offered and pushes the list
 * into the adapter.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.ReceiveCouponAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.ReceiveCoupon;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class ReceiveCouponFragment extends BaseFragment {

	private LinearLayout emptyView;
	private MainActivity mainActivity;
	private ListView lv_integral_record;
	private PullToRefreshLayout prfLayout;
	private View rootView;
	/**
	 * Holds every page loaded since the last refresh; the adapter is built around this same list
	 * and is handed it again after each successful load.
	 */
	private List<ReceiveCoupon> couponList = new ArrayList<ReceiveCoupon>();
	private ReceiveCouponAdapter receiveCouponAdapter;
	/**
	 * Page size sent as pageSize, and also the threshold that searchNum is compared with to decide
	 * whether a further page may exist.
	 */
	private final int dufaultShowNum = 10;
	/**
	 * One-based page index: reset to 1 on refresh and incremented before each load-more request.
	 */
	private int dufaultPageNum = 1;
	/**
	 * Number of rows in the last response's tag, counting rows that failed to parse; it is left
	 * unchanged when tag is absent.
	 */
	private int searchNum = 0;
	private String providerID;
	private mHandler mHandler = new mHandler();

	public ReceiveCouponFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated only once and then reused, so the list and layout keep their state
		// when the fragment is shown again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_receive_coupon,
					container, false);
		}

		// A view can have only one parent, so the cached root is detached from any earlier
		// container before it is returned for reattachment.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);

		lv_integral_record = (ListView) rootView
				.findViewById(R.id.lv_integral_record);
		return rootView;
	}

	public void initListener() {

		mainActivity.setRightTitleClickListener(new MainActivity.RightTitleClickListener() {

			public void onRightTitleClick() {

				mainActivity.showFragment(
						new CouponFragment(mainActivity),
						2, 6,
						getResString(R.string.my_you_hui_quan),
						getResString(R.string.fan_hui),
						getResString(R.string.ling_you_hui_quan));
			}
		});

		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// After a one-second delay, empties the list, hands the empty list to the adapter
				// and reloads from page one; receiveCouponAdapter must already exist from
				// initData.
				new Handler() {

					public void handleMessage(Message msg) {
						couponList.clear();
						receiveCouponAdapter.setDataList(couponList);
						dufaultPageNum = 1;
						loadCouponList();
					}

				}.sendEmptyMessageDelayed(0, 1000);
			}

			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page number is advanced before the request, so after page 1 with 10 rows the
				// next request carries pageIndex 2.
				new Handler() {

					public void handleMessage(Message msg) {
						dufaultPageNum++;
						loadCouponList();
					}

				}.sendEmptyMessageDelayed(0, 1000);

			}
		});
	}

	public void initData() {

		// The adapter wraps couponList and must be created before any refresh or load result
		// reaches the code that calls setDataList on it.
		receiveCouponAdapter = new ReceiveCouponAdapter(mainActivity,
				couponList);
		lv_integral_record.setAdapter(receiveCouponAdapter);
	}

	private void loadCouponList() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", this.providerID);
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-service.example/", "SearchV_CouponList",
				Configs.wsUrl, params);

		// The callback does no layout work itself; it only updates couponList and signals
		// mHandler, which makes the UI changes.
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));

					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");

						// A null list means tag was missing or had no children, and that is
						// handled as an error so the empty state shows.
						List<ReceiveCoupon> list = getReceiveCouponListInfos(tagSoapObj);

						if (list != null) {
							couponList.addAll(list);

							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}

					} else {
						// A false isOk and a null reply show different prompts, but both end in
						// the error state.
						sendHandlerPrompt(R.string.coupon_none);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.coupon_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/**
	 * Converts each child of tag into a ReceiveCoupon and skips rows whose cast or construction
	 * throws. Returns null, not an empty list, when tag is null or has no children. Example: 10
	 * children with one bad row give a 9-item list, while searchNum becomes 10.
	 */
	public List<ReceiveCoupon> getReceiveCouponListInfos(SoapObject tagSoapObj) {

		List<ReceiveCoupon> list = null;

		if (tagSoapObj != null) {

			int count = tagSoapObj.getPropertyCount();

			if (count > 0) {

				list = new ArrayList<ReceiveCoupon>();

				for (int i = 0; i < count; i++) {

					try {

						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);

						ReceiveCoupon receiveCoupon = new ReceiveCoupon(
								soapObject);

						list.add(receiveCoupon);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			searchNum = count;
		}
		return list;
	}

	/**
	 * Applies a finished load to the pull-to-refresh layout. Both outcomes first stop the refresh
	 * and load-more animations. On success, load-more stays only when a full page arrived: 10 of
	 * 10 rows shows it, 7 of 10 hides it.
	 */
	private class mHandler extends Handler {

		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		public void handleMessage(Message msg) {

			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);

			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:

				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				receiveCouponAdapter.setDataList(couponList);
				break;

			// After an error the data is marked empty and load-more is disabled, so the list
			// cannot be extended past a failed page.
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			}
		}
	}

	public void getFirstData() {

		// Cancelling the prompt stops all web-service threads and leaves the screen.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		// getArguments must be non-null here; a missing providerID is sent as an empty string.
		providerID = getArguments().getString("providerID");
		providerID = providerID == null ? "" : providerID;
		// The first request starts 500 ms after the prompt appears.
		new Handler() {

			public void handleMessage(Message msg) {
				loadCouponList();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
}
