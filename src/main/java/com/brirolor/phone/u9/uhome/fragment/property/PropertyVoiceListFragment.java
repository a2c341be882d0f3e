/*
 * Shows a paged list of feedback entries fetched from the "GetFeedback2ByType" SOAP call, filtered
 * by a type chosen with four radio buttons, with pull-down refresh and pull-up load-more. The
 * views are inflated and looked up once and then reused. initData builds the adapter once, and
 * getFirstData shows a cancelable prompt and loads the first page after 500 ms. Every load goes
 * through loadPropertyVoices, which reads the shared paging fields (dufaultPageNum, type) and
 * whose callback appends to propertyVoices and records searchNum. The callback then posts to
 * mHandler, which closes the refresh or load-more state and updates the adapter. A page-1 request
 * bumps loadGeneration, so late replies from older requests are dropped.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PropertyVoiceListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyVoice;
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
public class PropertyVoiceListFragment extends BaseFragment {
    /**
     * Cached so that later initView calls return the same hierarchy instead of inflating a new
     * one.
     */
    private View rootView;
    private MainActivity mainActivity;
    /**
     * Set true in initData once the adapter exists; after that initView returns early and skips
     * the findViewById lookups.
     */
    private boolean isOpened = false;
    /**
     * The adapter is built on this same list, so it is cleared in place for page-1 reloads and
     * appended to by the web-service callback.
     */
    private List<PropertyVoice> propertyVoices = new ArrayList<PropertyVoice>();
    private ListView lv_integral_record;// 物业心声列表视图
    private PropertyVoiceListAdapter propertyVoiceListAdapter;// 物业心声列表的适配器
    private PullToRefreshLayout prfLayout;
    private LinearLayout emptyView;
    private RadioGroup rg_property_voice;// 物业心声类型选项按钮的父容器
    private RadioButton rb_property_voice1;// 物业心声类型选项按钮1
    private RadioButton rb_property_voice2;// 物业心声类型选项按钮2
    private RadioButton rb_property_voice3;// 物业心声类型选项按钮3
    private RadioButton rb_property_voice4;// 物业心声类型选项按钮4

    public PropertyVoiceListFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_property_voice_list,
                    container, false);
        }
        // A View can have only one parent, so the cached root is detached first; adding it again
        // would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if (isOpened) {
            return rootView;
        }
        rg_property_voice = (RadioGroup) rootView
                .findViewById(R.id.rg_property_voice);
        rb_property_voice1 = (RadioButton) rootView
                .findViewById(R.id.rb_property_voice1);
        rb_property_voice2 = (RadioButton) rootView
                .findViewById(R.id.rb_property_voice2);
        rb_property_voice3 = (RadioButton) rootView
                .findViewById(R.id.rb_property_voice3);
        rb_property_voice4 = (RadioButton) rootView
                .findViewById(R.id.rb_property_voice4);
        prfLayout = (PullToRefreshLayout) rootView
                .findViewById(R.id.refresh_view);
        // Both gestures are enabled: pull down reloads from page 1, pull up asks for the next
        // page.
        prfLayout.setCanPullDown(true);
        prfLayout.setCanPullUp(true);
        lv_integral_record = (ListView) rootView
                .findViewById(R.id.lv_integral_record);
        return rootView;
    }

    @Override
    public void initListener() {
        // The top-bar button, whose icon initData sets to "add", opens the add screen and sets
        // isRefresh so the list reloads from page 1 when this fragment's initData next runs.
        mainActivity.setSearchBtnClickListener(new MainActivity.SearchBtnClickListener() {

            @Override
            public void onSearchBtnClick() {
                isRefresh = 1;
                mainActivity.showFragment(new AddPropertyVoiceFragment(
                                mainActivity), 2, 2,
                        getResString(R.string.fa_biao_xin_sheng));

            }
        });

        lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paramAdapterView,
                                    View paramView, int paramInt, long paramLong) {
                // Positions outside the loaded data, such as header or footer rows, are ignored.
                if (paramInt < 0 || paramInt >= propertyVoices.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The entity is cast to Serializable, so PropertyVoice must implement it or this
                // throws ClassCastException.
                bundle.putSerializable("propertyVoice", (Serializable) propertyVoices.get(paramInt));
                mainActivity.showFragment(new PropertyVoiceDetailsFragment(mainActivity), 2, 2, getResString(R.string.property_voice_details), bundle);
            }
        });

        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        propertyVoices.clear();
                        propertyVoiceListAdapter.setDataList(propertyVoices);
                        dufaultPageNum = 1;
                        loadPropertyVoices();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Load-more keeps the current generation and asks for the next page, e.g.
                        // pageIndex 2 with pageSize 20.
                        dufaultPageNum++;
                        loadPropertyVoices();
                    }

                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

        // Each button sets type 1 to 4 and restarts at page 1; until one is clicked, type stays -1
        // and is sent as such.
        rb_property_voice1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = 1;
                dufaultPageNum = 1;
                propertyVoices.clear();
                propertyVoiceListAdapter.setDataList(propertyVoices);
                loadPropertyVoices();
            }
        });
        rb_property_voice2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = 2;
                dufaultPageNum = 1;
                propertyVoices.clear();
                propertyVoiceListAdapter.setDataList(propertyVoices);
                loadPropertyVoices();
            }
        });
        rb_property_voice3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = 3;
                dufaultPageNum = 1;
                propertyVoices.clear();
                propertyVoiceListAdapter.setDataList(propertyVoices);
                loadPropertyVoices();
            }
        });
        rb_property_voice4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = 4;
                dufaultPageNum = 1;
                propertyVoices.clear();
                propertyVoiceListAdapter.setDataList(propertyVoices);
                loadPropertyVoices();
            }
        });
    }

    @Override
    public void initData() {
        if (!isOpened) {
            mainActivity.topBar
                    .setSearchBtnIcon(R.drawable.icon_title_right_add);
            isOpened = true;
            propertyVoiceListAdapter = new PropertyVoiceListAdapter(mainActivity,
                    propertyVoices);
            lv_integral_record.setAdapter(propertyVoiceListAdapter);
        }
        // isRefresh is non-zero only after the add button was used, so returning from the add
        // screen reloads page 1 after 500 ms and then clears the flag.
        if (isRefresh != 0) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    propertyVoices.clear();
                    propertyVoiceListAdapter.setDataList(propertyVoices);
                    dufaultPageNum = 1;
                    loadPropertyVoices();
                }
            }.sendEmptyMessageDelayed(-1, 500);
            isRefresh = 0;
        }
    }

    /**
     * dufaultPageNum is 1-based; dufaultShowNum is both the requested page size and the threshold
     * that decides whether more pages may exist.
     */
    private int dufaultPageNum = 1;
    private final int dufaultShowNum = 20;
    /**
     * Number of entries in the last reply's tag, set by getPropertyVoices and read by mHandler.
     */
    private int searchNum = 0;
    private int type = -1;
    // Bumped whenever page 1 is requested, so responses to requests made before then are ignored.
    private volatile int loadGeneration = 0;

    private void loadPropertyVoices() {
        if (dufaultPageNum == 1) {
            loadGeneration++;
        }
        // The generation is captured at request time, so the callback can compare it with the
        // current value.
        final int generation = loadGeneration;
        Map<String, Object> params = new HashMap<String, Object>();
        // Configs.houseInfo must already be set, or building the parameters throws
        // NullPointerException.
        params.put("Cur_Sign", Configs.houseInfo.getHouseKey());// 当前的登陆标记
        params.put("HouseID", Configs.houseInfo.getHouseID());// 房屋id
        params.put("pageIndex", dufaultPageNum);
        params.put("pageSize", dufaultShowNum);
        params.put("type", type);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
                "GetFeedback2ByType", Configs.wyUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                // A reply is dropped when a page-1 load started after its request. For example,
                // the user taps a type while page 2 is pending: loadGeneration goes from 3 to 4,
                // and the page-2 reply carrying 3 returns here.
                if (generation != loadGeneration) {
                    return;
                }
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean is true only for the text "true", ignoring case; any
                    // other value or null takes the failure branch.
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    if (isSuccess) {
                        hidePrompt();
                        SoapObject tagSoapObj = (SoapObject) soapObj
                                .getProperty("tag");
                        List<PropertyVoice> list = getPropertyVoices(tagSoapObj);
                        // A null list means the tag was missing or empty, so an empty last page is
                        // shown as the error state.
                        if (list != null) {
                            propertyVoices.addAll(list);
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
                        } else {
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                        }
                    } else {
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
     * handleMessage runs on the looper this handler was created on; the callback uses it to pass
     * results back.
     */
    private mHandler mHandler = new mHandler();

    private class mHandler extends Handler {
        private final int MSG_LOAD_SUCESSFUL = 1;
        // 底部获取数据失败
        private final int MSG_LOAD_ERROE = 2;

        @Override
        public void handleMessage(Message msg) {
            // Both finish calls run for every message, because the reply does not record which
            // gesture started the load.
            prfLayout.refreshFinish(0);
            prfLayout.loadmoreFinish(0);
            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(true);
                    // A short page means no more data: 13 entries hide load-more, while exactly 20
                    // keep it shown, and the next pull may return an empty page.
                    if (searchNum < dufaultShowNum) {
                        prfLayout.setLoadmoreView(false);
                    } else {
                        prfLayout.setLoadmoreView(true);
                    }

                    propertyVoiceListAdapter.setDataList(propertyVoices);
                    break;
                // On failure load-more is hidden, so the user must pull down to retry.
                case MSG_LOAD_ERROE:
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(false);
                    prfLayout.setLoadmoreView(false);
                    break;
            }
        }
    }

    /**
     * 把解析出的SoapObject转化为PropertyVoice的集合
     *
     * @param tagSoapObj
     * @return List<PropertyVoice>
     */
    public List<PropertyVoice> getPropertyVoices(SoapObject tagSoapObj) {
        // Returns null when the tag is null or has no children. Entries that fail to convert are
        // skipped with a stack trace, yet searchNum still takes the raw child count.
        List<PropertyVoice> list = null;
        if (tagSoapObj != null) {
            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<PropertyVoice>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj
                                .getProperty(i);
                        PropertyVoice propertyVoice = new PropertyVoice(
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
     * Non-zero means the list must be reloaded from page 1 on the next initData call.
     */
    private int isRefresh = 0;

    @Override
    public void getFirstData() {
        // Cancelling the prompt stops every WSHelper thread and leaves the screen.
        showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface paramDialogInterface) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadPropertyVoices();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    @Override
    public void onDestroy() {
        // Puts back the search icon that initData replaced with the add icon.
        mainActivity.topBar
                .setSearchBtnIcon(R.drawable.icon_title_right_search);
        super.onDestroy();
    }
}
