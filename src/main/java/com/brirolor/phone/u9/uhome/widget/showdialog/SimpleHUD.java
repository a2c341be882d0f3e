/*
 * Keeps at most one HUD dialog, held in the static field dialog. Every show path first calls
 * dismiss(), builds a new SimpleHUDDialog, configures it and opens it through showDialog(). Error,
 * info and success HUDs are closed 1.5 s later by a runnable posted to a main-looper handler,
 * which first checks that the same dialog is still current. Loading and reminder dialogs stay open
 * until dismiss() or a user cancel.
 */
package com.brirolor.phone.u9.uhome.widget.showdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;


/**
 * 全局只有一个的提示框：加载中(一直显示，直到dismiss)、错误/信息/成功(显示一会儿自动关闭)、提醒框
 */
public class SimpleHUD {

	/** 自动关闭的时间 */
	private static final long DISMISS_DELAY = 1500;

	/** 正在显示的提示框，没有时为null */
	public static SimpleHUDDialog dialog;

	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		showLoadingMessage(context, msg, cancelable, null);
	}

	public static void showLoadingMessage(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener onCancelListener) {
		// Passes -1 as the icon and schedules no delayed dismissal, so this HUD stays open until
		// dismiss() or a cancel.
		show(context, -1, msg, cancelable, onCancelListener);
	}

	public static void showErrorMessage(Context context, String msg) {
		show(context, 0xFFE53935, msg, true, null);
		dismissAfterDelay();
	}

	public static void showInfoMessage(Context context, String msg) {
		show(context, 0xFF1E88E5, msg, true, null);
		dismissAfterDelay();
	}

	public static void showSuccessMessage(Context context, String msg) {
		show(context, 0xFF43A047, msg, true, null);
		dismissAfterDelay();
	}

	/**
	 * 提醒框
	 * 
	 * @param layoutId 提醒框布局
	 * @param cancelable 能否用返回键关闭
	 * @param canceledOnTouchOutside 点击框外能否关闭
	 */
	public static void showReminderMessage(Context context, String msg, int layoutId, boolean cancelable,
			boolean canceledOnTouchOutside, SimpleHUDDialog.BtnClickListener btnClickListener) {
		dismiss();
		dialog = new SimpleHUDDialog(context);
		dialog.setReminder(layoutId, msg, btnClickListener);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		showDialog();
	}

	private static void show(Context context, int icon, String msg, boolean cancelable,
			DialogInterface.OnCancelListener onCancelListener) {
		dismiss();
		dialog = new SimpleHUDDialog(context);
		dialog.setHUD(icon, msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(onCancelListener);
		showDialog();
	}

	private static void showDialog() {
		// The local copy lets the listener tell whether the field still names this dialog. After a
		// newer show() or a dismiss() call, the listener leaves the field alone.
		final SimpleHUDDialog shown = dialog;
		// 用返回键或点击框外关闭后不再算作正在显示
		shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (dialog == shown) {
					dialog = null;
				}
			}
		});
		shown.show();
	}

	private static void dismissAfterDelay() {
		// Example: an error HUD is shown, then a loading HUD 1 s later. When this runs at 1.5 s,
		// the field holds the loading dialog, so nothing is closed.
		final SimpleHUDDialog shown = dialog;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 期间换成了别的提示框时不关闭
				if (dialog == shown) {
					dismiss();
				}
			}
		}, DISMISS_DELAY);
	}

	/**
	 * 关闭正在显示的提示框
	 */
	public static void dismiss() {
		if (dialog != null) {
			SimpleHUDDialog d = dialog;
			// The field is cleared before d.dismiss() so that the dismiss listener sees a
			// different value and does not touch the field.
			dialog = null;
			if (d.isShowing()) {
				d.dismiss();
			}
		}
	}
}
