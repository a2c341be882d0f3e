/*
 * Lists points-history entries. Each row shows a remark and an add time, each after a prefix
 * string resource, and the point change as a signed whole number. Positive changes get a leading
 * plus and one color, while zero and negative changes get the other color.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.IntegralInfo;

import java.util.List;

@SuppressLint("NewApi")
public class IntegralRecordAdapter extends
		BaseContentAdapter<IntegralInfo> {

	public IntegralRecordAdapter(Context context, List<IntegralInfo> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView,
			final ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.integral_record_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		IntegralInfo integralInfo = dataList.get(position);
		if (integralInfo != null) {
			holder.tv_integral_remarks.setText(getResString(R.string.ji_fen_bei_zhu_)+integralInfo.getIMUsedTypename());
			holder.tv_integral_time.setText(getResString(R.string.tian_jia_shi_jian_)+integralInfo.getIMLogAddDate());
			// The count arrives as text, is parsed as a float and is cast to int, which drops the
			// fraction toward zero: "12.7" gives 12 and "-3.9" gives -3. Non-numeric text throws
			// NumberFormatException.
			int jfunm = (int) Float.parseFloat(integralInfo.getIMLognum());
			// Zero counts as non-positive, so "0.5" truncates to 0 and shows as "0" in the second
			// color. The minus sign for negatives comes from the number itself.
			if(jfunm>0){
				// Both branches set the color on every bind, so a recycled row never keeps the
				// color of the other branch.
				holder.tv_integral_num.setTextColor(Color.parseColor("#61B325"));
				holder.tv_integral_num.setText("+"+jfunm);
			}else{
				holder.tv_integral_num.setTextColor(Color.parseColor("#FA7D0C"));
				holder.tv_integral_num.setText(jfunm+"");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		private TextView tv_integral_remarks, tv_integral_time,tv_integral_num;
		
		public ViewHolder(View convertView) {
			tv_integral_remarks = (TextView) convertView
					.findViewById(R.id.tv_integral_remarks);
			tv_integral_time = (TextView) convertView
					.findViewById(R.id.tv_integral_time);
			tv_integral_num = (TextView) convertView
					.findViewById(R.id.tv_integral_num);
		}
	}
}
