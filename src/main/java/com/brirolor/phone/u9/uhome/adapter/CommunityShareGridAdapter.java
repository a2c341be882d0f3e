/*
 * Shows a grid of image paths, building each cell in code instead of inflating a layout. Each cell
 * is a LinearLayout filling the cell. Inside it a RelativeLayout centers an ImageView of the fixed
 * width and height given to the constructor. Images are fetched by the application's shared image
 * loader. addItem and removeItem change the backing list and then call notifyDataSetChanged, so
 * the grid redraws. CommunityShareListAdapter uses this adapter for a post's pictures.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.List;

/**
 * 
 * ClassName: CommunityShareGridAdapter <br/>
 */
public class CommunityShareGridAdapter extends BaseContentAdapter<String> {
    
    /**
     * Size of every image box, used directly in RelativeLayout.LayoutParams, so the values are
     * pixels.
     */
    private int mWidth;
    private int mHeight;

    public CommunityShareGridAdapter(Context context, List<String> dataList, int w, int h) {
        super(context, dataList);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
        	 LinearLayout mLinearLayout = new LinearLayout(mContext);
	      	 RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
           
        	 ImageView mImageView = new ImageView(mContext);
        	 // CENTER_CROP keeps the aspect ratio and fills the fixed box, cutting off whatever
        	 // extends past it.
        	 mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	 LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
            		 LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            	 param.gravity = Gravity.CENTER;
				// The fixed box is centered both horizontally and vertically, so any spare cell
				// space stays evenly around the picture.
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mWidth,mHeight);
            	 p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            	 p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            	 mRelativeLayout.addView(mImageView, p);
            	 mLinearLayout.addView(mRelativeLayout,param);
            	 convertView = mLinearLayout;
            	 
                 // The only view a cell needs to rebind is the ImageView, so the holder keeps just
                 // that.
                 holder = new ViewHolder(mImageView);
                 convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.setCurItmIndex(position);
        // Each data item is the path or URL string handed straight to the image loader.
        BaseApplication.getInstance().mImageLoader.displayImage(dataList.get(position), holder.mImageView, BaseApplication.getInstance().mImageLoadingListenerImpl);
        return convertView;
    }

	/**
	 * List.add(index, element) accepts indexes from 0 to size inclusive and throws
	 * IndexOutOfBoundsException outside that range. The later items shift right before the grid is
	 * told to refresh.
	 */
	public void addItem(int position,String imagePaths){  
        dataList.add(position, imagePaths);  
        this.notifyDataSetChanged();  
    }  
    
    /**
     * Because position is a primitive int, this calls List.remove(int), which removes by index and
     * not by value. An out-of-range index throws IndexOutOfBoundsException.
     */
    public void removeItem(int position){  
        dataList.remove(position);  
        this.notifyDataSetChanged();  
    } 
	
    public class ViewHolder {
    	
        private ImageView mImageView;
        
        private int curItmIndex;// 当前item项的下标

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }

        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(ImageView mImageView) {
        	this.mImageView = mImageView;
        }
    }
}
