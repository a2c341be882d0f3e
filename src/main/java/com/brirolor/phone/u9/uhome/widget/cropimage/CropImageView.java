package com.brirolor.phone.u9.uhome.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示待裁剪的图片（居中适应控件），上面是可拖动、可拉边角改变大小的裁剪框，框外变暗。
 * 裁剪框以图片的像素坐标保存。
 */
public class CropImageView extends ImageView {

	private Bitmap mBitmap;
	private final Matrix mBaseMatrix = new Matrix();
	/** 裁剪框（图片坐标），null 表示没有 */
	RectF mCrop;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	/** 按下时抓住的边：左、上、右、下；全部为 true 表示整体移动 */
	private boolean mLeft, mTop, mRight, mBottom;
	private float mLastX, mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	/** 去掉裁剪框 */
	public void clear() {
		mCrop = null;
		invalidate();
	}

	/** 换一张图片；reset 为 true 时重新按控件大小居中缩放 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		if (reset) {
			resetBase();
		}
	}

	private void resetBase() {
		mBaseMatrix.reset();
		if (mBitmap != null && getWidth() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(mBaseMatrix);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetBase();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCrop == null) {
			return;
		}
		RectF r = new RectF();
		mBaseMatrix.mapRect(r, mCrop);
		// 框外四块变暗
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xAA000000);
		canvas.drawRect(0, 0, getWidth(), r.top, mPaint);
		canvas.drawRect(0, r.bottom, getWidth(), getHeight(), mPaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, mPaint);
		canvas.drawRect(r.right, r.top, getWidth(), r.bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2 * mDensity);
		mPaint.setColor(0xFFFF8A00);
		canvas.drawRect(r, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		float k = 5 * mDensity;
		for (float x : new float[] { r.left, r.right }) {
			for (float y : new float[] { r.top, r.bottom }) {
				canvas.drawCircle(x, y, k, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCrop == null || mBitmap == null) {
			return false;
		}
		float[] values = new float[9];
		mBaseMatrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			RectF r = new RectF();
			mBaseMatrix.mapRect(r, mCrop);
			float x = ev.getX(), y = ev.getY(), slop = 20 * mDensity;
			boolean inY = y > r.top - slop && y < r.bottom + slop, inX = x > r.left - slop && x < r.right + slop;
			mLeft = inY && Math.abs(x - r.left) < slop;
			mRight = inY && Math.abs(x - r.right) < slop;
			mTop = inX && Math.abs(y - r.top) < slop;
			mBottom = inX && Math.abs(y - r.bottom) < slop;
			if (!mLeft && !mRight && !mTop && !mBottom) {
				if (!r.contains(x, y)) {
					return false;
				}
				mLeft = mRight = mTop = mBottom = true;
			}
			mLastX = x;
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			move((ev.getX() - mLastX) / scale, (ev.getY() - mLastY) / scale);
			mLastX = ev.getX();
			mLastY = ev.getY();
			invalidate();
			return true;
		}
		return true;
	}

	/** 按抓住的边移动或缩放裁剪框（图片坐标），不超出图片，也不小于 32 像素 */
	private void move(float dx, float dy) {
		float w = mBitmap.getWidth(), h = mBitmap.getHeight(), min = Math.min(32, Math.min(w, h));
		RectF c = mCrop;
		if (mLeft && mRight && mTop && mBottom) {
			dx = Math.max(-c.left, Math.min(dx, w - c.right));
			dy = Math.max(-c.top, Math.min(dy, h - c.bottom));
			c.offset(dx, dy);
			return;
		}
		if (mLeft) {
			c.left = Math.max(0, Math.min(c.left + dx, c.right - min));
		}
		if (mRight) {
			c.right = Math.min(w, Math.max(c.right + dx, c.left + min));
		}
		if (mTop) {
			c.top = Math.max(0, Math.min(c.top + dy, c.bottom - min));
		}
		if (mBottom) {
			c.bottom = Math.min(h, Math.max(c.bottom + dy, c.top + min));
		}
	}
}
