package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面底部的按钮栏：按钮(文字)由所在页面(Fragment)决定，显示到窗口上时生成；
 * 点击交给 BottomBarClickListener，参数为按钮视图和序号
 */
public class BottomBar extends LinearLayout {

	private static final int TEXT_COLOR = 0xFF666666;

	/** 各页面的按钮：{文字资源} */
	private static final Map<String, int[][]> ITEMS = new HashMap<String, int[][]>();

	static {
		int[][] mall = { { R.string.gou_wu_che}, { R.string.my_management},
				{ R.string.shang_quan_orders} };
		int[][] merchandise = { { R.string.shang_jia_lie_biao}, { R.string.gou_wu_che},
				{ R.string.my_management}, { R.string.shang_quan_orders} };
		ITEMS.put("HomeFragment", new int[][] { { R.string.yong_hu_deng_lu},
				{ R.string.xi_tong_she_zhi} });
		ITEMS.put("UHomeFragment", new int[][] { { R.string.home_title},
				{ R.string.my_management}, { R.string.xi_tong_she_zhi} });
		ITEMS.put("CommunitylifeFragment", new int[][] { { R.string.home_title},
				{ R.string.gou_wu_che}, { R.string.shang_quan_orders} });
		ITEMS.put("GroupPurchaseFragment", new int[][] { { R.string.home_title},
				{ R.string.my_management}, { R.string.hui_sheng_huo_ji_lu} });
		ITEMS.put("ProvidersFragment", mall);
		ITEMS.put("FlashSaleFragment", mall);
		ITEMS.put("MerchandiseDetailsFragment", mall);
		ITEMS.put("MerchandiseFragment", merchandise);
		ITEMS.put("MerchandiseListFragment", merchandise);
		ITEMS.put("MerchandiseRecommendFragment", merchandise);
		ITEMS.put("HotSaleFragment", merchandise);
	}

	public interface BottomBarClickListener {
		void onBottomBarItemChanged(View itemView, int pos);
	}

	private BottomBarClickListener mListener;
	private TextView[] mItemTexts;
	/** 按钮生成前设置的文字、隐藏 */
	private SparseIntArray mTexts = new SparseIntArray();
	private SparseBooleanArray mHidden = new SparseBooleanArray();

	public BottomBar(Context context) {
		this(context, null);
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFFF8F8F8);
		setMinimumHeight(dp(52));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mItemTexts == null) {
			Context context = getContext();
			while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (context instanceof FragmentActivity) {
				int[][] items = findItems(((FragmentActivity) context).getSupportFragmentManager());
				if (items != null) {
					buildItems(items);
				}
			}
		}
	}

	/**
	 * 找到视图所在的(最内层)Fragment对应的按钮
	 */
	private int[][] findItems(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f != null && f.getView() != null && isInside(f.getView())) {
				int[][] items = findItems(f.getChildFragmentManager());
				return items != null ? items : ITEMS.get(f.getClass().getSimpleName());
			}
		}
		return null;
	}

	private boolean isInside(View view) {
		for (ViewParent p = this; p != null; p = p.getParent()) {
			if (p == view) {
				return true;
			}
		}
		return false;
	}

	private void buildItems(int[][] items) {
		removeAllViews();
		mItemTexts = new TextView[items.length];
		for (int i = 0; i < items.length; i++) {
			final int pos = i;
			final LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(VERTICAL);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, dp(4), 0, dp(4));
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFE0E0E0));
			bg.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
			item.setBackgroundDrawable(bg);
			TextView text = new TextView(getContext());
			text.setTextColor(TEXT_COLOR);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setSingleLine(true);
			text.setGravity(Gravity.CENTER);
			text.setText(mTexts.get(i, items[i][0]));
			item.addView(text);
			mItemTexts[i] = text;
			if (mHidden.get(i)) {
				item.setVisibility(GONE);
			}
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBottomBarItemChanged(item, pos);
					}
				}
			});
			addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	private int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 设置按钮的文字
	 */
	public void setBottomBarItemText(int position, int resId) {
		mTexts.put(position, resId);
		if (mItemTexts != null && position < mItemTexts.length) {
			mItemTexts[position].setText(resId);
		}
	}

	/**
	 * 隐藏按钮
	 */
	public void setBottomBarItemHide(int position) {
		mHidden.put(position, true);
		if (mItemTexts != null && position < mItemTexts.length) {
			((View) mItemTexts[position].getParent()).setVisibility(GONE);
		}
	}

	public void setOnBottomBarClickListener(BottomBarClickListener listener) {
		this.mListener = listener;
	}
}
