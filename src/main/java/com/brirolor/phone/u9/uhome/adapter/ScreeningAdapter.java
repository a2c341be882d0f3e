/*
 * Lists MerchandiseType entries, one type name per row, on the shared one-line text layout with a
 * holder cached in the row tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.MerchandiseType;

import java.util.List;

/**
 * 商品分类列表，每行显示分类名称
 */
public class ScreeningAdapter extends BaseContentAdapter<MerchandiseType> {

	public ScreeningAdapter(Context context, List<MerchandiseType> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its TextView found only once per new row. Recycled rows reuse the
		// holder stored as their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.util_text_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, since a recycled row would otherwise show the previous
		// type's name.
		holder.tv_name.setText(dataList.get(position).getMerchandiseTypeName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;

		public ViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_util_item_name);
		}
	}
}
