/*
 * Binds a list of GReply replies to list rows. Each row is inflated once and then recycled, with a
 * ViewHolder kept in the row's tag so child views are looked up only once. On every bind, the
 * replier's picture goes to the application-wide image loader, and the row shows the name, a
 * labelled reply time and the reply text. The data list, inflater and context are inherited from
 * BaseContentAdapter.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GReply;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.DateTools;

import java.util.List;

/**
 * 
 * ClassName: CommentListAdapter <br/>
 * Function: 评论列表成员适配器 <br/>
 */
public class CommentListAdapter extends BaseContentAdapter<GReply> {

	public CommentListAdapter(Context context, List<GReply> datalist) {
		super(context, datalist);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout_* attributes on the item layout's root
			// are not applied against the list.
			convertView = mInflater.inflate(R.layout.comment_list_item, null);
			holder = new ViewHolder(convertView);
			// The holder travels with the row in its tag, so a recycled row reuses the same child
			// views without calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GReply bean = dataList.get(position);
		// Records the position this recycled holder is now showing.
		holder.setCurItmIndex(position);
		BaseApplication.getInstance().mImageLoader.displayImage(
				bean.getH_Base64PicPath(), holder.item_iv_image,
				BaseApplication.getInstance().mImageLoadingListenerImpl);
		holder.item_tv_title.setText(bean.getG_zxreplyedname());

		// The localized time label is joined directly with the reply date, which DateTools formats
		// at MINUTE resolution.
		holder.item_tv_time.setText(mContext.getResources().getString(R.string.ping_jia_shi_jian)
				+ DateTools.dateToString(bean.getG_zxreplyeddate(),
						DateTools.Resolution.MINUTE));
		holder.item_tv_context.setText(bean.getG_zxreplyinfo());

		return convertView;
	}

	private class ViewHolder {
		private ImageView item_iv_image;
		private TextView item_tv_title;
		private TextView item_tv_time;
		private TextView item_tv_context;

		private int curItmIndex;// 当前item项的下标

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			item_iv_image = (ImageView) convertView
					.findViewById(R.id.item_iv_image);
			item_tv_title = (TextView) convertView
					.findViewById(R.id.item_tv_title);
			item_tv_time = (TextView) convertView
					.findViewById(R.id.item_tv_time);
			item_tv_context = (TextView) convertView
					.findViewById(R.id.item_tv_context);
		}
	}
}
