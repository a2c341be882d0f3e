/*
 * Shows a grid of ProviderType entries, each with an icon from getProTypePicUrlMobile and the type
 * name. Cells are inflated once and recycled through a ViewHolder kept in the view tag. The icon
 * is loaded by the application's shared image loader.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.ProviderType;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 
 * ClassName: CommunitylifeGridAdapter <br/>
 */
public class CommunitylifeGridAdapter extends BaseContentAdapter<ProviderType> {

	public CommunitylifeGridAdapter(Context mContext,List<ProviderType> dataList) {
		super(mContext, dataList);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
               // The cell is inflated with a null parent, so layout_* attributes on the layout
               // root are not applied against the grid.
               convertView = mInflater.inflate(R.layout.cl_gridhzf_item, null);
               holder = new ViewHolder(convertView);
               convertView.setTag(holder);
        } else {
               holder = (ViewHolder) convertView.getTag();
        }

        // Stores the position now shown by this recycled holder.
        holder.setCurItmIndex(position);
        // The icon URL and the name both come from the ProviderType at the same position, so the
        // two always describe the same entry.
        BaseApplication.getInstance().mImageLoader.displayImage(dataList.get(position).getProTypePicUrlMobile(), 
        		holder.iv_cl_grid, BaseApplication.getInstance().mImageLoadingListenerImpl);
        holder.tv_cl_grid.setText(dataList.get(position).getProTypeName());
        return convertView;
 }

  /**
   * Caches the cell's icon and label views so recycled cells skip findViewById.
   */
  private class ViewHolder {
        private ImageView iv_cl_grid;
        private TextView tv_cl_grid;

      private int curItmIndex;// 当前item项的下标

       public synchronized int getCurItmIndex() {
	         return curItmIndex;
       }

       public synchronized void setCurItmIndex(int curItmIndex) {
	         this.curItmIndex = curItmIndex;
       }

       public ViewHolder(View convertView) {
    	   iv_cl_grid = (ImageView) convertView.findViewById(R.id.iv_cl_grid);
    	   tv_cl_grid = (TextView) convertView.findViewById(R.id.tv_cl_grid);
       }
  }

}
