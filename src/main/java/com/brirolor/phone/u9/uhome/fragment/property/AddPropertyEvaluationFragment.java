/*
 * Shows a list of grades for a property evaluation and submits them through SOAP web-service
 * calls. When the fragment's arguments carry an existing evaluation, it loads that evaluation's
 * grades and later sends an update; otherwise it loads the blank option list and later sends a new
 * evaluation. initView inflates and caches the layout, initData attaches the adapter, and
 * getFirstData reads the argument and schedules the load. The load callback appends to the shared
 * grade list and signals the handler, which refreshes the adapter; the button serialises that same
 * list into the submit request.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PropertyEvaluationGradeListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyEvaluation;
import com.brirolor.phone.u9.uhome.entity.PropertyEvaluationGrade;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class AddPropertyEvaluationFragment extends BaseFragment {

	private MainActivity mainActivity;
	private PullToRefreshLayout prfLayout;
	private ListView lv_integral_record;
	private PropertyEvaluationGradeListAdapter propertyEvaluationGradeListAdapter;
	private LinearLayout emptyView;
	private View rootView;
	/**
	 * Set true by initData; afterwards initView returns the cached view early, and the fields
	 * found on the first pass stay in use.
	 */
	private boolean isOpened = false;
	private TextView tv_pe_time;
	private Button btnEvaluation;

	/**
	 * Null means a new evaluation; getFirstData fills this from the "propertyEvaluation" argument,
	 * and both web calls branch on it.
	 */
	private PropertyEvaluation propertyEvaluation;

	public AddPropertyEvaluationFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Shared by the load callback, which appends to it, and by the adapter and both parameter
	 * builders, which read it.
	 */
	private List<PropertyEvaluationGrade> propertyEvaluationGrade = new ArrayList<PropertyEvaluationGrade>();
	private mHandler mHandler = new mHandler();

	/**
	 * Turns a load result into pull-to-refresh and adapter updates, so these view changes run as
	 * handled messages rather than inside the web callback.
	 */
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both the refresh and load-more indicators are finished whatever the result.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				prfLayout.setLoadmoreView(false);
				prfLayout.setRefreshView(false);
				propertyEvaluationGradeListAdapter.setDataList(propertyEvaluationGrade);
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_add_property_evaluation, container, false);
		}
		// A view can have only one parent, so the cached root is detached before the container
		// adds it again; otherwise re-adding it would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened)
			return rootView;
		prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);
		tv_pe_time = (TextView) rootView.findViewById(R.id.tv_pe_time);
		btnEvaluation = (Button) rootView.findViewById(R.id.btnEvaluation);

		return rootView;
	}

	@Override
	public void initListener() {

		btnEvaluation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Cancelling the prompt stops every web-service thread and leaves the screen,
				// which abandons the submit.
				showPrompt(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface paramDialogInterface) {
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});
				addAndUpdateEvaluation();

			}
		});
	}

	private void addAndUpdateEvaluation() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		String url = "AddAppraise";
		// An existing evaluation is updated by its ID, and its grades are keyed by a different ID
		// than a new evaluation's options.
		if (propertyEvaluation != null) {
			params.put("POA_ID", propertyEvaluation.getAppPOAID());
			url = "UpdateAppraise";
			params.put("strAppParm", getStrAppParm2());
		} else {
			params.put("strAppParm", getStrAppParm());
		}
		WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", url, Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// parseBoolean gives true only for "true" in any case; a null or other value
					// counts as failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						sendHandlerPrompt(R.string.fu_wu_ping_jia_success);
						// Leaves the screen only when the server reports success; on failure the
						// user stays and can retry.
						mainActivity.onBack();
					} else {
						sendHandlerPrompt(R.string.fu_wu_ping_jia_failure);
					}
				} else {
					sendHandlerPrompt(R.string.fu_wu_ping_jia_anomaly);
				}
			}

		});

	}

	/**
	 * Builds "id:grade" pairs joined by commas, keyed by each grade's own option ID for an update;
	 * an empty list gives "".
	 */
	String getStrAppParm2() {
		String strAppParm = "";
		int size = propertyEvaluationGrade.size();
		for (int i = 0; i < size; i++) {
			PropertyEvaluationGrade propertyEvaluationOption = propertyEvaluationGrade.get(i);
			if (strAppParm.equals("")) {
				// The cast truncates the grade, so 3.9 is sent as 3.
				strAppParm += propertyEvaluationOption.getAppPOAGPOAOID() + ":"
						+ (int) (propertyEvaluationOption.getAppPOAGGrade());
			} else {
				strAppParm += "," + propertyEvaluationOption.getAppPOAGPOAOID() + ":"
						+ (int) (propertyEvaluationOption.getAppPOAGGrade());
			}
		}
		return strAppParm;
	}

	/**
	 * Same format keyed by the option ID for a new evaluation: options 3 and 5 graded 4.0 and 2.7
	 * give "3:4,5:2".
	 */
	String getStrAppParm() {
		String strAppParm = "";
		int size = propertyEvaluationGrade.size();
		for (int i = 0; i < size; i++) {
			PropertyEvaluationGrade propertyEvaluationOption = propertyEvaluationGrade.get(i);
			if (strAppParm.equals("")) {
				strAppParm += propertyEvaluationOption.getAppPOAOID() + ":"
						+ (int) (propertyEvaluationOption.getAppPOAGGrade());
			} else {
				strAppParm += "," + propertyEvaluationOption.getAppPOAOID() + ":"
						+ (int) (propertyEvaluationOption.getAppPOAGGrade());
			}
		}
		return strAppParm;
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
			// The adapter holds the shared list, so later additions appear after setDataList; this
			// needs lv_integral_record from initView.
			propertyEvaluationGradeListAdapter = new PropertyEvaluationGradeListAdapter(mainActivity,
					propertyEvaluationGrade);
			lv_integral_record.setAdapter(propertyEvaluationGradeListAdapter);
		}
	}

	private void loadPropertyEvaluationGrade() {
		// Without an evaluation the server returns the blank options; with one it returns that
		// evaluation's saved grades by its ID.
		String url = "getPOAppraiseOption";
		Map<String, Object> params = new HashMap<String, Object>();
		if (propertyEvaluation != null) {
			url = "GetPOAppraiseGrade";
			params.put("POAG_POAID", propertyEvaluation.getAppPOAID());
		}

		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", url, Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						// The progress prompt is hidden only on success; both failure paths show
						// the anomaly prompt instead.
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
						List<PropertyEvaluationGrade> list = getPropertyEvaluationGrade(tagSoapObj);
						// A null list, from a missing or empty "tag", is reported as a load error
						// rather than as an empty result.
						if (list != null) {
							propertyEvaluationGrade.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						sendHandlerPrompt(R.string.property_anomaly);
					}
				} else {
					sendHandlerPrompt(R.string.property_anomaly);
				}
			}

		});

	}

	/**
	 * Parses the evaluation grade entries from the "tag" object of the response.
	 */
	public List<PropertyEvaluationGrade> getPropertyEvaluationGrade(SoapObject tagSoapObj) {
		// Stays null when the tag is missing or has no children, which the caller treats as an
		// error.
		List<PropertyEvaluationGrade> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<PropertyEvaluationGrade>();
				for (int i = 0; i < count; i++) {
					try {
						// A child that fails the cast or construction is skipped with a stack
						// trace, so the list can be shorter than count.
						SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
						PropertyEvaluationGrade propertyEvaluationGrade;
						// Existing evaluations pass their status into each grade.
						if (propertyEvaluation != null) {
							propertyEvaluationGrade = new PropertyEvaluationGrade(soapObject,
									propertyEvaluation.getAppPOAStatus());
							list.add(propertyEvaluationGrade);
						} else {
							propertyEvaluationGrade = new PropertyEvaluationGrade(soapObject);
							list.add(propertyEvaluationGrade);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	@Override
	public void getFirstData() {
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		propertyEvaluation = (PropertyEvaluation) getArguments().getSerializable("propertyEvaluation");
		if (propertyEvaluation != null) {
			// Status 1 hides the submit button, so that evaluation can only be viewed.
			if (propertyEvaluation.getAppPOAStatus() == 1) {
				btnEvaluation.setVisibility(View.GONE);
			}
			tv_pe_time.setVisibility(View.VISIBLE);
			// Shows only the first ten characters of the stored time.
			tv_pe_time.setText(propertyEvaluation.getAppPOATime().subSequence(0, 10));
		}
		// load the grades after a short delay
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				loadPropertyEvaluationGrade();
			};
		}.sendEmptyMessageDelayed(-1, 500);

	}
}
