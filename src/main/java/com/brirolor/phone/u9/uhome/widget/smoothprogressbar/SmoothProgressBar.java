/*
 * Overrides setProgress so each new value is reached by a 300 ms ValueAnimator that steps the bar
 * up from its current progress, and cancels any animation still running.
 */
package com.brirolor.phone.u9.uhome.widget.smoothprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横条进度条，进度变化时平滑地走到新值。
 */
public class SmoothProgressBar extends ProgressBar {

	private ValueAnimator mAnimator;

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	@Override
	public synchronized void setProgress(int progress) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Starts from getProgress(), which mid-animation is the partly animated value, so a quick
		// second call continues from where the bar stands.
		mAnimator = ValueAnimator.ofInt(getProgress(), progress);
		mAnimator.setDuration(300);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Calls the superclass setter so the animation does not re-enter this override.
				SmoothProgressBar.super.setProgress((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}
}
