/*
 * Builds the home screen: an auto-scrolling banner (ViewFlow, GalleryAdapter and
 * CircleFlowIndicator), a grid of feature entries, an intercity contact strip and a bottom bar.
 * When Configs.houseInfo is set, initData starts SOAP calls through WSHelper for adverts and
 * intercity data and fills the grid locally. The web-service callbacks parse each reply and post
 * the result to mHandler, which alone updates ADs and the strip views. Grid and bottom-bar taps
 * use Configs.houseInfo to choose between the login flow and the logged-in screens, and
 * MainActivity menu callbacks pause and resume the banner timer.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.GalleryAdapter;
import com.brirolor.phone.u9.uhome.adapter.HomeGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.entity.GridAdapterModel;
import com.brirolor.phone.u9.uhome.entity.IntercityInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.viewflow.CircleFlowIndicator;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment {
    private MainActivity mainActivity;

    private View rootView;
    private GridView grid_home;
    private ImageView iv_home_phone;
    private TextView tv_intercity;
    /**
     * Last intercity record from loadIntercity. It stays null until a reply is parsed, and the
     * phone icon passes it on even while null.
     */
    private IntercityInfo intercityInfo;
    public BottomBar bottomBar;
    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ArrayList<View> mListViews = new ArrayList<View>();
    /**
     * GalleryAdapter is built from this list. The fragment clears and refills it, then notifies
     * the adapter instead of replacing it.
     */
    private ArrayList<Advertisement> ADs = new ArrayList<Advertisement>();
    private GalleryAdapter galleryAdapter;

    // gridView
    private HomeGridAdapter homeGridAdapter;
    /**
     * HomeGridAdapter is built from this list, and loadGrid appends to it. Every caller clears it
     * first so entries do not pile up.
     */
    private ArrayList<GridAdapterModel> gridAdapterModelList = new ArrayList<GridAdapterModel>();
    private LinearLayout ll_intercity;
    /**
     * Created with the fragment, so it runs on that thread's Looper. WSHelper callbacks post their
     * results here, and handleMessage applies them to the adapters and views.
     */
    private mHandler mHandler = new mHandler();

    public HomeFragment() {
    }

    public HomeFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Covers the no-argument constructor, which leaves mainActivity null.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container,
                    false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // grid
        grid_home = (GridView) rootView.findViewById(R.id.grid_home);
        // The adapter is rebuilt around ADs on every initView call, so it always holds the current
        // list.
        galleryAdapter = new GalleryAdapter(mainActivity, ADs);
        viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        indicator = (CircleFlowIndicator) rootView
                .findViewById(R.id.viewflowindicator);
        viewFlow.setFlowIndicator(indicator);
        // Each banner page stays up 4500 ms. The timer starts here and is stopped and restarted
        // only by the menu listeners below.
        viewFlow.setTimeSpan(4500);
        viewFlow.setAdapter(galleryAdapter);
        viewFlow.startAutoFlowTimer();

        // gridView
        homeGridAdapter = new HomeGridAdapter(mainActivity, gridAdapterModelList);
        grid_home.setAdapter(homeGridAdapter);

        ll_intercity = (LinearLayout) rootView.findViewById(R.id.ll_intercity);
        iv_home_phone = (ImageView) rootView.findViewById(R.id.iv_home_phone);
        tv_intercity = (TextView) rootView.findViewById(R.id.tv_intercity);

        bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);

        return rootView;
    }

    @Override
    public void initListener() {

        mainActivity
                .setSecondaryMenuListener(new MainActivity.SecondaryMenuListener() {

                    // The banner pauses while either menu is open and resumes when it closes.
                    @Override
                    public void onOpenSecondaryMenu() {
                        viewFlow.stopAutoFlowTimer();
                    }

                    @Override
                    public void onCloseSecondaryMenu() {
                        viewFlow.startAutoFlowTimer();
                    }

                });

        mainActivity.setMenuListener(new MainActivity.MenuListener() {

            @Override
            public void onOpenMenu() {
                viewFlow.stopAutoFlowTimer();
            }

            @Override
            public void onCloseMenu() {
                viewFlow.startAutoFlowTimer();
            }

        });

        grid_home
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> paramAdapterView,
                                            View paramView, int paramInt, long paramLong) {
                        Bundle b = new Bundle();
                        // The grid position travels under "skipTo" so the login screen gets the
                        // entry that was tapped.
                        b.putInt("skipTo", paramInt);

                        // No house info means the user is not logged in, so the tap opens login
                        // instead of the feature.
                        if (Configs.houseInfo == null) {
                            mainActivity.showFragment(new LoginFragment(
                                    mainActivity), 2,
                                    2,
                                    getResString(R.string.yong_hu_deng_lu), b);
                        } else {
                            // The position depends on loadGrid's order. With the optional health
                            // entry at 4, knowall is 5; without it, knowall is 4.
                            mainActivity.skipTo(paramInt);
                        }
                    }
                });
        iv_home_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                Bundle bundle = new Bundle();
                // This may be null if loadIntercity has not finished or failed; IntercityFragment
                // then leaves its fields unset.
                bundle.putSerializable("intercityInfo", intercityInfo);

                mainActivity.showFragment(new IntercityFragment(mainActivity),
                        2,
                        2,
                        getResString(R.string.intercity_cooperation_business),
                        bundle);
            }
        });

        bottomBar
                .setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {

                    @Override
                    public void onBottomBarItemChanged(
                            View itemView, int bottomBarPos) {
                        switch (bottomBarPos) {

                            // Item 0 reads "login" or "user info" according to initData.
                            // Logged-out users go to skipToHome, and logged-in users toggle the
                            // menu.
                            case 0:
                                if (Configs.houseInfo == null) {
                                    mainActivity.skipToHome();
                                } else {

                                    mainActivity.changeMenu();
                                }
                                break;
                            case 1:
                                mainActivity.showFragment(new SettingsFragment(
                                        mainActivity), 2,
                                        2,
                                        getResString(R.string.xi_tong_she_zhi));
                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    @Override
    public void initData() {

        // Logged in: load adverts, the grid and intercity data, and label item 0 as user info.
        // Logged out: only relabel item 0 and hide the intercity strip.
        if (Configs.houseInfo != null) {

            loadAD();
            gridAdapterModelList.clear();
            loadGrid();
            loadIntercity();

            setBottomBarItemText(0, R.string.user_info_title);

        } else {

            setBottomBarItemText(0, R.string.yong_hu_deng_lu);

            ll_intercity.setVisibility(View.INVISIBLE);
        }

    }

    private void loadAD() {

        // The list is emptied at once, so the banner shows nothing until the reply arrives.
        if (ADs == null)
            ADs = new ArrayList<Advertisement>();
        else
            ADs.clear();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseID", Configs.houseInfo.getHouseID());
        // A fixed device-type code sent with every advert request.
        params.put("devType", "LCT2012122800006");
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/", "GetAdByHouseID", Configs.wsUrl2, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {

                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    if (soapObj != null) {
                        int listCount = soapObj.getPropertyCount();
                        // A reply with no properties posts nothing and leaves the banner empty. A
                        // reply whose entries all fail the area filter still posts an empty list.
                        if (listCount > 0) {
                            ArrayList<Advertisement> advertisementsInfos = getAdvertisementInfo(soapObj);
                            if (advertisementsInfos != null) {
                                mHandler.obtainMessage(mHandler.MSG_UPDATE_ADV, advertisementsInfos)
                                        .sendToTarget();
                            }

                        }
                    }
                }
            }

        });

    }

    public void loadIntercity() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/", "SearchCityManage", Configs.wsUrl, params);

        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean is true only for "true" in any case. A missing or other
                    // value counts as failure and leaves the strip unchanged.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    if (isSuccess) {

                        SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
                        // A parse failure is caught before the message is sent, so the strip keeps
                        // its earlier state.
                        try {
                            IntercityInfo intercity = new IntercityInfo(tagSoapObject);
                            if (intercity != null) {
                                intercityInfo = intercity;
                            }
                            mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_INTERCITY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private class mHandler extends Handler {
        private static final int MSG_UPDATE_ADV = 1;
        private static final int MSG_UPDATE_INTERCITY = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_ADV:
                    ADs.clear();
                    // msg.obj is the list from getAdvertisementInfo. Its items are copied into
                    // ADs, and both notifications make the adapter rebuild its views from the new
                    // contents.
                    ADs.addAll((ArrayList<Advertisement>) msg.obj);
                    galleryAdapter.notifyDataSetInvalidated();
                    galleryAdapter.notifyDataSetChanged();
                    break;
                case MSG_UPDATE_INTERCITY:
                    // Shows the strip with a fixed prefix followed by the mobile number, or hides
                    // it if no record has been stored yet.
                    if (intercityInfo != null) {
                        ll_intercity.setVisibility(View.VISIBLE);
                        tv_intercity.setText("\u5ba2\u670d:" + intercityInfo.getMobile());
                    } else {
                        ll_intercity.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

    }

    private void setBottomBarItemText(int position, int clsz) {
        // Guards against calls made before initView has assigned bottomBar.
        if (bottomBar != null)
            bottomBar.setBottomBarItemText(position, clsz);
    }

    /**
     * Appends seven entries, or eight when the current house belongs to one specific community ID.
     * Grid positions, and so the values passed to skipTo, shift by one after that optional entry.
     */
    private void loadGrid() {
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.intelligenthf),

                R.drawable.btn_home_intelligenthf));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.communitylife),

                R.drawable.btn_home_communitylife));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.grouppurchase),
                R.drawable.btn_home_grouppurchase));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.community_jiaoliu),
                R.drawable.btn_home_communitymall));

        if (Configs.houseInfo != null && "GZCO2015020200001".equals(Configs.houseInfo.getHouseCommunityID())) {
            gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.healthwisdom),
                    R.drawable.btn_home_healthwisdom));
        }

        gridAdapterModelList.add(new GridAdapterModel(
                getResString(R.string.knowall), R.drawable.btn_home_knowall));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.propertywisdom),
                R.drawable.btn_home_propertywisdom));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.governmentwisdom),
                R.drawable.btn_home_governmentwisdom));

        homeGridAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when soapObj is null or has no properties. Otherwise it returns only the
     * entries whose area string equals "56". Each entry that is not a SoapObject or fails to parse
     * throws inside the try and is skipped. Example: three entries with areas "56", "12" and "56"
     * give a list of two.
     */
    public ArrayList<Advertisement> getAdvertisementInfo(SoapObject soapObj) {

        ArrayList<Advertisement> list = null;

        if (soapObj != null) {
            int count = soapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<Advertisement>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject advertisementSobj = (SoapObject) soapObj.getProperty(i);
                        Advertisement advertisement = new Advertisement(advertisementSobj);
                        if (advertisement.getAreaNumStr().equals("56")) {
                            list.add(advertisement);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return list;
    }

    /**
     * A lighter refresh than initData: it clears the local lists, rebuilds the grid at once and
     * leaves the intercity strip as it is.
     */
    @Override
    public void getFirstData() {
        imageViews.clear();
        mListViews.clear();
        ADs.clear();
        gridAdapterModelList.clear();


        loadGrid();
        // The advert reload runs 500 ms later on a one-off Handler. It is skipped when there is no
        // house info or the house ID is empty, and the message code is ignored.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Configs.houseInfo != null && !"".equals(Configs.houseInfo.getHouseID())) {
                    loadAD();
                }
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

}
