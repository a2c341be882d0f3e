/*
 * Acts as an image loading listener that ignores start, failure and cancel events and keeps a
 * reference to the last bitmap that finished loading.
 */
package com.brirolor.phone.u9.uhome.util.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 共用的图片加载监听：记住最近一次加载完成的图片
 */
public class ImageLoadingListenerImpl implements ImageLoadingListener {

	private Bitmap mLoadedImage;

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Overwritten on every completion. When one instance serves several loads it holds
		// whichever finished last, and a failed load leaves the earlier bitmap in place.
		mLoadedImage = loadedImage;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * 最近一次加载完成的图片，还没有时为null
	 */
	public Bitmap getLoadedImage() {
		return mLoadedImage;
	}
}
