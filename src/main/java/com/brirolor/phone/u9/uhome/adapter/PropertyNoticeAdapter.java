/*
 * Lists notices as a bracketed category and a caption in recycled government_affairs_list_item
 * rows. Tapping either text opens a PropertyNoticeDetailsFragment through
 * MainActivity.showFragment, with the tapped notice passed as a Serializable under the key
 * "propertyNotice". The hosting context must be a MainActivity, because each bind casts mContext
 * to that type.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyNotice;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyNoticeDetailsFragment;

import java.util.List;

/**
 * 
 * <b>政务通知列表Adapter</b>
 * 
 */
public class PropertyNoticeAdapter extends BaseContentAdapter<PropertyNotice> {

	public PropertyNoticeAdapter(Context context,
			List<PropertyNotice> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.government_affairs_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		// Declared final so that the click listeners below capture the notice bound in this call.
		final PropertyNotice propertyNotice = dataList.get(position);
		// The cast runs on every bind and throws ClassCastException if the adapter was built with
		// any other kind of Context.
		final MainActivity mainActivity = (MainActivity) mContext;
		// A null item skips all binding, so a recycled row keeps the text and listeners of the
		// item it showed before.
		if (propertyNotice != null) {
			holder.tv_type.setText("【" + propertyNotice.getAppCTSortName()
					+ "】");
			holder.tv_body.setText(propertyNotice.getAppCCCaption());
			// Both texts get the same action, so a tap on the category or on the caption opens the
			// same detail screen for this notice.
			holder.tv_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// A fresh Bundle and fragment are built on each tap, so repeated taps never
					// share state between detail screens.
					Bundle bundle = new Bundle();
					bundle.putSerializable("propertyNotice", propertyNotice);
					mainActivity.showFragment(
							new PropertyNoticeDetailsFragment(mainActivity), 2,
							2, getResString(R.string.property_notice_details),
							bundle);
				}
			});
			// Same action as on the category text, built again here so this text also reacts to a
			// tap.
			holder.tv_body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("propertyNotice", propertyNotice);
					mainActivity.showFragment(
							new PropertyNoticeDetailsFragment(mainActivity), 2,
							2, getResString(R.string.property_notice_details),
							bundle);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the category and caption text views for one row; curItmIndex is set on every bind.
	 */
	@SuppressWarnings("unused")
	private class ViewHolder {
		private int curItmIndex;
		private TextView tv_type, tv_body;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View view) {
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_body = (TextView) view.findViewById(R.id.tv_body);
		}
	}
}
