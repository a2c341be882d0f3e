/*
 * Ties the UDPSocket channel to this service's lifetime, opening it on creation and closing it on
 * destroy.
 */
package com.brirolor.phone.u9.uhome.videotalk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 可视对讲的UDP服务：随MainActivity启动，持有UDPSocket的收发通道
 */
public class UDPService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// A failure is only logged; each later send calls open again.
			UDPSocket.open();
		} catch (Exception e) {
			Log.w(UDPService.class.getSimpleName(), "open udp socket err!", e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		UDPSocket.close();
		super.onDestroy();
	}
}
