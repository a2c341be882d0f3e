/*
 * Shows one day's flash-sale products in a grid. The parent creates each page with an "fsType"
 * argument of 1, 2 or 3. getFirstData reads that argument, shows a cancelable prompt and, after
 * 500 ms, requests that day's products. The callback turns the response's "tag" property into
 * Merchandise objects, appends them to list_Goods (the list FlashSaleAdapter reads), and signals
 * mHandler to refresh the grid. A tap opens product details only on today's page, while the
 * parent's isGrab flag is set and the item is not sold out.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.FlashSaleAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Merchandise;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.stickygridheaders.GridItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 限时抢购列表界面
 *
 */
@SuppressLint("ValidFragment")
public class FlashSaleListFragment extends BaseFragment{

	private MainActivity mainActivity;
	
	private View rootView;
	
	private GridView gridView;
	
	/**
	 * Read from the arguments in getFirstData, so it stays 0 until then; a value of 1 means
	 * today's page.
	 */
	private int fsType;	// 今天|明天|后天
	
	private static int section = 1;
	
	private List<GridItem> mGirdList = new ArrayList<GridItem>();
	
	/**
	 * Backing list of flashSaleAdapter; the load callback appends to it and the handler then
	 * notifies the adapter.
	 */
	private List<Merchandise> list_Goods = new ArrayList<Merchandise>();
	
	private FlashSaleAdapter flashSaleAdapter;
	
    private mHandler mHandler;
	
	public FlashSaleListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		// Binds to the Looper of the constructing thread, the same way as in the parent fragment.
		mHandler = new mHandler();
	}
    
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_flash_sale_list, container, false);
		}
		
		// The cached view is detached from any earlier parent before it is returned, because a
		// view with a parent cannot be added to another container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		gridView = (GridView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
    	
    	// A new adapter is built on each initView call but wraps the same list, so goods that were
    	// already loaded reappear.
    	flashSaleAdapter = new FlashSaleAdapter(mainActivity, list_Goods);
		gridView.setAdapter(flashSaleAdapter);
		
		return rootView;
	}
	
	@Override
	public void initListener() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// 如果是当前抢购 则记录商品信息 跳转到详情界面
				if(fsType == 1 && list_Goods.get(arg2).getBP_MaxBuyNum() > list_Goods.get(arg2).getM_SellCount()){
					
					if(FlashSaleFragment.isGrab){
						Bundle bundle = new Bundle();
						// The details screen receives a null "provider" and identifies the product
						// by its M_AutoID.
						bundle.putSerializable("provider", null);
						bundle.putString("merchandiseID", list_Goods.get(arg2).getM_AutoID());
						mainActivity.showFragment(new MerchandiseDetailsFragment(mainActivity), 2, 4, getResString(R.string.merchandise_details_title), bundle);
					}else {
						// The sale window is not open, so a prompt is shown instead of the details
						// screen.
						sendHandlerPrompt(R.string.kai_qiang_ju_jue_ti_shi);
					}
					
				}
			}
		});
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void getFirstData() {

		showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		
		Bundle bundle = getArguments();
		// getArguments must return the Bundle the parent set in initData.
		fsType = bundle.getInt("fsType");
		
		new Handler() {
			public void handleMessage(Message msg) {
				loadFlashSaleList();
			};
		}.sendEmptyMessageDelayed(-1, 500);
	}
	
	/**
	 * 加载限时抢购的商品列表
	 */
	private void loadFlashSaleList(){
		//1.填充参数实例化对象
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());	// 房屋的唯一编码
		// The page's fsType is sent as timeState: 1, 2 or 3 for today, tomorrow or the day after.
		params.put("timeState", fsType); 	// 今天|明天|后天 1|2|3
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "SearchV_BaoPin_Scare", Configs.wsUrl, params);
		//2.发起ws请求
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						try {
							SoapObject soapObj = (SoapObject)obj;
							
							boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk")); 
							String msg = soapObj.getPropertyAsString("message");	// 消息提示
							if(isSuccess){
								hidePrompt();
								// If "tag" is not a SoapObject, the cast throws and the catch
								// shows the flash-sale error prompt.
								SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
								List<Merchandise> objects = getGoodsInfo(tagSoapObject);
								if (objects != null) {
									list_Goods.addAll(objects);
									// Both branches refresh the grid, so an empty result still
									// clears the prompt and redraws without adding items.
									mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_PROVIDERTYPE);
								} else {
									mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_PROVIDERTYPE);	
								}
							}else {
								sendHandlerPrompt(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							sendHandlerPrompt(R.string.flash_sale_anomaly);
						}
					} else {
						sendHandlerPrompt(R.string.flash_sale_anomaly);
					}
				}
		});
	}
	
	/**
	 * 将返回的WebService数据转为Merchandise列表
	 * @param tagSoapObj 商品列表的SOAP数据
	 * @return 包装好的商品列表
	 */
	public List<Merchandise> getGoodsInfo(SoapObject tagSoapObj){
		// Returns null for null or empty input; entries that fail to cast or construct are logged
		// and skipped.
		List<Merchandise> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();

			if (count > 0) {
				list = new ArrayList<Merchandise>();
				
				for (int i = 0; i < count; i++) {
					SoapObject soapObject;
					try {
						soapObject = (SoapObject) tagSoapObj.getProperty(i);
						Merchandise merchandise = new Merchandise(soapObject);
						list.add(merchandise);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	
	
	/**
     * 消息handler处理者类
     *
     */
    private class mHandler extends Handler {
    	
    	/** 消息：加载商品notify */
    	private static final int MSG_UPDATE_PROVIDERTYPE = 1;
    	/** 消息：当前日子时间段 */
    	private static final int MSG_DAYTIME_NOW = 2;
    	
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_UPDATE_PROVIDERTYPE is acted on; any other message code is ignored.
            switch (msg.what) {
            case MSG_UPDATE_PROVIDERTYPE:
            	flashSaleAdapter.notifyDataSetChanged();
            	break;
            }
        }
    }
}
