/*
 * Binds order records to list rows. Each row shows a status text chosen from the numeric order
 * state, a two-decimal price and formatted time, pay-state and order-type names looked up in
 * static lists held by OrdersListFragment, and a coupon action. The coupon picker runs in a fixed
 * order: selectCoupon queries a web service, and its callback posts the parsed list to mHandler.
 * mHandler then fills mData, shows the dialog and refreshes MyAdapter. Confirming a choice calls
 * useCoupon, and a success reply makes mHandler go back and open the orders screen. mData,
 * mSingleChoiceID, alertDialog and myAdapter are adapter fields shared by every row.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Coupon;
import com.brirolor.phone.u9.uhome.entity.OrderList;
import com.brirolor.phone.u9.uhome.entity.OrderType;
import com.brirolor.phone.u9.uhome.entity.PayState;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrdersFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrdersListFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.ReceiveCouponFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("NewApi")
public class OrderListAdapter extends BaseContentAdapter<OrderList>{
	/**
	 * Index into mData of the checked coupon, or -1 when none is checked; it is reset to -1 each
	 * time the picker action is tapped.
	 */
	private int mSingleChoiceID=-1;
	/**
	 * Adapter for the dialog's coupon list, created together with the dialog.
	 */
	private MyAdapter myAdapter;	
	/**
	 * Built on the first tap that opens the picker and reused on later taps, since construction is
	 * guarded by a null check.
	 */
	private Dialog alertDialog;
	/**
	 * Coupons offered in the picker; cleared as soon as a query starts and refilled by mHandler
	 * when the query returns coupons.
	 */
	private ArrayList<Coupon> mData=new ArrayList<Coupon>();
	/**
	 * Created with the adapter using the no-argument Handler constructor, so its messages are
	 * handled on the looper of the thread that built the adapter.
	 */
	private mHandler mHandler = new mHandler();
	/**
	 * Host activity, cast from the context held by the base adapter; used for prompts and fragment
	 * navigation.
	 */
	private MainActivity mainActivity = ((MainActivity) mContext);
	public OrderListAdapter(Context context,List<OrderList> list) {
		super(context,list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		final OrderList orderList = dataList.get(position);
		String state = "";

		if (orderList != null) {
			int orderState = orderList.getOrderState();
			// States -1 to 8 map to string resources and 100 to 109 to fixed literals; any other
			// value leaves the state text empty. For example, state 5 selects
			// shang_jia_pei_song_zhong and state 105 selects its literal.
			switch (orderState) {
			case -1:
				state = getResString(R.string.mai_jia_yi_qu_xiao_gou_mai);
				break;
			case 0:
				state = getResString(R.string.deng_dai_shang_jia_que_ren);
				break;
			case 1:
				state = getResString(R.string.shang_jia_yi_que_ren);
				break;
			case 2:
				state = getResString(R.string.jiao_yi_wan_cheng);
				break;
			case 3:
				state = getResString(R.string.que_huo_zhong_duan);
				break;
			case 4:
				state = getResString(R.string.ju_jie_fu_wu);
				break;
			case 5:
				state = getResString(R.string.shang_jia_pei_song_zhong);
				break;
			case 6:
				state = getResString(R.string.yi_que_ren_yu_yue);
				break;
			case 7:
				state = getResString(R.string.yi_que_ren_ding_dan);
				break;
			case 8:
				state = getResString(R.string.ju_shou_huo);
				break;
			case 100:
				state = "已支付等待商家确认";
				break;
			case 101:
				state = "已支付商家已确认";
				break;
			case 102:
				state = "已支付交易完成";
				break;
			case 103:
				state = "已支付缺货中断";
				break;
			case 104:
				state = "已支付拒绝服务";
				break;
			case 105:
				state = "已支付商家配送中";
				break;
			case 106:
				state = "已支付已确认预约";
				break;
			case 107:
				state = "已支付确认订单";
				break;
			case 108:
				state = "已支付拒收货";
				break;
			case 109:
				state = "已支付买家已取消购买";
				break;
			default:
				break;
			}
			holder.tv_order_id.setText(orderList.getOrderID() + "");
			holder.tv_orderproname.setText(orderList.getOrderProName() + "");
			// The money value is turned into a string, parsed as a float and formatted with two
			// decimals, so 12.5 is shown as "12.50".
			DecimalFormat df = new DecimalFormat("0.00");
			String price = df
					.format(Float.parseFloat(orderList.getOrderADMoney() + ""));
			holder.tv_order_price.setText(price);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(orderList.getOrderDateTime());
			holder.tv_order_time.setText(time);
			holder.tv_order_state.setText(state);
			// Both values are captured as finals so the click listener attached below can use this
			// row's order.
			final String coupon=orderList.getOrderSL_CouponNum();
			final String ddid=orderList.getOrderID();
			//等待商家确认且未使用优惠券时  显示 “领取/使用 优惠券”
			if(orderList.getOrderState()==0&&coupon==null){//可用
				holder.ll_coupon.setVisibility(View.GONE);
				holder.tv_order_coupon.setVisibility(View.VISIBLE);
				// The Boolean tag records which action the button performs (true opens the coupon
				// picker, false goes to the receive-coupon screen), and the click listener reads
				// it back.
				if(orderList.isCoupon()){
					holder.tv_order_coupon.setText(R.string.shi_yong_you_hui_quan);
					holder.tv_order_coupon.setTag(true);
				}else{
					holder.tv_order_coupon.setText(R.string.ling_qu_you_hui_quan);
					holder.tv_order_coupon.setTag(false);
				}
			}else{//不可用
				// Otherwise the action is made invisible, so it keeps its space, and its tag is
				// set to false; the coupon-number row stays visible only when a non-empty coupon
				// number exists.
				holder.ll_coupon.setVisibility(View.VISIBLE);
				holder.tv_order_coupon.setVisibility(View.INVISIBLE);
				holder.tv_order_coupon.setTag(false);
				//使用了优惠券 显示优惠券号
				if(coupon != null&&coupon.length()>0){
					holder.tv_coupon_state.setText(coupon);
				}else{
					holder.ll_coupon.setVisibility(View.GONE);
				}
			}
			//可在线支付订单
			if(orderList.isCanOnliePay()){
				// The online-pay marker shows only for states 0, 1, 5, 6 and 7 when the order
				// allows online payment; for example, state 2 hides it even if payment is allowed.
				if(!(orderList.getOrderState()==0 || orderList.getOrderState()==1 || orderList.getOrderState()==5 || orderList.getOrderState()==6 
						|| orderList.getOrderState()==7)){
					holder.iv_order_canonliepay.setVisibility(View.GONE);
				}
				else{
					holder.iv_order_canonliepay.setVisibility(View.VISIBLE);
				}
			}
			else{
				holder.iv_order_canonliepay.setVisibility(View.GONE);
			}
			// A new listener is attached on every bind, replacing the one left from the view's
			// previous position.
			holder.tv_order_coupon.setOnClickListener(new android.view.View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The cast relies on the tag set above; both branches of the coupon logic set
					// one before this listener can fire.
					if((Boolean)v.getTag()){
						//查询可用优惠券并准备选择框
						mSingleChoiceID=-1;
						// The query starts before the dialog is built on the first tap; the dialog
						// is shown later by mHandler, and only when coupons come back.
						selectCoupon(ddid);
						if (alertDialog == null) {
							alertDialog = new Dialog(mContext, R.style.SimpleHUD);
							View view = mInflater.inflate(R.layout.dialog_coupon, null);
							TextView btn_cdialog = (TextView) view.findViewById(R.id.btn_cdialog);
							TextView btn_cdialog_close = (TextView) view.findViewById(R.id.btn_cdialog_close);
							ListView cdialog_listView = (ListView) view.findViewById(R.id.cdialog_listView);
							myAdapter	= new MyAdapter();
							cdialog_listView.setAdapter(myAdapter);
							cdialog_listView.setItemsCanFocus(false);
							cdialog_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
									// Clear the old item before marking the new one, then refresh
									// so only one radio button stays checked.
									if(mSingleChoiceID!=-1){
									mData.get(mSingleChoiceID).setSelected(false);
									}
									mData.get(position).setSelected(true);
									mSingleChoiceID=position;
								myAdapter.notifyDataSetChanged();
								}
							});
							btn_cdialog.setOnClickListener(new View.OnClickListener(){
								public void onClick(View paramView)
								{
									// Confirming needs a checked coupon; it closes the dialog,
									// clears that coupon's selected flag and sends its hcpid as a
									// string together with the order id.
									if(mSingleChoiceID!=-1)
								{
										alertDialog.cancel();
										mData.get(mSingleChoiceID).setSelected(false);
										useCoupon(ddid,new StringBuilder(String.valueOf(mData.get(mSingleChoiceID).getHcpid())).toString());
								}else{mainActivity.sendHandlerPrompt(R.string.qing_shi_yong_you_hui_quan);}
								}
							});
							btn_cdialog_close.setOnClickListener(new View.OnClickListener(){
								public void onClick(View paramView)
								{
									alertDialog.cancel();
								}
							});
							// Cancelling by touching outside leaves mData and the selection as
							// they are until the next tap clears mData and resets mSingleChoiceID.
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.setContentView(view);
						}
					}else{//跳转领取优惠券
						Bundle mBundle=new Bundle();
						mBundle.putString("providerID", "");
						// Navigates through the activity to the coupon-receiving screen.
						mainActivity.showFragment(
										new ReceiveCouponFragment(mainActivity), 2,
										6,
										getResString(R.string.you_hui_quan),
										getResString(R.string.fan_hui),
										getResString(R.string.my_you_hui_quan));
					}
				}
			});
			// The text is cleared first, so an unmatched pay state shows empty instead of a
			// recycled row's text; if several entries match, the last one wins. An empty list
			// shows the failure string instead.
			if(OrdersListFragment.payStateLists.size()>0){
				holder.tv_paystate.setText("");
				for(PayState payState:OrdersListFragment.payStateLists){
					if(payState.getPayStateValue()==orderList.getPayState()){
						holder.tv_paystate.setText(payState.getPayStateName());
					}
				}
			}
			else{
				holder.tv_paystate.setText(R.string.huo_qu_zhuang_tai_shi_bai);
			}
			// Same lookup as above, applied to the order type.
			if(OrdersListFragment.orderTypeLists.size()>0){
				holder.tv_ordertype.setText("");
				for(OrderType orderType:OrdersListFragment.orderTypeLists){
					if(orderType.getOrderTypeValue()==orderList.getOrderType()){
						holder.tv_ordertype.setText(orderType.getOrderTypeName());
					}
				}
			}
			else{
				holder.tv_ordertype.setText(R.string.huo_qu_zhuang_tai_shi_bai);
			}
		}
		return convertView;
	}
	/**
	 * Sends the house key, order id and coupon id to UpdateT_HouseCouponAddShopList. The reply's
	 * message is prompted whether isOk is true or false, and only on success is MSG_USE_SUCCESS
	 * posted. A null reply prompts a fixed error, and parsing exceptions are only printed.
	 */
	private void  useCoupon(String ddid,String hcpid){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("ddid",ddid );
		params.put("hcpid", hcpid);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-svc.example/",
				"UpdateT_HouseCouponAddShopList",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack(){
			@Override
			public void callBack(Object obj) {
				if(obj!=null){
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean
								.parseBoolean(soapObj
										.getPropertyAsString("isOk"));
						String msg = soapObj
								.getPropertyAsString("message");
						// The current prompt is hidden before the reply's message is shown.
						mainActivity.hidePrompt();
						if (isSuccess) {
							mainActivity.sendHandlerPrompt(msg);
							mHandler.obtainMessage(mHandler.MSG_USE_SUCCESS).sendToTarget();
						} else {
							mainActivity.sendHandlerPrompt(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					mainActivity.sendHandlerPrompt(R.string.use_coupon_anomaly);
				}
			}
		});
	
	}
	/**
	 * Clears mData at once, then asks SearchV_HouseCouponByShopListNo for coupons usable on order
	 * ddid. On success the tag property is parsed by getCouponList, and a non-empty list is posted
	 * as MSG_SELECT_SUCCESS while an empty or null result only prompts. A failure reply cancels
	 * the dialog and shows the server message, and a null reply shows a generic failure.
	 */
	private void selectCoupon(String ddid){
		mData.clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("ddid",ddid);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-svc.example/",
				"SearchV_HouseCouponByShopListNo",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean
								.parseBoolean(soapObj
										.getPropertyAsString("isOk"));
						String msg = soapObj
								.getPropertyAsString("message");
						if (isSuccess) {
							SoapObject couponInfos = (SoapObject) soapObj
									.getProperty("tag");
							ArrayList<Coupon> list=getCouponList(couponInfos);
							if(list != null&&list.size()>0)
							{
								mHandler.obtainMessage(mHandler.MSG_SELECT_SUCCESS, list).sendToTarget();
							}
							else
							{
								mainActivity.sendHandlerPrompt("尊敬的住户，您无该订单可用优惠券！");
							}
						} else {
							alertDialog.cancel();
							mainActivity.sendHandlerPrompt(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					mainActivity.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});

}

	/**
	 * Converts each child of the reply into a Coupon, skipping children that throw, then reverses
	 * the result so the last child comes first: children A, B, C give C, B, A. Returns null for a
	 * null or childless input, and an empty list if every child fails.
	 */
	public ArrayList<Coupon> getCouponList(SoapObject couponInfos)
	{
  		ArrayList<Coupon> list = null; 
  		if(couponInfos != null)
  		{
  	 	int count = couponInfos.getPropertyCount();
  	 	if(count > 0)
  	 	{
  	 		list = new ArrayList<Coupon>();
	  	 	for(int index = 0; index < count ; index ++)
	  		{
	  			try {
	  				SoapObject sobj = (SoapObject) couponInfos.getProperty(index);
	  				Coupon coupon = new Coupon(sobj);
	  				list.add(coupon);
	  	  		} catch (Exception e) {
	  	  			e.printStackTrace();
	  	  		}
	  		}
	  	 	Collections.reverse(list);
  	 	  }
	  	}
    	return list;
    }
    /**
     * Backs the picker's ListView directly from mData; each radio button mirrors its coupon's
     * selected flag, which the dialog's item-click handler maintains.
     */
    public class MyAdapter extends BaseAdapter {
		
		
			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public Object getItem(int position) {
				return mData.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position doubles as the id, because coupons are addressed by index into
				// mData.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder Holder=null;
				if (convertView==null){
					Holder=new ViewHolder();
					convertView=mInflater.inflate(R.layout.dialog_coupon_list_item, null);
					Holder.cp_img = (ImageView)convertView.findViewById(R.id.cp_img);
					Holder.cp_title = (TextView)convertView.findViewById(R.id.cp_title);
					Holder.cp_me = (TextView)convertView.findViewById(R.id.cp_me);
					Holder.cp_time = (TextView)convertView.findViewById(R.id.cp_time);
					Holder.cp_cb=(RadioButton)convertView.findViewById(R.id.cp_cb);
					convertView.setTag(Holder);
				}else {
					Holder = (ViewHolder)convertView.getTag();
		        }
				Holder.cp_title.setText(mData.get(position).getCPname());
				// The check state is reapplied on every bind, so a recycled row does not keep
				// another coupon's check.
				Holder.cp_cb.setChecked(mData.get(position).isSelected());
				Holder.cp_me.setText("面额:"+mData.get(position).getHcpMoney());
				// Expiry is formatted as year/month/day, with no time part.
				Holder.cp_time.setText("到期时间:"+new SimpleDateFormat("yyyy/MM/dd").format(mData.get(position).getHcpUseEndDate()));
				return convertView;
			}
		 public final class ViewHolder {
				public ImageView cp_img;
				public TextView cp_title;
				public TextView cp_time ;
				public TextView cp_me;
		        public RadioButton cp_cb;
			}

	}

	/**
	 * Caches a row's child views once per inflated row; curItmIndex holds the position last bound
	 * and is updated on each getConvertView call.
	 */
	private class ViewHolder {
		private int curItmIndex;
		/**订单编号*/
		private TextView tv_order_id;
		/**商品名*/
		private TextView tv_orderproname;
		/**价格*/
		private TextView tv_order_price;
		/**交易时间*/
		private TextView tv_order_time;
		/**订单状态值*/
		private TextView tv_order_state;
		/**优惠券号*/
		private TextView tv_coupon_state;
		/**领取/使用优惠券项*/
		private LinearLayout ll_coupon;
		/**领取/使用优惠券*/
		private TextView tv_order_coupon;
		/**可在线支付*/
		private TextView iv_order_canonliepay;
		/**付款状态*/
		private TextView tv_paystate;
		/**订单类型*/
		private TextView tv_ordertype;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			tv_order_id = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			tv_orderproname = (TextView) convertView
					.findViewById(R.id.tv_orderproname);
			tv_order_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			tv_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			tv_coupon_state = (TextView) convertView
					.findViewById(R.id.tv_coupon_state);
			ll_coupon=(LinearLayout)convertView.findViewById(R.id.ll_coupon);
			tv_order_coupon = (TextView) convertView
					.findViewById(R.id.tv_order_coupon);
			iv_order_canonliepay=(TextView)convertView.findViewById(R.id.iv_order_canonliepay);
			tv_paystate=(TextView)convertView.findViewById(R.id.tv_paystate);
			tv_ordertype=(TextView)convertView.findViewById(R.id.tv_ordertype);
		}

	}
	/**
	 * Handles web-service results on the handler's looper. MSG_SELECT_SUCCESS replaces mData with
	 * the list in msg.obj, shows the dialog and refreshes the picker. MSG_USE_SUCCESS pops the
	 * current screen and then opens a new OrdersFragment.
	 */
	private class mHandler extends Handler {
		private final int MSG_SELECT_SUCCESS=1;
		private final int MSG_USE_SUCCESS=2;
		private mHandler() { }
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case MSG_SELECT_SUCCESS:
				    	mData.clear();
				    	mData.addAll((ArrayList<Coupon>) msg.obj);
				    	// The dialog is shown before the picker is refreshed; both happen in the
				    	// same message, so the list is already filled.
				    	alertDialog.show();
						myAdapter.notifyDataSetChanged();
                      break;
					case MSG_USE_SUCCESS:
						mainActivity.onBackPressed();
						mainActivity.showFragment(
								new OrdersFragment(mainActivity), 2,
								6,
								mainActivity.getResString(R.string.shang_quan_orders),
								mainActivity.getResString(R.string.fan_hui),
								mainActivity.getResString(R.string.communitylife_title));
						break;
					default:
						break;
			}
		}
		}
}
