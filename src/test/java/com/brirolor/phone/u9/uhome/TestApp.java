package com.brirolor.phone.u9.uhome;

import android.content.SharedPreferences;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import platform.PlatformServer;
import platform.UpdateServer;
import relay.RelayServer;

/**
 * The app under test: before the app's own start, fresh stand-in servers and the app's "domain"
 * setting pointed at the platform stand-in; the statics a test run leaves behind are reset.
 */
public class TestApp extends BaseApplication {

	public static PlatformServer platform;
	static RelayServer relay;
	static UpdateServer update;
	private static TestApp app;

	@Override
	public void onCreate() {
		app = this;
		stopServers();
		try {
			platform = PlatformServer.start();
			relay = RelayServer.start();
			update = UpdateServer.start(platform.store);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Configs.houseInfo = null;
		Configs.managementCount = null;
		Configs.weather = null;
		Configs.pwd = null;
		Configs.title = null;
		Configs.ishint = 1;
		Configs.isNjUser = false;
		Configs.njTG = "";
		Configs.list_commnunity = null;
		Configs.list_area = null;
		Configs.keyState.clear();
		prefs().edit().putString("domain", platform.domain()).commit();
		super.onCreate();
	}

	/** The app's settings ("cfg"). */
	static SharedPreferences prefs() {
		return app.getSharedPreferences(Configs.SHAREDPREFERENCES_DIR, MODE_PRIVATE);
	}

	static void stopServers() {
		if (platform != null) {
			platform.stop();
			relay.stop();
			update.stop();
			platform = null;
		}
	}
}
