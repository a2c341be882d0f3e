/*
 * Shows a group-buy product page: the discounted price from a TuangouInfo, and a WebView that
 * loads either a fixed URL or HTML passed in the arguments. initData reads the arguments, chooses
 * what to load, and then sets up JavaScript, plugins and two clients that keep links inside the
 * view and drive the progress bar. The buy button opens PanicBuyingFragment with the same
 * TuangouInfo in its bundle. initView must run first, because initData and initListener use the
 * views it finds.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.TuangouInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.PanicBuyingFragment;

import java.text.DecimalFormat;

/**
 * @ClassName: DetailsIntroductionFragment
 * @Description:商品介绍页面Fragment
 */
@SuppressLint({"ValidFragment", "SetJavaScriptEnabled"})
public class DetailsIntroductionFragment extends BaseFragment {
    //加载webView进度条
    private ProgressBar progressbar;

    //WebView 商品图文描述
    private WebView wv_merchandise;

    //视图
    private View rootView;

    //MainActivity
    private MainActivity mainActivity;

    //0为加载网页地址，否则加载传入的HTML内容
    private int wvType = 0;
    //加载内容
    private String wvHtml;
    //秒杀按钮
    private TextView tv_gp_panic_buying;
    //团购商品信息
    private TuangouInfo tuangouInfo;
    //商品价格
    private TextView tv_gp_price_num;

    // This constructor leaves mainActivity null, while the buy button's handler calls
    // mainActivity.showFragment.
    public DetailsIntroductionFragment() {
    }

    //Fragment构造函数
    @SuppressLint("ValidFragment")
    public DetailsIntroductionFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_details_introduction, container, false);
        }
        //如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        //获取加载webView进度条
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        //获取WebView 商品图文描述
        wv_merchandise = (WebView) rootView.findViewById(R.id.wv_merchandise);
        //获取商品价格
        tv_gp_price_num = (TextView) rootView.findViewById(R.id.tv_gp_price_num);
        //获取秒杀按钮
        tv_gp_panic_buying = (TextView) rootView.findViewById(R.id.tv_gp_panic_buying);
        return rootView;
    }

    @Override
    public void initListener() {
        //秒杀按钮
        tv_gp_panic_buying.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("tuangouInfo", tuangouInfo);
                // tuangouInfo is passed on exactly as received, so it is null here if the
                // arguments held no "tuangouInfo".
                mainActivity.showFragment(new PanicBuyingFragment(mainActivity), 2, 2, getResString(R.string.qiang_gou_xia_dan), bundle);
            }
        });
    }

    @Override
    public void initData() {

        //获取传递过来的信息
        wvType = this.getArguments().getInt("wvType");
        wvHtml = this.getArguments().getString("wvHtml");
        tuangouInfo = (TuangouInfo) this.getArguments().getSerializable("tuangouInfo");
        //设置商品价格
        if(tuangouInfo != null){
            // The "##0.00" pattern always prints two decimals and at least one integer digit. For
            // example, 5 becomes "5.00", 0.5 becomes "0.50", and 1234.5 becomes "1234.50". The
            // price text is left untouched when no TuangouInfo was passed.
            tv_gp_price_num.setText(new DecimalFormat("##0.00").format(tuangouInfo.getGBInfoDPAfter()));
        }
        // wvType 0 loads Configs.njTG and shows the progress bar. Any other value renders wvHtml
        // with about:blank as the base URL and hides the bar with GONE.
        if (wvType == 0) {
            //加载指定网页
            wv_merchandise.loadUrl(Configs.njTG);
            progressbar.setVisibility(View.VISIBLE);
        } else {
            //加载传入的HTML内容
            wv_merchandise.loadDataWithBaseURL("about:blank", wvHtml, "text/html", "utf-8", null);
            progressbar.setVisibility(View.GONE);
        }

        WebSettings webSettings = wv_merchandise.getSettings();
        //让webview能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        //启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置当在WebView里点击一个链接时Webview调用的动作（当不指定Webview时会跳出应用打开浏览器展示网页）
        wv_merchandise.setWebViewClient(new WebViewClient() {

            //当在WebView中点击一个a标签,不在系统中的浏览器启动打开,而是仍然将网页显示在WebView组件内。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL into the same view tells the WebView the
                // navigation was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // INVISIBLE hides the bar but keeps its space in the layout, unlike the GONE used
                // for the HTML case.
                progressbar.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

        });
        //监听加载进度，更新进度条
        wv_merchandise.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 as the page loads and is passed straight to the
                // bar.
                progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    // Nothing is fetched here; initData does all the loading.
    @Override
    public void getFirstData() {

    }
}
