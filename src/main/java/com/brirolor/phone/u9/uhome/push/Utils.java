/*
 * Reads one string value from the application's manifest meta-data by key. It returns null when
 * the package is not found or there is no meta-data at all.
 */
package com.brirolor.phone.u9.uhome.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送工具
 */
public class Utils {

	/**
	 * 读取 AndroidManifest.xml 中 application 下的 meta-data，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			// Without GET_META_DATA the returned ApplicationInfo has no metaData bundle filled in.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Bundle.getString also returns null when the key is missing or its value is not a
			// String, such as a number in the manifest.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
