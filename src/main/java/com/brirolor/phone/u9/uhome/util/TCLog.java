/*
 * Forwards an info-level message and a throwable to Android's Log under the given tag.
 */
package com.brirolor.phone.u9.uhome.util;

import android.util.Log;

/**
 * 日志
 */
public class TCLog {

	public static void i(String tag, String msg, Throwable tr) {
		Log.i(tag, msg, tr);
	}
}
