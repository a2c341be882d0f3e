/*
 * Stand-in for Easy Android Animations' ScaleOutAnimation (no registry serves the library): the view
 * shrinks to nothing, then is hidden and set back to its size.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleOutAnimation extends Animation {

	public ScaleOutAnimation(View view) {
		super(view);
	}

	@Override
	protected Animator createAnimator() {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f), ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f));
		return set;
	}

	@Override
	protected void onEnd() {
		view.setVisibility(View.INVISIBLE);
		view.setScaleX(1f);
		view.setScaleY(1f);
	}
}
