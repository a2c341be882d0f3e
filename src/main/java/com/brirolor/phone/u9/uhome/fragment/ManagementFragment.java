/*
 * Shows the signed-in house's profile header, four count tabs and a list of account actions.
 * initView caches and binds the layout, initData fills the header from Configs.houseInfo, and
 * initListener routes each tab and row to a new screen through the host activity. getFirstData
 * shows the counts from Configs.managementCount when that shared cache is set, and otherwise calls
 * the SearchUserData web service. A successful reply is parsed, stored in the cache and handed to
 * mHandler, which writes the same four counts. Both paths need Configs.houseInfo to be set, and
 * nothing is fetched or shown without it.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.ManagementCount;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CarFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CouponFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrdersFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseRecordFragment;
import com.brirolor.phone.u9.uhome.fragment.user.AlertPasswordFragment;
import com.brirolor.phone.u9.uhome.fragment.user.IntegralFragment;
import com.brirolor.phone.u9.uhome.fragment.user.UserInfoFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class ManagementFragment extends BaseFragment {

	private MainActivity mainActivity;

	private View rootView;

	private ImageView iv_user_image, iv_user_grade_image;
	private TextView tv_user_she_qu, tv_user_name, tv_user_address;
	// 用户选项卡视图
	private TextView tv_tab_group_purchase, tv_tab_integral, tv_tab_money, tv_tab_orders;
	// 用户功能入口
	private RelativeLayout rl_management_car, rl_management_coupon, rl_management_user_info, rl_management_alert_pwd,
			rl_management_money;
	private LinearLayout ll_tab_group_purchase, ll_tab_integral, ll_tab_money, ll_tab_orders;
	private RelativeLayout rl_management_exit;
	// 用户数据
	private ManagementCount managementCount;

	/**
	 * handler处理消息
	 * */
	private mHandler mHandler = new mHandler();

	/**
	 * 用于处理异步消息
	 * 
	 */
	private class mHandler extends Handler {

		private final int MSG_LOAD_SUCCESS = 1;

		/**
		 * Runs on the looper of the thread that created the fragment, because mHandler uses the
		 * no-argument Handler constructor; the web-service callback posts here instead of touching
		 * the views itself.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCCESS:
				tv_tab_orders.setText(String.valueOf(Configs.managementCount.getOrderCount()));
				// DecimalFormat("0") shows the balance and points with no decimals, rounding
				// half-even, so 12.5 shows as 12 and 12.6 as 13; order and group counts are shown
				// as plain values.
				tv_tab_money.setText(new DecimalFormat("0").format(Configs.managementCount.getAccountCount()));
				tv_tab_group_purchase.setText(String.valueOf(Configs.managementCount.getGroupCount()));
				tv_tab_integral.setText(new DecimalFormat("0").format(Configs.managementCount.getIntegralCount()));
				break;

			default:
				break;
			}
		}

	}

	public ManagementFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public ManagementFragment() {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused, so returning to this screen keeps the same view tree and the
		// counts it last showed.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_management, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		iv_user_image = (ImageView) rootView.findViewById(R.id.iv_user_image);
		iv_user_grade_image = (ImageView) rootView.findViewById(R.id.iv_user_grade_image);
		tv_user_she_qu = (TextView) rootView.findViewById(R.id.tv_user_she_qu);
		tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
		tv_user_address = (TextView) rootView.findViewById(R.id.tv_user_address);
		tv_tab_orders = (TextView) rootView.findViewById(R.id.tv_tab_orders);
		tv_tab_money = (TextView) rootView.findViewById(R.id.tv_tab_money);
		tv_tab_group_purchase = (TextView) rootView.findViewById(R.id.tv_tab_group_purchase);
		tv_tab_integral = (TextView) rootView.findViewById(R.id.tv_tab_integral);
		ll_tab_orders = (LinearLayout) rootView.findViewById(R.id.ll_tab_orders);
		ll_tab_money = (LinearLayout) rootView.findViewById(R.id.ll_tab_money);
		ll_tab_group_purchase = (LinearLayout) rootView.findViewById(R.id.ll_tab_group_purchase);
		ll_tab_integral = (LinearLayout) rootView.findViewById(R.id.ll_tab_integral);
		rl_management_car = (RelativeLayout) rootView.findViewById(R.id.rl_management_car);
		rl_management_money = (RelativeLayout) rootView.findViewById(R.id.rl_management_money);
		rl_management_coupon = (RelativeLayout) rootView.findViewById(R.id.rl_management_coupon);
		rl_management_user_info = (RelativeLayout) rootView.findViewById(R.id.rl_management_user_info);
		rl_management_alert_pwd = (RelativeLayout) rootView.findViewById(R.id.rl_management_alert_pwd);
		rl_management_exit = (RelativeLayout) rootView.findViewById(R.id.rl_management_exit);
		return rootView;
	}

	@Override
	public void initListener() {
		// Registers on the host's shared title bar, so while this screen is set up the left title
		// leads back to the home screen.
		mainActivity.setLeftTitleClickListener(new MainActivity.LeftTitleClickListener() {

			@Override
			public void onLeftTitleClick() {
				mainActivity.showFragment(new HomeFragment(mainActivity), 1,
						0, getResString(R.string.home_title));
			}
		});
		// Each remaining tab and row builds a new fragment and hands it to showFragment along with
		// its title strings.
		ll_tab_orders.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.showFragment(new OrdersFragment(mainActivity), 2,
						6,
						mainActivity.getResString(R.string.shang_quan_orders),
						mainActivity.getResString(R.string.fan_hui),
						mainActivity.getResString(R.string.communitylife_title));
			}
		});
		ll_tab_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
			}
		});
		ll_tab_group_purchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				mainActivity.showFragment(new GroupPurchaseRecordFragment(mainActivity),
						2, 6,
						mainActivity.getResString(R.string.hui_sheng_huo_ji_lu),
						mainActivity.getResString(R.string.fan_hui),
						mainActivity.getResString(R.string.shequ_activity_huishenghuo));
			}
		});

		ll_tab_integral.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.showFragment(new IntegralFragment(mainActivity), 2,
						2, getResString(R.string.yong_hu_ji_fen));
			}
		});

		rl_management_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.showFragment(new CarFragment(mainActivity), 2,
						6, mainActivity.getResString(R.string.gou_wu_che),
						mainActivity.getResString(R.string.communitylife_title),
						mainActivity.getResString(R.string.shang_quan_orders));
			}
		});

		rl_management_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Does nothing until the counts have loaded once. After that, the balance is
				// passed with two decimals, for example 5 as "5.00" and 1234.5 as "1234.50", under
				// the key "money" that MoneyRechargeFragment reads.
				if (Configs.managementCount != null) {
					// 将数据存入bundle
					Bundle bundle = new Bundle();
					bundle.putString("money",
							new DecimalFormat("##0.00").format(Configs.managementCount.getAccountCount()));
					mainActivity.showFragment(new MoneyRechargeFragment(mainActivity),
							2, 2,
							getResString(R.string.money_recharge), bundle);
				}
			}
		});

		rl_management_coupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.showFragment(new CouponFragment(mainActivity), 2,
						6, getResString(R.string.my_you_hui_quan),
						getResString(R.string.my_management), getResString(R.string.ling_you_hui_quan));
			}
		});

		rl_management_user_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.showFragment(new UserInfoFragment(mainActivity), 2,
						6, getResString(R.string.user_info),
						getResString(R.string.fan_hui), getResString(R.string.bian_ji));
			}
		});

		rl_management_alert_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.showFragment(new AlertPasswordFragment(mainActivity), 2,
						2, getResString(R.string.xiu_gai_mi_ma));
			}
		});

		rl_management_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Same re-login flow as the switch-account entry in the main menu.
				mainActivity.reLogin();
			}
		});
	}

	@Override
	public void initData() {
		if (Configs.houseInfo != null) {
			// The VIP badge is shown only when the flag equals exactly 1; any other value hides
			// it.
			if (Configs.houseInfo.getHouseIsVip() == 1) {
				iv_user_grade_image.setVisibility(View.VISIBLE);
			} else {
				iv_user_grade_image.setVisibility(View.GONE);
			}
			tv_user_she_qu.setText(Configs.houseInfo.getHouseCommunityName());
			tv_user_name.setText(Configs.houseInfo.getHouseName());
			tv_user_address.setText(Configs.houseInfo.getHouseAddress());
			// Loads the house picture through the host's shared image loader, reporting to the
			// host's listener.
			mainActivity.mImageLoader.displayImage(Configs.houseInfo.getHousePicPath(), iv_user_image,
					mainActivity.mImageLoadingListenerImpl);
		}
	}

	/**
	 * Needs Configs.houseInfo to be set; getFirstData checks it before calling. The result comes
	 * through the callback rather than as a return value.
	 */
	private void searchUserData() {// houseKey
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// Namespace, method name SearchUserData and the endpoint from Configs.wsUrl, with the
		// house key as the only parameter.
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "SearchUserData", Configs.wsUrl, params);
		// A null reply is ignored, and any parsing failure is caught and printed, so in both cases
		// the tabs keep whatever they showed before.
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						// Boolean.parseBoolean yields true only for the text "true" in any letter
						// case, so any other text counts as failure.
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String message = soapObj.getPropertyAsString("message");

						if (isSuccess) {
							SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
							managementCount = new ManagementCount(tagSoapObject);
							if (managementCount != null) {
								// The parsed counts go into the global cache, so later
								// getFirstData calls on any ManagementFragment reuse them instead
								// of calling the service again; the view update is then posted to
								// mHandler.
								Configs.managementCount = managementCount;
								mHandler.obtainMessage(mHandler.MSG_LOAD_SUCCESS).sendToTarget();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void getFirstData() {
		if (Configs.houseInfo != null) {
			// The else branch repeats the handler's formatting, so a change to how counts are
			// shown must be made in both places.
			if (Configs.managementCount == null) {
				searchUserData();
			} else {
				tv_tab_orders.setText(String.valueOf(Configs.managementCount.getOrderCount()));
				tv_tab_money.setText(new DecimalFormat("0").format(Configs.managementCount.getAccountCount()));
				tv_tab_group_purchase.setText(String.valueOf(Configs.managementCount.getGroupCount()));
				tv_tab_integral.setText(new DecimalFormat("0").format(Configs.managementCount.getIntegralCount()));
			}
		}
	}
}
