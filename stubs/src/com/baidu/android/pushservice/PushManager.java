/*
 * Stand-in for the Baidu push SDK's PushManager (no registry serves it): there is no push service
 * here, so starting it only logs that no push messages will arrive.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "没有推送服务，不会收到推送消息");
	}
}
