/*
 * Binds each UserMailInfo to a row with a title, the getG_xxname text, a timestamp, and either a
 * sender line or a reply indicator depending on getLetterType. Rows are recycled through a
 * ViewHolder stored as the view tag. Each bind also resets the title to a collapsed single line.
 * It then installs a click listener that toggles the title between collapsed and fully shown,
 * keeping the current state in the title view's own tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.UserMailInfo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的信件 - 信件列表Adapter
 */
@SuppressLint("NewApi")
public class MyLetterListAdapter extends BaseContentAdapter<UserMailInfo> {

    public MyLetterListAdapter(Context mContext, List<UserMailInfo> dataList) {

        super(mContext, dataList);
    }

    /**
     * Caches the row's views once per inflated row; curItmIndex keeps the last bound position.
     */
    private class ViewHolder {

        private TextView tv_lm_title;
        private TextView tv_lm_bname;
        private TextView tv_lm_time;
        private TextView tv_lm_senduser;
        private ImageView tv_lm_new_reply;

        private int curItmIndex;

        public ViewHolder(View convertView) {

            tv_lm_title = (TextView) convertView.findViewById(R.id.tv_lm_title);

            tv_lm_bname = (TextView) convertView.findViewById(R.id.tv_lm_bname);

            tv_lm_time = (TextView) convertView.findViewById(R.id.tv_lm_time);

            tv_lm_senduser = (TextView) convertView
                    .findViewById(R.id.tv_lm_senduser);

            tv_lm_new_reply = (ImageView) convertView
                    .findViewById(R.id.tv_lm_new_reply);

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

            convertView = mInflater.inflate(R.layout.my_letter_list_item, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.setCurItmIndex(position);

        final UserMailInfo userMailInfo = dataList.get(position);

        if (userMailInfo != null) {

            viewHolder.setCurItmIndex(position);

            viewHolder.tv_lm_title.setText(userMailInfo.getG_UMTitle());
            viewHolder.tv_lm_bname.setText(userMailInfo.getG_xxname());

            // A new SimpleDateFormat is created per bind, with a four-digit year and 24-hour
            // hours. Having no explicit zone, it formats getG_UMTime in the device's default time
            // zone.
            viewHolder.tv_lm_time.setText(new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(userMailInfo.getG_UMTime()));

            // 类型为1时显示发表人
            if (userMailInfo.getLetterType() == 1) {

                viewHolder.tv_lm_senduser.setVisibility(View.VISIBLE);
                viewHolder.tv_lm_senduser.setText(mContext.getResources()
                        .getString(R.string.fa_biao_ren)
                        + userMailInfo.getG_UMName());

            } else {

                // For any letter type other than 1, the sender line is hidden, and the reply image
                // is shown only when getG_UMHaveReply is non-zero. INVISIBLE rather than GONE
                // keeps the space of both views in the layout.
                if (userMailInfo.getG_UMHaveReply() == 0) {
                    viewHolder.tv_lm_new_reply.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tv_lm_new_reply.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_lm_senduser.setVisibility(View.INVISIBLE);

            }

            // A final copy of the holder lets the anonymous listener below reach the title view of
            // this row.
            final ViewHolder clickHolder = viewHolder;

            // 点击标题在单行省略与完整显示之间切换
            viewHolder.tv_lm_title.setTag(true);
            // Resetting the tag to true along with end ellipsis and single-line mode on every bind
            // makes a reused row start collapsed, whatever state its previous item was left in.
            viewHolder.tv_lm_title.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.tv_lm_title.setSingleLine(true);
            // The listener is replaced on every bind. The tag set just above makes the Boolean
            // cast succeed: true means collapsed, so a click expands the title to multiple lines
            // with no ellipsis; false returns it to one ellipsized line.
            viewHolder.tv_lm_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((Boolean) clickHolder.tv_lm_title.getTag()) {
                        clickHolder.tv_lm_title.setTag(false);
                        clickHolder.tv_lm_title.setEllipsize(null);
                        clickHolder.tv_lm_title.setSingleLine(false);
                    } else {
                        clickHolder.tv_lm_title.setTag(true);
                        clickHolder.tv_lm_title.setEllipsize(TextUtils.TruncateAt.END);
                        clickHolder.tv_lm_title.setSingleLine(true);
                    }
                }
            });
        }
        return convertView;
    }

}
