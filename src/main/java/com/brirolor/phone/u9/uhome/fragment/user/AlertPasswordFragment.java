/*
 * Lets the user change the house password: a button click checks three text fields locally, then
 * sends the new password with the house key to the UpdateHousePwd web-service operation. The
 * callback reads isOk and message from the SoapObject reply. On success it posts to mHandler,
 * which calls mainActivity.reLogin(); failures go to sendHandlerPrompt. Configs.pwd supplies the
 * current password for comparison and Configs.houseInfo the key, so both must be set before the
 * button is pressed.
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
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class AlertPasswordFragment extends BaseFragment {
	private View rootView;
	private EditText et_old_pwd,et_new_pwd,et_new_pwd2;
	private Button btnAlertPwd;
	private mHandler mHandler = new mHandler();
	private MainActivity mainActivity;
	
	public AlertPasswordFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and reused on later calls. It is detached from any old parent
		// first because a View can have only one parent, and adding it again would throw
		// IllegalStateException.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_alert_password,container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		et_old_pwd =(EditText) rootView.findViewById(R.id.et_old_pwd);
		et_new_pwd =(EditText) rootView.findViewById(R.id.et_new_pwd);
		et_new_pwd2 =(EditText) rootView.findViewById(R.id.et_new_pwd2);
		btnAlertPwd =(Button) rootView.findViewById(R.id.btnAlertPwd);
		return rootView;
	}

	@Override
	public void initListener() {
		btnAlertPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// Concatenation turns each Editable into a String. The checks that follow run in
				// order and return at the first failure, so only one prompt is shown: a correct
				// old password with an empty new one yields only new_mi_ma_bu_neng_wei_kong.
				final String oldpwd = ""+et_old_pwd.getText();
				final String newpwd = ""+et_new_pwd.getText();
				final String newpwd2 = ""+et_new_pwd2.getText();
				/**判断原密码是否存在*/
				if(TcStrUtil.isEmpty(oldpwd)){
					sendHandlerPrompt(R.string.qing_shu_ru_old_pwd); return;
				}else if(!oldpwd.equals(Configs.pwd)){
					sendHandlerPrompt(R.string.old_pwd_not_true); return;
				}else if(TcStrUtil.isEmpty(newpwd)){
					sendHandlerPrompt(R.string.new_mi_ma_bu_neng_wei_kong); return;
				}else if(newpwd.equals(oldpwd)){
					sendHandlerPrompt(R.string.old_pwd_not_and_new_pwd_inconsistent); return;
				}else if(TcStrUtil.isEmpty(newpwd2)){
					sendHandlerPrompt(R.string.mi_ma_bu_neng_wei_kong_); return;
				}else if(!newpwd.equals(newpwd2)){
					sendHandlerPrompt(R.string.mi_ma_inconsistent); return;
				}
				Map<String, Object> params = new HashMap<String,Object>();
				params.put("houseKey",Configs.houseInfo.getHouseKey() );
				params.put("pwd",newpwd );
				WSHelper.WSParams ps = new WSHelper.WSParams("http://www.soap-service.example/", "UpdateHousePwd", Configs.wsUrl, params);
				WSHelper.callWS(ps, new WSHelper.WSCallBack() {
					@Override
					public void callBack(Object obj) {
						if(obj != null){
							SoapObject soapObj = (SoapObject)obj;
							// isOk arrives as text and Boolean.parseBoolean is true only for
							// "true" ignoring case, so any other value takes the failure branch
							// and shows the server's message.
							boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
							String msg = soapObj.getPropertyAsString("message");
							if(isSuccess){
								mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
							}else {
								sendHandlerPrompt(msg);
							}
						}else{
							// A null reply has no fields to read, so the generic cao_zuo_shi_bai
							// prompt is shown instead.
							sendHandlerPrompt(R.string.cao_zuo_shi_bai);
						}
					}
				});
				
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void getFirstData() {
	}
	
	/**
	 * 自定义Handler 对消息进行相应的处理
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class mHandler extends Handler {
		/**
		 * Only MSG_LOAD_SUCESSFUL is sent in this class; handleMessage drops every other what
		 * value.
		 */
		private final int MSG_LOAD_SUCESSFUL = 1;
		@SuppressWarnings("unused")
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {// 处理接收到的消息
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// The Handler is created during field initialization, so this runs on the Looper
				// of the thread that built the fragment; after a successful change, control passes
				// to mainActivity.reLogin().
				mainActivity.reLogin();
				break;
			default:
				break;
			}
		}
	}
	
}
