/*
 * Shows a paged, pull-to-refresh list of providers for one provider type. getFirstData shows a
 * cancellable prompt, reads "proTypeID", and requests page 1 after 500 ms. A pull-down clears the
 * list and reloads from page 1, and a pull-up requests the next page. loadProviderList calls the
 * SOAP method SearchProvider_New, appends the parsed providers in its callback and posts a result
 * code to mHandler. mHandler ends the refresh or load-more animation and uses searchNum to decide
 * whether more pages can be loaded.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import com.brirolor.phone.u9.uhome.adapter.ProviderListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({"ValidFragment", "NewApi" })
public class ProvidersListFragment extends BaseFragment {
	private ListView pullableListView;
	private List<Provider> providers = new ArrayList<Provider>();
	private ProviderListAdapter providerListAdapter;
	private View rootView;
	private PullToRefreshLayout prfLayout;
	private MainActivity mainActivity;
	// Sent as PageSize, and also the threshold that marks a short page as the last one.
	private final int dufaultShowNum = 20; // 默认每次显示的个数
	// The page number starts at 1, is reset to 1 on refresh and is incremented before each
	// load-more request.
	private int dufaultPageNum = 1; // 当前页码
	// Set by getProviderListInfos to the number of entries in the last response's tag.
	private int searchNum = 0; // 本次加载的个数

	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {

		private final int MSG_LOAD_SUCESSFUL = 1; // 加载请求成功
		private final int MSG_LOAD_ERROE = 2;// 加载失败，刷新完成

		@Override
		public void handleMessage(Message msg) {
			// Both finish calls run for every message, so whichever gesture started the load ends
			// its animation.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL: // 成功加载

				// A successful load that leaves providers empty changes nothing beyond stopping
				// the animations.
				if (providers.size() > 0) {
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(true);
					// 是否最后一页判断
					if (searchNum < dufaultShowNum) {
						prfLayout.setLoadmoreView(false);
					} else {
						prfLayout.setLoadmoreView(true);
					}
					// The adapter receives the same list instance that accumulates all pages.
					providerListAdapter.setDataList(providers);
				}
				break;
			case MSG_LOAD_ERROE: // 刷新完成
				// 显示无客户信息
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			default:
				break;
			}
		}
	}

	public ProvidersListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_provider_list,
					container, false);

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		pullableListView = (ListView) rootView
				.findViewById(R.id.pullableListView);
		providerListAdapter = new ProviderListAdapter(mainActivity, providers);
		pullableListView.setAdapter(providerListAdapter);
		return rootView;
	}

	@Override
	public void initListener() {
		// 服务提供者详情列表
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Writes the static field in ProvidersFragment so that its next initData selects
				// the tab of this provider's type.
				ProvidersFragment.proTypeID = providers.get(position).getProviderTypeID();
				
				Bundle bundle = new Bundle();
				// MerchandiseFragment receives the provider under the key "provider" as a
				// Serializable.
				bundle.putSerializable("provider", (Serializable) providers.get(position));
				mainActivity.showFragment( new MerchandiseFragment(mainActivity),
						2, 3,
						mainActivity.getResString(R.string.merchandise_title),
						bundle);
			}
		});
		// 刷新、加载更多监听器
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Waits 1 s, then clears the list before resetting the page, so refresh results
				// replace rather than append.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						providers.clear();
						providerListAdapter.setDataList(providers);
						dufaultPageNum = 1;
						loadProviderList();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(
					PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// For example, after pages 1 and 2 have loaded, the next pull-up requests
						// pageIndex 3.
						dufaultPageNum++;
						loadProviderList();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	@Override
	public void initData() {
	}

	private void loadProviderList() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Configs.houseInfo must already be set, or this call throws.
		paramMap.put("houseKey", Configs.houseInfo.getHouseKey());
		paramMap.put("pageIndex", dufaultPageNum);
		paramMap.put("PageSize", dufaultShowNum);
		paramMap.put("proTypeID", mProviderTypeID);
		WSHelper.WSParams params = new WSHelper.WSParams("http://www.community-service.example/",
				"SearchProvider_New", Configs.wsUrl, paramMap);
		WSHelper.callWS(params, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object result) {
				// Three outcomes: a null result shows the provider_anomaly prompt and posts the
				// error message; isOk false posts the error message; a null parsed list (tag
				// missing or empty) also posts the error message.
				if (result != null) {
					SoapObject returnObj = (SoapObject) result;
					boolean isOk = Boolean.parseBoolean(returnObj
							.getPropertyAsString("isOk"));
					String message = returnObj.getPropertyAsString("message");
					if (isOk) {
						hidePrompt();
						SoapObject tag = (SoapObject) returnObj
								.getProperty("tag");
						List<Provider> list = getProviderListInfos(tag);
						if (list != null) {
							// The list is appended in the callback, and the UI update is posted to
							// mHandler's looper.
							providers.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						hidePrompt();
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.provider_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	@Override
	public void getFirstData() {
		// Cancelling the prompt stops every running WSHelper thread and navigates back.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// Must be read before the delayed request fires, because loadProviderList sends this
		// value.
		mProviderTypeID = getArguments().getString("proTypeID");

		// 延迟发起请求
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				loadProviderList();
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	private String mProviderTypeID;

	/**
	 * 获取数据
	 */
	public List<Provider> getProviderListInfos(SoapObject tag) {
		// Returns null when tag is null or has no properties. Entries that fail to parse are
		// skipped but still counted: with 20 properties and one failure, the list holds 19 and
		// searchNum is 20. When tag is null, searchNum keeps its previous value.
		List<Provider> list = null;
		int count = 0;
		if (tag != null) {
			count = tag.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Provider>();
				for (int i = 0; i < count; i++) {
					SoapObject soap = null;
					try {
						soap = (SoapObject) tag.getProperty(i);
						Provider info = new Provider(soap);
						list.add(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			searchNum = count;
		}

		return list;
	}
}
