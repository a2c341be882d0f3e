/*
 * Holds a list of items for an AsymmetricGridView and answers count, item and position-based id
 * from it; subclasses build the views.
 */
package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * AsymmetricGridView 的适配器基类：保存各项，getView 由子类给出。
 */
public abstract class AsymmetricGridViewAdapter<T> extends BaseAdapter {

	protected final Context mContext;
	protected final List<T> mItems;

	public AsymmetricGridViewAdapter(Context context, AsymmetricGridView listView, List<T> items) {
		this.mContext = context;
		this.mItems = items;
	}

	public void appendItems(List<T> items) {
		// Appends to the list passed to the constructor, which must therefore be modifiable, then
		// refreshes any grid observing this adapter.
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
