/*
 * Binds each OrderDetail of one order to a row with name, unit price, quantity, line total and an
 * evaluate button. The OrderList passed to the constructor decides, through getOrderState, whether
 * any row shows the button. Each detail's own evaluation fields decide how that button looks. Rows
 * are recycled through a ViewHolder in the view tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.OrderDetail;
import com.brirolor.phone.u9.uhome.entity.OrderList;

import java.util.List;

/**
 * 订单明细列表的Adapter
 */
@SuppressLint("NewApi")
public class OrderDetailAdapter extends BaseContentAdapter<OrderDetail> {

    /**
     * The order that all rows belong to; during binding only its state is read.
     */
    private OrderList order;
    private MainActivity mainActivity;

    public OrderDetailAdapter(Context mContext, OrderList order,
            List<OrderDetail> dataList) {

        super(mContext, dataList);
        this.order = order;
        // The cast requires the context to be a MainActivity; otherwise construction throws
        // ClassCastException.
        this.mainActivity = (MainActivity) mContext;
    }

    /**
     * Caches the row's views once per inflated row; ibtnEvaluate is looked up as a TextView, and
     * curItmIndex keeps the last bound position.
     */
    private class ViewHolder {
        private TextView txtSName;// 名称

        private TextView txtSPrice;// 单价

        private TextView txtSCount;// 数量

        private TextView txtSSum;// 小计

        private TextView ibtnEvaluate;

        private int curItmIndex;

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
            txtSName = (TextView) convertView.findViewById(R.id.txtSName);

            txtSPrice = (TextView) convertView.findViewById(R.id.txtSPrice);

            txtSCount = (TextView) convertView.findViewById(R.id.txtSCount);

            txtSSum = (TextView) convertView.findViewById(R.id.txtSSum);

            ibtnEvaluate = (TextView) convertView
                    .findViewById(R.id.ibtnEvaluate);
        }
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.order_detail_itm, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.setCurItmIndex(position);

        final OrderDetail orderDetail = dataList.get(position);

        // The button appears only for order states 2 and 102. Every other state sets INVISIBLE,
        // which hides the button but keeps its space. Because every branch sets visibility, a
        // reused row never keeps the previous row's button.
        if (order.getOrderState() == 2 || order.getOrderState() == 102) {
            viewHolder.ibtnEvaluate.setVisibility(View.VISIBLE);
            // A detail counts as evaluated when it has a non-zero star rating or its isEvaluate
            // flag is true. Evaluated rows get the gray background and cha_kan text; all others
            // get the orange background and ping_jia text.
            if (orderDetail.getEvaluateStar() != 0
                    || orderDetail.getIsEvaluate()) {
                viewHolder.ibtnEvaluate.setBackgroundResource(R.drawable.gray_drawable);
                viewHolder.ibtnEvaluate.setText(R.string.cha_kan);
            } else {
                viewHolder.ibtnEvaluate.setBackgroundResource(R.drawable.orange_drawable);
                viewHolder.ibtnEvaluate.setText(R.string.ping_jia);
            }

        } else {
            viewHolder.ibtnEvaluate.setVisibility(View.INVISIBLE);
        }

        if (orderDetail != null) {

            viewHolder.txtSName.setText(orderDetail.getDetailMerName());

            viewHolder.txtSPrice.setText(getResString(R.string.dan_jia_)
                    + orderDetail.getDetailMerNewPrice()
                    + getResString(R.string.yuan) + "/"
                    + orderDetail.getDetailMerUint());

            viewHolder.txtSCount.setText(getResString(R.string.shu_liang_)
                    + orderDetail.getDetailMerOrderNum());

            viewHolder.txtSSum.setText(getResString(R.string.xiao_ji)
                    + orderDetail.getDetailMerFinishMoney()
                    + getResString(R.string.yuan));

        }

        return convertView;
    }
}
