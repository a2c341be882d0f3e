/*
 * Fills a grid of service categories from GsInfo items, each cell showing a logo loaded by URL
 * through the application's shared image loader and the category name as text. Cells are inflated
 * from convenience_grid_item, and their views are looked up once and cached in a ViewHolder kept
 * as the view's tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GsInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

public class ServiceWindowGridAdapter extends BaseContentAdapter<GsInfo>{
	public ServiceWindowGridAdapter(Context context, List<GsInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View v, ViewGroup p) {
		ViewHolder holder;
		// Only a new cell inflates the layout and finds its views; a recycled cell reuses the
		// holder from its tag.
		if (v == null) {
			v = mInflater.inflate(R.layout.convenience_grid_item, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Records the bound position, then sets the logo and the name from the same item.
		holder.setCurItmIndex(position);
		BaseApplication.getInstance().mImageLoader.displayImage(
				dataList.get(position).getGswtypelogo(), holder.iv_convenience_grid,
				BaseApplication.getInstance().mImageLoadingListenerImpl);
		holder.tv_convenience_grid.setText(dataList.get(position).getGswtypeName());

		return v;
	}

	private class ViewHolder {
		private ImageView iv_convenience_grid;
		private TextView tv_convenience_grid;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		private int curItmIndex;

		/**
		 * Looks up both child views once per inflated cell, so rebinding avoids findViewById.
		 */
		public ViewHolder(View view) {
			iv_convenience_grid = (ImageView) view.findViewById(R.id.iv_convenience_grid);
			tv_convenience_grid = (TextView) view.findViewById(R.id.tv_convenience_grid);
		}
	}
}
