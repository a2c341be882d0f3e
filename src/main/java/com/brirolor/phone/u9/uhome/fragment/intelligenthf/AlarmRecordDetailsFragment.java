/*
 * Shows the details of one alarm record that arrives in the fragment arguments under
 * "alarmRecord". initView inflates the layout once and looks up the child views. initData then
 * fills those views with labelled text, wires video playback when a video path exists, and adds
 * one image per picture path. initView must run before initData, because initData writes to the
 * views it looked up. The isOpened flag is shared by both methods: once the first initData sets
 * it, later calls skip all one-time setup and keep the views filled earlier.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.AlarmRecord;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class AlarmRecordDetailsFragment extends BaseFragment {
	private MainActivity mainActivity;

	private AlarmRecord alarmRecord;

	private View rootView;

	/**
	 * Stays false until the first initData; while false, initView looks up views, and after that
	 * both methods skip their setup, so pictures are never added twice.
	 */
	private boolean isOpened = false;

	private TextView tv_alarm_record_room;// 房间名称
	private TextView tv_alarm_record_devname;// 设备名称
	private TextView tv_alarm_record_time;// 报警时间
	private TextView tv_alarm_record_phoneno;// 报警手机号码
	private TextView tv_alarm_record_logmessage;// 报警操作
	private TextView tv_alarm_record_video;// 报警录像
	private TextView tv_alarm_record_pic;// 报警图片
	private TextView tv_alarm_record_video_none;// 报警录像无
	private TextView tv_alarm_record_pic_none;// 报警图片无
	
	private LinearLayout ll_alarm_record_pic;
	private RelativeLayout rl_alarm_record_video;// 报警录像
	private RelativeLayout rl_alarm_record_pic;// 报警图片
	
	private ImageView iv_alarm_record_video;// 视频播放图标
	
	private LinearLayout ll_alarm_record_video;

	private mHandler mHandler = new mHandler();

	/**
	 * The activity is kept to build intents, to create image views and to reach its shared image
	 * loader and listener.
	 */
	public AlarmRecordDetailsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once per instance and returned again on later calls, so the
		// text and images filled in earlier survive re-creation.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_alarm_record_details, container, false);
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view with a parent can't be added to another container, because addView would throw
		// IllegalStateException, so the old parent lets go of it first.
		if (parent != null) {
			parent.removeView(rootView);
		}

		// These lookups run only before initData first sets isOpened, so the fields keep pointing
		// into the single reused rootView.
		if (!isOpened) {
			tv_alarm_record_room = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_room);

			tv_alarm_record_devname = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_devname);

			tv_alarm_record_time = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_time);

			tv_alarm_record_phoneno = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_phoneno);

			tv_alarm_record_logmessage = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_logmessage);

			tv_alarm_record_video = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_video);
			
			tv_alarm_record_pic = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_pic);
			
			tv_alarm_record_video_none = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_video_none);
			
			tv_alarm_record_pic_none = (TextView) rootView
					.findViewById(R.id.tv_alarm_record_pic_none);

			ll_alarm_record_pic = (LinearLayout) rootView
					.findViewById(R.id.ll_alarm_record_pic);
			
			rl_alarm_record_video = (RelativeLayout) rootView
					.findViewById(R.id.rl_alarm_record_video);
			
			rl_alarm_record_pic = (RelativeLayout) rootView
					.findViewById(R.id.rl_alarm_record_pic);
			
			iv_alarm_record_video = (ImageView) rootView
					.findViewById(R.id.iv_alarm_record_video);

			ll_alarm_record_video = (LinearLayout) rootView
					.findViewById(R.id.ll_alarm_record_video);
		}

		return rootView;
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;

			// Arguments must be set before initData, because a null bundle throws
			// NullPointerException here; the list fragment puts the tapped record under this key.
			alarmRecord = (AlarmRecord) getArguments().getSerializable(
					"alarmRecord");

			// If the key is absent, every text view keeps its layout default and neither "none"
			// label is changed.
			if (alarmRecord != null) {
				// Each line joins a localized label resource with the record value; only the log
				// message below is shown without a label.
				tv_alarm_record_room.setText(getResString(R.string.fang_jian_ming_chen_)
						+ alarmRecord.getLogRoomAddress());
				
				tv_alarm_record_devname.setText(getResString(R.string.she_bei_ming_chen_)
						+ alarmRecord.getLogDevName());

				tv_alarm_record_time.setText(getResString(R.string.bao_jing_shi_jian_)
						+ alarmRecord.getLogDateTime());

				tv_alarm_record_phoneno.setText(getResString(R.string.bao_jing_shou_ji_hao_ma_)
								+ alarmRecord.getLogPhoneNo());

				tv_alarm_record_logmessage.setText(alarmRecord.getLogMessage());
				
				// A null video path shows the "none" text; any other path hides it and makes the
				// play icon and its row open playback.
				if(alarmRecord.getLogVideoPath() != null){// 报警录像
					tv_alarm_record_video_none.setVisibility(View.GONE);
					// The icon and the surrounding row both start PlayVideoActivity with the path
					// as the "videoUrl" extra, which gives the user two tap targets.
					iv_alarm_record_video.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mainActivity, PlayVideoActivity.class);
							intent.putExtra("videoUrl", alarmRecord.getLogVideoPath());
							startActivity(intent);
						}
					});
					
					ll_alarm_record_video.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mainActivity, PlayVideoActivity.class);
							intent.putExtra("videoUrl", alarmRecord.getLogVideoPath());
							startActivity(intent);
						}
					});
				}else{
					tv_alarm_record_video_none.setVisibility(View.VISIBLE);
				}
				
				// The picture path is an array, and each entry becomes its own ImageView in
				// ll_alarm_record_pic.
				if(alarmRecord.getLogPicturePath() != null){// 报警图片
					tv_alarm_record_pic_none.setVisibility(View.GONE);

					String[] picpath = alarmRecord.getLogPicturePath();
					
					// One LayoutParams object is shared by all images; the 300dp dimension is
					// converted to pixels by getDimension and truncated to int for both sides.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dimen_300dp), (int)getResources().getDimension(R.dimen.dimen_300dp));
					ImageView img;
					for(int i=0;i<picpath.length;i++){
						img = new ImageView(mainActivity);
						// Ids follow the array index, so three paths give ids 0, 1 and 2.
						img.setId(i);
						img.setLayoutParams(params);
						// Loading is handed to the activity's image loader and listener, and the
						// view is added to the row right away.
						mainActivity.mImageLoader.displayImage(picpath[i], img,
								mainActivity.mImageLoadingListenerImpl);
						// The container isn't cleared first, since this loop runs only on the
						// first initData of this instance.
						ll_alarm_record_pic.addView(img);
					}
					
				}else{
					tv_alarm_record_pic_none.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 加载报警记录
	 */
	private void loadAlarmLogs() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("houseKey", Configs.houseInfo.getHouseKey());

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service-ns.example/", "SearchWarLog",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						hidePrompt();
						SoapObject property = (SoapObject) soapObj
								.getProperty("tag");
					} else {
						sendHandlerPrompt(msg);
					}
				} else {
					sendHandlerPrompt(R.string.alarm_record_anomaly);
				}
			}
		});
	}

	@Override
	public void getFirstData() {
	}

	/**
	 * 内部Handle类
	 */
	private class mHandler extends Handler {

		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:// 加载成功


				break;
			case MSG_LOAD_ERROE:// 加载失败
				break;
			}

		}
	}

}
