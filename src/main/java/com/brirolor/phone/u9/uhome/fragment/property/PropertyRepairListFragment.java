/*
 * Shows a paged list of repair reports for the current house, fetched from a SOAP web service and
 * filtered by one of three radio-button types. initView inflates and caches the root view,
 * initListener wires the top-bar add button, item taps, pull-to-refresh and the type buttons, and
 * initData and getFirstData bind the adapter and start the first load. Every load goes through
 * loadPropertyRepairs. Its callback appends parsed records to the shared propertyRepairs list and
 * posts a message to mHandler, which ends the refresh animations and updates the adapter and
 * load-more footer. A page-1 request bumps loadGeneration so that replies to earlier requests are
 * dropped.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PropertyRepairListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyRepair;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 物业报修的记录
 */
@SuppressLint("ValidFragment")
public class PropertyRepairListFragment extends BaseFragment {
	private MainActivity mainActivity;
	/**
	 * Set to true by initData once the adapter is bound; after that initView returns the cached
	 * view without looking up its children again, so the widgets and listeners from the first pass
	 * are kept.
	 */
	private boolean isOpened = false;
    private View rootView;
    private RadioGroup rg_property_repair;
    private RadioButton rb_property_repair1, rb_property_repair2, rb_property_repair3;
    private LinearLayout emptyView;
    private PullToRefreshLayout prfLayout;
    private ListView lv_integral_record;
    
    /**
     * The one list shared with the adapter: cleared before each page-1 load and appended to by
     * each accepted response.
     */
    private List<PropertyRepair> propertyRepairs = new ArrayList<PropertyRepair>();
    private PropertyRepairListAdapter propertyRepairListAdapter;
    private final int dufaultShowNum = 20;  // 默认显示数量
    private int dufaultPageNum = 1;  // 默认页码
    /**
     * Raw child count of the last parsed page; mHandler compares it with dufaultShowNum to decide
     * whether another page may exist.
     */
    private int searchNum = 0;   // 搜索出来的数量
    /**
     * Stays -1 until a type button is tapped, then 0, 1 or 2; it is sent unchanged as the "type"
     * parameter.
     */
    private int type = -1;
    /**
     * Set to 1 before the add screen opens, so the next initData reloads page 1 and then resets it
     * to 0.
     */
    private int isRefresh = 0;
    // Bumped whenever page 1 is requested, so responses to requests made before then are ignored.
    private volatile int loadGeneration = 0;
    private mHandler mHandler = new mHandler();
    
    public PropertyRepairListFragment(MainActivity mainActivity) {
    	this.mainActivity = mainActivity;
    }
    
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused when the view is recreated, so it must be
        // detached from its old parent first; adding a view that still has a parent throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_property_repair_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if(isOpened == true){
        	return rootView;
        }
        
        rg_property_repair = (RadioGroup) rootView.findViewById(R.id.rg_property_repair);
        rb_property_repair1 = (RadioButton) rootView.findViewById(R.id.rb_property_repair1);
        rb_property_repair2 = (RadioButton) rootView.findViewById(R.id.rb_property_repair2);
        rb_property_repair3 = (RadioButton) rootView.findViewById(R.id.rb_property_repair3);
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
				isRefresh = 1;
				Bundle bundle = new Bundle();
				mainActivity.showFragment(new AddPropertyRepairFragment(mainActivity), 2,2, getResString(R.string.fa_biao_repair), bundle);
			}
		});
		
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// position indexes propertyRepairs directly, so the adapter must show that list in
				// the same order.
				bundle.putSerializable("propertyRepair", propertyRepairs.get(position));
				mainActivity.showFragment(new PropertyRepairDetailsFragment(mainActivity), 2, 2,
						getResString(R.string.property_repair_details), bundle);
			}
		});
		
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Pull-down resets to page 1 after a one-second delay, which also starts a
						// new load generation.
						propertyRepairs.clear();
						propertyRepairListAdapter.setDataList(propertyRepairs);
						dufaultPageNum = 1;
						loadPropertyRepairs();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Load-more requests the next page and appends to it, e.g. after a first
						// page of 20, pageIndex 2 is sent.
						dufaultPageNum++;
						loadPropertyRepairs();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
		
		rb_property_repair1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 0;
				// Changing type resets the page and empties the list before the request, so
				// records of different types are never mixed.
				dufaultPageNum = 1;
				propertyRepairs.clear();
				propertyRepairListAdapter.setDataList(propertyRepairs);
				loadPropertyRepairs();
			}
		});
		rb_property_repair2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				dufaultPageNum = 1;
				propertyRepairs.clear();
				propertyRepairListAdapter.setDataList(propertyRepairs);
				loadPropertyRepairs();
			}
		});
		rb_property_repair3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				dufaultPageNum = 1;
				propertyRepairs.clear();
				propertyRepairListAdapter.setDataList(propertyRepairs);
				loadPropertyRepairs();
			}
		});
	}

	@Override
	public void initData() {
		if(isOpened == false){
			// First call only: the top-bar icon becomes the add icon (onDestroy restores it) and
			// the adapter is bound once to the shared list.
			mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_add);
			isOpened = true;
			propertyRepairListAdapter = new PropertyRepairListAdapter(mainActivity, propertyRepairs);
			lv_integral_record.setAdapter(propertyRepairListAdapter);
		}
        // Returning from the add screen reloads page 1 after 500 ms.
        if(isRefresh !=0){
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                	propertyRepairs.clear();
                	propertyRepairListAdapter.setDataList(propertyRepairs);
                	dufaultPageNum = 1;
                    loadPropertyRepairs();
                }
            }.sendEmptyMessageDelayed(-1, 500);
            isRefresh = 0;
        }
	}
	
	// 查询物业报修记录
	private void loadPropertyRepairs() {
		// Only page 1 starts a new generation; a load-more reply keeps the current one and is
		// still accepted unless a page-1 request was made since.
		if (dufaultPageNum == 1) {
			loadGeneration++;
		}
		final int generation = loadGeneration;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign",Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		params.put("type", type);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "GetUserReprotRepairByType", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// Example: a refresh raises the generation from 2 to 3, so a load-more reply that
				// captured 2 arrives late and returns here without touching the list.
				if (generation != loadGeneration) {
					return;
				}
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean is true only for "true" in any case; any other value
					// takes the failure branch.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = null;
						if(soapObj.hasProperty("tag")){
							tagSoapObj = (SoapObject) soapObj.getProperty("tag");
						}
						List<PropertyRepair>  list = getPropertyRepairs(tagSoapObj);
						// A missing or empty tag gives a null list, so an empty result takes the
						// error path.
						if(list != null){
							propertyRepairs.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						}else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
						
					} else {
						sendHandlerPrompt(R.string.property_anomaly);// 物业数据异常
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.property_anomaly);// 物业数据异常
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}
	
	/**
	 * 封装物业报修记录数据
	 */
	public List<PropertyRepair> getPropertyRepairs(SoapObject tagSoapObj){
		List<PropertyRepair> list = null;
		if(tagSoapObj != null){
			// Each child of tag becomes one record; children that fail conversion are skipped, so
			// the list can be shorter than count. searchNum still takes the raw count, and it is
			// left unchanged when tag is null.
			int count = tagSoapObj.getPropertyCount();
			if(count > 0){
				list = new ArrayList<PropertyRepair>();
				for(int i = 0; i < count ; i++){
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
						PropertyRepair propertyRepair = new PropertyRepair(soapObject);
						list.add(propertyRepair);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} 
			searchNum = count;
		}
		return list;
	}
	
	@Override
	public void getFirstData() {
		// Cancelling the prompt stops all web-service threads and leaves the screen.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The first load runs after 500 ms with the current type and page, which are -1 and 1 if
		// nothing was chosen yet.
		new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	loadPropertyRepairs();
            }
        }.sendEmptyMessageDelayed(-1, 500);
	}
	
	@Override
	public void onDestroy() {
		// Restores the search icon that initData replaced with the add icon.
		mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_search);
		super.onDestroy();
	}
	
	/**
	 * Created with the fragment, so it runs on that thread's looper; the web-service callback
	 * posts here to update the views.
	 */
	private class mHandler extends Handler { // 消息处理器
		private final int MSG_LOAD_SUCESSFUL = 1;  // 加载成功
		private final int MSG_LOAD_ERROE = 2;  // 加载失败
		public void handleMessage(Message msg) {
			// Both animations are ended because this handler cannot tell whether a refresh or a
			// load-more started the request.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// A full page keeps the load-more footer: 20 records shows it, 7 hides it.
				if(searchNum<dufaultShowNum){
					prfLayout.setLoadmoreView(false);
				}else {
					prfLayout.setLoadmoreView(true);
				}
				propertyRepairListAdapter.setDataList(propertyRepairs);
				
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				// On failure the footer is hidden, so no further page is requested until the next
				// refresh or type change.
				prfLayout.setLoadmoreView(false);
				
				break;
			default:
				break;
			}
		}
	}
	
	
}
