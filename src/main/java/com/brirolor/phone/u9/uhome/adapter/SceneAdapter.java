/*
 * Shows each scene as a grid cell with its name and an icon chosen by matching that name against
 * five string resources, with a custom icon for any other name. The final icon also reflects
 * selection: each known name and the custom case have an on variant for a selected scene and an
 * off variant otherwise. Cells are reused through a ViewHolder stored in the view tag, and the
 * list entry is read twice per bind, once for its name and once for its selected flag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Scene;

import java.util.List;

public class SceneAdapter extends BaseContentAdapter<Scene> {
	
	public SceneAdapter(Context context, List<Scene> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.equipment_control_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		
		// The scene name must be non-null, because it is compared with equals against each string
		// resource below.
		String name =dataList.get(position).getSceneName();
		holder.tv_equipment_control.setText(name);
		
		
		// Matching is exact and case-sensitive against the text returned by getResString, so a
		// name that differs only in spaces or letter case falls through to the custom icon.
		if(name.equals(getResString(R.string.bu_fang))){
			holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_deployment);
		}else if(name.equals(getResString(R.string.chi_fang))){
			holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_disarm);
		}else if(name.equals(getResString(R.string.li_jia))){
			holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_leave_home);
		}else if(name.equals(getResString(R.string.hui_ke))){
			holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_meeting);
		}else if(name.equals(getResString(R.string.hui_jia))){
			holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_home);
		}else{
			holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_custom);
		}
		
		
		
		// Each branch sets an image for every name, so a recycled cell never keeps the icon of its
		// previous scene: a selected scene matching the li_jia string gets
		// icon_scenemode_leave_home_on, and an unselected scene with an unknown name gets
		// icon_scenemode_custom_off.
		if(dataList.get(position).isSelected()){
			if(name.equals(getResString(R.string.bu_fang))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_deployment_on);
			}else if(name.equals(getResString(R.string.chi_fang))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_disarm_on);
			}else if(name.equals(getResString(R.string.li_jia))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_leave_home_on);
			}else if(name.equals(getResString(R.string.hui_ke))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_meeting_on);
			}else if(name.equals(getResString(R.string.hui_jia))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_home_on);
			}else{
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_custom_on);
			}
		}else{
			if(name.equals(getResString(R.string.bu_fang))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_deployment_off);
			}else if(name.equals(getResString(R.string.chi_fang))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_disarm_off);
			}else if(name.equals(getResString(R.string.li_jia))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_leave_home_off);
			}else if(name.equals(getResString(R.string.hui_ke))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_meeting_off);
			}else if(name.equals(getResString(R.string.hui_jia))){
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_home_off);
			}else{
				holder.iv_equipment_control.setImageResource(R.drawable.icon_scenemode_custom_off);
			}
		}
		
		
		return convertView;
	}
	
	/**
	 * Holds the cell's icon and name views and the position last bound to it.
	 */
	private class ViewHolder {
		
		private int curItmIndex;
		
		private ImageView iv_equipment_control;
		private TextView tv_equipment_control;
		
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		/**
		 * Both views are found by id in equipment_control_grid_item; an id missing from that
		 * layout leaves its field null.
		 */
		public ViewHolder(View convertView) {
			
			iv_equipment_control = (ImageView) convertView.findViewById(R.id.iv_equipment_control);
			tv_equipment_control = (TextView) convertView.findViewById(R.id.tv_equipment_control);
		
		}
	}

}
