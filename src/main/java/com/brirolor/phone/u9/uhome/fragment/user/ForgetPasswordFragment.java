/*
 * Looks up the household that an entered account name belongs to and shows its community, station
 * and their contact numbers, telling the user to ask the station staff to reset the password. The
 * button hides the keyboard, rejects an empty name and calls searchUserData. The SOAP callback
 * posts either the parsed house data or the server's failure message to mHandler. The handler
 * writes the text into tv_forget_password_eg and plays a grow-and-fade-in animation on it.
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
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo_Data;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Lint's ValidFragment check is silenced because the only constructor takes the MainActivity.
 */
@SuppressLint("ValidFragment")
public class ForgetPasswordFragment extends BaseFragment {

	private MainActivity mainActivity; // MainActivity主体

	private View rootView;

	/** 组件 */
	private TextView tv_forget_password_eg;
	private EditText et_username;
	private Button btnForgetPassword;

	public ForgetPasswordFragment(MainActivity mainActivity_) {
		mainActivity = mainActivity_;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 布局为"fragment_forget_password"
		if (rootView == null) {
			// The view is inflated once and reused, then detached from any old parent so it can be
			// attached again.
			rootView = inflater.inflate(R.layout.fragment_forget_password,
					container, false);
		}
		// 清楚布局为"fragment_forget_password"的ViewGroup
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// 初始化布局为"fragment_forget_password"的组件
		tv_forget_password_eg = (TextView) rootView
				.findViewById(R.id.tv_forget_password_eg);
		et_username = (EditText) rootView.findViewById(R.id.et_username);
		btnForgetPassword = (Button) rootView
				.findViewById(R.id.btnForgetPassword);
		return rootView;
	}

	@Override
	public void initData() {

	}

	@Override
	public void getFirstData() {

	}

	@Override
	public void initListener() {
		btnForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// 隐藏输入面板
				mainActivity.hideSoftInputFromWindow(paramView);
				// 获取用户输入的账号
				String usename = et_username.getText() + "";
				// 判断用户名是否为空
				if (TcStrUtil.isEmpty(usename)) {
					// 提示请输入用户账号
					sendHandlerPrompt(R.string.qing_shu_ru_yong_hu_zhang_hao);
				} else {
					// 查询用户的家庭信息
					searchUserData(usename);
				}

			}
		});
	}

	/**
	 * 执行透明放大动画
	 * 
	 * @param view
	 * @param startDelay
	 */
	private void runAlphaScaleBigAnimation(View view, long startDelay) {
		// Made visible before animating, since the animation starts the view at zero scale and
		// zero alpha.
		view.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet(); // 动画集合
		ObjectAnimator mObjectAnimator1 = ObjectAnimator.ofFloat(view,
				"scaleX", new float[] { 0, 1.0f });// view，动画类型，初始大小，结束大小
		ObjectAnimator mObjectAnimator2 = ObjectAnimator.ofFloat(view,
				"scaleY", new float[] { 0, 1.0f });
		ObjectAnimator mObjectAnimator3 = ObjectAnimator.ofFloat(view,
				"alpha", new float[] { 0, 1.0f });
		// Scale X, scale Y and alpha all run from 0 to 1 together over 1000 ms, after startDelay;
		// both callers pass 0, so the animation starts at once.
		animatorSet.setDuration(1000);
		animatorSet.playTogether(mObjectAnimator1, mObjectAnimator2,
				mObjectAnimator3);
		animatorSet.setStartDelay(startDelay);
		// 动画开始播放
		animatorSet.start();
	}

	/** 按用户账号查询所属家庭信息 */
	public void searchUserData(String userName) {

		Map<String, Object> params = new HashMap<String, Object>();
		// The single request parameter; the name is sent exactly as typed.
		params.put("userName", userName);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchUserDataByUserName", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {

				// A null reply posts nothing, so the text view keeps whatever it showed before.
				if (obj != null) {
					// 解析数据
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String message = soapObj.getPropertyAsString("message");

					// A successful reply that parses into WS_HouseInfo_Data posts the house data;
					// a failed reply posts the server's message text.
					if (isSuccess) {

						SoapObject tagSoapObject = (SoapObject) soapObj
								.getProperty("tag");

						// If WS_HouseInfo_Data cannot be built from the tag, the exception is
						// printed and no message is posted.
						try {
							WS_HouseInfo_Data houseInfo_Data = new WS_HouseInfo_Data(
									tagSoapObject);

							mHandler.obtainMessage(MSG_SEARCH_SUCCESS,
									houseInfo_Data).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mHandler.obtainMessage(MSG_SEARCH_FAIL, message)
								.sendToTarget();
					}
				}

			}
		});
	}

	/** 自定义Handler */
	private final static int MSG_SEARCH_SUCCESS = 0x01;// 查找成功
	/**
	 * The callback and the handler both use these codes: success carries a WS_HouseInfo_Data in
	 * msg.obj, and failure carries the server's message String.
	 */
	private final static int MSG_SEARCH_FAIL = 0x02;

	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 解析查询结果
			case MSG_SEARCH_SUCCESS:

				// The cast matches the object posted with MSG_SEARCH_SUCCESS in searchUserData.
				WS_HouseInfo_Data houseInfo_Data = (WS_HouseInfo_Data) msg.obj;

				// 当前用户的家庭信息：
				tv_forget_password_eg.setText("敬爱的用户!你所属的社区为【"
						+ houseInfo_Data.getHouseCommunityName() + "】社区,"
						+ "【" + houseInfo_Data.getHouseUStationName() + "】小站。"
						+ "小区联系电话为:" + houseInfo_Data.getHouseCommunityTel()
						+ "小站联系电话为:" + houseInfo_Data.getHouseUStationTel()
						+ ",请联系小站工作人员重置你的密码");

				// 执行动画
				runAlphaScaleBigAnimation(tv_forget_password_eg, 0);

				break;

			case MSG_SEARCH_FAIL:
				// Shows the server's message text and replays the same animation as on success.
				tv_forget_password_eg.setText((String) msg.obj);
				runAlphaScaleBigAnimation(tv_forget_password_eg, 0);
				break;

			}
		}
	}

}
