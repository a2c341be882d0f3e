/*
 * Stand-in for Easy Android Animations' Animation (no registry serves the library): the base of the
 * view animations the app plays, done with android.animation. Only the members the app calls.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class Animation {

	protected final View view;
	protected long duration = 500;
	private AnimationListener listener;

	public Animation(View view) {
		this.view = view;
	}

	public Animation setListener(AnimationListener listener) {
		this.listener = listener;
		return this;
	}

	/** 子类给出要播放的动画 */
	protected abstract Animator createAnimator();

	/** 动画结束后的收尾（如隐藏并还原视图） */
	protected void onEnd() {
	}

	public void animate() {
		Animator animator = createAnimator();
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				onEnd();
				if (listener != null) {
					listener.onAnimationEnd(Animation.this);
				}
			}
		});
		animator.start();
	}
}
