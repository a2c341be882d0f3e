/*
 * Binds each Provider in the list to a reused row that shows the provider's logo, name, prompt
 * text and a five-star satisfaction rating. getConvertView either inflates a new row and caches
 * its child views in a ViewHolder stored as the view's tag, or takes that holder back from a
 * recycled row, then writes the provider at the given position into it. The data list, the
 * inflater and the context are inherited fields, so the list passed to the constructor is the one
 * read by position here.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 模块名称：ProviderListAdapter 模块功能：家政服务-点击服务商-所有服务商列表适配器
 */
@SuppressLint("NewApi")
public class ProviderListAdapter extends BaseContentAdapter<Provider> {

    /**
     * Passes the context and the provider list to the base adapter; getConvertView reads that list
     * by position.
     */
    public ProviderListAdapter(Context context, List<Provider> provider) {
        super(context, provider);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are looked up once. A non-null view is expected to come from this adapter, because
        // its tag is cast to this ViewHolder type.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.provider_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 缓存数据已经指针错乱
        holder.setCurItmIndex(position);

        // When the entry at this position is null, every bind below is skipped and the recycled
        // row keeps the logo, texts and stars of the provider it showed before.
        Provider provider = dataList.get(position);
        if (provider != null) {
			// 绑定服务商信息
			BaseApplication.getInstance().mImageLoader.displayImage(provider.getProviderLogoImg(),
					holder.iv_providerimage, BaseApplication.getInstance().mImageLoadingListenerImpl);
			// The name and prompt are written on every bind, so a recycled row never keeps the
			// texts of its previous provider.
			holder.tv_providername.setText(provider.getProviderName());
			holder.tv_prividerPrompt.setText(provider.getProviderPrompt());
	        //服务商满意等级
			switch (Integer.parseInt(provider.getProviderStar())) {
			// The star value is a string. Integer.parseInt throws NumberFormatException for null
			// or non-numeric text such as "3.5". Values 1 to 5 light that many stars from the
			// left, so 3 gives on, on, on, off, off. Any other number turns all five stars off.
			case 1:
				// Each case sets all five images, off ones included, because a recycled row still
				// carries the stars of the provider it last showed.
				holder.iv_start1.setImageResource(R.drawable.star_on);
				holder.iv_start2.setImageResource(R.drawable.star_off);
				holder.iv_start3.setImageResource(R.drawable.star_off);
				holder.iv_start4.setImageResource(R.drawable.star_off);
				holder.iv_start5.setImageResource(R.drawable.star_off);
				break;
			case 2:
				holder.iv_start1.setImageResource(R.drawable.star_on);
				holder.iv_start2.setImageResource(R.drawable.star_on);
				holder.iv_start3.setImageResource(R.drawable.star_off);
				holder.iv_start4.setImageResource(R.drawable.star_off);
				holder.iv_start5.setImageResource(R.drawable.star_off);
				break;
			case 3:
				holder.iv_start1.setImageResource(R.drawable.star_on);
				holder.iv_start2.setImageResource(R.drawable.star_on);
				holder.iv_start3.setImageResource(R.drawable.star_on);
				holder.iv_start4.setImageResource(R.drawable.star_off);
				holder.iv_start5.setImageResource(R.drawable.star_off);
				break;
			case 4:
				holder.iv_start1.setImageResource(R.drawable.star_on);
				holder.iv_start2.setImageResource(R.drawable.star_on);
				holder.iv_start3.setImageResource(R.drawable.star_on);
				holder.iv_start4.setImageResource(R.drawable.star_on);
				holder.iv_start5.setImageResource(R.drawable.star_off);
				break;
			case 5:
				holder.iv_start1.setImageResource(R.drawable.star_on);
				holder.iv_start2.setImageResource(R.drawable.star_on);
				holder.iv_start3.setImageResource(R.drawable.star_on);
				holder.iv_start4.setImageResource(R.drawable.star_on);
				holder.iv_start5.setImageResource(R.drawable.star_on);
				break;
			default:
				holder.iv_start1.setImageResource(R.drawable.star_off);
				holder.iv_start2.setImageResource(R.drawable.star_off);
				holder.iv_start3.setImageResource(R.drawable.star_off);
				holder.iv_start4.setImageResource(R.drawable.star_off);
				holder.iv_start5.setImageResource(R.drawable.star_off);
				break;
			}
        }
        // Returns the same view object that was passed in or newly inflated, now filled for this
        // position.
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind, and records which position the row last showed.
     */
    private class ViewHolder {

        /**
         * Position last bound to this row, written on every getConvertView call before the
         * provider is read.
         */
        private int curItmIndex;

        private ImageView iv_providerimage;// 服务商图片
        private ImageView iv_start1;// 星一
        private ImageView iv_start2;// 星二
        private ImageView iv_start3;// 星三
        private ImageView iv_start4;// 星四
        private ImageView iv_start5;// 星五
        private TextView tv_ProviderLevelDescribe;//服务商分数
        private TextView tv_providername; //服务商名称
        private TextView tv_prividerPrompt;//服务商提示


        /**
         * 存取缓存中我的数据
         */
        public synchronized int getCurItmIndex() {
            // Both accessors lock on the holder, so a write from one thread is seen by a later
            // read from another.
            return curItmIndex;
        }

        /**
         * 设置缓存中我的数据
         */
        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        /**
         * Each field is found by id in the inflated provider_list_item row; an id missing from
         * that layout leaves its field null and a later setText or setImageResource on it throws
         * NullPointerException.
         */
        public ViewHolder(View convertView) {
            iv_providerimage = (ImageView) convertView.findViewById(R.id.iv_providerimage);// 服务商图片
            iv_start1 = (ImageView) convertView.findViewById(R.id.iv_start1);// 星一
            iv_start2 = (ImageView) convertView.findViewById(R.id.iv_start2);// 星二
            iv_start3 = (ImageView) convertView.findViewById(R.id.iv_start3);// 星三
            iv_start4 = (ImageView) convertView.findViewById(R.id.iv_start4);// 星四
            iv_start5 = (ImageView) convertView.findViewById(R.id.iv_start5);// 星五
            tv_ProviderLevelDescribe = (TextView) convertView.findViewById(R.id.txtProviderLevelDescribe);
            tv_providername=(TextView)convertView.findViewById(R.id.tv_providername);
            tv_prividerPrompt=(TextView)convertView.findViewById(R.id.tv_prividerPrompt);
        }
    }
}
