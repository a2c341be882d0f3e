/*
 * Builds the content of a borderless dialog in one of two ways: setHUD assembles a dark rounded
 * box in code holding a spinner or a colored dot above optional white text, while setReminder
 * inflates a given layout, fills its message view and wires its OK button. Both end in
 * setContentView, so whichever is called last decides what the dialog shows. The constructor makes
 * the window background transparent, so only the box or the inflated layout is visible.
 */
package com.brirolor.phone.u9.uhome.widget.showdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;

/**
 * 提示框：半透明圆角框里的转圈或图标加文字；或由布局生成的提醒框(文字+按钮)
 */
public class SimpleHUDDialog extends Dialog {

	/** 提醒框按钮的点击 */
	public interface BtnClickListener {
		void onBtnClickListener();
	}

	public SimpleHUDDialog(Context context) {
		super(context, R.style.SimpleHUD);
		// Must run before any content is set, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Converts density-independent pixels to whole pixels by truncation; at density 2, dp(16)
	 * gives 32.
	 */
	private int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
	}

	/**
	 * 转圈(icon 为 -1)或 icon 颜色的圆点，下面是文字(可为null)
	 */
	public void setHUD(int icon, String message) {
		LinearLayout box = new LinearLayout(getContext());
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setMinimumWidth(dp(100));
		box.setMinimumHeight(dp(100));
		box.setPadding(dp(16), dp(16), dp(16), dp(16));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(10));
		box.setBackgroundDrawable(bg);
		// -1 is the only value that selects the spinner; any other int is used as an ARGB color
		// for the dot.
		if (icon == -1) {
			box.addView(new ProgressBar(getContext()), dp(40), dp(40));
		} else {
			// 一个实心圆：颜色区分错误、提示、成功
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(icon);
			View iv = new View(getContext());
			iv.setBackgroundDrawable(dot);
			box.addView(iv, dp(40), dp(40));
		}
		if (message != null) {
			TextView tv = new TextView(getContext());
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setGravity(Gravity.CENTER);
			// Longer messages wrap instead of widening the box past 220dp.
			tv.setMaxWidth(dp(220));
			tv.setPadding(0, dp(10), 0, 0);
			tv.setText(message);
			box.addView(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		setContentView(box);
	}

	/**
	 * 提醒框：布局中的 tv_hud_reminder_message 显示文字(可含html的颜色)，点击 btn_hud_reminder_ok 关闭并回调
	 */
	public void setReminder(int layoutId, String message, final BtnClickListener listener) {
		View view = getLayoutInflater().inflate(layoutId, null);
		((TextView) view.findViewById(R.id.tv_hud_reminder_message)).setText(Html.fromHtml(message == null ? "" : message));
		view.findViewById(R.id.btn_hud_reminder_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SimpleHUD.dismiss() runs before the listener; a null listener only skips the
				// callback.
				SimpleHUD.dismiss();
				if (listener != null) {
					listener.onBtnClickListener();
				}
			}
		});
		setContentView(view);
	}
}
