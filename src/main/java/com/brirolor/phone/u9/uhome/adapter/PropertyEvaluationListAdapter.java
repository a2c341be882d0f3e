/*
 * Lists property evaluations in recycled evaluation_list_base_item rows. Each bind picks a
 * finished or editable icon from the evaluation's status. The item's total drives both a
 * SmoothProgressBar and a number label, and the first seven characters of its time string fill the
 * date label. Child views are found once per row and kept in a ViewHolder stored as the view tag.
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
import com.brirolor.phone.u9.uhome.entity.PropertyEvaluation;
import com.brirolor.phone.u9.uhome.widget.smoothprogressbar.SmoothProgressBar;

import java.util.List;

/**
 * 
 * <b>物业评价列表Adapter</b>
 * 
 */
@SuppressLint("NewApi")
public class PropertyEvaluationListAdapter extends
		BaseContentAdapter<PropertyEvaluation> {

	public PropertyEvaluationListAdapter(Context context,
			List<PropertyEvaluation> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.evaluation_list_base_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setCurItmIndex(position);
		PropertyEvaluation propertyEvaluation = dataList.get(position);
		// Status 1 shows the end icon and every other status shows the edit icon, so both branches
		// always replace the image left from a recycled row.
		if (propertyEvaluation.getAppPOAStatus() == 1) {
			holder.iv_evaluation_img
					.setImageResource(R.drawable.icon_property_evaluation_end);
		} else {
			holder.iv_evaluation_img
					.setImageResource(R.drawable.icon_property_evaluation_edit);
		}
		// The same total feeds the progress bar and the text, so the bar and the number always
		// agree.
		holder.progressbar.setProgress(propertyEvaluation.getAppPOATotal());
		// Concatenating with "" turns the number into a String, so the setText overload for text
		// is used rather than the one that treats an int as a string-resource id.
		holder.tv_evaluation_num.setText(propertyEvaluation.getAppPOATotal()
				+ "");
		// Keeps characters 0 to 6 of the time; a string shorter than seven characters throws
		// StringIndexOutOfBoundsException, and a null one throws NullPointerException.
		holder.tv_evaluation_time.setText(propertyEvaluation.getAppPOATime()
				.subSequence(0, 7));
		return convertView;
	}

	/**
	 * Caches the icon, date label, progress bar and count label of one row.
	 */
	private class ViewHolder {
		private int curItmIndex;
		private ImageView iv_evaluation_img;
		private TextView tv_evaluation_time;
		private SmoothProgressBar progressbar;
		private TextView tv_evaluation_num;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		@SuppressLint("NewApi")
		public ViewHolder(View convertView) {
			iv_evaluation_img = (ImageView) convertView
					.findViewById(R.id.iv_evaluation_img);
			tv_evaluation_time = (TextView) convertView
					.findViewById(R.id.tv_evaluation_time);
			progressbar = (SmoothProgressBar) convertView
					.findViewById(R.id.progressbar);
			tv_evaluation_num = (TextView) convertView
					.findViewById(R.id.tv_evaluation_num);
		}
	}
}
