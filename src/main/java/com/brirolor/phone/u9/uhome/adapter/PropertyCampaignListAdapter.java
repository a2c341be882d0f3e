/*
 * Fills recycled notice_list_base_item rows with campaign data. On each call getConvertView reuses
 * or creates a ViewHolder and sets the title line to the type name in 【】 brackets followed by the
 * campaign title. The body line is set to a string resource followed by the campaign's movement
 * time.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyCampaign;

import java.util.List;

/**
 * 
 * <b>地产中的活动列表Adapter</b>
 * 
 */
@SuppressLint("NewApi")
public class PropertyCampaignListAdapter extends
		BaseContentAdapter<PropertyCampaign> {

	
	public PropertyCampaignListAdapter(Context context,
			List<PropertyCampaign> propertyCampaignData) {
		super(context, propertyCampaignData);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notice_list_base_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Stores the position now bound in the holder; nothing in this adapter reads it back.
		holder.setCurItmIndex(position);
		PropertyCampaign propertyCampaign = dataList.get(position);
		// Builds the title by string concatenation, so a type name "A" and a title "B" show as
		// 【A】B, and a null part shows as the text "null".
		holder.tv_base_title.setText("【"+propertyCampaign.getAppMCTypeName()+"】"+propertyCampaign.getAppMCTitle());
		// getResString from the base adapter supplies the label, and the movement time is appended
		// directly after it with no separator.
		holder.tv_base_body.setText(getResString(R.string.jie_zhi_shi_jian)+propertyCampaign.getAppMCMovementTime());
		return convertView;
	}

	/**
	 * Caches the two text views of one inflated row so that later binds skip the view lookup.
	 */
	private class ViewHolder {
		private int curItmIndex;
		private TextView tv_base_title,tv_base_body;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		@SuppressLint("NewApi")
		public ViewHolder(View convertView) {
			tv_base_title = (TextView) convertView.findViewById(R.id.tv_base_title);
			tv_base_body = (TextView) convertView.findViewById(R.id.tv_base_body);
		}
	}
}
