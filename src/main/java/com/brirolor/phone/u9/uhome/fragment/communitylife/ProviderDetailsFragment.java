/*
 * Shows a merchant's details screen: the logo in a pull-to-zoom header, then name, contact person,
 * phone, address, intro, window-recommendation count, delivery hours, delivery terms and a star
 * rating. initView inflates and caches the layout and finds the views, initListener wires the
 * back, intro and recommendation taps, and initData reads the Provider from the fragment arguments
 * and fills the views. initView must run before the other two, which use the views it finds. The
 * Provider in mprovider is the shared state: the tap handlers read it, and loadProvider can
 * replace it from a SOAP call and post a message so mHandler redraws the same fields on its
 * Looper's thread.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltozoomview.PullToZoomScrollViewEx;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 商家详情
 */
@SuppressLint("ValidFragment")
public class ProviderDetailsFragment extends BaseFragment {
	/**
	 * Used for back navigation, opening child fragments and loading images with the activity's
	 * shared image loader.
	 */
	private MainActivity mainActivity;
	private View rootView;
	/**
	 * Set by initData from the arguments and possibly replaced by loadProvider; both click
	 * handlers in initListener read it, so it must be set before a tap.
	 */
	private Provider mprovider;
	private PullToZoomScrollViewEx pullToZoomScrollViewEx;
	private ScrollView scrollView;
	private LinearLayout mtopBar;
	private ImageView iv_details_back,iv_provider_logo;
	private TextView tv_provider_name,tv_provider_linkman,tv_marchant_phone,tv_provider_address,tv_provider_remark,tv_provider_cctj_num;//商家名称,联系人,联系电话,商家地址,商家简介
	private TextView tv_provider_distribution,tv_provider_distribution_time;//商家配送描述，配送时间
	private ImageView iv_provider_start1,iv_provider_start2,iv_provider_start3,iv_provider_start4,iv_provider_start5;
	private RelativeLayout  rl_provider_details,rl_provider_cctj;//简介,橱窗推荐
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this fragment, and its messages run there.
	 */
	private mHandler mHandler = new mHandler();

	/**
	 * Receives the activity directly instead of looking it up; the lint suppression on the class
	 * covers this non-default constructor.
	 */
	public ProviderDetailsFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复渲染布局
		if (rootView == null) {
			// Inflated only once and kept in rootView, so later calls reuse the same views along
			// with their scroll position and texts.
			rootView = inflater.inflate(
					R.layout.fragment_provider_details, container,
							false);
		}

		// 缓存的rootView需要判断是否已经被加过view
		ViewGroup parent = (ViewGroup) rootView.getParent();	
		// A View can have only one parent, so a cached root still attached to an old container is
		// detached first; adding it again would otherwise throw IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}
		pullToZoomScrollViewEx = (PullToZoomScrollViewEx) rootView.findViewById(R.id.pullToZoomScrollViewEx);
		// Inner scroll view of the zoom container, kept so initData and the handler can reset it
		// to the top.
		scrollView = pullToZoomScrollViewEx.getRootView();
		mtopBar = (LinearLayout) rootView.findViewById(R.id.topBar);
		iv_details_back =  (ImageView) rootView.findViewById(R.id.iv_details_back);
		pullToZoomScrollViewEx.actionBarBackground(R.color.orange_bg);
		// The top bar with the back button is handed to the zoom container, which gets the orange
		// background resource set on the line before.
		pullToZoomScrollViewEx.initActionBar(mtopBar);
		
 		// The logo is shown in the container's zoomable header image.
 		iv_provider_logo = (ImageView) rootView.findViewById(R.id.iv_zoom);//logo
 		tv_provider_name = (TextView) rootView.findViewById(R.id.tv_provider_name);//商家名字
 		iv_provider_start1 = (ImageView) rootView.findViewById(R.id.iv_provider_start1);//星
 		iv_provider_start2 = (ImageView) rootView.findViewById(R.id.iv_provider_start2);//星
 		iv_provider_start3 = (ImageView) rootView.findViewById(R.id.iv_provider_start3);//星
 		iv_provider_start4 = (ImageView) rootView.findViewById(R.id.iv_provider_start4);//星
 		iv_provider_start5 = (ImageView) rootView.findViewById(R.id.iv_provider_start5);//星
 		tv_provider_linkman = (TextView) rootView.findViewById(R.id.tv_provider_linkname);//联系人
 		tv_marchant_phone = (TextView) rootView.findViewById(R.id.tv_marchant_phone);//商家联系电话
 		tv_provider_address = (TextView) rootView.findViewById(R.id.tv_provider_address);//地址
 		rl_provider_details = (RelativeLayout) rootView.findViewById(R.id.rl_provider_details);//简介
 		rl_provider_cctj = (RelativeLayout) rootView.findViewById(R.id.rl_provider_cctj);//橱窗推荐
 		tv_provider_cctj_num = (TextView) rootView.findViewById(R.id.tv_provider_cctj_num);//商家橱窗推荐数量
 		tv_provider_remark = (TextView) rootView.findViewById(R.id.tv_provider_remark);//商家简介
		tv_provider_distribution = (TextView) rootView.findViewById(R.id.tv_provider_distribution);//商家配送
		tv_provider_distribution_time = (TextView) rootView.findViewById(R.id.tv_provider_distribution_time);//商家配送时间
		return rootView;
	}
	
	@Override
	public void initListener() {
		iv_details_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back behaves the same as the system back key.
				mainActivity.onBackPressed();
			}
		});
		rl_provider_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The provider's display content is passed under "wvHtml", with "wvType" 1, to the
				// introduction fragment.
				Bundle bundle = new Bundle();
				bundle.putSerializable("wvType", 1);
				bundle.putSerializable("wvHtml", mprovider.getProDisplayContent());
				mainActivity.showFragment(new ProviderIntroductionFragment(mainActivity), 2, 2,getResString(R.string.xiang_qing_jie_shao),bundle);
			}
		});
		rl_provider_cctj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the recommendation list only when the provider has at least one window
				// item; a count of 0 ignores the tap, though the row stays visible as "橱窗推荐(0)".
				if(mprovider.getProIsWindowShowCount()>0){
				Bundle bundle = new Bundle();
				// The whole Provider is passed on so the recommendation fragment can read it.
				bundle.putSerializable("provider", mprovider);
				mainActivity.showFragment(new MerchandiseRecommendFragment(mainActivity), 2, 5,getResString(R.string.chu_chuang_tui_jian),bundle);
				}
			}
		});
	}
	
	@Override
	public void initData() {
		// Requires an arguments Bundle holding a Serializable Provider under "provider"; the cast
		// fails if another type is stored there.
		mprovider = (Provider) getArguments().getSerializable("provider");
		// Formats every money amount with two decimals, for example 5 becomes "5.00" and 12.5
		// becomes "12.50".
		DecimalFormat dft = new DecimalFormat("0.00");//保留两位小数
		mainActivity.mImageLoader.displayImage(
				mprovider.getProviderLogoImg(), iv_provider_logo,
				mainActivity.mImageLoadingListenerImpl);//Logo
		tv_provider_name.setText(mprovider.getProviderName());//商家名称
		tv_provider_linkman.setText(mprovider.getProviderLinkman());//联系人
		tv_marchant_phone.setText(mprovider.getProviderPhone());//商家电话
		// OR-ing keeps any flags already on the paint and adds the underline; repeating it on a
		// reused view changes nothing.
		tv_marchant_phone.setPaintFlags(tv_marchant_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
		tv_provider_address.setText(mprovider.getProviderAddress());//地址
		tv_provider_remark.setText(mprovider.getProviderRemark());//商家简介
		// For a count of 3 the row reads "橱窗推荐(3)".
		tv_provider_cctj_num.setText("橱窗推荐("+mprovider.getProIsWindowShowCount()+")");//橱窗推荐
		if(mprovider.getProDeliverGoodsStartTime()!=null&&mprovider.getProDeliverGoodsEndTime()!=null){
		// Both times are null-checked, and both must be set to show them. Characters 11 to 15 of
		// each string form are shown, so for a form like "yyyy-MM-dd HH:mm:ss" this gives "HH:mm".
		// Both strings must be at least 16 characters long, or substring throws.
		tv_provider_distribution_time.setText("配送:每天"+(mprovider.getProDeliverGoodsStartTime()+"").substring(11, 16)+"-"+(mprovider.getProDeliverGoodsEndTime()+"").substring(11, 16));//配送时间
		}else{
			// Cleared so a reused view does not keep the hours of a provider shown before.
			tv_provider_distribution_time.setText("");//配送时间
		}
		// Delivery terms are picked by type: 3 shows the free-delivery text, 0 shows threshold
		// terms only when a start time exists and otherwise "本店商品不送货", 1 shows minimum-spend
		// terms, and 2 shows a flat fee. For type 1 with a start price of 30 and an extra price of
		// 5 the text reads "最低消费金额30.00元,未达到需额外支付5.00元", and Html.fromHtml renders both amounts in
		// red. Any other type leaves the view's earlier text unchanged.
		if(mprovider.getProDeliverGoodsType()==3){
			tv_provider_distribution.setText(Html.fromHtml("本店商品免费配送"));//配送描述
		}else if(mprovider.getProDeliverGoodsType()==0){
			if(mprovider.getProDeliverGoodsStartTime()!=null){
				tv_provider_distribution.setText(Html.fromHtml("本店购买满<font color=red>"+dft.format(mprovider.getProDeliverStartPrice())+"</font>元，免费送货，未满送货需支付<font color=red>"+dft.format(mprovider.getProDeliverNStartExtraPrice())+"</font>元"));//配送描述
			}else{
				tv_provider_distribution.setText(Html.fromHtml("本店商品不送货"));//配送描述
			}
		}else if(mprovider.getProDeliverGoodsType()==1){
			tv_provider_distribution.setText(Html.fromHtml("本店商品最低消费金额<font color=red>"+dft.format(mprovider.getProDeliverStartPrice())+"</font>元,未达到需额外支付<font color=red>"+dft.format(mprovider.getProDeliverNStartExtraPrice())+"</font>元"));//配送描述
		}else if(mprovider.getProDeliverGoodsType()==2){
			// Type 2 uses the separate flat delivery price, not the start or extra price.
			tv_provider_distribution.setText(Html.fromHtml("本店商品需额外支<font color=red>"+dft.format(mprovider.getProDeliverPrice())+"</font>元配送费"));//配送描述
		}
		// This check runs after the type branches: with both the start price and the extra price at
		// 0, every type except "不送货" (type 0 without a start time) and the flat fee of type 2 shows
		// "免费送货".
		if(mprovider.getProDeliverGoodsType()!=2&&(mprovider.getProDeliverGoodsType()!=0||mprovider.getProDeliverGoodsStartTime()!=null)
				&&mprovider.getProDeliverStartPrice()==0&&mprovider.getProDeliverNStartExtraPrice()==0){
			// For example, type 1 with both prices at 0 first gets the minimum-spend text with
			// 0.00 amounts, and this line then replaces it.
			tv_provider_distribution.setText(Html.fromHtml("本店商品免费送货"));
		}
		// The rating string must parse as an integer, or parseInt throws NumberFormatException.
		// Values 1 to 5 turn on that many leading stars and turn off the rest; any other number
		// matches no case, so the five star images keep whatever they showed before.
		switch (Integer.parseInt(mprovider.getProviderStar())) {
		case 1:
			iv_provider_start1.setImageResource(R.drawable.star_on);
			iv_provider_start2.setImageResource(R.drawable.star_off);
			iv_provider_start3.setImageResource(R.drawable.star_off);
			iv_provider_start4.setImageResource(R.drawable.star_off);
			iv_provider_start5.setImageResource(R.drawable.star_off);
			break;	
		case 2:
			iv_provider_start1.setImageResource(R.drawable.star_on);
			iv_provider_start2.setImageResource(R.drawable.star_on);
			iv_provider_start3.setImageResource(R.drawable.star_off);
			iv_provider_start4.setImageResource(R.drawable.star_off);
			iv_provider_start5.setImageResource(R.drawable.star_off);
			break;	
		case 3:
			iv_provider_start1.setImageResource(R.drawable.star_on);
			iv_provider_start2.setImageResource(R.drawable.star_on);
			iv_provider_start3.setImageResource(R.drawable.star_on);
			iv_provider_start4.setImageResource(R.drawable.star_off);
			iv_provider_start5.setImageResource(R.drawable.star_off);
			break;	
		case 4:
			iv_provider_start1.setImageResource(R.drawable.star_on);
			iv_provider_start2.setImageResource(R.drawable.star_on);
			iv_provider_start3.setImageResource(R.drawable.star_on);
			iv_provider_start4.setImageResource(R.drawable.star_on);
			iv_provider_start5.setImageResource(R.drawable.star_off);
			break;	
		case 5:
			iv_provider_start1.setImageResource(R.drawable.star_on);
			iv_provider_start2.setImageResource(R.drawable.star_on);
			iv_provider_start3.setImageResource(R.drawable.star_on);
			iv_provider_start4.setImageResource(R.drawable.star_on);
			iv_provider_start5.setImageResource(R.drawable.star_on);
			break;	
		}
		// Resets the cached scroll view to the top, since a reused root keeps the offset from its
		// last display.
		scrollView.scrollTo(0, 0);
	}
	
	@Override
	public void getFirstData() {
	}
	/**
	 * Redraws the detail views from mprovider after loadProvider succeeds, using the same rules
	 * and order as initData. Because it runs on its Looper's thread, the network callback never
	 * touches the views itself.
	 */
	private class mHandler extends Handler {
		/**
		 * Message codes sent by loadProvider; these two are the only values it posts.
		 */
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				DecimalFormat dft = new DecimalFormat("0.00");//保留两位小数
				mainActivity.mImageLoader.displayImage(
						mprovider.getProviderLogoImg(), iv_provider_logo,
						mainActivity.mImageLoadingListenerImpl);//Logo
				tv_provider_name.setText(mprovider.getProviderName());//商家名称
				tv_provider_linkman.setText(mprovider.getProviderLinkman());//联系人
				tv_marchant_phone.setText(mprovider.getProviderPhone());//商家电话
				tv_marchant_phone.setPaintFlags(tv_marchant_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
				tv_provider_address.setText(mprovider.getProviderAddress());//地址
				tv_provider_remark.setText(mprovider.getProviderRemark());//商家简介
				tv_provider_cctj_num.setText("橱窗推荐("+mprovider.getProIsWindowShowCount()+")");//橱窗推荐
				// Same hour display as in initData, with the same length requirement on both time
				// strings.
				if(mprovider.getProDeliverGoodsStartTime()!=null&&mprovider.getProDeliverGoodsEndTime()!=null){
				tv_provider_distribution_time.setText("配送:每天"+(mprovider.getProDeliverGoodsStartTime()+"").substring(11, 16)+"-"+(mprovider.getProDeliverGoodsEndTime()+"").substring(11, 16));//配送时间
				}else{
					tv_provider_distribution_time.setText("");//配送时间
				}
				if(mprovider.getProDeliverGoodsType()==3){
					tv_provider_distribution.setText(Html.fromHtml("本店商品免费配送"));//配送描述
				}else if(mprovider.getProDeliverGoodsType()==0){
					if(mprovider.getProDeliverGoodsStartTime()!=null){
						tv_provider_distribution.setText(Html.fromHtml("本店购买满<font color=red>"+dft.format(mprovider.getProDeliverStartPrice())+"</font>元，免费送货，未满送货需支付<font color=red>"+dft.format(mprovider.getProDeliverNStartExtraPrice())+"</font>元"));//配送描述
					}else{
						tv_provider_distribution.setText(Html.fromHtml("本店商品不送货"));//配送描述
					}
				}else if(mprovider.getProDeliverGoodsType()==1){
					tv_provider_distribution.setText(Html.fromHtml("本店商品最低消费金额<font color=red>"+dft.format(mprovider.getProDeliverStartPrice())+"</font>元,未达到需额外支付<font color=red>"+dft.format(mprovider.getProDeliverNStartExtraPrice())+"</font>元"));//配送描述
				}else if(mprovider.getProDeliverGoodsType()==2){
					tv_provider_distribution.setText(Html.fromHtml("本店商品需额外支<font color=red>"+dft.format(mprovider.getProDeliverPrice())+"</font>元配送费"));//配送描述
				}
				if(mprovider.getProDeliverGoodsType()!=2&&(mprovider.getProDeliverGoodsType()!=0||mprovider.getProDeliverGoodsStartTime()!=null)
						&&mprovider.getProDeliverStartPrice()==0&&mprovider.getProDeliverNStartExtraPrice()==0){
					tv_provider_distribution.setText(Html.fromHtml("本店商品免费送货"));
				}
				switch (Integer.parseInt(mprovider.getProviderStar())) {
				case 1:
					iv_provider_start1.setImageResource(R.drawable.star_on);
					iv_provider_start2.setImageResource(R.drawable.star_off);
					iv_provider_start3.setImageResource(R.drawable.star_off);
					iv_provider_start4.setImageResource(R.drawable.star_off);
					iv_provider_start5.setImageResource(R.drawable.star_off);
					break;	
				case 2:
					iv_provider_start1.setImageResource(R.drawable.star_on);
					iv_provider_start2.setImageResource(R.drawable.star_on);
					iv_provider_start3.setImageResource(R.drawable.star_off);
					iv_provider_start4.setImageResource(R.drawable.star_off);
					iv_provider_start5.setImageResource(R.drawable.star_off);
					break;	
				case 3:
					iv_provider_start1.setImageResource(R.drawable.star_on);
					iv_provider_start2.setImageResource(R.drawable.star_on);
					iv_provider_start3.setImageResource(R.drawable.star_on);
					iv_provider_start4.setImageResource(R.drawable.star_off);
					iv_provider_start5.setImageResource(R.drawable.star_off);
					break;	
				case 4:
					iv_provider_start1.setImageResource(R.drawable.star_on);
					iv_provider_start2.setImageResource(R.drawable.star_on);
					iv_provider_start3.setImageResource(R.drawable.star_on);
					iv_provider_start4.setImageResource(R.drawable.star_on);
					iv_provider_start5.setImageResource(R.drawable.star_off);
					break;	
				case 5:
					iv_provider_start1.setImageResource(R.drawable.star_on);
					iv_provider_start2.setImageResource(R.drawable.star_on);
					iv_provider_start3.setImageResource(R.drawable.star_on);
					iv_provider_start4.setImageResource(R.drawable.star_on);
					iv_provider_start5.setImageResource(R.drawable.star_on);
					break;	
				}
				scrollView.scrollTo(0, 0);
				break;
			// A failed load falls through to default and changes nothing, so the screen keeps the
			// provider data it already shows.
			case MSG_LOAD_ERROE:
			default:
				break;
			}
		}
	}
	//获取商家
		@SuppressWarnings("unused")
		private void loadProvider() {
			// The request carries the house key from the global Configs.houseInfo, which must
			// already be set, and the id of the current provider.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("houseKey", Configs.houseInfo.getHouseKey());
			params.put("proId", mprovider.getProviderID());
			// Calls the web method SearchProvider_NewByAutoId at the configured service URL with
			// those two parameters.
			WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
					"SearchProvider_NewByAutoId",
					Configs.wsUrl, params);

			WSHelper.callWS(ps, new WSHelper.WSCallBack() {

				@Override
				public void callBack(Object obj) {
					// A null result means no usable response, and only a prompt with the
					// provider_anomaly message is raised; no handler message is posted.
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						// Boolean.parseBoolean is true only for the text "true" in any letter
						// case, so a missing or other value counts as failure.
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						// Read but only the isOk flag decides the outcome.
						String message = soapObj.getPropertyAsString("message");
						if (!isSuccess) {
							hidePrompt();
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						} else {
							hidePrompt();
							// The provider record comes back in the "tag" property, and a new
							// Provider is built from it.
							SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
								try {
									mprovider = new Provider(tagSoapObj);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// If the Provider constructor throws, mprovider keeps its earlier
								// value, so this check posts the error message only when no
								// provider was set before; otherwise the earlier data is redrawn.
								if (mprovider != null) {
									mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
								} else {
									mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
								}
						}
					} else {
						sendHandlerPrompt(R.string.provider_anomaly);
					}
				}
			});
		}
}
