/*
 * Stand-in for the Easyn H3 camera viewer (the camera and its SDK are outside): no camera stream
 * is reachable here, so it shows the equipment it was given and says so, and whether the app's
 * VideoDecoder can decode.
 */
package com.brirolor.phone.u9.uhome.video.easyn;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.u9.cameraviewer.codec.VideoDecoder;

/**
 * 易视网H3摄像头的视频界面（extra "equipInfo"）
 */
public class EasynHVideoCamera extends EasynFVideoCamera {

	@Override
	public void initData() {
		super.initData();
		// 视频流用应用的解码器解码（类型同ShowU9Video的默认类型1）；初始化失败时一并说明
		VideoDecoder decoder = new VideoDecoder();
		if (decoder.init(1, 640, 480, 640, 480) == -1) {
			tv_camera_state.append("\n" + getString(R.string.mei_you_shi_pin_jie_ma_qi));
		}
		decoder.release();
	}
}
