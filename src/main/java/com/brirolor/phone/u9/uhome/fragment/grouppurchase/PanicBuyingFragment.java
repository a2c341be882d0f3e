/*
 * Lets the user order a group-purchase deal passed in the "tuangouInfo" argument. initData shows
 * the deal's title and price, and plus and minus buttons change a quantity field. Pressing buy
 * checks the quantity, then registrationTuanGou sends the deal, the quantity and the house details
 * from Configs.houseInfo to a SOAP service and shows whatever message comes back. No request is
 * made when the screen opens; everything displayed comes from the arguments.
 */
package com.brirolor.phone.u9.uhome.fragment.grouppurchase;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.TuangouInfo;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 抢购界面
 */
@SuppressLint("ValidFragment")
public class PanicBuyingFragment extends BaseFragment {
	private View rootView;
	private TextView tv_gp_name;
	private TextView tv_gp_price_num;
	private TextView tv_gp_panic_buying;
	/**
	 * Set from the arguments in initData; registrationTuanGou reads its title, ID and price, so
	 * initData must have run first.
	 */
	private TuangouInfo tuangouInfo;
	private EditText et_car_num;
	private Button btnAddNum;
	private Button btnRemoveNum;
	private int countBuy;
	
	private MainActivity mainActivity;
	public PanicBuyingFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	
	@Override
	public View initView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_painc_buying,container, false);
		}
		// A reused rootView is detached from its old container, since Android won't add a view
		// that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		tv_gp_name = (TextView) rootView.findViewById(R.id.tv_gp_name);
		tv_gp_price_num = (TextView) rootView.findViewById(R.id.tv_gp_price_num);
		tv_gp_panic_buying = (TextView) rootView.findViewById(R.id.tv_gp_panic_buying);
		et_car_num = (EditText) rootView.findViewById(R.id.et_car_num);
		btnAddNum = (Button) rootView.findViewById(R.id.btnAddNum);
		btnRemoveNum = (Button) rootView.findViewById(R.id.btnRemoveNum);
		return rootView;
	}
	
	@Override
	public void initListener() {
		tv_gp_panic_buying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Appending "" turns the editable text into a String; an empty field is rejected
				// before any parsing.
				String str = et_car_num.getText() + "";
				if(str.length()>0){
					//购买数量
					int countBuy = Integer.parseInt(str);
					// Zero is refused with an info prompt; any other count goes on to
					// registration.
					if(countBuy == 0){
						showInfoPrompt(getResString(R.string.buy_num_big_0));
						return;
					}else{
						registrationTuanGou();
					}
				}else{
					showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
				}
			}
		});
		
		btnAddNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				String str = et_car_num.getText() + "";
				if(str.length()>0){
					//购买数量
					int countBuy = Integer.parseInt(str);
					// The increment has no upper bound: "3" becomes "4".
					et_car_num.setText(countBuy+1+"");
				}else{
					showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
				}
			}
		});
		
		btnRemoveNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				String str = et_car_num.getText() + "";
				if(str.length()>0){
					//购买数量
					int countBuy = Integer.parseInt(str);
					// The decrement stops at 1: "2" becomes "1", but "1" is left as it is.
					if(countBuy>1){
						et_car_num.setText(countBuy-1+"");
					}
				}else{
					showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
				}
			}
		});
	}
	
	public void registrationTuanGou(){
		// Cancelling the loading prompt stops every web-service thread and navigates back,
		// dropping the pending registration.
		showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		String methodName = "add_GBBuyUseIM";
		Map<String, Object> params = new HashMap<String, Object>();
		WS_HouseInfo houseInfo = Configs.houseInfo;

		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("GBInfoTitle", tuangouInfo.getGBInfoTitle());//团购标题
		params.put("GBInfoID", tuangouInfo.getGBInfoID());//团购ＩＤ
		params.put("GBBUserID", Configs.houseInfo.getHouseLoginName());//登录名
		params.put("GBBUserName", Configs.houseInfo.getHouseName());
		params.put("GBBUserAddr", Configs.houseInfo.getHouseAddress());
		params.put("GBBUserTel", Configs.houseInfo.getHousePhone());
		params.put("GBBUserEQ", "手机");
		// GBBNO is the quantity text as typed, and GBBMoney is the same price value that initData
		// displays, sent as text.
		params.put("GBBNO", et_car_num.getText() + "");
		params.put("GBBMoney", tuangouInfo.getGBInfoDPAfter()+"");
		params.put("GBBRemark", "");
		params.put("UseCurrency", false);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", methodName,
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				// The service's message is shown whether isOk is true or false; a failure while
				// reading the reply is only printed.
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;

						boolean isOk = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String message = soapObj
								.getPropertyAsString("message");
						sendHandlerPrompt(message);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else
					sendHandlerPrompt(R.string.zan_shi_bu_neng_bao_ming);
			}
		});
	}
	
	@Override
	public void initData() {
		tuangouInfo = (TuangouInfo) getArguments().getSerializable(
				"tuangouInfo");
		if (tuangouInfo != null) {
			tv_gp_name.setText(tuangouInfo.getGBInfoTitle());//团购标题
			// Two decimals are always shown: 12.5 becomes "12.50" and 0.5 becomes "0.50".
			DecimalFormat df = new DecimalFormat("##0.00");
			tv_gp_price_num.setText(df.format(tuangouInfo.getGBInfoDPAfter()));//团购价格
		}
	}

	@Override
	public void getFirstData() {
	}
}
