/*
 * Binds coupons to list rows. Each row shows the coupon name, an amount with two decimals and a
 * date in yyyy/MM/dd form, and the rest of the row depends on getCptype. Type 1 shows the expiry
 * label and the merchant section. Type 2 shows the use-time label and the payment code section.
 * Type 3 shows the expired label and hides both sections. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Coupon;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 
 * ClassName: CouponListAdapter <br/>
 */
@SuppressLint("NewApi")
public class CouponListAdapter extends BaseContentAdapter<Coupon> {

	/**
	 * The cast runs in the constructor, so passing a context that is not a MainActivity fails as
	 * soon as the adapter is built.
	 */
	private MainActivity mainActivity;

	public CouponListAdapter(Context mContext, List<Coupon> dataList) {
		super(mContext, dataList);
		mainActivity = (MainActivity) mContext;
	}
    
    
	@Override
	@SuppressWarnings("static-access")
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.coupon_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setCurItmIndex(position);
		
		final Coupon coupon = dataList.get(position);
		// A new formatter is built on each bind. The pattern gives a four-digit year and two-digit
		// month and day, separated by slashes.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
		// The pattern "0.00" always prints two decimals, so 5 becomes "5.00" and 0.5 becomes
		// "0.50".
		DecimalFormat df = new DecimalFormat("0.00");
		// For a null coupon, the whole block is skipped. The recycled row then keeps whatever text
		// and visibility it had before.
		if (coupon != null) {//cpLevel 为4,这获取这个cpProName
			holder.tv_coupon_name.setText(coupon.getCPname());
			holder.tv_coupon_money.setText(df.format(coupon.getHcpMoney()));
			holder.tv_coupon_use_end_date.setText(sdf.format(coupon.getHcpUseEndDate()));
			// Each branch sets the visibility of both optional sections itself, because a recycled
			// row may still carry the settings of another type. A type value outside 1 to 3
			// changes neither the label nor the sections.
			if (coupon.getCptype()==1) {//未使用优惠券
				holder.tv_coupon_use_end_date_type.setText(R.string.dao_qi_shi_jian_);
				holder.ll_coupon_fkcode.setVisibility(View.GONE);
				holder.ll_coupon_pro_name.setVisibility(View.VISIBLE);
				String proName = "";
				// Only a coupon at level 4 is tied to one merchant, whose name comes from
				// getCpProName. Every other level shows the fixed all-merchants text.
				if (coupon.getCplevel()==4) {
					proName = coupon.getCpProName();
				}else {
					proName = "全部商家";
				}
				holder.tv_coupon_pro_name.setText(proName);
			}else if (coupon.getCptype()==2) {//已使用优惠券
				holder.tv_coupon_use_end_date_type.setText(R.string.shi_yong_shi_jian_);
				holder.ll_coupon_fkcode.setVisibility(View.VISIBLE);
				holder.tv_coupon_coupon_fkcode.setText(coupon.getHcpFKCode());
				holder.ll_coupon_pro_name.setVisibility(View.GONE);
			}else if (coupon.getCptype()==3) {//已过期优惠券
				holder.tv_coupon_use_end_date_type.setText(R.string.guo_qi_shi_jian_);
				holder.ll_coupon_pro_name.setVisibility(View.GONE);
				holder.ll_coupon_fkcode.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches every text and section view of a coupon row so a rebind can set them without
	 * findViewById.
	 */
	private class ViewHolder {
		private TextView tv_coupon_name;//优惠券名称
		private TextView tv_coupon_money;//优惠券金额
		private TextView tv_coupon_use_end_date_type;//优惠券过期类型
		private TextView tv_coupon_use_end_date;//优惠券使用过期时间
		private LinearLayout ll_coupon_pro_name;//使用的商家
		private TextView tv_coupon_pro_name;//使用的商家
		private LinearLayout ll_coupon_fkcode;//付款码 
		private TextView tv_coupon_coupon_fkcode;//付款码 

		private int curItmIndex;// 当前item项的下标

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			tv_coupon_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
			tv_coupon_use_end_date_type = (TextView) convertView.findViewById(R.id.tv_coupon_use_end_date_type);
			tv_coupon_use_end_date = (TextView) convertView.findViewById(R.id.tv_coupon_use_end_date);
			ll_coupon_pro_name = (LinearLayout) convertView.findViewById(R.id.ll_coupon_pro_name);
			tv_coupon_pro_name = (TextView) convertView.findViewById(R.id.tv_coupon_pro_name);
			ll_coupon_fkcode = (LinearLayout) convertView.findViewById(R.id.ll_coupon_fkcode);
			tv_coupon_coupon_fkcode = (TextView) convertView.findViewById(R.id.tv_coupon_coupon_fkcode);
		}
	}

}
