/*
 * Stand-in for the TUTK IOTC sample's LiveviewActivity (no registry serves the TUTK SDK): no camera
 * stream is reachable here, so it says so and lists the extras it was started with.
 */
package com.tutk.sample_iotcamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class LiveviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder sb = new StringBuilder("此处无法连接摄像头，没有视频流");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				sb.append("\n").append(key).append(": ").append(extras.get(key));
			}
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
