/*
 * A fragment that lists repair types read from a string-array resource and, when one is tapped,
 * goes back and passes the chosen name and ID to the activity's current fragment. getFirstData
 * reads the "prType" argument and fills the list, then posts a load message. The inner Handler
 * updates the pull-to-refresh layout and the adapter from that message. Item clicks go through the
 * same handler, so the selection is delivered on a later message, after onBackPressed has run.
 * gettypeInfo separately turns a SOAP result into repair types, keeping those whose data type
 * equals prType.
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
import com.brirolor.phone.u9.uhome.fragment.property.AddPropertyVoiceFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({"ValidFragment", "NewApi"})
public class EquipmentTypeSelectionFragment extends BaseFragment {
	private ListView pullableListView;
	private PullToRefreshLayout prfLayout;
	private View rootView;
	private MainActivity mainActivity;
	// Set by initData; once true, initView returns the cached view without finding views again or
	// creating a new adapter.
	private boolean isOpened = false;
	private RepairEquipmentSelectionAdapter repairEquipmentSelectionAdapter;
	private List<PropertyRepairType> propertyRepairTypes = new ArrayList<PropertyRepairType>();
	private int prType;
	// The no-argument Handler constructor binds it to the looper of the thread that builds this
	// fragment.
	private mHandler mHandler = new mHandler();

	public EquipmentTypeSelectionFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_provider_list,
					container, false);
		}
		// The cached rootView may still be attached to an earlier container, and adding a view
		// that already has a parent throws IllegalStateException, so it is detached first.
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
		repairEquipmentSelectionAdapter = new RepairEquipmentSelectionAdapter(
				mainActivity, propertyRepairTypes);
		pullableListView.setAdapter(repairEquipmentSelectionAdapter);
		return rootView;
	}

	@Override
	public void initListener() {
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mainActivity.onBackPressed();
				// The position is boxed into msg.obj and read back in MSG_UPDATE.
				mHandler.obtainMessage(mHandler.MSG_UPDATE, position)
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
		// getInt returns 0 when the key is absent, and the call fails if no arguments bundle was
		// set.
		prType = getArguments().getInt("prType");
		gettype();

	}

	private void gettype() {
		String[] xs = mainActivity.getResources().getStringArray(
				R.array.xinshengleixing);
		for (int i = 0; i < xs.length; i++) {
			PropertyRepairType chargeInfo = new PropertyRepairType();
			chargeInfo.setPORRT_Name(xs[i]);
			// IDs are 1-based strings, so the first array element gets "1" and the third gets "3".
			chargeInfo.setPORRT_ID(i + 1 + "");
			propertyRepairTypes.add(chargeInfo);
		}

		mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;
		private final int MSG_UPDATE = 3;

		private mHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its type, first ends the refresh and load-more states.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// An empty resource array leaves the adapter unchanged.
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
				// The position indexes propertyRepairTypes directly, which is the same list given
				// to the adapter, so list rows and entries line up.
				int position = Integer.parseInt(msg.obj + "");
				((AddPropertyVoiceFragment) mainActivity.curFragment).setVoiceType(propertyRepairTypes.get(position).getPORRT_Name(), propertyRepairTypes.get(position).getPORRT_ID());
				break;

			default:
				break;
			}
		}
	}

	// Returns null for a null object or one with no properties. Otherwise it returns a list,
	// possibly empty, of entries whose data type equals prType. An entry whose cast or
	// construction throws is printed and skipped.
	public List<PropertyRepairType> gettypeInfo(SoapObject jsonObject) {
		List<PropertyRepairType> datas = null;
		if (jsonObject != null) {
			int count = jsonObject.getPropertyCount();
			if (count > 0) {
				datas = new ArrayList<PropertyRepairType>();
				for (int i = 0; i < count; i++) {
					try {
						Object object = jsonObject.getProperty(i);
						SoapObject s = (SoapObject) object;
						PropertyRepairType resultBean = new PropertyRepairType(
								s);
						int DataType = resultBean.getPORRT_DataType();
						if (DataType==prType) {
							datas.add(resultBean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return datas;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
