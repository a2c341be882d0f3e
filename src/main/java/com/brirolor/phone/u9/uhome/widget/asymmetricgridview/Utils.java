package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;

public class Utils {

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
