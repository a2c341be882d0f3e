/*
 * Counts down on a main-thread Handler, each tick redrawing the text and posting the next tick
 * until the remaining time reaches zero.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：每秒显示距 setEndTime 所给时刻的剩余时间，剩五分钟时和到点时各通知 ClockListener 一次。
 * 格式 0（默认）为“X天HH:mm:ss”（不足一天不显示天），格式 1 为“HH:mm:ss”。
 */
public class CustomDigitalClock extends TextView {

	private long mEndTime;
	private int mFormatType;
	private ClockListener mClockListener;
	private boolean mFiveMinutesTold, mEndTold;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = Math.max(0, mEndTime - System.currentTimeMillis());
			long s = left / 1000;
			// Example: 90,061,000 ms left gives s = 90061, shown as 1天01:01:01 in format 0 and as
			// 25:01:01 in format 1, where hours are not wrapped at 24.
			String hms = String.format("%02d:%02d:%02d", mFormatType == 1 ? s / 3600 : s / 3600 % 24, s / 60 % 60, s % 60);
			setText(mFormatType != 1 && s >= 86400 ? s / 86400 + "天" + hms : hms);
			// An end time already within five minutes fires this on the first tick; one already
			// past skips it and goes straight to timeEnd.
			if (left <= 5 * 60 * 1000 && left > 0 && !mFiveMinutesTold) {
				mFiveMinutesTold = true;
				if (mClockListener != null) {
					mClockListener.remainFiveMinutes();
				}
			}
			if (left == 0) {
				if (!mEndTold) {
					mEndTold = true;
					if (mClockListener != null) {
						mClockListener.timeEnd();
					}
				}
				return;
			}
			// Waits only until the next whole second of remaining time: 5,300 ms left gives a 300
			// ms delay.
			mHandler.postDelayed(this, 1000 - left % 1000);
		}
	};

	public interface ClockListener {
		void timeEnd();

		void remainFiveMinutes();
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 倒计时的终点（毫秒） */
	public void setEndTime(long endTime) {
		mEndTime = endTime;
		mFiveMinutesTold = mEndTold = false;
		mHandler.removeCallbacks(mTick);
		// Ticks at once and sets the text, so this must be called on the main thread.
		mTick.run();
	}

	public void setFormatType(int formatType) {
		mFormatType = formatType;
	}

	public void setClockListener(ClockListener clockListener) {
		mClockListener = clockListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes after reattach without clearing the flags, so neither callback repeats.
		if (mEndTime > 0) {
			mHandler.removeCallbacks(mTick);
			mTick.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mTick);
	}
}
