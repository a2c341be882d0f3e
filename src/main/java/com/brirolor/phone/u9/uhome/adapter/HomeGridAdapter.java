/*
 * Fills grid cells with an icon and a caption from each GridAdapterModel, using its drawable
 * resource id and its name. Cells are inflated on first use and then reuse a tag-stored
 * ViewHolder, so the two child lookups happen once per cell.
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

public class HomeGridAdapter extends BaseContentAdapter<GridAdapterModel> {

	public HomeGridAdapter(Context context, List<GridAdapterModel> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With a null parent, the layout_* attributes on the layout's root are not turned into
			// layout params during inflation.
			convertView = mInflater.inflate(R.layout.home_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		
		// getPic_id must return a valid drawable resource id, because it goes straight to
		// setImageResource. Icon and caption are both set on every bind, so nothing carries over
		// from a cell's earlier position.
		holder.iv_home_grid.setImageResource(dataList.get(position).getPic_id());
		holder.tv_home_grid.setText(dataList.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		private ImageView iv_home_grid;
		private TextView tv_home_grid;
		
		public ViewHolder(View convertView) {
			iv_home_grid = (ImageView) convertView.findViewById(R.id.iv_home_grid);
			tv_home_grid  = (TextView) convertView.findViewById(R.id.tv_home_grid);
		}
	}
}
