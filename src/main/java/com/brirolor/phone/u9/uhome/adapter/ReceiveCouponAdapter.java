/*
 * Fills rows of a coupon list with each coupon's name, spending threshold and value, claim and
 * validity periods, per-user limit, scope and remark, and lets the user claim a coupon by tapping
 * its receive button. getConvertView reuses rows through a ViewHolder kept in the view tag and
 * binds the coupon at the given position; while coupons remain, the button's click calls
 * addUseCoupon with that coupon's id. addUseCoupon shows a cancellable prompt on the MainActivity,
 * sends the house key and coupon id to the AddT_HouseCoupon web service through WSHelper, and
 * reports the result through one of three MainActivity prompts.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.ReceiveCoupon;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 模块名称：ReceiveCouponAdapter 模块功能：社区服务-领取优惠券
 */
@SuppressLint("NewApi")
public class ReceiveCouponAdapter extends BaseContentAdapter<ReceiveCoupon> {

    /**
     * The adapter's context, cast once in the constructor; all prompts and navigation in
     * addUseCoupon go through it.
     */
    private MainActivity mainActivity;

    /**
     * The context must be a MainActivity, since mContext is cast to it here and any other Context
     * type throws ClassCastException.
     */
    public ReceiveCouponAdapter(Context context, List<ReceiveCoupon> list) {
        super(context, list);
        mainActivity = (MainActivity) mContext;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.receive_coupon_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 缓存数据已经指针错乱
        holder.setCurItmIndex(position);

        final ReceiveCoupon receiveCoupon = dataList
                .get(position);

        // Dates are shown as year/month/day with slashes, and money always with two decimals, so
        // 100 prints as "100.00" and 5.5 as "5.50".
        SimpleDateFormat sdp = new SimpleDateFormat("yyyy/MM/dd");
        DecimalFormat df = new DecimalFormat("0.00");

        // When the coupon at this position is null, no field is written and the row keeps the
        // texts and click handler of the coupon it showed before.
        if (receiveCoupon != null) {

            holder.tv_rc_item_name.setText(receiveCoupon.getCPname());
            // For a coupon with a threshold of 100 and a value of 5 this line reads
            // "消费满100.00元,可抵用5.00元优惠券".
            holder.tv_rc_item_need_menoy.setText("消费满"
                    + df.format(receiveCoupon.getCpNeedUseMoney()) + "元,可抵用"
                    + df.format(receiveCoupon.getCpMoney()) + "元优惠券");

            // Each period is the label string, the start date, "至" and the end date, both dates
            // formatted with the pattern above.
            holder.tv_rc_item_get_date.setText(getResString(R.string.ling_qu_shi_jian_)
                    + sdp.format(receiveCoupon.getCpCanGetBeginDate()) + "至"
                    + sdp.format(receiveCoupon.getCpCanGetEndDate()));
            holder.tv_rc_item_use_date.setText(getResString(R.string.you_xiao_shi_jian_)
                    + sdp.format(receiveCoupon.getCpCanUseDate()) + "至"
                    + sdp.format(receiveCoupon.getCpCanUseEndDate()));

            holder.tv_rc_item_menoy.setText(df.format(receiveCoupon
                    .getCpMoney()));

            holder.tv_rc_item_use_time.setText(getResString(R.string.shi_yong_shi_jian_)+"领取后"
                    + receiveCoupon.getCpTotalDays() + "天之内使用有效");
            holder.tv_rc_item_cancount.setText("每个用户只能领取"
                    + receiveCoupon.getCpOneUser() + "张");
			// The activity scope joins the coupon kind and its section type with a dash: cptype 0
			// gives "商圈", any other value "其他", and a null section type name becomes "全部分类", so
			// type 0 with no name yields "商圈-全部分类".
			String sectypeName =(receiveCoupon.getCptype()==0?"商圈":"其他")+"-"
					+(receiveCoupon.getCpSectypeName() == null ? "全部分类" : receiveCoupon.getCpSectypeName());
			// Only level 4 names a single provider through getCpProName; every other level shows
			// "全部商家".
			String proName =	receiveCoupon.getCplevel()==4?receiveCoupon.getCpProName():"全部商家";
            holder.tv_rc_item_sectype_name.setText(getResString(R.string.huo_dong_fan_wei_)
                    + sectypeName);
            holder.tv_rc_item_pro_name
                    .setText(getResString(R.string.shi_yong_fan_wei_)
                            + proName);

            // A null remark is shown as "无" so the label never stands alone.
            String sectitle = receiveCoupon.getCpSectitle();
            if(sectitle==null){
            	sectitle = "无";
            }
            holder.tv_rc_item_sectitle.setText("优惠券备注："
                    + sectitle);

            // The coupon is claimable while getCpCanUseCountOut is below getCpCanUseCount: 3
            // against 10 hides the sold-out label and wires the button, while 10 against 10 shows
            // the label and clears the handler.
            if (receiveCoupon.getCpCanUseCountOut() < receiveCoupon.getCpCanUseCount()) {// 未领取完
                holder.tv_rc_item_nonum.setVisibility(View.GONE);
				// The listener holds the coupon captured for this bind, and a new one replaces the
				// old on each claimable bind, so a tap claims the coupon the row currently shows.
				holder.tv_rc_item_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						addUseCoupon(receiveCoupon.getCpid());
                    }
                });
            } else {//已经领取完毕
                holder.tv_rc_item_nonum.setVisibility(View.VISIBLE);
                // 复用的视图不能保留其他优惠券的领取事件
                holder.tv_rc_item_receive.setOnClickListener(null);
            }


        }
        return convertView;
    }


	/**
	 * The prompt is shown before the request is sent; cancelling it calls WSHelper.stopAllThread
	 * and then onBack on the activity.
	 */
	private  void addUseCoupon(int cpid){

		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		// The request carries two arguments: the current house's key from Configs.houseInfo under
		// "houseKey" and the coupon id under "id".
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("id", cpid);

		// The namespace, the operation name AddT_HouseCoupon and the endpoint in Configs.wsUrl
		// address the SOAP call, and the map supplies its arguments.
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community-portal.example/",
				"AddT_HouseCoupon", Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {

				// A null result shows the coupon_anomaly error string; otherwise the reply is read
				// as a SoapObject with isOk and message properties.
				if (obj != null) {

					SoapObject dataObj = (SoapObject) obj;

					// Boolean.parseBoolean yields true only for "true" in any letter case, so any
					// other isOk text counts as failure and the server's message is shown as an
					// info prompt rather than a success prompt.
					boolean isSuccess = Boolean.parseBoolean(dataObj
							.getPropertyAsString("isOk"));
					String message = dataObj.getPropertyAsString("message");

					if (isSuccess) {

						mainActivity.showSuccessPrompt(message);
					} else {
						mainActivity.showInfoPrompt(message);
					}
				} else {
					mainActivity.showErrorPrompt(getResString(R.string.coupon_anomaly));
				}

			}
		});
	}

    /**
     * Holds the row's text views, found once per inflated row, and the position last bound to it.
     */
    private class ViewHolder {

        private int curItmIndex;

        private TextView tv_rc_item_name;// 优惠券名称
        private TextView tv_rc_item_need_menoy;// 需求金额
        private TextView tv_rc_item_get_date;// 领取时间
        private TextView tv_rc_item_use_date;
        private TextView tv_rc_item_menoy;// 金额
        private TextView tv_rc_item_receive;// 领取
        /**
         * Sold-out label, made visible only when no coupons remain to claim.
         */
        private TextView tv_rc_item_nonum;// 券无剩余

        private TextView tv_rc_item_use_time;// 使用时间
        private TextView tv_rc_item_pro_name;// 使用范围
        private TextView tv_rc_item_sectype_name;// 优惠范围
        private TextView tv_rc_item_cancount;// 可领多少张
        private TextView tv_rc_item_sectitle;// 备注

        /**
         * 存取缓存中我的数据
         */
        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        /**
         * 设置缓存中我的数据
         */
        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        /**
         * Each view is found by id in receive_coupon_item; an id missing from that layout leaves
         * its field null.
         */
        public ViewHolder(View convertView) {

            tv_rc_item_name = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_name);
            tv_rc_item_need_menoy = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_need_menoy);
            tv_rc_item_get_date = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_get_date);
            tv_rc_item_use_date = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_use_date);
            tv_rc_item_menoy = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_menoy);
            tv_rc_item_receive = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_receive);
            tv_rc_item_nonum = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_nonum);

            tv_rc_item_use_time = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_use_time);
            tv_rc_item_pro_name = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_pro_name);
            tv_rc_item_sectype_name = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_sectype_name);
            tv_rc_item_cancount = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_cancount);
            tv_rc_item_sectitle = (TextView) convertView
                    .findViewById(R.id.tv_rc_item_sectitle);

        }
    }

}
