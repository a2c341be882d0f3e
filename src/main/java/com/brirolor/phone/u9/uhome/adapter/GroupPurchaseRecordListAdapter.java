/*
 * Binds group-purchase records to list rows. Each row shows the title, the amount with two
 * decimals, a payment-state label, a processing-state label and the add date. Rows are inflated
 * once, and their TextViews are cached in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.TuanGouRecord;

import java.text.DecimalFormat;
import java.util.List;

@SuppressLint("NewApi")
public class GroupPurchaseRecordListAdapter extends
		BaseContentAdapter<TuanGouRecord> {
	private MainActivity mainActivity;

	public GroupPurchaseRecordListAdapter(Context context, List<TuanGouRecord> list) {
		super(context, list);
		// The context passed in must be a MainActivity, or this cast throws ClassCastException.
		mainActivity = (MainActivity) mContext;
	}

	@Override
	public View getConvertView(int position, View convertView,
			final ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.group_purchase_record__list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		TuanGouRecord item = dataList.get(position);
		if (item != null) {
			holder.tv_gpr_name.setText(item.getGBInfoTitle());
			// The pattern keeps at least one integer digit and exactly two decimals, with no
			// grouping: 3.456 becomes "3.46" and 1234.5 becomes "1234.50".
			holder.tv_gpr_price.setText(new DecimalFormat("##0.00").format(item.getGBBMoney()));
			// 支付状态
			String state2 = "";
			// The state text is parsed as an int, so non-numeric text throws
			// NumberFormatException. A code outside -1 to 2 sets an empty label, which also clears
			// a recycled row's old text.
			switch (Integer.parseInt(item.getGBBState())) {
			case -1:
				state2 = "已删除";
				break;
			case 0:
				state2 = "未支付";
				break;
			case 1:
				state2 = "线上支付";
				break;
			case 2:
				state2 = "线下支付 ";
				break;
			}
			holder.tv_gpr_state2.setText(state2);

			// 处理状态
			String state = "";
			// The processing status follows the same scheme: codes 0 to 3 each get a label, and
			// any other code shows an empty label.
			switch (Integer.parseInt(item.getGBBStatus())) {
			case 0:
				state = "未处理";
				break;
			case 1:
				state = "配送中";
				break;
			case 2:
				state = "已完成";
				break;
			case 3:
				state = "交易失败";
				break;
			}
			holder.tv_gpr_state.setText(state);
			
			// 时间
			holder.tv_gpr_time.setText(item.getGBBAddData());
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
		
		private TextView tv_gpr_name, tv_gpr_price,tv_gpr_state,tv_gpr_state2,tv_gpr_time;
		
		public ViewHolder(View convertView) {
			tv_gpr_name = (TextView) convertView
					.findViewById(R.id.tv_gpr_name);
			tv_gpr_price = (TextView) convertView
					.findViewById(R.id.tv_gpr_price);
			tv_gpr_state = (TextView) convertView
					.findViewById(R.id.tv_gpr_state);
			tv_gpr_state2 = (TextView) convertView
					.findViewById(R.id.tv_gpr_state2);
			tv_gpr_time = (TextView) convertView.findViewById(R.id.tv_gpr_time);
		}
	}
}
