/*
 * Loads group-purchase entries from a SOAP web service, shows them in a grid inside a
 * pull-to-refresh layout, and opens HealthWisdomFragment with an entry's URL when it is tapped.
 * initView must run before initListener and initData, which use the views it binds. initData must
 * run before any load, because the handler fills the adapter that initData creates. getFirstData
 * starts the first load after 500 ms. loadGfInfos adds the parsed entries to the shared list and
 * then signals mHandler, which stops the refresh animations and refreshes the adapter.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.ConvenienceAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GfInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 团购(终极微社区)
 * 
 */
@SuppressLint("ValidFragment")
public class ConvenienceFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity = null;
	private PullToRefreshLayout prfLayout;
	private GridView gv_convenience;
	private ConvenienceAdapter convenienceAdapter;
	private LinearLayout emptyView;
	/**
	 * The adapter and the click listener use this same list instance, so it is changed in place
	 * with clear and addAll rather than replaced.
	 */
	private List<GfInfo> gfInfos = new ArrayList<GfInfo>();

	private final int dufaultShowNum = 10;// 显示多少条信息
	private int dufaultPageNum = 1;// 显示多少页
	/**
	 * Raw entry count from the last parsed response, written by getGfInfos and compared with
	 * dufaultShowNum in the handler.
	 */
	private int searchNum = 0;// 返回多少条信息
	/**
	 * A Handler created without a Looper binds to the thread that constructs the fragment, so
	 * handleMessage runs there whichever thread delivers the web service callback.
	 */
	private mHandler mHandler = new mHandler();

	@SuppressLint("HandlerLeak")
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		public void handleMessage(Message msg) {
			// Both finish calls run so that whichever indicator began this load, pull-down or
			// pull-up, is stopped.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				prfLayout.setLoadmoreView(false);
				convenienceAdapter.setDataList(gfInfos);
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;

			default:
				break;
			}
		};
	}

	public ConvenienceFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public ConvenienceFragment() {
		super();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-argument constructor leaves mainActivity null, so it is taken from the attached
		// activity here.
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_convenience,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);

		gv_convenience = (GridView) rootView.findViewById(R.id.gv_convenience);
		return rootView;
	}

	@Override
	public void initListener() {
		gv_convenience.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				System.out.println("终极网页：-->"
						+ gfInfos.get(paramInt).getG_zfsCatalogUrl());
				Bundle bundle = new Bundle();
				// The click position indexes gfInfos directly, which holds because the adapter was
				// given this same list.
				bundle.putString("URL", gfInfos.get(paramInt)
						.getG_zfsCatalogUrl());

				mainActivity.showFragment(new HealthWisdomFragment(
						mainActivity), 2, 4,
						getResString(R.string.group_purchase_title), bundle);
			}

		});
		prfLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// 下拉刷新操作
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Clearing first makes a refresh replace the list. onLoadMore
								// skips this step, so its results are appended.
								gfInfos.clear();
								loadGfInfos();
							}
						}.sendEmptyMessageDelayed(0, 1000);

					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// 加载操作
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								loadGfInfos();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}

				});
	}

	@Override
	public void initData() {
		convenienceAdapter = new ConvenienceAdapter(mainActivity, gfInfos);
		gv_convenience.setAdapter(convenienceAdapter);


	}

	private void loadGfInfos() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Configs.houseInfo must already be set, because getHouseKey is called on it without a
		// null check.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("areaID", "");
		WSHelper.WSParams ps = new WSHelper.WSParams(
				"http://www.ulife.com.cn/", "SearchV_ZFServiceByAreaID",
				Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {

				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// 返回是否成功
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));

					// Boolean.parseBoolean returns true only for "true" in any letter case, so
					// "TRUE" succeeds while "1" or "yes" counts as a failure.
					if (isSuccess) {
						hidePrompt();

						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<GfInfo> list = getGfInfos(tagSoapObj);
						// getGfInfos returns null for an absent or empty tag, so a response with
						// no entries takes the error path.
						if (list != null) {
							gfInfos.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						hidePrompt();
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);						
					}
				} else {
					sendHandlerPrompt(R.string.knowall_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}

			}

		});

	}

	/**
	 * Wraps each child of tag in a GfInfo. A child that fails to convert is logged and skipped, so
	 * ten children with one bad entry give a list of nine, while searchNum is set to ten.
	 */
	public List<GfInfo> getGfInfos(SoapObject tagSoapObj) { // 获取列表
		List<GfInfo> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if(count > 0){
				list = new ArrayList<GfInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						GfInfo gfInfo = new GfInfo(soapObject);
						list.add(gfInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Set only when tag is present, so a null tag leaves the count from the previous load.
			searchNum = count;
		}
		return list;
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt stops all pending web service threads and leaves the page.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadGfInfos();
			}
		}.sendEmptyMessageDelayed(-1, 500);

	}

}
