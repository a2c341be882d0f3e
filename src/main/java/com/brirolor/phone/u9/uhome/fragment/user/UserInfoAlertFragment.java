/*
 * Edit form for the signed-in household's profile. initData fills the fields from the shared
 * Configs.houseInfo, and the listeners set in initListener handle the sex choice, birth-date
 * picking, address change and phone or email verification. doSaveUserInfo validates the inputs and
 * sends them to the UpdateHouseInfo web service. On a successful reply the callback replaces
 * Configs.houseInfo and the session id, then posts MSG_UPDATE so mHandler goes back and refreshes
 * the UserInfoFragment. initView must run before initListener and initData, since both use the
 * views it looks up.
 */
package com.brirolor.phone.u9.uhome.fragment.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.fragment.RegisterFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class UserInfoAlertFragment extends BaseFragment {

	/**
	 * Set only by the constructor; every listener, the dialog and the handler use it without a
	 * null check.
	 */
	private MainActivity mainActivity;

	private EditText et_real_name;
	private EditText et_call;
	private EditText et_phone;
	private EditText et_mail;
	private EditText et_qq;
	private RadioGroup rg_sex;
	private EditText et_shequ;
	private TextView tv_born;
	private EditText et_idcard;
	private Button btnSaveUserInfo;
	private RadioButton rb_boy;
	private RadioButton rb_gril;
	private RelativeLayout rl_alert_address;
	private TextView tv_address;
	private TextView tv_authentication_phone_success;
	private TextView tv_authentication_email_success;
	private TextView tv_authentication_phone;
	private TextView tv_authentication_email;
	/**
	 * Sex code sent as H_Sex: 0 for rb_boy, 1 for rb_gril, -1 while neither is chosen; written by
	 * initData and by the radio listener.
	 */
	private int sextype = -1;

	public UserInfoAlertFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that creates this fragment; the web service callback posts through it instead of
	 * touching views itself.
	 */
	private mHandler mHandler = new mHandler();
	private Dialog dialog;
	/**
	 * Text of the last date picked in the calendar dialog, shared by the picker listener and the
	 * confirm button.
	 */
	private String date;
	private View rootView;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_user_info_alert, container,
					false);
		}
		// The layout is inflated once and reused; if it is still attached to an earlier container
		// it is detached first, since a view can have only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// The lookups run on every initView call, so the fields always point into the current
		// rootView.
		et_real_name = (EditText) rootView.findViewById(R.id.et_real_name);
		et_call = (EditText) rootView.findViewById(R.id.et_call);
		et_phone = (EditText) rootView.findViewById(R.id.et_phone);
		et_mail = (EditText) rootView.findViewById(R.id.et_mail);
		et_qq = (EditText) rootView.findViewById(R.id.et_qq);
		rg_sex = (RadioGroup) rootView.findViewById(R.id.rg_sex);
		et_shequ = (EditText) rootView.findViewById(R.id.et_shequ);
		tv_address = (TextView) rootView.findViewById(R.id.tv_address);
		tv_born = (TextView) rootView.findViewById(R.id.tv_born);
		et_idcard = (EditText) rootView.findViewById(R.id.et_idcard);
		rb_boy = (RadioButton) rootView.findViewById(R.id.rb_boy);
		rb_gril = (RadioButton) rootView.findViewById(R.id.rb_gril);
		btnSaveUserInfo = (Button) rootView.findViewById(R.id.btnSaveUserInfo);
		rl_alert_address = (RelativeLayout) rootView
				.findViewById(R.id.rl_alert_address);
		tv_authentication_phone_success = (TextView) rootView
				.findViewById(R.id.tv_authentication_phone_success);
		tv_authentication_email_success = (TextView) rootView
				.findViewById(R.id.tv_authentication_email_success);
		tv_authentication_phone = (TextView) rootView
				.findViewById(R.id.tv_authentication_phone);
		tv_authentication_email = (TextView) rootView
				.findViewById(R.id.tv_authentication_email);
		
		return rootView;
	}

	@Override
	public void initListener() {
		// On this edit page the right title opens a fresh UserInfoAlertFragment with the edit
		// title.
		mainActivity
				.setRightTitleClickListener(new MainActivity.RightTitleClickListener() {
					@Override
					public void onRightTitleClick() {
						mainActivity
								.showFragment(
										new UserInfoAlertFragment(mainActivity),
										2,
										2,
										mainActivity
												.getResString(R.string.userinfo_bian_ji));
					}
				});

		// 选择性别
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the checked id from the group; any other id leaves sextype unchanged.
				switch (group.getCheckedRadioButtonId()) {
				// 男
				case R.id.rb_boy:
					sextype = 0;
					break;
				// 女
				case R.id.rb_gril:
					sextype = 1;
					break;
				}
			}
		});

		// 保存按钮
		btnSaveUserInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				doSaveUserInfo();
			}
		});
		// 修改地址
		rl_alert_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the current community ID to the address page under the key From_commID.
				bundle.putString("From_commID", Configs.houseInfo
						.getHouseCommunityID());
				mainActivity
						.showFragment(new AddressChangeFragment(mainActivity),
								2, 2,
								getResString(R.string.address_change), bundle);
			}
		});
		// 认证手机
		tv_authentication_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				mainActivity
						.showFragment(
								new AuthenticationPhoneFragment(mainActivity),
								2,
								2,
								getResString(R.string.phone_ren_zheng),
								bundle);

			}
		});
		// 认证邮箱
		tv_authentication_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				mainActivity
						.showFragment(
								new AuthenticationEmailFragment(mainActivity),
								2,
								2,
								getResString(R.string.email_ren_zheng),
								bundle);

			}
		});
		// 日历
		tv_born.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show_time();
			}
		});
	}

	/**
	 * 设置地址
	 * 
	 * @param roomAddressStr
	 */
	public void setAddress(String roomAddressStr) {
		// Empty input is ignored, so the address already shown stays.
		if (TcStrUtil.isNotEmpty(roomAddressStr))
			tv_address.setText(roomAddressStr);
	}

	/**
	 * Validates the form in a fixed order and prompts only the first failure. If all checks pass,
	 * it builds the record text and calls UpdateHouseInfo asynchronously through WSHelper.
	 */
	private void doSaveUserInfo() {
		String realname = et_real_name.getText().toString();
		String call = et_call.getText().toString();
		
		String phone = et_phone.getText().toString();
		String phone1 = phone;
		String phone2 = phone;
		// Two numbers may be entered separated by a comma, and only text longer than 13 characters
		// that contains a comma is split. For "12345678901,10987654321", phone1 and phone2 are the
		// two halves. Otherwise both hold the whole text, so a single number must be exactly 11
		// characters to pass both length checks.
		if(phone.length() > 13 && phone.indexOf(",") >= 0){
			phone1 = phone.substring(0, phone.indexOf(","));
			phone2 = phone.substring(phone.indexOf(",") + 1, phone.length());
		}
		String address = tv_address.getText().toString();
		String qq = et_qq.getText().toString();
		String email = et_mail.getText().toString();
		String born = tv_born.getText().toString();
		String idcard = et_idcard.getText().toString();
		

		// The call, QQ and ID-card fields are not checked; empty values are sent as empty strings.
		if ("".equals(realname)) {
			sendHandlerPrompt(R.string.xing_ming_bu_neng_wei_kong);
		}
		else if("".equals(born)){
			sendHandlerPrompt(R.string.qing_xuan_ze_born_date);
		}
		else if ("".equals(phone)) {
			sendHandlerPrompt(R.string.yi_dong_dian_hua_ge_shi_bu_zheng_que);
		} else if (phone1.length() != 11) {
			sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);
		}
		else if (phone2.length() != 11) {
			sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);
		}
		else if ("".equals(email)) {
			sendHandlerPrompt(R.string.dian_zi_you_xiang_bu_neng_wei_kong);
		} else if (!TcStrUtil.isEmail(email)) {
			sendHandlerPrompt(R.string.dian_zi_you_xiang_ge_shi_bu_zheng_que);
		} else if ("".equals(address)) {
			sendHandlerPrompt(R.string.di_zhi_bu_neng_wei_kong);
		} 
		else {
			// Expects the year in characters 0-3, the month in 5-6 and the day from 8 on, the same
			// positions show_time parses. For example, "1990-05-07" gives "1990", "05" and "07".
			String year = born.substring(0, 4);
			String month = born.substring(5, 7);
			String date = born.substring(8, born.length());
			// Each value is wrapped in single quotes. Free-text fields go through
			// RegisterFragment.escapeJson, while the house ID, community ID, sex and birth parts
			// are appended as they are. H_Mobile carries the full phone text, comma included.
			StringBuilder houseJSON = new StringBuilder();
			houseJSON.append("{")
					.append("\"H_AutoID\":'")
					.append(Configs.houseInfo.getHouseID())
					.append("',")
					.append("\"H_Name\": ")
					.append("'")
					.append(RegisterFragment.escapeJson(realname))
					.append("',")
					.append("\"H_Sex\": '")
					.append(sextype)
					.append("',")
					.append("\"H_Birth_year\": '")
					.append(year)
					.append("',")
					.append("\"H_Birth_month\": '")
					.append(month)
					.append("',")
					.append("\"H_Birth_date\": '")
					.append(date)
					.append("',")
					.append("\"H_IdentityCard\": ")
					.append("'")
					.append(RegisterFragment.escapeJson(idcard))
					.append("',")
					.append("\"H_LoginName\": ")
					.append("'")
					.append(RegisterFragment.escapeJson(Configs.houseInfo.getHouseLoginName()))
					.append("',")
					.append("\"H_LoginPwd\": ")
					.append("'")
					.append(RegisterFragment.escapeJson(Configs.houseInfo.getHouseLoginPwd()))
					.append("',")
					.append("\"H_CommunityID\": ")
					.append("'")
					.append(Configs.houseInfo.getHouseCommunityID())
					.append("',")
					.append("\"H_Mobile\": ")
					.append("'")
					.append(RegisterFragment.escapeJson(phone))
					.append("',")
					.append("\"H_Mail\"").append(": ").append("'")
					.append(RegisterFragment.escapeJson(email)).append("',").append("\"H_QQ\"")
					.append(": ").append("'").append(RegisterFragment.escapeJson(qq)).append("',")
					.append("\"H_Tel\"").append(": ").append("'")
					.append(RegisterFragment.escapeJson(call)).append("',").append("\"H_Address\"")
					.append(":").append("'").append(RegisterFragment.escapeJson(address)).append("'")
					.append("}");

			Map<String, Object> params = new HashMap<String, Object>();
			// houseKey is the same kind of value that a successful reply later passes to
			// WSHelper.setSessionId.
			params.put("houseKey", Configs.houseInfo.getHouseKey());
			params.put("houseJSON", houseJSON.toString());
			WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/",
					"UpdateHouseInfo", Configs.wsUrl, params);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					// A null result is reported with the zhu_ce_anomaly prompt and nothing else
					// changes.
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						// parseBoolean yields true only for the text "true" in any letter case, so
						// any other value counts as failure. The server message is prompted in
						// both cases.
						boolean isOk = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						sendHandlerPrompt(msg);
						if (isOk) {
							SoapObject soapobj = (SoapObject) soapObj
									.getProperty("tag");
							// Errors while reading the returned record are only printed.
							// MSG_UPDATE is still sent, so the page closes even if
							// Configs.houseInfo kept the old data.
							try {
								WS_HouseInfo houseInfo = new WS_HouseInfo(
										soapobj, 0);
								Configs.houseInfo.setWS_HouseInfo(houseInfo);
								// The new house key becomes the web service session id for later
								// calls.
								WSHelper.setSessionId(houseInfo.getHouseKey());
							} catch (Exception e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(mHandler.MSG_UPDATE);
						}
					} else {
						sendHandlerPrompt(R.string.zhu_ce_anomaly);
					}

				}
			});
		}
	}

	@Override
	public void initData() {
		// With no houseInfo, the views keep whatever they already show.
		if (null != Configs.houseInfo) {
			et_real_name.setText(Configs.houseInfo.getHouseName());
			et_call.setText(Configs.houseInfo.getHousePhone());
			et_phone.setText(Configs.houseInfo.getHouseMobile());
			et_mail.setText(Configs.houseInfo.getHouseMail());
			et_qq.setText(Configs.houseInfo.getHouseQQ());
			int sexInt = Configs.houseInfo.getHouseSex();
			// Sex codes other than -1, 0 and 1 leave both radios and sextype as they are.
			if (sexInt == -1) {
				sextype = -1;
			} else if (sexInt == 0) {
				rb_boy.setChecked(true);
				sextype = 0;
			} else if (sexInt == 1) {
				rb_gril.setChecked(true);
				sextype = 1;
			}

			et_shequ.setText(Configs.houseInfo.getHouseCommunityName());
			tv_address.setText(Configs.houseInfo.getHouseAddress());
			// A zero birth year gets a "00" prefix on the formatted date; show_time repeats this
			// branch when it builds its own date text.
			if(Configs.houseInfo.getHouseBirth_year() == 0){
				tv_born.setText("00"+(TcStrUtil.dateTimeFormat(Configs.houseInfo.getHouseBirth_year() + "-"
						+ Configs.houseInfo.getHouseBirth_month() + "-"
						+ Configs.houseInfo.getHouseBirth_date())));
			}else{
				tv_born.setText((TcStrUtil.dateTimeFormat(Configs.houseInfo.getHouseBirth_year() + "-"
					+ Configs.houseInfo.getHouseBirth_month() + "-"
					+ Configs.houseInfo.getHouseBirth_date())));
			}
			et_idcard.setText(Configs.houseInfo.getHouseIdentityCard());
			// 手机是否已认证
			if (Configs.houseInfo.getHouseCheckMobile() == 1) {
				et_phone.setEnabled(false);
				et_phone.setFocusable(false);
				et_phone.setFocusableInTouchMode(false);
				tv_authentication_phone_success
						.setText(getResString(R.string.authentication_phone_success));
				tv_authentication_phone.setVisibility(View.INVISIBLE);
			} else {
				et_phone.setEnabled(true);
				et_phone.setFocusable(true);
				et_phone.setFocusableInTouchMode(true);
				tv_authentication_phone_success
						.setText(getResString(R.string.phone_eg));
				tv_authentication_phone.setVisibility(View.VISIBLE);
			}
			// 邮箱是否已认证
			if (Configs.houseInfo.getHouseCheckEmail() == 1) {
				et_mail.setEnabled(false);
				et_mail.setFocusable(false);
				et_mail.setFocusableInTouchMode(false);
				tv_authentication_email_success
						.setText(getResString(R.string.authentication_email_success));
				tv_authentication_email.setVisibility(View.INVISIBLE);
			} else {
				et_mail.setEnabled(true);
				et_mail.setFocusable(true);
				et_mail.setFocusableInTouchMode(true);
				tv_authentication_email_success
						.setText(getResString(R.string.email_eg));
				tv_authentication_email.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void getFirstData() {
	}

	// 设置认证手机是否显示提示信息
	public void setPhoneShowEG(int isShow) {
		// Writes the flag into the shared Configs.houseInfo first, so pages reading it later see
		// the new state. It then updates the views exactly as initData does.
		Configs.houseInfo.setHouseCheckMobile(isShow);
		// 手机是否已认证
		if (Configs.houseInfo.getHouseCheckMobile() == 1) {
			et_phone.setEnabled(false);
			et_phone.setFocusable(false);
			et_phone.setFocusableInTouchMode(false);
			tv_authentication_phone_success
					.setText(getResString(R.string.authentication_phone_success));
			tv_authentication_phone.setVisibility(View.INVISIBLE);
		} else {
			et_phone.setEnabled(true);
			et_phone.setFocusable(true);
			et_phone.setFocusableInTouchMode(true);
			tv_authentication_phone_success
					.setText(getResString(R.string.phone_eg));
			tv_authentication_phone.setVisibility(View.VISIBLE);
		}
	}

	// 设置认证邮箱是否显示提示信息
	public void setEmailShowEG(int isShow) {
		// Same pattern as setPhoneShowEG, applied to the email flag and views.
		Configs.houseInfo.setHouseCheckEmail(isShow);
		// 邮箱是否已认证
		if (Configs.houseInfo.getHouseCheckEmail() == 1) {
			et_mail.setEnabled(false);
			et_mail.setFocusable(false);
			et_mail.setFocusableInTouchMode(false);
			tv_authentication_email_success
					.setText(getResString(R.string.authentication_email_success));
			tv_authentication_email.setVisibility(View.INVISIBLE);
		} else {
			et_mail.setEnabled(true);
			et_mail.setFocusable(true);
			et_mail.setFocusableInTouchMode(true);
			tv_authentication_email_success
					.setText(getResString(R.string.email_eg));
			tv_authentication_email.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存成功后返回并刷新用户信息页
	 */
	private class mHandler extends Handler {
		private static final int MSG_UPDATE = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				// After going back, mainActivity.curFragment must be a UserInfoFragment, or the
				// cast throws ClassCastException. Its initData then rereads the updated
				// Configs.houseInfo.
				mainActivity.onBackPressed();
				((UserInfoFragment) (mainActivity.curFragment)).initData();
				break;
			}

		}
	}

	/**
	 * The dialog is built only on the first call; later calls toggle it, showing it when hidden
	 * and cancelling it when shown. The picker's start date is read from tv_born only at that
	 * first build, so a reopened dialog keeps the picker's last state.
	 */
	public void show_time() {
		// 自定义日历 重复利用上一个
		if (dialog == null) {
			dialog = new Dialog(mainActivity, R.style.SimpleHUD);
			View view = inflate(R.layout.calendar);
			final Button btnConfirm = (Button) view
					.findViewById(R.id.btn_dialog_positive);
			final Button btnCancel = (Button) view
					.findViewById(R.id.btn_dialog_negative);
			final TextView txt_date = (TextView) view
					.findViewById(R.id.txt_date);
			final DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.datePicker);
			// 初始化时间
			int year;
			int month;
			int dayOfMonth;
			// Text is parsed at fixed positions (year 0-3, month 5-6, day 8-9), and empty text
			// falls back to today. DatePicker months are zero-based, so "1990-05-07" starts the
			// picker at 1990, 4, 7.
			date = ""+tv_born.getText();
			if (date != null && !date.equals("")) {
				year = Integer.parseInt(date.substring(0, 4));
				month = Integer.parseInt(date.substring(5, 7)) - 1;
				dayOfMonth = Integer.parseInt(date.substring(8, 10));
			} else {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			if(year == 0){
				date = "00"+(TcStrUtil.dateTimeFormat(year + "-" + (month + 1) + "-"
						+ dayOfMonth));
			}else{
				// Rebuilding date here means that confirming without touching the picker writes
				// this text back to tv_born.
				date = TcStrUtil.dateTimeFormat(year + "-" + (month + 1) + "-"
					+ dayOfMonth);
			}
			
			// The header shows the year, month and day cut from the same positions, each followed
			// by its unit string from resources.
			txt_date.setText(date.substring(0, 4) + getResString(R.string.nian)
					+ date.substring(5, 7)+ getResString(R.string.yue)
					+ date.substring(8, 10) + getResString(R.string.ri));
			datePicker.init(year, month, dayOfMonth,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Each picker change overwrites the shared date; monthOfYear is
							// zero-based, hence the +1.
							date = TcStrUtil.dateTimeFormat(year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);

							txt_date.setText(date.substring(0, 4)
									+ getResString(R.string.nian)
									+ date.substring(5, 7)
									+ getResString(R.string.yue)
									+ date.substring(8, 10)
									+ getResString(R.string.ri));
						}
					});

			btnConfirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 显示所选日期
					tv_born.setText(date);
					dialog.cancel();
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.setContentView(view);
			dialog.show();
		} else {
			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}

		}
	}

}
