/*
 * Shows one tab's coupon list with pull-down refresh and pull-up paging. getFirstData reads cpType
 * from the arguments, shows a loading prompt and schedules the first page, and initData binds the
 * adapter to couponList. A refresh clears the list and returns to page 1, while load-more advances
 * the page. loadCouponList requests a page, appends the parsed coupons and posts a result code to
 * mHandler, which ends the pull gesture, decides whether more pages can load and pushes the list
 * to the adapter. cpType must be read in getFirstData before any request, or the request goes out
 * with 0.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CouponListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Coupon;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class CouponListFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshLayout prfLayout;
    private ListView lv_integral_record;
    private List<Coupon> couponList = new ArrayList<Coupon>();
    private CouponListAdapter couponListAdapter;
    private MainActivity mainActivity;
    private LinearLayout emptyView;
    /**
     * Taken from the "cpType" argument (1 to 3 as set by CouponFragment). It is sent as the
     * request's "type" and stamped on every parsed coupon.
     */
    private int cpType;
    /**
     * Page size sent with every request, also used as the full-page threshold for load-more.
     */
    private final int dufaultShowNum = 10;
    /**
     * Page index, starting at 1. A refresh resets it and load-more increments it.
     */
    private int dufaultPageNum = 1;
    /**
     * Number of children in the last reply's tag, counting any that failed to parse. It decides
     * whether another page is offered.
     */
    private int searchNum = 0;
    private mHandler mHandler = new mHandler();

    public CouponListFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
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
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Empties both the list and the adapter before the request, so old rows
                        // are gone while page 1 reloads after a 1 s delay.
                        couponList.clear();
                        couponListAdapter.setDataList(couponList);
                        dufaultPageNum = 1;
                        loadCouponList();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The page advances before the request, so the new page's coupons are
                        // appended after those already shown.
                        dufaultPageNum++;
                        loadCouponList();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    @Override
    public void initData() {
        // onRefresh uses this adapter, so initData must run before any pull gesture is handled.
        couponListAdapter = new CouponListAdapter(mainActivity, couponList);
        lv_integral_record.setAdapter(couponListAdapter);
    }

    private class mHandler extends Handler {
        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;

        @Override
        public void handleMessage(Message msg) {
            // Both finish calls run for every message, ending whichever gesture started the load.
            prfLayout.refreshFinish(0);//数据加载完毕
            prfLayout.loadmoreFinish(0);
            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(true);
                    // A short page means nothing is left. With a page size of 10, a reply of 7
                    // hides load-more, while a reply of 10 keeps it.
                    if (searchNum < dufaultShowNum) {
                        prfLayout.setLoadmoreView(false);
                    } else {
                        prfLayout.setLoadmoreView(true);
                    }
                    couponListAdapter.setDataList(couponList);
                    break;
                case MSG_LOAD_ERROE:
                    prfLayout.setLayout(false);
                    // The error path hides load-more and leaves the current list as it is.
                    prfLayout.setEmtpyData(false);
                    prfLayout.setLoadmoreView(false);
                    break;
            }
        }
    }

    private void loadCouponList() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("pageIndex", dufaultPageNum);
        params.put("pageSize", dufaultShowNum);
        params.put("type", cpType);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "SearchV_HouseCoupon", Configs.wsUrl,
                params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        hidePrompt();
                        SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
                        List<Coupon> list = getCouponListInfos(tagSoapObj);
                        // An empty or missing tag is handled the same way as a failed request.
                        if (list != null) {
                            couponList.addAll(list);
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
                        } else {
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                        }
                    } else {
                        hidePrompt();
                        mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                    }
                } else {
                    // No reply at all shows the coupon anomaly prompt and still ends any pull
                    // gesture through the error message.
                    sendHandlerPrompt(R.string.coupon_anomaly);
                    mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                }
            }
        });
    }


    /**
     * Returns null when the tag is null or has no children, and skips any child whose cast or
     * constructor throws. searchNum is updated only when the tag is non-null, so after a null tag
     * it keeps the previous page's count.
     */
    public List<Coupon> getCouponListInfos(SoapObject tagSoapObj) {
        List<Coupon> list = null;
        if (tagSoapObj != null) {
            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<Coupon>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
                        Coupon coupon = new Coupon(soapObject);
                        coupon.setCptype(cpType);
                        list.add(coupon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            searchNum = count;
        }
        return list;
    }


    @Override
    public void getFirstData() {
        // Cancelling the loading prompt stops every running web-service thread and leaves the
        // screen.
        mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // Read before the load is scheduled, so the first request carries this tab's type.
        // getArguments must be non-null, as CouponFragment sets it for each tab.
        cpType = getArguments().getInt("cpType");
        // The first page is requested after a 500 ms delay on the current thread's looper.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadCouponList();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }
}
