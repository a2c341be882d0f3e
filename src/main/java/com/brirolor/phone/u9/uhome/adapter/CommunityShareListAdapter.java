/*
 * Binds community posts to list rows: the author avatar, the author name (masked when the post is
 * anonymous), reply and view counts, the add date, the title and a nested grid of the post's
 * pictures. On each bind a new CommunityShareGridAdapter is built from the post's file list, with
 * square cells. A click on the row, or on any picture in the grid, opens PostDetailsFragment
 * through MainActivity.showFragment. The post goes along as a Serializable in a Bundle under the
 * key "communityShare". The adapter's context must be a MainActivity, or the cast during binding
 * throws ClassCastException.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.CommunityShare;
import com.brirolor.phone.u9.uhome.fragment.communityshare.PostDetailsFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;

import java.util.List;

/**
 * 
 * ClassName: CommunityShareListAdapter <br/>
 * Function: 社区帖子列表成员适配器实体类. <br/>
 */
@SuppressLint("NewApi")
public class CommunityShareListAdapter extends BaseContentAdapter<CommunityShare> {
    

    public CommunityShareListAdapter(Context mContext, List<CommunityShare> dataList) {
        super(mContext, dataList);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.community_share_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stores the position now shown by this recycled holder. The post is then read once and
        // captured as final, so the click listeners below can use it.
        holder.setCurItmIndex(position);
        final CommunityShare communityShare = dataList.get(position);
        
        // 设置图片和名称
        BaseApplication.getInstance().mImageLoader.displayImage(//设置用户头像
				communityShare.getH_Base64PicPath(), 
				holder.iv_user_image,
				BaseApplication.getInstance().mImageLoadingListenerImpl);
        //判断是否匿名
        if (communityShare.getBBS_IsAnonymous()==1) {
			// Only a BBS_IsAnonymous value of exactly 1 masks the post. In that case the login
			// name becomes "***" and the display name becomes the anonymous string. Any other
			// value shows the real names.
			holder.tv_user.setText("***");//设置 用户名
			holder.tv_user_name.setText(R.string.anonymous);
		}else {
			holder.tv_user.setText(communityShare.getH_LoginName());// 设置 用户名
			holder.tv_user_name.setText(communityShare.getH_Name());
		}
        
        //设置帖子回复数量
        holder.tv_post_reply_num.setText(getResString(R.string.hui_fu_num)+communityShare.getReplyNum());
        //设置帖子浏览次数
        holder.tv_post_clicks_num.setText(getResString(R.string.liu_lan_ci_shu)+communityShare.getBBS_Clicks());
        //设置帖子添加日期
        holder.tv_post_adddate.setText(communityShare.getBBS_AddDate());
        //设置帖子标题
        holder.tv_post_title.setText(communityShare.getBBS_Title());
        
        // Cell size is AndBaseUtil.scale applied to 160 and used for both width and height. The
        // result is passed on as pixels.
        int imgSize = AndBaseUtil.scale(mContext, 160);
        // A fresh grid adapter is created and set on every bind, so a recycled row never shows the
        // previous post's pictures.
        holder.communityShareGridAdapter = new CommunityShareGridAdapter(mContext, communityShare.getFileSrc(), imgSize,imgSize);
        holder.gv_post_image.setAdapter(holder.communityShareGridAdapter);
        
        // Casting here throws ClassCastException when the adapter was built with any context other
        // than MainActivity.
        final MainActivity mainActivity = (MainActivity) mContext;
        
        // The listener is replaced on every bind, so a recycled row opens the post it currently
        // shows and not the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
        	 
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
	            bundle.putSerializable("communityShare", communityShare);;// 向下一个界面传送帖子bean
				mainActivity.showFragment(new PostDetailsFragment(mainActivity), 2, 2,getResString(R.string.post_details), bundle);
			}
		});
        // The clicked picture's index (paramInt) is ignored. Every picture opens the same post
        // details as a click on the row itself.
        holder.gv_post_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				Bundle bundle = new Bundle();
	            bundle.putSerializable("communityShare", communityShare);;// 向下一个界面传送帖子bean
				mainActivity.showFragment(new PostDetailsFragment(mainActivity), 2, 2,getResString(R.string.post_details), bundle);
			}
		});
        return convertView;
    }

    private class ViewHolder {
    	private ImageView iv_user_image;
    	private TextView tv_user; // 用户名称
		private TextView tv_user_name;
        private TextView tv_post_reply_num; // 回复次数
        private TextView tv_post_clicks_num; // 浏览次数
        private TextView tv_post_adddate; // 帖子添加日期
        private TextView tv_post_title; // 帖子标题 
        private GridView gv_post_image; // 帖子图片
        
        /**
         * Holds the grid adapter of the post currently bound. It is replaced on each bind.
         */
        private CommunityShareGridAdapter communityShareGridAdapter;

        private int curItmIndex;// 当前item项的下标

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
        	iv_user_image = (ImageView) convertView.findViewById(R.id.iv_user_image);
        	tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_post_reply_num = (TextView) convertView.findViewById(R.id.tv_post_reply_num);
            tv_post_clicks_num = (TextView) convertView.findViewById(R.id.tv_post_clicks_num);
            tv_post_adddate = (TextView) convertView.findViewById(R.id.tv_post_adddate);
            tv_post_title = (TextView) convertView.findViewById(R.id.tv_post_title);
            gv_post_image = (GridView) convertView.findViewById(R.id.gv_post_image);
        }
    }
}
