/*
 * Initialises the Universal Image Loader singleton with default display options that cache in
 * memory and on disk. The disk cache goes in a directory named by cacheDisc, which StorageUtils
 * places on external storage when it can and otherwise in the app's cache directory. This must run
 * before images are loaded.
 */
package com.brirolor.phone.u9.uhome.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * UIL的全局配置：内存与磁盘缓存，磁盘缓存放在存储卡的指定目录(无存储卡时放在应用缓存目录)
 */
public class ImageLoaderConfig {

	public static void initImageLoader(Context context, String cacheDisc) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, cacheDisc);
		// RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha. considerExifParams
		// rotates images according to their EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		// A second init on an already initialised ImageLoader is ignored with a warning unless
		// destroy() is called first.
		ImageLoader.getInstance().init(config);
	}
}
