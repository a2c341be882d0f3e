/*
 * Stand-alone search form: getFirstData takes the provider from the fragment arguments, and
 * tapping the search button passes that provider and the typed name to a MerchandiseListFragment
 * shown through MainActivity.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseListFragment;

@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment {

	private View rootView;
	private MainActivity mainActivity;
	private Provider mprovider;
	private EditText et_search;
	private TextView tv_search;

	public SearchFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	public SearchFragment() {
		super();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated once and reused; a view still attached to an earlier container is detached so
		// it can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		et_search = (EditText)rootView. findViewById(R.id.et_search);
		tv_search = (TextView)rootView. findViewById(R.id.tv_search);
		return rootView;
	}

	@Override
	public void initListener() {
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				String MName = ("" + et_search.getText());
				// Only empty text is rejected here, so a whitespace-only name is passed on as
				// typed, unlike the trimmed check in ScreeningFragment.
				if (MName.length() > 0) {
					Bundle bundle = new Bundle();
					// mprovider stays null until getFirstData has run.
					bundle.putSerializable("provider", mprovider);
					bundle.putString("MName", MName);
					mainActivity.showFragment(new MerchandiseListFragment(mainActivity),
							1, 9, getResString(R.string.merchandise_title),
							bundle);
				} else {
					sendHandlerPrompt(R.string.qing_shu_ru_yao_search_text);
				}
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void getFirstData() {
		// Needs arguments holding a "provider" entry.
		mprovider = (Provider) getArguments().getSerializable("provider");

	}

}
