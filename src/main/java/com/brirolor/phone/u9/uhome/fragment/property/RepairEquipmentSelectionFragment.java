/*
 * Lists repair categories from the "GetReprotRepairType" SOAP call, keeping only entries whose
 * data type equals the prType argument. Tapping a row goes back and hands the chosen name to the
 * add-repair screen. getFirstData reads prType and calls gettype. Its callback filters the reply
 * through gettypeInfo, appends the result to propertyRepairTypes and posts to mHandler, which
 * updates the pull-to-refresh layout and adapter. The selected name is also posted through
 * mHandler, so it is applied after the back navigation, to mainActivity.curFragment cast to
 * AddPropertyRepairFragment.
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
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyRepairType;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 物业设备报修的选项界面
 */
@SuppressLint({"ValidFragment","NewApi"})
public class RepairEquipmentSelectionFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity;
	// Set on the first initData; once true, initView returns the cached root without repeating the
	// lookups.
	private boolean isOpened = false;
	private ListView pullableListView;
	private RepairEquipmentSelectionAdapter repairEquipmentSelectionAdapter;
	private List<PropertyRepairType> propertyRepairTypes = new ArrayList<PropertyRepairType>();
	// Read from the "prType" argument. It filters the list in gettypeInfo and decides which setter
	// MSG_UPDATE calls: 1 for repair type, any other value for equipment.
	private int prType;
	private mHandler mHandler = new mHandler();
	public RepairEquipmentSelectionFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	private PullToRefreshLayout prfLayout;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_provider_list,
					container, false);
		}
		// The cached root is detached from any earlier parent, because a View cannot be added to
		// two parents.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {
			return rootView;
		}
		
		prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		
		pullableListView = (ListView) rootView
				.findViewById(R.id.pullableListView);
		// The adapter is built on the shared list, so items appended by the callback appear once
		// setDataList runs.
		repairEquipmentSelectionAdapter = new RepairEquipmentSelectionAdapter(
				mainActivity, propertyRepairTypes);
		pullableListView.setAdapter(repairEquipmentSelectionAdapter);
		
		return rootView;
	}

	@Override
	public void initListener() {

		pullableListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> paramAdapterView,
							View paramView, int paramInt, long paramLong) {
						// The name is posted rather than applied directly, so it is handled on
						// mHandler's looper after onBackPressed has run.
						mainActivity.onBackPressed();

						mHandler.obtainMessage(mHandler.MSG_UPDATE,
								propertyRepairTypes.get(paramInt).getPORRT_Name())
								.sendToTarget();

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
		// getArguments must be non-null; Bundle.getInt returns 0 when "prType" is absent, and that
		// value would match no entries whose data type is non-zero.
		prType = getArguments().getInt("prType");
		gettype();
	}

	private void gettype() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());// 当前的登陆标记
		params.put("HouseID", Configs.houseInfo.getHouseID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"GetReprotRepairType", Configs.wyUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						List<PropertyRepairType> list_merchandiseType = gettypeInfo(soapobj);
						if (list_merchandiseType != null) {
							// Matching entries are appended, not substituted, to the shared list.
							propertyRepairTypes.addAll(list_merchandiseType);
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
									.sendToTarget();
						}
					} else {
						mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
								.sendToTarget();
					}
				} else {
					// With no reply at all the screen shows the error state and navigates back.
					mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
							.sendToTarget();
					mainActivity.onBack();
				}
			}
		});
	}

	// Returns null when Infos is null or has no children. If children exist but none match prType
	// it returns an empty, non-null list, which goes down the success path and leaves the layout
	// unchanged.
	public List<PropertyRepairType> gettypeInfo(SoapObject Infos) {
		List<PropertyRepairType> list = null;
		if (Infos != null) {
			int count = Infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<PropertyRepairType>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) Infos.getProperty(i);
						PropertyRepairType propertyRepairType = new PropertyRepairType(
								sobj);
						int type = propertyRepairType.getPORRT_DataType();
						if (type == prType) {
							list.add(propertyRepairType);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		// 底部获取数据失败
		private final int MSG_LOAD_ERROE = 2;

		private final int MSG_UPDATE = 3;
		@Override
		public void handleMessage(Message msg) {
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// Only a non-empty result updates the layout; an empty success leaves the current
				// views as they are.
				if (propertyRepairTypes.size() > 0) {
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
				// Assumes the current fragment after going back is AddPropertyRepairFragment; any
				// other type throws ClassCastException here.
				AddPropertyRepairFragment addPropertyRepairFragment = (AddPropertyRepairFragment) mainActivity.curFragment;
				if (prType == 1) {
					// msg.obj + "" turns the posted name into a String, so a null name becomes the
					// text "null".
					addPropertyRepairFragment.setRepairType(msg.obj + "");
				} else {
					addPropertyRepairFragment.setRepairEquipment(msg.obj + "");
				}
				break;

			}
		}
	}
}
