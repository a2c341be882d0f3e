/*
 * Lets the user join a property campaign: it shows the household's name, address and phone from
 * Configs.houseInfo, takes an activity type and a participant count, and sends a JoinMovementCall
 * SOAP request. initData reads the PropertyCampaign once and splits its pipe-separated options.
 * Tapping the type row opens ChoiceOptionFragment with those options, and the chosen text is
 * placed back through setChoiceOption. getFirstData fills the header and sets phoneNumber, which
 * applyActivity sends, so it has to run before the user submits.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyCampaign;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 参与
 */
@SuppressLint("ValidFragment")
public class ParticipantsFragment extends BaseFragment {

	//家的名字
	private TextView tv_name;
	//联系地址
	private TextView tv_address;
	//联系电话
	private TextView tv_phone;
	//参与类型
	private ImageView iv_participants_type;
	//参与类型
	private TextView tv_participants_type;
	//参与数目
	private EditText et_participants_num;
	//参与类型所在布局
	private RelativeLayout rl_participants_type;
	//参与
	private Button btnJoin;

	/**
	 * Read once from the arguments under "propertyCampaign"; it supplies the single-choice flag,
	 * the option string and the campaign ID.
	 */
	private PropertyCampaign propertyCampaign;

	private MainActivity mainActivity;
	private View rootView;
	private boolean isOpened = false;

	public ParticipantsFragment(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_participants, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// When the fragment is reused, the widgets and the data set up in initData are kept rather
		// than looked up again.
		if (isOpened) {
			return rootView;
		}
		tv_name = (TextView)rootView.findViewById(R.id.tv_name);
		tv_address = (TextView)rootView.findViewById(R.id.tv_address);
		tv_phone = (TextView)rootView.findViewById(R.id.tv_phone);
		iv_participants_type = (ImageView)rootView.findViewById(R.id.iv_participants_type);
		tv_participants_type = (TextView)rootView.findViewById(R.id.tv_participants_type);
		rl_participants_type = (RelativeLayout) rootView.findViewById(R.id.rl_participants_type);
		et_participants_num = (EditText)rootView.findViewById(R.id.et_participants_num);
		btnJoin = (Button)rootView.findViewById(R.id.btnJoin);

		return rootView;
	}

	@Override
	public void initListener() {

		rl_participants_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);

				Bundle bundle = new Bundle();
				// The options array built in initData is passed on to the chooser.
				bundle.putStringArray("choiceOptions", choiceOptions);
				// Only the flag values 0 and 1 open the chooser, and the value is forwarded as
				// "isSingleChoice"; any other value, such as -1, does nothing.
				switch (propertyCampaign.getAppMCIsSingleChoice()) {
					case 0:
						bundle.putInt("isSingleChoice", 0);
						mainActivity.showFragment(new ChoiceOptionFragment(mainActivity), 2, 2, getResString(R.string.huo_dong_type_xuan_ze),
								bundle);
						break;

					case 1:
						bundle.putInt("isSingleChoice", 1);
						mainActivity.showFragment(new ChoiceOptionFragment(mainActivity), 2, 2, getResString(R.string.huo_dong_type_xuan_ze),
								bundle);
						break;

					default:
						break;
				}
			}
		});

		btnJoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				mainActivity.hideSoftInputFromWindow(v);
				showPrompt(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface paramDialogInterface) {
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});

				// Both values are read as plain text, so an empty field gives an empty String.
				String num = "" + et_participants_num.getText();
				String type = "" + tv_participants_type.getText();

				// Checks run in order: type, then count, then zero. For example, "00" passes the
				// empty check and then parses to 0, which shows the cannot-be-zero prompt.
				if (type.length() == 0) {
					sendHandlerPrompt(R.string.qing_xuan_ze_huo_dong_xiang_mu_type);
				} else if (num.length() == 0) {
					sendHandlerPrompt(R.string.qing_shu_ru_can_jia_num);
				} else if (Integer.parseInt(num) == 0) {
					sendHandlerPrompt(R.string.can_jia_num_bu_neng_wei_0);
				} else {
					applyActivity(type, num);
				}
			}
		});

	}

	@Override
	public void initData() {
		if (isOpened) {
			return;
		}
		isOpened = true;
		propertyCampaign = (PropertyCampaign) getArguments().getSerializable("propertyCampaign");
		// When no campaign is passed, the views keep their layout defaults and choiceOptions stays
		// null.
		if (propertyCampaign != null) {
			switch (propertyCampaign.getAppMCIsSingleChoice()) {
				// A flag of -1 hides the type row, so the type can only come from a single preset
				// option.
				case -1:
					rl_participants_type.setVisibility(View.GONE);
					break;

				default:
					break;
			}
			choiceOption = propertyCampaign.getAppMCChoiceOption();
			// The pipe is escaped because split takes a regex. "A|B|C" gives three options and
			// shows the arrow, "A" fills in the type and hides the arrow, and "||" gives length 0
			// because trailing empty strings are dropped.
			choiceOptions = choiceOption.split("\\|");
			if (choiceOptions.length == 1) {
				iv_participants_type.setVisibility(View.INVISIBLE);
				tv_participants_type.setText(choiceOptions[0]);
			} else if (choiceOptions.length > 1) {
				iv_participants_type.setVisibility(View.VISIBLE);
			} else {
				iv_participants_type.setVisibility(View.INVISIBLE);
			}
		}
	}
	private String choiceOption;
	//可选参数的数组集合
	private String[] choiceOptions;
	/**
	 * Set in getFirstData to the first listed mobile number and sent as "HousePhone".
	 */
	private String phoneNumber;
	public void applyActivity(String type, String num) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("MCAutoID", propertyCampaign.getAppMCID());
		params.put("JoinNum", num);
		params.put("HouseAddress", Configs.houseInfo.getHouseAddress());
		params.put("HouseName", Configs.houseInfo.getHouseName());
		params.put("HousePhone", phoneNumber);
		params.put("HouseGroup", type);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "JoinMovementCall", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					String message = soapObj.getPropertyAsString("message");
					// Only one specific already-joined reply is shown word for word; any other
					// non-null reply is shown as success, and in both cases the screen closes.
					if("该用户已加入此次活动！".equals(message)){
						sendHandlerPrompt(message);
					}else{
						sendHandlerPrompt(R.string.prompt_msg_apply_sucess);
					}
					mainActivity.onBack();
				} else {
					// A null result shows the failure prompt and leaves the user on this screen.
					sendHandlerPrompt(R.string.prompt_msg_apply_failed);
				}
			}
		});
	}

	/**
	 * 设置选择的类型
	 */
	public void setChoiceOption(String choiceStr) {
		// This becomes the text that the join button reads as the chosen type.
		tv_participants_type.setText(choiceStr);
	}

	@Override
	public void getFirstData() {
		tv_name.setText(getResString(R.string.xing_ming_)+Configs.houseInfo.getHouseName());
		tv_address.setText(getResString(R.string.zhu_zhi_)+Configs.houseInfo.getHouseAddress());
		String phone = Configs.houseInfo.getHouseMobile();
		// The mobile field may hold several numbers separated by commas, and only the first is
		// used; for example, "a,b" gives "a".
		if (phone.indexOf(",") != -1) {
			phoneNumber = phone.substring(0, phone.indexOf(","));
			tv_phone.setText(getResString(R.string.lian_xi_dian_hua_)+phone.substring(0, phone.indexOf(",")));
		} else {
			phoneNumber = phone;
			tv_phone.setText(getResString(R.string.lian_xi_dian_hua_)+phone);
		}
	}

}
