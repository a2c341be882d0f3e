/*
 * Shows one feedback item and its replies: the item arrives as a serialized PropertyVoice under
 * the "propertyVoice" argument and fills the header views, while replies come from the
 * GetPOFBAnswer SOAP call into a list backed by an adapter. Posting a reply calls
 * AddFeedbackAnswer and, on success, triggers a full reload through the inner handler. The handler
 * also sets the star rating and refreshes the adapter. Views must be bound in initView before
 * initListener or initData touch them, and initData must set propertyVoice before any load, send
 * or rating step reads it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.VoiceAnswerListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyVoice;
import com.brirolor.phone.u9.uhome.entity.VoiceAnswer;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 心声服务社区-详情页面
 */
@SuppressLint("ValidFragment")
public class PropertyVoiceDetailsFragment extends BaseFragment {
	/**
	 * Supplied through the constructor and used for navigation, hiding the keyboard, image loading
	 * and as the adapter's context.
	 */
	private MainActivity mainActivity;
	private PropertyVoice propertyVoice;
	/**
	 * Set true only by initData; once set, initView skips view lookup because the cached rootView
	 * still holds the same child views.
	 */
	private boolean isOpened = false;
	
	public PropertyVoiceDetailsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	private View rootView;
	private TextView tv_pvd_title, 
				tv_pvd_time,
				tv_pvd_context,
				tv_send;
	private ImageView iv_pvd_img;
	private ScrollView scrollView;
	private LinearLayout ll_pvd_evaluation,ll_send;
	private RatingBar rb_pvd_evaluation_xinxin;
	private TextView tv_pvd_evaluation_content;

	private ListView lv_newzx;
	private EditText send_txt;
	private VoiceAnswerListAdapter voiceAnswerListAdapter;
	private Button btnEnd;
	private ArrayList<VoiceAnswer> voiceAnswers = new ArrayList<VoiceAnswer>();
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations; it is detached from any previous
		// parent first, because a view with a parent cannot be added to another container.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_property_voice_details, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		if(!isOpened){
			tv_pvd_title = (TextView) rootView.findViewById(R.id.tv_pvd_title);
			tv_pvd_time = (TextView) rootView.findViewById(R.id.tv_pvd_time);
			tv_pvd_context = (TextView) rootView.findViewById(R.id.tv_pvd_context);
			iv_pvd_img = (ImageView) rootView.findViewById(R.id.iv_pvd_img);
			lv_newzx = (ListView) rootView.findViewById(R.id.lv_newzx);
			ll_send = (LinearLayout) rootView.findViewById(R.id.ll_send);
			send_txt = (EditText) rootView.findViewById(R.id.send_txt);
			tv_send = (TextView) rootView.findViewById(R.id.tv_send);
			btnEnd = (Button) rootView.findViewById(R.id.btnEnd);
			ll_pvd_evaluation = (LinearLayout) rootView.findViewById(R.id.ll_pvd_evaluation);
			rb_pvd_evaluation_xinxin = (RatingBar) rootView.findViewById(R.id.rb_pvd_evaluation_xinxin);
			tv_pvd_evaluation_content = (TextView) rootView.findViewById(R.id.tv_pvd_evaluation_content);
			scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
			
			// The adapter shares the voiceAnswers list, so clear and addAll on that list show up
			// only after notifyDataSetChanged.
			voiceAnswerListAdapter = new VoiceAnswerListAdapter(mainActivity,voiceAnswers);
			lv_newzx.setAdapter(voiceAnswerListAdapter);
		}
		return rootView;
	}

	public void setVoiceStatu() {
		
		
	}

	@Override
	public void initListener() {
		tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling this prompt stops every running web service thread and leaves the
				// screen, so the user can abandon a send in progress.
				showPrompt(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WSHelper.stopAllThread();
						
						mainActivity.onBack();
					}
				});
				mainActivity.hideSoftInputFromWindow(v);
				// Concatenating with an empty string turns the Editable into a String; only an
				// exactly empty text is rejected, so a reply of spaces is still sent.
				String FBContent = send_txt.getText()+"";
				if("".equals(FBContent)){
					sendHandlerPrompt(getResString(R.string.xin_sheng_hui_fu_bu_neng_wei_kong));
					return;
				}
				send_txt.setText("");
				sendMessage(FBContent);
			}
		});
		btnEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// Passes the item on under the same key that initData reads, so the evaluation
				// screen gets the same feedback.
				bundle.putSerializable("propertyVoice", propertyVoice);
				mainActivity.showFragment(new EvaluationFragment(mainActivity), 2, 2, getResString(R.string.ping_jia), bundle);
			}
		});
	}
	
	/**
	 * 发送回复
	 */
	private void sendMessage(String FBContent){
		// Cur_Sign and HouseID come from the shared Configs.houseInfo, and FBA_POFID links the
		// reply to this feedback item.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("FBContent", FBContent);
		params.put("FBA_POFID", propertyVoice.getAppPOFID());
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.wsnamespace.example/", "AddFeedbackAnswer", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean treats any value other than "true" (ignoring case) as
					// failure, including a missing value.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						sendHandlerPrompt(getResString(R.string.ping_lun_success));
						// A successful post reloads the whole reply list instead of adding the new
						// reply locally.
						mHandler.obtainMessage(mHandler.MSG_LOAD_REPLY).sendToTarget();
					} else {
						sendHandlerPrompt(getResString(R.string.ping_lun_failure));
					}
				} else {
					// A null result from the call is reported with the fei_fa_zi_fu_ prompt
					// instead of the failure prompt.
					sendHandlerPrompt(getResString(R.string.fei_fa_zi_fu_));
				}
			}
		});
	}
	/**
	 * pageIndex stays 1 in this code, so every load asks for the first page of at most 20 replies.
	 */
	private final int dufaultShowNum = 20;
	private int dufaultPageNum = 1,searchNum = 0 ;
	/**
	 * 获取回复
	 */
	private void loadVoiceAnswerList() {
		// Clearing first means a reload after a post never shows duplicate replies; the list stays
		// empty if the response brings none.
		voiceAnswers.clear();
		voiceAnswerListAdapter.notifyDataSetChanged();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		params.put("FBA_POFID", propertyVoice.getAppPOFID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.wsnamespace.example/", "GetPOFBAnswer", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				
				if(obj != null){
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if(isSuccess){
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						ArrayList<VoiceAnswer> list = getVoiceAnswer(soapobj);
						// A null list means the tag was absent or had no children, so the adapter
						// is not told to refresh and the already cleared list stays empty.
						if(list != null){
							voiceAnswers.addAll(list);
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCCESS).sendToTarget();
						}
						
					}else{
						sendHandlerPrompt(msg);
					}
				}else{
					// A null response only hides the prompt; the cleared list is left empty.
					hidePrompt();
				}
			}
		});
	}
	
	/**
	 * 解析返回数据
	 */
	private ArrayList<VoiceAnswer> getVoiceAnswer(SoapObject soapobj){
		// Returns null rather than an empty list when soapobj is null or has no children, and
		// callers must check for null.
		ArrayList<VoiceAnswer> list = null;
		if(soapobj != null){
			int count = soapobj.getPropertyCount();
			if(count > 0){
				list = new ArrayList<VoiceAnswer>();
				for(int i = 0;i<count;i++){
					// A child that is not a SoapObject, or that VoiceAnswer cannot build, is
					// skipped; with 3 children and one bad one, the list holds 2.
					try {
						SoapObject sobj = (SoapObject) soapobj.getProperty(i);
						list.add(new VoiceAnswer(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	@Override
	public void initData() {
		// Argument reading and header binding run only on the first call, while the status check
		// below runs on every call.
		if(!isOpened){
			isOpened = true;
			propertyVoice = (PropertyVoice) getArguments().getSerializable("propertyVoice");
			tv_pvd_title.setText(propertyVoice.getAppPOFFeedbackTitle());
			tv_pvd_time.setText(propertyVoice.getAppPOFFeedbackTime());
			tv_pvd_context.setText(propertyVoice.getAppPOFFeedbackContent());
			// With no image URL the image view is removed from the layout rather than left as an
			// empty space.
			if(propertyVoice.getAppPOFFeedbackImage() != null){
				iv_pvd_img.setVisibility(View.VISIBLE);
				mainActivity.mImageLoader.displayImage(propertyVoice.getAppPOFFeedbackImage(), iv_pvd_img, mainActivity.mImageLoadingListenerImpl);
			}else{
				iv_pvd_img.setVisibility(View.GONE);
			}
		}
		// Status 2 hides the reply bar and shows the stored evaluation text and stars; any other
		// status shows the reply bar and hides the evaluation.
		if(propertyVoice.getAppPOFFeedbackStatus() == 2){
			ll_send.setVisibility(View.GONE);
			mHandler.obtainMessage(mHandler.MSG_UPDATE_STAR).sendToTarget();
			tv_pvd_evaluation_content.setText(propertyVoice.getAppPOFEstimation());
			ll_pvd_evaluation.setVisibility(View.VISIBLE);
		}else{
			ll_pvd_evaluation.setVisibility(View.GONE);
			ll_send.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void getFirstData() {
		// Relies on initData having already set propertyVoice, since the request reads its
		// AppPOFID.
		loadVoiceAnswerList();
	}
	private mHandler mHandler = new mHandler();
	/**
	 * Callbacks from the web service post message codes here, and every adapter refresh, rating
	 * change and reload triggered by a response runs in handleMessage.
	 */
	private class mHandler extends Handler{
		private static final int MSG_UPDATE_STAR = 3;
		private static final int MSG_LOAD_SUCCESS = 1;
		private static final int MSG_LOAD_REPLY = 2;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOAD_SUCCESS:
				voiceAnswerListAdapter.notifyDataSetChanged();
				break;
			case MSG_UPDATE_STAR:
				// The grade is stored as a string and parsed as an integer, so "4" gives four
				// stars, while a non-numeric grade makes parseInt throw NumberFormatException.
				int rating = Integer.parseInt(propertyVoice.getAppPOFGrade());
				rb_pvd_evaluation_xinxin.setRating(rating);
				break;
			case MSG_LOAD_REPLY:
				loadVoiceAnswerList();
				break;
			default:
				break;
			}
		}
	}
	
	
	
}
