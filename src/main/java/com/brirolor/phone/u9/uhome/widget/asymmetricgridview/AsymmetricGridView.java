/*
 * Lays out one child per adapter item in a grid of square cells. fill rebuilds all children when
 * the adapter is set or changes. onMeasure places each child at the first free area its span fits,
 * scanning rows left to right from the top, and records the frames that onLayout then applies.
 * Selection is not supported.
 */
package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 不等大小的网格：列宽相等、格子为正方形，每项（DemoItem）按它的列数和行数占格，
 * 按顺序放进从左上起第一个放得下的位置。点击某项回调 OnItemClickListener，位置为该项在适配器中的位置。
 */
public class AsymmetricGridView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mColumns = 2;
	private int mSpacing;
	/** 各项的位置和大小 {left, top, width, height} */
	private int[][] mFrames = new int[0][];

	/**
	 * Any change or invalidation rebuilds every child from scratch.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public AsymmetricGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRequestedColumnCount(int columns) {
		mColumns = columns;
		requestLayout();
	}

	public void setRequestedHorizontalSpacing(int spacing) {
		mSpacing = spacing;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Detached so the old adapter's changes no longer rebuild this grid.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fill() {
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			// Views are never reused: convertView is always null.
			View child = mAdapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, mAdapter.getItemId(position));
				}
			});
			// addViewInLayout skips a layout request per child; one request follows the loop.
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cols = Math.max(1, mColumns);
		// Example: 720px wide, no padding, 3 columns and 12px spacing give (720 - 24) / 3 = 232px
		// cells.
		int cell = (width - getPaddingLeft() - getPaddingRight() - (cols - 1) * mSpacing) / cols;
		ArrayList<boolean[]> used = new ArrayList<boolean[]>();
		mFrames = new int[getChildCount()][];
		for (int i = 0; i < getChildCount(); i++) {
			Object item = mAdapter.getItem(i);
			// Spans are clamped to 1..columns wide and at least 1 high; items that are not
			// DemoItem take one cell.
			int cs = item instanceof DemoItem ? Math.min(cols, Math.max(1, ((DemoItem) item).columnSpan)) : 1;
			int rs = item instanceof DemoItem ? Math.max(1, ((DemoItem) item).rowSpan) : 1;
			// 从左上起找第一个放得下的位置
			int row = 0, col = 0;
			// Always ends, since rows below the used area are free and the span fits the width.
			// With 2 columns, items 1x1, 2x1, 1x1 land at row 0 col 0, row 1 col 0, then row 0 col
			// 1, so a later item can fill an earlier gap.
			while (!fits(used, row, col, cs, rs, cols)) {
				if (++col + cs > cols) {
					col = 0;
					row++;
				}
			}
			for (int r = row; r < row + rs; r++) {
				while (used.size() <= r) {
					used.add(new boolean[cols]);
				}
				for (int c = col; c < col + cs; c++) {
					used.get(r)[c] = true;
				}
			}
			int w = cs * cell + (cs - 1) * mSpacing, h = rs * cell + (rs - 1) * mSpacing;
			mFrames[i] = new int[] { getPaddingLeft() + col * (cell + mSpacing), getPaddingTop() + row * (cell + mSpacing), w, h };
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		int rows = used.size();
		// rows cells with spacing between them; no rows leaves just the padding.
		int height = getPaddingTop() + getPaddingBottom() + Math.max(0, rows * (cell + mSpacing) - mSpacing);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private static boolean fits(ArrayList<boolean[]> used, int row, int col, int cs, int rs, int cols) {
		if (col + cs > cols) {
			return false;
		}
		// Rows past the end of used count as empty.
		for (int r = row; r < row + rs && r < used.size(); r++) {
			for (int c = col; c < col + cs; c++) {
				if (used.get(r)[c]) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount() && i < mFrames.length; i++) {
			int[] f = mFrames[i];
			getChildAt(i).layout(f[0], f[1], f[0] + f[2], f[1] + f[3]);
		}
	}
}
