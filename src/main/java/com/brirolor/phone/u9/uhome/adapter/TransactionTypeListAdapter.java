/*
 * Binds GTypeInfo records to list rows that show an image, a title and a body line. getConvertView
 * reuses a recycled row through its tagged ViewHolder or inflates a new one, then fills it from
 * the item at the given position. The title view gets g_zxtitle, the body gets g_zxsectitle, and
 * the image is loaded from g_zxphotopath by the image loader held on the application instance,
 * with its shared loading listener.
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
import com.brirolor.phone.u9.uhome.entity.GTypeInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 办事分类列表 Adapter
 *
 */
@SuppressLint("NewApi")
public class TransactionTypeListAdapter extends BaseContentAdapter<GTypeInfo> {
	
	public TransactionTypeListAdapter(Context context, List<GTypeInfo> datas) {
		super(context, datas);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (null == convertView) {
			
			convertView = mInflater.inflate(R.layout.info_list_base_item, null);
			
			viewHolder = new ViewHolder(convertView);
			
			convertView.setTag(viewHolder);
		} else {
		
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.setCurItmIndex(position);
		
		GTypeInfo	gTypeInfo	= null;
		
		gTypeInfo			    = dataList.get(position);
		
		String title     		= null;
		String zxImagePath		= null;
		
		title					= gTypeInfo.getG_zxsectitle();
		
		// A null or empty secondary title is replaced with a fixed placeholder string, so the body
		// line is never blank.
		if (title == null || title.length() == 0) {
			
			title				= "无";
		}
		
		zxImagePath				= gTypeInfo.getG_zxphotopath();
				
		// The load is requested on every bind, including for reused rows, so the image view is
		// pointed at the current item's path and not the previous one's.
		BaseApplication.getInstance().mImageLoader.displayImage(zxImagePath,
				viewHolder.iv_base_image, BaseApplication.getInstance()
						.mImageLoadingListenerImpl);
		
		viewHolder.tv_base_title.setText(gTypeInfo.getG_zxtitle());
		viewHolder.tv_base_body.setText(title);
		
		return convertView;
	}
	
	/**
	 * Caches the three views of a row and is stored as the row's tag when the row is inflated.
	 */
	private class ViewHolder {
		
		private TextView  tv_base_title;
		private TextView  tv_base_body;
		private ImageView iv_base_image;
		
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int value) {
			this.curItmIndex = value;
		}

		public ViewHolder(View view) {

			iv_base_image	= (ImageView) view.findViewById(R.id.iv_base_image);
			tv_base_title	= (TextView)  view.findViewById(R.id.tv_base_title);
			tv_base_body	= (TextView)  view.findViewById(R.id.tv_base_body);
		}
	}
}
