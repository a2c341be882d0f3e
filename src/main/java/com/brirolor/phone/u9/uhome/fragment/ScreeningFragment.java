/*
 * Shows a paged list of merchandise types for one provider, loaded from a SOAP web service, with a
 * search box as the list header. getFirstData reads the provider from the fragment arguments and
 * calls gettype, which requests one page and appends the parsed entries to the shared
 * merchandiseTypes list. The reply handler posts a message to mHandler, which stops the
 * pull-to-refresh animations and pushes the list into the adapter. Pull-down clears the list and
 * reloads page 1, while pull-up moves to the next page and appends it. Tapping a type or
 * submitting a search opens a MerchandiseListFragment with the provider in its bundle.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.ScreeningAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.MerchandiseType;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseListFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "ValidFragment", "NewApi" })
public class ScreeningFragment extends BaseFragment {
	private ListView pullableListView;
    private PullToRefreshLayout prfLayout;
	private View rootView;
	private MainActivity mainActivity;
	private Provider mprovider;
	private EditText et_search;
	private TextView tv_search;
	private ScreeningAdapter screeningAdapter;
	// Set by initData; once true, initView returns the cached rootView without finding the views
	// again or building a new adapter.
	private boolean isOpened = false;
	// Shared by the adapter, the reply handler in gettype and the refresh handlers: a pull-down
	// clears it and each loaded page is appended to it.
	private List<MerchandiseType> merchandiseTypes = new ArrayList<MerchandiseType>();
	// Sent as pageSize, and also the threshold mHandler uses to decide whether another page may
	// exist.
	private final int dufaultShowNum = 20;
	// Page index sent as pageIndex, starting at 1; it is reset to 1 on pull-down and incremented
	// on pull-up.
	private int dufaultPageNum = 1;
	// Child count of the last reply's tag object, counting entries that failed to parse, so it is
	// compared with the page size.
	private int searchNum = 0;

	private mHandler mHandler = new mHandler();

	public ScreeningFragment() {
		super();
	}

	// The activity is kept for building the adapter and calling showFragment; the no-argument
	// constructor leaves it null.
	public ScreeningFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is inflated once and then reused, and if it is still attached to an
		// earlier container it is detached so the caller can add it again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_provider_list,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		if (isOpened) {
			return rootView;
		}
		prfLayout = ((PullToRefreshLayout) this.rootView.findViewById(R.id.refresh_view));
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		pullableListView = (ListView) rootView.findViewById(R.id.pullableListView);
		pullableListView.removeHeaderView(inflate(R.layout.fragment_search));
		// The inflated search layout becomes list position 0, which is why the item click handler
		// subtracts one.
		pullableListView.addHeaderView(inflate(R.layout.fragment_search));
		screeningAdapter = new ScreeningAdapter(mainActivity, merchandiseTypes);
		pullableListView.setAdapter(screeningAdapter);
		et_search = (EditText) rootView.findViewById(R.id.et_search);
		tv_search = (TextView) rootView.findViewById(R.id.tv_search);

		return rootView;
	}

	@Override
	public void initListener() {
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Concatenating with "" turns the editable text into a String; blank or
				// whitespace-only input shows a prompt instead of opening the list.
				String MName = ("" + et_search.getText());
				if (MName.trim().length() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("provider", mprovider);
					bundle.putString("MName", MName);
					mainActivity.showFragment(new MerchandiseListFragment(mainActivity),
							2, 3, getResString(R.string.merchandise_title),
							bundle);
				} else {
					sendHandlerPrompt(R.string.qing_shu_ru_yao_search_text);
				}

			}

		});
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				// position 0 is the search header
				if (paramInt < 1) {
					return;
				}

				// Position n maps to merchandiseTypes index n-1, so the first type row at position
				// 1 reads index 0.
				Bundle bundle = new Bundle();
				bundle.putSerializable("provider", mprovider);
				bundle.putSerializable("MType",
						merchandiseTypes.get(paramInt - 1)
								.getMerchandiseTypeID());
				mainActivity.showFragment(new MerchandiseListFragment(mainActivity),
						2, 3, getResString(R.string.merchandise_title),bundle);

			}
		});		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// This runs 1000 ms after the pull. Clearing the list and pushing the
						// empty list before reloading makes the page-1 reply replace the old rows
						// instead of extending them.
						merchandiseTypes.clear();
						screeningAdapter.setDataList(merchandiseTypes);
						ScreeningFragment.this.dufaultPageNum = 1;
						getFirstData();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The page advances before the request, so with a page size of 20 the
						// first pull-up asks for pageIndex 2 and appends those rows after the
						// first 20.
						ScreeningFragment.this.dufaultPageNum++;
						getFirstData();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
		}
	}

	@Override
	public void getFirstData() {
		// Needs arguments holding a "provider" entry; mprovider is read again on every load and is
		// also used by both click listeners.
		mprovider = (Provider) getArguments().getSerializable("provider");
		gettype();
	}

	// Sends houseKey, providerID, pageIndex and pageSize to SearchMerchandiseTypeByProviderID at
	// Configs.wsUrl. A null reply posts what -1, an isOk of false or an unparsed tag posts
	// MSG_LOAD_ERROE, and otherwise the entries are appended before MSG_LOAD_SUCESSFUL is posted.
	private void gettype() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ws-namespace.example/",
				"SearchMerchandiseTypeByProviderID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String message = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						List<MerchandiseType> list_merchandiseType = gettypeInfo(soapobj);
						if (list_merchandiseType != null) {
							merchandiseTypes.addAll(list_merchandiseType);
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
									.sendToTarget();
						}
					} else {
						mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
								.sendToTarget();
					}
				} else {
					mHandler.obtainMessage(-1).sendToTarget();
				}
			}
		});

	}

	// Builds one MerchandiseType from each child SoapObject, and a child whose cast or constructor
	// throws is logged and skipped. Null or childless input returns null, which gettype treats as
	// an error. searchNum takes the raw child count whenever Infos is non-null, so 20 children
	// with one bad entry give searchNum 20 and a list of 19.
	public List<MerchandiseType> gettypeInfo(SoapObject Infos) {
		List<MerchandiseType> list = null;
		if (Infos != null) {
			int count = Infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<MerchandiseType>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) Infos.getProperty(i);
						list.add(new MerchandiseType(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			searchNum = count;
		}
		return list;
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1, MSG_LOAD_ERROE = 2;

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Every message ends both the refresh and the load-more animation first, so a failed
			// request never leaves a spinner running.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// With an empty combined list, the only effect of a success message is stopping
				// the animations.
				if (merchandiseTypes.size() > 0) {
					prfLayout.setRefreshView(false);
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(true);
					// A reply shorter than a full page means there is no further page: 12 children
					// hide load-more, while 20 keep it.
					if (searchNum < ScreeningFragment.this.dufaultShowNum) {
						prfLayout.setLoadmoreView(false);
					} else {
						prfLayout.setLoadmoreView(true);
					}
					screeningAdapter.setDataList(merchandiseTypes);
				}
				break;
			case MSG_LOAD_ERROE:
				// On error, load-more is hidden and the rows already loaded stay in the adapter.
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			case -1:// 请求webservice未知异常
				break;

			default:
				break;
			}
		}

	}
}
