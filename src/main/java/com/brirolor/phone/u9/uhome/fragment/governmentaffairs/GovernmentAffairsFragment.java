/*
 * Shows the government-affairs screen: a link to the letters screen and a paged, pull-to-refresh
 * list of information items. Loading is a two-step chain. loadAreas fetches the user's areas into
 * the static areaInfos, then loadInfos fetches one page for the first area and appends it to
 * gaInfos. Both steps end by sending mHandler a success or error message, which closes the pull
 * indicators and decides whether load-more stays available. dufaultPageNum is the shared paging
 * cursor: refresh and getFirstData reset it to 0, and load-more increments it.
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
import android.widget.RelativeLayout;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.GovernmentAffairsAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.AreaInfo;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 政务公开首页：政务信件入口，当前用户所在省的政务信息列表
 */
@SuppressLint("ValidFragment")
public class GovernmentAffairsFragment extends BaseFragment {

	/**
	 * 当前用户所在的区域（省、市、区），政务信件按此分页
	 */
	public static List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();

	private MainActivity mainActivity;

	private View rootView;

	/**
	 * Set on the first initData. Once it is true, initView skips the view lookups and initData
	 * skips building the adapter, because the cached rootView already has them.
	 */
	private boolean isOpened = false;

	private PullToRefreshLayout prfLayout;

	private ListView lv_government_affairs;

	private RelativeLayout rl_government_letter;

	private GovernmentAffairsAdapter governmentAffairsAdapter;

	/**
	 * Collects every page loaded since the last reset. The adapter holds this same list object.
	 */
	private List<GaInfo> gaInfos = new ArrayList<GaInfo>();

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

	public GovernmentAffairsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_government_affairs,
					container, false);
		}
		// Detaches the cached rootView from its old parent so it can be returned and attached
		// again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {
			return rootView;
		}
		rl_government_letter = (RelativeLayout) rootView.findViewById(R.id.rl_government_letter);
		prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		lv_government_affairs = (ListView) rootView.findViewById(R.id.lv_government_affairs);
		return rootView;
	}

	@Override
	public void initListener() {
		// 政务信件：每个区域一页
		rl_government_letter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showFragment(new GovernmentLetterFragment(mainActivity), 2, 2,
						getResString(R.string.zheng_wu_xin_jian));
			}
		});

		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Both pull actions wait 1000 ms on a fresh Handler before they start loading.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 区域和信息都从头加载
						gaInfos.clear();
						// The cleared list is given to the adapter first, so old rows disappear
						// while the areas and page 0 reload.
						governmentAffairsAdapter.setDataList(gaInfos);
						dufaultPageNum = 0;
						loadAreas();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Moves to the next page before loading, so after page 0 the request asks
						// for pageIndex 1 with pageSize 10.
						dufaultPageNum++;
						loadInfos();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
			// The adapter is built only once over gaInfos. Later entries into the screen reuse it.
			governmentAffairsAdapter = new GovernmentAffairsAdapter(mainActivity, gaInfos);
			lv_government_affairs.setAdapter(governmentAffairsAdapter);
		}
	}

	/**
	 * 加载当前用户的区域，成功后加载政务信息
	 */
	private void loadAreas() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.provider.example/", "SearchCurAreaAll", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// Each failure case falls through to the error prompt and MSG_LOAD_ERROE without
				// calling loadInfos: a null result, isOk other than "true", or no parsable tag.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						List<AreaInfo> list = getAreaInfos((SoapObject) soapObj.getProperty("tag"));
						if (list != null) {
							// The static list is refilled in place, so any code holding this list
							// reference sees the new areas.
							areaInfos.clear();
							areaInfos.addAll(list);
							loadInfos();
							return;
						}
					}
				}
				sendHandlerPrompt(R.string.zheng_wu_anomaly);
				mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
			}
		});
	}

	/**
	 * 按省代码加载政务信息（分页）
	 */
	private void loadInfos() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		// The area id is taken from the first entry of areaInfos, so loadAreas must have filled it
		// first. Load-more reuses the areas from the last refresh.
		params.put("areaid", areaInfos.get(0).getAreaID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.provider.example/", "SearchG_zxInfoByAreaID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						// The prompt is hidden only when the server answers isOk.
						hidePrompt();
						List<GaInfo> list = getGaInfos((SoapObject) soapObj.getProperty("tag"));
						if (list != null) {
							// New items are appended, so earlier pages are kept. A null list,
							// meaning no entries, is sent as an error, which turns load-more off.
							gaInfos.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						sendHandlerPrompt(R.string.zheng_wu_anomaly);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.zheng_wu_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/**
	 * 解析区域（AR_前缀的字段）
	 */
	private List<AreaInfo> getAreaInfos(SoapObject tagSoapObj) {
		List<AreaInfo> list = null;
		// Returns null for a missing or empty tag, which loadAreas treats as failure. Entries that
		// fail to parse are skipped.
		if (tagSoapObj != null && tagSoapObj.getPropertyCount() > 0) {
			list = new ArrayList<AreaInfo>();
			for (int i = 0; i < tagSoapObj.getPropertyCount(); i++) {
				try {
					list.add(new AreaInfo((SoapObject) tagSoapObj.getProperty(i), 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 解析政务信息
	 */
	public List<GaInfo> getGaInfos(SoapObject tagSoapObj) {
		List<GaInfo> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<GaInfo>();
				for (int i = 0; i < count; i++) {
					try {
						list.add(new GaInfo((SoapObject) tagSoapObj.getProperty(i)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Records the raw entry count, including entries that failed to parse, and is updated
			// only when a tag is present.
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
			// Both indicators are closed on every message, because the same handler serves the
			// first load, refresh and load-more.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// 不够一页，没有上拉加载更多
				if (searchNum < dufaultShowNum) {
					// A page of 7 hides load-more, while a full page of 10 keeps it. If the next
					// page then returns 0 entries, it goes through the error branch and load-more
					// is hidden.
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				governmentAffairsAdapter.setDataList(gaInfos);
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
	public void getFirstData() {
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// First load: after 500 ms the list and page are reset and the area lookup starts the
		// chain. Unlike refresh, the adapter learns of the clear only when a load message arrives.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				gaInfos.clear();
				dufaultPageNum = 0;
				loadAreas();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
}
