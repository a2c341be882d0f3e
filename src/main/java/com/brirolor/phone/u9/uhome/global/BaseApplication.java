/*
 * Sets up process-wide state when the app starts and gives access to the activity stack. onCreate
 * stores this object in a static field, initialises the prompt helper and the image loader with
 * its cache path, then reads the "domain" key from the private "cfg" preferences. From that host
 * it builds every web-service URL in Configs, so code that reads those fields depends on onCreate
 * having run first. The activity methods at the end only forward to the AppManager singleton.
 */
package com.brirolor.phone.u9.uhome.global;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.PromptTool;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoaderConfig;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl;

public class BaseApplication extends FrontiaApplication {

	/**
	 * Stays null until onCreate runs, so getInstance returns null to any caller that comes
	 * earlier.
	 */
	private static BaseApplication baseApplication = null;
	public ImageLoader mImageLoader;// UIL加载容器
	public ImageLoadingListenerImpl mImageLoadingListenerImpl;
	public SharedPreferences spf;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public static BaseApplication getInstance() {
		return baseApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before the helpers below are set up, so code they trigger can already reach the
		// instance.
		baseApplication = this;
		PromptTool.initPromptTool(getApplicationContext());
		ImageLoaderConfig.initImageLoader(this, "/ULife/user/cache/");
		mImageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		spf = this.getSharedPreferences("cfg", MODE_PRIVATE);
		String domain = spf.getString("domain", "www.community-portal.example");
		Configs.wsUrl = "http://" + domain + "/Webservice/UHomeHouse_Service.asmx";// 总体
		Configs.newsUrl = "http://" + domain + "/webservice/ForNews/NewWebService.asmx";// 资讯
		Configs.wsUrl = "http://" + domain + "/Webservice/UHomeHouse_Service.asmx";// 掌中邻
		Configs.wsUrl2 = "http://" + domain + "/Webservice/U_home2Service.asmx";
		Configs.wcUrl = "http://" + domain + "/WebService/AppEnergySmartService.asmx";
		Configs.tgUrl = "http://" + domain + "/WebService/HouseGroupBuyService.asmx";// 团购服务
		Configs.wyUrl = "http://" + domain + "/WebService/PropertyManageService.asmx";// 物业服务
		Configs.addressUrl = "http://" + domain + "/WebService/CRMService.asmx"; // 地址信息接口
		// Keeps the bare host, without scheme or path, for callers that need only the domain.
		Configs.wsDomain = domain;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 添加Activity 到堆管理器.
	 * 
	 * @param ac
	 *            the activity
	 */
	public void addActivity(Activity ac) {
		AppManager.getAppManager().addActivity(ac);
	}

	/**
	 * 退出整个应用程序.
	 */
	public void exit() {
		// Passes the application context rather than an activity, so the call works whichever
		// activity is on top.
		AppManager.getAppManager().AppExit(this.getApplicationContext());
	}

	/**
	 * 获取栈顶activity.
	 */
	public Activity getTopActivity() {
		return AppManager.getAppManager().currentActivity();
	}

	/**
	 * 结束当前activity
	 */
	public void removeActivity() {
		AppManager.getAppManager().finishActivity();
	}

	/**
	 * 结束指定activity
	 */
	public void removeActivity(Activity ac) {
		AppManager.getAppManager().finishActivity(ac);
	}

	/**
	 * 结束指定类的activity.
	 */
	public void removeActivityToClass(Class<?> cls) {
		AppManager.getAppManager().finishActivity(cls);
	}
}
