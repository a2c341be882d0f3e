/*
 * Binds TuangouInfo group-buy deals to grid cells. Each cell shows a picture loaded through the
 * shared image loader, the title, the discounted price to two decimals, the buyer count, the
 * struck-through original price and the end time. A cell is inflated only when none is offered for
 * reuse, and its ViewHolder is kept in the tag. A null item leaves a reused cell unchanged.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.TuangouInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 团购
 */
public class GroupPurchaseGridAdapter extends BaseContentAdapter<TuangouInfo> {

    private Point mPoint = new Point(0, 0);

    public GroupPurchaseGridAdapter(Context context, List<TuangouInfo> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_purchase_grid_item,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setCurItmIndex(position);
        TuangouInfo tuangouInfo = dataList.get(position);
        // "0.00" forces two decimals on the discounted price, e.g. 99.9 becomes "99.90".
        DecimalFormat df = new DecimalFormat("0.00");
        if (tuangouInfo != null) {
            BaseApplication.getInstance().mImageLoader.displayImage(tuangouInfo.getGBInfoTitlePic(), viewHolder.iv_gp_image, BaseApplication.getInstance().mImageLoadingListenerImpl);//显示商品图片
            viewHolder.tv_gp_name.setText(tuangouInfo.getGBInfoTitle());//商品名称
            viewHolder.tv_gp_price.setText(df.format(tuangouInfo.getGBInfoDPAfter()));//捆绑价
            viewHolder.tv_gp_num.setText(getResString(R.string.yi_gou_shu_liang)+tuangouInfo.getPeople());//已购买数量
            // Unlike the discounted price, the original price skips the DecimalFormat, so its
            // digits follow Java's plain string conversion of the returned value.
            viewHolder.tv_gp_o_price.setText(getResString(R.string.yuan_jia)+tuangouInfo.getGBInfoPrice()+"元");//原价
            // OR-ing the strike-through flag into the existing paint flags draws a line through
            // the original price and keeps the other flags.
            viewHolder.tv_gp_o_price.setPaintFlags(viewHolder.tv_gp_o_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
            // A new SimpleDateFormat is built on each call and renders the end time as
            // year/month/day followed by 24-hour hours, minutes and seconds. format accepts either
            // a Date or a Number of milliseconds.
            viewHolder.tv_gp_endtime.setText(getResString(R.string.jie_shu_shi_jian)+new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(tuangouInfo.getGBInfoEndDate()));//结束时间

        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated grid cell, together with the position that cell last
     * showed.
     */
    private class ViewHolder {

        /**
         * 商品图片控件
         */
        private ImageView iv_gp_image;
        /**
         * 商品名称控件
         */
        private TextView tv_gp_name;
        /**
         * 捆绑价控件
         */
        private TextView tv_gp_price;
        /**
         * 元
         */
        private TextView tv_gp_unit;
        /**
         * 已买数量
         */
        private TextView tv_gp_num;
        /**
         * 原价
         */
        private TextView tv_gp_o_price;
        /**
         * 结束时间
         */
        private TextView tv_gp_endtime;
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
            iv_gp_image = (ImageView) convertView.findViewById(R.id.iv_gp_image);
            tv_gp_name = (TextView) convertView.findViewById(R.id.tv_gp_name);
            tv_gp_price = (TextView) convertView.findViewById(R.id.tv_gp_price);
            tv_gp_unit = (TextView) convertView.findViewById(R.id.tv_gp_unit);
            tv_gp_num = (TextView) convertView.findViewById(R.id.tv_gp_num);
            tv_gp_o_price = (TextView) convertView.findViewById(R.id.tv_gp_o_price);
            tv_gp_endtime = (TextView) convertView.findViewById(R.id.tv_gp_endtime);
        }
    }
}
