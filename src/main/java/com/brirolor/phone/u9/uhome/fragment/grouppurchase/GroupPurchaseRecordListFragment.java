/*
 * Shows the user's group-purchase records as a paged list, filtered by a state taken from the
 * fragment arguments, and opens a detail screen for a tapped record. getFirstData starts the first
 * request. Pull-down clears the list and reloads page 0, and pull-up asks for the next page, both
 * after a one-second delay. Each request goes to a SOAP service. Its callback appends parsed
 * records to the shared tuanGouRecords list and posts a success or error message to mHandler.
 * mHandler then ends the pull animations and pushes that same list, which the adapter was built on
 * in initData, back into the adapter.
 */
package com.brirolor.phone.u9.uhome.fragment.grouppurchase;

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
import com.brirolor.phone.u9.uhome.adapter.GroupPurchaseRecordListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.TuanGouRecord;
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
 * 团购记录界面
 */
@SuppressLint("ValidFragment")
public class GroupPurchaseRecordListFragment extends BaseFragment {
	private View rootView;
	private LinearLayout emptyView;

	private ListView lv_integral_record;
	private MainActivity mainActivity;
	private PullToRefreshLayout prfLayout;
	private GroupPurchaseRecordListAdapter groupPurchaseRecordListAdapter;

	/**
	 * Backs both the adapter and the item clicks, so a list position is also an index here; pages
	 * are appended, and only a pull-down empties it.
	 */
	private List<TuanGouRecord> tuanGouRecords = new ArrayList<TuanGouRecord>();

	/** 每一页显示的数据量 **/
	private final int dufaultShowNum = 10;

	/** 当前请求的页码 **/
	private int dufaultPageNum = 0;
	/** 接口实际搜索到的数据量 **/
	private int searchNum = 0;
	/**
	 * Sent to the service as "state"; getFirstData reads it from the "gprState" argument before
	 * the first request.
	 */
	private int gprState;

	/**
	 * Receives load results from the web-service callback and applies them to the pull-to-refresh
	 * layout.
	 */
	private mHandler mHandler = new mHandler();

	public GroupPurchaseRecordListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_group_purchase_record_list, container,
					false);
		}
		// A reused rootView may still be attached to the previous container, and Android refuses
		// to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);

		lv_integral_record = (ListView) rootView
				.findViewById(R.id.lv_integral_record);
		return rootView;
	}

	@Override
	public void initListener() {
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The record at the clicked position is handed to the detail fragment under the
				// key "tuanGouRecord".
				bundle.putSerializable("tuanGouRecord",
						(Serializable) tuanGouRecords.get(position));
				mainActivity.showFragment(
						new GroupPurchaseRecordDetailFragment(mainActivity),
						2, 2,
						mainActivity.getResString(R.string.ding_dan_xiang_qing),
						bundle);
			}
		});
		prfLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					/**
					 * 下拉刷新，直接加载数据
					 */
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Refresh restarts paging: the list is emptied and shown empty
								// before page 0 is requested, so old rows don't stay above the new
								// ones.
								tuanGouRecords.clear();
								groupPurchaseRecordListAdapter.setDataList(tuanGouRecords);
								dufaultPageNum = 0;
								loadGroupPurchaseRecordList();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}

					/**
					 * 上拉加载，页码加一
					 */
					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Pages count from 0, so after the first load the first pull-up
								// requests index 1.
								dufaultPageNum += 1;
								loadGroupPurchaseRecordList();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}
				});
	}

	@Override
	public void initData() {
		groupPurchaseRecordListAdapter = new GroupPurchaseRecordListAdapter(
				mainActivity, tuanGouRecords);
		lv_integral_record.setAdapter(groupPurchaseRecordListAdapter);
	}

	/**
	 * 加载团购记录
	 */
	private void loadGroupPurchaseRecordList() {
		String methodName = "SearchGBBuyByUserID2";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// index carries the page counter and count the fixed page size of 10.
		params.put("index", dufaultPageNum);
		params.put("count", dufaultShowNum);
		params.put("state", gprState);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", methodName,
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			public void callBack(Object obj) {
				// A null result shows the anomaly prompt and is reported to mHandler as a load error.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;

					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					// When isOk is false the list is left as it is, and the gpr_none prompt is
					// shown along with an error result.
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");

						List<TuanGouRecord> list = getGroupPurchaseRecordInfos(tagSoapObj);
						// list is null when tag is missing or has no children, so the load ends as
						// an error even though isOk was true.
						if (list != null) {
							tuanGouRecords.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						sendHandlerPrompt(R.string.gpr_none);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.gpr_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/**
	 * Builds one TuanGouRecord per child of tag and skips any child that fails to cast or convert.
	 * searchNum gets the raw child count, skipped ones included, and is left unchanged when tag is
	 * null. The result is null rather than empty when there are no children.
	 */
	public List<TuanGouRecord> getGroupPurchaseRecordInfos(
			SoapObject tagSoapObj) {
		List<TuanGouRecord> list = null;

		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<TuanGouRecord>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
						TuanGouRecord tuanGouRecord = new TuanGouRecord(
								soapObject);
						list.add(tuanGouRecord);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			searchNum = count;
		}
		return list;
	}

	/**
	 * 打开界面请求第一次的数据
	 */
	public void getFirstData() {
		// Cancelling the loading prompt stops all running web-service threads and leaves this
		// screen.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		gprState = getArguments().getInt("gprState");

		// The first request is posted on the main thread with a 500 ms delay instead of being sent
		// at once.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadGroupPurchaseRecordList();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both animations are ended on every result, because the handler can't tell whether
			// the load came from a refresh or a load-more.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);

				// A short page means nothing more to fetch: 7 records give searchNum 7, below 10,
				// so load-more is hidden, while a full page of 10 keeps it.
				if (searchNum < dufaultShowNum)
					prfLayout.setLoadmoreView(false);
				else
					prfLayout.setLoadmoreView(true);
				groupPurchaseRecordListAdapter.setDataList(tuanGouRecords);
				
				break;

			case MSG_LOAD_ERROE:
				// On error load-more is turned off whatever page was being loaded.
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				
				break;
			}
		}
	}
}
