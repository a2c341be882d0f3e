/*
 * Lists AreaInfo entries, one area name per row, using the shared one-line text layout and a
 * holder kept in each row's tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.AreaInfo;

import java.util.List;

/**
 * 省、市、区列表，每行显示地区名称
 */
public class CommunityAdapter extends BaseContentAdapter<AreaInfo> {

	public CommunityAdapter(Context context, List<AreaInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled row is passed in. Its holder is saved as the
		// tag so later calls reuse the TextView already found.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.util_text_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every call, since a recycled row still carries the text of the entry
		// it showed before.
		holder.tv_name.setText(dataList.get(position).getAreaName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;

		public ViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_util_item_name);
		}
	}
}
