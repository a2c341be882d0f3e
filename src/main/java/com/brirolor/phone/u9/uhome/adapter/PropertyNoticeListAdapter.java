/*
 * Fills recycled notice_list_base_item rows with notice data. It uses the same layout as the
 * campaign list but different fields: the title line joins the bracketed category name with the
 * caption, and the body line shows the creation time.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyNotice;

import java.util.List;

/**
 * 
 * <b>物业-通知列表Adapter</b>
 * 
 */
@SuppressLint("NewApi")
public class PropertyNoticeListAdapter extends
		BaseContentAdapter<PropertyNotice> {

	
	public PropertyNoticeListAdapter(Context context,
			List<PropertyNotice> propertyNoticeData) {
		super(context, propertyNoticeData);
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
		
		// Saves the bound position in the holder before the texts are refreshed for the item at
		// that position.
		holder.setCurItmIndex(position);
		PropertyNotice propertyNotice = dataList.get(position);
		// For a category "A" and a caption "B" the title reads 【A】B; null parts show as the text
		// "null".
		holder.tv_base_title.setText("【"+propertyNotice.getAppCTSortName()+"】"+propertyNotice.getAppCCCaption());
		// Shows the creation time as returned by the entity, with no formatting applied.
		holder.tv_base_body.setText(propertyNotice.getAppCCCreateTime());
		return convertView;
	}

	/**
	 * Keeps the title and body views found when the row is first inflated.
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
