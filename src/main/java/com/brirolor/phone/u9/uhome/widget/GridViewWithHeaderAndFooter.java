/*
 * Wraps the adapter given to a GridView so that each header takes one full row: the header's
 * container fills the row's first position and invisible placeholders of the header's height fill
 * the rest. Header changes and changes in the wrapped adapter both notify the grid through the
 * wrapper.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加表头的 GridView：每个表头占满一整行（占该行所有列的位置），适配器的各项排在表头之后，
 * 所以 n 列时第一项的位置是 n。表头的位置不可点击。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/** 各表头外面的全宽容器 */
	private final ArrayList<FrameLayout> mHeaders = new ArrayList<FrameLayout>();
	private HeaderAdapter mAdapter;
	/** 布局里要求的列数（在父类构造时记下，故不赋初值） */
	private int mRequestedColumns;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		mRequestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	private int columns() {
		int n = getNumColumns();
		// Falls back to the requested count, at least 1, whenever the grid reports no positive
		// column count.
		return n > 0 ? n : Math.max(1, mRequestedColumns);
	}

	public void addHeaderView(View v) {
		FrameLayout container = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// 宽为各列加列间距之和
				int n = columns();
				// With 3 columns of 100px and 10px spacing the header is 3*100 + 2*10 = 320px
				// wide.
				int w = n * getColumnWidth() + (n - 1) * getHorizontalSpacing();
				super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		// v goes into a new container, so it must not already have a parent.
		container.addView(v);
		mHeaders.add(container);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public boolean removeHeaderView(View v) {
		for (int i = 0; i < mHeaders.size(); i++) {
			if (mHeaders.get(i).getChildAt(0) == v) {
				// Matches the wrapped view by identity and detaches it so it can be added again.
				mHeaders.remove(i).removeAllViews();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = new HeaderAdapter(adapter);
		// The wrapper is set even for null, which gives a grid of headers only.
		super.setAdapter(mAdapter);
	}

	/** 表头一行里其余列的空位，和表头一样高 */
	private static class Placeholder extends View {
		private final View mHeader;

		Placeholder(Context context, View header) {
			super(context);
			mHeader = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mInner;

		HeaderAdapter(ListAdapter inner) {
			mInner = inner;
			if (inner != null) {
				inner.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				});
			}
		}

		private int slots() {
			// Two headers over 3 columns take 6 positions: headers at 0 and 3, placeholders at 1,
			// 2, 4 and 5, and adapter item 0 at 6.
			return mHeaders.size() * columns();
		}

		@Override
		public int getCount() {
			return slots() + (mInner == null ? 0 : mInner.getCount());
		}

		@Override
		public Object getItem(int position) {
			return position < slots() ? null : mInner.getItem(position - slots());
		}

		@Override
		public long getItemId(int position) {
			return position < slots() ? -1 : mInner.getItemId(position - slots());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Because areAllItemsEnabled is false the grid asks here per position; placeholders
			// are disabled as well, and adapter positions defer to the wrapped adapter.
			return position >= slots() && mInner.isEnabled(position - slots());
		}

		@Override
		public int getViewTypeCount() {
			return mInner == null ? 1 : mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// The negative header type keeps the grid's recycler from handing header views back as
			// convertView.
			return position < slots() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mInner.getItemViewType(position - slots());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < slots()) {
				FrameLayout header = mHeaders.get(position / columns());
				// The same container comes back for its header on every call, while placeholders
				// are created afresh each time.
				return position % columns() == 0 ? header : new Placeholder(getContext(), header);
			}
			return mInner.getView(position - slots(), convertView, parent);
		}
	}
}
