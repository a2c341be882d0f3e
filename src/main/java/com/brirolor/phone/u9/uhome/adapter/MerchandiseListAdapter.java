/*
 * Binds each SpecialGoods item to a list row with an image, name, price label and price, a
 * struck-through original price, a purchased count and an optional provider line. Rows are
 * recycled through a ViewHolder kept in the view tag, so each bind overwrites the cached views for
 * the item at the given position. Which price is shown depends on whether the item carries all
 * three BP fields. The provider line's visibility depends on getMerchandiseBPState.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.SpecialGoods;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品信息的Adapter（列表显示）
 */
@SuppressLint("NewApi")
public class MerchandiseListAdapter extends
        BaseContentAdapter<SpecialGoods> {

    public MerchandiseListAdapter(Context mContext,
            List<SpecialGoods> dataList) {

        super(mContext, dataList);
    }

    /**
     * Caches the row's child views, including the provider container, so lookups happen once per
     * inflated row; curItmIndex holds the position last bound.
     */
    private class ViewHolder {
        private ImageView iv_merchandise_image;
        private TextView tv_merchandise_name;
        private TextView tv_merchandise_ptype;
        private TextView tv_merchandise_price;
        private TextView tv_merchandise_original_price;
        private TextView tv_merchandise_buy_num;

        private LinearLayout ll_merchandise_provider;
        private TextView tv_merchandise_provider_name;

        private int curItmIndex;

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

            tv_merchandise_ptype = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_ptype);

            tv_merchandise_price = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_price);

            tv_merchandise_original_price = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_original_price);

            tv_merchandise_buy_num = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_buy_num);

            ll_merchandise_provider = (LinearLayout) convertView
                    .findViewById(R.id.ll_merchandise_provider);

            tv_merchandise_provider_name = (TextView) convertView
                    .findViewById(R.id.tv_merchandise_provider_name);

        }
    }

    @Override
    public View getConvertView(final int position, View convertView,
            ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.merchandise_list_item,
                    null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.setCurItmIndex(position);

        // A new formatter is made on each bind; "0.00" gives exactly two decimals, so 9.9 prints
        // as "9.90".
        DecimalFormat dft = new DecimalFormat("0.00");

        SpecialGoods merchandiseInfo = dataList.get(position);

        if (merchandiseInfo != null) {

            BaseApplication
                    .getInstance()
                    .mImageLoader
                    .displayImage(merchandiseInfo.getMerchandiseImagePath(),
                            viewHolder.iv_merchandise_image,
                            BaseApplication.getInstance().mImageLoadingListenerImpl);

            viewHolder.tv_merchandise_name
                    .setText(merchandiseInfo.getMerchandiseName());
            // The promotional branch is taken only when getMerchandiseBPAutoID,
            // getMerchandiseBPStartDate and getMerchandiseBPEndDate are all non-null. If any one
            // of them is null, the row falls back to getMerchandisePrice with the
            // R.string.u_jia_jia label.
            if (merchandiseInfo.getMerchandiseBPAutoID() != null
                    && merchandiseInfo.getMerchandiseBPStartDate() != null
                    && merchandiseInfo.getMerchandiseBPEndDate() != null) {// 特惠价
                viewHolder.tv_merchandise_ptype
                        .setText(getResString(R.string.te_hui_jia));
                // The text is the price, the R.string.yuan text, "/" and the unit. For example, a
                // BP price of 9.9 with unit "kg" reads "9.90", then the yuan text, then "/kg".
                viewHolder.tv_merchandise_price
                        .setText(dft.format(merchandiseInfo
                                .getMerchandiseBPPrice())
                                + getResString(R.string.yuan)
                                + "/"
                                + merchandiseInfo.getMerchandiseUnit());// 价格

            } else {

                viewHolder.tv_merchandise_ptype
                        .setText(getResString(R.string.u_jia_jia));
                // Same layout as the promotional text but taken from getMerchandisePrice. Because
                // both branches set tv_merchandise_ptype and tv_merchandise_price, a reused row
                // never keeps the other branch's values.
                viewHolder.tv_merchandise_price.setText(dft
                        .format(merchandiseInfo.getMerchandisePrice())
                        + getResString(R.string.yuan)
                        + "/"
                        + merchandiseInfo.getMerchandiseUnit());// 价格
            }

            viewHolder.tv_merchandise_original_price
                    .setText(getResString(R.string.yuan_jia)
                            + dft.format(merchandiseInfo
                                    .getMerchandiseOriginalPrice())
                            + getResString(R.string.yuan) + "/"
                            + merchandiseInfo.getMerchandiseUnit());// 商品原价

            // Adding the strike-through bit with OR keeps the other paint flags and has no further
            // effect when a reused row already has it.
            viewHolder.tv_merchandise_original_price
                    .setPaintFlags(viewHolder.tv_merchandise_original_price
                            .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The count is appended by string concatenation, so a count of 15 shows the
            // R.string.yi_gou_shu_liang text followed by "15".
            viewHolder.tv_merchandise_buy_num
                    .setText(getResString(R.string.yi_gou_shu_liang)
                            + merchandiseInfo.getMerchandiseBaoPinCount());// 已购数量

            // Only a BP state of exactly 1 shows the provider line. Any other value uses GONE, so
            // the container takes no space and a reused row does not keep a previous provider name
            // visible.
            if (merchandiseInfo.getMerchandiseBPState() == 1) {
                viewHolder.ll_merchandise_provider.setVisibility(View.VISIBLE);
                viewHolder.tv_merchandise_provider_name.setText(merchandiseInfo
                        .getMerchandiseProName());
            } else {
                viewHolder.ll_merchandise_provider.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
