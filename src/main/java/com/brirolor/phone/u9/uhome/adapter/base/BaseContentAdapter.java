/*
 * Base for the list adapters. It keeps the context, an inflater built from that context and the
 * row list, and it answers the count, item and id queries from that list. Building each row is
 * left to the subclass's getConvertView, which getView calls for every row.
 */
package com.brirolor.phone.u9.uhome.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有调用方传入的同一个列表对象(调用方在原列表上增删，分页数据追加后调用 setDataList 刷新)，
 * 子类在 getConvertView 中生成每一行
 */
public abstract class BaseContentAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> dataList;

	public BaseContentAdapter(Context context, List<T> dataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	/**
	 * 设置数据并刷新列表
	 */
	public void setDataList(List<T> dataList) {
		// The reference is replaced, not copied, so passing the list the adapter already holds
		// just triggers a redraw of its current contents.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter built before any data exists shows no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	public abstract View getConvertView(int position, View convertView, ViewGroup parent);

	/**
	 * 获取res/values中的文字
	 */
	public String getResString(int resId) {
		return mContext.getResources().getString(resId);
	}
}
