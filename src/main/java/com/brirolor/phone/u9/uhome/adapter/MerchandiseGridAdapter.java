/*
 * Binds each SpecialGoods item to a grid cell that shows its image, name, current price with a
 * unit label and a struck-through original price. getConvertView inflates merchandise_grid_item
 * only when no recycled view is passed. It caches the child views in a ViewHolder stored as the
 * view's tag, then fills them from dataList at the given position. Image loading is handed to the
 * application-wide image loader.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.SpecialGoods;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品信息的Adapter（网格显示）
 */
public class MerchandiseGridAdapter extends
        BaseContentAdapter<SpecialGoods> {

    public MerchandiseGridAdapter(Context mContext,
            List<SpecialGoods> dataList) {

        super(mContext, dataList);
    }

    /**
     * Holds the cell's child views so findViewById runs once per inflated cell rather than on
     * every bind; curItmIndex records the position the cell was last bound to.
     */
    private class ViewHolder {
        private ImageView iv_merchandise_image;
        private TextView tv_merchandise_name;
        private TextView tv_merchandise_price;
        private TextView tv_merchandise_unit;
        private TextView tv_merchandise_original_price;

        private int curItmIndex;

        /**
         * Synchronized so a read from another thread sees the latest position written by
         * setCurItmIndex.
         */
        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
            iv_merchandise_image = (ImageView) convertView
                    .findViewById(R.id.iv_merchandise_image);

            tv_merchandise_name = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_name);

            tv_merchandise_price = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_price);

            tv_merchandise_unit = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_unit);

            tv_merchandise_original_price = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_original_price);

        }
    }

    @Override
    public View getConvertView(final int position, View convertView,
            ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means there is no view to reuse, so a new cell and holder are
        // created. Otherwise the holder saved in the tag is reused and its fields are overwritten
        // below, so any field set for one item has to be set for every item.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.merchandise_grid_item,
                    null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.setCurItmIndex(position);

        SpecialGoods merchandiseInfo = dataList.get(position);

        // A null element in dataList is skipped, and the cell's views are left as they were.
        if (merchandiseInfo != null) {

            // The "0.00" pattern always prints two decimals, so 12.5 becomes "12.50" and 3 becomes
            // "3.00".
            DecimalFormat dft = new DecimalFormat("0.00");

            BaseApplication
                    .getInstance()
                    .mImageLoader
                    .displayImage(merchandiseInfo.getMerchandiseImagePath(),
                            viewHolder.iv_merchandise_image,
                            BaseApplication.getInstance().mImageLoadingListenerImpl);

            viewHolder.tv_merchandise_name.setText(merchandiseInfo
                    .getMerchandiseName());

            viewHolder.tv_merchandise_price.setText(dft.format(merchandiseInfo
                    .getMerchandisePrice()));// 价格

            viewHolder.tv_merchandise_unit
                    .setText(getResString(R.string.yuan));// 单位：元

            viewHolder.tv_merchandise_original_price.setText(getResString(R.string.yuan_jia)
                    + dft.format(merchandiseInfo
                            .getMerchandiseOriginalPrice())
                    + " "
                    + getResString(R.string.yuan));

            // OR-ing STRIKE_THRU_TEXT_FLAG into the current flags keeps any other paint flags.
            // Repeating it on a reused cell changes nothing because the bit is already set.
            viewHolder.tv_merchandise_original_price
                    .setPaintFlags(viewHolder.tv_merchandise_original_price
                            .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }

}
