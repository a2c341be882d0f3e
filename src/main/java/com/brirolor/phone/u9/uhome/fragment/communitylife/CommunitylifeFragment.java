/*
 * Shows a grid of provider types under a header with two sale shortcuts and a bottom bar, and
 * opens other fragments through MainActivity.showFragment when any of them is tapped. initView
 * inflates or reuses the cached root view and binds the grid adapter to the shared providerTypes
 * list, and initListener wires the clicks. initData either schedules a web-service load or, when
 * the list already has entries, only refreshes the grid. The load callback parses the SOAP reply
 * into ProviderType objects, appends them to providerTypes and posts MSG_UPDATE_PROVIDERTYPE to
 * mHandler, so the adapter is notified on the handler's looper. getFirstData shows a loading
 * prompt that can be cancelled.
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
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CommunitylifeGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.ProviderType;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class CommunitylifeFragment extends BaseFragment {
    /**
     * Shared by the adapter, which is built on this same list, and by the load callback, which
     * only appends to it. Nothing here clears it, so once filled, later initData calls skip the
     * reload.
     */
    private ArrayList<ProviderType> providerTypes = new ArrayList<ProviderType>();
    private View rootView;
    private View mHeaderView;
    private GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter;
    private TextView tv_flash_sale;
    private TextView tv_hot_sale;
    private CommunitylifeGridAdapter communitylifeGridAdapter;
    private MainActivity mainActivity;
    private BottomBar bottomBar;
    /**
     * Created with the fragment, so its messages run on the looper of the thread that constructed
     * it. The web-service callback posts here instead of touching the adapter itself.
     */
    private mHandler mHandler = new mHandler();

    public CommunitylifeFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached across initView calls, so the same view tree is reused when the
        // fragment is shown again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_communitylife, container, false);
        }
        // A reused root view may still be attached to its previous container. Adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        gridViewWithHeaderAndFooter = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gv_community);
        // Drops the header added by an earlier initView call before a fresh one is inflated, so
        // repeated calls do not stack headers.
        gridViewWithHeaderAndFooter.removeHeaderView(mHeaderView);
        mHeaderView = inflate(R.layout.cl_gridhzf_header);
        tv_flash_sale = (TextView) mHeaderView.findViewById(R.id.tv_flash_sale);
        tv_hot_sale = (TextView) mHeaderView.findViewById(R.id.tv_hot_sale);
        gridViewWithHeaderAndFooter.addHeaderView(mHeaderView);
        // The adapter wraps providerTypes itself, so a later addAll followed by
        // notifyDataSetChanged updates the grid without rebinding.
        communitylifeGridAdapter = new CommunitylifeGridAdapter(mainActivity, providerTypes);
        gridViewWithHeaderAndFooter.setAdapter(communitylifeGridAdapter);
        bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);
        return rootView;
    }

    @Override
    public void initListener() {
        tv_flash_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showFragment(new FlashSaleFragment(mainActivity), 2, 1, getResString(R.string.flash_sale_title));
            }
        });
        tv_hot_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showFragment(new HotSaleFragment(mainActivity), 2, 2, getResString(R.string.hot_sale_title));
            }
        });

        gridViewWithHeaderAndFooter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tap position is shifted by 2 before indexing. A tap at position 2 reads
                // providerTypes.get(0), and a tap at position 5 reads index 3.
                bundle.putString("proTypeID", providerTypes.get(position - 2).getProTypeID());
                // The whole list travels with the chosen ID. putParcelableArrayList only accepts
                // elements that are Parcelable, so ProviderType must stay Parcelable.
                bundle.putParcelableArrayList("providerTypes", providerTypes);
                mainActivity.showFragment(new ProvidersFragment(mainActivity), 2, 2, getResString(R.string.providers_title), bundle);
            }
        });
        bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {
            @Override
            public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
                // Bottom-bar index 0 opens the home screen, 1 the cart and 2 the orders. Any other
                // index does nothing.
                switch (bottomBarPos) {
                    case 0:
                        mainActivity.showFragment(new HomeFragment(mainActivity), 1, 0, getResString(R.string.uhome));
                        break;
                    case 1:
                        mainActivity.showFragment(new CarFragment(mainActivity), 2, 6, mainActivity.getResString(R.string.gou_wu_che), mainActivity.getResString(R.string.communitylife_title),mainActivity.getResString(R.string.shang_quan_orders));

                        break;
                    case 2:
                        mainActivity.showFragment(new OrdersFragment(mainActivity), 2, 6, mainActivity.getResString(R.string.shang_quan_orders), mainActivity.getResString(R.string.fan_hui),mainActivity.getResString(R.string.communitylife_title));
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Loads only while the list is empty. A list filled on an earlier visit is just redrawn
        // through the handler.
        if (providerTypes != null && providerTypes.size() == 0) {
            // A throwaway Handler on the current thread delays the request by 500 ms. Its message
            // code is never inspected.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    loadProviderTypes();
                }
            }.sendEmptyMessageDelayed(-1, 500);
        } else {
            mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_PROVIDERTYPE);
        }
    }

    private class mHandler extends Handler {
        private static final int MSG_UPDATE_PROVIDERTYPE = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROVIDERTYPE:
                    // Runs on mHandler's looper, so the grid is never notified directly from the
                    // web-service callback.
                    communitylifeGridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void loadProviderTypes() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request is keyed by the current house, so Configs.houseInfo must be set before this
        // runs.
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "SearchProviderTypeByCommunity", Configs.wsUrl,
                params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                // A null reply means no response arrived and shows the anomaly prompt. isOk goes
                // through Boolean.parseBoolean, so any value other than "true" (in any case) takes
                // the failure branch and shows the server's message.
                if (obj != null) {
                    try {
                        SoapObject soapObj = (SoapObject) obj;
                        boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                        String msg = soapObj.getPropertyAsString("message");
                        if (isSuccess) {
                            // Dismisses the loading prompt opened by getFirstData before the reply
                            // is parsed.
                            hidePrompt();
                            SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
                            List<ProviderType> providerTypeList = getProviderSortInfo(tagSoapObject);
                            if (providerTypeList != null) {
                                providerTypes.addAll(providerTypeList);
                                mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_PROVIDERTYPE);
                            } else {
                                sendHandlerPrompt(R.string.shang_jia_none);
                                mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_PROVIDERTYPE);
                            }
                        } else {
                            sendHandlerPrompt(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendHandlerPrompt(R.string.communitylife_anomaly);
                    }
                } else {
                    sendHandlerPrompt(R.string.communitylife_anomaly);
                }
            }
        });
    }

    /**
     * Returns null when the tag is null or has no children. Otherwise it returns a list that skips
     * every child whose cast or constructor throws: for example, 5 children with one bad entry
     * give 4 types, and all bad gives an empty list.
     */
    public List<ProviderType> getProviderSortInfo(SoapObject tagSoapObj) {
        List<ProviderType> list = null;
        if (tagSoapObj != null) {
            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<ProviderType>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
                        list.add(new ProviderType(soapObject));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void getFirstData() {
        // Cancelling the loading prompt stops every running web-service thread and leaves this
        // screen.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });

    }
}
