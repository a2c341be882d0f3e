/*
 * Shows a provider introduction in a WebView, either by loading the configured URL Configs.njTG or
 * by rendering HTML passed in the arguments. The "wvType" argument picks the mode. initView
 * inflates the layout once and reuses it. initData then reads the arguments, starts the load,
 * turns on JavaScript and installs clients that keep the progress bar in step with page loading.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

@SuppressLint({"ValidFragment", "SetJavaScriptEnabled"})
public class ProviderIntroductionFragment extends BaseFragment {
	private MainActivity mainActivity;
	private View rootView;
	private WebView wv_provider;
	private ProgressBar progressbar;
	// Only 0 selects URL mode; any other value, not just 1, renders wvHtml.
	private int wvType = 0; // 0 是url 1是html
	private String wvHtml;

	public ProviderIntroductionFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only on the first call and cached, so later calls return the
		// same hierarchy.
		if (rootView == null)
			rootView = inflater.inflate(
					R.layout.fragment_provider_details_introduction, container,
					false);

		// A cached view may still be attached to the container it had before, and adding a view
		// that already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		wv_provider = (WebView) rootView.findViewById(R.id.wv_provider);

		return rootView;
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		// getInt returns 0 when the key is absent, so arguments without "wvType" fall back to URL
		// mode.
		wvType = getArguments().getInt("wvType");
		wvHtml = getArguments().getString("wvHtml");

		if (wvType == 0) {
			wv_provider.loadUrl(Configs.njTG);
			progressbar.setVisibility(View.VISIBLE);
		} else {
			// HTML content has no page start to wait for, so the bar is hidden with GONE at once,
			// while URL mode shows it until onPageFinished.
			wv_provider.loadDataWithBaseURL("about:blank", wvHtml,
					"text/html", "utf-8", null);// 设置从服务器获取的HTML代码显示
			progressbar.setVisibility(View.GONE);
		}
		WebSettings webSettings = wv_provider.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		wv_provider.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Clicked links load in this same WebView; returning true tells the WebView the
				// app has handled the navigation.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// INVISIBLE keeps the bar's layout space, unlike the GONE used in HTML mode.
				progressbar.setVisibility(View.INVISIBLE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressbar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
		});

		wv_provider.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The 0–100 progress value from WebChromeClient is passed through unscaled.
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void getFirstData() {
	}

}
