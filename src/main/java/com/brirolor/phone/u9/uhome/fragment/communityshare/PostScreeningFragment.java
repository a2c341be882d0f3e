/*
 * Lists post categories from the SearchBBSType web service so the user can pick one, and it has a
 * search box in a list header. getFirstData waits half a second and calls gettype, which appends
 * the parsed types to postTypes and sends mHandler a message that updates the adapter and the
 * pull-to-refresh state. Choosing a type or pressing search goes back and then posts MSG_UPDATE.
 * Its handler passes the search title and type id to mainActivity.curFragment, cast to
 * CommunityShareFragment. initData reads the starting title and type id from the fragment
 * arguments, so those arguments must be set.
 */
package com.brirolor.phone.u9.uhome.fragment.communityshare;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PostScreeningAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PostType;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 帖子的类别
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class PostScreeningFragment extends BaseFragment {

	private boolean isOpened = false;
	private View rootView;
	private MainActivity mainActivity;
	private PullToRefreshLayout prfLayout;
	private ListView pullableListView;
	private PostScreeningAdapter postScreeningAdapter;
	private EditText et_search;
	private TextView tv_search;
	private List<PostType> postTypes = new ArrayList<PostType>();
	private final int dufaultShowNum = 20; // 默认每页显示条数
	private int dufaultPageNum = 1; // 默认页码
	private int searchNum = 0; // 用于检索的数量对比
	private String searchTitle = "";
	// A value of -1 means no type is chosen; it is replaced by the argument value on the first
	// initData and by the PTID of a tapped row.
	private int typeId = -1;
	private mHandler mHandler = new mHandler();
	


	public PostScreeningFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		if (rootView == null) {
			rootView = paramLayoutInflater.inflate(
					R.layout.fragment_provider_list, paramViewGroup, false);
		}
		// 把rootView从其父控件中移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {

		} else {
			prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
			prfLayout.setCanPullDown(true);
			prfLayout.setCanPullUp(true);
			
			pullableListView = (ListView) rootView.findViewById(R.id.pullableListView);
			pullableListView.removeHeaderView(inflate(R.layout.fragment_search));
			// The search header is at position 0, which is why item clicks subtract one, and
			// et_search and tv_search are found inside it through rootView. It is added before
			// setAdapter, as older Android versions require.
			pullableListView.addHeaderView(inflate(R.layout.fragment_search));
			postScreeningAdapter = new PostScreeningAdapter(mainActivity,
					postTypes);
			pullableListView.setAdapter(postScreeningAdapter);
			
			et_search = (EditText) rootView.findViewById(R.id.et_search);
			tv_search = (TextView) rootView.findViewById(R.id.tv_search);
		}
		return rootView;
	}

	@Override
	public void initListener() {
		

		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Appending an empty string turns the Editable into a String.
				searchTitle = et_search.getText()+"";
				if (searchTitle.trim().length() > 0) {
					 mainActivity.onBackPressed(); 
					 // MSG_UPDATE is queued only after onBackPressed returns, so its handler reads
					 // mainActivity.curFragment on a later pass of the message loop.
					 mHandler.obtainMessage(mHandler.MSG_UPDATE).sendToTarget();
				} else {
					 mainActivity.onBackPressed(); 
					 mHandler.obtainMessage(mHandler.MSG_UPDATE).sendToTarget();
				}
				
			}
		});
		
		pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				mainActivity.onBackPressed(); 
				// The typed title is read again, so it is sent together with the chosen type.
				searchTitle = et_search.getText() + "";
				// 列表带有一个头部视图，位置需减一
				typeId = postTypes.get(paramInt - 1).getPTID();
				mHandler.obtainMessage(mHandler.MSG_UPDATE).sendToTarget();
			}
		});

		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					public void handleMessage(android.os.Message msg) {

						// Only the backing list is cleared; the adapter keeps its rows until the
						// next success message gives it the refilled list.
						postTypes.clear();
						dufaultPageNum = 1;
						getFirstData();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					public void handleMessage(android.os.Message msg) {

						// Load-more asks for the next page of types and appends it to postTypes.
						dufaultPageNum = dufaultPageNum + 1;
						getFirstData();

					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
			// getArguments must not be null here, and Bundle.getInt gives 0 when "typeId" is
			// absent; these values set the fields and the search box only once.
			searchTitle = getArguments().getString("searchTitle");
			typeId = getArguments().getInt("typeId");
			et_search.setText(searchTitle);
		}
	}

	@Override
	public void getFirstData() {
		
		
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				gettype();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}
	/**
	 * 调用ws的方法获取帖子的类型信息
	 */
	private void gettype() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("houseKey", Configs.houseInfo.getHouseKey());
		properties.put("pageIndex", dufaultPageNum);
		properties.put("pageSize", dufaultShowNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "SearchBBSType",
				Configs.wsUrl, properties);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object result) {
				if (result != null) {

					SoapObject soapObj = (SoapObject) result;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						List<PostType> list_merchandiseType = gettypeInfo(soapobj);

						// gettypeInfo returns null for a missing tag or one with no children, and
						// that goes to the error branch.
						if (list_merchandiseType != null) {

							postTypes.addAll(list_merchandiseType);
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
									.sendToTarget();

						}

					} else {
						mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
								.sendToTarget();
					}
				} else {
					// Only a null result shows the prompt; when isOk is false, only the layout is
					// updated.
					sendHandlerPrompt(R.string.post_type_anomaly);
					mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE)
							.sendToTarget();
				}
			}

		});
	}

	public List<PostType> gettypeInfo(SoapObject Infos) {
		List<PostType> list_merchandiseType = null;
		if(Infos !=null){
			int InfosCount = Infos.getPropertyCount();
			if (InfosCount > 0) {
				list_merchandiseType = new ArrayList<PostType>();
				for (int i = 0; i < InfosCount; i++) {
					SoapObject sobj;
					try {
						sobj = (SoapObject) Infos.getProperty(i);
						PostType cmt = new PostType(sobj);
						list_merchandiseType.add(cmt);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			
			// Every child is counted, including ones that failed to parse, so the load-more
			// decision follows the raw page size.
			searchNum = InfosCount;
		}
		

		return list_merchandiseType;
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;
		private final int MSG_UPDATE = 3;

		public void handleMessage(Message msg) {
			// 停止刷新或加载
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// When postTypes is empty, a success message only stops the pull animations and
				// leaves the rest of the layout unchanged.
				if (postTypes.size() > 0) {
					prfLayout.setRefreshView(false);
					prfLayout.setLayout(false);
					
					prfLayout.setEmtpyData(true);
					// A page of 20 types keeps load-more shown, while a page of 12 hides it.
					if (searchNum < dufaultShowNum) {
						prfLayout.setLoadmoreView(false);
					} else {
						prfLayout.setLoadmoreView(true);
					}
					postScreeningAdapter.setDataList(postTypes);
				}

				break;
			case MSG_LOAD_ERROE:
				// 出错时显示空数据
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;

			case MSG_UPDATE: // 更新

				// The cast requires curFragment to be a CommunityShareFragment when this message
				// is handled; it receives the current title and type id through
				// setPostTypeAndTitle.
				CommunityShareFragment communityShareFragment = (CommunityShareFragment) mainActivity.curFragment;
				communityShareFragment.setPostTypeAndTitle(searchTitle, typeId);

				
				break;

			default:
				break;
			}
		}
	}
}
