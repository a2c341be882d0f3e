/*
 * Collects registration details, validates them in a fixed order, sends them to a web service and,
 * on success, logs the new user in. Community and address are picked on separate selection
 * screens: setCommunity stores the id in commID and shows the name, and setAddress fills in the
 * address. The register button shows a cancellable prompt, and doRegister then validates the
 * fields, builds a JSON string and calls ToReg. A successful reply stores the credentials in mName
 * and mPassword and messages mHandler, which logs in and calls onBack twice.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.user.AddressSelectionFragment;
import com.brirolor.phone.u9.uhome.fragment.user.CommunitySelectionFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 注册
 * 
 *
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends BaseFragment{

	/**
	 * Stays empty until setCommunity receives a non-empty id. The address screen can only be
	 * opened once this field holds an id.
	 */
	private String commID="";
	private String commname="";

	private View rootView;
	private Button btnRegister;
	private EditText et_phone;
	private EditText et_real_name;
	private EditText et_name;
	private EditText et_pwd;
	private EditText et_pwd2;
	private EditText et_mail;
	private EditText et_shequ;
	private EditText et_address;
	private RelativeLayout rl_register_community;
	private RelativeLayout rl_register_address;
	private MainActivity mainActivity;

	public RegisterFragment() {
	}

	public RegisterFragment(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_register, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		rl_register_community = (RelativeLayout) rootView.findViewById(R.id.rl_register_community);
		rl_register_address = (RelativeLayout) rootView.findViewById(R.id.rl_register_address);
		et_real_name = (EditText) rootView.findViewById(R.id.et_real_name);
		et_phone = (EditText) rootView.findViewById(R.id.et_phone);
		et_mail = (EditText) rootView.findViewById(R.id.et_mail);
		et_name = (EditText) rootView.findViewById(R.id.et_name);
		et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);
		et_pwd2 = (EditText) rootView.findViewById(R.id.et_pwd2);
		et_shequ = (EditText) rootView.findViewById(R.id.et_shequ);
		et_address = (EditText) rootView.findViewById(R.id.et_address);
		btnRegister = (Button) rootView.findViewById(R.id.btnRegister);
		return rootView;
	}

	@Override
	public void initListener() {
		rl_register_community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				mainActivity.showFragment(new CommunitySelectionFragment(mainActivity), 2, 2, getResString(R.string.she_qu_xuan_ze));
			}
		});
		rl_register_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// Opening the address list needs a chosen community, so the community id and a
				// "register" source tag are passed in its arguments. Without a community, the user
				// is asked to choose one first.
				if(commID!=""){
					Bundle arg = new Bundle();
					arg.putString("From_type", "register");
					arg.putString("From_commID", commID);
					mainActivity.showFragment(new AddressSelectionFragment(mainActivity), 2, 2, getResString(R.string.address_xuan_ze), arg);
				}else{
					sendHandlerPrompt(R.string.qing_xuan_ze_she_qu);
				}
			}
        });
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling the prompt stops the web-service calls and threads that WSHelper has
				// not yet finished.
				mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						/* 停止WSHelper中还未执行的WS和线程 */
						WSHelper.stopAllThread();
					}
				});
				doRegister();
			}
		});
		
	}

	/**
	 * Credentials of the last successful registration. The service callback writes them just
	 * before it sends MSG_RELOGIN, and the handler reads them.
	 */
	private String mName="";
	private String mPassword="";
	/**
	 * Runs the login and the two onBack calls on the thread whose looper this handler was bound to
	 * when the fragment was built, not inside the service callback.
	 */
	private class mHandler extends Handler{
		private static final int MSG_RELOGIN = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RELOGIN:
				mainActivity.login(mName, mPassword);
				mainActivity.onBack();
				mainActivity.onBack();
				break;
			}
		}
	}
	private mHandler mHandler = new mHandler();

	/** Escapes backslashes and single quotes for a single-quoted JSON value. */
	public static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again. For example, a\b'c becomes a\\b\'c. Null input returns null.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	private void doRegister() {
		String name = et_name.getText().toString();
		String pwd = et_pwd.getText().toString();
		String pwd2 = et_pwd2.getText().toString();
		String realname = et_real_name.getText().toString();
		String phone = et_phone.getText().toString();
		String shequ = et_shequ.getText().toString();
		String address = et_address.getText().toString();
		String email = et_mail.getText().toString();
		// The checks run in a fixed order, and the first failure shows its prompt and returns. So
		// when both community and address are empty, only the community prompt appears.
		if("".equals(shequ)){
			sendHandlerPrompt(R.string.qing_xuan_ze_she_qu); 
			return;
		}
		if("".equals(address)){
			sendHandlerPrompt(R.string.di_zhi_bu_neng_wei_kong); 
			return;
		}
		if("".equals(realname)){
			sendHandlerPrompt(R.string.xing_ming_bu_neng_wei_kong); 
			return;
		}
		if("".equals(phone)){
			sendHandlerPrompt(R.string.yi_dong_dian_hua_ge_shi_bu_zheng_que); 
			return;
		}
		// The phone number must be exactly 11 characters long. Only the length is checked here.
		if(et_phone.getText().toString().length()!=11){
			sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma); 
			return;
		}
		if("".equals(email)){
			sendHandlerPrompt(R.string.dian_zi_you_xiang_bu_neng_wei_kong); 
			return;
		}
		if(!TcStrUtil.isEmail(email)){
			sendHandlerPrompt(R.string.dian_zi_you_xiang_ge_shi_bu_zheng_que); 
			return;
		}
		if("".equals(name)){
			sendHandlerPrompt(R.string.zhang_hao_bu_neng_wei_kong); 
			return;
		}
		if(TcStrUtil.isContainChineseAndOther(name)){
			sendHandlerPrompt(R.string.yong_hu_ming_bu_neng_shi_zhong_wen); 
			return;
		}
		if("".equals(pwd)){
			sendHandlerPrompt(R.string.mi_ma_bu_neng_wei_kong); 
			return;
		}
		if("".equals(pwd2)){
			sendHandlerPrompt(R.string.mi_ma_bu_neng_wei_kong_); 
			return;
		}
		// Both password fields must be non-empty and exactly equal, and case and spaces count.
		if(!pwd.equals(pwd2)){
			sendHandlerPrompt(R.string.mi_ma_inconsistent); 
			return;
		}
		// Each value goes through escapeJson and is wrapped in single quotes. A name such as
		// O'Neil is therefore sent as O\'Neil and does not close its value early.
		String houseJSON = "{\"H_Name\":'" +escapeJson(realname)+"'," +
				"\"H_LoginName\":'" +escapeJson(name)+"'," +
				"\"H_LoginPwd\":'" +escapeJson(pwd)+"'," +
				"\"H_CommunityID\":'" +escapeJson(commID)+"'," +
				"\"H_Mobile\":'" +escapeJson(phone)+"'," +
				"\"H_Address\":'" +escapeJson(address)+"'," +
				"\"H_Mail\":'" +escapeJson(email)+"'}";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseJSON", houseJSON);
	
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/", "ToReg", Configs.wsUrl,
				params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
	
			@Override
			public void callBack(Object obj) {
				// A null result shows the generic registration failure prompt. Otherwise the
				// server's message is shown whatever isOk is, and only an isOk of "true" in any
				// letter case leads to the login.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj
							.getPropertyAsString("message");
					sendHandlerPrompt(msg);
					if (isOk) {
						// The credentials are stored before the message is sent, so the handler
						// reads this registration's name and password.
						mName = name;
						mPassword=pwd;
						mHandler.sendEmptyMessage(mHandler.MSG_RELOGIN);
					}
				} else {
					sendHandlerPrompt(R.string.zhu_ce_anomaly);
				}
			}
		});
	}

	@Override
	public void initData() {
		getArguments().putInt("intentType", MainActivity.IntentMode.NONE);
	}

	public void setCommunity(String commID, String commName) {
		// An empty id or name is ignored and the earlier choice is kept. The id and the shown name
		// are updated independently.
		if(TcStrUtil.isNotEmpty(commID))this.commID = commID;
		if(TcStrUtil.isNotEmpty(commName))et_shequ.setText(commName);
	}

	public void setAddress(String roomAddressStr) {
		// An empty address leaves the field unchanged.
		if(TcStrUtil.isNotEmpty(roomAddressStr))et_address.setText(roomAddressStr);
	}

	@Override
	public void getFirstData() {
		
	}
}
