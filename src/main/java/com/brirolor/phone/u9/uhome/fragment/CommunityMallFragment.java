/*
 * Shows a fixed layout for the community mall page. It inflates the view once, hands the same view
 * back on each later request, and leaves listeners and data loading empty.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

/**
 * 社区超市
 * 
 */
@SuppressLint("ValidFragment")
public class CommunityMallFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity = null;

	public CommunityMallFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public CommunityMallFragment() {
		super();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_community_mall,
					container, false);
		}
		// A view can have only one parent, so a reused rootView is detached from its old container
		// before it is returned to be attached again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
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
}
