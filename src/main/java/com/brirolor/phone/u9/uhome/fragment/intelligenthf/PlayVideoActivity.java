/*
 * Plays an alarm recording from the URL in the "videoUrl" intent extra in a VideoView with
 * standard media controls. initData shows a waiting prompt and then sets the video URI.
 * initListener ties the prompt to the player: preparation hides the prompt and starts playback,
 * while an error sends a message prompt and closes the screen. Cancelling the prompt, the back
 * button and an error all end in finish(), and onDestroy stops playback and hides the prompt.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragmentActivity;

/**
 * 播放报警录像（extra "videoUrl"）；放不了时提示并关闭
 */
public class PlayVideoActivity extends BaseFragmentActivity {

	private TextView tv_title;
	private View btn_title_back;
	private VideoView vv_play_video;

	@Override
	public void setView() {
		setContentView(R.layout.activity_play_video);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_title_back = findViewById(R.id.btn_title_back);
		vv_play_video = (VideoView) findViewById(R.id.vv_play_video);
	}

	@Override
	public void initData() {
		tv_title.setText(R.string.bao_jing_lu_xiang);
		vv_play_video.setMediaController(new MediaController(this));
		// The prompt stays up while the player prepares the stream, and cancelling it closes the
		// screen rather than leaving an empty player.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// The URI is set only after the prompt is shown, so the prompt covers the whole loading
		// period until onPrepared hides it.
		vv_play_video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
	}

	@Override
	public void initListener() {
		btn_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vv_play_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				hidePrompt();
				// Playback starts only once preparation has finished, so start() is never called
				// on an unprepared player.
				vv_play_video.start();
			}
		});
		vv_play_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				sendHandlerPrompt(R.string.wu_fa_bo_fang_gai_shi_pin);
				finish();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and does not call a completion listener.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the underlying MediaPlayer. This runs before super.onDestroy so playback stops
		// even when the screen closes mid-stream.
		vv_play_video.stopPlayback();
		hidePrompt();
		super.onDestroy();
	}
}
