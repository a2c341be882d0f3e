/*
 * Shows the current house's own community posts as a paged list with pull-down refresh and pull-up
 * load-more. getFirstData opens a cancellable prompt and, after half a second, calls loadMyPosts,
 * which asks the SearchBBSForMe web service for one page. The parsed rows are appended to
 * communityShares, and a success or error message goes to mHandler, which stops the pull
 * animations and updates the adapter. initView must run before initListener and initData, because
 * both use the list view and pull layout it looks up. Tapping a row opens PostDetailsFragment with
 * that post and with deletion allowed.
 */
package com.brirolor.phone.u9.uhome.fragment.communityshare;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.MyPostListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.CommunityShare;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的帖子
 */
@SuppressLint("ValidFragment")
public class MyPostFragment extends BaseFragment{

	/**
	 * Set by the first initData, so a kept rootView is reused without looking up views or building
	 * the adapter again.
	 */
	private boolean				isOpened	= false;
	private View				rootView;
	private MainActivity		mainActivity;

	private ListView			lv_integral_record;							
	private PullToRefreshLayout	prfLayout;
	private LinearLayout		emptyView;
	private MyPostListAdapter myPostListAdapter;	
	/**
	 * Every loaded page is appended here, and the adapter is given this same list; a refresh
	 * clears it before page one is requested again.
	 */
	private List<CommunityShare> communityShares = new ArrayList<CommunityShare>();
	private final int dufaultShowNum = 20; // 默认每页显示条数
	private int dufaultPageNum = 1; // 默认页码
	/**
	 * Holds how many items the last response had, which is compared with the page size to decide
	 * whether load-more stays available.
	 */
	private int searchNum = 0; //用于检索的数量对比
	private int postNum;
	
	private int isRefresh = 0; 
	/**
	 * Built with the fragment, so it handles messages on the looper of the thread that creates the
	 * fragment; web service results reach the views through it.
	 */
	private mHandler mHandler = new mHandler();
	
	public MyPostFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// The view is inflated only once and kept while the fragment's view is created again.
		if (rootView == null) {
			rootView = paramLayoutInflater.inflate(
					R.layout.fragment_coupon_list, paramViewGroup, false);
		}
		// A kept view may still be attached to its old container, and it has to be detached before
		// it is returned or adding it again fails.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {

		} else { 
			prfLayout = (PullToRefreshLayout) rootView
					.findViewById(R.id.refresh_view);
			prfLayout.setCanPullDown(true);
			prfLayout.setCanPullUp(true);

		
			lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);
		}
		return rootView;
	}

	@Override
	public void initListener() {
		
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				 Bundle bundle=new Bundle();
				 bundle.putBoolean("isCanDeletePost", true);
				 // The click position indexes communityShares directly because this list has no
				 // header view.
				 bundle.putSerializable("communityShare", (Serializable)communityShares.get(paramInt));
				 mainActivity.showFragment(new PostDetailsFragment(mainActivity), 2,
						 2, getResString(R.string.post_details), bundle);
			}
		});
		
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The reload starts one second after the pull; the list is emptied and the adapter
				// is told first, so old rows are gone while page one loads.
				new Handler() {
					public void handleMessage(android.os.Message msg) {

						communityShares.clear();
						myPostListAdapter.setDataList(communityShares);
						dufaultPageNum = 1;
						loadMyPosts();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					public void handleMessage(android.os.Message msg) {

						// The page index moves forward before the request, so the first load-more
						// asks for page 2.
						dufaultPageNum = dufaultPageNum + 1;
						loadMyPosts();

					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	/**
	 * 加载我的帖子
	 */
	private void loadMyPosts(){
		Map<String , Object> properties = new HashMap<String , Object>();
		properties.put("houseKey", Configs.houseInfo.getHouseKey());
		properties.put("pageIndex", dufaultPageNum);
		properties.put("pageSize", dufaultShowNum);
		// A typeId of -1 and an empty title ask for all of the user's posts with no filter.
		properties.put("typeId", -1);
		properties.put("searchTitle", "");
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "SearchBBSForMe",
				Configs.wsUrl, properties);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object result) {
				if (result != null) {
					SoapObject soapObj = (SoapObject) result;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						// The prompt opened by getFirstData is closed as soon as the service
						// reports success.
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
					
						// A missing tag or one with no children gives null, which is handled like
						// an error and shows the empty state.
						List<CommunityShare> list = getMyPost(tagSoapObj);
						
						if (list != null) {
							communityShares.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						// 未检索到信息
						sendHandlerPrompt(R.string.property_anomaly);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
					
				} else {
					sendHandlerPrompt(R.string.property_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
			
		});
	}

	/**
	 * 获取我的帖子
	 */
	public List<CommunityShare> getMyPost(SoapObject tagSoapObj){
		List<CommunityShare> list = null;
		if (tagSoapObj != null){
			int SoapObjectCount = tagSoapObj.getPropertyCount();
			if (SoapObjectCount > 0 ){
				list = new ArrayList<CommunityShare>();
				// An item that fails to parse is printed and skipped, so the list can be shorter
				// than the count.
				for (int i=0;i<SoapObjectCount;i++){
					try {
						SoapObject soapObject = (SoapObject)tagSoapObj.getProperty(i);
						CommunityShare propertyVoice= new CommunityShare(soapObject);
						list.add(propertyVoice);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Skipped items are still counted: 20 children with one bad item give 20, and
			// load-more stays on.
			searchNum = SoapObjectCount;
		}
		return list;
	}

	@Override
	public void initData() {
		
		if (!isOpened) {
			isOpened = true;
			
			myPostListAdapter = new MyPostListAdapter(mainActivity, communityShares);
			lv_integral_record.setAdapter(myPostListAdapter);
		}
		if (isRefresh != 0) {
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					loadMyPosts();
				}
			}.sendEmptyMessageDelayed(-1, 500);
			isRefresh = 0;
		}
	}
	@Override
	public void getFirstData() {
		// Cancelling the prompt stops all web service threads and goes back.
		showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				loadMyPosts();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
	
	private class mHandler extends Handler {
		private final int	MSG_LOAD_SUCESSFUL	= 1;
		private final int	MSG_LOAD_ERROE		= 2;
		public void handleMessage(Message msg) {
			// 停止刷新或加载
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
				case MSG_LOAD_SUCESSFUL:
					prfLayout.setLayout(false);
					// 更新列表处理
					prfLayout.setEmtpyData(true);
					// A page of 7 hides load-more, while a full page of 20 keeps it shown.
					if (searchNum < dufaultShowNum) {
						prfLayout.setLoadmoreView(false);
					} else {
						prfLayout.setLoadmoreView(true);
					}
					
					myPostListAdapter.setDataList(communityShares);
					break;
				case MSG_LOAD_ERROE:
					// 出错时显示空数据
					prfLayout.setLayout(false);
					prfLayout.setEmtpyData(false);
					prfLayout.setLoadmoreView(false);
					break;
				
	
				default:
					break;
			}
		}
	}
}
