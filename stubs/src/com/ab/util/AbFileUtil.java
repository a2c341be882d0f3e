/*
 * Stand-in for AndBase's AbFileUtil (com.ab.util, no registry serves AndBase): reads a bitmap from a
 * file, whole or scaled to fit a size. Only the members the app calls.
 */
package com.ab.util;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AbFileUtil {

	/** 读取整张图片，文件不存在或不是图片时返回 null */
	public static Bitmap getBitmapFromSD(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * 读取图片并缩小到 newWidth x newHeight 之内（保持比例，不放大）。
	 * type 为缩放方式，应用只用 1（按比例缩放）。
	 */
	public static Bitmap getBitmapFromSD(File file, int type, int newWidth, int newHeight) {
		if (file == null || !file.isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		if (newWidth <= 0 || newHeight <= 0) {
			return getBitmapFromSD(file);
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= newWidth && opts.outHeight / (sample * 2) >= newHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
