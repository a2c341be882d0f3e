/*
 * Binds special-goods records to grid cells that show an image, name, two-decimal price and a
 * primary/package marker. Merchandise whose primary flag equals the string "1" gets the on image,
 * the primary label and an image tag of 1. All other merchandise gets the off image, the package
 * label and a tag of 0. Images are handed to the application-wide image loader along with its
 * shared listener.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.SpecialGoods;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.text.DecimalFormat;
import java.util.List;

public class PackageGridAdapter extends BaseContentAdapter<SpecialGoods> {

	public PackageGridAdapter(Context context, List<SpecialGoods> list) {
		super(context,list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		// A recycled cell reuses the holder stored in its tag, so child views are looked up only
		// once per inflated cell.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.package_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		final SpecialGoods specialGoods = dataList.get(position);
		DecimalFormat df = new DecimalFormat("0.00");
		
		// Calling equals on the literal sends a null flag down the package branch instead of
		// throwing.
		if(("1".equals(specialGoods.getMerchandiseTCMIsPrimary()))){
			holder.iv_package_grid_selectimg.setImageResource(R.drawable.package_selected_on);
			holder.tv_package_grid_primarykey.setText(R.string.primarykey_merchandise);
			// The integer tag lets other code read the cell's primary state back from the image
			// view.
			holder.iv_package_grid_selectimg.setTag(1);
		}
		else{
			holder.tv_package_grid_primarykey.setText(R.string.package_merchandise);
			holder.iv_package_grid_selectimg.setImageResource(R.drawable.package_selected_off);
			holder.iv_package_grid_selectimg.setTag(0);
		}
		BaseApplication.getInstance().mImageLoader.displayImage(specialGoods.getMerchandiseImagePath(), holder.iv_package_grid,
						BaseApplication.getInstance().mImageLoadingListenerImpl);
		holder.tv_package_grid_name.setText(specialGoods.getMerchandiseName()
				+ "");
		// Price is shown with exactly two decimals; for example, 8 is shown as "8.00" and 3.456 as
		// "3.46".
		holder.tv_package_grid_price_num.setText(df.format((specialGoods	.getMerchandiseTCMPrice())));
		// Every bind sets the selector container's tag to true, whatever the primary flag is.
		holder.ll_package_grid_selectimg.setTag(true);
		return convertView;
	}

	/**
	 * Caches a grid cell's child views; curItmIndex holds the position last bound and is updated
	 * on each bind.
	 */
	private class ViewHolder {
		private int curItmIndex;
		/**商品图片*/
		private ImageView iv_package_grid;
		/**商品主键标识*/
		private TextView tv_package_grid_primarykey;
		/**商品名称*/
		private TextView tv_package_grid_name;
		/**商品价格*/
		private TextView tv_package_grid_price_num;
		/**商品单位*/
		private TextView tv_package_grid_unit;
		/**是否选中*/
		private LinearLayout ll_package_grid_selectimg;
		/**是否选中*/
		private ImageView iv_package_grid_selectimg;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			iv_package_grid = (ImageView) convertView
					.findViewById(R.id.iv_package_grid);
			tv_package_grid_name = (TextView) convertView.findViewById(R.id.tv_package_grid_name);
			tv_package_grid_price_num = (TextView) convertView
					.findViewById(R.id.tv_package_grid_price_num);
			tv_package_grid_unit = (TextView) convertView
					.findViewById(R.id.tv_package_grid_unit);
			ll_package_grid_selectimg=(LinearLayout)convertView.findViewById(R.id.ll_package_grid_selectimg);
			iv_package_grid_selectimg=(ImageView)convertView.findViewById(R.id.iv_package_grid_selectimg);
			tv_package_grid_primarykey=(TextView)convertView.findViewById(R.id.tv_package_grid_primarykey);
		}

	}
}
