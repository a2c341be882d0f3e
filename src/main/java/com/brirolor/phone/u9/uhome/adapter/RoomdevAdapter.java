/*
 * Shows each room seat as a grid cell whose text is the seat name and whose text color marks
 * whether that seat is selected. Cells are reused through a ViewHolder kept in the view tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Roomdev;

import java.util.List;

public class RoomdevAdapter extends BaseContentAdapter<Roomdev> {
	
	public RoomdevAdapter(Context context, List<Roomdev> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.equipment_control_room_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		
		// The list entry at this position must be non-null, since its seat name is read without a
		// check.
		String name =dataList.get(position).getSeatname();
		holder.tv_equipment_control.setText(name);
		
		// Both branches set a color because a recycled cell may still carry the color of the seat
		// it showed before: selected gives azure_bg, otherwise white_bg.
		if(dataList.get(position).isSelected()){
			holder.tv_equipment_control.setTextColor(mContext.getResources().getColor(R.color.azure_bg));
		}else{
			holder.tv_equipment_control.setTextColor(mContext.getResources().getColor(R.color.white_bg));
		}
		
		
		return convertView;
	}
	
	/**
	 * Holds the cell's single text view and the position last bound to it.
	 */
	private class ViewHolder {
		
		private int curItmIndex;
		
		private TextView tv_equipment_control;
		
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		public ViewHolder(View convertView) {
			tv_equipment_control = (TextView) convertView.findViewById(R.id.tv_equipment_control);
		}
	}

}
