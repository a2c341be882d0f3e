/*
 * Shows one area's public letters in a pull-to-refresh list, fetched from a SOAP service ten per
 * page. getFirstData reads the area ID from the arguments, shows the prompt and loads page 0 after
 * 500 ms. A pull-down clears the list and reloads page 0; a pull-up advances the page and appends
 * to it. loadLetters makes the web call and parses the reply through getUserMailInfos into the
 * shared userMailInfos list, then posts a result to mHandler, which closes the indicators and
 * decides whether loading more is offered. initView and initData use isOpened so the inflated view
 * and the adapter are kept when the fragment is shown again.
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
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.MyLetterListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.UserMailInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 政务信件：一个区域的公开信件列表（GovernmentLetterFragment 的一页）
 */
@SuppressLint("ValidFragment")
public class GovernmentLetterListFragment extends BaseFragment {

	private MainActivity mainActivity;

	private View rootView;

	/**
	 * initData sets this on its first run; once it is true, initView returns the cached root
	 * without looking the views up again, and initData does not build a second adapter.
	 */
	private boolean isOpened = false;

	private PullToRefreshLayout prfLayout;

	private ListView lv_integral_record;

	private MyLetterListAdapter myLetterListAdapter;

	/**
	 * The same list object is given to the adapter, grown by each loaded page and cleared by
	 * refresh, so it is changed in place and never replaced.
	 */
	private List<UserMailInfo> userMailInfos = new ArrayList<UserMailInfo>();

	/**
	 * 区域ID
	 */
	private String areaID;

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

	public GovernmentLetterListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		}
		// A reused root may still be attached to its old container, and a view can have only one
		// parent, so it is detached before being returned.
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
		lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);
		return rootView;
	}

	@Override
	public void initListener() {
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The reload runs one second after the pull, on a main-thread Handler; the list is
				// emptied and the page reset so page 0 replaces the old rows instead of being
				// added to them.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						userMailInfos.clear();
						// Passing the emptied list makes the adapter show no rows until the first
						// page arrives.
						myLetterListAdapter.setDataList(userMailInfos);
						dufaultPageNum = 0;
						loadLetters();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The page is advanced before the call; after page 0, the next pull-up
						// sends pageIndex 1 with pageSize 10.
						dufaultPageNum++;
						loadLetters();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
			myLetterListAdapter = new MyLetterListAdapter(mainActivity, userMailInfos);
			lv_integral_record.setAdapter(myLetterListAdapter);
		}
	}

	/**
	 * 加载该区域的公开信件
	 */
	private void loadLetters() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Configs.houseInfo must already be set, because it is dereferenced here.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("areaID", areaID);
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.provider.example/", "SearchV_UserMailPublic", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// Every failure path below (null reply, isOk false, no parsed rows) ends in
				// MSG_LOAD_ERROE, so the refresh and load-more indicators are always closed.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						List<UserMailInfo> list = getUserMailInfos((SoapObject) soapObj.getProperty("tag"));
						if (list != null) {
							// Rows are appended rather than replaced so pages pile up; the adapter
							// is only told about them in mHandler.
							userMailInfos.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						sendHandlerPrompt(R.string.letter_anomaly);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.letter_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/**
	 * 解析信件；公开信件显示发表人（类型1）
	 */
	public List<UserMailInfo> getUserMailInfos(SoapObject tagSoapObj) {
		// Returns null rather than an empty list when the tag is missing or has no properties, and
		// the caller treats that as an error; a row whose constructor throws is skipped and its
		// stack trace printed.
		List<UserMailInfo> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<UserMailInfo>();
				for (int i = 0; i < count; i++) {
					try {
						UserMailInfo userMailInfo = new UserMailInfo((SoapObject) tagSoapObj.getProperty(i));
						userMailInfo.setLetterType(1);
						list.add(userMailInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// searchNum is the raw property count, rows that failed to parse included; mHandler
			// compares it with the page size.
			searchNum = count;
		}
		return list;
	}

	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both indicators are finished whichever gesture started the load.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// A short page marks the end: 7 results hide the load-more view, while exactly 10
				// show it.
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				myLetterListAdapter.setDataList(userMailInfos);
				break;
			case MSG_LOAD_ERROE:
				// On error the load-more view is hidden and false is passed to setEmtpyData, where
				// success passes true.
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			}
		}
	}

	@Override
	public void getFirstData() {
		// Cancelling the prompt stops all web-service threads and leaves the page.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The arguments must hold "areaID"; without arguments this line throws.
		areaID = getArguments().getString("areaID");
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				userMailInfos.clear();
				dufaultPageNum = 0;
				loadLetters();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
}
