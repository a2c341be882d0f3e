/*
 * Shows a pageable list of post types loaded from a SOAP web service and hands the tapped type's
 * name and id back to the post-sending screen. initView inflates the layout once, and initListener
 * wires item taps and pull gestures. getFirstData waits briefly and then calls gettype, which
 * sends the request through WSHelper. gettype appends the parsed items to postTypes and posts a
 * message to mHandler, which ends the pull indicators and pushes the list to the adapter.
 * postTypes, the current page number and searchNum are shared between the request callback, the
 * gesture handlers and mHandler.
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
import android.widget.ListView;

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
 * 帖子类型分类
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class PostTypeFragment extends BaseFragment {

    private PullToRefreshLayout prfLayout;
    /**
     * 帖子类型列表
     */
    private ListView pullableListView;
    private PostScreeningAdapter postScreeningAdapter;

    // Set to true by initData; once true, initView returns the cached rootView without running
    // initProviderView again, so the existing adapter and list are kept.
    private boolean isOpened = false;

    private View rootView;
    private MainActivity mainActivity;

    // The same list instance is given to the adapter. A pull-down refresh clears it, while
    // load-more only appends to it.
    private List<PostType> postTypes = new ArrayList<>();
    /**
     * 服务器数据最少出现的个数
     */
    private final int dufaultShowNum = 20;
    /**
     * 当前页数
     */
    private int dufaultPageNum = 1;

    // Number of child nodes in the last parsed page, compared with the page size to decide whether
    // load-more stays available.
    private int searchNum = 0;

    // Holds -1 and an empty name until an item is tapped.
    private int typeId=-1;
    private String typeName="";

    // The activity is used as the adapter's context, for back navigation and to reach the current
    // fragment.
    public PostTypeFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the cached view after detaching it
        // from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_provider_list, container, false);

        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        //初始化视图
        return isOpened ? rootView : initProviderView();
    }

    // Binds the refresh layout and list from rootView and enables both pull directions. It must
    // run before initListener, which dereferences both views.
    private View initProviderView() {
        //加载列表刷新控件
        prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        //初始化上拉下拉
        prfLayout.setCanPullDown(true);
        prfLayout.setCanPullUp(true);
        //加载列表LISTVIEW
        pullableListView = (ListView) rootView.findViewById(R.id.pullableListView);
        postScreeningAdapter = new PostScreeningAdapter(mainActivity, postTypes);
        //设置适配器
        pullableListView.setAdapter(postScreeningAdapter);

        return rootView;
    }


    @Override
    public void initListener() {

        // The tap goes back first and then records the selection. The cast under MSG_UPDATE relies
        // on mainActivity.curFragment being a SendPostFragment when that message runs.
        pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainActivity.onBackPressed();
                typeName = postTypes.get(position).getPTName();
                typeId = postTypes.get(position).getPTID();
                mHandler.obtainMessage(mHandler.MSG_UPDATE).sendToTarget();
            }
        });

        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // After a one-second delay, it clears the list and resets to page 1 so the reload
                // replaces rows instead of appending them.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        postTypes.clear();
                        dufaultPageNum = 1;
                        getFirstData();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }


            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Moves to the next page before fetching; the results are appended to the
                        // rows already shown.
                        dufaultPageNum++;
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
        }
    }

    @Override
    public void getFirstData() {

        // Adds a further 500 ms, so a pull gesture starts the request about 1.5 seconds after it
        // is released.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                gettype();     //走wsdl模式
            }
        }.sendEmptyMessageDelayed(-1, 500);

    }

    // Every message first closes both the refresh and the load-more indicators, whatever its type.
    private class mHandler extends Handler {

        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;
        private final int MSG_UPDATE = 3;

        @Override
        public void handleMessage(Message msg) {
            //刷新视图事件关闭
            prfLayout.refreshFinish(0);
            //上拉视图事件关闭
            prfLayout.loadmoreFinish(0);

            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:
                    // An empty result leaves the layout as it is.
                    if (postTypes.size() > 0) {
                        prfLayout.setRefreshView(false);
                        prfLayout.setLayout(false);
                        prfLayout.setEmtpyData(true);
                        // With a page size of 20, a page of 20 nodes keeps load-more on, and a
                        // page of 7 nodes turns it off.
                        if (searchNum < dufaultShowNum) {
                            prfLayout.setLoadmoreView(false);
                        } else {
                            prfLayout.setLoadmoreView(true);
                        }
                        postScreeningAdapter.setDataList(postTypes);
                    }
                    break;
                case MSG_LOAD_ERROE:
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(false);
                    prfLayout.setLoadmoreView(false);
                    break;
                case MSG_UPDATE:
                    // Passes the chosen name and id to the post-sending fragment.
                    SendPostFragment sendPostFragment = (SendPostFragment) mainActivity.curFragment;
                    sendPostFragment.setPostType(typeName,typeId);

                    break;
            }
        }

    }

    // A no-argument Handler binds to the Looper of the thread that builds the fragment, so the web
    // service callback's posts run there.
    private PostTypeFragment.mHandler mHandler = new mHandler();

    private void gettype() {

        //发送WS
        String wsUrl =Configs.wsUrl;
        String namespace="http://www.ulife.com.cn/";
        String methodName = "SearchBBSType";
        HashMap<String, Object> ps = new HashMap<>();

        // The request sends the house key from Configs.houseInfo, the current page index and the
        // fixed page size of 20.
        ps.put("houseKey", Configs.houseInfo.getHouseKey());
        ps.put("pageIndex", dufaultPageNum);
        ps.put("pageSize", dufaultShowNum);

        WSHelper.WSParams params = new WSHelper.WSParams(namespace, methodName, wsUrl, ps);
        WSHelper.callWS(params, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {

                    SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so any
                    // other isOk value takes the error path.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String message = soapObj.getPropertyAsString("message");
                    //判断是否成功
                    if (isSuccess) {
                        //成功后判断获取的数据集
                        //获取列表的所有节点
                        SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
                        List<PostType> list_merchandiseType = gettypeInfo(soapobj);

                        // gettypeInfo returns null when the tag node is missing or has no
                        // children, and this shows the error state.
                        if(list_merchandiseType!=null) {
                            postTypes.addAll(list_merchandiseType);
                            //拿到new 数据的list给适配器
                            mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
                        }else {
                            mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE).sendToTarget();
                        }
                    } else {
                        //处理提示错误

                        mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE).sendToTarget();
                    }
                } else {
                    // A null result shows a prompt and ends the refresh and load-more indicators.
                    sendHandlerPrompt(R.string.post_type_anomaly);
                    // The prompt and the error message both come from the null-result branch.
                    mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE).sendToTarget();
                }

            }
        });

    }

    /**
     * 解析列表(解析多个属性)
     *
     * @param Infos 列表节点
     * @return 帖子类型列表，无数据时为null
     */
    public List<PostType> gettypeInfo(SoapObject Infos) {
        // Stays null unless the node has at least one child, which lets callers tell "no data"
        // apart from a list.
        List<PostType> list = null;
        if (Infos != null) {
            int count = Infos.getPropertyCount();
            if (count > 0) {  // 如果有信息返回
                list = new ArrayList<PostType>();
                for (int i = 0; i < count; i++) {
                    // A child that is not a SoapObject, or that PostType cannot build, is logged
                    // and skipped while the rest are kept.
                    try {
                        SoapObject sobj = (SoapObject) Infos.getProperty(i);
                        list.add(new PostType(sobj));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Records the raw child count, including any skipped children, and is left unchanged
            // when the node is null.
            searchNum = count;
        }

        return list;
    }

}
