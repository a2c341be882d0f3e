/*
 * Fills cells of the inteligenthf_grid_item layout, the same layout InfraredGridAdapter uses, with
 * an icon resource and a name from each GridAdapterModel. Binding works as in HomeGridAdapter: the
 * cell is inflated once, then its tag-stored ViewHolder is reused.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GridAdapterModel;

import java.util.List;

public class IntelligenthfGridAdapter extends BaseContentAdapter<GridAdapterModel> {

	public IntelligenthfGridAdapter(Context context, List<GridAdapterModel> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.inteligenthf_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		
		// Icon and caption are both set on every bind, so a recycled cell carries nothing from its
		// earlier position. getPic_id must be a valid drawable resource id.
		holder.iv_home_grid.setImageResource(dataList.get(position).getPic_id());
		holder.tv_home_grid.setText(dataList.get(position).getName());
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_home_grid;
		private TextView tv_home_grid;
		
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		public ViewHolder(View convertView) {
			iv_home_grid = (ImageView) convertView.findViewById(R.id.iv_home_grid);
			tv_home_grid  = (TextView) convertView.findViewById(R.id.tv_home_grid);
		}
	}
}
