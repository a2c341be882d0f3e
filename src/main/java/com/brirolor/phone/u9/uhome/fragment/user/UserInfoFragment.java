/*
 * Read-only display of the signed-in household's profile. initView caches the layout and looks up
 * its fields, initListener points the activity's right title at UserInfoAlertFragment, and
 * initData copies Configs.houseInfo into the fields. After a successful save,
 * UserInfoAlertFragment's handler calls initData on this fragment again, so the page shows the new
 * values.
 */
package com.brirolor.phone.u9.uhome.fragment.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

@SuppressLint("ValidFragment")
public class UserInfoFragment extends BaseFragment {

	private MainActivity mainActivity;
	private EditText et_real_name;
	private EditText et_call;
	private EditText et_phone;
	private EditText et_mail;
	private EditText et_qq;
	private EditText et_sex;
	private EditText et_shequ;
	private EditText et_address;
	private EditText et_born;
	private EditText et_idcard;
	private View rootView;
	
	/**
	 * With this constructor mainActivity stays null until initListener fills it from getActivity.
	 */
	public UserInfoFragment(){
		super();
	}

	public UserInfoFragment(MainActivity mainActivity){
		super();
		this.mainActivity = mainActivity;
	}


	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate( R.layout.fragment_user_info, container,
					false);
		}
		// The cached view is detached from any earlier parent before it is returned, since a view
		// can have only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		et_real_name = (EditText) rootView.findViewById(R.id.et_real_name);
		et_call = (EditText) rootView.findViewById(R.id.et_call);
		et_phone = (EditText) rootView.findViewById(R.id.et_phone);
		et_mail = (EditText) rootView.findViewById(R.id.et_mail);
		et_qq = (EditText) rootView.findViewById(R.id.et_qq);
		et_sex = (EditText) rootView.findViewById(R.id.et_sex);
		et_shequ = (EditText) rootView.findViewById(R.id.et_shequ);
		et_address = (EditText) rootView.findViewById(R.id.et_address);
		et_born = (EditText) rootView.findViewById(R.id.et_born);
		et_idcard = (EditText) rootView.findViewById(R.id.et_idcard);
		return rootView;
		
	}

	@Override
	public void initListener() {
		// The cast requires the host activity to be a MainActivity.
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		mainActivity.setRightTitleClickListener(new MainActivity.RightTitleClickListener() {
			
			@Override
			public void onRightTitleClick() {
				mainActivity.showFragment(new UserInfoAlertFragment(mainActivity), 2,2, mainActivity.getResString(R.string.userinfo_bian_ji));
			}
		});
	}

	@Override
	public void initData() {
		// If houseInfo is null, the fields keep their previous text.
		if(null!=Configs.houseInfo){
			et_real_name.setText(Configs.houseInfo.getHouseName());
			et_call.setText(Configs.houseInfo.getHousePhone());
			et_phone.setText(Configs.houseInfo.getHouseMobile());
			et_mail.setText(Configs.houseInfo.getHouseMail());
			et_qq.setText(Configs.houseInfo.getHouseQQ());
			int sexInt = Configs.houseInfo.getHouseSex();
			// -1 shows 未知 and 1 shows 女; every other code, not only 0, shows 男.
			et_sex.setText(sexInt==-1?"未知":(sexInt==1?"女":"男"));
			et_shequ.setText(Configs.houseInfo.getHouseCommunityName());
			et_address.setText(Configs.houseInfo.getHouseAddress());
			// Same zero-year "00" prefix rule as UserInfoAlertFragment.initData, so both pages
			// show the birth date in the same form.
			if(Configs.houseInfo.getHouseBirth_year() == 0){
				et_born.setText("00"+(TcStrUtil.dateTimeFormat(
						Configs.houseInfo.getHouseBirth_year()+"-"+
						Configs.houseInfo.getHouseBirth_month()+"-"+Configs.houseInfo.getHouseBirth_date()
						)));
			}else{
				et_born.setText((TcStrUtil.dateTimeFormat(
						Configs.houseInfo.getHouseBirth_year()+"-"+
						Configs.houseInfo.getHouseBirth_month()+"-"+Configs.houseInfo.getHouseBirth_date()
						)));
			}
			et_idcard.setText(Configs.houseInfo.getHouseIdentityCard());
		}
		
	}

	@Override
	public void getFirstData() {
		
	}

}
