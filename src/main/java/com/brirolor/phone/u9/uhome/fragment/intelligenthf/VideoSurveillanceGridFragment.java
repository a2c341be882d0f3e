/*
 * Shows the house's video cameras in a pull-to-refresh grid and opens a viewer activity for the
 * tapped camera. Loading goes through loadEquipments, which calls the SearchEquipment web service
 * with the current house key. Its callback turns the returned SOAP list into Equipment objects via
 * getEquipments, appends them to the shared equipments list, and posts a success or error code to
 * the inner handler. That handler ends the pull layout's refresh and load-more states and rebinds
 * the adapter. Pull-down clears the list before reloading while pull-up appends, and the adapter
 * built in initData must exist before either gesture fires.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.VideoSurveillanceGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Equipment;
import com.brirolor.phone.u9.uhome.entity.EquipmentInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.video.easyn.EasynFVideoCamera;
import com.brirolor.phone.u9.uhome.video.easyn.EasynHVideoCamera;
import com.brirolor.phone.u9.uhome.video.easyn.LocalShowVideo;
import com.brirolor.phone.u9.uhome.video.easyn.OnvifVideo;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;
import com.tutk.sample_iotcamera.LiveviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class VideoSurveillanceGridFragment extends BaseFragment {
    private PullToRefreshLayout prfLayout;
    private GridView gv_video;
    /**
     * Shared backing list: the click listener indexes it by grid position, web-service callbacks
     * append to it, and pull-down clears it, so it must stay the same instance the adapter is
     * given.
     */
    private List<Equipment> equipments = new ArrayList<>();
    private VideoSurveillanceGridAdapter videoSurveillanceListAdapter;
    private MainActivity mainActivity;
    private LinearLayout emptyView;
    private View rootView;
    /**
     * Page-size threshold: a server count below it hides the load-more footer.
     */
    private final int dufaultShowNum = 10;
    /**
     * Reset to 1 on pull-down and incremented on each pull-up.
     */
    private int dufaultPageNum = 1;
    private int searchNum = 0;// 服务器返回的当前显示数量
    private mHandler mHandler = new mHandler();

    /**
     * This non-default constructor is what the suppressed ValidFragment lint check would flag; the
     * activity is used to start viewers, show prompts and navigate back.
     */
    public VideoSurveillanceGridFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls, which is why it may still be
        // attached to an old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_surveillance, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        prfLayout.setCanPullDown(true);
        prfLayout.setCanPullUp(true);
        gv_video = (GridView) rootView.findViewById(R.id.gv_video);
        return rootView;
    }

    @Override
    public void initListener() {
        gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The grid position indexes straight into equipments, which holds only because the
                // adapter was built over this same list.
                Equipment equipment = equipments.get(arg2);
                EquipmentInfo videoInfo = new EquipmentInfo();
                videoInfo.setHouseId(equipment.getEquipmentHouseID());
                videoInfo.setIp(equipment.getEquipmentIP());
                // Integer.parseInt throws NumberFormatException on a null or non-numeric string,
                // so both port fields must be numeric text or the tap fails here.
                videoInfo.setPort(Integer.parseInt(equipment.getEquipmentPort()));
                videoInfo.setVideoPort(Integer.parseInt(equipment.getEquipmentPort1()));
                videoInfo.setUserName(equipment.getEquipmentName());
                videoInfo.setPwd(equipment.getEquipmentPWD());
                videoInfo.setType(equipment.getEquipmentPluginTag());
                System.out.println(videoInfo);

                // Cleared only on API levels below 8; when false, the TC_F, TC_H3 and
                // identify-based branches do not start a viewer.
                boolean flag = true;
                Toast promptToast = null;
                Intent intent = new Intent();
                intent.putExtra("equipInfo", videoInfo);

                if (Build.VERSION.SDK_INT < 8)// 低于 FroYo (API 8) 的系统版本过低
                {
                    mainActivity.sendHandlerPrompt(R.string.ban_ben_guo_di);
                    flag = false;
                }
                // Matching on the plugin tag ignores case, so "tcp" and "TCP" both reach
                // LocalShowVideo, and that branch starts regardless of flag.
                if ("UDP".equalsIgnoreCase(videoInfo.getType())) {
                    // UDP 类型不做处理
                } else if ("TCP".equalsIgnoreCase(videoInfo.getType())) {
                    intent.setClass(mainActivity, LocalShowVideo.class);
                    intent.putExtra("videoType", 121);
                    mainActivity.startActivity(intent);
                } else if ("TC_F".equalsIgnoreCase(videoInfo.getType())) {
                    if (flag) {
                        intent.setClass(mainActivity, EasynFVideoCamera.class);
                        mainActivity.startActivity(intent);
                    } else if (promptToast != null) {
                        promptToast.show();
                    }
                } else if ("TC_H3".equalsIgnoreCase(videoInfo.getType())) {
                    if (flag) {
                        intent.setClass(mainActivity, EasynHVideoCamera.class);
                        mainActivity.startActivity(intent);
                    } else if (promptToast != null) {
                        promptToast.show();
                    }
                } else {
                    // Tags matching none of the names above fall back to the identify string;
                    // equals is called on it, so a null identify throws.
                    if (equipment.getEquipmentIdentify().equals("33")) {
                        if (flag) {
                            intent.setClass(mainActivity, OnvifVideo.class);
                            mainActivity.startActivity(intent);
                        } else if (promptToast != null) {
                            promptToast.show();
                        }
                    } else if (equipment.getEquipmentIdentify().equals("34")) {
                        if (flag) {
                            intent.setClass(mainActivity, LiveviewActivity.class);
                            // Only this viewer also receives the whole Equipment object, under the
                            // "H3P2P" key.
                            intent.putExtra("H3P2P", equipment);
                            mainActivity.startActivity(intent);
                        } else if (promptToast != null) {
                            promptToast.show();
                        }
                    } else {
                        mainActivity.sendHandlerPrompt(R.string.wu_fa_shi_bie);
                    }
                }
            }
        });

        // 上拉下拉刷新的下拉数据并进入响应
        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The callback uses addAll, so without this clear the refreshed rows would
                        // be appended after the old ones; the adapter is emptied too so stale rows
                        // vanish while the reload runs.
                        equipments.clear();
                        videoSurveillanceListAdapter.setDataList(equipments);
                        dufaultPageNum = 1;
                        loadEquipments();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Results of this load are appended to what is already in equipments
                        // rather than replacing it.
                        dufaultPageNum++;
                        loadEquipments();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter receives the same list instance the rest of the fragment mutates.
        videoSurveillanceListAdapter = new VideoSurveillanceGridAdapter(mainActivity, equipments);
        gv_video.setAdapter(videoSurveillanceListAdapter);
    }

    private void loadEquipments() {
        // 获得视频监控
        Map<String, Object> params = new HashMap<String, Object>();
        // Configs.houseInfo must be set before any load, or getHouseKey is called on null.
        params.put("houseKey", Configs.houseInfo.getHouseKey());// 房屋Key
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "SearchEquipment", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            /**
             * 回调接口
             *
             * @param obj
             *            接口执行后返回的对象，根据ws的返回值来确定对象类型
             */
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean treats any value other than "true" (ignoring case),
                    // including a missing one, as failure.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        // Dismisses the loading prompt shown by getFirstData; the failure paths
                        // below leave it to the error messages.
                        hidePrompt();
                        SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
                        // A null list means a missing tag or zero entries, and it is routed to the
                        // error state, so an empty result never shows as an empty success.
                        List<Equipment> list = getEquipments(tagSoapObj);

                        if (list != null) {
                            equipments.addAll(list);
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
                        } else {
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                        }
                    } else {
                        sendHandlerPrompt(msg);
                        mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                    }
                } else {
                    // The error message finishes the pull layout's refresh and load-more states.
                    sendHandlerPrompt(R.string.video_anomaly);
                    mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                }
            }
        });
    }

    /**
     * Walks each child property of the tag, casts it to SoapObject and builds an Equipment; any
     * child whose cast or constructor throws is logged and skipped. It returns null, not an empty
     * list, when the tag is null or has no children. Example: 12 children with one malformed gives
     * 11 equipments while searchNum becomes 12.
     */
    public List<Equipment> getEquipments(SoapObject tagSoapObj) {
        int count = 0;
        List<Equipment> list = null;
        if (tagSoapObj != null) {
            count = tagSoapObj.getPropertyCount();
            // 处理获取到的数据
            if (count > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
                        Equipment equipment = new Equipment(soapObject);
                        list.add(equipment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Counts raw properties, not successfully parsed ones, and is left unchanged when the
            // tag is null.
            searchNum = count;
        }
        return list;
    }

    @Override
    public void getFirstData() {
        // Cancelling the prompt stops every web-service thread and leaves the screen, so no result
        // arrives for a page the user has quit.
        mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // The first load starts 500 ms after the prompt is shown.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadEquipments();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * Receives the two result codes from the loadEquipments callback; it does not know which
     * gesture started the load, so it finishes both the refresh and load-more states on every
     * message.
     */
    private class mHandler extends Handler {
        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;

        @Override
        public void handleMessage(Message msg) {
            prfLayout.refreshFinish(0);
            prfLayout.loadmoreFinish(0);
            switch (msg.what) {
            case MSG_LOAD_SUCESSFUL:
                prfLayout.setLayout(false);
                prfLayout.setEmtpyData(true);

                // For example, a count of 7 is below 10 and hides the footer, while 10 or more
                // shows it.
                if (searchNum < dufaultShowNum) {
                    prfLayout.setLoadmoreView(false);
                } else {
                    prfLayout.setLoadmoreView(true);
                }
                prfLayout.setLoadmoreView(false);
                // Rebinding with the whole shared list makes appended pages appear after earlier
                // ones.
                videoSurveillanceListAdapter.setDataList(equipments);
                break;
            case MSG_LOAD_ERROE:
                prfLayout.setLayout(false);
                // Unlike the success case, this passes false to setEmtpyData and hides the
                // load-more footer.
                prfLayout.setEmtpyData(false);
                prfLayout.setLoadmoreView(false);
                break;

            default:
                break;
            }
        }
    }
}
