/*
 * Binds each GaInfo item to a row with a title and an added-date line. Rows are recycled through a
 * ViewHolder kept in the view tag, and each bind sets both texts for the item at the given
 * position.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.util.DateTools;

import java.util.List;

/**
 * 最新动态-列表Adapter
 */
public class NewListAdapter extends BaseContentAdapter<GaInfo> {

    public NewListAdapter(Context mContext, List<GaInfo> dataList) {

        super(mContext, dataList);
    }

    /**
     * Caches the title and time views once per inflated row; curItmIndex keeps the last bound
     * position.
     */
    private class ViewHolder {

        private TextView item_new_title;
        private TextView item_new_time;

        private int curItmIndex;

        public ViewHolder(View convertView) {

            item_new_title = (TextView) convertView
                    .findViewById(R.id.item_new_title);

            item_new_time = (TextView) convertView
                    .findViewById(R.id.item_new_time);

        }

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.new_list_item, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // The element is used with no null check, so every entry in dataList has to be non-null.
        final GaInfo gaInfo = dataList.get(position);

        viewHolder.setCurItmIndex(position);

        viewHolder.item_new_title.setText(" " + gaInfo.getG_zxtitle());
        viewHolder.item_new_time
                .setText(DateTools.dateToString(gaInfo.getG_zxaddDate(), DateTools.Resolution.SECOND));

        // 点击事件
        viewHolder.item_new_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TextView txtGetId = (TextView) v;

                new StringBuilder(String.valueOf(gaInfo.getG_zxid()))
                        .toString();

            }

        });

        return convertView;
    }

}
