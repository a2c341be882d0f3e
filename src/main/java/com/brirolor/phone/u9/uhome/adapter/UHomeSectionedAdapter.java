/*
 * Feeds a pinned-header list from two parallel structures: one list of header maps, one map per
 * section, and one list of string lists holding each section's rows. getSectionHeaderView binds a
 * header from the map at its section index, and getItemView binds a row from dataList by section
 * and position. Both reuse recycled views through holders kept in the view tag. Because both
 * structures are indexed by the same section number, the header list must match the row lists in
 * section count and order.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.widget.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * U家
 * 
 *
 */
public class UHomeSectionedAdapter extends SectionedBaseAdapter<String> {
	
	/**
	 * One map per section, read by the keys char, title and more.
	 */
	private ArrayList<HashMap<String, Object>> dataHeaderList;
	
	public UHomeSectionedAdapter(Context context,ArrayList<HashMap<String, Object>> dataHeaderLists,ArrayList<ArrayList<String>> dataLists) {
		
		super(context, dataLists);
		
		this.dataHeaderList = dataHeaderLists;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (null == convertView) {
			
			convertView = mInflater.inflate(R.layout.uhome_list_item, null);
			
			viewHolder = new ViewHolder(convertView);
			
			convertView.setTag(viewHolder);
		} else {
		
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.setCurItmIndex(position);
		
		// The section picks the inner list and the position indexes within it. For section 1 and
		// position 0, the first string of the second list is shown.
		String persoonnelMode = dataList.get(section).get(position);
		
		viewHolder.tv_xxx.setText(persoonnelMode);
		
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		
		HeaderViewHolder headerViewHolder = null;
		
		if (null == convertView) {
			
			convertView = mInflater.inflate(R.layout.uhome_list_sectioned_item, null);
			
			headerViewHolder = new HeaderViewHolder(convertView);
			
			convertView.setTag(headerViewHolder);
		} else {
		
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
		}
		
		headerViewHolder.setCurItmIndex(section);
		
		HashMap<String, Object> map = dataHeaderList.get(section);
		
		// Values are turned into text by concatenation, so an object of any type stored under
		// these keys can be displayed.
		headerViewHolder.tv_uhome_char.setText(""+map.get("char"));
		headerViewHolder.tv_uhome_title.setText(""+map.get("title"));
		
		// The flag is made into a string before parsing, so both a Boolean true and the String
		// "true" in any case show the more area. A missing key becomes "null", which parses as
		// false.
		String moreStr = ""+map.get("more");		
		if (Boolean.parseBoolean(moreStr)) {	
			
			headerViewHolder.ll_uhome_more.setVisibility(View.VISIBLE);
		} else {
			
			// INVISIBLE hides the more area but keeps its space, so header layouts line up whether
			// or not it is shown.
			headerViewHolder.ll_uhome_more.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		
		private TextView  tv_xxx;
		
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int value) {
			this.curItmIndex = value;
		}

		public ViewHolder(View view) {

			tv_xxx	= (TextView)  view.findViewById(R.id.tv_xxx);
		}
	}
	
	/**
	 * Caches the header's letter, title and more views and is stored as the header view's tag.
	 */
	private class HeaderViewHolder {
		
		private TextView   tv_uhome_char;
		private TextView   tv_uhome_title;
		private LinearLayout ll_uhome_more;
		
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int value) {
			this.curItmIndex = value;
		}

		public HeaderViewHolder(View view) {

			tv_uhome_char	= (TextView)  view.findViewById(R.id.tv_uhome_char);
			tv_uhome_title	= (TextView)  view.findViewById(R.id.tv_uhome_title);
			ll_uhome_more	= (LinearLayout)  view.findViewById(R.id.ll_uhome_more);
		}
	}
}
