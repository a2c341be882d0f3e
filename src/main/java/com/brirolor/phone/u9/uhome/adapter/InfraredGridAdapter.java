/*
 * Shows infrared-controlled devices in a grid. Each cell gets an icon chosen by the Sondev's
 * device type and a caption from its device name. Rows are read through mlist, the list reference
 * given at construction, and cells are reused through a tag-stored ViewHolder.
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

public class InfraredGridAdapter extends BaseContentAdapter<Sondev> {
	/**
	 * The list reference passed to the constructor. Rows are read from here and not from the
	 * inherited dataList.
	 */
	private List<Sondev> mlist;

	public InfraredGridAdapter(Context context, List<Sondev> list) {
		super(context, list);
		this.mlist = list;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.inteligenthf_grid_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		Sondev info = mlist.get(position);
		if (info != null) {
			// Only types 1 to 5 set an image. Any other type leaves the ImageView as it was, which
			// on a recycled cell is the icon bound there before.
			switch (info.getOp_deviceType()) {
			case 1: // 空调
				holder.iv_home_grid.setImageResource(R.drawable.kong_tiao_off);
				break;
			case 2: // 电视
				holder.iv_home_grid.setImageResource(R.drawable.dian_shi_off);
				break;
			case 3: // 魔盒 机顶盒
				holder.iv_home_grid.setImageResource(R.drawable.topbox_1_small_icon);
				break;
			case 4: // Dvd
				holder.iv_home_grid.setImageResource(R.drawable.dvd_1_small_icon);
				break;
			case 5: //自定义
				holder.iv_home_grid.setImageResource(R.drawable.custom_1_small_icon);
				break;			
			}
	
		}
		// 红外智能家具名称
		holder.tv_home_grid.setText(info.getDevName());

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
			iv_home_grid = (ImageView) convertView
					.findViewById(R.id.iv_home_grid);
			tv_home_grid = (TextView) convertView
					.findViewById(R.id.tv_home_grid);
			
		}
	}
}
