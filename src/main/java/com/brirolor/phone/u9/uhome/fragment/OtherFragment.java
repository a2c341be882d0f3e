/*
 * Shows the plain "other" layout with no bound views, listeners or data; the three hooks after
 * initView are empty.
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

@SuppressLint("ValidFragment")
public class OtherFragment extends BaseFragment {

	private MainActivity mainActivity;

	private View rootView;

	public OtherFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public OtherFragment() {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call; later calls return the same tree, so one instance never
		// inflates the layout twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.other, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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
