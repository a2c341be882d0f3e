/*
 * Shows a payment screen with an amount label and a choice between two payment radio buttons. The
 * Pay button starts no payment: it hides the keyboard and shows a fixed prompt. initView inflates
 * the layout once and keeps it in rootView, and initListener wires the button and the radio group.
 * initData checks the first option and fills in the amount from the fragment arguments, and the
 * chosen option is kept in pay as 0 or 1.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

/**
 * 支付
 * 
 *
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class PaymentFragment extends BaseFragment{

	private View rootView;
	private Button btnPay;
	private TextView tv_pay_money;
	private RadioGroup rg_pay;
	private RadioButton rb_alipay_pay,rb_tenpay_pay;
	private MainActivity mainActivity;
	public PaymentFragment(){}
	public PaymentFragment(MainActivity activity){
		this.mainActivity=activity;
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is cached, so later calls reuse the same view tree. It is detached
		// from any earlier parent first because a view can belong to only one parent at a time.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.fragment_payment, container,false);
		}
		ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null) {
        	parent.removeView(rootView);
		}
		btnPay=(Button) rootView.findViewById(R.id.btnPay);
		tv_pay_money=(TextView) rootView.findViewById(R.id.tv_pay_money);
		rg_pay=(RadioGroup)rootView.findViewById(R.id.rg_pay);
		rb_alipay_pay=(RadioButton) rootView.findViewById(R.id.rb_alipay_pay);
		rb_tenpay_pay=(RadioButton) rootView.findViewById(R.id.rb_tenpay_pay);
		return rootView;
	}
	@Override
	public void initListener() {
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				sendHandlerPrompt("余额暂时无法充值使用，请谅解!!");
			}
		});
		rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to a code: the first option gives 0 and the second gives
				// 1. Any other id, including -1 when nothing is checked, falls back to 0.
				switch(group.getCheckedRadioButtonId()){
					case R.id.rb_alipay_pay:
						pay=0;
						break;
					case R.id.rb_tenpay_pay:
						pay=1;
						break;
					default:
						pay=0;
						break;
				}
			}
		});
	}
	@Override
	public void initData() {
		rb_alipay_pay.setChecked(true);
		// A missing "From_money" argument is shown as "0.00". The text is used as it is, so
		// "12.50" is shown as "12.50" followed by the currency string.
		String From_money= getArguments().getString("From_money");
		if(From_money==null){
			From_money="0.00";
		}
		tv_pay_money.setText(From_money+getResString(R.string.yuan));
	}

	@Override
	public void getFirstData() {
	}
	int pay=0;

}
