/*
 * Shows web content in an embedded WebView while a SmoothProgressBar tracks page loading. initView
 * inflates and caches the layout. initListener wires the WebView clients to the bar. initData
 * reads the arguments and picks one of two modes: wvType 1 renders the "wvHtml" string, and any
 * other value loads "URL". initListener uses webView, so initView must run before it.
 */
package com.brirolor.phone.u9.uhome.fragment;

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

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.smoothprogressbar.SmoothProgressBar;

@SuppressLint({ "ValidFragment", "NewApi" })
public class HealthWisdomFragment extends BaseFragment {

    private MainActivity mainActivity;
    private WebView webView;
    private View rootView;
    private SmoothProgressBar mProgressBar;

    // Fallback address for URL mode; initData overwrites this field from the arguments and
    // restores this address when getString returns null.
    private String URL = "http://sucs.suning.com/visitor.htm?userId=YOUR_USER_ID&webSiteId=0&adInfoId=0&adBookId=0&channel=14&vistURL=http://www.suning.com";
    // Bundle.getInt yields 0 for a missing key, which selects URL mode.
    private int wvType = 0;
    private String wvHtml;

    public HealthWisdomFragment() {
    }

    public HealthWisdomFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inflated view is kept, so later calls reuse the same WebView and whatever page it
        // holds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_health_wisdom,
                    container, false);
        }

        // A View may have only one parent, so the cached root is detached from its old container;
        // otherwise attaching it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        webView = (WebView) rootView.findViewById(R.id.wv_oauth);
        mProgressBar = (SmoothProgressBar) rootView.findViewById(R.id.progressbar);

        return rootView;
    }

    @Override
    public void initListener() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // INVISIBLE keeps the bar's layout space, so content does not shift as loads start
                // and finish.
                mProgressBar.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void initData() {
        URL = this.getArguments().getString("URL");
        wvType = this.getArguments().getInt("wvType");
        wvHtml = this.getArguments().getString("wvHtml");
        // Empty or whitespace-only HTML is swapped for a fixed placeholder string. The about:blank
        // base gives relative links no site to resolve against.
        if (wvType == 1) {
            if (wvHtml==null||wvHtml.trim().length()==0) {
                wvHtml = "\u65e0";
            }
            webView.loadDataWithBaseURL("about:blank",wvHtml,"text/html","utf-8",null);
        } else {
            if (URL == null)
                URL = "http://sucs.suning.com/visitor.htm?userId=YOUR_USER_ID&webSiteId=0&adInfoId=0&adBookId=0&channel=14&vistURL=http://www.suning.com";
            webView.loadUrl(URL);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    @Override
    public void getFirstData() {
       
    }
}
