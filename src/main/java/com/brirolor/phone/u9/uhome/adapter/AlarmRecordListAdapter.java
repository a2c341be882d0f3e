/*
 * Shows each alarm record as one list row with four text fields, filled from the record at that
 * position in the list held by BaseContentAdapter.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.AlarmRecord;

import java.util.List;

/**
 * 报警记录列表：设备名称、房间、时间和报警内容
 */
public class AlarmRecordListAdapter extends BaseContentAdapter<AlarmRecord> {

	public AlarmRecordListAdapter(Context context, List<AlarmRecord> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its four TextViews looked up only when the list view passes in no
		// recycled row. The holder is stored as the row's tag, so a recycled row skips the
		// findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.util_alarm_record_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position lies within getCount, so it indexes dataList directly. All four fields are
		// set on every call because a recycled row still shows the record it displayed before.
		AlarmRecord alarmRecord = dataList.get(position);
		holder.tv_devname.setText(alarmRecord.getLogDevName());
		holder.tv_room.setText(alarmRecord.getLogRoomAddress());
		holder.tv_time.setText(alarmRecord.getLogDateTime());
		holder.tv_message.setText(alarmRecord.getLogMessage());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_devname, tv_room, tv_time, tv_message;

		public ViewHolder(View convertView) {
			tv_devname = (TextView) convertView.findViewById(R.id.tv_util_alarm_devname);
			tv_room = (TextView) convertView.findViewById(R.id.tv_util_alarm_room);
			tv_time = (TextView) convertView.findViewById(R.id.tv_util_alarm_time);
			tv_message = (TextView) convertView.findViewById(R.id.tv_util_alarm_message);
		}
	}
}
