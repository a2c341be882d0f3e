/*
 * Binds Merchandise items to flash-sale grid cells. Each cell shows a picture loaded through the
 * application's shared image loader, the name, a short ad title, the bundle price and the
 * struck-through original price (both to two decimals), the sold count, and a sold-out overlay. A
 * cell is inflated only when none is offered for reuse, and its ViewHolder travels in the view's
 * tag. All binding sits inside the null check, so a null item leaves a reused cell showing the
 * previous item's contents.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Merchandise;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 限购/闪购
 *
 */
public class FlashSaleAdapter extends BaseContentAdapter<Merchandise> {

    public FlashSaleAdapter(Context context, List<Merchandise> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.flash_sale_grid_item,
                    null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.setCurItmIndex(position);
        Merchandise merchandise = dataList.get(position);
        if (merchandise!=null){
            // The "0.00" pattern always prints two decimal places, e.g. 12.5 becomes "12.50" and 3
            // becomes "3.00". A new formatter is built on each call.
            DecimalFormat dft = new DecimalFormat("0.00");
            // The picture path and the target ImageView are handed to the shared loader with the
            // shared listener. The loader fills the image, and this method does no decoding
            // itself.
            BaseApplication.getInstance().mImageLoader.displayImage(merchandise.getM_Base64PicPath(), viewHolder.iv_merchandise_image, BaseApplication.getInstance().mImageLoadingListenerImpl);//显示商品图片
            viewHolder.tv_merchandise_name.setText(merchandise.getM_Name());//商品名称
            viewHolder.tv_merchandise_bpremark.setText(merchandise.getBP_DrumbeatingTitle());//商品捆绑短广告词
            viewHolder.tv_merchandise_price.setText(dft.format(merchandise.getBP_Price()));//捆绑价
            viewHolder.tv_merchandise_unit.setText(getResString(R.string.yuan));
            // The sold count is appended straight after the resource prefix, so 7 sold gives the
            // prefix followed by "7".
            viewHolder.tv_merchandise_buy_num.setText(getResString(R.string.yi_gou_shu_liang)+merchandise.getM_SellCount());//已购买数量
            // The text is built as prefix + two-decimal price + a space + the currency string,
            // e.g. an original price of 20 gives the prefix, "20.00 ", and then the unit.
            viewHolder.tv_merchandise_original_price.setText(getResString(R.string.yuan_jia)+dft.format(merchandise.getM_OriginalPrice())+" "+getResString(R.string.yuan));//原价
            // OR-ing STRIKE_THRU_TEXT_FLAG into the current flags adds the line through the text
            // and keeps any paint flags the TextView already had.
            viewHolder.tv_merchandise_original_price.setPaintFlags(viewHolder.tv_merchandise_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
            // The overlay shows once sales reach or pass the purchase limit. With a limit of 10,
            // sold counts of 10 or 11 show it and 9 hides it. The GONE branch is needed so a
            // reused cell does not keep an overlay from a sold-out item.
            if (merchandise.getBP_MaxBuyNum()<=merchandise.getM_SellCount())
                viewHolder.rl_merchandise_none.setVisibility(View.VISIBLE);
            else
                viewHolder.rl_merchandise_none.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder{

        /** 商品图片控件 */
        private ImageView iv_merchandise_image;
        /** 商品名称控件 */
        private TextView tv_merchandise_name;
        /** 促销短广告控件 */
        private TextView tv_merchandise_bpremark;
        /** 捆绑价控件 */
        private TextView tv_merchandise_price;
        /** 元 */
        private TextView tv_merchandise_unit;
        /** 已购买数量 */
        private TextView tv_merchandise_buy_num;
        /** 原价 */
        private TextView tv_merchandise_original_price;
        /** 空UI */
        private RelativeLayout rl_merchandise_none;
        /** 记录当前是第几项 */
        private int curItmIndex;

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }
        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
            iv_merchandise_image = (ImageView) convertView.findViewById(R.id.iv_merchandise_image);
            tv_merchandise_name = (TextView) convertView.findViewById(R.id.tv_merchandise_name);
            tv_merchandise_bpremark = (TextView) convertView.findViewById(R.id.tv_merchandise_bpremark);
            tv_merchandise_price = (TextView) convertView.findViewById(R.id.tv_merchandise_price);
            tv_merchandise_unit = (TextView) convertView.findViewById(R.id.tv_merchandise_unit);
            tv_merchandise_buy_num = (TextView) convertView.findViewById(R.id.tv_merchandise_buy_num);
            tv_merchandise_original_price = (TextView) convertView.findViewById(R.id.tv_merchandise_original_price);
            rl_merchandise_none = (RelativeLayout) convertView.findViewById(R.id.rl_merchandise_none);
        }
    }

}
