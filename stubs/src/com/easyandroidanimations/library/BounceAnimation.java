/*
 * Stand-in for Easy Android Animations' BounceAnimation (no registry serves the library): the view
 * jumps up and falls back a number of times.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class BounceAnimation extends Animation {

	private int numOfBounces = 2;

	public BounceAnimation(View view) {
		super(view);
	}

	public BounceAnimation setNumOfBounces(int numOfBounces) {
		this.numOfBounces = numOfBounces;
		return this;
	}

	@Override
	protected Animator createAnimator() {
		float height = Math.max(view.getHeight() / 2f, 10 * view.getResources().getDisplayMetrics().density);
		float[] values = new float[numOfBounces * 2 + 1];
		for (int i = 0; i < numOfBounces; i++) {
			values[i * 2 + 1] = -height / (i + 1);
		}
		return ObjectAnimator.ofFloat(view, "translationY", values);
	}
}
