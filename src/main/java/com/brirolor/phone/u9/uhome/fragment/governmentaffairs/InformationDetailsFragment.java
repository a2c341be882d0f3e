/*
 * Shows one government information item: its title, source, time and view count, its HTML body in
 * a WebView, and the four newest items from the same area. getFirstData reads zxid from the
 * arguments and, after 500 ms, starts a chain of three SOAP calls. addClicked increments the view
 * count, and its callback calls loadInfo whatever the outcome; loadInfo stores gaInfo, posts
 * MSG_LOAD_INFO and calls loadNews, which asks for items by gaInfo's area ID. mHandler writes the
 * results into the views. gaInfo is shared by the callbacks and the handler, so both loadNews and
 * the info message rely on loadInfo having set it first.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.NewListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.DateTools;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 资讯详情：记一次浏览，显示一条政务信息，下方列出同一区域的最新动态
 */
@SuppressLint("ValidFragment")
public class InformationDetailsFragment extends BaseFragment {

	private MainActivity mainActivity;

	private View rootView;

	/**
	 * Set by initData on its first run; afterwards initView returns the cached root and initData
	 * keeps the existing adapter.
	 */
	private boolean isOpened = false;

	private TextView tv_info_title, tv_info_time;

	private WebView wv_context;

	private ListView lv_newzx;

	private NewListAdapter newListAdapter;

	/**
	 * 资讯ID
	 */
	private int zxid;

	/**
	 * Written by the loadInfo callback and read by loadNews and by the handler.
	 */
	private GaInfo gaInfo;

	/**
	 * 最新动态
	 */
	private List<GaInfo> gaInfos = new ArrayList<GaInfo>();

	/**
	 * 最新动态显示数量
	 */
	private final int dufaultShowNum = 4;

	/**
	 * Always page 0, so only the newest dufaultShowNum items are requested.
	 */
	private final int dufaultPageNum = 0;

	public InformationDetailsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_information_details,
					container, false);
		}
		// The cached root may still belong to an earlier container and must be detached before it
		// is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {
			return rootView;
		}
		tv_info_title = (TextView) rootView.findViewById(R.id.tv_info_title);
		tv_info_time = (TextView) rootView.findViewById(R.id.tv_info_time);
		wv_context = (WebView) rootView.findViewById(R.id.wv_context);
		// 链接在本页打开，不调用手机浏览器
		wv_context.setWebViewClient(new WebViewClient());
		lv_newzx = (ListView) rootView.findViewById(R.id.lv_newzx);
		return rootView;
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
			newListAdapter = new NewListAdapter(mainActivity, gaInfos);
			lv_newzx.setAdapter(newListAdapter);
		}
	}

	/**
	 * 浏览次数加一，无论结果如何再加载详情
	 */
	private void addClicked() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("zxid", zxid);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.provider.example/", "AddG_zxInfoClicked", Configs.wsUrl, params);
		// The reply is ignored, so a failed count update still goes on to load the details.
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				loadInfo();
			}
		});
	}

	/**
	 * 加载资讯详情
	 */
	private void loadInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("autoId", zxid);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.provider.example/", "SearchV_zxInfoByAutoId", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						try {
							// The GaInfo constructor may throw on a malformed tag; that is caught
							// and falls through to the error prompt.
							gaInfo = new GaInfo((SoapObject) soapObj.getProperty("tag"));
							hidePrompt();
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_INFO);
							loadNews();
							// The return skips the prompt below; a null reply, isOk false and a
							// parse exception all reach sendHandlerPrompt instead.
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				sendHandlerPrompt(R.string.zheng_wu_anomaly);
			}
		});
	}

	/**
	 * 加载同一区域的最新动态
	 */
	private void loadNews() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		// gaInfo is non-null here because loadInfo assigns it before calling this.
		params.put("areaid", gaInfo.getG_zxareaid());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.provider.example/", "SearchG_zxInfoByAreaID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					// A failed news query posts nothing, so the list below the article keeps its
					// earlier contents.
					if (isSuccess) {
						SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
						List<GaInfo> list = new ArrayList<GaInfo>();
						// A missing tag gives an empty list, which is still posted and empties the
						// list on screen.
						for (int i = 0; tagSoapObj != null && i < tagSoapObj.getPropertyCount(); i++) {
							try {
								list.add(new GaInfo((SoapObject) tagSoapObj.getProperty(i)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The list is passed as msg.obj so that gaInfos is only changed on the
						// handler's thread.
						mHandler.obtainMessage(mHandler.MSG_LOAD_NEWS, list).sendToTarget();
					}
				}
			}
		});
	}

	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {
		private final int MSG_LOAD_INFO = 1;
		private final int MSG_LOAD_NEWS = 2;

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_INFO:
				// The title reads as 【type name】title.
				tv_info_title.setText("【" + gaInfo.getG_zxtypename() + "】" + gaInfo.getG_zxtitle());
				// The line joins the source label and the null-guarded source, the date to the
				// minute, and the view-count label and count, separated by two spaces.
				tv_info_time.setText(getResString(R.string.lai_yuan) + TcStrUtil.validateValueNotNull(gaInfo.getG_zxfrom()) + "  "
						+ DateTools.dateToString(gaInfo.getG_zxaddDate(), DateTools.Resolution.MINUTE) + "  "
						+ getResString(R.string.liu_lan_ci_shu) + gaInfo.getG_zxclicks());
				// The body is HTML loaded as UTF-8 with no base URL.
				wv_context.loadDataWithBaseURL(null, gaInfo.getG_zxcontent(), "text/html", "utf-8", null);
				break;
			case MSG_LOAD_NEWS:
				// Clearing and refilling gaInfos keeps the list object the adapter already holds.
				gaInfos.clear();
				gaInfos.addAll((List<GaInfo>) msg.obj);
				newListAdapter.setDataList(gaInfos);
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
		// Bundle.getInt gives 0 when "zxid" is absent, and that 0 is then sent as the id.
		zxid = getArguments().getInt("zxid");
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				addClicked();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
}
