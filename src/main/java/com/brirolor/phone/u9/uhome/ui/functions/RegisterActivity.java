/*
 * Builds the user registration screen, checks the form, submits it to the SOAP web service and
 * then logs the new user in automatically. The constructor inflates the layout and wires
 * listeners; picking a community comes back through callBack, which loads that community's rooms
 * and records in isOK whether any exist. The address field opens the room picker only once a
 * community is set and isOK is true. A successful registration stores the credentials in mName and
 * mPassword and posts MSG_MAIN, whose handler sends the login request and fills the shared Configs
 * fields.
 */
package com.brirolor.phone.u9.uhome.ui.functions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.ui.Home;
import com.brirolor.phone.u9.uhome.ui.Home.QuickBtnGroup;
import com.brirolor.phone.u9.uhome.ui.api.IFunction;
import com.brirolor.phone.u9.uhome.util.InitUtil;
import com.brirolor.phone.u9.uhome.ws.WSHelper;
import com.brirolor.phone.u9.uhome.ws.WSHelper.WSCallBack;
import com.brirolor.phone.u9.uhome.ws.WSHelper.WSParams;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class RegisterActivity implements IFunction, InitUtil {
	private EditText et_name;
	private EditText et_pwd;
	private EditText real_name;
	private EditText et_phone;
	private EditText et_shequ;
	private EditText et_address;
	private LinearLayout ll_shequ;
	private EditText et_mail;
	private Button bt_queren_zhuce;
	private String commID = "";
	private String commname = "";
	private String roomAddress = "";
	private View lloCurLayout;
	private Home home;
	private Bundle data;
	private String dataType = "";
	/**
	 * Set by getRoomByCommunitiesData from the first entry of the room list; the address field's
	 * focus listener needs it true before it opens the room picker.
	 */
	private boolean isOK;
	private int GO_FUNCTION_TYPE;
	private boolean isSuccess = false;
	private String mName = "";
	private String mPassword = "";
	private static final int MSG_MAIN = 10;
	/**
	 * Runs the login that follows a successful registration; the registration callback posts
	 * MSG_MAIN here only after it has stored mName and mPassword.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MAIN:
				// 自动登录
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("loginName", mName);
				params.put("loginPwd", mPassword);
				WSParams ps = new WSParams("http://www.service.example/", "ToLogin",
						Configs.wsUrl, params);
				WSHelper.callWS(ps, new WSCallBack() {

					@Override
					public void callBack(Object obj) {
						// A null reply or a parse failure leaves Configs as it was, while an
						// explicit failure clears Configs.houseInfo; in every case the prompt is
						// hidden.
						if (obj != null) {
							try {
								SoapObject soapObj = (SoapObject) obj;
								isSuccess = Boolean
										.parseBoolean(soapObj
												.getPropertyAsString("isOk"));
								if (isSuccess) {
									SoapObject soapobj = (SoapObject) soapObj
											.getProperty("tag");
									final WS_HouseInfo houseInfo = new WS_HouseInfo(
											soapobj);
									Configs.houseInfo = houseInfo;
									// The house key from the login reply becomes the session id
									// for later web service calls.
									WSHelper.setSessionId(houseInfo
											.getHouseKey());

									Configs.userName = mName;
									Configs.pwd = mPassword;
								} else {
									Configs.houseInfo = null;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						home.hidePrompt();
					}
				});
				// Goes back at once, without waiting for the login reply, which fills Configs
				// later in its own callback.
				home.back();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * init must run before initListener, since the listeners are attached to views that init looks
	 * up.
	 */
	public RegisterActivity(Home home, Bundle data) {
		this.home = home;
		this.data = data;
		init();
		initListener();
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 100;
	}

	@Override
	public int getFunctionType() {
		return 1130;
	}

	@Override
	public void release() {

	}

	@Override
	public QuickBtnGroup getQuickType() {
		return QuickBtnGroup.HOME;
	}

	@Override
	public void callBack(Bundle data) {
		// Handles results coming back from the picker screens: "shequ" carries a community and
		// "fangjian" carries a room address.
		if (data != null) {
			dataType = data.getString("dataType");
			if ("shequ".equals(dataType)) {
				// Holds the previous name so the address is cleared only when the community
				// actually changes; for example, picking the same community again keeps the chosen
				// room.
				String oldcommnameString = commname;
				commID = data.getString("commID");
				commname = data.getString("commname");
				if (commID != null) {
					// Loads the room list for the new community so isOK is refreshed before the
					// address field can be used.
					getRoomByCommunitiesData();
				}
				if (!oldcommnameString.equals(commname)) {
					et_address.setText("");
				}
				if (commID != null && !"".equals(commID)) {
					et_shequ.setText(commname);
				}
			}

			if ("fangjian".equals(dataType)) {
				roomAddress = data.getString("roomAddress");
				et_address.setText(roomAddress);
			}
		}
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.yong_hu_zhu_ce);
	}

	/**
	 * 获取房間
	 */
	private void getRoomByCommunitiesData() {
		// Cancelling the wait dialog stops all running web service threads and leaves the screen.
		home.showPrompt(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("co_autoid", commID);
		WSParams ps = new WSParams("http://www.service.example/", "GetAllRoomByCommunityID",
				Configs.addressUrl, params);
		WSHelper.callWS(ps, new WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {

					SoapObject soapObj = (SoapObject) obj;

					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));

					System.out.println(isSuccess);
					String msg = soapObj
							.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject tag = (SoapObject) soapObj
								.getProperty("tag");
						// Only the entry at index 0 is examined: isOK becomes true when it has at
						// least one property. If tag holds no entries, isOK keeps its earlier
						// value.
						for (int i = 0; i < tag.getPropertyCount(); i++) {

							if (i == 0) {
								SoapObject sobj = (SoapObject) tag
										.getProperty(i);
								if (sobj.getPropertyCount() > 0) {
									isOK = true;
								} else {
									isOK = false;
								}
							}

						}
						home.hidePrompt();
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// Hides the prompt again on every path, including after the failure messages.
				home.hidePrompt();
			}
		});
	}

	@Override
	public void init() {
		lloCurLayout = home.inflate(R.layout.uhome_register);
		et_name = (EditText) lloCurLayout.findViewById(R.id.et_name);
		et_pwd = (EditText) lloCurLayout.findViewById(R.id.et_pwd);
		real_name = (EditText) lloCurLayout.findViewById(R.id.real_name);
		et_phone = (EditText) lloCurLayout.findViewById(R.id.et_phone);
		et_shequ = (EditText) lloCurLayout.findViewById(R.id.et_shequ);
		ll_shequ = (LinearLayout) lloCurLayout.findViewById(R.id.ll_shequ);
		bt_queren_zhuce = (Button) lloCurLayout
				.findViewById(R.id.bt_queren_zhuce);
		et_address = (EditText) lloCurLayout.findViewById(R.id.et_address);
		et_mail = (EditText) lloCurLayout.findViewById(R.id.et_mail);
	}

	@Override
	public void initListener() {

		// Hides the keyboard and opens function 402 to pick a community; parentType carries this
		// screen's own function type, 1130.
		ll_shequ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) home
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				Bundle data = new Bundle();
				data.putString("type", home.getString(R.string.she_qu_xuan_ze));
				data.putBoolean("isShowSelectShequ", true);
				data.putInt("parentType", 1130);
				data.putSerializable("quickBtnGroup", QuickBtnGroup.HOME);
				home.openFunction(402, data);

			}
		});
		et_address.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus is handled, and it opens the room picker (function 1150) with
				// the community id; without a community, or when it has no rooms, a message is
				// shown instead and the keyboard is forced open so the address can be typed.
				if (hasFocus) {
					if (commID != null && !"".equals(commID)) {
						if (isOK) {
							InputMethodManager imm = (InputMethodManager) home
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							GO_FUNCTION_TYPE = getFunctionType();
							Bundle data = new Bundle();
							System.out
									.println("---------社区ID---------"
											+ commID);
							data.putString("co_autoid", commID);
							data.putInt("functionType", GO_FUNCTION_TYPE);
							home.openFunction(
									1150,
									data);
						} else {
							home.sendHandlerPrompt(R.string.dang_qian_she_qu_mei_you_shu_ju);

							((InputMethodManager) home
									.getSystemService(Context.INPUT_METHOD_SERVICE))
									.showSoftInput(v,
											InputMethodManager.SHOW_FORCED);
						}

					} else {
						home.sendHandlerPrompt(R.string.qing_xuan_ze_she_qu);
					}
				}

			}
		});

		bt_queren_zhuce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final String name = et_name.getText().toString();
				final String pwd = et_pwd.getText().toString();
				final String realname = real_name.getText().toString();
				final String phone = et_phone.getText().toString();
				final String shequ = et_shequ.getText().toString();
				final String dz = et_address.getText().toString();
				final String email = et_mail.getText().toString();
				boolean flag = true;
				// Fields are checked in a fixed order and only the first problem is reported; the
				// length check accepts exactly 11 characters, so "1380000000" with 10 is rejected.
				if ("".equals(name)) {
					home.sendHandlerPrompt(R.string.zhang_hao_bu_neng_wei_kong);
				} else if ("".equals(pwd)) {
					home.sendHandlerPrompt(R.string.mi_ma_bu_neng_wei_kong);
				} else if ("".equals(realname)) {
					home.sendHandlerPrompt(R.string.xing_ming_bu_neng_wei_kong);
				} else if ("".equals(phone)) {
					home.sendHandlerPrompt(R.string.dian_hua_bu_neng_wei_kong);
				} else if ("".equals(email)) {
					home.sendHandlerPrompt(R.string.dian_zi_you_xiang_bu_neng_wei_kong);
				} else if ("".equals(shequ)) {
					home.sendHandlerPrompt(R.string.qing_xuan_ze_she_qu);
				} else if (et_phone.getText().toString().length() != 11) {
					home.sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);
				} else if ("".equals(dz)) {
					home.sendHandlerPrompt(R.string.di_zhi_bu_neng_wei_kong);
				} else {
					// flag stays true for any reported error, so the request is sent only when
					// every check, including the email pattern, passes.
					flag = false;
					// 验证邮箱
					String checkEmail = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
					Pattern regex = Pattern.compile(checkEmail);
					Matcher matcher = regex.matcher(email);
					if (!matcher.matches()) {
						home.sendHandlerPrompt(R.string.dian_zi_you_xiang_ge_shi_bu_zheng_que);
						flag = true;
					}
				}

				if (!flag) {
					char[] array = name.toCharArray();
					for (int i = 0; i < array.length; i++) {
						char currentChar = array[i];
						// Casting to byte and back keeps only characters 0 to 127: 'a' (0x61)
						// comes back unchanged, while 0xE9 becomes byte -23 and then char 0xFFE9,
						// so the name is rejected.
						if ((char) (byte) currentChar != currentChar) {
							home.sendHandlerPrompt(R.string.yong_hu_ming_bu_neng_shi_zhong_wen);
							return;
						}
					}
					home.showPrompt();
					// Each value sits in single quotes, so escapeValue is applied to every field
					// to keep quotes and backslashes from ending a value early.
					String json = "{\"H_Name\":'" + escapeValue(realname) + "'," + "\"H_LoginName\":'" + escapeValue(name)
							+ "'," + "\"H_LoginPwd\":'" + escapeValue(pwd) + "',"
							+ "\"H_CommunityID\":'" + escapeValue(commID) + "',"
							+ "\"H_Mobile\":'" + escapeValue(phone) + "'," + "\"H_Address\":'"
							+ escapeValue(dz) + "'," + "\"H_Mail\":'" + escapeValue(email) + "'}";
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("houseJSON", json);
					WSParams ps = new WSParams("http://www.service.example/", "ToReg",
							Configs.wsUrl, params);
					WSHelper.callWS(ps, new WSCallBack() {

						@Override
						public void callBack(Object obj) {
							if (obj != null) {

								SoapObject soapObj = (SoapObject) obj;

								boolean isSuccess = Boolean.parseBoolean(soapObj
										.getPropertyAsString("isOk"));

								System.out.println(isSuccess);
								String msg = soapObj
										.getPropertyAsString("message");
								// The prompt stays visible on success; the login callback started
								// by MSG_MAIN hides it.
								if (isSuccess) {
									mName = name;
									mPassword = pwd;
									home.sendHandlerPrompt(R.string.zhu_ce_cheng_gong);
									// Posting through mHandler runs the login from the handler
									// instead of from inside this web service callback.
									mHandler.obtainMessage(MSG_MAIN)
											.sendToTarget();
								} else {
									home.hidePrompt();
									home.sendHandlerPrompt(msg);
								}
							} else {
								home.hidePrompt();
								home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
							}
						}
					});

				}

			}
		});

	}

	/**
	 * 转义单引号字符串中的反斜杠和单引号
	 */
	private static String escapeValue(String value) {
		// Backslashes are doubled before quotes are escaped, otherwise the backslash added for a
		// quote would be doubled too: "it's" becomes "it\'s" and "a\b" becomes "a\\b". A null
		// value is returned as null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public void initData() {

	}
}
