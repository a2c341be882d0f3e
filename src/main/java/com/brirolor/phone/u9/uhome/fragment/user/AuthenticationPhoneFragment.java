/*
 * Verifies one of the house's phone numbers with a code. initData splits the stored mobile string
 * into up to two numbers, fills the radio buttons and shows the first. The change button animates
 * the radio group open or shut, and picking a number copies it to tv_show_phone and closes the
 * group. The resend button starts a 60-second countdown and sends the shown number with the house
 * key to SendMobileCode; the confirm button sends the typed code to CheckMobileCode. Successful
 * replies are posted to mHandler, which reveals tv_show_code or goes back and calls
 * setPhoneShowEG(1) on UserInfoAlertFragment.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({"ValidFragment","NewApi"})
public class AuthenticationPhoneFragment extends BaseFragment {
	private View rootView;
	private RadioGroup rg_phone;
	private RadioButton rb_phone_one,rb_phone_two;
	private Button btnChangePhone,btnPhoneReSend,btnAuthenticationPhone;
	private TextView tv_show_phone,tv_show_code;
	private EditText et_code;
	// Counts down 60000 ms in 1000 ms steps, which locks the resend button for one minute per
	// request.
	private MyCount myCount = new MyCount(60000, 1000);
	private mHandler mHandler = new mHandler();
	private MainActivity mainActivity;
	
	// mobile is the raw stored value. phone1 and phone2 are the numbers offered in the radio
	// group, and both equal mobile when it holds only one number.
	private String mobile,phone1,phone2;
	
	public AuthenticationPhoneFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and reused, then detached from any previous parent because a
		// View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_authentication_phone,container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		tv_show_phone =(TextView) rootView.findViewById(R.id.tv_show_phone);
		btnChangePhone =(Button) rootView.findViewById(R.id.btnChangePhone);
		tv_show_code =(TextView) rootView.findViewById(R.id.tv_show_code);
		et_code =(EditText) rootView.findViewById(R.id.et_code);
		btnPhoneReSend =(Button) rootView.findViewById(R.id.btnPhoneReSend);
		btnAuthenticationPhone =(Button) rootView.findViewById(R.id.btnAuthenticationPhone);
		rg_phone = (RadioGroup) rootView.findViewById(R.id.rg_phone);
		rb_phone_one =(RadioButton) rootView.findViewById(R.id.rb_phone_one);
		rb_phone_two =(RadioButton) rootView.findViewById(R.id.rb_phone_two);
		return rootView;
	}
	
	// Grows the view in from nothing. It is made visible first; then, for 1000 ms after
	// delayMillis, scaleY and alpha go from 0 to 1 while scaleX stays at 1, so the view unfolds
	// vertically only.
	private void runAlphaScaleBigAnimation(View v, long delayMillis) {
		v.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator oaX = ObjectAnimator.ofFloat(v,"scaleX", 1,1);
		ObjectAnimator oaY = ObjectAnimator.ofFloat(v, "scaleY", 0,1);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0,1);
		set.setDuration(1000);
		set.playTogether(oaX,oaY,alpha);
		set.setStartDelay(delayMillis);
		set.start();
	}
	
	// Reverse of runAlphaScaleBigAnimation: scaleY and alpha go from 1 to 0. The view is set to
	// GONE only when the animation ends, so it keeps its layout space while fading.
	private void runAlphaScaleSmallAnimation(final View v, long delayMillis) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator oaX = ObjectAnimator.ofFloat(v,"scaleX", 1,1);
		ObjectAnimator oaY = ObjectAnimator.ofFloat(v, "scaleY", 1,0);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1,0);
		set.setDuration(1000);
		set.playTogether(oaX,oaY,alpha);
		set.setStartDelay(delayMillis);
		set.start();
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {}
			@Override
			public void onAnimationRepeat(Animator animator) {}
			@Override
			public void onAnimationEnd(Animator animator) {
				// Setting GONE here is what lets the change button's check see the group as closed
				// and expand it on the next click.
				v.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animator) {}
		});
	}

	@Override
	public void initListener() {
		btnChangePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// Visibility decides the toggle: only GONE, set at the end of the shrink
				// animation, makes a click expand the group; any other state shrinks it.
				if(rg_phone.getVisibility() == View.GONE){
					runAlphaScaleBigAnimation(rg_phone, 0);
				}else{
					runAlphaScaleSmallAnimation(rg_phone, 0);
				}
			}
		});
		btnPhoneReSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				tv_show_code.setVisibility(View.INVISIBLE);
				// The countdown starts before the request and locks the button for the full minute
				// whatever the reply. The number sent is whatever tv_show_phone shows at that
				// moment.
				myCount.start();
				sendCode();//发送验证码
			}
		});
		btnAuthenticationPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				String code = ""+et_code.getText();
				// An empty code is dropped without any prompt; any non-empty text goes to the
				// server unchanged.
				if(code.length() > 0){	doAuthenticationPhone(code); }
			}
		});
		rg_phone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) { 
				// The checked id, not the i argument, picks the number; an id other than the two
				// buttons falls back to phone1. Either way, the group then closes itself.
				switch(radioGroup.getCheckedRadioButtonId()){
				case R.id.rb_phone_one:
					tv_show_phone.setText(phone1);
					break;
				case R.id.rb_phone_two:
					tv_show_phone.setText(phone2);
					break;
				default:
					tv_show_phone.setText(phone1);
					break;
				}
				runAlphaScaleSmallAnimation(rg_phone, 0);
			}  
		});
	}
	
	private void sendCode() { 
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey() );
		// tv_show_phone holds the number picked in the radio group, or phone1 by default, so the
		// code goes to the number on screen.
		params.put("phone",tv_show_phone.getText() );
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.soap-service.example/", "SendMobileCode", Configs.wsUrl, params);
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
	
	private void doAuthenticationPhone(String code){
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey() );
		params.put("code",code );
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.soap-service.example/", "CheckMobileCode", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject)obj;
					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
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
		if (Configs.houseInfo != null) {
			mobile = Configs.houseInfo.getHouseMobile();
			phone1 = mobile;
			phone2 = mobile;
			// An 11-character value, or one without a comma, counts as a single number: both
			// fields keep the whole string, and the change button is hidden but still takes its
			// space. Otherwise the string splits at the first comma, so "111,222" gives phone1
			// "111" and phone2 "222", and text after any second comma stays in phone2.
			if(mobile.length()==11 || mobile.indexOf(",") < 0){
				btnChangePhone.setVisibility(View.INVISIBLE);
			}else{
				phone1 = mobile.substring(0, mobile.indexOf(","));
				phone2 = mobile.substring(mobile.indexOf(",") + 1, mobile.length()); 
			}
			rb_phone_one.setText(phone1);
			rb_phone_two.setText(phone2);
			// The first number is shown by default, and it is what sendCode sends until another is
			// picked.
			tv_show_phone.setText(phone1);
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
			btnPhoneReSend.setEnabled(true);
			btnPhoneReSend.setText(getResString(R.string.resend_code));
		}
		@Override
		public void onTick(long millisUntilFinished) {
			btnPhoneReSend.setEnabled(false);
			// The button is disabled on every tick. Dividing by 1000 drops the fraction, so 42800
			// ms shows 42.
			btnPhoneReSend.setText("请等待60秒("+millisUntilFinished / 1000+")...");
		}
	}
	
	/**
	 * 自定义Handler 对消息进行相应的处理
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class mHandler extends Handler {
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
				((UserInfoAlertFragment)mainActivity.curFragment).setPhoneShowEG(1);
				break;
			default:
				break;
			}
		}
	}
	
}
