/*
 * Binds group-purchase items to a sticky-header grid, grouping them by each item's section value
 * through getHeaderId. Every header holds a spinner of the type names in dataHeaderList. After its
 * first callback, a pick prunes the adapter's dataList to items of that type and refreshes the
 * grid. Picking the first name, or emptying the list, refills dataList from dataListTemp. Item
 * cells all load one fixed image path through the application's shared image loader.
 */
package com.brirolor.phone.u9.uhome.widget.stickygridheaders;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.TuanGouType;
import com.brirolor.phone.u9.uhome.entity.TuangouInfo;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseListFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StickyGridAdapter extends BaseContentAdapter<TuangouInfo> implements StickyGridHeadersSimpleAdapter {

	private LayoutInflater mInflater;
	/**
	 * Shared by all item cells and overwritten by each measure callback, so it holds the size of
	 * the last image measured, starting at 0,0.
	 */
	private Point mPoint = new Point(0, 0);
	private GroupPurchaseListFragment groupPurchaseListFragment;
	/**
	 * Source used to refill dataList when filtering empties it or the first spinner entry is
	 * chosen.
	 */
	private ArrayList<TuangouInfo> dataListTemp;
	/**
	 * Spinner entries, in order; the header listener treats entry 0 as the choice that shows
	 * everything.
	 */
	private ArrayList<TuanGouType> dataHeaderList;


	public StickyGridAdapter(GroupPurchaseListFragment ptotoWallActivity, Context context, ArrayList<TuanGouType> list,
			ArrayList<TuangouInfo> dataList) {
		super(context, dataList);
		this.dataHeaderList=list;
		this.dataListTemp = dataList;
		this.groupPurchaseListFragment = ptotoWallActivity;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		HeaderViewHolder mHeaderHolder;
		if (convertView == null) {
			mHeaderHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.stickygrid_sectioned_item, parent, false);
			mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_sg_title);
			mHeaderHolder.mySpinner = (Spinner) convertView.findViewById(R.id.tv_sg_spinner);

			// 需要显示下拉标题的适配器
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < dataHeaderList.size(); i++) {
				list.add(dataHeaderList.get(i).getGBTypeName());
			}
			// 建立Adapter并且绑定数据源
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list);
			// spinner的属性
			adapter.setDropDownViewResource(R.layout.spinner);
			mHeaderHolder.mySpinner.setAdapter(adapter);

			final HeaderViewHolder holder = mHeaderHolder;
			// 设置那个下拉事件
			mHeaderHolder.mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// Set once this spinner has delivered its initial callback.
				private boolean initialDone = false;

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					holder.mTextView.setText(adapter.getItem(arg2));

					// Filtering is skipped on this spinner's initial callback and runs for every
					// later selection.
					if (initialDone) {
						// Walks from the end so removing index i never shifts the items still to
						// visit, and drops each item whose GBInfoType differs from the GBTypeID of
						// the chosen entry. Example: with entries [all, B] and choice 1, only
						// items whose GBInfoType equals B's GBTypeID stay.
						for (int i = dataList.size() - 1; i >= 0; i--) {
							String ss=dataList.get(i).getGBInfoType();
							String ss1=dataHeaderList.get(arg2).getGBTypeID();
							if (!ss.equals(ss1)) {
								dataList.remove(i);
								// When the last item has just been removed, the full set from
								// dataListTemp is put back instead of leaving the grid empty.
								if (dataList.size()==0) {
									dataList.clear();
									dataList.addAll(dataListTemp);
								}
								notifyDataSetChanged();
							}
						}
						
						
						// Choosing the entry whose name matches header 0 restores the full list
						// after the pruning above.
						if (dataHeaderList.get(0).getGBTypeName().equals(adapter.getItem(arg2))) {
							dataList.clear();
							dataList.addAll(dataListTemp);
							notifyDataSetChanged();
						}
					}

					initialDone = true;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});

			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderViewHolder) convertView.getTag();
		}
		// Runs on every bind, so the title shows the type name of the item at this position and
		// replaces any text the spinner listener set earlier.
		mHeaderHolder.mTextView.setText(dataList.get(position).getGBInfoTypeName());

		return convertView;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.stickygrid_item, parent, false);
			mViewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.iv_sg_image);
			convertView.setTag(mViewHolder);
			
			mViewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		String imgPath="http://f.hiphotos.baidu.com/image/pic/item/bd315c6034a85edf40f405214b540923dd5475bc.jpg";
		mViewHolder.mImageView.setTag(imgPath);
		BaseApplication.getInstance().mImageLoader.displayImage(imgPath, mViewHolder.mImageView, BaseApplication.getInstance().mImageLoadingListenerImpl);

		return convertView;
	}

	public static class HeaderViewHolder {
		public TextView mTextView;
		public Spinner mySpinner;
	}

	public static class ViewHolder {
		public MyImageView mImageView;
	}

	@Override
	public long getHeaderId(int position) {
		return dataList.get(position).getSection();
	}

}
