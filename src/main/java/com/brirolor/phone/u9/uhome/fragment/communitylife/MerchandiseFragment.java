/*
 * Shows one provider's storefront: a grid of that provider's recommended goods under a header that
 * describes its delivery terms. Clicks lead to detail, coupon, full-list, cart, management, order
 * and search pages through mainActivity.showFragment. initView builds the cached root view and a
 * fresh header, and initListener and initData then use the views it found. initData fills the
 * header from the Provider in the arguments, and getFirstData starts loadGoods after a short
 * delay. loadGoods queries the web service and getmerchandiseInfo keeps the recommended items;
 * mHandler then either refreshes the grid or switches to the full list when none are recommended.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.MerchandiseGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.entity.SpecialGoods;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.ScreeningFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.GridViewWithHeaderAndFooter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 商品
 * 
 */
@SuppressLint("ValidFragment")
public class MerchandiseFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity;
	private TextView tv_remark, tv_distribution, tv_distribution_time;
	private ImageView tv_coupon;
	private GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter;
	/** 列表的HeaderAndFooter View */
	private View mHeaderView;
	private MerchandiseGridAdapter merchandiseGridAdapter;
	private BottomBar bottomBar;
	/**
	 * Every goods item parsed by getmerchandiseInfo, recommended or not; it only grows, since
	 * nothing in this class clears it.
	 */
	private ArrayList<SpecialGoods> allGoods = new ArrayList<SpecialGoods>();
	/** 商品列表 */
	private ArrayList<SpecialGoods> list_Goods = new ArrayList<SpecialGoods>();
	/** 更多 */
	private LinearLayout ll_merchandise_more;
	/** 商家信息 */
	private Provider mprovider;
	/**
	 * Sent as MType in loadGoods; initData sets it to the empty string before the first request.
	 */
	private String typeid;
	/** 默认商品显示条数 */
	private final int dufaultShowNum = 10;
	/** 默认商品显示页数 */
	private int dufaultPageNum = 0;
	/** 做返回搜索到的商品总数 **/
	private int searchNum = 0;
	/**
	 * Receives the results of loadGoods, so the adapter refresh and the navigation run on this
	 * handler's looper rather than inside the web service callback.
	 */
	private mHandler mHandler = new mHandler();

	public MerchandiseFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout only once; later calls reuse the same rootView and its child views.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_merchandise,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		gridViewWithHeaderAndFooter = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.gv_merchandise);

		// Drops any header added by an earlier call before inflating a new one, so a reused grid
		// does not collect a second header; on the first call mHeaderView is still null.
		gridViewWithHeaderAndFooter.removeHeaderView(mHeaderView);
		mHeaderView = inflate(R.layout.merchandise_grid_header);
		tv_remark = (TextView) mHeaderView.findViewById(R.id.tv_remark);
		tv_distribution = (TextView) mHeaderView
				.findViewById(R.id.tv_distribution);
		tv_distribution_time = (TextView) mHeaderView
				.findViewById(R.id.tv_distribution_time);
		tv_coupon = (ImageView) mHeaderView.findViewById(R.id.tv_coupon);
		ll_merchandise_more = (LinearLayout) mHeaderView
				.findViewById(R.id.ll_merchandise_more);
		gridViewWithHeaderAndFooter.addHeaderView(mHeaderView);
		// The adapter is given list_Goods itself, so the grid fills when loadGoods adds to that
		// list and then notifies the adapter.
		merchandiseGridAdapter = new MerchandiseGridAdapter(mainActivity,
				list_Goods);
		gridViewWithHeaderAndFooter.setAdapter(merchandiseGridAdapter);

		bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);

		return rootView;
	}

	@Override
	public void initListener() {
		gridViewWithHeaderAndFooter
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("provider", mprovider);
						// Treats the first two grid positions as the header row, so position 2
						// opens list_Goods entry 0.
						bundle.putString("merchandiseID", list_Goods.get(
								position - 2).getMerchandiseID());
						mainActivity.showFragment(
								new MerchandiseDetailsFragment(mainActivity),
								2, 4,
								getResString(R.string.merchandise_details_title),
								bundle);
					}
				});
		// 优惠券
		tv_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Only the provider ID is passed to the coupon page, not the whole Provider.
				bundle.putString("providerID", mprovider.getProviderID());
				mainActivity.showFragment(
						new ReceiveCouponFragment(mainActivity), 2,
						6,
						getResString(R.string.you_hui_quan),
						getResString(R.string.fan_hui),
						getResString(R.string.my_you_hui_quan), bundle);
			}
		});

		// 更多
		ll_merchandise_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到全部商品页面 MerchandiseListFragment
				Bundle bundle = new Bundle();
				bundle.putSerializable("provider", mprovider);
				// Same bundle that MSG_GOODSGRID_NO builds, with an empty MType.
				bundle.putString("MType", "");
				mainActivity.showFragment(new MerchandiseListFragment(
						mainActivity), 2, 3, getResString(R.string.merchandise_title),
						bundle);
			}
		});

		// 底部bar
		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {
			@Override
			public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
				// Positions 0 to 3 open the provider details, cart, management and order pages;
				// any other position does nothing.
				switch (bottomBarPos) {
				case 0:
					Bundle bundle = new Bundle();
					bundle.putSerializable("provider", mprovider);
					mainActivity.showFragment(new ProviderDetailsFragment(
							mainActivity), 2, 4, getResString(R.string.shang_jia_lie_biao),
							bundle);
					break;
				case 1:// 购物车
					mainActivity.showFragment(new CarFragment(mainActivity), 2,
							6, mainActivity.getResString(R.string.gou_wu_che),
							mainActivity.getResString(R.string.communitylife_title),
							mainActivity.getResString(R.string.shang_quan_orders));
					break;
				case 2:
					mainActivity.showFragment(new ManagementFragment(
							mainActivity), 2, 7,
							mainActivity.getResString(R.string.my_management),
							mainActivity.getResString(R.string.home_title));
					break;
				case 3:
					// 订单
					mainActivity.showFragment(new OrdersFragment(mainActivity),
							2, 6, mainActivity
									.getResString(R.string.shang_quan_orders),
							mainActivity.getResString(R.string.fan_hui),
							mainActivity
									.getResString(R.string.communitylife_title));
					break;
				default:
					break;
				}
			}
		});
		
		//titlebar上打开搜索页面
		mainActivity.setSearchBtnClickListener(new MainActivity.SearchBtnClickListener() {
			
			@Override
			public void onSearchBtnClick() {
				Bundle bundle = new Bundle();
				bundle.putSerializable("provider", mprovider);
				mainActivity.showFragment(
						new ScreeningFragment(mainActivity), 2, 2, getResString(R.string.shuai_xuan), bundle);
			}
		});
	}

	@Override
	public void initData() {
		typeid = "";
		// The Provider must be in the arguments under "provider"; every header line below reads
		// from it.
		mprovider = (Provider) getArguments().getSerializable("provider");
		// Formats prices with exactly two decimals, so 5 shows as 5.00 and 12.5 as 12.50.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		tv_remark.setText(mprovider.getProviderRemark());
		int deliverGoodsType = mprovider.getProDeliverGoodsType();
		// Delivery type 0 shows only the minimum spend and 1 adds the surcharge owed when that
		// minimum is not reached. Type 2 shows a flat delivery fee and 3 shows free delivery; any
		// other value leaves the text unchanged.
		if (deliverGoodsType == 0) {
			tv_distribution.setText(Html.fromHtml("本店最低消费<font color=red>"
					+ decimalFormat.format(mprovider.getProDeliverStartPrice())
					+ "</font>元"));
		} else if (deliverGoodsType == 1) {
			tv_distribution
					.setText(Html
							.fromHtml("本店商品最低消费金额<font color=red>"
									+ decimalFormat.format(mprovider
											.getProDeliverStartPrice())
									+ "</font>元,"
									+ "未达到需额外支付<font color=red>"
									+ decimalFormat.format(mprovider
											.getProDeliverNStartExtraPrice())
									+ "</font>元"));
		} else if (deliverGoodsType == 2) {
			tv_distribution
					.setText(Html.fromHtml("本店商品需额外支<font color=red>"
							+ decimalFormat.format(mprovider
									.getProDeliverPrice()) + "</font>元配送费"));
		} else if (deliverGoodsType == 3) {
			tv_distribution.setText(Html.fromHtml("本店商品免费配送"));
		}

		// Only when both times are present, keeps characters 11 through 15 of each value's string
		// form, and a string shorter than 16 characters would throw; otherwise a generic
		// daily-delivery line is shown.
		if (mprovider.getProDeliverGoodsStartTime() != null && mprovider.getProDeliverGoodsEndTime() != null) {
			tv_distribution_time.setText("配送：" + "每天"
					+ ("" + mprovider.getProDeliverGoodsStartTime()).substring(11, 16) + "-"
					+ ("" + mprovider.getProDeliverGoodsEndTime()).substring(11, 16));
		} else {
			tv_distribution_time.setText( "每天配送");
		}
		// This runs after the type switch, so it overrides that text for every type except the
		// fixed delivery fee type whenever both prices are zero.
		if (deliverGoodsType != 2 && mprovider.getProDeliverStartPrice() == 0 && mprovider.getProDeliverNStartExtraPrice() == 0) {
			tv_distribution.setText(Html.fromHtml("本店商品免费送货"));
		}
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt stops every web service thread and leaves this page.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		// loadGoods needs mprovider for its providerID parameter.
		mprovider = (Provider) getArguments().getSerializable("provider");

		// 加载商品信息
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				loadGoods();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	private void loadGoods() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		// Asks for page 0 with 10 items; dufaultPageNum is never changed in this class, so only
		// the first page is requested.
		params.put("MType", typeid);
		params.put("pageSize", dufaultShowNum);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.example/",
				"SearchMerchandiseByMTypePage", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null result is reported as a failed operation; isOk false, or a tag that
				// yields no list, is reported as no goods.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// 操作是否成功标志
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					// 操作信息
					soapObj.getPropertyAsString("message");

					if (isSuccess) {

						SoapObject tagSoapObject = (SoapObject) soapObj
								.getProperty("tag");
						// getmerchandiseInfo returns only recommended items, so a provider whose
						// goods are all unrecommended gives an empty list.
						ArrayList<SpecialGoods> soapobj_merchandise = getmerchandiseInfo(tagSoapObject);


						// 关闭加载提示
						hidePrompt();
						// 加载商品
						if (soapobj_merchandise != null) {
							// An empty but non-null list sends MSG_GOODSGRID_NO, which opens the
							// full goods list instead of leaving the grid blank; three parsed
							// items with none recommended end up there.
							if (soapobj_merchandise.size() > 0) {
								// Appends rather than replaces, so list_Goods keeps any items from
								// earlier loads.
								list_Goods.addAll(soapobj_merchandise);
								mHandler.obtainMessage(mHandler.MSG_GOODSGRID)
										.sendToTarget();
							} else {
								mHandler.obtainMessage(
										mHandler.MSG_GOODSGRID_NO).sendToTarget();
							}
						} else {
							sendHandlerPrompt(R.string.zan_wu_shang_pin);
						}
					} else {
						sendHandlerPrompt(R.string.zan_wu_shang_pin);
					}
				} else {
					sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}

			}
		});
	}

	public ArrayList<SpecialGoods> getmerchandiseInfo(
			SoapObject tagSoapObject) {
		// Stays null when tag is missing or has no properties, which loadGoods handles differently
		// from an empty list.
		ArrayList<SpecialGoods> list = null;
		if (tagSoapObject != null) {
			// 商品数量
			int count = tagSoapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<SpecialGoods>();
				for (int i = 0; i < count; i++) {
					try {
						// Each property is expected to be a SoapObject; one that fails the cast or
						// the SpecialGoods constructor is logged and skipped while the loop goes
						// on.
						SoapObject sobj = (SoapObject) tagSoapObject
								.getProperty(i);
						SpecialGoods specialGoods = new SpecialGoods(sobj);
						if(specialGoods.isMerchandiseIsRecomment()){
							list.add(specialGoods);
						}
						allGoods.add(specialGoods);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Records how many recommended items this response held.
				searchNum = list.size();
			}
		}

		return list;
	}

	

	/**
	 * Bound to the looper of the thread that created it; MSG_GOODSGRID refreshes the grid from
	 * list_Goods and MSG_GOODSGRID_NO opens the full list page.
	 */
	private class mHandler extends Handler {
		private final int MSG_GOODSGRID = 1;
		private final int MSG_GOODSGRID_NO = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GOODSGRID:
				merchandiseGridAdapter.notifyDataSetChanged();
				break;
			case MSG_GOODSGRID_NO:
				// 精选没有商品，跳转到全部页面
				Bundle bundle = new Bundle();
				bundle.putSerializable("provider", mprovider);
				bundle.putString("MType", "");
				mainActivity.showFragment(new MerchandiseListFragment(
						mainActivity), 2, 3, getResString(R.string.merchandise_title),
						bundle);
				break;
			}
		}
	}
}
