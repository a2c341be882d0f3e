/*
 * Shows repair requests in recycled repair_list_base_item rows. Each field shown comes from the
 * object returned by the item's getAppPartialUser, not from the PropertyRepair itself: title, a
 * labelled repair type, and report time. Each row's views are found once and kept in a ViewHolder
 * in the view's tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyRepair;

import java.util.List;

/**
 * 
 * <b>报修列表Adapter</b>
 * 
 */
@SuppressLint("NewApi")
public class PropertyRepairListAdapter extends
		BaseContentAdapter<PropertyRepair> {

	public PropertyRepairListAdapter(Context context,
			List<PropertyRepair> propertyRepairData) {
		super(context, propertyRepairData);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.repair_list_base_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Saves the bound position in the holder before the fields are written for the item at
		// that position.
		holder.setCurItmIndex(position);
		PropertyRepair propertyRepair = dataList.get(position);
		// getAppPartialUser is called again for each field, so it must return a non-null object
		// for every item or the bind throws NullPointerException.
		holder.tv_repair_title.setText(propertyRepair.getAppPartialUser()
				.getAppTitle());
		// The empty string makes the joined value a String, so a non-text type value is appended
		// after the label text instead of causing a compile error.
		holder.tv_repair_type.setText(getResString(R.string.bao_xiu_lei_xing_)
				+ "" + propertyRepair.getAppPartialUser().getAppType());
		holder.tv_repair_time.setText(propertyRepair.getAppPartialUser()
				.getAppReportTime());
		return convertView;
	}

	/**
	 * Holds the title, type and time views for one row.
	 */
	private class ViewHolder {
		private int curItmIndex;
		private TextView tv_repair_title, tv_repair_type, tv_repair_time;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		@SuppressLint("NewApi")
		public ViewHolder(View convertView) {
			tv_repair_title = (TextView) convertView
					.findViewById(R.id.tv_repair_title);
			tv_repair_type = (TextView) convertView
					.findViewById(R.id.tv_repair_type);
			tv_repair_time = (TextView) convertView
					.findViewById(R.id.tv_repair_time);
		}
	}
}
