/*
 * Signs the user in with a login name and password through a SOAP web service, and also offers QQ
 * and Weibo authorization through their SDKs. On a successful password login, login() stores the
 * returned house record and credentials in Configs and SharedPreferences, starts the group login
 * URL query, and calls back into the activity. It then binds or unbinds the login name on the
 * server. Web service callbacks and a worker thread post follow-up work to the mHandler instance,
 * which binds the new name after an unbind succeeds and performs the pending skipTo navigation.
 * initView must run before initListener and initData because they use the views and SDK objects it
 * creates.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.user.ForgetPasswordFragment;
import com.brirolor.phone.u9.uhome.util.AccessTokenKeeper;
import com.brirolor.phone.u9.uhome.util.BitmapUtils;
import com.brirolor.phone.u9.uhome.util.NetUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment {

	/**
	 * Set only by the one-argument constructor; initView, the listeners and login() all
	 * dereference it.
	 */
	private MainActivity mainActivity;
	private View rootView;
	private LinearLayout ll_login_qq, ll_login_weibo;

	private EditText et_login_name, et_login_pwd;

	private Button btnLogin;
	private TextView goFindPassword, goRegister;
	/**
	 * Read from the arguments with a default of -1, which means no navigation after login; any
	 * other value is posted as MSG_SKIPTO once login succeeds.
	 */
	private int skipTo;

	/**
	 * The field has the same name as its class, so mHandler.MSG_* below refers to the class
	 * constants.
	 */
	private mHandler mHandler = new mHandler();

	public LoginFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public LoginFragment() {
		super();
	}

	/**
	 * 上次登录的用户名
	 */
	private String oldUserName;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call; later calls reuse the same view tree, so text typed
		// into the fields survives.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_login, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Lookups run on every call but resolve to the same child views of the cached rootView.
		ll_login_qq = (LinearLayout) rootView.findViewById(R.id.ll_login_qq);
		ll_login_weibo = (LinearLayout) rootView.findViewById(R.id.ll_login_weibo);
		et_login_name = (EditText) rootView.findViewById(R.id.et_login_name);
		et_login_pwd = (EditText) rootView.findViewById(R.id.et_login_pwd);
		btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
		goFindPassword = (TextView) rootView.findViewById(R.id.goFindPassword);
		goRegister = (TextView) rootView.findViewById(R.id.goRegister);

		// Stored in the static mTencent, so every instance shares one QQ SDK object, and the
		// static initOpenidAndToken can reach it.
		mTencent = Tencent.createInstance("QQ_APP_ID", mainActivity);
		// onClickLogin2 checks this token's validity to decide between starting authorization and
		// clearing the stored token.
		mAccessToken = AccessTokenKeeper.readAccessToken(mainActivity);
		
		mAuthInfo = new AuthInfo(this.mainActivity, "WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this.mainActivity, mAuthInfo);
		return rootView;
	}

	@Override
	public void initListener() {
		ll_login_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickLogin();
			}
		});
		ll_login_weibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickLogin2();
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login(v);
			}
		});
		goFindPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the same two numeric arguments as the register link below; only the
				// fragment and the title differ.
				mainActivity.showFragment(new ForgetPasswordFragment(
						mainActivity),
						2,
						2, getResString(R.string.wang_ji_mi_ma));
			}
		});
		goRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.showFragment(new RegisterFragment(mainActivity),
						2,
						2, getResString(R.string.yong_hu_zhu_ce));
			}
		});
	}

	/**
	 * Acts as a toggle: without a valid QQ session it starts login with scope "all" and
	 * loginListener; with one, a tap logs out instead.
	 */
	private void onClickLogin() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(mainActivity, "all", loginListener);
		} else {
			mTencent.logout(mainActivity);
		}
	}

	/**
	 * Same toggle for Weibo: a valid token is cleared from storage and replaced in memory by an
	 * empty token, so the next tap starts authorization.
	 */
	private void onClickLogin2() {
		if (!mAccessToken.isSessionValid()) {
			mSsoHandler.authorizeClientSso(new AuthListener());
		} else {
			AccessTokenKeeper.clear(mainActivity);
			mAccessToken = new Oauth2AccessToken();
		}
	}

	/**
	 * The expiry time is formatted as yyyy/MM/dd HH:mm:ss and, with the token, inserted into the
	 * resource format string. Two prompts follow: the plain text first, then the same text
	 * prefixed with the "has existed" string when hasExisted is true.
	 */
	private void updateTokenView(boolean hasExisted) {
		String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new java.util.Date(mAccessToken.getExpiresTime()));
		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
		showInfoPrompt(String.format(format, mAccessToken.getToken(),
                date));
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = getString(R.string.weibosdk_demo_token_has_existed)
					+ "\n" + message;
		}
		showInfoPrompt(message);
	}

	/**
	 * getString throws JSONException when any of the three keys is missing; the catch swallows it
	 * and leaves mTencent unchanged. The token and openid are applied only when all three values
	 * are non-empty.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches profile data only for a valid session; the reply goes to listener.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {

			mInfo = new UserInfo(mainActivity, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		// Requires arguments to have been set on this fragment, because getArguments() is
		// dereferenced directly.
		getArguments().putInt("intentType", MainActivity.IntentMode.NONE);

		skipTo = getArguments().getInt("skipTo", -1);
		et_login_name.setText(spf.getString("loginName", ""));
		et_login_pwd.setText(spf.getString("loginPwd", ""));
		// Captured before any new login, so login() can tell whether the user switched to a
		// different name.
		oldUserName = spf.getString("loginName", "");
	}

	@Override
	public void getFirstData() {
	}

	/**
	 * QQ接口
	 */
	public static Tencent mTencent;
	/**
	 * 存储QQ登录的信息
	 */
	private UserInfo mInfo;
	/**
	 * 这是QQ登录的监听
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}

	};

	/**
	 * onComplete rejects a null or empty JSON reply with an error prompt and passes anything else
	 * to doComplete, which subclasses override. A reply that is not a JSONObject makes the cast
	 * throw.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				showErrorPrompt("登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				showErrorPrompt("登录失败");
				return;
			}
			doComplete((JSONObject) response);

		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			showErrorPrompt("登录发生错误:" +e.errorDetail);
		}

		@Override
		public void onCancel() {
		}

	}

	/**
	 * Handles the profile reply: it shows the nickname if present, then loads the avatar.
	 */
	IUiListener listener = new BaseUiListener() {
		@Override
		public void doComplete(JSONObject response) {
			Log.i("QQresponse", response.toString());
			final JSONObject json = response;
			if (json.has("nickname")) {
				try {
					showInfoPrompt(json.getString("nickname"));
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
			// The avatar download runs on a new thread. The bitmap, null if the URL could not be
			// read, is posted back through the handler.
			new Thread() {
				public void run() {
					if (json.has("figureurl_qq_2")) {
						Bitmap bitmap = null;
						try {
							bitmap = BitmapUtils.getbitmap(json
									.getString("figureurl_qq_2"));
						} catch (JSONException e) {

						}
						mHandler.obtainMessage(mHandler.MSG_QQLOGIN_SUCCESS,
								bitmap).sendToTarget();
					}
				};
			}.start();
		}

		// Overridden to do nothing, replacing the error prompt that BaseUiListener would show.
		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}

	};

	/**
	 * 把授权结果交给QQ与微博SDK处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both SDKs receive every result; each one checks the request code itself.
		if (mTencent != null)
			mTencent.onActivityResult(requestCode, resultCode, data);

		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Hold the credentials of the latest attempt. MSG_BD_ADD later reads user_name, so a newer
	 * attempt made before that message is handled changes which name gets bound.
	 */
	private String user_name, user_pwd;

	private void login(final View v) {
		// 获取输入框的用户名密码进行登录
		user_name = et_login_name.getText().toString();
		user_pwd = et_login_pwd.getText().toString();
		// The network is checked first. With no connection, a dialog offers the wireless settings
		// screen and no request is sent.
		Boolean netUtil = NetUtil.checkNetwork(mainActivity);
		if (!netUtil) {
			new AlertDialog.Builder(mainActivity)
					.setTitle(getResString(R.string.ti_shi))
					.setMessage(R.string.wang_luo_bu_ke_yong)
					.setPositiveButton(getResString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS));
								}

							})
					.setNegativeButton(getResString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		} else if (user_name.equals("")) {
			// The name is checked before the password, so only the first empty field is reported.
			// Input made only of spaces is not empty and passes.
			sendHandlerPrompt(R.string.no_null_name);
		} else if (user_pwd.equals("")) {
			sendHandlerPrompt(R.string.no_null_pwd);
		} else {
			// Cancelling the progress prompt calls WSHelper.stopAllThread.
			showPrompt(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
				}
			});
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("loginName", user_name);
			params.put("loginPwd", user_pwd);

			WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-ws.example/", "ToLogin",
					Configs.wsUrl, params);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {

				@Override
				public void callBack(Object obj) {
					// A null reply shows the login anomaly message and leaves all stored state
					// untouched.
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isOk = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						if (isOk) {
							mainActivity.hideSoftInputFromWindow(v);
							// The "tag" property holds the house record. Any exception from here
							// on is only printed, and every step after the failing one is skipped.
							soapObj = (SoapObject) soapObj.getProperty("tag");
							try {
								WS_HouseInfo houseInfo = new WS_HouseInfo(
										soapObj);
								Configs.houseInfo = houseInfo;
								//重新登录时重置物业费数据
								Configs.managementCount = null;
								// The house key becomes the session id for later web service
								// calls.
								WSHelper.setSessionId(houseInfo.getHouseKey());
								SharedPreferences.Editor editor = spf.edit();
								editor.putString("loginName", user_name);
								editor.putString("loginPwd", user_pwd);
								editor.commit();
								Configs.pwd = user_pwd;
								hidePrompt();
								// The query runs asynchronously, so Configs.isNjUser is updated
								// only after its reply arrives.
								checkNJUser();
								mainActivity.onBack();
								mainActivity.searchWeather();
								mainActivity.checkIntegral();
								// Example: with old name "a" and new name "b", "a" is unbound
								// first, and only if that succeeds is "b" bound via MSG_BD_ADD. If
								// there is no old name, or the name is unchanged, the new name is
								// bound directly.
								if(!"".equals(oldUserName) && !user_name.equals(oldUserName)){//如果用户切换用户名登录，则如果上个用户名存在解绑
									BD_DelLoginname(oldUserName);
								}else{
									BD_AddLoginname(user_name);
								}
								
								// Navigation is posted as a message rather than called directly.
								if (skipTo != -1)
									mHandler.sendEmptyMessage(mHandler.MSG_SKIPTO);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// isOk false: the server's message text is shown as the error.
							showErrorPrompt(soapObj.getPropertyAsString("message"));
						}
					} else {
						showInfoPrompt(getResString(R.string.login_anomaly));
					}
				}

			});
		}
	}

	/**
	 * 查询该房屋的集团登录地址
	 */
	public static void checkNJUser() {

		// Needs Configs.houseInfo, which login() sets before calling this. When isOk is true,
		// isNjUser is set and the "tag" value goes to njTG. When isOk is false, isNjUser is
		// cleared. A null reply leaves both fields as they were.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("houseKey", Configs.houseInfo.getHouseKey());

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-ws.example/", "SearchGroupLoginUrl",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;

					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isOk) {
						Configs.isNjUser = true;
						Configs.njTG = soapObj.getPropertyAsString("tag");
					} else
						Configs.isNjUser = false;
				}
			}

		});
	}
	
	/**
	 * 绑定登录名
	 */
	public void BD_AddLoginname(String name){
		
		// Sends the login name together with Configs.userId and Configs.channelId.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("loginname", name);
		params.put("bdname", Configs.userId);
		params.put("bdcode", Configs.channelId);
		params.put("pushType", 0);
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-ws.example/", "BD_AddLoginname_Wuye",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						soapObj.getPropertyAsString("message");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}

		});
	}
	
	/**
	 * 解绑登录名
	 */
	public void BD_DelLoginname(String name){
		
		// Takes the same parameters as BD_AddLoginname but calls the delete method.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("loginname", name);
		params.put("bdname", Configs.userId);
		params.put("bdcode", Configs.channelId);
		params.put("pushType", 0);
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-ws.example/", "BD_DelLoginname_Wuye",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;

						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						soapObj.getPropertyAsString("message");
						// Only a successful unbind triggers binding of the current name, which
						// keeps the order unbind first, then bind.
						if(isSuccess){
							mHandler.sendEmptyMessage(mHandler.MSG_BD_ADD);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

	/**
	 * 微博授权令牌
     */
    private Oauth2AccessToken mAccessToken;
    /** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
    private SsoHandler mSsoHandler;
    /** 微博授权认证信息 */
    private AuthInfo mAuthInfo;

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     *    该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
     */
    class AuthListener implements WeiboAuthListener {

        /**
         * The token is parsed from the callback bundle. A valid token is saved, a success prompt
         * is shown and updateTokenView(true) runs. An invalid token gives a failure message that
         * includes the returned code when one is present.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(mainActivity, mAccessToken);
                showSuccessPrompt(getResString(R.string.weibosdk_demo_toast_auth_success));
                updateTokenView(true);
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                showErrorPrompt(message);
            }
        }

        @Override
        public void onCancel() {
            showInfoPrompt(getResString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showErrorPrompt("Auth exception : " + e.getMessage());
        }
    }

	/**
	 * Handles the messages that callbacks and the avatar thread post. MSG_BD_ADD binds the current
	 * user_name; MSG_SKIPTO navigates to the stored skipTo target.
	 */
	@SuppressLint("HandlerLeak")
	private class mHandler extends Handler {
		private static final int MSG_BD_ADD = 3;
		
		private static final int MSG_SKIPTO = 1;
		
		private static final int MSG_QQLOGIN_SUCCESS = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BD_ADD:
				
				//绑定当前用户名
				 BD_AddLoginname(user_name);
				break;
			case MSG_SKIPTO:
				mainActivity.skipTo(skipTo);
				break;
			default:
				break;
			}

		}
	}

}
