/*
 * Shows one option per map, taking its label from "name" and its icon from two flags. An
 * isSingleChoice of "0" draws a radio button and any other value a checkbox; a tf of "0" draws the
 * unchecked form and any other value the checked form. Rows are recycled through a ViewHolder
 * stored in the view tag.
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

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ChoiceOptionAdapter extends BaseContentAdapter<Map<String, String>> {
	public ChoiceOptionAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choice_option_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);

		Map<String, String> role = dataList.get(position);
		if (role != null) {
			holder.tv_choice_name.setText(role.get("name"));
			// Both "tf" and "isSingleChoice" must be present, since a missing key returns null and
			// equals then throws NullPointerException.
			if(role.get("tf").equals("0")){
				if(role.get("isSingleChoice").equals("0"))
					holder.iv_choice_img.setImageResource(R.drawable.icon_radiobutton_off);
				else
					holder.iv_choice_img.setImageResource(R.drawable.checkbox_normal);
			}else{
				if(role.get("isSingleChoice").equals("0"))
					holder.iv_choice_img.setImageResource(R.drawable.icon_radiobutton_on);
				else
					holder.iv_choice_img.setImageResource(R.drawable.checkbox_checked);
			}			
		}
		return convertView;
	}

	/**
	 * Caches the icon and label lookups so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		private ImageView iv_choice_img;
		private TextView tv_choice_name;
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			tv_choice_name = (TextView) convertView.findViewById(R.id.tv_choice_name);
			iv_choice_img = (ImageView) convertView.findViewById(R.id.iv_choice_img);
		}
	}
}
