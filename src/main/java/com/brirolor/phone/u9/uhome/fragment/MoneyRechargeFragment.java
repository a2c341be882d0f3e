/*
 * Takes a top-up amount for the account. initData shows the current balance passed in the "money"
 * argument and falls back to "0.00" when it is absent. The next button checks the typed amount and
 * opens the payment screen with it.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

@SuppressLint({ "ValidFragment", "NewApi" })
public class MoneyRechargeFragment extends BaseFragment {
	private MainActivity mainActivity;

	private View rootView;

	private TextView tv_curmoney;// 用户当前余额
	private EditText et_money;
	private Button btnMoneyRechargeNext;
	// 金额
	private String money;

	public MoneyRechargeFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public MoneyRechargeFragment() {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_money_recharge, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		tv_curmoney = (TextView) rootView.findViewById(R.id.tv_curmoney);
		et_money = (EditText) rootView.findViewById(R.id.et_money);
		btnMoneyRechargeNext = (Button) rootView.findViewById(R.id.btnMoneyRechargeNext);
		return rootView;
	}

	@Override
	public void initListener() {
		btnMoneyRechargeNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mainActivity.hideSoftInputFromWindow(paramView);
				// Concatenating with "" turns the field's Editable into a String, so the empty
				// check below tests the text itself.
				String money = "" + et_money.getText();
				if (money.length() > 0) {
					double amount;
					try {
						// Text that is not a number, such as "abc" or a lone ".", gets the same
						// prompt as an empty field.
						amount = Double.parseDouble(money);
					} catch (NumberFormatException e) {
						sendHandlerPrompt(R.string.qing_shu_ru_chong_zhi_jin_e);
						return;
					}
					// Any input that parses to zero, such as "0" or "0.00", is refused with its
					// own prompt.
					if (amount == 0) {
						sendHandlerPrompt(R.string.recharge_money_no_zero);
					} else {
						Bundle bundle = new Bundle();
						// The text is forwarded as typed, not reformatted, so "10.5" reaches the
						// payment screen as "10.5".
						bundle.putString("From_money", money);
						mainActivity.showFragment(new PaymentFragment(mainActivity),
								2, 2,
								getResString(R.string.pay), bundle);
					}
				} else {
					sendHandlerPrompt(R.string.qing_shu_ru_chong_zhi_jin_e);
				}
			}
		});
	}

	@Override
	public void initData() {
		// Set by ManagementFragment as the balance with two decimals.
		money = getArguments().getString("money");
		if (money == null)
			money = "0.00";
		tv_curmoney.setText(money);
	}

	@Override
	public void getFirstData() {
	}
}
