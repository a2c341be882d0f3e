/*
 * Binds GaInfo entries to rows that show a bracketed category name and a title, and both parts can
 * be tapped. Tapping the category asks MainActivity to show a
 * GovernmentInformationTypeListFragment for that category ID. Tapping the title shows an
 * InformationDetailsFragment for that entry's ID. Rows are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationTypeListFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.InformationDetailsFragment;

import java.util.List;

public class GovernmentAffairsAdapter extends BaseContentAdapter<GaInfo> {

    public GovernmentAffairsAdapter(Context context, List<GaInfo> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(final int position, View convertView,
            ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.government_affairs_list_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.setCurItmIndex(position);
        final GaInfo gaInfo = dataList.get(position);
        // The context is cast to MainActivity on every bind, before the null check, so the adapter
        // must be built with a MainActivity or the first bound row throws ClassCastException.
        final MainActivity mainActivity=(MainActivity) mContext;
        // Text and listeners are set only for a non-null entry, so a null entry leaves a reused
        // row with its old text and old click targets.
        if (gaInfo!=null){

            // The type name is wrapped in full-width brackets, e.g. a type name "notice" is shown
            // as 【notice】.
            viewHolder.tv_type.setText("【"+gaInfo.getG_zxtypename()+"】");//类型
            viewHolder.tv_body.setText(gaInfo.getG_zxtitle());//标题
            //类型的点击事件
            viewHolder.tv_type.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The category ID goes under the key "zxtypeID", and the entry's area name is
                    // passed as the title of the new fragment.
                    Bundle bundle=new Bundle();
                    bundle.putString("zxtypeID", gaInfo.getG_zxtypeid());
                    mainActivity.showFragment(new GovernmentInformationTypeListFragment(mainActivity), 2, 2, gaInfo.getAR_Name(),bundle);
                }
            });
            //内容的点击事件
            viewHolder.tv_body.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The entry ID goes under "zxid" as an int, and the title comes from the
                    // information_details string resource.
                    Bundle bundle=new Bundle();
                    bundle.putInt("zxid", gaInfo.getG_zxid());
                    mainActivity.showFragment(new InformationDetailsFragment(mainActivity), 2, 2, getResString(R.string.information_details),bundle);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder{
        /** 分类 */
        private TextView tv_type;
        /** 标题 */
        private TextView tv_body;
        /** 记录当前是第几项 */
        private int curItmIndex;

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }
        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tv_body = (TextView) convertView.findViewById(R.id.tv_body);
        }
    }

}
