/*
 * Binds each CommunityShare post to a row with reply count, view count, date, title and a nested
 * GridView of the post's images. Each bind builds a new CommunityShareGridAdapter from getFileSrc
 * for the nested grid. It also installs two click handlers, one on the whole row and one on the
 * grid's items, and both open PostDetailsFragment through the hosting MainActivity. The adapter
 * requires its context to be a MainActivity.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.CommunityShare;
import com.brirolor.phone.u9.uhome.fragment.communityshare.PostDetailsFragment;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;

import java.util.List;

/**
 * 我的-帖子列表Adapter
 */
@SuppressLint("NewApi")
public class MyPostListAdapter extends BaseContentAdapter<CommunityShare> {

    public MyPostListAdapter(Context mContext, List<CommunityShare> dataList) {

        super(mContext, dataList);
    }

    /**
     * Caches the row's views once per inflated row; communityShareGridAdapter holds the image
     * adapter most recently attached to gv_post_image.
     */
    private class ViewHolder {

        private TextView tv_post_reply_num;
        private TextView tv_post_clicks_num;
        private TextView tv_post_adddate;
        private TextView tv_post_title;
        private GridView gv_post_image;

        private CommunityShareGridAdapter communityShareGridAdapter;

        private int curItmIndex;

        public ViewHolder(View convertView) {

            tv_post_reply_num = (TextView) convertView
                    .findViewById(R.id.tv_post_reply_num);

            tv_post_clicks_num = (TextView) convertView
                    .findViewById(R.id.tv_post_clicks_num);

            tv_post_adddate = (TextView) convertView
                    .findViewById(R.id.tv_post_adddate);

            tv_post_title = (TextView) convertView
                    .findViewById(R.id.tv_post_title);

            gv_post_image = (GridView) convertView
                    .findViewById(R.id.gv_post_image);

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

            convertView = mInflater.inflate(R.layout.my_post_list_item, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.setCurItmIndex(position);

        final CommunityShare communityShare = dataList.get(position);

        // Counts are appended to their R.string labels by concatenation, so a reply count of 3
        // prints the hui_fu_num text followed by "3".
        viewHolder.tv_post_reply_num.setText(getResString(R.string.hui_fu_num)
                + communityShare.getReplyNum());// 回复数

        viewHolder.tv_post_clicks_num.setText(getResString(R.string.liu_lan_ci_shu)
                + communityShare.getBBS_Clicks());

        viewHolder.tv_post_adddate.setText(communityShare.getBBS_AddDate());
        viewHolder.tv_post_title.setText(communityShare.getBBS_Title());

        // AndBaseUtil.scale of 160 for this context is computed once and passed as both size
        // arguments of the image adapter.
        final int imgSize = AndBaseUtil.scale(mContext, 160.0F);
        // A fresh grid adapter is created on every bind, so a recycled row shows the images of the
        // post now at this position.
        viewHolder.communityShareGridAdapter = new CommunityShareGridAdapter(
                mContext, communityShare.getFileSrc(), imgSize, imgSize);

        viewHolder.gv_post_image
                .setAdapter(viewHolder.communityShareGridAdapter);

        // This cast throws ClassCastException when the adapter was built with any other Context,
        // because navigation goes through MainActivity.showFragment.
        final MainActivity mainActivity = (MainActivity) mContext;

        // The row listener is replaced on each bind. It captures the final communityShare, so a
        // tap opens the post currently bound rather than the one the row first showed.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                // isCanDeletePost is true for every post in this list, and the post itself travels
                // as a Serializable under "communityShare".
                bundle.putBoolean("isCanDeletePost", true);
                bundle.putSerializable("communityShare", communityShare);

                // 跳转到帖子详情页面
                mainActivity.showFragment(
                        new PostDetailsFragment(mainActivity),
                        2, 2,
                        getResString(R.string.post_details),
                        bundle);

            }

        });

        // Taps on the image grid are handled by the GridView rather than the row, so the grid gets
        // its own item listener. It sends the same Bundle and opens the same page, whichever image
        // was tapped.
        viewHolder.gv_post_image
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isCanDeletePost", true);
                        bundle.putSerializable("communityShare",
                                communityShare);

                        // 跳转到帖子详情页面
                        mainActivity.showFragment(
                                new PostDetailsFragment(mainActivity),
                                2,
                                2,
                                getResString(R.string.post_details),
                                bundle);

                    }
                });

        return convertView;
    }

}
