/*
 * Lists selectable equipment types or plugin types taken from string array resources, and passes
 * the tapped choice back to the add or edit equipment screen. getFirstData reads selectType from
 * the arguments to pick the array. Each name becomes a PropertyRepairType whose ID is its position
 * counted from 1, and mHandler shows the filled list. A tap first navigates back, then posts the
 * position to mHandler, which hands the ID and name to the screen selectType names. Values 0 and 1
 * target the add screen and 2 and 3 the edit screen, while 1 and 3 load equipment types and every
 * other value loads plugin types.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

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

@SuppressLint({"ValidFragment", "NewApi"})
public class EquipmentPluginTypeSelectionFragment extends BaseFragment {
	
	private View rootView;// 缓存Fragment view
	
	private ListView pullableListView;
	private boolean isOpened = false;//判断当前用户是否初始化了控件信息，保证一些信息的初始化只执行一次
	private RepairEquipmentSelectionAdapter repairEquipmentSelectionAdapter ;
	private List<PropertyRepairType> propertyRepairTypes = new ArrayList<PropertyRepairType>();
	private PullToRefreshLayout prfLayout;
	
		
	private int selectType;
	private mHandler mHandler = new mHandler();
	private MainActivity mainActivity;

	public EquipmentPluginTypeSelectionFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_provider_list, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		// isOpened is only set in initData, so views and adapter are created once and reused when
		// the cached view is shown again.
		if(isOpened){
			return rootView;
		}
		prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		pullableListView = (ListView) rootView.findViewById(R.id.pullableListView);
		// The adapter gets the same list that getType and getPluginType fill.
		repairEquipmentSelectionAdapter = new RepairEquipmentSelectionAdapter(mainActivity, propertyRepairTypes);
		pullableListView.setAdapter(repairEquipmentSelectionAdapter);
		return rootView;
	}
	
	@Override
	public void initListener() {
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Back navigation is requested first, and the posted message is handled only after
				// this callback returns, so mHandler reads mainActivity.curFragment after that
				// request.
				mainActivity.onBackPressed();
				mHandler.obtainMessage(mHandler.MSG_UPDATE, position).sendToTarget();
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
		
		Bundle bundle = getArguments();
		// getArguments must not be null here; a missing selectType key reads as 0, which loads
		// plugin types and later reports to the add screen.
		selectType = bundle.getInt("selectType");
		if(selectType == 1 || selectType == 3){
			getType();
		}else{
			getPluginType(); 
		}
	}
	
	private void getPluginType() {
		String[] pluginType = mainActivity.getResources().getStringArray(R.array.plugintype);
		for (int i = 0; i < pluginType.length; i++) {
			PropertyRepairType propertyRepairType = new PropertyRepairType();
			propertyRepairType.setPORRT_Name(pluginType[i]);
			// IDs are positions counted from 1, stored as text: with three names they become "1",
			// "2" and "3", and tapping the second row returns ID 2.
			propertyRepairType.setPORRT_ID((i+1)+"");
			propertyRepairTypes.add(propertyRepairType);
		}
		// Posted rather than applied directly, so the layout update runs in mHandler after
		// getFirstData returns.
		mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
	}
	
	private void getType() {
		String[] pluginType = mainActivity.getResources().getStringArray(R.array.equipmenttype);
		for (int i = 0; i < pluginType.length; i++) {
			PropertyRepairType propertyRepairType = new PropertyRepairType();
			propertyRepairType.setPORRT_Name(pluginType[i]);
			propertyRepairType.setPORRT_ID((i+1)+"");
			propertyRepairTypes.add(propertyRepairType);
		}
		mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
	}
		
	private class mHandler extends Handler{
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;
		private final int MSG_UPDATE = 3;
		
		@Override
		public void handleMessage(Message msg) {
			// Both pull animations are closed on every message, a selection included.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what){
			case MSG_LOAD_SUCESSFUL:
				// An empty array leaves the layout untouched apart from closing the animations.
				if (propertyRepairTypes.size()>0) {
					prfLayout.setRefreshView(false);
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(true);
					prfLayout.setLoadmoreView(false);
					prfLayout.setRefreshView(false);
					repairEquipmentSelectionAdapter.setDataList(propertyRepairTypes);
				}
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				break;
			case MSG_UPDATE:
				// msg.obj carries the boxed row position, which is turned back into an int through
				// its text.
				int position = Integer.parseInt(""+msg.obj);
				// The casts need mainActivity.curFragment to be an AddEquipmentFragment for
				// selectType 0 and 1 and an AlertEquipmentFragment for 2 and 3, or a
				// ClassCastException is thrown; other values do nothing.
				if (selectType == 0) {
					AddEquipmentFragment addEquipmentFragment = (AddEquipmentFragment) mainActivity.curFragment;
					addEquipmentFragment.setEquipmentPluginType(Integer.parseInt(propertyRepairTypes.get(position).getPORRT_ID()),propertyRepairTypes.get(position).getPORRT_Name());
				}else if(selectType == 1){
					AddEquipmentFragment addEquipmentFragment = (AddEquipmentFragment) mainActivity.curFragment;
					addEquipmentFragment.setEquipmentType(Integer.parseInt(propertyRepairTypes.get(position).getPORRT_ID()),propertyRepairTypes.get(position).getPORRT_Name());
				}else if(selectType == 2){
					AlertEquipmentFragment alertEquipmentFragment = (AlertEquipmentFragment) mainActivity.curFragment;
					alertEquipmentFragment.setEquipmentPluginType(Integer.parseInt(propertyRepairTypes.get(position).getPORRT_ID()),propertyRepairTypes.get(position).getPORRT_Name());
				}else if(selectType == 3){
					AlertEquipmentFragment alertEquipmentFragment = (AlertEquipmentFragment) mainActivity.curFragment;
					alertEquipmentFragment.setEquipmentType(Integer.parseInt(propertyRepairTypes.get(position).getPORRT_ID()),propertyRepairTypes.get(position).getPORRT_Name());
				}
				break;
			}
		}
	}
}
