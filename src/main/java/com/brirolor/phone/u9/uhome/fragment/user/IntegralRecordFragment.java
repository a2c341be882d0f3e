/*
 * Lists the house's integral log page by page in a pull-to-refresh list. getFirstData requests
 * page dufaultPageNum with dufaultShowNum rows. Its callback parses the reply, appends the entries
 * to integralInfos, which the adapter displays, and signals mHandler. mHandler ends the pull
 * animations and decides whether pull-up stays enabled. Pulling down clears the list and restarts
 * at page 1, and pulling up moves to the next page; both wait one second before requesting.
 * initData must run before any reply is handled, because mHandler uses the adapter.
 */
package com.brirolor.phone.u9.uhome.fragment.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.IntegralRecordAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.IntegralInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({"ValidFragment", "NewApi"})
public class IntegralRecordFragment extends BaseFragment {
	private View rootView;
	private PullToRefreshLayout prfLayout;
	private IntegralRecordAdapter integralRecordAdapter;
	private List<IntegralInfo> integralInfos=new ArrayList<IntegralInfo>();
	// Sent as PageSize, and compared with searchNum to decide whether another page may exist.
	private final int dufaultShowNum=20;
	// 1-based page index sent as pageIndex. It is reset to 1 on pull-down and incremented on
	// pull-up.
	private int dufaultPageNum=1;
	// Raw child count of the last reply's tag, written by getIntegralRecordInfos.
	private int searchNum = 0;
	private MainActivity mainActivity;
	private LinearLayout emptyView;
	private ListView lv_integral_record;
	private mHandler mHandler=new mHandler();
	
	public IntegralRecordFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_integral_record, container, false);
		}
		// Detaches a reused rootView from its old parent before it is returned again.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}

		prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);
		return rootView;
	}
	@Override
	public void initListener() {
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			        new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// The list is cleared and pushed to the adapter before page 1 is
							// requested, so the new first page is not appended after old rows.
							integralInfos.clear();
							integralRecordAdapter.setDataList(integralInfos);
							dufaultPageNum=1;
							getFirstData();
						}
			        }.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The page advances before the request. The reply's rows are appended to
						// the rows already shown.
						dufaultPageNum+=1;
						getFirstData();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	
	}
	@Override
	public void initData() {
		integralRecordAdapter=new IntegralRecordAdapter(mainActivity,integralInfos);
		lv_integral_record.setAdapter(integralRecordAdapter);
	}
	@Override
	public void getFirstData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey",  Configs.houseInfo.getHouseKey());
		params.put("pageIndex", dufaultPageNum);
		params.put("PageSize", dufaultShowNum);
		WSHelper.WSParams ws = new WSHelper.WSParams("http://www.ulife.com.cn/", "SearchCurHouseIM_CurrencyLog", Configs.wsUrl, params);
		WSHelper.callWS(ws, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObject = (SoapObject) obj;
					String isOkStr = soapObject.getPropertyAsString("isOk");
					boolean isOk = Boolean.parseBoolean(isOkStr);
					if(isOk){
						// A successful reply clears any earlier prompt, even when the tag holds no
						// entries.
						hidePrompt();
						SoapObject tag = (SoapObject) soapObject.getProperty("tag");
						List<IntegralInfo> porducts = getIntegralRecordInfos(tag);	
						 // A missing or empty tag yields null, so an empty page takes the error
						 // branch.
						 if(porducts != null){
							 integralInfos.addAll(porducts);
			    			 mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
			    		 }else{
			    			 mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
			    		 }
					}else{
						sendHandlerPrompt(R.string.ji_fen_no_get);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}					
				}else{
					// A null response sends a prompt and an error message, so both refresh
					// indicators are finished on this path.
					sendHandlerPrompt(R.string.ji_fen_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}
	
	
	// Returns null when tag is null or has no children; otherwise it returns one IntegralInfo per
	// child that parses. A child that fails the cast or constructor is printed and skipped, so the
	// list can be shorter than count.
	public List<IntegralInfo> getIntegralRecordInfos(SoapObject tag){
		List<IntegralInfo> infos =null;
		 if(tag != null){
			 int count = tag.getPropertyCount();
			 if(count > 0){
					infos = new ArrayList<IntegralInfo>();
					for (int i = 0; i < count; i++) {
						try {
							SoapObject integral_infos = (SoapObject) tag.getProperty(i);
							IntegralInfo integralInfo=new IntegralInfo(integral_infos);
							infos.add(integralInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			 }
			// searchNum is set only when tag exists, and it uses the raw count. With 20 children
			// and one bad child, 19 rows are added but searchNum is 20, so pull-up stays enabled.
			searchNum = count;
		}
		return infos;
	}
	
	private class mHandler extends Handler{
		private final int MSG_LOAD_SUCESSFUL=1,MSG_LOAD_ERROE=2;
		@Override
		public void handleMessage(Message msg) {
			// Both indicators are finished whichever gesture started the load.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch(msg.what){
			case  MSG_LOAD_SUCESSFUL:
				 prfLayout.setLayout(false);
				 prfLayout.setEmtpyData(true);
				 // With the page size of 20, a page of 12 entries hides load-more, and a full page
				 // of 20 keeps it.
				 if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				 }else{
					prfLayout.setLoadmoreView(true);
				 }
				 // The adapter receives integralInfos again after the callback has appended to it.
				 integralRecordAdapter.setDataList(integralInfos);
				break;
				
			 case MSG_LOAD_ERROE:
					// On failure, setEmtpyData gets false and load-more is turned off, whatever
					// rows are already listed.
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(false);
					prfLayout.setLoadmoreView(false);
					break;
				 
			}
		}
	}
	
}
