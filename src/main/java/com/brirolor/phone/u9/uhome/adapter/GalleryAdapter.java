/*
 * Shows Advertisement items as gallery cells with an image and a title. Tapping the image opens
 * the ad's link through an ACTION_VIEW intent. The constructor keeps its own references to the
 * context and the list: mList supplies the item captured for the click, and mContext starts the
 * activity.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 大广告
 *
 */
public class GalleryAdapter extends BaseContentAdapter<Advertisement> {

    /**
     * This holds the constructor's context, which openBrowser uses to start the view intent.
     */
    private Context mContext = null;
    private List<Advertisement> mList = null;

    public GalleryAdapter(Context context, List<Advertisement> list) {
        super(context, list);
        mContext = context;
        mList = list;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gp_gallery_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is final so the click listener below can capture it. Each bind installs a new
        // listener, which replaces the one a reused cell held for its earlier position.
        final Advertisement advertisement = mList.get(position);
        viewHolder.setCurItmIndex(position);
        BaseApplication.getInstance().mImageLoader.displayImage(dataList.get(position).getAdvDownUrl(), viewHolder.iv_gp_gallery, BaseApplication.getInstance().mImageLoadingListenerImpl);
        viewHolder.tv_gp_gallery.setText(dataList.get(position).getTitle());
        viewHolder.iv_gp_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(advertisement.getAdvUrl());
            }
        });
        return convertView;

    }

    /**
     * 功能：广告链接事件
     */
    private void openBrowser(String ad) {
        // A null or empty link does nothing, so a tap on an ad without a URL is ignored. Any other
        // string is parsed as a Uri and sent with ACTION_VIEW, and the system picks the handler,
        // e.g. a browser for an http link.
        if (ad != null && !ad.equals("")) {
            Uri uri = Uri.parse(ad);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }


    /**
     * Caches the image and title views of one inflated cell, together with the position it last
     * showed.
     */
    private class ViewHolder {
        /**
         * 图片控件
         */
        private ImageView iv_gp_gallery;
        /**
         * 标题控件
         */
        private TextView tv_gp_gallery;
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

            iv_gp_gallery = (ImageView) convertView.findViewById(R.id.iv_gp_gallery);
            tv_gp_gallery = (TextView) convertView.findViewById(R.id.tv_gp_gallery);
        }
    }
}
