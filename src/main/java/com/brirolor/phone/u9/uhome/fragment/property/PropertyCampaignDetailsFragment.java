/*
 * Shows one property campaign passed in the arguments under the key "propertyCampaign": its title,
 * community and time as text, its HTML content in a WebView, and the households signed up for it.
 * initView inflates and wires the views, initData fills them, and half a second later it calls
 * loadPropertyCampaignParticipants. That call's SOAP callback refills the shared participants list
 * and posts to mHandler so the adapter redraws. A long press on a row asks the server to withdraw
 * this household and then drops its rows. The join button opens ParticipantsFragment only while
 * the current time is before the campaign time. isOpened keeps setup from running again when the
 * view is re-created.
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
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PropertyCampaignParticipantsAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.entity.PropertyCampaign;
import com.brirolor.phone.u9.uhome.entity.PropertyCampaignParticipants;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "ValidFragment", "NewApi" })
public class PropertyCampaignDetailsFragment extends BaseFragment {
	private View rootView;
	private WebView wv_context;

	// Set by initData on its first run; once true, initView returns the cached rootView without
	// binding views again, and initData skips filling the header and WebView.
	private boolean isOpened = false;
	private TextView tv_pcd_title;
	private TextView tv_pcd_type;
	private TextView tv_pcd_time;
	private PropertyCampaign propertyCampaign;
	private Button btnJoin;
	private ListView lv_campaigns_participants;
	private PropertyCampaignParticipantsAdapter propertyCampaignParticipantsAdapter;
	// The adapter is built over this same list, which the web-service callbacks change; the
	// adapter learns of those changes only through a message to mHandler.
	private List<PropertyCampaignParticipants> participants = new ArrayList<PropertyCampaignParticipants>();
	private List<GaInfo> gaInfos = new ArrayList<GaInfo>();

	// 消息处理类
	private mHandler mHandler = new mHandler();

	/**
	 * 消息处理类
	 */
	private class mHandler extends Handler {

		/**
		 * Codes posted by the web-service callbacks: MSG_LOAD_SUCESSFUL refreshes the participant
		 * list, while MSG_LOAD_ERROE falls through with no action.
		 */
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// Runs on the looper thread this handler was created on, so the list redraw
				// happens there rather than inside the callback that changed the data.
				propertyCampaignParticipantsAdapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_ERROE:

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

	// The activity is used to build the adapter, to navigate to ParticipantsFragment and to show
	// the loading dialog.
	public PropertyCampaignDetailsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * 
	 * <p/>
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#initView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is cached across calls; if it is still attached to an earlier
		// container it is detached first, because a view that already has a parent cannot be
		// returned as a new fragment view.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_property_campaign_details, container,
					false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// On later calls the views are already bound and configured, so only the cached root is
		// returned.
		if (isOpened) {
			return rootView;
		}

		tv_pcd_title = (TextView) rootView.findViewById(R.id.tv_pcd_title);
		tv_pcd_type = (TextView) rootView.findViewById(R.id.tv_pcd_type);
		tv_pcd_time = (TextView) rootView.findViewById(R.id.tv_pcd_time);
		wv_context = (WebView) rootView.findViewById(R.id.wv_context);
		btnJoin = (Button) rootView.findViewById(R.id.btnJoin);

		lv_campaigns_participants = (ListView) rootView
				.findViewById(R.id.lv_campaigns_participants);
		propertyCampaignParticipantsAdapter = new PropertyCampaignParticipantsAdapter(
				mainActivity, participants);
		lv_campaigns_participants.setAdapter(propertyCampaignParticipantsAdapter);

		WebSettings webSettings = wv_context.getSettings();
		// 设置webview支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true); // 可以缩放
		// With the wide viewport off, overview mode on and NARROW_COLUMNS, the HTML content wraps
		// to the WebView width; pinch zoom works while the on-screen zoom buttons stay hidden.
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		// 支持内容重新布局
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// Links tapped in the content load inside this same WebView through DemoWebViewClient, and
		// page alerts become app prompts through MyWebChromeClient.
		wv_context.setWebViewClient(new DemoWebViewClient());
		wv_context.setWebChromeClient(new MyWebChromeClient());
		// 与H5交互
		wv_context.addJavascriptInterface(new DemoJavaScriptInterface(),
				"androd");

		return rootView;
	}

	/**
	 * 
	 * <p/>
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#initListener()
	 */
	@Override
	public void initListener() {
		lv_campaigns_participants
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press on any row starts the withdraw request for this household.
						DeletePropertyCampaignParticipants(position);
						return false;
					}
				});

		btnJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 规定时间内才能参与
				if (propertyCampaign.getAppMCMovementTime() != null) {
					Date today = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-M-d HH:mm");
					Calendar todayCal = Calendar.getInstance();
					Calendar endCal = Calendar.getInstance();
					todayCal.setTime(today);
					try {
						endCal.setTime(formatter.parse(propertyCampaign
								.getAppMCMovementTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// compareTo returns a value of 0 or more when now is at or after the parsed
					// campaign time, which shows the deadline prompt; only a time still ahead
					// opens the join screen.
					int flag = todayCal.compareTo(endCal);
					// 超过截止日期
					if (flag >= 0)
						sendHandlerPrompt(R.string.the_deadline_has_passed);
					else {
						Bundle bundle = new Bundle();
						// The campaign is handed on under the same key that initData reads, so the
						// next screen receives it the same way this one did.
						bundle.putSerializable("propertyCampaign",
								propertyCampaign);
						mainActivity.showFragment(new ParticipantsFragment(
								mainActivity), 2, 2,
								getResString(R.string.can_jia_huo_dong), bundle);
					}
				}
			}
		});
	}

	/**
	 * 
	 * <p/>
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#initData()
	 */
	@Override
	public void initData() {
		// The header and WebView are filled only on the first open; the participant reload below
		// runs on every call.
		if (!isOpened) {
			isOpened = true;
			propertyCampaign = (PropertyCampaign) getArguments()
					.getSerializable("propertyCampaign");
			// For example, a type name "A" and a title "B" display as 【A】B.
			tv_pcd_title.setText("【" + propertyCampaign.getAppMCTypeName()
					+ "】" + propertyCampaign.getAppMCTitle());
			tv_pcd_type.setText(getResString(R.string.campaign_community)
					+ Configs.houseInfo.getHouseCommunityName());
			tv_pcd_time.setText(getResString(R.string.campaign_time)
					+ propertyCampaign.getAppMCMovementTime());

			String baseUrl = "file:///android_asset";
			// Content is loaded as UTF-8 HTML with the asset folder as base URL, so relative
			// references resolve to bundled assets; null content is shown as the text 无.
			String data = (propertyCampaign.getAppMCContent() == null ? "无"
					: propertyCampaign.getAppMCContent());
			String mimeType = "text/html";
			String encoding = "utf-8";
			String historyUrl = null;
			wv_context.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
					historyUrl);
		}

		// The reload is delayed 500 ms through a one-shot Handler;
		// loadPropertyCampaignParticipants clears the list first, so repeated opens do not
		// duplicate rows.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadPropertyCampaignParticipants();
			}
		}.sendEmptyMessageDelayed(-1, 500L);
	}

	// Sends QuitMovementCall with the house key, house ID and campaign ID. If isOk is true, it
	// hides the prompt, removes this household's rows and posts a redraw. Any other reply,
	// including null, shows the property_anomaly prompt.
	private void DeletePropertyCampaignParticipants(final int position) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("MCAutoID", propertyCampaign.getAppMCID());
		// ws的参数
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-portal.example/",
				"QuitMovementCall", Configs.wyUrl, params);
		// 传入参数，进行回调
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();

						// 服务器退出的是本户的报名，去掉本户那一行
						for (int i = participants.size() - 1; i >= 0; i--) {
							// Walking from the end keeps the indexes still to check valid after
							// remove(i); every row whose house ID equals this household's is
							// dropped.
							if (Configs.houseInfo.getHouseID().equals(participants.get(i).getAppMCSUHouseID())) {
								participants.remove(i);
							}
						}
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
					} else {
						sendHandlerPrompt(R.string.property_anomaly);
					}
				} else {
					sendHandlerPrompt(R.string.property_anomaly);
				}
			}
		});
	}

	// Clears the list before the request, then on success appends every parsed row and posts
	// MSG_LOAD_SUCESSFUL. A tag with no children parses to null and posts MSG_LOAD_ERROE, which
	// leaves the list as it was cleared. A false or null reply shows the property_anomaly prompt.
	private void loadPropertyCampaignParticipants() {
		participants.clear();
		// 添加网络请求
		// 定义参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("mcId", propertyCampaign.getAppMCID());
		// ws的参数
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-portal.example/",
				"GetMovementCallMCSignUp", Configs.wyUrl, params);
		// 传入参数，进行回调
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<PropertyCampaignParticipants> list = getPropertyCampaignParticipants(tagSoapObj);
						if (list != null) {
							participants.addAll(list);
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
	 * 解析活动参与人员
	 * 
	 * @param tagSoapObj
	 */
	public List<PropertyCampaignParticipants> getPropertyCampaignParticipants(
			SoapObject tagSoapObj) {
		// Returns null when tag is null or has no properties; otherwise one item per child. A
		// child that fails to cast or build is logged and skipped, so the list can be shorter than
		// the count.
		List<PropertyCampaignParticipants> list = null;
		// 解析明细
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0)
				list = new ArrayList<PropertyCampaignParticipants>();

			for (int i = 0; i < count; i++) {
				try {
					SoapObject soapObject = (SoapObject) tagSoapObj
							.getProperty(i);
					PropertyCampaignParticipants propertyCampaignParticipantsItem = new PropertyCampaignParticipants(
							soapObject);
					list.add(propertyCampaignParticipantsItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 
	 * <p/>
	 * 
	 * @see com.brirolor.phone.u9.uhome.fragment.base.BaseFragment#getFirstData()
	 */
	@Override
	public void getFirstData() {
		// Shows the loading dialog, which the success callbacks close through hidePrompt;
		// cancelling it stops the running web-service threads and goes back.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

	}

	// An instance is registered with the WebView under the name androd in initView, which makes
	// clickOnAndroid callable from page scripts.
	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
			
		}

		@JavascriptInterface
		public void clickOnAndroid(final String strData) {
			
		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		/*
		 * 在 onJsAlert 中监听H5端 alert 的输出
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// An alert message is shown as an app prompt and confirmed at once; returning true
			// keeps the WebView from showing its own dialog.
			sendHandlerPrompt(message);
			result.confirm();
			return true;
		}

		/**
		 * Confirm and prompt dialogs keep the default WebChromeClient behaviour.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	}

	class DemoWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each requested URL is loaded into the same WebView, and returning true keeps the
			// system from handing the link to another app.
			view.loadUrl(url);
			return true;
		}

	}

}
