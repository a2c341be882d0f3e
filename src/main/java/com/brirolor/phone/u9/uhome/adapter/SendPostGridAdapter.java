/*
 * Builds grid cells for the images attached to a post. Each cell is a LinearLayout around a
 * RelativeLayout that holds a full-size cropped image and a quarter-size corner image at the
 * bottom right. getConvertView picks the image source from the item's name string: an http URL
 * goes to the application's shared image loader, and a string without a slash is parsed as a
 * drawable resource id. Any other string is read as a file path, scaled to the cell size. addItem
 * and removeItem edit the shared dataList and refresh the grid, and getAllImageList copies out the
 * set of main image views collected while binding.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.util.AbFileUtil;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.GridAdapterModel;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SendPostGridAdapter extends BaseContentAdapter<GridAdapterModel> {

	/**
	 * Cell size in pixels for the main image; the corner image uses a quarter of each side with
	 * integer division, so 200x200 gives 50x50.
	 */
	private int mWidth;
	private int mHeight;
	
	//记录所以创建的图片View
	private HashSet<View> imageList = new HashSet<View>();
	
	
	/**
	 * Width and height are used unchanged both for the layout params and as the decode bounds for
	 * file images.
	 */
	public SendPostGridAdapter(Context context, List<GridAdapterModel> dataList, int width, int height) {
		super(context, dataList);
		mWidth = width;
		mHeight = height;
	}

	@Override
	public View getConvertView(int position, View v, ViewGroup p) {
		ImageView mImageView1;
		ImageView mImageView2;
		RelativeLayout.LayoutParams lp,minlp;
		ViewHolder holder;
		
		// Cells are built in code rather than inflated; the view tree and holder are made only for
		// a new cell, and recycled cells get the holder back from the tag.
		if (v == null) {
			LinearLayout mLinearLayout = new LinearLayout(mContext);
			RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
			mImageView1 = new ImageView(mContext);
			mImageView1.setScaleType(ScaleType.CENTER_CROP);
			mImageView2 = new ImageView(mContext);
			mImageView2.setScaleType(ScaleType.FIT_CENTER);
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp1.gravity = Gravity.CENTER;
			// lp centres the main image at full cell size; minlp pins the smaller image to the
			// bottom-right corner, where it draws on top because it is added second.
			lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
			minlp = new RelativeLayout.LayoutParams(mWidth/4, mHeight/4);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			
			minlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			minlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			
			mRelativeLayout.addView(mImageView1, lp);
			mRelativeLayout.addView(mImageView2, minlp);
			mLinearLayout.addView(mRelativeLayout, lp1);
			
			v=mLinearLayout;
			
			holder = new ViewHolder(mImageView1, mImageView2);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Records which data position this possibly recycled cell now shows.
		holder.setCurItmIndex(position);

		String imagePath = dataList.get(position).getName();
		if(imagePath.indexOf("http://") != -1){
			BaseApplication.getInstance().mImageLoader.displayImage(
					dataList.get(position).getName(), holder.mImageView1,
					BaseApplication.getInstance().mImageLoadingListenerImpl);
		}else if(imagePath.indexOf("/") == -1){
			// A name with no slash is treated as a resource id; if parsing or the resource lookup
			// fails, the placeholder drawable is shown instead.
			try {   
				 int res = Integer.parseInt(imagePath);   
				 holder.mImageView1.setImageDrawable(mContext.getResources().getDrawable(res));
				 
			} catch (Exception e) {   
				holder.mImageView1.setImageResource(R.drawable.zan_wu_tu_pian);   
			} 
		}else{
			// Decodes the file with the cell width and height passed as the size bounds.
			Bitmap mBitmap=AbFileUtil.getBitmapFromSD(new File(imagePath),1, mWidth, mHeight);
			
			//图片读取失败时显示默认图片
			if(mBitmap!=null){
				holder.mImageView1.setImageBitmap(mBitmap);
			}else{
				holder.mImageView1.setImageResource(R.drawable.zan_wu_tu_pian);
			}
		}
		
		// Both branches clear the corner image, so it stays blank for every item.
		if(dataList.get(position).getPic_id()==-1){
			holder.mImageView2.setImageDrawable(null);
		}else{
			holder.mImageView2.setImageDrawable(null);
		}
	
		//add to list
		imageList.add(holder.mImageView1);
		
		return v;
	}
	
	/**
	 * description：添加一个元素
	 * @param position 添加元素的位置
	 * 
	 */
	public void addItem(int position,String imagePaths) {
		// Inserts at position and shifts later items right, also storing position in the new
		// model; an index outside 0..size makes the list insert throw.
		dataList.add(position, new GridAdapterModel(imagePaths,position));
		notifyDataSetChanged();
	}
	
	/**
	 * description：移除一个元素
	 * @param position 移除元素的位置
	 * 
	 */
	public void removeItem(int position){
		// The int argument selects removal by index, shifting later items left, before the grid
		// refreshes.
		dataList.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * description：获取相册中所有的图片
	 */
	public List<View> getAllImageList(){
		// Returns a new list, so changing it leaves the tracked set alone; order follows HashSet
		// iteration, not grid position.
		List<View>list = new ArrayList<View>();
		for(View view :imageList){
			list.add(view);
		}
		return list;
	}
	
	/**
	 * description：每一列图片的容器，保存当前列的索引和View的封装
	 */
	public class ViewHolder {
		private ImageView mImageView1;
		public ImageView mImageView2=null;
		/**
		 * Synchronized accessors for the position last bound to this cell, written on every
		 * getConvertView call.
		 */
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}
		private int curItmIndex;
		
		public ViewHolder(ImageView imageView1, ImageView imageView2) {
			this.mImageView1 = imageView1;
			this.mImageView2 = imageView2;
		}
	}

}
