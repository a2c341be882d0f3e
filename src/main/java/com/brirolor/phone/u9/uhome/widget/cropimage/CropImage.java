package com.brirolor.phone.u9.uhome.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;

import com.brirolor.phone.u9.uhome.config.Configs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：在 CropImageView 上放裁剪框，旋转图片，取出框内的部分并保存到 Configs.CROP_DIR。
 */
public class CropImage {

	private final CropImageView mImageView;
	private Bitmap mBitmap;

	public CropImage(Context context, CropImageView imageView, Handler handler) {
		this.mImageView = imageView;
	}

	/** 开始裁剪：裁剪框初始为图片中央、边长为短边五分之四的正方形 */
	public void crop(Bitmap bitmap) {
		mBitmap = bitmap;
		float w = bitmap.getWidth(), h = bitmap.getHeight(), side = Math.min(w, h) * 4 / 5;
		mImageView.mCrop = new RectF((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		mImageView.invalidate();
	}

	/** 旋转图片（角度，顺时针），裁剪框重新开始 */
	public void startRotate(float degrees) {
		Matrix m = new Matrix();
		m.setRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
		mImageView.setImageBitmapResetBase(rotated, true);
		crop(rotated);
	}

	/** 裁剪框内的图片 */
	public Bitmap cropAndSave() {
		RectF c = mImageView.mCrop;
		int left = Math.round(c.left), top = Math.round(c.top);
		int w = Math.min(Math.round(c.width()), mBitmap.getWidth() - left);
		int h = Math.min(Math.round(c.height()), mBitmap.getHeight() - top);
		return Bitmap.createBitmap(mBitmap, left, top, w, h);
	}

	/** 存成 JPEG，返回文件路径；失败时返回 null */
	public String saveToLocal(Bitmap bitmap) {
		File dir = new File(Configs.CROP_DIR);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
