/*
 * Lists voice (feedback) types from a string-array resource and passes the one the user taps back
 * to the add-voice screen. getFirstData builds the list and gives each entry a 1-based ID. The
 * Handler then fills the adapter. A tap goes back first and then, through the Handler, passes the
 * name and ID to the fragment that is current at that point. The list and the view are kept in
 * fields and reused when the fragment is shown again.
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
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.RepairEquipmentSelectionAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyRepairType;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "NewApi" })
public class VoiceTypeSelectionFragment extends BaseFragment {

	private MainActivity mainActivity;
	private boolean isOpened = false;
	private View rootView;

	private ListView pullableListView;
	private PullToRefreshLayout prfLayout;

	private RepairEquipmentSelectionAdapter repairEquipmentSelectionAdapter;

	// Shared by the adapter and the Handler; a tapped list position is used directly as an index
	// into this list.
	private List<PropertyRepairType> propertyRepairTypes = new ArrayList<PropertyRepairType>();

	private mHandler mHandler = new mHandler();

	public VoiceTypeSelectionFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_provider_list,
					container, false);
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// On re-entry the pull layout, list and adapter are already set up on the cached view.
		if (isOpened) {
			return rootView;
		}

		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		pullableListView = (ListView) rootView
				.findViewById(R.id.pullableListView);
		repairEquipmentSelectionAdapter = new RepairEquipmentSelectionAdapter(
				mainActivity, propertyRepairTypes);
		pullableListView.setAdapter(repairEquipmentSelectionAdapter);
		return rootView;
	}

	@Override
	public void initListener() {
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				// Goes back first; the message is handled on a later turn of the looper, after the
				// back navigation, so the Handler reaches the add-voice fragment as curFragment.
				mainActivity.onBackPressed();
				mHandler.obtainMessage(mHandler.MSG_UPDATE, paramInt)
						.sendToTarget();
			}
		});
	}

	@Override
	public void initData() {
		if (isOpened) {
			return;
		}
		isOpened = true;
	}

	@Override
	public void getFirstData() {
		gettype();
	}

	private void gettype() {
		String[] voice = mainActivity.getResources().getStringArray(
				R.array.xinshengleixing);
		// Each call appends to propertyRepairTypes without clearing it first.
		for (int i = 0; i < voice.length; i++) {
			PropertyRepairType propertyRepairType = new PropertyRepairType();
			propertyRepairType.setPORRT_Name(voice[i]);
			// IDs follow the resource order starting at 1, so the third string gets ID "3".
			propertyRepairType.setPORRT_ID((i + 1) + "");
			propertyRepairTypes.add(propertyRepairType);
		}
		// Posting the message instead of updating the adapter here lets the Handler run its
		// refresh-layout cleanup in the same way for every outcome.
		mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
	}

	// Each message first ends any pull-down refresh or pull-up load in progress, then acts on its
	// what code.
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;
		private final int MSG_UPDATE = 3;

		@Override
		public void handleMessage(Message msg) {
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// Nothing is shown when the resource array is empty; otherwise the pull indicators
				// are hidden and the adapter gets the list.
				if (propertyRepairTypes.size() > 0) {
					prfLayout.setRefreshView(false);
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(true);
					prfLayout.setLoadmoreView(false);
					prfLayout.setRefreshView(false);
					repairEquipmentSelectionAdapter
							.setDataList(propertyRepairTypes);
				}
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				break;
			case MSG_UPDATE:
				// msg.obj holds the boxed list position, turned into an int through its string
				// form; position 2 selects the third entry, whose ID is "3".
				int paramInt = Integer.parseInt("" + msg.obj);
				// Casts without checking, so the current fragment must be an
				// AddPropertyVoiceFragment by this point, or a ClassCastException is thrown.
				AddPropertyVoiceFragment addPropertyVoiceFragment = (AddPropertyVoiceFragment) mainActivity.curFragment;
				addPropertyVoiceFragment.setVoiceType(propertyRepairTypes.get(paramInt).getPORRT_Name(), propertyRepairTypes.get(paramInt).getPORRT_ID());
				break;
			default:
				break;
			}
		}
	}

}
