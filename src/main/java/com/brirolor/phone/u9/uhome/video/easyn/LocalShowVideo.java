/*
 * Shows a live intercom video stream from the device in the "equipInfo" extra. initData reads the
 * video type, fills in the device details, sizes the SurfaceView and creates a ShowU9Video that
 * draws on its holder and reports status codes through Callback. Both callbacks post the code to a
 * main-thread Handler, which maps it to a status string. Back and hang-up both finish the screen,
 * screenshot is delegated to ShowU9Video, and onDestroy releases it.
 */
package com.brirolor.phone.u9.uhome.video.easyn;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.EquipmentInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragmentActivity;
import com.brirolor.phone.u9.uhome.video.ShowU9Video;

/**
 * U9可视对讲视频：用ShowU9Video向设备（extra "equipInfo"）请求视频，类型见extra "videoType"
 * （120门口机、121家里），画面画在SurfaceView上，通话状态显示在画面下面
 */
public class LocalShowVideo extends BaseFragmentActivity implements ShowU9Video.Callback {

	private TextView tv_title;
	private View btn_title_back;
	private SurfaceView sv_video;
	private TextView tv_video_state;
	private TextView tv_video_info;
	private View btn_screenshot;
	private View btn_hang_up;

	private ShowU9Video mShowU9Video;
	/**
	 * Created with no Looper argument while the activity is constructed, so it runs on the main
	 * thread. That is why the callbacks can touch the TextView through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the ShowU9Video code passed to sendEmptyMessage.
			tv_video_state.setText(getStateText(msg.what));
		}
	};

	@Override
	public void setView() {
		setContentView(R.layout.activity_local_show_video);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_title_back = findViewById(R.id.btn_title_back);
		sv_video = (SurfaceView) findViewById(R.id.sv_video);
		tv_video_state = (TextView) findViewById(R.id.tv_video_state);
		tv_video_info = (TextView) findViewById(R.id.tv_video_info);
		btn_screenshot = findViewById(R.id.btn_screenshot);
		btn_hang_up = findViewById(R.id.btn_hang_up);
	}

	@Override
	public void initData() {
		EquipmentInfo equ = (EquipmentInfo) getIntent().getSerializableExtra("equipInfo");
		// The default applies when the caller passes no "videoType".
		int videoType = getIntent().getIntExtra("videoType", ShowU9Video.VIDEO_TYPE_LOCAL);
		tv_title.setText(R.string.ke_shi_dui_jiang);
		tv_video_info.setText(getString(R.string.she_bei_xin_xi, equ.getHouseId(), equ.getIp(), equ.getPort(),
				equ.getVideoPort(), equ.getUserName(), equ.getType()));
		tv_video_state.setText(R.string.zheng_zai_lian_jie);

		// 画面按屏宽4:3缩放，从左上角画起
		int width = getResources().getDisplayMetrics().widthPixels;
		// Keeps a 4:3 aspect: on a 1080-pixel-wide screen the surface is 1080×810.
		int height = width * 3 / 4;
		sv_video.getLayoutParams().height = height;
		// ShowU9Video receives the same width and height used for the surface, plus this activity
		// as its Callback.
		mShowU9Video = new ShowU9Video(width, height, sv_video.getHolder(), equ, videoType, this);
	}

	@Override
	public void initListener() {
		// Both buttons only call finish(). The video session itself is released in onDestroy.
		View.OnClickListener hangUp = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		btn_title_back.setOnClickListener(hangUp);
		btn_hang_up.setOnClickListener(hangUp);
		btn_screenshot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShowU9Video.screenshot();
			}
		});
	}

	/** ShowU9Video的回调在它自己的线程里，交给mHandler显示 */
	@Override
	public void onExit(int type) {
		// Exit codes are only displayed; the screen stays open until the user leaves.
		mHandler.sendEmptyMessage(type);
	}

	@Override
	public void onMsg(int msg) {
		mHandler.sendEmptyMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy so the session ends while the activity's views still
		// exist.
		mShowU9Video.release();
		super.onDestroy();
	}

	/**
	 * Returns a string resource id. Codes not listed, including any the device sends back, show
	 * the generic connection-failure text.
	 */
	private int getStateText(int type) {
		switch (type) {
		case ShowU9Video.CALL_TYPE_BUSY:
			return R.string.dui_fang_zheng_mang;
		case ShowU9Video.CALL_TYPE_VALIDATE_FAILED:
			return R.string.mi_ma_yan_zheng_shi_bai;
		case ShowU9Video.CALL_TYPE_CONNECTION_REFUSED:
			return R.string.dui_fang_ju_jue_lian_jie;
		case ShowU9Video.CALL_TYPE_MONITOR_END:
			return R.string.jian_shi_yi_jie_shu;
		case ShowU9Video.CALL_TYPE_DEVICE_OFF_LINE:
			return R.string.she_bei_bu_zai_xian;
		case ShowU9Video.CALL_TYPE_OTHER_HANG_UP:
			return R.string.dui_fang_yi_gua_duan;
		case ShowU9Video.CALL_TYPE_SCREENSHOT_SAVE:
			return R.string.jie_tu_yi_bao_cun;
		case ShowU9Video.CALL_TYPE_SCREENSHOT_FAILED:
			return R.string.jie_tu_shi_bai;
		default:// CALL_TYPE_CONNECTION_FAILED 及设备回答的其他代码
			return R.string.lian_jie_she_bei_shi_bai;
		}
	}
}
