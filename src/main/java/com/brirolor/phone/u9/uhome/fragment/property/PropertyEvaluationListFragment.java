/*
 * Shows a paged list of property evaluations for the current house, fetched from a SOAP web
 * service, with pull-down refresh and pull-up load-more. The first initData call sets up the
 * adapter over the shared propertyEvaluations list and shows a cancelable prompt. Each initData
 * call then loads the page in dufaultPageNum after a short delay. The web service callback appends
 * the parsed rows to that list and posts a message to mHandler, which finishes the pull gestures,
 * toggles load-more and recomputes canDo. canDo gates the title-bar button that opens the
 * add-evaluation screen.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PropertyEvaluationListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyEvaluation;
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
 * PropertyEvaluationListFragment
 * 
 * @category 功能模块-物业评价列表Fragment
 *
 */
@SuppressLint("ValidFragment")
public class PropertyEvaluationListFragment extends BaseFragment{
	
	private View rootView;
	private PullToRefreshLayout prfLayout;
	private ListView lv_integral_record;
	private LinearLayout emptyView;
	private List<PropertyEvaluation> propertyEvaluations;
	private PropertyEvaluationListAdapter propertyEvaluationListAdapter;

	
	/**
	 * Set by the first initData call; after that, initView returns the cached rootView without
	 * looking up its child views again.
	 */
	private boolean isOpened;//是否已经打开过
	private MainActivity mainActivity;
	private final int dufaultShowNum = 20;//设置一次显示数量
	private int dufaultPageNum = 1;// 设置当前页数
	/**
	 * Raw property count of the last non-null response tag, counting entries that failed to parse;
	 * compared with dufaultShowNum to decide whether more pages exist.
	 */
	private int searchNum;
	/**
	 * False once any loaded evaluation falls in the current year and month; it then blocks opening
	 * the add screen.
	 */
	private boolean canDo = true;
	
	/**
	 * @category Fragment类
	 */
	public PropertyEvaluationListFragment(MainActivity mainActivity) {
		isOpened = false;
		propertyEvaluations = new ArrayList<PropertyEvaluation>();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreations, so the fragment's view state survives being
		// hidden and shown again.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		if(isOpened){
			return rootView;
		}
		
		prfLayout = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
	
		lv_integral_record = (ListView)rootView.findViewById(R.id.lv_integral_record);
		
		return rootView;
	}

	@Override
	public void initListener() {
		
		mainActivity.setSearchBtnClickListener(new MainActivity.SearchBtnClickListener(){
			@Override
			public void onSearchBtnClick() {
				// canDo still holds its initial true value until the first successful load has
				// been handled.
				if(canDo == true){
					// The list is emptied and the page reset before leaving, because the next
					// initData call posts a fresh load that appends to whatever the list holds.
					propertyEvaluations.clear();
					propertyEvaluationListAdapter.setDataList(propertyEvaluations);
					dufaultPageNum = 1;//重新请求第一页数据
					mainActivity.showFragment(new AddPropertyEvaluationFragment(mainActivity), 2,
							2, getResString(R.string.fa_biao_ping_jia));
				}else{
					showInfoPrompt(getResString(R.string.property_evaluation_show));
				}
				
			}
		});
		
		/*
		 * 列表条目点击事件
		 */
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
				Bundle bundle = new Bundle();
				// The click position indexes propertyEvaluations directly, since the adapter is
				// backed by the same list. The item is read before the list is cleared below.
				bundle.putSerializable("propertyEvaluation", (Serializable) propertyEvaluations.get(paramInt));
				mainActivity.showFragment(new AddPropertyEvaluationFragment(mainActivity), 2, 2, getResString(R.string.ping_jia_xiang_qing),bundle);
				propertyEvaluations.clear();
				propertyEvaluationListAdapter.setDataList(propertyEvaluations);
				dufaultPageNum = 1;//重新请求第一页数据
			}
		});
		
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The reload is delayed by one second. This Handler binds to the looper of the
				// thread running onRefresh.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {   
						propertyEvaluations.clear();
						propertyEvaluationListAdapter.setDataList(propertyEvaluations);
						dufaultPageNum = 1;//重新请求第一页数据
						loadPropertyEvaluations();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					public void handleMessage(Message msg) {
						// Page numbers are 1-based. After page 1 has filled the list with 20 rows,
						// a pull-up requests page 2, and its rows are appended.
						dufaultPageNum++;//下一页数据
						loadPropertyEvaluations();
					}
				}.sendEmptyMessageDelayed(0, 1000);
		
			}
		});
	}

	@Override
	public void getFirstData() {
		
	}
	
	@Override
	public void initData() {
		if(isOpened == false){
			//置顶titleBar
			mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_add);
			isOpened = true;
			//初始化适配器
			propertyEvaluationListAdapter = new PropertyEvaluationListAdapter(mainActivity, propertyEvaluations);
			lv_integral_record.setAdapter(propertyEvaluationListAdapter);
			// Cancelling the prompt stops every running web service thread and navigates back. On
			// success, the load callback dismisses the prompt with hidePrompt.
			mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface paramDialogInterface) {
					WSHelper.stopAllThread();
					mainActivity.onBack();
				}
			});
		}
		
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadPropertyEvaluations();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
	/**
	 * The web service callback only posts messages here, so all view updates happen in
	 * handleMessage on the looper of the thread that built the fragment.
	 */
	private mHandler mHandler = new mHandler();
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;
		@Override
		public void handleMessage(Message msg) {
			// Both gestures are ended whichever one started the load, and this also happens for
			// the initial load.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// With a page size of 20, a response carrying 20 entries keeps load-more
				// available, while one carrying 7 hides it.
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}

				propertyEvaluationListAdapter.setDataList(propertyEvaluations);
				for(int i = 0;i<propertyEvaluations.size();i++){
					PropertyEvaluation mAppPOAppraise = propertyEvaluations.get(i);
					// The time string is read by position: characters 0–3 give the year and 5–6
					// the two-character month.
					String yearFromat = mAppPOAppraise.getAppPOATime().substring(0, 4);
					String manthFromat = mAppPOAppraise.getAppPOATime().substring(5, 7);
					Time mTime = new Time("GMT+8");
					mTime.setToNow();
					String year = mTime.year + "";
					String manth = (mTime.month+1) + "";
					// Matching uses contains on strings, so a month field "03" matches the current
					// month value "3". When nothing matches, canDo ends as true. An empty list
					// leaves canDo unchanged.
					if(yearFromat.contains(year)){
						if(manthFromat.contains(manth)){
							canDo = false;
							break;
						}else{
							canDo = true;
						}
					}else{
						canDo = true;
					}
				}
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * @category 获得物业评价列表
	 */
	private void loadPropertyEvaluations() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		// pageIndex and pageSize come from the shared paging fields, so a refresh or a load-more
		// changes only which page is requested.
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome.example/", "GetAppraise",
				Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null result, isOk false, or a null parsed list all lead to the error state,
				// which hides load-more.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<PropertyEvaluation> list = getPropertyEvaluations(tagSoapObj);
						if (list != null) {
							// Rows are appended on the callback's thread before the message is
							// posted. The adapter is refreshed in the handler.
							propertyEvaluations.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						sendHandlerPrompt(R.string.property_anomaly);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.property_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}
	/**
	 * Returns null when the tag is null or has no properties, so an empty page goes down the error
	 * path. An entry whose cast or constructor throws is skipped after printing its stack trace.
	 */
	public List<PropertyEvaluation> getPropertyEvaluations(
			SoapObject tagSoapObj) {
		List<PropertyEvaluation> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<PropertyEvaluation>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						PropertyEvaluation propertyRepair = new PropertyEvaluation(
								soapObject);
						list.add(propertyRepair);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Only updated when the tag is non-null, so a null tag leaves the previous page's
			// count in place.
			searchNum = count;

		}
		return list;

	}

	@Override
	public void onDestroy() {
		// Puts back the search icon that initData replaced with the add icon.
		mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_search);
		super.onDestroy();
	}
	
}
