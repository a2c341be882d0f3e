/*
 * Stand-in for AndBase's SlidingMenu (com.ab.view.slidingmenu, no registry serves AndBase): a left
 * menu and a secondary right menu lying behind the activity's content, which slides aside to show
 * them (animated, or dragged by hand as the touch mode allows). Only the members the app calls.
 */
package com.ab.view.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays a left menu and a right menu in a behind layer under a content layer, and opens one by
 * shifting the content layer's translationX: a positive shift shows the left menu, up to the width
 * minus the behind offset, and a negative shift shows the right one. Every position change,
 * whether from animation, drag, resize or a new menu, goes through setOffset, which also moves
 * each menu by behindScrollScale and sets which menu is visible. mState holds the side being moved
 * to (0 content, 1 left, 2 right). slideTo sets it and fires the open and close listeners before
 * it animates. A drag starts only once the touch has moved past the touch slop and more sideways
 * than up or down, and on release the menu settles on whichever side is past half its menu's
 * width.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	/** 整个窗口（含标题栏）随内容滑动 */
	public static final int SLIDING_WINDOW = 0;
	/** 只能从边缘（宽度为 above offset）拖动 */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	/** side: 0 左菜单在显示, 2 右菜单在显示, 1 内容在原位 */
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen, int side);
	}

	private final Layer mBehind;
	private final Layer mAbove;
	private View mMenu, mSecondaryMenu;
	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mAboveOffset, mBehindOffset, mSecondaryBehindOffset;
	private float mBehindScrollScale = 0.33f;
	private boolean mFadeEnabled = true;
	private float mFadeDegree = 0.33f;
	private CanvasTransformer mBehindTransformer, mAboveTransformer;
	private OnOpenListener mOpenListener, mSecondaryOpenListener;
	private OnCloseListener mCloseListener, mSecondaryCloseListener;
	private OnClosedListener mClosedListener;

	/** 0 内容, 1 左菜单, 2 右菜单 */
	private int mState;
	private ValueAnimator mAnimator;
	private final int mTouchSlop;
	private float mDownX, mDownY, mDownOffset;
	private boolean mCanDrag, mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new Layer(context, true);
		mAbove = new Layer(context, false);
		mBehind.setVisibility(INVISIBLE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 绘制时交给 CanvasTransformer 变换画布的一层（菜单层或内容层） */
	private class Layer extends FrameLayout {
		private final boolean behind;

		Layer(Context context, boolean behind) {
			super(context);
			this.behind = behind;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			CanvasTransformer t = behind ? mBehindTransformer : mAboveTransformer;
			float p = getPercentOpen();
			int save = canvas.save();
			if (t != null) {
				t.transformCanvas(canvas, p, getSide());
			}
			super.dispatchDraw(canvas);
			canvas.restoreToCount(save);
			if (behind && mFadeEnabled && p < 1) {
				canvas.drawColor(Color.argb((int) (255 * mFadeDegree * (1 - p)), 0, 0, 0));
			}
		}
	}

	/** 把窗口的内容移入可滑动的内容层，自己放进窗口 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored in this stub, which always moves the decor view's first child,
		// title bar included. The library's SLIDING_CONTENT style instead moves only the view
		// under android.R.id.content and leaves the title bar in place.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		if (content.getBackground() == null) {
			TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			content.setBackgroundDrawable(a.getDrawable(0));
			a.recycle();
		}
		decor.removeView(content);
		mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setAboveOffsetRes(int resId) {
		mAboveOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenus();
	}

	public void setSecondaryBehindOffsetRes(int resId) {
		mSecondaryBehindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenus();
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setMenu(int layoutId) {
		if (mMenu != null) {
			mBehind.removeView(mMenu);
		}
		mMenu = LayoutInflater.from(getContext()).inflate(layoutId, mBehind, false);
		mBehind.addView(mMenu);
		layoutMenus();
	}

	public void setSecondaryMenu(int layoutId) {
		if (mSecondaryMenu != null) {
			mBehind.removeView(mSecondaryMenu);
		}
		mSecondaryMenu = LayoutInflater.from(getContext()).inflate(layoutId, mBehind, false);
		mBehind.addView(mSecondaryMenu);
		layoutMenus();
	}

	/** 左菜单宽 = 总宽 - behind offset（贴左边），右菜单宽 = 总宽 - secondary behind offset（贴右边） */
	private void layoutMenus() {
		if (mMenu != null) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.rightMargin = mBehindOffset;
			mMenu.setLayoutParams(lp);
		}
		if (mSecondaryMenu != null) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.leftMargin = mSecondaryBehindOffset;
			mSecondaryMenu.setLayoutParams(lp);
		}
		setOffset(mAbove.getTranslationX());
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		mBehindTransformer = t;
	}

	public void setAboveCanvasTransformer(CanvasTransformer t) {
		mAboveTransformer = t;
	}

	public void setOnOpenListener(OnOpenListener l) {
		mOpenListener = l;
	}

	public void setOnCloseListener(OnCloseListener l) {
		mCloseListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		mClosedListener = l;
	}

	public void setOnSecondaryOpenListner(OnOpenListener l) {
		mSecondaryOpenListener = l;
	}

	public void setOnSecondaryCloseListener(OnCloseListener l) {
		mSecondaryCloseListener = l;
	}

	public boolean isMenuShowing() {
		return mState == 1;
	}

	public boolean isSecondaryMenuShowing() {
		return mState == 2;
	}

	public boolean isAllMenuShowing() {
		return mState != 0;
	}

	public void showContent() {
		slideTo(0);
	}

	public void showMenu() {
		if (mMenu != null && mMode != RIGHT) {
			slideTo(1);
		}
	}

	public void showSecondaryMenu() {
		if (mSecondaryMenu != null && mMode != LEFT) {
			slideTo(2);
		}
	}

	public void toggle() {
		if (mState != 0) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private int secondaryMenuWidth() {
		return Math.max(0, getWidth() - mSecondaryBehindOffset);
	}

	private float target(int state) {
		return state == 1 ? menuWidth() : state == 2 ? -secondaryMenuWidth() : 0;
	}

	private float getPercentOpen() {
		float x = mAbove.getTranslationX();
		int w = x > 0 ? menuWidth() : secondaryMenuWidth();
		return x == 0 || w == 0 ? 0 : Math.min(1, Math.abs(x) / w);
	}

	private int getSide() {
		float x = mAbove.getTranslationX();
		return x > 0 ? 0 : x < 0 ? 2 : 1;
	}

	/** 内容层移到 x，菜单按 behindScrollScale 随之移动 */
	private void setOffset(float x) {
		mAbove.setTranslationX(x);
		float p = getPercentOpen();
		if (mMenu != null) {
			mMenu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
			mMenu.setTranslationX(-(1 - p) * menuWidth() * mBehindScrollScale);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
			mSecondaryMenu.setTranslationX((1 - p) * secondaryMenuWidth() * mBehindScrollScale);
		}
		mBehind.setVisibility(x != 0 ? VISIBLE : INVISIBLE);
		mAbove.invalidate();
		mBehind.invalidate();
	}

	private void slideTo(final int state) {
		final int old = mState;
		mState = state;
		if (old != state) {
			if (old == 1 && mCloseListener != null) {
				mCloseListener.onClose();
			} else if (old == 2 && mSecondaryCloseListener != null) {
				mSecondaryCloseListener.onClose();
			}
			if (state == 1 && mOpenListener != null) {
				mOpenListener.onOpen();
			} else if (state == 2 && mSecondaryOpenListener != null) {
				mSecondaryOpenListener.onOpen();
			}
		}
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		float from = mAbove.getTranslationX(), to = target(state);
		int w = Math.max(1, getWidth());
		mAnimator = ValueAnimator.ofFloat(from, to);
		mAnimator.setDuration(Math.max(50, (long) (300 * Math.abs(to - from) / w)));
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Float) a.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator a) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator a) {
				if (!cancelled && state == 0 && old != 0 && mClosedListener != null) {
					mClosedListener.onClosed();
				}
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mAnimator == null || !mAnimator.isRunning()) {
			setOffset(target(mState));
		}
	}

	private boolean onContent(float x) {
		float left = mAbove.getTranslationX();
		return x >= left && x <= left + mAbove.getWidth();
	}

	private boolean canDragFrom(float x) {
		if (mState != 0) {
			return onContent(x);
		}
		switch (mTouchMode) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return (mMode != RIGHT && x <= mAboveOffset) || (mMode != LEFT && x >= getWidth() - mAboveOffset);
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mAbove.getTranslationX();
			mDragging = false;
			mCanDrag = canDragFrom(mDownX);
			// 菜单打开时，点在露出的内容上只用来关闭菜单
			return mState != 0 && mCanDrag;
		case MotionEvent.ACTION_MOVE:
			checkDrag(ev);
			return mDragging;
		default:
			return false;
		}
	}

	private void checkDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
		if (mCanDrag && !mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			if (mAnimator != null) {
				mAnimator.cancel();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mCanDrag;
		case MotionEvent.ACTION_MOVE:
			checkDrag(ev);
			if (mDragging) {
				float min = mMode != LEFT && mDownOffset <= 0 ? -secondaryMenuWidth() : 0;
				float max = mMode != RIGHT && mDownOffset >= 0 ? menuWidth() : 0;
				setOffset(Math.max(min, Math.min(max, mDownOffset + ev.getX() - mDownX)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				float x = mAbove.getTranslationX();
				slideTo(x > menuWidth() / 2f ? 1 : x < -secondaryMenuWidth() / 2f ? 2 : 0);
			} else if (mState != 0) {
				showContent();
			}
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
