/*
 * Shows the current house's integral balance and a line about login days and tomorrow's integral,
 * and opens the group purchase or integral record screen from two rows. initView binds the views
 * that the other methods write to, so it has to run before them. initData fills the explanation
 * from Configs.houseInfo. getFirstData takes the balance from Configs.managementCount when it is
 * set, and otherwise asks the web service. The web-service result reaches the label only through
 * mHandler.
 */
package com.brirolor.phone.u9.uhome.fragment.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class IntegralFragment extends BaseFragment{
	/**
	 * Kept across calls so the layout is inflated only once per fragment instance.
	 */
	private View rootView;
	private mHandler mHandler = new mHandler();
	private RelativeLayout rl_integral_use;
	private RelativeLayout rl_integral_record;
	private TextView tv_integral_num;
	private TextView tv_integral_explain;
	private MainActivity mainActivity;
	
	/**
	 * The activity is held for showFragment calls. This non-default constructor is why the
	 * ValidFragment lint check is suppressed.
	 */
	public IntegralFragment(MainActivity mainActivity){
		this.mainActivity=mainActivity;
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(
					R.layout.fragment_integral, container, false);
		}
		// A reused rootView may still be attached to an earlier container. Android views allow
		// only one parent, so returning it without detaching would make the add throw
		// IllegalStateException.
		ViewGroup p = (ViewGroup)rootView.getParent();
        if (p != null) {
        	p.removeView(rootView);
        }
        tv_integral_num=(TextView) rootView.findViewById(R.id.tv_integral_num);
        tv_integral_explain=(TextView) rootView.findViewById(R.id.tv_integral_explain);
        rl_integral_use=(RelativeLayout) rootView.findViewById(R.id.rl_integral_use);
        rl_integral_record=(RelativeLayout) rootView.findViewById(R.id.rl_integral_record);
		return rootView;
	}

	@Override
	public void initListener() {
		rl_integral_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mainActivity.showFragment(new GroupPurchaseFragment(mainActivity),2, 1, getResString(R.string.group_purchase_title));
			}
		});
		rl_integral_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mainActivity.showFragment(new IntegralRecordFragment(mainActivity), 2, 2, getResString(R.string.ji_fen_ji_lu));
			}
		});
	}
	@Override
	public void initData() {
		if(Configs.houseInfo!=null){
			// DecimalFormat("0") prints the integral with no decimals and rounds it, so 12.7 shows
			// as 13.
			tv_integral_explain.setText("已领"+Configs.houseInfo.getHouseLoginDay()+"天,明天可领"+new DecimalFormat("0").format(Configs.houseInfo.getHouseNextLoginIntegral())+"积分");			
		}
	}
	@Override
	public void getFirstData() {
		// Uses the cached count when it exists. Otherwise the count is fetched, and the label
		// stays as laid out until a reply arrives.
		if(Configs.managementCount!=null){
			tv_integral_num.setText(new DecimalFormat("0").format(Configs.managementCount.getIntegralCount()));			
		}else{
			selectIntegralCount();
		}
		
	}


	private void selectIntegralCount(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey",  Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ws = new WSHelper.WSParams("http://www.ulife.com.cn/", "SearchCurHouseCurrency", Configs.wsUrl, params);
		WSHelper.callWS(ws, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// Nothing changes on the screen when the reply is null, isOk is not "true", or a
				// cast or property lookup throws inside the try block.
				if(obj != null){
					 try {
						 SoapObject soapObject = (SoapObject) obj;
						 String isOkStr = soapObject.getPropertyAsString("isOk");
						 String message = soapObject.getPropertyAsString("message");
						 boolean isOk = Boolean.parseBoolean(isOkStr);
						 if(isOk){
							 String tag = soapObject.getPropertyAsString("tag");
							 // The raw tag string is passed as the message object and parsed only
							 // in handleMessage.
							 mHandler.obtainMessage(mHandler.MSG_LOAD_INTEGRAL_SUCCESS, tag).sendToTarget();
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Receives the fetched balance and writes it to tv_integral_num.
	 */
	private class mHandler extends Handler{
		private final int MSG_LOAD_INTEGRAL_SUCCESS=1;
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_LOAD_INTEGRAL_SUCCESS:
					// ""+msg.obj turns the tag into a string before Float.parseFloat, so "35.6" is
					// shown as 36. This parse runs outside the callback's try block.
					tv_integral_num.setText(new DecimalFormat("0").format(Float.parseFloat(""+msg.obj)));
					break;
			}
		}
	}
}
