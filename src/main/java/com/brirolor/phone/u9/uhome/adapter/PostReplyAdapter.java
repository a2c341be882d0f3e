/*
 * Binds each reply of a post to a recycled list row. getConvertView inflates post_reply_list_item
 * only when no row is passed in, keeps the row's child views in a ViewHolder stored as the view
 * tag, then fills in avatar, names, time and text from the PostReply at that position. Follow-up
 * replies go into a nested ListView. Tapping the row's send label passes the row position back to
 * the PostDetailsFragment given at construction.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PostReply;
import com.brirolor.phone.u9.uhome.fragment.communityshare.PostDetailsFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 
 *         <b>帖子详情回复 Adapter</b>
 * 
 */
public class PostReplyAdapter extends BaseContentAdapter<PostReply> {
	/**
	 * Receives setSendType with a row position whenever a row's send label is tapped, so it must
	 * be set before the list is shown.
	 */
	private PostDetailsFragment postDetailsFragment;

	public PostReplyAdapter(Context context, List<PostReply> dataList,
			PostDetailsFragment postDetailsFragment) {
		super(context, dataList);
		this.postDetailsFragment = postDetailsFragment;
	}

	@Override
	public View getConvertView(final int position, View convertView,
			ViewGroup parent) {
		// Reuses the holder kept in the tag of a recycled row, so findViewById runs once per row
		// view rather than once per bind.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.post_reply_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostReply postReply = dataList.get(position);
		// Records the position this row now shows, overwriting the position of whatever item the
		// recycled view held before.
		holder.setCurItmIndex(position);
		// The avatar goes through the loader and listener held by the BaseApplication instance, so
		// every row's image request shares their settings and callbacks.
		BaseApplication
				.getInstance()
				.mImageLoader
				.displayImage(
						postReply.getT_HouseImg(),
						holder.iv_image,
						BaseApplication.getInstance()
								.mImageLoadingListenerImpl);
		holder.tv_title.setText(postReply.getT_BBSRLoginName());
		holder.tv_dp.setText(postReply.getT_BBSRName());
		holder.tv_time.setText(postReply.getT_BBSRTime());
		holder.tv_context.setText(postReply.getT_BBSRContent());
		// A new PostReplyFollowAdapter is built on each bind with a non-null follow list; when the
		// list is null, the nested ListView's adapter is left as it was.
		if (postReply.getReplyFollow() != null) {
			holder.lv_reply.setAdapter(new PostReplyFollowAdapter(mContext,
					postReply.getReplyFollow()));
		}

		final int pos = position;
		// The listener is replaced on every bind, so a recycled row reports the position it shows
		// now and not the one it was built for.
		holder.tv_show_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				postDetailsFragment.setSendType(pos);
			}
		});
		return convertView;
	}

	/**
	 * 
	 * 
	 *         <b>数据控件缓存</b>
	 * 
	 */
	private class ViewHolder {
		private int curItmIndex;
		private ImageView iv_image;
		private TextView tv_title, tv_dp, tv_time, tv_context, tv_show_send;
		private ListView lv_reply;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_dp = (TextView) convertView.findViewById(R.id.tv_dp);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_context = (TextView) convertView.findViewById(R.id.tv_context);
			tv_show_send = (TextView) convertView
					.findViewById(R.id.tv_show_send);
			lv_reply = (ListView) convertView.findViewById(R.id.lv_reply);
		}
	}

}
