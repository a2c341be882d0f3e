/*
 * Shows a paged list of alarm records fetched from the SOAP service "SearchWarLog_Page", with
 * pull-down refresh and pull-up load-more. getFirstData shows a cancellable prompt and calls
 * loadAlarmLogs after 500 ms. The callback parses the reply through getAlarmLogs, appends the
 * records to the alarmRecords list it shares with the adapter, and posts a result to the inner
 * handler. That handler ends the refresh or load animation and decides whether more pages can be
 * offered. initView must run before initListener and initData, and initData must create the
 * adapter before any refresh or result message uses it.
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
import com.brirolor.phone.u9.uhome.adapter.AlarmRecordListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.AlarmRecord;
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
public class AlarmRecordFragment extends BaseFragment {
	private MainActivity mainActivity;

	private View rootView;

	private boolean isOpened = false;

	private ListView lv_integral_record;
	private LinearLayout emptyView;
	private AlarmRecordListAdapter alarmRecordListAdapter;

	/**
	 * The adapter is built on this list; loads append to it and a refresh clears it.
	 */
	private List<AlarmRecord> alarmRecords = new ArrayList<AlarmRecord>();

	/**
	 * This is sent as pageSize and compared with searchNum to decide whether another page may
	 * exist.
	 */
	private final int dufaultShowNum = 20;
	/**
	 * The page index starts at 1, goes back to 1 on refresh and rises by one on each load-more.
	 */
	private int dufaultPageNum = 1;
	/**
	 * Holds the raw entry count of the last reply's tag, as set by getAlarmLogs.
	 */
	private int searchNum = 0;

	private PullToRefreshLayout prfLayout;

	private mHandler mHandler = new mHandler();

	public AlarmRecordFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once per instance; the parent removal below lets the same view be attached
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon_list,
					container, false);
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		if (!isOpened) {
			prfLayout = ((PullToRefreshLayout) rootView
					.findViewById(R.id.refresh_view));
			// Both gestures are enabled, and they are handled by onRefresh and onLoadMore below.
			prfLayout.setCanPullDown(true);
			prfLayout.setCanPullUp(true);

			lv_integral_record = (ListView) rootView
					.findViewById(R.id.lv_integral_record);
		}

		return rootView;
	}

	@Override
	public void initListener() {
		// The click position indexes alarmRecords directly, so the adapter must show the list in
		// the same order.
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("alarmRecord",
						(Serializable) alarmRecords.get(paramInt));

				mainActivity.showFragment(new AlarmRecordDetailsFragment(
						mainActivity), 2,
						2,
						getResString(R.string.bao_jing_xiang_qing), bundle);
			}
		});
		
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			/**
			 * 刷新操作
			 */
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作，停留1秒后执行
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Clearing the list and pushing it to the adapter empties the screen
						// before page 1 is fetched again, so a refresh replaces the list instead
						// of appending to it.
						alarmRecords.clear();
						alarmRecordListAdapter.setDataList(alarmRecords);
						dufaultPageNum = 1;
						loadAlarmLogs();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			/**
			 * 加载操作
			 */
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作，停留1秒后执行
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The page index moves forward before the request, so the reply is fetched
						// for the next page.
						dufaultPageNum++;
						loadAlarmLogs();
					}
				}.sendEmptyMessageDelayed(0, 1000);

			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened) {
			// This swaps the top-bar right icon for an add icon, and onDestroy puts the search
			// icon back.
			mainActivity.topBar
					.setSearchBtnIcon(R.drawable.icon_title_right_add);
			isOpened = true;

			// The adapter is created once, on first open.
			alarmRecordListAdapter = new AlarmRecordListAdapter(mainActivity, alarmRecords);
			lv_integral_record.setAdapter(alarmRecordListAdapter);
		}
	}

	/**
	 * 加载报警记录
	 */
	private void loadAlarmLogs() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Configs.houseInfo must already be set, because getHouseKey is called on it directly.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service-ns.example/", "SearchWarLog_Page",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						// This dismisses the prompt shown by getFirstData.
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<AlarmRecord> list = AlarmRecordFragment.this
								.getAlarmLogs(tagSoapObj);
						// A null list means the tag was missing or had no entries, so a successful
						// reply with zero records is reported as a load error.
						if (list != null) {
							// Records are appended, so load-more builds up the pages in order.
							alarmRecords.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						sendHandlerPrompt(msg);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.alarm_record_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/**
	 * Returns null when the tag is null or has no properties; otherwise an entry that fails to
	 * cast or construct is skipped with a stack trace, so the list can be shorter than count.
	 */
	public List<AlarmRecord> getAlarmLogs(SoapObject tagSoapObj) {
		List<AlarmRecord> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AlarmRecord>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
						AlarmRecord alarmLog = new AlarmRecord(soapObject);
						list.add(alarmLog);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The raw count is stored even when entries are skipped; a null tag leaves searchNum
			// at its previous value.
			searchNum = count;
		}
		return list;
	}

	@Override
	public void getFirstData() {

		// Cancelling the prompt stops all web-service threads and leaves the screen.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		// The first load starts 500 ms after the prompt appears.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadAlarmLogs();
			}
		}.sendEmptyMessageDelayed(-1, 500);

	}

	@Override
	public void onDestroy() {
		mainActivity.topBar
				.setSearchBtnIcon(R.drawable.icon_title_right_search);
		super.onDestroy();
	}

	/**
	 * 内部Handle类
	 */
	private class mHandler extends Handler {

		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both finish calls are made for every message, so whichever gesture started the load
			// has its animation ended.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:// 加载成功
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				
				// A full page keeps load-more on: 20 entries against a page size of 20 shows it,
				// and 19 hides it. If the last page holds exactly 20, the next request returns an
				// empty tag and takes the error branch.
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				alarmRecordListAdapter.setDataList(alarmRecords);
				break;
			case MSG_LOAD_ERROE:// 加载失败
				prfLayout.setLayout(false);
				// On an error, the empty-data flag is set to false and load-more is hidden.
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			}
		}
	}

}
