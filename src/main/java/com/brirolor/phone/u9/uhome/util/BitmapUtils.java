/*
 * Converts between bitmaps and other forms: it encodes a bitmap to JPEG bytes, downloads and
 * decodes an image from a URL, and crops the centred square of a bitmap into a circle. Null input
 * and download failures give null instead of throwing.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 图片转字节(JPEG)，图片为null时返回null
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel, so transparent
		// pixels are not preserved.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 从网络地址下载图片，失败返回null
	 */
	public static Bitmap getbitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The 10-second connect and read timeouts bound how long the call can block. It does
			// network I/O, so it must not run on the main thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, so an undecodable response also
			// gives null.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取图片中间的正方形裁成圆形，图片为null时返回null
	 */
	public static Bitmap toRoundBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The side of the square is the shorter dimension. For a 400×300 bitmap it is 300.
		int size = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque circle is drawn first as the destination. With SRC_IN, the bitmap drawn next
		// keeps its pixels only where the circle is, and everything outside stays transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the crop. For 400×300 the source rect is (50,0)-(350,300), which is mapped 1:1
		// onto the 300×300 output.
		Rect src = new Rect((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
		return output;
	}
}
