/*
 * Lists property feedback in recycled voice_list_base_item rows. Each bind sets title, time and a
 * badge with the answer total from the PropertyVoice at that position, then picks the row icon
 * from the feedback status. Status 2 shows the finished icon, while statuses 0 and 1 both show a
 * transparent image. Views are looked up once per row and kept in the ViewHolder stored as the
 * tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyVoice;
import com.brirolor.phone.u9.uhome.widget.BadgeView;

import java.util.List;

/**
 * 
 * <b>物业反馈列表Adapter</b>
 * 
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class PropertyVoiceListAdapter extends
		BaseContentAdapter<PropertyVoice> {

	public PropertyVoiceListAdapter(Context context,
			List<PropertyVoice> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.voice_list_base_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setCurItmIndex(position);
		PropertyVoice propertyVoice = dataList.get(position);
		holder.tv_voice_title.setText(propertyVoice.getAppPOFFeedbackTitle());
		holder.tv_voice_time.setText(propertyVoice.getAppPOFFeedbackTime());
		// The badge is a BadgeView, filled with the item's answer total through setText.
		holder.bv_voice_num.setText(propertyVoice.gettotalAnswer());
		// Only statuses 0, 1 and 2 set an image; any other value leaves the icon that the row
		// showed for its previous item.
		switch (propertyVoice.getAppPOFFeedbackStatus()) {
		// Statuses 0 and 1 both clear the icon by showing a transparent drawable.
		case 0:
			holder.iv_voice_img.setImageResource(R.drawable.transparent_drawable);
			break;
		case 1:
			holder.iv_voice_img.setImageResource(R.drawable.transparent_drawable);
			break;
		// Status 2 is the only case that shows the finished icon.
		case 2:
			holder.iv_voice_img.setImageResource(R.drawable.icon_property_voice_end);
			break;
		}
		return convertView;
	}

	// Keeps the title, time, icon and badge views of one row, found in the constructor below.
	private class ViewHolder {
		private int curItmIndex;
		private TextView tv_voice_title, tv_voice_time;
		private ImageView iv_voice_img;
		private BadgeView bv_voice_num;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		@SuppressLint("NewApi")
		public ViewHolder(View convertView) {
			tv_voice_title = (TextView) convertView.findViewById(R.id.tv_voice_title);
			iv_voice_img = (ImageView) convertView.findViewById(R.id.iv_voice_img);
			tv_voice_time = (TextView) convertView.findViewById(R.id.tv_voice_time);
			bv_voice_num = (BadgeView) convertView.findViewById(R.id.bv_voice_num);
		}
	}
}
