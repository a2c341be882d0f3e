/*
 * Binds Equipment items to grid cells that show an icon and the equipment's terminal text.
 * getConvertView reuses a recycled cell through the ViewHolder in its tag or inflates a new one.
 * It then picks the icon from the equipment type ID and sets the text.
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
import com.brirolor.phone.u9.uhome.entity.Equipment;

import java.util.List;

/**
 * 视频监控列表 Adapter
 *
 */
@SuppressLint("NewApi")
public class VideoSurveillanceGridAdapter extends BaseContentAdapter<Equipment> {
	
	public VideoSurveillanceGridAdapter(Context context, List<Equipment> datas) {
		super(context, datas);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (null == convertView) {
			
			convertView = mInflater.inflate(R.layout.video_surveillance_grid_item, null);
			
			viewHolder = new ViewHolder(convertView);
			
			convertView.setTag(viewHolder);
		} else {
		
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.setCurItmIndex(position);
		
		Equipment equipment	= null;
		
		equipment			= dataList.get(position);
		
		// Type ID 1 gets the camera drawable, and every other value, such as 0 or 2, gets the
		// video drawable. Both branches set an image, so a reused cell never keeps the icon of its
		// previous item.
		if (equipment.getEquipmentTypeID()==1) {
			
			viewHolder.iv_video_surveillance.setImageResource(R.drawable.video_surveillance_camera);
		}else {
			
			viewHolder.iv_video_surveillance.setImageResource(R.drawable.video_surveillance_video);
		}
		
		viewHolder.tv_video_surveillance.setText(equipment.getEquipmentTerminal());
		
		return convertView;
	}
	
	/**
	 * Holds the icon and text views of one cell, plus the position last bound to it.
	 */
	private class ViewHolder {
		
		private ImageView  iv_video_surveillance;
		private TextView   tv_video_surveillance;
		
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int value) {
			this.curItmIndex = value;
		}

		public ViewHolder(View view) {

			iv_video_surveillance  = (ImageView) view.findViewById(R.id.iv_video_surveillance);
			tv_video_surveillance  = (TextView)  view.findViewById(R.id.tv_video_surveillance);
		}
	}
}
