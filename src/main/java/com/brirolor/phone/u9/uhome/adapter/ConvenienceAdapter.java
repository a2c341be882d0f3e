/*
 * Shows a grid of GfInfo entries, each with an image from getG_zfsImageUrl and a catalog name.
 * Cells are inflated once and recycled through a ViewHolder kept in the view tag. Images are
 * loaded by the application's shared image loader.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GfInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

public class ConvenienceAdapter extends BaseContentAdapter<GfInfo> {

	public ConvenienceAdapter(Context mContext,List<GfInfo> dataList) {
		super(mContext, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The cell is inflated with a null parent, so layout_* attributes on its root are not
			// applied against the grid.
			convertView = mInflater.inflate(R.layout.convenience_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Stores the position now shown by this recycled holder.
		holder.setCurItmIndex(position);
		// The image and the name are read from the same GfInfo, so a cell never mixes two entries.
		BaseApplication.getInstance().mImageLoader.displayImage(dataList.get(position).getG_zfsImageUrl(),
				holder.iv_convenience_grid, BaseApplication.getInstance().mImageLoadingListenerImpl);
		holder.tv_convenience_grid.setText(dataList.get(position).getG_zfsCatalogName());
		return convertView;
	}

	/**
	 * Caches the cell's image and name views so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		private ImageView iv_convenience_grid;
		private TextView tv_convenience_grid;

		private int curItmIndex;// 当前item项的下标

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			iv_convenience_grid = (ImageView) convertView.findViewById(R.id.iv_convenience_grid);
			tv_convenience_grid = (TextView) convertView.findViewById(R.id.tv_convenience_grid);
		}
	}

}
