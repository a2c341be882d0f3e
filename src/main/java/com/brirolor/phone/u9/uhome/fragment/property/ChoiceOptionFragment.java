/*
 * Shows the option strings passed in through the arguments as a pull-to-refresh list where the
 * user ticks one or several entries, then joins the ticked names with "|" and hands them to the
 * participants screen. initView builds the views once, and getFirstData fills the shared list of
 * maps and posts a load message. The click listeners flip and read each map's "tf" flag, where "1"
 * means selected. The handler does the list and result updates on the main thread, the result
 * going to the activity's current fragment after going back.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.ChoiceOptionAdapter;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择选项
 * 
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class ChoiceOptionFragment extends BaseFragment {

	private MainActivity mainActivity;
	private View rootView;
	// Set by initData; once true, initView returns the cached root view without looking its
	// children up again.
	private boolean isOpened = false;
	private PullToRefreshLayout prfLayout;
	private ListView pullableListView;
	private Button btnSection;
	private String choiceStr;

	// One map per option with keys name, isSingleChoice and tf; the adapter is built over this
	// same list.
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private String[] choiceOptions;
	// 0 means single choice; any other value allows several choices.
	private int isSingleChoice;
	private ChoiceOptionAdapter choiceOptionAdapter;
	private mHandler mHandler = new mHandler();

	public ChoiceOptionFragment(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_choice_option,
					container, false);
		}
		// A cached root view can still be attached to its old container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {
			return rootView;
		}
		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		pullableListView = (ListView) rootView
				.findViewById(R.id.pullableListView);
		choiceOptionAdapter = new ChoiceOptionAdapter(mainActivity, list);
		pullableListView.setAdapter(choiceOptionAdapter);
		btnSection = (Button) rootView.findViewById(R.id.btnSection);
		return rootView;
	}

	@Override
	public void initListener() {
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single mode clears every flag before setting the clicked one, so at most one
				// entry is "1"; multiple mode toggles only the clicked entry.
				if (isSingleChoice == 0) {// 单选
					for (int i = 0; i < list.size(); i++) {
						list.get(i).put("tf", "0");
					}
					list.get(position).put("tf", "1");
				} else if (list.get(position).get("tf").equals("0")) {
					list.get(position).put("tf", "1");
				} else {
					list.get(position).put("tf", "0");
				}

				choiceOptionAdapter.notifyDataSetChanged();
			}
		});

		btnSection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// Ticking "A" and "C" builds "A|C|", and the trailing bar is cut below to give
				// "A|C".
				choiceStr = "";
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).get("tf").equals("1")) {
						choiceStr += list.get(i).get("name") + "|";
					}
				}
				// With nothing ticked the string stays empty and the button does nothing.
				if (choiceStr == null || choiceStr.length() <= 0) {
					return;
				}

				choiceStr = choiceStr.substring(0,
						choiceStr.lastIndexOf("|"));

				// The update message is queued behind the back navigation, so the handler casts
				// whatever curFragment is at that later point to ParticipantsFragment.
				mainActivity.onBackPressed();
				mHandler.obtainMessage(mHandler.MSG_UPDATE).sendToTarget();
			}
		});

	}

	@Override
	public void initData() {

		if (!isOpened) {
			isOpened = true;
		}

	}

	@Override
	public void getFirstData() {

		// Needs initView to have run, since it sets the list view's choice mode, and needs a
		// "choiceOptions" array in the arguments.
		isSingleChoice = getArguments().getInt("isSingleChoice");
		choiceOptions = getArguments().getStringArray("choiceOptions");
		if (isSingleChoice == 0) {
			pullableListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else {
			pullableListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}

		for (int i = 0; i < choiceOptions.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", choiceOptions[i]);
			map.put("isSingleChoice", isSingleChoice + "");
			map.put("tf", "0");
			list.add(map);
		}
		mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;
		private final int MSG_UPDATE = 3;

		@Override
		public void handleMessage(Message msg) {
			// Each message first ends both the refresh and the load-more states.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);

			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				prfLayout.setRefreshView(false);
				prfLayout.setLoadmoreView(false);
				choiceOptionAdapter.setDataList(list);
				break;

			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				break;

			case MSG_UPDATE:
				ParticipantsFragment participantsFragment = (ParticipantsFragment) mainActivity.curFragment;
				participantsFragment.setChoiceOption(choiceStr);
				break;

			}

		}
	}

}
