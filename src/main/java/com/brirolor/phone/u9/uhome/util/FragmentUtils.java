/*
 * Swaps a fragment into a container and records the swap on the back stack under the given tag, so
 * Back restores the previous fragment.
 */
package com.brirolor.phone.u9.uhome.util;

import android.support.v4.app.FragmentManager;

import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

/**
 * Fragment工具
 */
public class FragmentUtils {

	/**
	 * 在容器中显示fragment，并以tag加入回退栈
	 */
	public static void popFragment(FragmentManager fragmentManager, int containerViewId, BaseFragment fragment, String tag) {
		// replace removes whatever fragment the container held. commitAllowingStateLoss avoids an
		// exception after state is saved, but the change may be lost if the activity is recreated.
		fragmentManager.beginTransaction()
				.replace(containerViewId, fragment, tag)
				.addToBackStack(tag)
				.commitAllowingStateLoss();
	}
}
