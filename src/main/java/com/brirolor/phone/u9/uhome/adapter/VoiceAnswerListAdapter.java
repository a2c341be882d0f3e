/*
 * Binds VoiceAnswer records to list rows with a picture, a name, a time line and content text.
 * getConvertView reuses a recycled row through its tagged ViewHolder or inflates a new one, then
 * looks up the answer at the given position. It has the application-wide image loader load the
 * answer picture into the row and fills the three text views.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.VoiceAnswer;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 问答列表 Adapter
 * 
 */
public class VoiceAnswerListAdapter extends BaseContentAdapter<VoiceAnswer> {

	public VoiceAnswerListAdapter(Context context, List<VoiceAnswer> datas) {

		super(context, datas);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (null == convertView) {

			convertView = mInflater.inflate(R.layout.voice_answer_list_item,
					null);

			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		VoiceAnswer voiceAnswer = dataList.get(position);

		viewHolder.setCurItmIndex(position);

		String avPost = null;

		avPost = "" + voiceAnswer.getAppFBAFBPersonType();

		// The picture load is requested on every bind, so a reused row's image view is given the
		// current answer's path.
		BaseApplication.getInstance().mImageLoader.displayImage(voiceAnswer.getAppAnswerPic(),
				viewHolder.iv_va_image, BaseApplication.getInstance()
						.mImageLoadingListenerImpl);

		String title = voiceAnswer.getAppAnswerName();

		viewHolder.tv_av_title.setText(title);
		// The time line is a localized label from the string resources followed directly by the
		// value of getAppFBATime; no separator is added here.
		viewHolder.tv_va_time.setText(mContext.getResources().getString(R.string.ping_jia_shi_jian)
				+ voiceAnswer.getAppFBATime());
		viewHolder.tv_va_context.setText(voiceAnswer.getAppFBAContent());

		return convertView;
	}

	/**
	 * Caches the four views of a row so binding needs no view lookups, and is stored as the row's
	 * tag.
	 */
	private class ViewHolder {

		private ImageView iv_va_image;
		private TextView tv_av_title;
		private TextView tv_va_time;
		private TextView tv_va_context;

		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int value) {
			this.curItmIndex = value;
		}

		public ViewHolder(View view) {

			iv_va_image = (ImageView) view.findViewById(R.id.iv_va_image);
			tv_av_title = (TextView) view.findViewById(R.id.tv_av_title);
			tv_va_time = (TextView) view.findViewById(R.id.tv_va_time);
			tv_va_context = (TextView) view.findViewById(R.id.tv_va_context);
		}
	}
}
