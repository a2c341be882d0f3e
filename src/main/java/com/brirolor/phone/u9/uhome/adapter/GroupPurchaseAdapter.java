/*
 * Serves a caller-supplied list of ready-made View objects as rows, one per position, instead of
 * inflating a layout. setViews must be called before any row is requested, and the list must have
 * an entry for every position asked for, because getConvertView reads views.get(position).
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.AreaInfo;

import java.util.List;

/**
 * 团购列表的adapter
 */
@SuppressLint("NewApi")
public class GroupPurchaseAdapter extends BaseContentAdapter<AreaInfo> {

    public GroupPurchaseAdapter(Context context, List<AreaInfo> list) {
        super(context, list);
    }

    private List<View> views;

    public void setViews(List<View> views) {
        this.views = views;
        // notifyDataSetChanged makes the attached list ask for its rows again, so the new views
        // are shown.
        notifyDataSetChanged();
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // The offered view is reused only if it is the same View object stored for this position.
        // Otherwise the stored view replaces it and gets a fresh holder, e.g. a reused row from
        // position 0 offered for position 3 is dropped in favour of views.get(3).
        if (convertView == null || convertView != views.get(position)) {
            convertView = views.get(position);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setCurItmIndex(position);
        return convertView;
    }


    private class ViewHolder {
        private View view;
        /** 记录当前是第几项 */
        private int curItmIndex;

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
            view = convertView;
        }
    }
}
