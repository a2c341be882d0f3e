/*
 * Shows a screen where the user rates a finished repair with stars and text, then closes the
 * repair through two web-service calls. Pressing submit checks that the text is not blank, shows a
 * cancellable prompt and calls addEvaluation. When the evaluation call reports success, endRepair
 * marks the repair done and returns to the previous screen. The view, the bound widgets and the
 * repair record read from the arguments are kept across re-entry, and the isOpened flag stops them
 * being set up a second time.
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
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyRepair;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 描述：报修评价
 */
@SuppressLint("ValidFragment")
public class RepairEvaluationFragment extends BaseFragment {

	private MainActivity mainActivity;
	/**
	 * Set by initData on the first pass; later calls to initView and initData then return early,
	 * so widgets are bound and arguments read only once per instance.
	 */
	private boolean isOpened = false;

	private View rootView;

	/** 评价内容  */
	private EditText et_evaluation_content;
	/** 评星  */
	private RatingBar rb_evaluation_star;
	/** 提交评价  */
	private Button btnEvaluation;
	private TextView tv_evaluation_title;

	/**
	 * Read from the fragment arguments under "appPartialUser"; both service calls take its auto
	 * ID, and the evaluation and status values are written back into it.
	 */
	private PropertyRepair.AppPartialUser appPartialUser;

	public RepairEvaluationFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in a field so the same widgets, and any text already typed,
		// survive when the fragment's view is created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_evaluation, container,
					false);
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// On re-entry the widget fields already point into this same rootView, so looking them up
		// again is skipped.
		if (isOpened) {
			return rootView;
		}

		rb_evaluation_star = (RatingBar) rootView.findViewById(R.id.rb_evaluation_star);
		et_evaluation_content = (EditText) rootView.findViewById(R.id.et_evaluation_content);
		btnEvaluation = (Button) rootView.findViewById(R.id.btnEvaluation);
		tv_evaluation_title = (TextView) rootView.findViewById(R.id.tv_evaluation_title);
		return rootView;
	}

	@Override
	public void initListener() {
		btnEvaluation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Appending "" turns the Editable into a String; whitespace-only input counts as
				// empty after trim and shows the "please enter an evaluation" prompt instead.
				String estimation = et_evaluation_content.getText() + "";
				if (estimation.trim().length() > 0) {
					// If the user cancels the prompt, every running web-service thread is stopped
					// and the screen closes, which abandons any evaluation or end-repair call
					// still in flight.
					showPrompt(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface paramDialogInterface) {
							WSHelper.stopAllThread();
							mainActivity.onBack();
						}
					});
					// 评价
					mainActivity.hideSoftInputFromWindow(v);
					// The float rating is cast to int, which drops the fraction, so 3.5 stars is
					// sent as grade 3.
					addEvaluation(estimation,(int) rb_evaluation_star.getRating());
				} else {
					sendHandlerPrompt(R.string.qing_shu_ru_ping_jia);
				}
			}
		});
	}

	@Override
	public void initData() {
		if (isOpened) {
			return;
		}
		isOpened = true;

		// initView must already have run, because tv_evaluation_title is set there; the arguments
		// must hold a serializable record under this key.
		appPartialUser = (PropertyRepair.AppPartialUser) getArguments().getSerializable("appPartialUser");
		tv_evaluation_title.setText(R.string.qing_ping_jia_repair);
	}

	@Override
	public void getFirstData() {
	}

	/**
	 * First of the two chained calls; only an "isOk" of true leads on to endRepair, so a failed
	 * evaluation never closes the repair.
	 */
	private void addEvaluation(final String estimation, final int grade) {
		appPartialUser.setAppEstimation(estimation);
		// The grade is stored on the record as a String but sent to the service as an int.
		appPartialUser.setAppGrade(grade+"");
		final String socketName = "UserReprotRepairEstimation";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("AutoID", appPartialUser.getAppAutoID());
		params.put("Grade", grade);
		params.put("Estimation", estimation);
		
		WSHelper.WSParams wsParams = new WSHelper.WSParams(
				"http://www.service.example/", socketName, Configs.wyUrl, params);

		WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {

					final SoapObject soapObj = (SoapObject) obj;

					// Boolean.parseBoolean gives true only for "true" in any letter case; any
					// other value, including a missing one, is treated as failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");

					if (isSuccess) {
						endRepair();
					} else {
						sendHandlerPrompt(getResString(R.string.ping_jia_failure));
					}
				} else {
					// A null result, meaning no response object came back, shows the "evaluation
					// error" prompt rather than the "evaluation failed" one.
					sendHandlerPrompt(R.string.ping_jia_anomaly);
				}
			}
		});
	}

	private class mHandler extends Handler {
		private static final int MSG_UPDATE = 1;

		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
		}
	}

	private mHandler mHandler = new mHandler();

	/**
	 * 确认完成报修
	 */
	private void endRepair() {
		
		// Second call, sent only after the evaluation was accepted; its key parameter is named
		// "AppAutoID", while the evaluation call names the same ID "AutoID".
		final String socketName = "UserReprotRepairEnd";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("AppAutoID", appPartialUser.getAppAutoID());
		
		WSHelper.WSParams wsParams = new WSHelper.WSParams(
				"http://www.service.example/", socketName, Configs.wyUrl, params);

		WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {

					final SoapObject soapObj = (SoapObject) obj;

					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");

					if (isSuccess) {
						sendHandlerPrompt(getResString(R.string.ping_jia_success));
						// Sets status 2 on the record in memory and then leaves the screen.
						appPartialUser.setAppStatus(2);
						mainActivity.onBack();
						mHandler.obtainMessage(mHandler.MSG_UPDATE).sendToTarget();
					} else {
						sendHandlerPrompt(getResString(R.string.ping_jia_failure));
					}
				} else {
					sendHandlerPrompt(R.string.ping_jia_anomaly);
				}
			}
		});
	}
}
