/*
 * Shows the current house's equipment as a paged list from the SearchEquipment SOAP service,
 * twenty items per page. loadEquipments sends the page index and size. getEquipments turns the
 * returned tag object into Equipment entries, which are appended to the shared equipments list.
 * mHandler then closes the pull animations and either gives the list to the adapter or shows the
 * error state. Pulling down clears the list and reloads page 1; pulling up asks for the next page.
 * While this screen lives, the top bar button opens the add screen and marks the list for a
 * reload, and tapping a row opens the edit screen for that equipment.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.EquipmentListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Equipment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class EquipmentManagementFragment extends BaseFragment {

	private View rootView;// 缓存Fragment view

	private boolean isOpened = false;//判断当前用户是否初始化了控件信息，保证一些信息的初始化只执行一次
	private ListView lv_integral_record;
	private List<Equipment> equipments = new ArrayList<Equipment>();
	private EquipmentListAdapter equipmentListAdapter;
	private LinearLayout emptyView;

	private PullToRefreshLayout prfLayout;
	//每页条数
	private  final int dufaultShowNum = 20;
	//默认加载第几页
	private int dufaultPageNum = 1;
	//搜索到的结果数
	private int searchNum = 0;

	/**
	 * 从添加设备页面返回时是否需要刷新
	 */
	private int isRefresh=0;

	/**
	 * Built with the fragment, so it is bound to the looper of the thread that creates the
	 * fragment; load results reach the views only through it.
	 */
	private mHandler mHandler = new mHandler();
	private MainActivity mainActivity;
	
	public EquipmentManagementFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before it is returned again; otherwise adding it would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		// isOpened is only set in initData, so the view lookups below run until the first initData
		// call and are skipped on later visits, keeping the existing prfLayout and list.
		if(isOpened){
			return rootView;
		}
		prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);		
		return rootView;
	}

	@Override
	public void initListener() {
		mainActivity.setSearchBtnClickListener(new MainActivity.SearchBtnClickListener() {
			@Override
			public void onSearchBtnClick() {
				// Emptying the list, resetting to page 1 and setting isRefresh makes the next
				// initData call reload page 1 from scratch.
				equipments.clear();
				dufaultPageNum = 1;
				isRefresh = 1;
				mainActivity.showFragment(new AddEquipmentFragment(mainActivity), 2, 2,getResString(R.string.tian_jia_she_bei));
			}
		});
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The row position indexes straight into equipments, the same list the adapter
				// shows.
				bundle.putSerializable("equipment",(Serializable) equipments.get(position));
				mainActivity.showFragment(new AlertEquipmentFragment(mainActivity),2,6,getResString(R.string.xiu_gai_she_bei),getResString(R.string.fan_hui),getResString(R.string.shan_chu),bundle);
			}
		});

		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// After one second the list is emptied and the adapter notified before page 1 is
				// requested, so old rows do not stay next to the new ones.
				@SuppressLint("HandlerLeak") Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						equipments.clear();
						equipmentListAdapter.notifyDataSetChanged();
						dufaultPageNum = 1;
						loadEquipments();
					}
				};
				handler.sendEmptyMessageDelayed(0,1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				@SuppressLint("HandlerLeak") Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						// The page index moves forward before the call and results are appended,
						// so page 2 adds items 21 to 40.
						dufaultPageNum++;
						loadEquipments();
					}
				};
				handler.sendEmptyMessageDelayed(0,1000);

			}
		});
		
	}

	@Override
	public void initData() {
		if (!isOpened) {
			// First run only: the top bar button gets the add icon and the adapter is bound to the
			// shared list.
			mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_add);
			isOpened = true;
			equipmentListAdapter = new EquipmentListAdapter(mainActivity, equipments);
			lv_integral_record.setAdapter(equipmentListAdapter);
		}
		
		// Set by the top bar handler; the list is cleared, the page set there is loaded after 500
		// ms, and the flag is reset so this reload happens once.
		if (isRefresh!=0) {
			if (equipments!=null) {
				equipments.clear();
			}else {
				equipments = new ArrayList<Equipment>();
			}
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					loadEquipments();
				}
			};
			handler.sendEmptyMessageDelayed(-1, 500);
			isRefresh=0;
		}
		
		
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt stops all web service threads and leaves this screen; the
		// prompt is hidden only by a successful response.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				loadEquipments();
			}
		};
		handler.sendEmptyMessageDelayed(-1, 500);

	}

	private class mHandler extends Handler{
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both pull animations are ended on every result, because the message does not say
			// whether a refresh or a load-more started the request.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what){
				case MSG_LOAD_SUCESSFUL:
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(true);
					// searchNum is the item count of the last page, and a short page means nothing
					// is left: 13 items hides the load-more footer, while exactly 20 keeps it even
					// if the next page turns out empty.
					if (searchNum<dufaultShowNum){
						prfLayout.setLoadmoreView(false);
					}else {
						prfLayout.setLoadmoreView(true);
					}
					equipmentListAdapter.setDataList(equipments);
					break;
				case MSG_LOAD_ERROE:
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(false);
					prfLayout.setLoadmoreView(false);
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_search);
		super.onDestroy();
	}
	/**
	 * 查询设备列表接口
	 */
	private void loadEquipments() {
		Map<String, Object> propertryTypeParams = new HashMap<String, Object>();
		// Configs.houseInfo must be set before loading; its house key selects whose equipment is
		// listed.
		propertryTypeParams.put("houseKey", Configs.houseInfo.getHouseKey());
		propertryTypeParams.put("pageIndex", dufaultPageNum);
		propertryTypeParams.put("pageSize", dufaultShowNum);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/","SearchEquipment",Configs.wsUrl,propertryTypeParams);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				boolean isSuccess;
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// isOk arrives as text, and any value other than "true", ignoring case, counts
					// as failure.
					isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
						List<Equipment> list = getEquipments(tagSoapObj);
						// A null list means the tag was missing or held no items, so an empty page
						// is shown as the error state.
						if (list==null){
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
							return;
						}
						// Items are appended, so every reload path must clear the list first.
						equipments.addAll(list);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
					} else {
						sendHandlerPrompt(R.string.equipment_anomaly);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.equipment_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	public List<Equipment> getEquipments(SoapObject tagSoapObj) {
		List<Equipment> list = null;
		if (tagSoapObj == null) {
			return null;
		}
		int count = tagSoapObj.getPropertyCount();
		Equipment propertyRepair;
		SoapObject soapObject;
		// With zero properties the list stays null, which the caller treats as an error.
		if (count > 0) {
			list = new ArrayList<Equipment>();
			for (int i = 0; i < count; i++) {
				try {
					// Rows that fail to cast or build are logged and skipped, so the list can be
					// shorter than count.
					soapObject = (SoapObject) tagSoapObj.getProperty(i);
					propertyRepair = new Equipment(soapObject);
					list.add(propertyRepair);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The raw property count, skipped rows included, decides whether load-more stays on; a
		// null tag returns earlier and leaves the old value.
		searchNum = count;
		return list;
	}

}
