/*
 * Shows a merchandise introduction in a WebView above a quantity field, and adds the chosen
 * quantity of that item to the shopping cart through the web service. initData reads wvType,
 * wvHtml and the Merchandise from the arguments: type 0 loads the Configs.njTG page with
 * JavaScript and plugins on, while any other type renders the given HTML with both off. The plus,
 * minus and add-to-cart buttons parse the quantity text, and plus and add-to-cart check the item's
 * single-purchase limit, where 0 means no limit. putCar sends the request, and the listeners read
 * merchandise, so they rely on initData having run before a click.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Merchandise;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 商品
 * 
 */
@SuppressLint({ "ValidFragment", "SetJavaScriptEnabled" })
public class MerchandiseIntroductionFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity;
	private int wvType = 0;
	private WebView wv_merchandise;
	private String wvHtml;
	private ProgressBar progressbar;
	/** 上一页传入过来的menchandise */
	private Merchandise merchandise;
	private EditText et_car_num;
	private Button btnAddNum, btnRemoveNum, btnAddCar;

	public MerchandiseIntroductionFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates once and reuses the same rootView on later calls.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_merchandise_details_introduction,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		wv_merchandise = (WebView) rootView.findViewById(R.id.wv_merchandise);
		et_car_num = (EditText) rootView.findViewById(R.id.et_car_num);
		btnAddNum = (Button) rootView.findViewById(R.id.btnAddNum);
		btnRemoveNum = (Button) rootView.findViewById(R.id.btnRemoveNum);
		btnAddCar = (Button) rootView.findViewById(R.id.btnAddCar);
		return rootView;
	}

	@Override
	public void initListener() {
		btnAddNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 购买数量
				String carCount = "" + et_car_num.getText();
				// Empty text shows an error; text that is not an integer makes Integer.parseInt
				// throw.
				if (carCount.length() > 0) {
					//当前商品的限购数，0：不限
					int singleBuyNum = merchandise.getBP_SingleBuyNum();
					//当前购买数
					int carNum = Integer.parseInt(carCount);
					//单次如果带有限购数
					if(singleBuyNum>0){
						//当前购买数小于限购数的时候才可以++
						if(carNum<singleBuyNum){
							// With a limit of 5, a count of 4 becomes 5 and a count of 5 stays 5.
							et_car_num.setText(carNum + 1 + "");
						}
					}else {
						// A limit of 0 means unlimited, so the count always goes up by one.
						et_car_num.setText(carNum + 1 + "");
					}
					
				} else {
					showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
				}
			}
		});

		btnRemoveNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 购买数量
				String carCount = "" + et_car_num.getText();
				if (carCount.length() > 0) {
					int carNum = Integer.parseInt(carCount);
					// The count is never lowered below 1 here; a value of 1 or less is left as it
					// is.
					if (carNum > 1) {
						et_car_num.setText((carNum - 1) + "");
					}
				} else {
					showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
				}
			}
		});

		// 购物车
		btnAddCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 购买数量
				String carCount = "" + et_car_num.getText();
				if (carCount.length() > 0) {
					int carNum = Integer.parseInt(carCount);
					int singleBuyNum = merchandise.getBP_SingleBuyNum();
					// A count of 0 is refused, and so is a count above a nonzero limit, such as 4
					// with limit 3; otherwise, including 4 with limit 0, putCar runs.
					if(carNum == 0){
						showInfoPrompt(getResString(R.string.buy_num_big_0));
					}else if(carNum > singleBuyNum && !(singleBuyNum == 0)){
						showInfoPrompt(getResString(R.string.qing_zhu_yi_xian_gou_shu_liang));
					}else{
						putCar();
					}
				} else {
					showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
				}
			}
		});

	}

	/** 把商品添加到购物车 */
	private void putCar() {
		// Cancelling the loading prompt stops all web service threads and goes back.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("autoID", merchandise.getM_AutoID());
		// Sends the field's text as read at this moment, as a string.
		params.put("shopNum", et_car_num.getText() + "");
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.example/", "InsertShoppingCart_New",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// 操作是否成功标志
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					// 操作信息
					String msg = soapObj.getPropertyAsString("message");
					// Success shows a confirmation, failure shows the server's message, and a null
					// result gets a generic failure prompt.
					if (isSuccess) {
						showSuccessPrompt(getResString(R.string.jia_ru_gou_wu_che_cg));
					} else {
						showErrorPrompt(msg);
					}
				} else {
					showInfoPrompt(getResString(R.string.put_car_anomaly));
				}
			}
		});

	}

	@Override
	public void initData() {
		wvType = getArguments().getInt("wvType");
		wvHtml = getArguments().getString("wvHtml");
		merchandise = (Merchandise) getArguments().getSerializable("merchandise");

		// Type 0 shows the progress bar for the remote load; inline HTML hides it.
		if (wvType == 0) {
			wv_merchandise.loadUrl(Configs.njTG);
			progressbar.setVisibility(View.VISIBLE);
		} else {
			// A missing HTML string is replaced with short placeholder text.
			if (wvHtml == null)
				wvHtml = "暂无介绍";
			wv_merchandise.loadDataWithBaseURL("about:blank", wvHtml,
					"text/html", "utf-8", null);
			progressbar.setVisibility(View.GONE);
		}

		// JavaScript and plugins are enabled only for the remote page of type 0.
		WebSettings webSettings = wv_merchandise.getSettings();
		// 是否启用JavaScript脚本，默认为否
		webSettings.setJavaScriptEnabled(wvType == 0);
		// 是否启用插件（flash运行支持），默认为否
		webSettings.setPluginState(wvType == 0 ? WebSettings.PluginState.ON
				: WebSettings.PluginState.OFF);

		wv_merchandise.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each clicked link in this same WebView; returning true tells the WebView
				// the app has handled it.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is shown at each page start and hidden at each finish, so it also
				// follows navigations inside the WebView.
				progressbar.setVisibility(View.INVISIBLE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressbar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
		});
		wv_merchandise.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100 and sets the bar's level.
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		/**
		 * WebChromeClient 主要辅助WebView处理Javascript的对话框,网站图标,网站标题等等。
		 */
	}

	@Override
	public void getFirstData() {
	}

}
