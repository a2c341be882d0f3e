/*
 * Binds each reply record to a reused row showing an image, title, responding department, time and
 * content. getConvertView reuses rows through a ViewHolder stored in the view tag, then picks the
 * image source and whether the department line is visible from the record's G_UMRType value.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GOMailInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.DateTools;

import java.util.List;

public class ReplyListAdapter extends BaseContentAdapter<GOMailInfo> {

	
	
	public ReplyListAdapter(Context context, List<GOMailInfo> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.reply_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The record at this position must be non-null, because its type is read without a check.
		GOMailInfo info  = dataList.get(position);
		
		holder.setCurItmIndex(position);
		// Type 0 loads the image from H_Base64PicPath and hides the department; type 1 loads the
		// logo path and also hides it; any other value, such as 2, loads the logo path and shows
		// the department.
		int type = info.getG_UMRType();
		if(type == 0) {
			holder.item_tv_dp.setVisibility(View.GONE);
			BaseApplication.getInstance().mImageLoader.displayImage(info.getH_Base64PicPath(), holder.item_iv_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
		} else if(type == 1) {
			holder.item_tv_dp.setVisibility(View.GONE);
			BaseApplication.getInstance().mImageLoader.displayImage(info.getG_xxlogopath(), holder.item_iv_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
		} else {
			// 复用的视图可能已隐藏回复部门
			holder.item_tv_dp.setVisibility(View.VISIBLE);
			BaseApplication.getInstance().mImageLoader.displayImage(info.getG_xxlogopath(), holder.item_iv_image, BaseApplication.getInstance().mImageLoadingListenerImpl);
		}
		
		holder.item_tv_title.setText(info.getG_UMRName());
		// The department text is set for every type, including those whose department view is
		// hidden.
		holder.item_tv_dp.setText(	mContext.getResources().getString(R.string.hui_fu_bu_men) + info.getGbmName());
		// The time is the rating-time label followed by the record's date, formatted by DateTools
		// at minute resolution.
		holder.item_tv_time.setText(mContext.getResources().getString(R.string.ping_jia_shi_jian) + DateTools.dateToString(info.getG_UMRTime(), DateTools.Resolution.MINUTE));
		holder.item_tv_context.setText(info.getG_UMRContent());
		
		
		return convertView;
	}

	/**
	 * Caches the row's image and four text views plus the position last bound to it.
	 */
	private class ViewHolder {

		private int curItmIndex;
		
		private ImageView item_iv_image;
		private TextView item_tv_title;
		private TextView item_tv_dp;
		private TextView item_tv_time;
		private TextView item_tv_context;


		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		public ViewHolder(View convertView) {

			item_iv_image = (ImageView) convertView.findViewById(R.id.item_iv_image);
			item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			item_tv_dp = (TextView) convertView.findViewById(R.id.item_tv_dp);
			item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
			item_tv_context = (TextView) convertView.findViewById(R.id.item_tv_context);
		
		}
	}
	
}
