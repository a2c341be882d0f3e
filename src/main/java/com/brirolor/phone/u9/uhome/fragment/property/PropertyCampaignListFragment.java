/*
 * Shows the household's property campaigns in a pull-to-refresh list, fetched page by page from
 * the GetMovementCall SOAP service. getFirstData shows a loading dialog and loads the current page
 * after 500 ms. A pull down resets to page 1 and reloads, and a pull up moves to the next page;
 * both wait one second first. Each response appends to the shared propertyCampaigns list and posts
 * to mHandler, which ends the pull animation and hands the list to the adapter. Tapping a row
 * opens PropertyCampaignDetailsFragment with that campaign in its arguments.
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
import com.brirolor.phone.u9.uhome.adapter.PropertyCampaignListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyCampaign;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class PropertyCampaignListFragment extends BaseFragment {
	private View rootView;
	private LinearLayout emptyView;
	/**
	 * Guards one-time setup: once initData has run, initView returns the cached root without
	 * binding views again.
	 */
	private boolean isOpened = false;
	private ListView lv_integral_record;
	private PullToRefreshLayout prfLayout;
	private PropertyCampaignListAdapter propertyCampaignListAdapter;
	private List<PropertyCampaign> propertyCampaigns = new ArrayList<PropertyCampaign>();
	// 消息处理类
	private mHandler mHandler = new mHandler();

	/**
	 * 每页显示条数
	 */
	private final int dufaultShowNum = 20;
	/**
	 * Sent as pageIndex, counting from 1; it is reset to 1 on pull down and incremented before
	 * each load-more request.
	 */
	private int dufaultPageNum = 1;
	/**
	 * Child count of the last parsed tag, compared with the page size of 20 to decide whether more
	 * pages may exist.
	 */
	private int searchNum = 0;

	/**
	 * 消息处理类
	 */
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both pull animations are ended first, on every message, so neither stays in its
			// refreshing or loading state after a request returns.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// A short page means the end was reached: a page of 20 items keeps load-more on,
				// while a page of 13 turns it off.
				if (searchNum < dufaultShowNum)
					prfLayout.setLoadmoreView(false);
				else
					prfLayout.setLoadmoreView(true);

				// The whole accumulated list goes to the adapter, so earlier pages stay and the
				// new page follows them.
				propertyCampaignListAdapter.setDataList(propertyCampaigns);
				break;
			case MSG_LOAD_ERROE:
				// After a failed or empty reply, the empty-data state is set and load-more is
				// turned off.
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			default:
				break;

			}
		}
	}

	/**
	 * 主窗口
	 */
	private MainActivity mainActivity;

	public PropertyCampaignListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * 
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#initView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is cached and detached from any earlier parent so it can be returned again as
		// the fragment view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon_list,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {
			return rootView;
		}
		// 下拉刷新
		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		// Both pull directions are enabled here; what they do is set in initListener.
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);

		lv_integral_record = (ListView) rootView
				.findViewById(R.id.lv_integral_record);

		return rootView;
	}

	/**
	 * 
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#initListener()
	 */
	@Override
	public void initListener() {
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle bundle = new Bundle();
				// position indexes propertyCampaigns directly, the same list the adapter was built
				// over.
				bundle.putSerializable("propertyCampaign", propertyCampaigns.get(position));
				mainActivity.showFragment(new PropertyCampaignDetailsFragment(mainActivity), 2,
						2, getResString(R.string.property_campaign_details), bundle);
			}
		});

		// 下拉刷新
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Clearing the list and pushing it to the adapter drops the old rows
						// before the request, and the page reset makes the request fetch page 1.
						propertyCampaigns.clear();
						propertyCampaignListAdapter.setDataList(propertyCampaigns);
						dufaultPageNum = 1;
						loadPropertyCampaign();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The page index advances so the request fetches the next page, whose
						// items are appended after the current ones.
						dufaultPageNum++;
						loadPropertyCampaign();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	/**
	 * 
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#initData()
	 */
	@Override
	public void initData() {

		if (!isOpened) {
			isOpened = true;
			// The adapter is created and attached once, over the same propertyCampaigns list that
			// the callbacks fill.
			propertyCampaignListAdapter = new PropertyCampaignListAdapter(mainActivity,
					propertyCampaigns);
			lv_integral_record.setAdapter(propertyCampaignListAdapter);
		}
	}

	/**
	 * 添加网络请求，获取物业活动
	 */
	private void loadPropertyCampaign() {
		// 定义参数
		Map<String, Object> params = new HashMap<String, Object>();
		// The request carries the house key, house ID, page index and page size 20. On success the
		// tag child is parsed and appended. Every other outcome posts MSG_LOAD_ERROE, so the pull
		// state ends whatever happens.
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		// ws的参数
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-portal.example/",
				"GetMovementCall", Configs.wyUrl, params);
		// 传入参数，进行回调
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// 检测数据
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<PropertyCampaign> list = getPropertyCampaign(tagSoapObj);
						if (list != null) {
							propertyCampaigns.addAll(list);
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
	 * 解析活动
	 * 
	 * @param tagSoapObj
	 */
	public List<PropertyCampaign> getPropertyCampaign(SoapObject tagSoapObj) {
		// Returns null when tag is null or has no children; otherwise one item per child that
		// parses, with failures logged and skipped.
		List<PropertyCampaign> list = null;
		// 解析明细
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0)
				list = new ArrayList<PropertyCampaign>();

			for (int i = 0; i < count; i++) {
				try {
					SoapObject soapObject = (SoapObject) tagSoapObj
							.getProperty(i);
					PropertyCampaign propertyCampaignItem = new PropertyCampaign(
							soapObject);
					list.add(propertyCampaignItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// searchNum counts all children, including any that failed to parse; for example, 20
			// children with one bad one still report 20.
			searchNum = count;
		}
		return list;
	}

	/**
	 * 
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#getFirstData()
	 */
	@Override
	public void getFirstData() {
		// 显示加载提示
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the loading dialog stops the running web-service threads and leaves
				// this screen.
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// 等待一段时间
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// After 500 ms the list is cleared and the page in dufaultPageNum is requested,
				// which is 1 on a new fragment.
				propertyCampaigns.clear();
				loadPropertyCampaign();
			}
		}.sendEmptyMessageDelayed(-1, 500);

	}
}
