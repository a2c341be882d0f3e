/*
 * Shows the community forum screen: the signed-in household's name and picture, a count of its own
 * posts, and a pageable post list fetched from a SOAP web service. Each list request carries the
 * current searchTitle, typeId and hot/all mode. Each response is appended to communityShares and
 * passed to mHandler, which ends the pull animations, sets load-more and updates the adapter.
 * isOpened makes view lookup and adapter setup happen once, while isRefresh marks that a child
 * screen was opened so the next initData reloads the count and the list. New filters arrive
 * through setPostTypeAndTitle.
 */
package com.brirolor.phone.u9.uhome.fragment.communityshare;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CommunityShareListAdapter;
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

@SuppressLint("ValidFragment")
public class CommunityShareFragment extends BaseFragment {

    private MainActivity mainActivity;
    private ImageView iv_user_image;
    private TextView tv_user, tv_user_name, tv_my_post_num, tv_hot_post;
    private LinearLayout ll_tab_my_post, ll_tab_my_send_post, ll_tab_my_hot_post,
            emptyView;
    /**
     * Set by the first initData call; once it is true, initView and initData skip their one-time
     * setup and reuse the existing views and adapter.
     */
    private boolean isOpened = false;
    private PullToRefreshLayout prfLayout;
    private ListView lv_integral_record;
    private View rootView;
    /**
     * Post count as returned in the count request's tag, inserted unchanged into the label.
     */
    private String postNum;

    private List<CommunityShare> communityShares = new ArrayList<>();
    private CommunityShareListAdapter communityShareListAdapter;
    /**
     * Page size sent with every list request, and the threshold for offering another page.
     */
    private final int dufaultShowNum = 20;
    private int dufaultPageNum = 1;
    /**
     * Row count of the last response's tag, including rows that could not be parsed.
     */
    private int searchNum = 0;
    /**
     * Nonzero after the my-post or send-post screen is opened; initData then reloads and sets it
     * back to 0.
     */
    private int isRefresh = 0;
    /**
     * false requests SearchBBS and true requests SearchBBSForHot; the hot tab toggles it.
     */
    private boolean loadtType = false;

    /**
     * Default filters sent with every list request until setPostTypeAndTitle replaces them.
     */
    private String searchTitle = "";
    private int typeId = -1;
    private mHandler mHandler = new mHandler();

    public CommunityShareFragment(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_share,
                    container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // On re-entry the cached views are already bound, so the lookups below are skipped.
        if (isOpened) {
            return rootView;
        }
        iv_user_image = (ImageView) rootView.findViewById(R.id.iv_user_image);
        tv_user = (TextView) rootView.findViewById(R.id.tv_user);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
        tv_my_post_num = (TextView) rootView.findViewById(R.id.tv_my_post_num);
        tv_hot_post = (TextView) rootView.findViewById(R.id.tv_hot_post);

        ll_tab_my_post = (LinearLayout) rootView.findViewById(R.id.ll_tab_my_post);
        ll_tab_my_send_post = (LinearLayout) rootView.findViewById(R.id.ll_tab_my_send_post);
        ll_tab_my_hot_post = (LinearLayout) rootView.findViewById(R.id.ll_tab_my_hot_post);

        prfLayout = (PullToRefreshLayout) rootView
                .findViewById(R.id.refresh_view);
        prfLayout.setCanPullDown(true);
        prfLayout.setCanPullUp(true);
        lv_integral_record = (ListView) rootView
                .findViewById(R.id.lv_integral_record);
        return rootView;
    }

    public void initListener() {

        // paramInt indexes communityShares directly, which assumes ListView positions and list
        // entries match one to one.
        lv_integral_record
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> paramAdapterView,
                                            View paramView, int paramInt, long paramLong) {


                        Bundle bundle = new Bundle();
                        bundle.putSerializable("communityShare",
                                (Serializable) communityShares.get(paramInt));

                        mainActivity.showFragment(new PostDetailsFragment(mainActivity), 2, 2, getResString(R.string.post_details), bundle);

                    }
                });

        // Passes the current filters to the screening screen so it starts from them.
        mainActivity.setSearchBtnClickListener(new MainActivity.SearchBtnClickListener() {
            public void onSearchBtnClick() {

                Bundle bundle = new Bundle();
                bundle.putString("searchTitle", searchTitle);
                bundle.putInt("typeId", typeId);

                mainActivity.showFragment(
                        new PostScreeningFragment(mainActivity),
                        2,
                        2,
                        getResString(R.string.shuai_xuan), bundle);

            }
        });

        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // After a one-second delay, clears the list, notifies the adapter of the clear,
                // resets to page one and reloads.
                new Handler() {

                    public void handleMessage(Message msg) {
                        communityShares.clear();
                        communityShareListAdapter.notifyDataSetChanged();
                        dufaultPageNum = 1;
                        loadCommunityShares();
                    }

                }.sendEmptyMessageDelayed(0, 1000);
            }

            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances the page before requesting it: after page 1 with 20 rows, pageIndex 2
                // is requested.
                new Handler() {

                    public void handleMessage(Message msg) {
                        dufaultPageNum++;
                        loadCommunityShares();
                    }

                }.sendEmptyMessageDelayed(0, 1000);

            }
        });

        ll_tab_my_post.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Flags that initData should refresh the post count and the list when it next
                // runs.
                isRefresh = 1;
                mainActivity.showFragment(new MyPostFragment(mainActivity), 2, 2, getResString(R.string.my_post));
            }
        });

        ll_tab_my_send_post.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                isRefresh = 1;
                mainActivity.showFragment(new SendPostFragment(mainActivity), 2, 2, getResString(R.string.send_post));

            }
        });

        ll_tab_my_hot_post.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramView) {

                // The hot tab reloads at once, without the delay used by pull gestures, and shows
                // a prompt whose cancel stops web-service threads and goes back.
                showPrompt(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface paramDialogInterface) {
                        WSHelper.stopAllThread();
                        mainActivity.onBack();
                    }
                });

                // The label follows the new mode: all_post text while hot posts are requested,
                // my_hot_post text otherwise.
                loadtType = !loadtType;

                if (loadtType) {
                    tv_hot_post.setText(R.string.all_post);
                } else {

                    tv_hot_post.setText(R.string.my_hot_post);
                }

                // Starting from an empty list and page one keeps rows from the two modes from
                // mixing.
                communityShares.clear();
                communityShareListAdapter.notifyDataSetChanged();
                dufaultPageNum = 1;
                loadCommunityShares();
            }
        });
    }

    private void loadCommunityShares() {

        String url = "SearchBBS";
        if (loadtType) {

            url = "SearchBBSForHot";
        }

        // Every page carries all the filters, so load-more pages match the query of the first
        // page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("pageIndex", dufaultPageNum);
        params.put("pageSize", dufaultShowNum);
        params.put("typeId", typeId);
        params.put("searchTitle", searchTitle);

        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-service.example/", url, Configs.wsUrl,
                params);

        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            public void callBack(Object obj) {
                // The callback only updates communityShares and signals mHandler; the UI changes
                // happen in handleMessage.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));

                    if (isSuccess) {
                        hidePrompt();
                        SoapObject tagSoapObj = (SoapObject) soapObj
                                .getProperty("tag");

                        // A null result, meaning tag was absent or empty, is handled as an error.
                        List<CommunityShare> list = getCommunityShare(tagSoapObj);

                        if (list != null) {
                            communityShares.addAll(list);

                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
                        } else {
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                        }

                    } else {
                        // A false isOk and a null reply show the same prompt and both end in the
                        // error state.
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
     * Builds CommunityShare objects from the children of tag and skips any row whose cast or
     * constructor throws. Returns null when tag is null or has no children. searchNum is updated
     * only when tag exists. Example: 20 children with two bad rows yield 18 posts and searchNum
     * 20, so load-more stays available.
     */
    public List<CommunityShare> getCommunityShare(SoapObject tagSoapObj) {

        List<CommunityShare> list = null;

        if (tagSoapObj != null) {

            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {

                list = new ArrayList<CommunityShare>();

                for (int i = 0; i < count; i++) {

                    try {

                        SoapObject soapObject = (SoapObject) tagSoapObj
                                .getProperty(i);

                        CommunityShare propertyVoice = new CommunityShare(
                                soapObject);

                        list.add(propertyVoice);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            searchNum = count;
        }
        return list;
    }

    /**
     * Makes the UI updates for load results and for the post count. Every message, including the
     * count update, first ends the refresh and load-more animations.
     */
    private class mHandler extends Handler {

        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;
        private final int MSG_UPDATE_MYPOSTCOUNT = 3;

        public void handleMessage(Message msg) {

            prfLayout.refreshFinish(0);
            prfLayout.loadmoreFinish(0);

            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:

                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(true);
                    // Load-more stays visible only after a full page: 20 rows show it, 5 rows hide
                    // it.
                    if (searchNum < dufaultShowNum) {
                        prfLayout.setLoadmoreView(false);
                    } else {
                        prfLayout.setLoadmoreView(true);
                    }
                    communityShareListAdapter.setDataList(communityShares);
                    break;

                // An error shows the empty state and disables load-more.
                case MSG_LOAD_ERROE:
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(false);
                    prfLayout.setLoadmoreView(false);
                    break;

                // Renders postNum in a colored font after the my_post text through Html.fromHtml;
                // the value comes straight from the server reply.
                case MSG_UPDATE_MYPOSTCOUNT:

                    tv_my_post_num.setText(Html.fromHtml(getResString(R.string.my_post) + "<font color=#FF6600>("
                            + postNum + ")</font>"));
                    break;
            }
        }
    }

    /**
     * The first call binds the adapter to communityShares and fills the user header from
     * Configs.houseInfo; later calls reuse both.
     */
    public void initData() {

        if (!isOpened) {

            isOpened = true;

            communityShareListAdapter = new CommunityShareListAdapter(mainActivity, communityShares);
            lv_integral_record.setAdapter(communityShareListAdapter);

            tv_user.setText(Configs.houseInfo.getHouseLoginName());
            tv_user_name.setText(Configs.houseInfo.getHouseName());

            mainActivity.mImageLoader.displayImage(
                    Configs.houseInfo.getHousePicPath(), iv_user_image,
                    mainActivity.mImageLoadingListenerImpl);
        }

        // After a child screen was opened, waits 500 ms, then reloads the post count and restarts
        // the list at page one. The flag is cleared at once, so later calls do nothing until it is
        // set again.
        if (isRefresh != 0) {

            new Handler() {

                public void handleMessage(Message msg) {
                    loadMyPostCount();
                    communityShares.clear();
                    communityShareListAdapter.notifyDataSetChanged();
                    dufaultPageNum = 1;
                    loadCommunityShares();
                }
            }.sendEmptyMessageDelayed(-1, 500);

            isRefresh = 0;
        }
    }

    /**
     * Replaces the filters and reloads from page one. communityShareListAdapter must already
     * exist, so initData must have run first.
     */
    public void setPostTypeAndTitle(String title, int Id) {

        searchTitle = title;
        typeId = Id;
        communityShares.clear();
        communityShareListAdapter.notifyDataSetChanged();
        dufaultPageNum = 1;
        loadCommunityShares();

    }

    /**
     * Requests the household's post count. On success it stores the tag text in postNum and posts
     * MSG_UPDATE_MYPOSTCOUNT. A null reply or a false isOk leaves the label unchanged and shows no
     * prompt.
     */
    private void loadMyPostCount() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());

        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-service.example/", "SearchBBSForMeCount",
                Configs.wsUrl, params);

        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");

                    if (isSuccess) {

                        postNum = soapObj.getPropertyAsString("tag");

                        mHandler.obtainMessage(mHandler.MSG_UPDATE_MYPOSTCOUNT).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Shows a prompt that can be cancelled, then after 500 ms issues the count request and the
     * first-page list request one after the other.
     */
    public void getFirstData() {

        showPrompt(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface paramDialogInterface) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });

        new Handler() {

            public void handleMessage(Message msg) {
                loadMyPostCount();
                loadCommunityShares();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

}
