/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateListener. begin stores the listener, registers the inner receiver on the stored
 * context and reports the current screen state straight away. From then on each matching broadcast
 * calls the matching callback. unregisterListener must follow begin, because unregistering a
 * receiver that is not registered throws IllegalArgumentException.
 */
package com.brirolor.phone.u9.uhome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 屏幕状态监听：亮屏、灭屏、解锁
 */
public class ScreenListener {

	private Context mContext;
	private ScreenBroadcastReceiver mScreenReceiver;
	private ScreenStateListener mScreenStateListener;

	public ScreenListener(Context context) {
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}

	public interface ScreenStateListener {
		void onUserPresent();

		void onScreenOn();

		void onScreenOff();
	}

	/**
	 * An inner class, so it calls whichever listener the enclosing begin stored. Actions other
	 * than the three filtered ones are ignored.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mScreenStateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				mScreenStateListener.onUserPresent();
			}
		}
	}

	/**
	 * 开始监听，并先报告一次当前的屏幕状态
	 */
	public void begin(ScreenStateListener listener) {
		mScreenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Screen on and off broadcasts reach only receivers registered at runtime like this, not
		// ones declared in the manifest.
		mContext.registerReceiver(mScreenReceiver, filter);

		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// The initial report lets the caller know the state now, without waiting for the next
		// change.
		if (pm.isScreenOn()) {
			mScreenStateListener.onScreenOn();
		} else {
			mScreenStateListener.onScreenOff();
		}
	}

	/**
	 * 停止监听
	 */
	public void unregisterListener() {
		mContext.unregisterReceiver(mScreenReceiver);
	}
}
