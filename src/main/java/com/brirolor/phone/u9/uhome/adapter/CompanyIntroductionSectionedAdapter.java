/*
 * Shows company personnel as a list grouped into sections, each with its own header.
 * SectionedBaseAdapter supplies a section index and a position within that section. getItemView
 * reads dataList[section][position]. getSectionHeaderView reads the "title" entry of the header
 * map at the same section index. The two lists must be index-aligned: every section in dataList
 * needs a map at the same index in headerList. Rows and headers each recycle their views through
 * their own holder kept in the view tag.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.PropertyCompanyPersonnel;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.widget.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ClassName: CompanyIntroductionSectionedAdapter <br/>
 */
public class CompanyIntroductionSectionedAdapter extends SectionedBaseAdapter<PropertyCompanyPersonnel> {
    
    /**
     * One map per section, matched by index. Each map's "title" value must be a String, or the
     * cast during header binding throws ClassCastException.
     */
    private ArrayList<HashMap<String, Object>> dataHeaderList;

    public CompanyIntroductionSectionedAdapter(Context mContext, ArrayList<HashMap<String, Object>> headerList, ArrayList<ArrayList<PropertyCompanyPersonnel>> dataList) {
        super(mContext, dataList);
        this.dataHeaderList = headerList;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.company_introduction_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position here counts within the section, not across the whole list.
        holder.setCurItmIndex(position);
        // dataList holds one inner list per section, so both indexes are needed to reach a person.
        PropertyCompanyPersonnel  obj = dataList.get(section).get(position);
        BaseApplication.getInstance().mImageLoader.displayImage(obj.getAppPPic(), 
        		holder.iv_people_img, BaseApplication.getInstance().mImageLoadingListenerImpl);
        // A label is prefixed to each field. With plain string joining, a null name or job shows
        // as the label followed by "null".
        holder.tv_people_name.setText(mContext.getString(R.string.xing_ming_)+obj.getAppPName());
        holder.tv_people_job.setText(mContext.getString(R.string.zhi_wu_)+obj.getAppPJobName());;
        String introduction = mContext.getString(R.string.jie_shao_);
        // A null profile is replaced by "", so the row shows just the label. Without this, string
        // joining would append the literal text "null".
        holder.tv_people_introduction.setText(introduction+(obj.getAppPProfile()==null?"":obj.getAppPProfile()));
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderViewHolder headerHolder = null;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.company_introduction_list_sectioned_item, null);
        	headerHolder = new HeaderViewHolder(convertView);
            convertView.setTag(headerHolder);
        } else {
        	headerHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Headers store the section index where item rows store the position.
        headerHolder.setCurItmIndex(section);
        HashMap<String, Object> obj = dataHeaderList.get(section);
        // A missing "title" key gives null, and the header text is then shown empty.
        headerHolder.tv_company_people.setText((String) obj.get("title"));
        return convertView;
    }

    /**
     * Caches the avatar, name, job and introduction views of an item row.
     */
    private class ViewHolder {
        private TextView tv_people_name;//姓名
        private TextView tv_people_job;//职务
        private TextView tv_people_introduction;//简介
        private ImageView iv_people_img;//头像

        private int curItmIndex;// 当前item项的下标
        
        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {
        	iv_people_img = (ImageView) convertView.findViewById(R.id.iv_people_img);//头像
            tv_people_name = (TextView) convertView.findViewById(R.id.tv_people_name);//姓名
            tv_people_job= (TextView) convertView.findViewById(R.id.tv_people_job);//职务
            tv_people_introduction = (TextView) convertView.findViewById(R.id.tv_people_introduction);//简介
        }
    }

    /**
     * Caches the header's title view.
     */
    private class HeaderViewHolder {
        private LinearLayout ll_uhome_more;
        private TextView tv_company_people;

        private int curItmIndex;// 当前item项的下标

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }
        
        public HeaderViewHolder(View convertView) {
        	tv_company_people = (TextView) convertView.findViewById(R.id.tv_company_people);
		}
    }
}
