/*
 * Stand-in for the TUTK IOTC sample's LiveviewActivity (no registry serves the TUTK SDK): no camera
 * stream is reachable here, so it says so and shows the equipment it was given (extra "H3P2P"):
 * its name and UID.
 */
package com.tutk.sample_iotcamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.entity.Equipment;

public class LiveviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder sb = new StringBuilder("此处无法连接摄像头，没有视频流");
		Equipment equipment = (Equipment) getIntent().getSerializableExtra("H3P2P");
		if (equipment != null) {
			sb.append("\n设备名称：").append(equipment.getEquipmentTerminal()).append("\nUID：").append(equipment.getEquipmentName());
		}
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		TextView tv = new TextView(this);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(sb);
		ScrollView sv = new ScrollView(this);
		sv.addView(tv);
		setContentView(sv);
	}
}
