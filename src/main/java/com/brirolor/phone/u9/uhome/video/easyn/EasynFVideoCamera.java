/*
 * Stand-in for the Easyn F-series camera viewer (the camera and its SDK are outside): no camera
 * stream is reachable here, so it shows the equipment it was given and says so.
 */
package com.brirolor.phone.u9.uhome.video.easyn;

import android.view.View;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.EquipmentInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragmentActivity;

/**
 * 易视网F系列摄像头的视频界面（extra "equipInfo"）
 */
public class EasynFVideoCamera extends BaseFragmentActivity {

	private TextView tv_title;
	private View btn_title_back;
	protected TextView tv_camera_state;
	private TextView tv_camera_info;

	@Override
	public void setView() {
		setContentView(R.layout.activity_camera_video);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_title_back = findViewById(R.id.btn_title_back);
		tv_camera_state = (TextView) findViewById(R.id.tv_camera_state);
		tv_camera_info = (TextView) findViewById(R.id.tv_camera_info);
	}

	@Override
	public void initData() {
		EquipmentInfo equ = (EquipmentInfo) getIntent().getSerializableExtra("equipInfo");
		tv_title.setText(R.string.shi_ping_jian_kong);
		tv_camera_info.setText(getString(R.string.she_bei_xin_xi, equ.getHouseId() == null ? "" : equ.getHouseId(),
				equ.getIp(), equ.getPort(), equ.getVideoPort(), equ.getUserName(), equ.getType()));
		tv_camera_state.setText(R.string.ci_chu_lian_bu_dao_she_xiang_tou);
	}

	@Override
	public void initListener() {
		btn_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
