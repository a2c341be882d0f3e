package com.brirolor.phone.u9.uhome.widget.pinnedheaderlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 分组列表的适配器：dataList 的外层是分组，内层是组内各行。每组先排一行分组头，再排组内各行。
 */
public abstract class SectionedBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ArrayList<ArrayList<T>> dataList;

	public SectionedBaseAdapter(Context context, ArrayList<ArrayList<T>> dataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	/** 组内一行，position 为组内的位置 */
	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	/** 分组头 */
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** 列表位置对应的 {分组, 组内位置}，分组头的组内位置为 -1 */
	int[] locate(int position) {
		int section = 0;
		for (ArrayList<T> rows : dataList) {
			if (position <= rows.size()) {
				return new int[] { section, position - 1 };
			}
			position -= rows.size() + 1;
			section++;
		}
		return new int[] { section, -1 };
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ArrayList<T> rows : dataList) {
			count += rows.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : dataList.get(at[0]).get(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent) : getItemView(at[0], at[1], convertView, parent);
	}
}
