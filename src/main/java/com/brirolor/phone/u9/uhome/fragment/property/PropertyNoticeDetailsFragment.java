/*
 * Shows one property notice: its title, creation time and an HTML body taken from the Serializable
 * argument "propertyNotice". initView inflates the layout once and sets up the WebView with
 * JavaScript on, file access off, zoom without on-screen buttons, and links kept inside the view.
 * initData then fills the texts and loads the body. JavaScript alert dialogs from the page are
 * shown through the fragment's own prompt.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CommentListAdapter;
import com.brirolor.phone.u9.uhome.entity.GReply;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.entity.PropertyNotice;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PropertyNoticeDetailsFragment
 * @Description 物业通知详情
 * @MethodList：
 *      		2.initData初始化数据
 *      		3.initView初始化页面
 *      		4.clickOnAndroid接收H5传过来的值
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class PropertyNoticeDetailsFragment extends BaseFragment {

	private View rootView;

	private CommentListAdapter commentListAdapter;

	private int grallnumm;

	private WebView wv_context;
	private TextView tv_pnd_title, tv_pnd_time;
	private ScrollView scrollView;

	private MainActivity mainActivity;
	private boolean isOpened = false;
	private List<GaInfo> gaInfos = new ArrayList<GaInfo>();

	private final int dufaultShowNum = 4;
	private int dufaultPageNum = 0;


	private PropertyNotice propertyNotice;

	//父回复列表
	private List<GReply> gReplyList=new ArrayList<GReply>();

	public PropertyNoticeDetailsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void initListener() {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_property_notice_details, container, false);
		}

		// A reused rootView must be detached from its old parent before it can be returned and
		// added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Views and WebView settings already exist after the first initData.
		if (isOpened) {
			return rootView;
		}

		tv_pnd_title = (TextView) rootView.findViewById(R.id.tv_pnd_title);
		tv_pnd_time = (TextView) rootView.findViewById(R.id.tv_pnd_time);
		wv_context = (WebView) rootView.findViewById(R.id.wv_context);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		WebSettings webSettings = wv_context.getSettings();
		webSettings.setBuiltInZoomControls(true);// 设置使用够缩放
		webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
		webSettings.setSupportZoom(true);
		// Turning the wide viewport off together with overview mode makes the content fit the
		// screen width.
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);// 保证自适应屏幕大小
		webSettings
		.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 启用js
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		wv_context.setWebViewClient(new DemoWebViewClient());
		wv_context.setWebChromeClient(new MyWebChromeClient());
		// Page scripts reach DemoJavaScriptInterface under the name "androd", for example
		// androd.clickOnAndroid(value).
		wv_context.addJavascriptInterface(new DemoJavaScriptInterface(), "androd");


		return rootView;
	}

	@Override
	public void initData() {
		if (isOpened) {
			return;
		}
		isOpened = true;
		// The arguments must hold a PropertyNotice under "propertyNotice"; a missing bundle or key
		// makes the following lines throw a NullPointerException.
		propertyNotice = (PropertyNotice) getArguments().getSerializable("propertyNotice");
		// Shows the sort name in corner brackets before the caption, for example sort "A" and
		// caption "B" give "【A】B".
		tv_pnd_title.setText("【" + propertyNotice.getAppCTSortName() + "】" + propertyNotice.getAppCCCaption());
		tv_pnd_time.setText(propertyNotice.getAppCCCreateTime());


		String baseUrl = "file:///android_asset";
		// A null body is replaced by the placeholder text "无" so the WebView never loads null
		// data.
		String s = propertyNotice.getAppCCContext() == null ? "无" : propertyNotice.getAppCCContext();
		// The asset base URL makes relative links and images in the HTML resolve against the app's
		// assets.
		wv_context.loadDataWithBaseURL(baseUrl, s, "text/html", "utf-8", null);


	}

	@Override
	public void getFirstData() {

	}

	final class DemoJavaScriptInterface {
		@JavascriptInterface
		//JavascriptInterface 作用 接收h5回调信息
		public void clickOnAndroid(String strData) {

		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The alert text goes through the fragment's prompt. The result is confirmed at once
			// so the script continues, and returning true stops the WebView from showing its own
			// dialog.
			sendHandlerPrompt(message);
			result.confirm();
			return true;
		}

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

	/**
	 * 处理view的超链接,否则会调用手机浏览器打开
	 */
	class DemoWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The URL is loaded in this same WebView, and returning true tells the WebView that
			// the app has handled the navigation.
			view.loadUrl(url);
			return true;
		}
	}

}
