/*
 * Shows an auto-scrolling image carousel with a circle page indicator. initView inflates the
 * layout once and caches it. On every call it then looks up the ViewFlow and the indicator, links
 * them, rebuilds the list of drawable ids, attaches an ImageAdapter over that list and starts the
 * flow timer. The listener, data and first-data hooks are empty.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.viewflow.CircleFlowIndicator;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ProfileFragment extends BaseFragment {
	private View rootView;

	private ViewFlow viewFlow;
	private CircleFlowIndicator indicator;
	private MainActivity mainActivity;
	private List<Integer> ids;

	public ProfileFragment(MainActivity activity) {
		this.mainActivity = activity;
	}
	public ProfileFragment() {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.profile, container, false);
		}
		// The cached root may still be attached from an earlier display, and a view can have only
		// one parent, so it is removed from that parent before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		indicator = (CircleFlowIndicator)rootView.findViewById(R.id.viewflowindicator);
		viewFlow.setFlowIndicator(indicator);
		viewFlow.setTimeSpan(4500);
		// ids is recreated on each initView call and holds four copies of the same drawable, so
		// the carousel has four pages that all show one image.
		ids=new ArrayList<Integer>();
		ids.add(R.drawable.adv_home);
		ids.add(R.drawable.adv_home);
		ids.add(R.drawable.adv_home);
		ids.add(R.drawable.adv_home);
		viewFlow.setAdapter(new ImageAdapter());
		viewFlow.startAutoFlowTimer();
		return rootView;
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void getFirstData() {
	}
	/**
	 * Adapter over the shared ids list: the count and the items come straight from the list, and
	 * each item id is its position, so position 2 has id 2.
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ids.size();
		}

		@Override
		public Object getItem(int position) {
			return ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new item views are inflated and recycled ones are reused. The image is set on
			// every call, so a reused view never keeps the drawable of its old position.
			if (convertView == null) {
				convertView = inflate(R.layout.gp_gallery_item);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_gp_gallery);
			imageView.setImageDrawable(getResources().getDrawable(ids.get(position)));
			return convertView;
		}
	}


}
