/*
 * Lets the user type an address by hand and returns it to the registration screen. A button click
 * hides the keyboard and reads the field. A non-empty value closes this screen and posts
 * MSG_AFTER_RETURN, whose handler passes the text to the current RegisterFragment. An empty value
 * shows a prompt instead.
 */
package com.brirolor.phone.u9.uhome.fragment.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.RegisterFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

@SuppressLint("ValidFragment")
public class AddressWriteFragment extends BaseFragment {

	private View rootView;
	private Button btnAddress;
	private MainActivity mainActivity;

	private EditText et_address;
	private String roomAddressStr, dataType;
	private mHandler mHandler = new mHandler();

	public AddressWriteFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and detached from its old parent, so typed text survives when
		// the fragment is shown again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_address_write,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		et_address = (EditText) rootView.findViewById(R.id.et_address);
		btnAddress = (Button) rootView.findViewById(R.id.btnAddress);
		return rootView;
	}

	@Override
	public void initListener() {

		btnAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);

				// Concatenating with an empty string turns the Editable into a plain String.
				roomAddressStr = "" + et_address.getText();

				if (TcStrUtil.isNotEmpty(roomAddressStr)) {

					// Navigating back first and then posting the message means the handler runs
					// after onBack() returns and reads curFragment then.
					mainActivity.onBack();

					mHandler.sendEmptyMessage(mHandler.MSG_AFTER_RETURN);

				} else {
					sendHandlerPrompt(R.string.qing_shu_ru_address);
				}
			}
		});

	}

	@Override
	public void initData() {
	}

	@Override
	public void getFirstData() {
	}

	private class mHandler extends Handler {

		private final int MSG_AFTER_RETURN = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_AFTER_RETURN:
				// The result goes only to a RegisterFragment; any other current fragment makes
				// this cast throw ClassCastException.
				RegisterFragment registerFragment = (RegisterFragment) mainActivity.curFragment;
				registerFragment.setAddress(roomAddressStr);
				break;
			default:
				break;
			}
		}
	}
}
