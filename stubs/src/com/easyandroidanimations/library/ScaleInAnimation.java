/*
 * Stand-in for Easy Android Animations' ScaleInAnimation (no registry serves the library): the view
 * appears, growing from nothing to its own size.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimation extends Animation {

	public ScaleInAnimation(View view) {
		super(view);
	}

	@Override
	protected Animator createAnimator() {
		view.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
		return set;
	}
}
