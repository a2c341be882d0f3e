/*
 * Runs a 300 ms horizontal slide combined with a fade on a view, either in from the left or out to
 * the left. When the animation ends it calls onAnimEnd, which does nothing here and can be
 * overridden by subclasses.
 */
package com.brirolor.phone.u9.uhome.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 视图切换动画；动画结束时调用 onAnimEnd，子类可覆盖
 */
public class SwitchAnimationUtil {

	private static final long DURATION = 300;

	public enum AnimationType {
		/** 从左侧滑入 */
		HORIZION_LEFT,
		/** 向左侧滑出 */
		HORIZION_LEFT_OUT
	}

	public void startAnimation(View view, AnimationType type) {
		// The width is 0 before layout, so the screen width is used instead. On a 720-pixel screen
		// an unlaid view slides in from -720.
		float width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		AnimatorSet set = new AnimatorSet();
		switch (type) {
		case HORIZION_LEFT:
			// Translation and alpha run together over the same duration: the view moves from one
			// width left back to 0 while fading from transparent to opaque.
			set.playTogether(ObjectAnimator.ofFloat(view, "translationX", -width, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1));
			break;
		case HORIZION_LEFT_OUT:
			set.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0, -width),
					ObjectAnimator.ofFloat(view, "alpha", 1, 0));
			break;
		}
		set.setDuration(DURATION);
		set.addListener(new AnimatorListenerAdapter() {
			// onAnimationEnd is also called after the set is cancelled, so onAnimEnd runs then
			// too.
			@Override
			public void onAnimationEnd(Animator animation) {
				onAnimEnd(animation);
			}
		});
		set.start();
	}

	/**
	 * 动画结束
	 */
	public void onAnimEnd(Animator animator) {
	}
}
