/*
 * Lists grading options with a RatingBar per row and writes the user's rating back into the list
 * items. getConvertView records the bound position in the holder before it sets the rating, and
 * the listener created once in the holder's constructor uses that stored position to find the item
 * to update. Items with status 1 show their grade read-only.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyEvaluationGrade;

import java.util.List;

/**
 * 
 * <b>评分Adapter</b>
 * 
 */
@SuppressLint("NewApi")
public class PropertyEvaluationGradeListAdapter extends
		BaseContentAdapter<PropertyEvaluationGrade> {

	public PropertyEvaluationGradeListAdapter(Context context,
			List<PropertyEvaluationGrade> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.evaluation_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Must run before setRating: setRating can fire the change listener, which writes to
		// dataList.get(curItmIndex), so a stale index would copy this grade into another item.
		holder.setCurItmIndex(position);
		PropertyEvaluationGrade propertyEvaluationOption = dataList.get(position);
		holder.tv_evaluation_title.setText(propertyEvaluationOption.getAppPOAOOption());
		// For a new row or a recycled one, the grade shown always comes from this item, replacing
		// any earlier value.
		holder.rb_evaluation_xinxin.setRating(propertyEvaluationOption.getAppPOAGGrade());
		// Status 1 makes the bar an indicator, so it cannot be changed by touch; any other status
		// lets the user change it.
		if (propertyEvaluationOption.getAppPOAStatus() == 1) {
			holder.rb_evaluation_xinxin.setIsIndicator(true);
		} else {
			holder.rb_evaluation_xinxin.setIsIndicator(false);
		}
		return convertView;
	}

	private class ViewHolder {
		private int curItmIndex;
		private TextView tv_evaluation_title;
		private RatingBar rb_evaluation_xinxin;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		@SuppressLint("NewApi")
		public ViewHolder(View convertView) {
			tv_evaluation_title = (TextView) convertView
					.findViewById(R.id.tv_evaluation_title);
			rb_evaluation_xinxin = (RatingBar) convertView
					.findViewById(R.id.rb_evaluation_xinxin);
			// One listener per row view for its whole life; it does not capture a position but
			// reads curItmIndex each time, so it follows the item the row currently shows.
			rb_evaluation_xinxin.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					// Stores every rating change, whether from the user or from setRating, into
					// the bound item; the grade is then read back from dataList.
					dataList.get(curItmIndex).setAppPOAGGrade(rating);
				}
			});
		}
	}
}
