/*
 * Binds GxInfo items to grid cells that show a logo and a name. getConvertView reuses a recycled
 * cell through its tagged ViewHolder or inflates the convenience grid layout. It then loads the
 * logo from getG_xxlogopath through the application-wide image loader and sets the name from
 * getG_xxname.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GxInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 便民生活
 * 
 */
public class VoiceGridAdapter extends BaseContentAdapter<GxInfo> {

	public VoiceGridAdapter(Context context, List<GxInfo> datas) {

		super(context, datas);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (null == convertView) {

			convertView = mInflater.inflate(R.layout.convenience_grid_item,
					null);

			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.setCurItmIndex(position);

		// The logo load is issued on every bind, so a reused cell is pointed at the current item's
		// path and not the previous one's.
		BaseApplication.getInstance().mImageLoader.displayImage(
				dataList.get(position).getG_xxlogopath(),
				viewHolder.iv_convenience_grid, BaseApplication.getInstance()
						.mImageLoadingListenerImpl);

		viewHolder.tv_convenience_grid.setText(dataList.get(position)
				.getG_xxname());

		return convertView;
	}

	/**
	 * Caches the logo and name views of one cell, plus the position last bound to it.
	 */
	private class ViewHolder {

		private ImageView iv_convenience_grid;
		private TextView tv_convenience_grid;

		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int value) {
			this.curItmIndex = value;
		}

		public ViewHolder(View view) {

			iv_convenience_grid = (ImageView) view
					.findViewById(R.id.iv_convenience_grid);
			tv_convenience_grid = (TextView) view
					.findViewById(R.id.tv_convenience_grid);
		}
	}
}
