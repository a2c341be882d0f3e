/*
 * Lets the user rate and comment on a property feedback item, then submits the rating and closes
 * the feedback with two SOAP calls run one after the other. initView inflates and caches the root
 * view, initListener wires the submit button, and initData reads the PropertyVoice from the
 * arguments, guarded by isOpened so this happens only once. On submit with non-blank text,
 * addEvaluation writes the text and grade into the entity and calls UserFeedbackEstimation. Only
 * when that reply says isOk does endVoice call UserFeedbackOver, which on success sets the
 * feedback status to 2 and navigates back.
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

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyVoice;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 评价
 */
@SuppressLint("ValidFragment")
public class EvaluationFragment extends BaseFragment {

	/**
	 * Read from the arguments under "propertyVoice" in initData; addEvaluation and endVoice both
	 * read and change it, so initData must have run before the button is pressed.
	 */
	private PropertyVoice propertyVoice;
	private RatingBar rb_evaluation_star;
	private EditText et_evaluation_content;
	private Button btnEvaluation;

	private MainActivity mainActivity;

	private View rootView;

	/**
	 * Set by initData; after that, initView skips finding the views again and initData skips
	 * re-reading the arguments, so a reused fragment keeps its widgets and entity.
	 */
	private boolean isOpened = false;

	public EvaluationFragment(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_evaluation, container, false);
		}
		// A View can have only one parent, and adding one that is still attached throws
		// IllegalStateException, so the cached root is detached before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {
			return rootView;
		}
		rb_evaluation_star = (RatingBar) rootView.findViewById(R.id.rb_evaluation_star);
		et_evaluation_content = (EditText)rootView.findViewById(R.id.et_evaluation_content);
		btnEvaluation = (Button)rootView.findViewById(R.id.btnEvaluation);

		return rootView;
	}

	@Override
	public void initListener() {
		btnEvaluation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Concatenating with "" turns the Editable into a String; trim makes
				// whitespace-only input count as empty, so "   " shows the enter-an-evaluation
				// prompt.
				String estimation = et_evaluation_content.getText()+"";
				if(estimation.trim().length()>0){
					showPrompt(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface paramDialogInterface) {
							WSHelper.stopAllThread();
							mainActivity.onBack();
						}
					});
					mainActivity.hideSoftInputFromWindow(v);
					// getRating returns a float and the cast truncates it, so 3.5 stars is sent as
					// grade 3.
					addEvaluation(estimation,(int)rb_evaluation_star.getRating());
				}else{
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

		propertyVoice = (PropertyVoice) getArguments().getSerializable("propertyVoice");
	}

	@Override
	public void getFirstData() {
	}

	/**
	 * 提交评价，成功后结束该反馈
	 */
	private void addEvaluation(String estimation,int grade) {

		// The entity is updated before the request, so it holds the new text and grade even when
		// the call fails.
		propertyVoice.setAppPOFEstimation(estimation);
		propertyVoice.setAppPOFGrade(grade+"");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("AutoID", propertyVoice.getAppPOFID());
		params.put("Grade", grade);
		params.put("Estimation", estimation);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "UserFeedbackEstimation", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// parseBoolean treats any text other than "true" (ignoring case) as false, so
					// such a reply is handled as a failed evaluation.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if(isSuccess){
						// The feedback is closed only after the evaluation is accepted, which
						// chains the two requests.
						endVoice();
					}else{
						sendHandlerPrompt(getResString(R.string.ping_jia_failure));
					}
				} else {
					// A null result is reported as an anomaly, separately from a server reply of
					// isOk false.
					sendHandlerPrompt(R.string.ping_jia_anomaly);
				}
			}
		});
	}

	/**
	 * 结束反馈
	 */
	private void endVoice() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("AutoID", propertyVoice.getAppPOFID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "UserFeedbackOver", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if(isSuccess){
						sendHandlerPrompt(getResString(R.string.ping_jia_success));
						// Marks the shared entity locally as finished with status 2 before leaving
						// the screen.
						propertyVoice.setAppPOFFeedbackStatus(2);
						mainActivity.onBack();
						// Posts MSG_UPDATE to this fragment's handler, whose handleMessage takes
						// no action for it.
						mHandler.obtainMessage(mHandler.MSG_UPDATE).sendToTarget();
					}else{
						sendHandlerPrompt(getResString(R.string.ping_jia_failure));
					}
				} else {
					sendHandlerPrompt(R.string.ping_jia_anomaly);
				}
			}
		});
	}


	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {

		private static final int MSG_UPDATE = 1;

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				case MSG_UPDATE:
					break;
				default:
					break;
			}
		}
	}

}
