/*
 * Builds a title bar in code from a left group of back, scan and text buttons, a centred title,
 * and a right group of search, text and menu buttons. Each mode is a bit set in MODES that decides
 * which buttons are visible, and every click goes to one listener. The two menu buttons report
 * their selected state, which only translationAnim changes, so the page learns whether its menu is
 * open.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 标题栏：左侧返回/扫一扫/左标题，中间标题，右侧搜索/右标题/功能菜单按钮。
 * 按钮由模式决定是否显示，点击交给 TopBarClickListener。
 */
public class TopBar extends RelativeLayout {

	/**
	 * One bit per button, combined per mode in MODES; for example 2 | 8 | 32 = 42 (mode 8) shows
	 * back, search and the function menu.
	 */
	private static final int MENU = 1, BACK = 2, LEFT_TITLE = 4, SEARCH = 8, RIGHT_TITLE = 16, SECONDARY = 32;

	/** 各模式显示的按钮，下标为模式 */
	private static final int[] MODES = {
			MENU | SECONDARY, // 0 首页：扫一扫、功能菜单
			BACK | SECONDARY, // 1 功能首页(物业、团购、便民等)：返回、功能菜单
			BACK, // 2 一般页面：返回
			BACK | SEARCH, // 3 商品页：返回、搜索
			BACK, // 4 详情页：返回
			BACK | SEARCH, // 5 列表页：返回、搜索(页面可换成"添加"图标)
			LEFT_TITLE | RIGHT_TITLE, // 6 左右文字按钮(购物车、订单、优惠券等)
			LEFT_TITLE, // 7 个人中心：左侧文字(回首页)
			BACK | SEARCH | SECONDARY, // 8 社区分享、智能互动：返回、搜索、功能菜单
			BACK | SEARCH, // 9 商品搜索结果：返回、搜索
			BACK | MENU | SECONDARY // 10 社区生活：返回、扫一扫(使用优惠券)、功能菜单
	};

	/** 功能菜单(右侧滑菜单)按钮的id */
	public final int RIGHT_MENU_BTN_ID = View.generateViewId();

	private ImageView searchBtn;
	private TextView menuBtn, backBtn, secondaryMenuBtn;
	private TextView leftTitle, centerTitle, rightTitle;
	private TopBarClickListener topBarClickListener;

	public interface TopBarClickListener {
		void secondaryMenuBtnClick(boolean isOpenSecondaryMenu);

		void searchBtnClick();

		void rightTitleClick();

		void menuBtnClick(boolean isOpenMenu);

		void leftTitleClick();

		void backBtnClick();
	}

	public TopBar(Context context) {
		this(context, null);
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 48dp is both the bar's minimum height and the height of every button slot.
		int btnSize = dp(48);
		setMinimumHeight(btnSize);
		setTopBarBreakground(true);

		LinearLayout left = new LinearLayout(context);
		left.setGravity(Gravity.CENTER_VERTICAL);
		menuBtn = newButton("扫一扫");
		backBtn = newButton("返回");
		leftTitle = newText(15);
		leftTitle.setPadding(dp(12), 0, dp(12), 0);
		// Back comes before scan and the left title, so in mode 10 back sits on the far left with
		// scan beside it.
		left.addView(backBtn, LayoutParams.WRAP_CONTENT, btnSize);
		left.addView(menuBtn, LayoutParams.WRAP_CONTENT, btnSize);
		left.addView(leftTitle, LayoutParams.WRAP_CONTENT, btnSize);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(left, lp);

		LinearLayout right = new LinearLayout(context);
		right.setGravity(Gravity.CENTER_VERTICAL);
		searchBtn = new ImageView(context);
		searchBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		searchBtn.setPadding(dp(12), dp(12), dp(12), dp(12));
		searchBtn.setImageResource(R.drawable.icon_title_right_search);
		rightTitle = newText(15);
		rightTitle.setPadding(dp(12), 0, dp(12), 0);
		secondaryMenuBtn = newButton("菜单");
		// Of the bar's buttons only this one gets an id, which is what translationAnim can look
		// up.
		secondaryMenuBtn.setId(RIGHT_MENU_BTN_ID);
		right.addView(searchBtn, btnSize, btnSize);
		right.addView(rightTitle, LayoutParams.WRAP_CONTENT, btnSize);
		right.addView(secondaryMenuBtn, LayoutParams.WRAP_CONTENT, btnSize);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(right, lp);

		centerTitle = newText(18);
		// Leaves room for four 48dp slots: at 1080px wide and density 3 the title may use 1080 -
		// 4*144 = 504px before it is ellipsized.
		centerTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels - 4 * btnSize);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		// Added last and centred on the whole bar, not between the two side groups.
		addView(centerTitle, lp);

		menuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the selected state as last set by translationAnim; the click itself does
				// not toggle it.
				if (topBarClickListener != null)
					topBarClickListener.menuBtnClick(v.isSelected());
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null)
					topBarClickListener.backBtnClick();
			}
		});
		leftTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null)
					topBarClickListener.leftTitleClick();
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null)
					topBarClickListener.searchBtnClick();
			}
		});
		rightTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null)
					topBarClickListener.rightTitleClick();
			}
		});
		secondaryMenuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null)
					topBarClickListener.secondaryMenuBtnClick(v.isSelected());
			}
		});
		// Runs once all buttons exist, so a new bar starts in mode 0 with scan and function menu
		// showing.
		setTopBarMode(0);
	}

	private int dp(float dp) {
		// The pixel value is truncated toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private TextView newButton(String word) {
		TextView btn = newText(15);
		btn.setPadding(dp(12), 0, dp(12), 0);
		btn.setText(word);
		return btn;
	}

	private TextView newText(int sp) {
		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		// Single line with an end ellipsis, which cuts text once a view reaches a width limit such
		// as the centre title's max width.
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;
	}

	/**
	 * 按模式显示按钮，未知的模式只显示返回
	 */
	public void setTopBarMode(int mode) {
		// A mode outside 0 to 10, such as -1 or 11, shows back only.
		int flags = mode >= 0 && mode < MODES.length ? MODES[mode] : BACK;
		menuBtn.setVisibility((flags & MENU) != 0 ? VISIBLE : GONE);
		backBtn.setVisibility((flags & BACK) != 0 ? VISIBLE : GONE);
		leftTitle.setVisibility((flags & LEFT_TITLE) != 0 ? VISIBLE : GONE);
		searchBtn.setVisibility((flags & SEARCH) != 0 ? VISIBLE : GONE);
		rightTitle.setVisibility((flags & RIGHT_TITLE) != 0 ? VISIBLE : GONE);
		secondaryMenuBtn.setVisibility((flags & SECONDARY) != 0 ? VISIBLE : GONE);
	}

	public void setCenterTitleText(String text) {
		centerTitle.setText(text);
	}

	public void setLeftTitleText(String text) {
		leftTitle.setText(text);
	}

	public void setRightTitleText(String text) {
		rightTitle.setText(text);
	}

	public String getRightTitleText() {
		return rightTitle.getText().toString();
	}

	/**
	 * 搜索按钮的图标(如换成"添加")
	 */
	public void setSearchBtnIcon(int resId) {
		// Changes the icon only; a click still calls searchBtnClick.
		searchBtn.setImageResource(resId);
	}

	/**
	 * 显示(true)或去掉(false，透明)标题栏背景
	 */
	public void setTopBarBreakground(boolean show) {
		// false leaves the bar transparent so what lies behind shows through.
		setBackgroundColor(show ? getResources().getColor(R.color.orange_bg) : Color.TRANSPARENT);
	}

	/**
	 * 菜单打开(true)或关闭时，按钮移动表示菜单的开合，并记下开合状态
	 */
	public void translationAnim(boolean isOpen, int btnId) {
		// btnId must name a view inside this bar, such as RIGHT_MENU_BTN_ID, or findViewById gives
		// null.
		View btn = findViewById(btnId);
		btn.setSelected(isOpen);
		// Shifts the button 8dp left when open and back to 0 when closed, over 300 ms; the
		// selected flag set just before is what the click listeners report.
		ObjectAnimator.ofFloat(btn, "translationX", isOpen ? -dp(8) : 0).setDuration(300).start();
	}

	public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
		// One listener; while it is null, clicks do nothing.
		this.topBarClickListener = topBarClickListener;
	}
}
