/*
 * Shows the group-purchase offers for one parent type in a grid, with a spinner in the grid header
 * that narrows them by subtype. getFirstData reads the parent type from the arguments and puts it
 * first in tuanGouTypeList. After a short delay it starts two web-service calls: one for the
 * subtypes and one for the offers. Their callbacks fill tuanGouTypeList, tuangouInfoList and the
 * backup tuangouInfoListTemp, then post to mHandler, which refreshes the spinner or the grid
 * adapter. Each spinner choice rebuilds the shown list from the backup, and tapping a grid item
 * opens the detail screen for that offer.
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
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.GroupPurchaseGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.TuanGouType;
import com.brirolor.phone.u9.uhome.entity.TuangouInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.GridViewWithHeaderAndFooter;
import com.brirolor.phone.u9.uhome.widget.stickygridheaders.StickyGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class GroupPurchaseListFragment extends BaseFragment {

	/**
	 * The parent type taken from the arguments; its id is the query for both the subtypes and the
	 * offers.
	 */
	private TuanGouType tuanGouType;

	private StickyGridAdapter stickyGridAdapter;

	private GroupPurchaseGridAdapter groupPurchaseGridAdapter;

	private GridView stickyGridView;

	private GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter;

	private static int section = 1;

	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();

	private int parentindex;

	private MainActivity mainActivity;

	public GroupPurchaseListFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	private ArrayList<TuanGouType> tuanGouTypeList = new ArrayList<TuanGouType>();
	/**
	 * tuangouInfoList is what the grid shows and is filtered in place; tuangouInfoListTemp keeps
	 * every loaded offer so each spinner choice can start again from the full set.
	 */
	private ArrayList<TuangouInfo> tuangouInfoList = new ArrayList<TuangouInfo>();
	private ArrayList<TuangouInfo> tuangouInfoListTemp = new ArrayList<TuangouInfo>();

	private View mHeaderView;
	private View rootView;

	private TextView tv_sg_title;

	private Spinner tv_sg_spinner;

	/**
	 * Spinner labels are filled from tuanGouTypeList in order, so a spinner position is also an
	 * index into tuanGouTypeList.
	 */
	private List<String> strList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/** 记录spinner的Item位置 */
	private int spinnerPos = -1;

	private mHandler mHandler = new mHandler();

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is inflated once and reused. It is detached from any old parent below, because
		// a view that still has a parent cannot be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_group_purchase_list, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		gridViewWithHeaderAndFooter = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// The previous header is removed before a new one is inflated, so recreating the view does
		// not stack headers.
		gridViewWithHeaderAndFooter.removeHeaderView(mHeaderView);

		mHeaderView = inflate(R.layout.group_purchase_grid_header);
		gridViewWithHeaderAndFooter.addHeaderView(mHeaderView);

		// The adapter wraps tuangouInfoList itself, so in-place edits to that list appear after
		// notifyDataSetChanged.
		groupPurchaseGridAdapter = new GroupPurchaseGridAdapter(mainActivity, tuangouInfoList);

		gridViewWithHeaderAndFooter.setAdapter(groupPurchaseGridAdapter);

		tv_sg_title = (TextView) mHeaderView.findViewById(R.id.tv_sg_title);
		tv_sg_spinner = (Spinner) mHeaderView.findViewById(R.id.tv_sg_spinner);

		adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, strList);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(R.layout.spinner);
		tv_sg_spinner.setAdapter(adapter);

		// Reset so that the first selection event after the view is built is not treated as a user
		// choice.
		spinnerPos = -1;

		return rootView;
	}

	@Override
	public void initListener() {
		tv_sg_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (spinnerPos != -1) {
					// Each choice filters the full list again. Position 0 is the parent type added
					// in getFirstData, so choosing it shows the list unfiltered.
					tuangouInfoList.clear();
					tuangouInfoList.addAll(tuangouInfoListTemp);
					if (position > 0) {
						int count = tuangouInfoList.size();

						for (int i = 0; i < count; i++) {
							// count is the starting size, so i - count + size is the current
							// item's index in the shrinking list, and each removal keeps the index
							// still. For example, filtering on A over [A, B, A]: i=0 gives index 0
							// and keeps A; i=1 gives index 1, removes B and size becomes 2; i=2
							// gives index 2-3+2=1 and keeps the last A.
							String GBInfoType = tuangouInfoList.get(
									i - count + tuangouInfoList.size()).getGBInfoType();
							String GBInfoType2 = tuanGouTypeList.get(position).getGBTypeID();
							if (!GBInfoType.equals(GBInfoType2)) {
								tuangouInfoList.remove(tuangouInfoList.get(i - count
										+ tuangouInfoList.size()));
							}

							// The list is empty only after every item has failed the match. The
							// full set is then restored and the spinner returns to position 0, the
							// parent type.
							if (tuangouInfoList.size() == 0) {
								showInfoPrompt("抱歉，暂无该类型团购!");
								tuangouInfoList.addAll(tuangouInfoListTemp);
								tv_sg_spinner.setSelection(0);
							}
						}
					}
					groupPurchaseGridAdapter.notifyDataSetChanged();
				}

				// Stored on the first event too, so spinnerPos leaves -1 and later choices filter.
				spinnerPos = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gridViewWithHeaderAndFooter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Bundle bundle = new Bundle();
				// The code takes the first offer to be at grid position 2, after the header, so 2
				// is subtracted to index tuangouInfoList.
				bundle.putSerializable("tuangouInfo", (Serializable) tuangouInfoList.get(position - 2));
				mainActivity.showFragment(
						new GroupPurchaseDetailsFragment(mainActivity),
						2,
						4,
						getResString(R.string.merchandise_details_title),
						bundle);
			}
		});
	}

	@Override
	public void initData() {
	}

	/**
	 * Fetches the subtypes of GBTypeID for the current house and appends them after the parent
	 * type, which keeps spinner positions matching list indexes. A service failure shows its
	 * message, a null result shows a generic failure prompt, and a parse exception is only
	 * printed.
	 */
	private void loadTGTypes(final String GBTypeID) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("parentTypeId", GBTypeID);

		WSHelper.WSParams wsParams = new WSHelper.WSParams("http://www.service-ns.example/", "SearchGroupType",
				Configs.wsUrl, params);

		WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object ws_result) {
				if (ws_result != null) {
					try {
						SoapObject soapObj = (SoapObject) ws_result;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");

						if (isSuccess) {
							hidePrompt();
							SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");

							List<TuanGouType> list = getTuanGouTypeInfo(tagSoapObject);
							if (list != null) {
								tuanGouTypeList.addAll(list);
							}

							mHandler.sendEmptyMessage(mHandler.MSG_UPDATE);
						} else {
							sendHandlerPrompt(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});

	}

	/**
	 * Loads the offers of type GBInfoType and labels each with GBInfoTypeName. The prompt is
	 * hidden whenever a result arrives. Parsed offers go into both the shown list and the backup,
	 * and the grid is refreshed through mHandler.
	 */
	public void getGroupPurchaseList(String GBInfoType, final String GBInfoTypeName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("gbType", GBInfoType);
		params.put("pageSize", 1);
		params.put("pageIndex", -1);

		WSHelper.WSParams wsParams = new WSHelper.WSParams("http://www.service-ns.example/",
				"SearchGroupInfoReturnJFGZ",
				Configs.wsUrl, params);

		WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object ws_result) {
				if (ws_result != null) {
					SoapObject soapObj = (SoapObject) ws_result;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");

					hidePrompt();
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");

						ArrayList<TuangouInfo> list = getGroupPurchaseInfo(soapobj, GBInfoTypeName);
						if (list != null) {
							tuangouInfoList.addAll(list);
							tuangouInfoListTemp.addAll(list);
						}

						mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_ALL);
					} else {
						sendHandlerPrompt(msg);
					}
				} else {
					sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});
	}

	/**
	 * Returns null when tagSoapObj is null or has no properties; otherwise it returns the offers
	 * whose GBInfoState is 1, skipping entries that throw while parsing. Each call with a non-null
	 * tag increments parentindex, so offers from successive calls get parentTypeId0, parentTypeId1
	 * and so on.
	 */
	public ArrayList<TuangouInfo> getGroupPurchaseInfo(SoapObject tagSoapObj, String GBInfoTypeName) {
		ArrayList<TuangouInfo> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();

			if (count > 0) {
				list = new ArrayList<TuangouInfo>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = null;
					try {
						sobj = (SoapObject) tagSoapObj.getProperty(i);

						TuangouInfo tuangouInfo = new TuangouInfo(sobj);
						tuangouInfo.setParentTypeId("parentTypeId" + parentindex);
						tuangouInfo.setGBInfoTypeName(GBInfoTypeName);
						if (tuangouInfo.getGBInfoState() == 1) {
							list.add(tuangouInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			parentindex++;
		}

		return list;

	}

	/**
	 * Like getGroupPurchaseInfo but without a state filter: it returns null for a null or empty
	 * tag, otherwise one TuanGouType per property that parses.
	 */
	public List<TuanGouType> getTuanGouTypeInfo(SoapObject tagSoapObj) {
		List<TuanGouType> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();

			if (count > 0) {
				list = new ArrayList<TuanGouType>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = null;
					try {
						sobj = (SoapObject) tagSoapObj.getProperty(i);

						list.add(new TuanGouType(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	private class mHandler extends Handler {
		private final static int MSG_UPDATE = 1;
		private final static int MSG_UPDATE_ALL = 2;
		private final static int MSG = 3;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE:// 显示团购类型
					// Appends each type name, parent first, to strList, which backs the spinner
					// adapter.
					for (int i = 0; i < tuanGouTypeList.size(); i++) {
						strList.add(tuanGouTypeList.get(i).getGBTypeName());
					}

					adapter.notifyDataSetChanged();
					break;
				case MSG_UPDATE_ALL:
					groupPurchaseGridAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt stops the web-service threads and leaves the screen.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		Bundle bundle = getArguments();
		// The arguments must be set and carry a TuanGouType under "tuanGouType".
		tuanGouType = (TuanGouType) bundle.getSerializable("tuanGouType");

		// Added first so the parent sits at spinner position 0, which the filter treats as showing
		// everything.
		tuanGouTypeList.add(tuanGouType);

		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				loadTGTypes(tuanGouType.getGBTypeID());

				getGroupPurchaseList(tuanGouType.getGBTypeID(), "全部");
			}
		};
		// Both requests start 500 ms later; the handler ignores the message's what value.
		handler.sendEmptyMessageDelayed(-1, 500);
	}
}
