/*
 * Shows a pageable, pull-to-refresh list of information items for one category, whose id arrives
 * in the arguments as zxtypeID. getFirstData reads that id and starts the first load. loadInfos
 * calls the web service for one page, getGTypeInfo converts the reply, and the results are
 * appended to gTypeInfos before mHandler updates the list and the refresh controls. Refresh resets
 * the page to 0, load-more advances it, and tapping a row opens that item's details.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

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
import com.brirolor.phone.u9.uhome.adapter.TransactionTypeListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GTypeInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class GovernmentInformationTypeListFragment extends BaseFragment {
	
	private PullToRefreshLayout prfLayout;
	
	private TransactionTypeListAdapter transactionTypeListAdapter;
	
	private LinearLayout emptyView;
	 
	private ListView lv_integral_record;
	
	private MainActivity mainActivity;
	
	private View rootView;
	
	/**
	 * Set by initData on first opening; afterwards initView returns the kept view without looking
	 * up its children again, and the adapter is not recreated.
	 */
	private boolean isOpened = false;
	
	/**
	 * 大分类Id
	 */
	private String zxtypeID;
	
	/**
	 * Shared list: each successful load appends to it, refresh clears it, and a row tap reads it
	 * by position; the adapter is built over this same list.
	 */
	private List<GTypeInfo> gTypeInfos = new ArrayList<GTypeInfo>();
	 
	public GovernmentInformationTypeListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	

	@Override
	public View initView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle savedInstanceState) {
		// The view is inflated only once and kept when the fragment's view is recreated, so the
		// loaded rows survive.
		if (this.rootView == null) {
			this.rootView = paramLayoutInflater.inflate(
					R.layout.fragment_coupon_list, paramViewGroup, false);
		}
		// A kept view may still sit in its previous container, and Android refuses to add a view
		// that already has a parent, so it is detached first.
		ViewGroup localViewGroup = (ViewGroup) this.rootView.getParent();
		if (localViewGroup != null) {
			localViewGroup.removeView(this.rootView);
		}
		if (this.isOpened) {
			return this.rootView;
		} else {
			this.prfLayout = ((PullToRefreshLayout) this.rootView
					.findViewById(R.id.refresh_view));
			this.prfLayout.setCanPullDown(true);
			this.prfLayout.setCanPullUp(true);
			this.lv_integral_record = ((ListView) this.rootView
					.findViewById(R.id.lv_integral_record));
		}
		return this.rootView;
	}
	
	@Override
	public void initListener() {
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				Bundle bundle = new Bundle();
				// The row position indexes gTypeInfos directly, so the list must stay in step with
				// what the adapter shows; the detail screen receives the item's zxid.
				bundle.putInt("zxid", gTypeInfos.get(paramInt).getG_zxid());
				mainActivity.showFragment(new InformationDetailsFragment(mainActivity), 2, 2, getResString(R.string.information_details), bundle);
			}
		});
		
		 prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
	            @Override
	            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
	                // The work is posted with a 1000 ms delay, so the pull indicator stays visible
	                // for at least a second before loading starts.
	                new Handler() {
	                    @Override
	                    public void handleMessage(Message msg) {
	                    	// Refresh restarts from page 0 with an empty list. Load-more instead
	                    	// keeps the list, and the reply appends the next page to it.
	                    	gTypeInfos.clear();
	                    	// The adapter is given the emptied list at once, so the old rows
	                    	// disappear before the new page arrives.
	                    	transactionTypeListAdapter.setDataList(gTypeInfos);
	                    	dufaultPageNum = 0;
	                    	loadInfos();
	                    }
	                }.sendEmptyMessageDelayed(0, 1000);
	            }

	            @Override
	            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
	                 new Handler() {
	                    @Override
	                    public void handleMessage(Message msg) {
	                    	
	                    	// For example, after pages 0 and 1, load-more requests pageIndex 2
	                    	// with a page size of 10 and appends that page.
	                    	dufaultPageNum ++;
	                    	loadInfos();
	                    }
	               }.sendEmptyMessageDelayed(0, 1000);
	            }
	        });
	}

	@Override
	public void initData() {
		if (!this.isOpened) {
			this.isOpened = true;
			transactionTypeListAdapter = new TransactionTypeListAdapter(
					mainActivity, gTypeInfos);
			lv_integral_record.setAdapter(transactionTypeListAdapter);
		}
	}
	
	/**
	 * 每页显示数量
	 */
	private final int dufaultShowNum = 10;
	/**
	 * 页码（从0开始）
	 */
	private int dufaultPageNum = 0;
	
	/**
	 * 查询结果数量
	 */
	private int searchNum = 0;

	private void loadInfos() {
		Map<String, Object> localMap = new HashMap<String, Object>();
		// The request carries the house key, the current page index, a page size of 10 and the
		// category id read in getFirstData.
		localMap.put("houseKey", Configs.houseInfo.getHouseKey());
		localMap.put("pageIndex", dufaultPageNum);
		localMap.put("pageSize", dufaultShowNum);
		localMap.put("zxtypeid", zxtypeID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.provider.example/", "SearchG_zxInfoByZXTypeID", Configs.wsUrl, localMap);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object body) {
				if (body != null) {
					SoapObject soapObj = (SoapObject) body;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject localSoapObject = (SoapObject) soapObj.getProperty("tag");
						// A null list means the tag had no entries, and that case is shown as a
						// load error rather than as an empty success.
						List<GTypeInfo> list = getGTypeInfo(localSoapObject);
						if (list != null) {
							gTypeInfos.addAll(list);
							// The view update goes through mHandler, so the list and the refresh
							// control are changed on the thread that created the fragment.
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
						
					} else {
						sendHandlerPrompt(R.string.letter_anomaly);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					// A null body is reported as a load error, so the refresh and load-more
					// indicators are finished too.
					sendHandlerPrompt(R.string.letter_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/**
	 * 转换为GTypeInfo对象列表
	 */
	public List<GTypeInfo> getGTypeInfo(SoapObject paramSoapObject) {
		// This local list shadows the field; the method returns a fresh list, and the caller
		// appends it.
		List<GTypeInfo> gTypeInfos = null;
		if (paramSoapObject != null) {
			int i = paramSoapObject.getPropertyCount();
			if (i > 0) {
				gTypeInfos = new ArrayList<GTypeInfo>();
				// An entry that fails to convert is logged and skipped, but it is still counted in
				// searchNum.
				for (int j = 0; j < i; j++) {
					try {
						SoapObject localSoapObject = (SoapObject) paramSoapObject
								.getProperty(j);
						GTypeInfo gTypeInfo = new GTypeInfo(localSoapObject);
						gTypeInfos.add(gTypeInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// searchNum holds the raw entry count of this page, and it keeps its old value when
			// the object is null.
			searchNum = i;
		}
		return gTypeInfos;
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		private mHandler() {
		}

		public void handleMessage(Message msg) {
			// Both indicators are finished on every message, because the same handler serves both
			// refresh and load-more.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// A short page means no more data: 7 entries hide load-more, while a full page of
				// 10 keeps it available.
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				transactionTypeListAdapter.setDataList(gTypeInfos);
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			}
		}
	}

	/**
	 * Created together with the fragment, so it binds to the looper of the thread that constructs
	 * the fragment.
	 */
	private mHandler mHandler = new mHandler();

	@Override
	public void getFirstData() {
		// Cancelling the prompt stops all running web service calls and leaves the screen.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The id must be read before loading starts, because loadInfos sends it as zxtypeid.
		zxtypeID = getArguments().getString("zxtypeID");
		new Handler() {
			public void handleMessage(Message msg) {
				loadInfos();
			}
		}
		.sendEmptyMessageDelayed(-1, 500);
	}
}
