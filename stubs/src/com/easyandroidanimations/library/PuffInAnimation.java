/*
 * Stand-in for Easy Android Animations' PuffInAnimation (no registry serves the library): the view
 * appears, shrinking from a large faint puff to its own size.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class PuffInAnimation extends Animation {

	public PuffInAnimation(View view) {
		super(view);
	}

	@Override
	protected Animator createAnimator() {
		view.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 2f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 2f, 1f),
				ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
		return set;
	}
}
