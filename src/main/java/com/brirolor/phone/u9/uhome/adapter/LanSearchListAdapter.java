/*
 * Lists devices found by a local-network search, one row per LanSearch, showing its UID and its
 * LAN IP, each after a prefix string from resources. Rows are inflated once and then recycled
 * through a tag-stored ViewHolder.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.LanSearch;

import java.util.List;

@SuppressLint("NewApi")
public class LanSearchListAdapter extends
		BaseContentAdapter<LanSearch> {

	public LanSearchListAdapter(Context context, List<LanSearch> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView,
			final ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lan_search_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		LanSearch lanSearch = dataList.get(position);
		// Each label is the resource prefix joined to the value by plain string concatenation, so
		// a null value shows up as the text "null".
		holder.tv_lan_uid.setText(getResString(R.string.uid_)+lanSearch.getUID());
		holder.tv_lan_ip.setText(getResString(R.string.nei_wang_ip_)+lanSearch.getIP());
		return convertView;
	}

	private class ViewHolder {
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		
		private TextView tv_lan_uid, tv_lan_ip;
		
		public ViewHolder(View convertView) {
			tv_lan_uid = (TextView) convertView
					.findViewById(R.id.tv_lan_uid);
			tv_lan_ip = (TextView) convertView
					.findViewById(R.id.tv_lan_ip);
		}
	}
}
