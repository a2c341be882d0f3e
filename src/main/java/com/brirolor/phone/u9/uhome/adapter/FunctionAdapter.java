/*
 * Binds MenuItem entries to function list rows that have an optional icon and a text label. Rows
 * are reused through a ViewHolder kept in the view's tag, and an icon ID of -1 marks an entry that
 * has no icon.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.MenuItem;

import java.util.List;

/**
 * 功能列表的adapter
 */
@SuppressLint("NewApi")
public class FunctionAdapter extends BaseContentAdapter<MenuItem>{

    public FunctionAdapter(Context context, List<MenuItem> dataList) {
        super(context, dataList);
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.function_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setCurItmIndex(position);
        final MenuItem menuItem = dataList.get(position);
        // Any ID other than -1 is set as the image resource. The view is also made VISIBLE again,
        // because a reused row may have been hidden by an entry without an icon.
        if (menuItem.getIconId()!=-1) {
            viewHolder.iv_sm_function_item.setImageResource(menuItem.getIconId());
            viewHolder.iv_sm_function_item.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout while showing nothing.
            viewHolder.iv_sm_function_item.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_sm_function_item.setText(menuItem.getText());
        return convertView;
    }
    private class ViewHolder {
        /**
         * 功能名称文本控件
         */
        private TextView tv_sm_function_item;
        /**
         * 功能图标控件
         */
        private ImageView iv_sm_function_item;

        /**
         * 记录当前是第几项
         */
        private int curItmIndex;

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }
        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
            tv_sm_function_item=(TextView) convertView.findViewById(R.id.tv_sm_function_item);
            iv_sm_function_item =(ImageView) convertView.findViewById(R.id.iv_sm_function_item);

        }
    }
}
