/*
 * Lists government information entries as rows made of a bracketed category and a title. Each part
 * has its own click handler, and each handler builds a Bundle and asks MainActivity to show a new
 * fragment. The category opens GovernmentInformationTypeListFragment keyed by the category ID, and
 * the title opens InformationDetailsFragment keyed by the entry ID. The adapter's context must be
 * a MainActivity, because it is cast on every bind.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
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

/**
 * 政务信息列表适配器
 *
 */
@SuppressLint("NewApi")
public class GovernmentInformationListAdapter extends BaseContentAdapter<GaInfo>{

    public GovernmentInformationListAdapter(Context context, List<GaInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.government_information_list_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.setCurItmIndex(position);
        final GaInfo gaInfo = dataList.get(position);
        // The cast runs before the null check on each bind, so any Context other than MainActivity
        // fails with ClassCastException as soon as a row is drawn.
        final MainActivity mainActivity=(MainActivity) mContext;
        if (gaInfo!=null){

            // Full-width brackets surround the type name, e.g. "notice" shows as 【notice】.
            viewHolder.tv_type.setText("【"+gaInfo.getG_zxtypename()+"】");//类型
            viewHolder.tv_body.setText(gaInfo.getG_zxtitle());//标题
            //类型的点击事件
            viewHolder.tv_type.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle bundle=new Bundle();
                    // The fragment receives the category ID under "zxtypeID" and uses the entry's
                    // area name as its title.
                    bundle.putString("zxtypeID", gaInfo.getG_zxtypeid());
                    mainActivity.showFragment(new GovernmentInformationTypeListFragment(mainActivity), 2, 2, gaInfo.getAR_Name(),bundle);
                }
            });
            //内容的点击事件
            viewHolder.tv_body.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle bundle=new Bundle();
                    // The entry ID is stored as an int under "zxid", and the title is the
                    // information_details string resource.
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
