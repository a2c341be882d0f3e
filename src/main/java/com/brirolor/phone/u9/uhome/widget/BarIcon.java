package com.brirolor.phone.u9.uhome.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 标题栏、底部栏和提示框用的线条图标，在24x24的格子里用路径画出，按控件大小缩放
 */
public class BarIcon extends Drawable {

	public static final int BACK = 0, MENU = 1, SCAN = 2, HOME = 3, CART = 4, USER = 5, ORDER = 6,
			SETTINGS = 7, SHOP = 8, RECORD = 9, ERROR = 10, INFO = 11, SUCCESS = 12;

	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mSize;

	/**
	 * @param type 图标种类
	 * @param color 线条颜色
	 * @param size 固有大小(像素)
	 */
	public BarIcon(int type, int color, int size) {
		mSize = size;
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		switch (type) {
		case BACK:
			lines(15, 4, 7, 12, 15, 20);
			break;
		case MENU:
			lines(4, 6, 20, 6);
			lines(4, 12, 20, 12);
			lines(4, 18, 20, 18);
			break;
		case SCAN:
			lines(3, 8, 3, 3, 8, 3);
			lines(16, 3, 21, 3, 21, 8);
			lines(21, 16, 21, 21, 16, 21);
			lines(8, 21, 3, 21, 3, 16);
			lines(3, 12, 21, 12);
			break;
		case HOME:
			lines(3, 11, 12, 3, 21, 11);
			lines(6, 9, 6, 21, 18, 21, 18, 9);
			lines(10, 21, 10, 15, 14, 15, 14, 21);
			break;
		case CART:
			lines(2, 4, 5, 4, 8, 16, 19, 16, 21, 7, 6, 7);
			mPath.addCircle(9, 20, 1.5f, Path.Direction.CW);
			mPath.addCircle(18, 20, 1.5f, Path.Direction.CW);
			break;
		case USER:
			mPath.addCircle(12, 8, 4, Path.Direction.CW);
			mPath.addArc(new RectF(4, 14, 20, 30), 180, 180);
			break;
		case ORDER:
			mPath.addRect(5, 3, 19, 21, Path.Direction.CW);
			lines(8, 8, 16, 8);
			lines(8, 12, 16, 12);
			lines(8, 16, 13, 16);
			break;
		case SETTINGS:
			mPath.addCircle(12, 12, 3, Path.Direction.CW);
			mPath.addCircle(12, 12, 7, Path.Direction.CW);
			for (int i = 0; i < 8; i++) {
				double a = Math.PI * i / 4;
				lines((float) (12 + 7 * Math.cos(a)), (float) (12 + 7 * Math.sin(a)),
						(float) (12 + 10 * Math.cos(a)), (float) (12 + 10 * Math.sin(a)));
			}
			break;
		case SHOP:
			lines(3, 9, 5, 3, 19, 3, 21, 9, 3, 9);
			lines(5, 9, 5, 21, 19, 21, 19, 9);
			lines(10, 21, 10, 15, 14, 15, 14, 21);
			break;
		case RECORD:
			mPath.addCircle(12, 12, 9, Path.Direction.CW);
			lines(12, 7, 12, 12, 16, 14);
			break;
		case ERROR:
			mPath.addCircle(12, 12, 10, Path.Direction.CW);
			lines(8, 8, 16, 16);
			lines(16, 8, 8, 16);
			break;
		case INFO:
			mPath.addCircle(12, 12, 10, Path.Direction.CW);
			lines(12, 11, 12, 17);
			mPath.addCircle(12, 7.5f, 0.5f, Path.Direction.CW);
			break;
		case SUCCESS:
			mPath.addCircle(12, 12, 10, Path.Direction.CW);
			lines(7, 12, 11, 16, 17, 9);
			break;
		}
	}

	/** 折线：x0,y0,x1,y1,... */
	private void lines(float... p) {
		mPath.moveTo(p[0], p[1]);
		for (int i = 2; i < p.length; i += 2) {
			mPath.lineTo(p[i], p[i + 1]);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		canvas.save();
		canvas.translate(b.left, b.top);
		canvas.scale(b.width() / 24f, b.height() / 24f);
		canvas.drawPath(mPath, mPaint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
