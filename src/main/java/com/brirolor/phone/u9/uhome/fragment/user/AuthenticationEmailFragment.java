/*
 * Verifies the house email address with a code. The resend button starts a 60-second countdown and
 * asks SendMailCode to send a code; the confirm button sends the typed code with the house key to
 * CheckEmailCode. Both callbacks read isOk from the SoapObject reply and, on success, post to
 * mHandler. mHandler then either reveals tv_show_code, or goes back and calls setEmailShowEG(1) on
 * UserInfoAlertFragment. Failures and null replies go to sendHandlerPrompt with fixed string
 * resources, and Configs.houseInfo must be non-null before either button is used, since both
 * requests read its key.
 */
package com.brirolor.phone.u9.uhome.fragment.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class AuthenticationEmailFragment extends BaseFragment {
	private View rootView;
	private Button btnEmailReSend,btnAuthenticationEmail;
	private TextView tv_show_email,tv_show_code;
	private EditText et_code;
	/**
	 * Counts down 60000 ms in 1000 ms steps, which locks the resend button for one minute per
	 * request.
	 */
	private MyCount myCount = new MyCount(60000, 1000);
	private mHandler mHandler = new mHandler();
	private MainActivity mainActivity;
	
	public AuthenticationEmailFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and reused, then detached from any previous parent because a
		// View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_authentication_email,container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		tv_show_email =(TextView) rootView.findViewById(R.id.tv_show_email);
		tv_show_code =(TextView) rootView.findViewById(R.id.tv_show_code);
		et_code =(EditText) rootView.findViewById(R.id.et_code);
		btnEmailReSend =(Button) rootView.findViewById(R.id.btnEmailReSend);
		btnAuthenticationEmail =(Button) rootView.findViewById(R.id.btnAuthenticationEmail);
		return rootView;
	}

	@Override
	public void initListener() {
		btnEmailReSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// The code hint stays hidden until a new send succeeds. The countdown starts
				// before the request, so the button stays locked for the full minute even if
				// sending fails.
				tv_show_code.setVisibility(View.INVISIBLE);
				myCount.start();
				sendCode();//发送验证码
			}
		});
		btnAuthenticationEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				String code = ""+et_code.getText();
				// An empty code is dropped without any prompt; any non-empty text goes to the
				// server unchanged.
				if(code.length() > 0){	doAuthenticationEmail(code); }
			}
		});
	}
	
	private void sendCode() { 
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey() );
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.soap-service.example/", "SendMailCode", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject)obj;
					// Boolean.parseBoolean is true only for "true" ignoring case, so any other
					// isOk text takes the send_code_fail branch.
					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if(isOk){
						mHandler.sendEmptyMessage(mHandler.MSG_SEND_CODE);
					}else {
						sendHandlerPrompt(R.string.send_code_fail);
					}
				}else{
					sendHandlerPrompt(R.string.code_anomaly);
				}
			}
		});
	}
	
	private void doAuthenticationEmail(String code){
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey() );
		params.put("code",code );
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.soap-service.example/", "CheckEmailCode", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject)obj;
					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					// Only a true isOk hands control to mHandler; a false or null reply keeps the
					// user on this screen with a prompt.
					if(isOk){
						mHandler.sendEmptyMessage(mHandler.MSG_CHECK_CODE);
					}else {
						sendHandlerPrompt(R.string.authentication_fail);
					}
				}else{
					sendHandlerPrompt(R.string.authentication_anomaly);
				}
			}
		});
	}

	@Override
	public void initData() {
		if(Configs.houseInfo != null){
			// Shows the label resource followed by the stored address; if houseInfo is null, the
			// field keeps its layout text.
			tv_show_email.setText(getResString(R.string.dang_qian_email_hao_ma)+Configs.houseInfo.getHouseMail());
		}
	}
	/**
	 * 验证码倒计时
	 * 
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Re-enables the button once the minute has passed and restores its resend label.
			btnEmailReSend.setEnabled(true);
			btnEmailReSend.setText(getResString(R.string.resend_code));
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// onTick is first called as the timer starts, so the button is disabled at once.
			// Dividing by 1000 drops the fraction, so 59400 ms shows 59.
			btnEmailReSend.setEnabled(false);
			btnEmailReSend.setText("请等待60秒("+millisUntilFinished / 1000+")...");
		}
	}
	
	/**
	 * 自定义Handler 对消息进行相应的处理
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class mHandler extends Handler {
		/**
		 * Message codes posted by the two web-service callbacks; handleMessage ignores any other
		 * value.
		 */
		private static final int MSG_SEND_CODE = 1;
		private static final int MSG_CHECK_CODE = 2;
		@Override
		public void handleMessage(Message msg) {// 处理接收到的消息
			switch (msg.what) {
			case MSG_SEND_CODE:
				tv_show_code.setVisibility(View.VISIBLE);
				break;
			case MSG_CHECK_CODE:
				// Going back comes first. The cast below then holds only if curFragment is a
				// UserInfoAlertFragment; any other type throws ClassCastException.
				mainActivity.onBackPressed();
				((UserInfoAlertFragment)mainActivity.curFragment).setEmailShowEG(1);
				break;
			default:
				break;
			}
		}
	}	
}
