/*
 * Shows a paged list of property notices fetched from a SOAP web service, with pull-down refresh
 * and pull-up load-more. initView inflates and binds the views once. initData then creates the
 * adapter over the shared propertyNotices list, so both must run before any refresh or load.
 * getFirstData shows a cancellable prompt and, after 500 ms, loads page 1. Each request's callback
 * parses the "tag" node with getPropertyNotices, which also stores the raw item count in
 * searchNum, appends the items and sends a result code to mHandler. mHandler then ends the refresh
 * or load-more animation and decides whether load-more stays available.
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

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PropertyNoticeListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyNotice;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 物业公告列表
 */
@SuppressLint("ValidFragment")
public class PropertyNoticeListFragment extends BaseFragment{
	
	/**是否已经打开*/
	private boolean isOpened = false;
	/**公告数据*/
	private List<PropertyNotice> propertyNotices = new ArrayList<PropertyNotice>();
	/**默认展示数量*/
	private final int dufaultShowNum = 20;
	/**默认跳转页码*/
	private int dufaultPageNum = 1;
	
	/**
	 * Kept across view recreations so the layout is inflated only once; isOpened then skips the
	 * view lookups.
	 */
	private View rootView;
	/**刷新控件*/
	private PullToRefreshLayout prfLayout;
	/**列表控件*/
	private ListView lv_integral_record;
	/**数据为空的控件*/
	private LinearLayout emptyView;
	
	/**主页*/
	private MainActivity mainActivity;
	/**
	 * Created in initData over the same propertyNotices instance that loads append to; the refresh
	 * and load-more handlers call it, so initData must have run first.
	 */
	private PropertyNoticeListAdapter propertyNoticeListAdapter;
	/**刷新数据条数*/
	private int searchNum = 0;
	
	/**
	 * A non-default constructor keeps the activity for navigation and prompts, which is why the
	 * ValidFragment lint check is suppressed.
	 */
	public PropertyNoticeListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/***
	 * 初始化view
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//防止重复加载布局 rootView不为null
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon_list, container,false);
		}
		//把rootView从父View中移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// A view can have only one parent, so the cached view is detached before the fragment
			// returns it to be attached again.
			parent.removeView(rootView);
		}
		//初始化布局
		if(isOpened){
			// On later openings the fields are already bound, so the cached view is returned
			// without new lookups.
			return rootView;
		}
		
		prfLayout = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);
		//设置可下拉刷新
		prfLayout.setCanPullDown(true);
		//设置可上拉加载
		prfLayout.setCanPullUp(true);
		
		lv_integral_record = (ListView)rootView.findViewById(R.id.lv_integral_record);
		return rootView;
	}
	
	/**
	 * 设置监听器
	 */
	@Override
	public void initListener() {
		
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The click position indexes propertyNotices directly, which assumes the list has
				// no header rows; the detail screen reads the item under "propertyNotice".
				bundle.putSerializable("propertyNotice", (Serializable) propertyNotices.get(position));
				
				//物业公告详情页
				mainActivity.showFragment(new PropertyNoticeDetailsFragment(mainActivity), 2, 2, getResString(R.string.property_notice_details), bundle);
			}
		});
		
		//添加下拉刷新事件
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// This Handler delays the refresh by 1000 ms; the list is emptied and the adapter
				// updated before the page-1 request goes out.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						propertyNotices.clear();
						propertyNoticeListAdapter.setDataList(propertyNotices);
						dufaultPageNum = 1;
						loadPropertyNotices();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The page number is advanced before the request, so each pull-up asks for
						// the next page of 20.
						dufaultPageNum++;
						loadPropertyNotices();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
		
	}
	/**
	 * 数据初始化
	 */
	@Override
	public void initData() {
		if(!isOpened){
			isOpened = true;
			propertyNoticeListAdapter = new PropertyNoticeListAdapter(mainActivity,propertyNotices);
			lv_integral_record.setAdapter(propertyNoticeListAdapter);
		}
		
	}
	/**加载物业公告*/
	private void loadPropertyNotices(){
		Map<String, Object> params = new HashMap<String, Object>();
		// The parameters are the current house's sign and ID, a 1-based pageIndex and a fixed
		// pageSize of 20.
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-service.example/", "GetUserInformation", Configs.wyUrl,params);
		
		WSHelper.callWS(ps,new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject)obj;
					// isOk is parsed as text, so any value other than "true", ignoring case, takes
					// the failure branch.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					
					//是否请求成功
					if(isSuccess){
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject)soapObj.getProperty("tag");
						
						List<PropertyNotice> list = getPropertyNotices(tagSoapObj);
						
						// A null list comes from a missing or empty tag, so an empty page is
						// reported as a load error rather than an empty success.
						if(list != null){
							propertyNotices.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						}else{
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					}else{
						hidePrompt();
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				}else{
					// A null result shows the anomaly prompt and is reported to mHandler as a
					// failure.
					sendHandlerPrompt(R.string.property_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}
	private mHandler mHandler = new mHandler();
	
	private class mHandler extends Handler {
		//成功加载
		private final int MSG_LOAD_SUCESSFUL = 1;
		//加载失败
		private final int MSG_LOAD_ERROE = 2;
		
		@Override
		public void handleMessage(Message msg) {
			// Both finish calls run for every message, ending whichever gesture, refresh or
			// load-more, is active.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			//成功加载
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				
				//不够一页，将不会有上拉加载更多
				if(searchNum < dufaultShowNum){
					prfLayout.setLoadmoreView(false);
				}else{
					prfLayout.setLoadmoreView(true);
				}
				
				propertyNoticeListAdapter.setDataList(propertyNotices);
				break;
			//加载失败
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			}
		}
	};
	
	/**
	 * 解析物业公告
	 * @Description: 解析物业公告
	 * @param tagSoapObj
	 * @return
	 */
	public List<PropertyNotice> getPropertyNotices(SoapObject tagSoapObj){
		// Stays null when tag is null or has zero children. Items whose parsing throws are logged
		// and skipped, so the list can be shorter than count.
		List<PropertyNotice> list = null;
		if(tagSoapObj != null ){
			int count = tagSoapObj.getPropertyCount();
			if(count > 0){
				list = new ArrayList<PropertyNotice>();
				for(int i = 0; i < count; i++){
					try{
						SoapObject soapObject = (SoapObject)tagSoapObj.getProperty(i);
						PropertyNotice propertyNotice = new PropertyNotice(soapObject);
						list.add(propertyNotice);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			// Records the raw child count, including skipped items, and this count drives the
			// load-more decision in mHandler.
			searchNum = count;
		}
		return list;
	}

	/**
	 * 获取第一次使用的数据
	 */
	@Override
	public void getFirstData() {
		
		// Cancelling the prompt stops all web service threads and sends the activity back.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				//让主页点击返回键
				mainActivity.onBack();
			}
		});
		
		// Delays the first load by 500 ms and clears any earlier items so page 1 starts from an
		// empty list.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				propertyNotices.clear();
				loadPropertyNotices();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
	
}
