/*
 * Binds a list of Sondev devices to grid cells, each showing the device name and an icon chosen
 * from its status and its operation device type. getConvertView reuses a recycled cell when one is
 * passed in and takes its ViewHolder from the view's tag. Otherwise it inflates the grid item
 * layout and tags it with a new holder. The icon is built in two layers: the background carries a
 * type-specific on or off drawable, and the foreground image is set only for status -2 and cleared
 * otherwise.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Sondev;

import java.util.List;

public class SondevAdapter extends BaseContentAdapter<Sondev>{
		
	public SondevAdapter(Context context, List<Sondev> datas) {
		
		super(context, datas);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		
		// Holding the views in a holder avoids repeated findViewById calls; the tag set below is
		// what the else branch casts back when a cell is reused.
		ViewHolder viewHolder = null;
		
		if (null == convertView) {
			
			convertView = mInflater.inflate(R.layout.equipment_control_grid_item, null);
			
			viewHolder = new ViewHolder(convertView);
			
			convertView.setTag(viewHolder);
		} else {
		
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.setCurItmIndex(position);
		
		Sondev	sondev		= null;
		
		// The position indexes dataList directly, so it must lie within the list's bounds.
		sondev	= dataList.get(position);
		
		String sondevName = sondev.getDevName();
		
		viewHolder.tv_equipment_control.setText(sondevName);
		
		// Any status above zero counts as on, while zero and every negative value, including -2,
		// take the off branch. For example, status 1 with type 7 gets the dimmer switch on
		// background.
		if (sondev.getStatus() > 0) {
			
			// The on switch covers fewer types than the off switch. Type 13, for example, gets the
			// custom on drawable when on but the smoke alarm off drawable when off.
			switch (sondev.getOp_deviceType()) {
			
			case 0:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_scene_controller_on);
				
				break;
			case 6:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_lamp_control_switch_on);
				
				break;
			case 7:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_dimmer_switch_on);
				
				break;
			case 8:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_air_conditioning_on);
				
				break;
			case 9:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_socket_on);
				
				break;
			case 10:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_curtains_on);
				
				break;
			case 18:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_tv_on);
				
				break;
			case 21:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_infrared_alarm_on);
				
				break;
			case 22:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_led_on);
				
				break;
			// Every type without its own case here falls back to the custom on drawable.
			default:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_custom_on);
				
				break;
			}
		} else {
			
			// Types 12, 19 and 21 share the infrared alarm off drawable, and types 0 and 20 share
			// the scene controller off drawable; unlisted types get the custom off drawable.
			switch (sondev.getOp_deviceType()) {
			
			case 0:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_scene_controller_off);
				
				break;
			case 6:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_lamp_control_switch_off);
				
				break;
			case 7:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_dimmer_switch_off);
				
				break;
			case 8:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_air_conditioning_off);
				
				break;
			case 9:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_socket_off);
			
				break;
			case 10:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_curtains_off);
				
				break;
			case 11:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_emergency_button_off);
				
				break;
			case 12:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_infrared_alarm_off);
				
				break;
			case 13:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_smoke_alarm_off);

				break;
			case 14:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_gas_alarm_off);
				
				break;
			case 15:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_magnetometer_off);
				
				break;
			case 16:
				
				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_magnetic_window_off);

				break;
			case 17:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_general_alarm_off);
				
				break;
			case 18:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_tv_off);
				
				break;
			case 19:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_infrared_alarm_off);

				break;
			case 20:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_scene_controller_off);
				
				break;
			case 21:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_infrared_alarm_off);
				
				break;
			case 22:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_led_off);
				
				break;
			default:

				viewHolder.iv_equipment_control.setBackgroundResource(R.drawable.icon_equipment_control_custom_off);
				
				break;
			}
		}
				
		// A status of -2 has already taken the off branch above for its background, and the none
		// drawable is then laid over it as the image.
		if (sondev.getStatus() == -2) {			
			
			viewHolder.iv_equipment_control.setImageResource(R.drawable.icon_equipment_control_none);
		} else {
			
			// Resource id 0 clears the image, so a recycled cell that last showed a -2 device does
			// not keep that overlay.
			viewHolder.iv_equipment_control.setImageResource(0);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the icon and name views of one grid cell and is stored as that cell's tag for as long
	 * as the cell is recycled.
	 */
	private class ViewHolder {
		
		private ImageView  iv_equipment_control;
		private TextView   tv_equipment_control;
		
		/**
		 * Position last bound to this holder, rewritten on every getConvertView call.
		 */
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int value) {
			this.curItmIndex = value;
		}

		public ViewHolder(View view) {

			iv_equipment_control  = (ImageView) view.findViewById(R.id.iv_equipment_control);
			tv_equipment_control  = (TextView)  view.findViewById(R.id.tv_equipment_control);
		}
	}
}
