/*
 * Shows follow-up replies as rows with two text fields: the author and content joined on one line,
 * and the time below.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PostReplyFollow;

import java.util.List;

/**
 * 帖子回复下的跟帖列表：跟帖人：内容，时间
 */
public class PostReplyFollowAdapter extends BaseContentAdapter<PostReplyFollow> {

	public PostReplyFollowAdapter(Context context, List<PostReplyFollow> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its two TextViews cached in a holder on the tag. A recycled
		// row gets the holder back without any lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.util_post_reply_follow_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostReplyFollow follow = dataList.get(position);
		// Name and content are joined with a full-width colon, so name A and content B give "A：B".
		// A null part shows up as the text "null" through string concatenation.
		holder.tv_content.setText(follow.getT_BBSRFName() + "：" + follow.getT_BBSRFContent());
		holder.tv_time.setText(follow.getT_BBSRFTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_content, tv_time;

		public ViewHolder(View convertView) {
			tv_content = (TextView) convertView.findViewById(R.id.tv_util_follow_content);
			tv_time = (TextView) convertView.findViewById(R.id.tv_util_follow_time);
		}
	}
}
