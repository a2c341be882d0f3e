/*
 * Builds the property-services home screen: an auto-scrolling advertisement carousel, a five-tile
 * grid of entry points and a short list of property notices. initView inflates and looks up the
 * views, and initListener and initData both use those views, so they depend on initView having run
 * first. initListener opens a new fragment through MainActivity for each tile and for the "more"
 * row. getFirstData shows a cancellable prompt and, 500 ms later, starts two web-service calls
 * whose callbacks append parsed results to ADs and governmentInformeds and then post to mHandler
 * to refresh both adapters. The adapters wrap those exact list instances, so the lists must be
 * changed in place and not replaced.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.GalleryAdapter;
import com.brirolor.phone.u9.uhome.adapter.PropertyNoticeAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.entity.AreaInfo;
import com.brirolor.phone.u9.uhome.entity.PropertyNotice;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.AsymmetricGridView;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.AsymmetricGridViewAdapter;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.DefaultListAdapter;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.DemoItem;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.Utils;
import com.brirolor.phone.u9.uhome.widget.viewflow.CircleFlowIndicator;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.ksoap2.serialization.SoapObject;

/**
 * @ClassName: PropertyFragment
 * @Description: 物业
 * @MethodList ：1.initView初始化界面
 * 				 1.1.开启广告View切换
 * 					1.2.gridView的item点击事件
 * 				2.loadAD加载ADView的数据
 * 				3.getAdvertisementInfo解析SoapObject数据
 * 				4.initData初始化数据（适配器）
 * 				5.getFirstData蒙版与获取的数据
 */
@SuppressLint("ValidFragment")
public class PropertyFragment extends BaseFragment {

    public static ArrayList<AreaInfo> areaInfos = new ArrayList<AreaInfo>();


    private View rootView;

    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;

    private AsymmetricGridView gv_property;
    private AsymmetricGridViewAdapter<DemoItem> asymmetricAdapter;

    private ListAdapter adapter;
    private GalleryAdapter galleryAdapter;
    private PropertyNoticeAdapter propertyNoticeAdapter;

    private RelativeLayout rl_property_more;
    private ListView lv_property;

    /**
     * Set by initData; once true, initView returns the cached rootView without looking views up
     * again and initData returns at once, so view setup and adapters are built once per instance
     * even when the view is recreated.
     */
    private boolean isOpened = false;

    private MainActivity mainActivity;

    /**
     * Rows backing propertyNoticeAdapter; loadPropertyNotices appends to this same list.
     */
    private List<PropertyNotice> governmentInformeds = new ArrayList<PropertyNotice>();

		/**
		 * Running id counter for grid items: getMoreItems gives item i the id currentOffset + i
		 * and then advances by qty, so the first call with 5 yields ids 0 to 4 and leaves 5 here.
		 */
		private int currentOffset = 0;

		/**
		 * Backing list for galleryAdapter; loadAD's callback appends to it.
		 */
		private ArrayList<Advertisement> ADs=new ArrayList<Advertisement>();

		private mHandler mHandler=new mHandler();

    /**
     * Created with the default Handler constructor, so it runs on the looper of the thread that
     * builds the fragment; the web-service callbacks route their adapter refreshes through it.
     */
    private class mHandler extends Handler{

			private final int MSG_LOAD_SUCESSFUL = 1;
			private final int MSG_LOAD_ERROE = 2;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case MSG_LOAD_SUCESSFUL:
						// One message type serves both the advertisement and the notice callbacks,
						// so both adapters are refreshed whichever load finished.
						galleryAdapter.notifyDataSetChanged();
						propertyNoticeAdapter.notifyDataSetChanged();
						break;
				}
			}
		}

    public PropertyFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_property, container, false);
        }


        // A reused rootView may still be attached to its old parent, and adding a view that
        // already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // initData has already run, so views and adapters exist and must not be rebuilt.
        if (isOpened) {
            return rootView;
        }

        gv_property = (AsymmetricGridView) rootView.findViewById(R.id.gv_property);
        lv_property = (ListView) rootView.findViewById(R.id.lv_property);
        rl_property_more = (RelativeLayout) rootView.findViewById(R.id.rl_property_more);

        viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        indicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindicator);
        viewFlow.setFlowIndicator(indicator);
        // 4500 ms between automatic carousel slides.
        viewFlow.setTimeSpan(4500);

				// Wraps ADs directly, so advertisements appended later appear after
				// notifyDataSetChanged.
				galleryAdapter=new GalleryAdapter(mainActivity,ADs);
        viewFlow.setAdapter(galleryAdapter);
        viewFlow.startAutoFlowTimer();

        return rootView;
    }

    @Override
    public void initListener() {
        gv_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order in which getMoreItems creates the tiles (0 to 4);
                // reordering the tiles requires reordering these cases.
                switch (position) {
                    case 0://物业报修
                        mainActivity.showFragment(
                                new PropertyRepairListFragment(mainActivity), 2,
                                5, getResString(R.string.wu_ye_bao_xiu));
                        break;
                    case 1://业主心声
                        mainActivity.showFragment(
                                new PropertyVoiceListFragment(mainActivity), 2,
                                5, getResString(R.string.ye_zhu_xin_sheng));
                        break;
                    case 2://物业活动
                        mainActivity.showFragment(
                                new PropertyCampaignListFragment(mainActivity), 2,
                                2, getResString(R.string.wu_yu_huo_dong));
                        break;
                    case 3://业主评价
                        mainActivity.showFragment(
                                new PropertyEvaluationListFragment(mainActivity), 2,
                                5, getResString(R.string.ye_zhu_ping_jia));
                        break;
                    case 4://公司简介
                        mainActivity.showFragment(
                                new CompanyIntroductionFragment(mainActivity), 2,
                                2, getResString(R.string.gong_si_jian_jie));
                        break;

                }
            }
        });
        rl_property_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showFragment(
                        new PropertyNoticeListFragment(mainActivity), 2,
                        2, getResString(R.string.wu_ye_tong_zhi));
            }
        });

    }


    /**
     * Requests advertisements for the current house and, on a reply with at least one child,
     * appends the parsed entries to ADs and posts a success message. A null reply, an empty reply
     * or a null parse result leaves ADs unchanged and posts nothing. Configs.houseInfo must be
     * non-null; getFirstData checks this before calling.
     */
    private void loadAD() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseID", Configs.houseInfo.getHouseID());
        params.put("devType", "LCT2012122800006");
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "GetAdByHouseID", Configs.wsUrl2, params);

        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {

                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    if (soapObj != null) {
                        int listCount = soapObj.getPropertyCount();
                        if (listCount > 0) {
                            ArrayList<Advertisement> advertisementsInfos = getAdvertisementInfo(soapObj);
                            if (advertisementsInfos != null) {
                                // Appends rather than replaces, so each successful call adds to
                                // whatever is already shown.
                                ADs.addAll(advertisementsInfos);
												mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 解析SOAPObject数据
     */
    public ArrayList<Advertisement> getAdvertisementInfo(SoapObject soapObj) {
        // Stays null when soapObj is null or has no children; otherwise the list may still be
        // empty if no child passes the filter.
        ArrayList<Advertisement> list = null;
        if (soapObj != null) {
            int count = soapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<Advertisement>();
                for (int i = 0; i < count; i++) {
                    // Each child is handled on its own: a child that is not a SoapObject or fails
                    // to build is skipped with a stack trace, and the loop continues.
                    try {

                        SoapObject advertisementSobj = (SoapObject) soapObj
                                .getProperty(i);

                        Advertisement advertisement = new Advertisement(advertisementSobj);
                        // Only advertisements whose area number string equals "59" are kept; all
                        // others are dropped.
                        if (advertisement.getAreaNumStr().equals("59")) {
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

    @Override
    public void initData() {
        // Runs once per instance; see isOpened.
        if (isOpened) {
            return;
        }
        isOpened = true;

        propertyNoticeAdapter = new PropertyNoticeAdapter(mainActivity, governmentInformeds);

        adapter = new DefaultListAdapter(mainActivity, gv_property, new ArrayList<DemoItem>());
        asymmetricAdapter = (AsymmetricGridViewAdapter<DemoItem>) adapter;
        // With four requested columns, the first tile spans 2x2 and fills columns 0 and 1 of rows
        // 0 and 1, leaving exactly four 1x1 cells in columns 2 and 3 for the other four tiles.
        asymmetricAdapter.appendItems(getMoreItems(5));
        gv_property.setRequestedColumnCount(4);
        // Converts 3 dp to pixels for the device density.
        gv_property.setRequestedHorizontalSpacing(Utils.dpToPx(mainActivity, 3));
        gv_property.setAdapter(adapter);

        lv_property.setAdapter(propertyNoticeAdapter);

    }

    /**
     * 返回item信息和img总列表
     * @param qty
     * @return
     */
    private List<DemoItem> getMoreItems(int qty) {
        // Builds qty tiles by index: index 0 gets a 2x2 span and the rest 1x1. Indices 0 to 4
        // produce the five entries that initListener maps by position, and initData asks for
        // exactly 5.
        List<DemoItem> items = new ArrayList<DemoItem>();

        int start = 0;
        Random rand = new Random();
        int rndSpan = rand.nextInt(5);
        for (int i = 0; i < qty; i++) {
            DemoItem item = null;
            // the first item spans 2x2, the others 1x1
            int colSpan = (i == start) ? 2 : 1;
            int rowSpan = (i == start) ? 2 : 1;
            switch (i) {
                case 0:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i, getResString(R.string.wu_ye_bao_xiu), R.drawable.icon_property_repair,R.color.white);
                    break;
                case 1:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i, getResString(R.string.ye_zhu_xin_sheng), R.drawable.icon_property_voice,R.color.white);
                    break;
                case 2:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i, getResString(R.string.wu_yu_huo_dong), R.drawable.icon_property_campaign,R.color.white);
                    break;
                case 3:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i, getResString(R.string.ye_zhu_ping_jia), R.drawable.icon_property_evaluation,R.color.white);
                    break;
                case 4:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i, getResString(R.string.gong_si_jian_jie), R.drawable.icon_property_introduction,R.color.white);
                    break;
                case 5:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i, "测试", R.drawable.icon_open_letter,R.color.white);
                    break;
            }
            items.add(item);
        }

        // Advances the id base so a later call continues numbering after this batch.
        currentOffset += qty;
        return items;
    }


		/**
		 * 获取物业通知数据
		 */
		private void loadPropertyNotices() {
			// Requests the first page of at most 5 notices, identified by the house key and house
			// ID.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
			params.put("HouseID", Configs.houseInfo.getHouseID());
			params.put("pageIndex", 1);
			params.put("pageSize", 5);
			WSHelper.WSParams wsParams = new WSHelper.WSParams("http://www.ulife.com.cn/",
					"GetUserInformation", Configs.wyUrl, params);

			WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						// Boolean.parseBoolean treats anything other than a case-insensitive
						// "true", including null, as failure.
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						if(isSuccess){
							// The prompt is hidden for both a success and a failure answer from
							// the server; only a null reply leads to the anomaly prompt below.
							hidePrompt();

							SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
							List<PropertyNotice> list = getPropertyNotices(tagSoapObj);
							if (list != null) {
								// Appended in place because propertyNoticeAdapter holds this list.
								governmentInformeds.addAll(list);
								mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
							}else {
								mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
							}

						}else {
							hidePrompt();
						}

					} else {

						sendHandlerPrompt(R.string.property_anomaly);
					}
				}
			});
		}

		/**
		 * 解析soap数据
		 * @param tagSoapObj
		 * @return
		 */
		public  List<PropertyNotice> getPropertyNotices(
				SoapObject tagSoapObj) {
			// Same contract as getAdvertisementInfo: null for a null or empty tag, otherwise
			// whatever children parse without an exception.
			List<PropertyNotice> list = null;
			if (tagSoapObj != null) {
				int count = tagSoapObj.getPropertyCount();
				if (count > 0) {
					list = new ArrayList<PropertyNotice>();
					for (int i = 0; i < count; i++) {
						try {
							SoapObject soapObject = (SoapObject) tagSoapObj
									.getProperty(i);
							PropertyNotice propertyNotice= new PropertyNotice(soapObject);
							list.add(propertyNotice);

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
        // Cancelling the loading prompt stops every web-service thread and navigates back.
        showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // start loading after a short delay
        new Handler() {
            // Runs 500 ms after getFirstData; this anonymous Handler is also bound to the calling
            // thread's looper.
            public void handleMessage(Message msg) {

								// Advertisements are requested only when a house record with a
								// non-empty ID exists; notices are requested in every case.
								if (Configs.houseInfo!=null&&!"".equals(Configs.houseInfo.getHouseID())) {
									loadAD();
								}

                loadPropertyNotices();
            };
        }.sendEmptyMessageDelayed(-1, 500);
    }

}
