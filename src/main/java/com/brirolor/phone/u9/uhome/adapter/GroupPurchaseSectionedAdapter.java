/*
 * Serves a sectioned list whose header and row views are built beforehand and passed in rather
 * than inflated here. getItemView returns dataList.get(section).get(position), and
 * getSectionHeaderView returns dataHeaderList.get(section). The header list must therefore hold
 * one view per section index, in the same order as the nested row lists.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.widget.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;

/**
 * 拼邻购Section Adapter
 */
public class GroupPurchaseSectionedAdapter extends SectionedBaseAdapter<View> {
	/**
	 * Header views indexed by section number. They are read without bounds checks, so a section
	 * with no entry throws IndexOutOfBoundsException.
	 */
	private ArrayList<View> dataHeaderList;

	public GroupPurchaseSectionedAdapter(Context mContext,
			ArrayList<View> dataHeaderList, ArrayList<ArrayList<View>> dataList) {
		super(mContext, dataList);
		this.dataHeaderList = dataHeaderList;
	}

	private class ViewHolder {
		private View view;
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			this.view = convertView;
		}
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// The prebuilt view for this slot is always handed out; a recycled view is reused only
		// when it is that same view.
		if (convertView != dataList.get(section).get(position)) {
			convertView = dataList.get(section).get(position);
			holder = new ViewHolder(convertView);
			// Whenever the supplied view differs from the prebuilt one, a fresh holder replaces
			// any tag the prebuilt view already carried.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		return convertView;
	}

	private class HeaderViewHolder {
		private View view;
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public HeaderViewHolder(View convertView) {
			this.view = convertView;
		}
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		HeaderViewHolder holder = null;
		// Headers use the same reuse rule as rows: the caller's recycled view is ignored unless it
		// already is this section's header.
		if (convertView != dataHeaderList.get(section)) {
			convertView = dataHeaderList.get(section);
			holder = new HeaderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Header holders record the section number, while row holders record the position within
		// the section.
		holder.setCurItmIndex(section);

		return convertView;
	}
}
