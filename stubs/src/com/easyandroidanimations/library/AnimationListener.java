/*
 * Stand-in for Easy Android Animations' AnimationListener (no registry serves the library):
 * told when an Animation has ended.
 */
package com.easyandroidanimations.library;

public interface AnimationListener {

	void onAnimationEnd(Animation animation);
}
