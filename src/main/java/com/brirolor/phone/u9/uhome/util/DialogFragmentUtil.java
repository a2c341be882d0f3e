/*
 * Shows any View at the bottom of the screen inside a DialogFragment added under one fixed tag.
 * The host FragmentActivity is found by unwrapping ContextWrappers from the view's context.
 * Showing first dismisses any dialog already under the tag. The view reaches the fragment through
 * a plain field, not its arguments, so a fragment recreated by the system has no view and
 * dismisses itself.
 */
package com.brirolor.phone.u9.uhome.util;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 以DialogFragment的形式在屏幕底部显示一个视图(如选择图片来源)
 */
public class DialogFragmentUtil {

	/**
	 * The fixed tag is how removeDialogFragment finds the dialog that showDialogFragment added.
	 */
	private static final String TAG = "DialogFragmentUtil";

	/**
	 * 显示视图；已有的对话框先移除
	 */
	public static void showDialogFragment(View view) {
		FragmentActivity activity = getActivity(view.getContext());
		removeDialogFragment(activity);
		ViewDialogFragment fragment = new ViewDialogFragment();
		fragment.mView = view;
		// Added without a container, as a dialog. commitAllowingStateLoss avoids the
		// IllegalStateException thrown after onSaveInstanceState, at the cost of the transaction
		// not being restored.
		activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
	}

	/**
	 * 移除正在显示的对话框
	 */
	public static void removeDialogFragment(Context context) {
		FragmentManager fm = getActivity(context).getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(TAG);
		if (fragment != null) {
			((DialogFragment) fragment).dismissAllowingStateLoss();
		}
	}

	/**
	 * The context must be a FragmentActivity or wrap one. Otherwise the walk reaches a context
	 * that is not a ContextWrapper, and the cast throws ClassCastException.
	 */
	private static FragmentActivity getActivity(Context context) {
		while (!(context instanceof FragmentActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (FragmentActivity) context;
	}

	public static class ViewDialogFragment extends DialogFragment {
		/**
		 * Not saved in a Bundle, so it is null whenever the system rebuilds the fragment.
		 */
		private View mView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 重建后没有视图可显示
			if (mView == null) {
				dismissAllowingStateLoss();
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = new Dialog(getActivity());
			// onCreateDialog still runs after the dismiss in onCreate, so it needs a Dialog even
			// when there is no view to show.
			if (mView == null) {
				return dialog;
			}
			// Window features must be requested before setContentView, or the call throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 视图会被重复显示，先从上一次的父容器中移除
			if (mView.getParent() != null) {
				((ViewGroup) mView.getParent()).removeView(mView);
			}
			dialog.setContentView(mView);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			// A transparent window background means only the view's own background is visible,
			// without the default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(0));
			// Full screen width and the content's own height, anchored to the bottom edge.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			return dialog;
		}
	}
}
