/*
 * Shows the screen after a payment with two buttons whose labels and destinations depend on the
 * int argument "payState". A value of 1 leads to the group-purchase record and list, and any other
 * value leads to orders and community life. initView must run before initData, because initData
 * sets text on the views bound there. The click listeners read payState when tapped, so they use
 * the value initData stored.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseRecordFragment;

/**
 * 支付成功后的界面
 * 
 */
@SuppressLint("ValidFragment")
public class PaySuccessFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity;
	private TextView tv_pay_success_home,tv_pay_success_communiotylife;

	/**
	 * Stays at -1 until initData runs, and -1 falls into the default branches.
	 */
	private int payState = -1;
	
	public PaySuccessFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pay_success,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		tv_pay_success_home = (TextView) rootView.findViewById(R.id.tv_pay_success_home);
		tv_pay_success_communiotylife = (TextView) rootView.findViewById(R.id.tv_pay_success_communiotylife);
		return rootView;
	}

	@Override
	public void initListener() {
		// payState 1 opens the group-purchase record, while 0 and any other value open the orders
		// list with the same arguments.
		tv_pay_success_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				switch (payState) {
				case 0:
					mainActivity.showFragment(new OrdersFragment(mainActivity), 2, 6,
							mainActivity
							.getResString(R.string.shang_quan_orders),
							mainActivity.getResString(R.string.fan_hui),
							mainActivity.getResString(R.string.communitylife_title)
							);
					break;
				case 1:
					mainActivity.showFragment(new GroupPurchaseRecordFragment(
							mainActivity), 2, 6, mainActivity
							.getResString(R.string.hui_sheng_huo_ji_lu),
							mainActivity.getResString(R.string.fan_hui),
							mainActivity
									.getResString(R.string.shequ_activity_huishenghuo));
					break;
				default:
					mainActivity.showFragment(new OrdersFragment(mainActivity), 2, 6,
							mainActivity
									.getResString(R.string.shang_quan_orders),
							mainActivity.getResString(R.string.fan_hui),
							mainActivity
									.getResString(R.string.communitylife_title));
					break;
				}
			}
		});

		// payState 1 returns to group purchase, and every other value returns to the
		// community-life page.
		tv_pay_success_communiotylife
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						switch (payState) {
						case 0:
							mainActivity.showFragment(new CommunitylifeFragment(
									mainActivity), 1, 8,
									getResString(R.string.communitylife_title));
							break;
						case 1:
							mainActivity.showFragment(new GroupPurchaseFragment(
									mainActivity), 2, 1,
									getResString(R.string.group_purchase_title));
							break;
						default:
							mainActivity.showFragment(new CommunitylifeFragment(
									mainActivity), 1, 8,
									getResString(R.string.communitylife_title));
							break;
						}
					}
				});
	}

	@Override
	public void initData() {
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 when the key is absent, so a missing "payState" behaves like the
		// orders case. The arguments themselves must be set.
		payState = bundle.getInt("payState");
		switch (payState) {
		case 0:
			tv_pay_success_home.setText(R.string.look_orders);
			tv_pay_success_communiotylife.setText(R.string.ji_xu_buy);
			break;
		case 1:
			tv_pay_success_home.setText(R.string.look_gpr);
			tv_pay_success_communiotylife.setText(R.string.ji_xu_buys);
			break;
		default:
			tv_pay_success_home.setText(R.string.look_orders);
			tv_pay_success_communiotylife.setText(R.string.ji_xu_buy);
			break;
		}
	}

	@Override
	public void getFirstData() {
		
	}
}
