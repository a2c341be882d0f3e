/*
 * Runs the flash-sale screen: an auto-scrolling ad carousel, a tab strip over a pager of three
 * FlashSaleListFragment pages, and a countdown clock for today's sale window. initView inflates
 * and finds the views, and the other callbacks use those fields, so it must run first.
 * initListener wires bottom-bar navigation and clock expiry, and initData builds the three pages
 * once and requests ads. getFirstData shows a cancelable prompt and requests the sale window after
 * a delay. Web-service callbacks post their results to mHandler, which refreshes the carousel or
 * parses the window, starts the clock and sets the static isGrab flag that the list pages read
 * before opening product details.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.GalleryAdapter;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.CustomDigitalClock;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;
import com.brirolor.phone.u9.uhome.widget.viewflow.CircleFlowIndicator;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 限时抢购商品界面
 *
 */
@SuppressLint("ValidFragment")
public class FlashSaleFragment extends BaseFragment{

	/**
	 * Passed in through the constructor; used for adapters and for navigation through showFragment
	 * and onBack.
	 */
	private MainActivity mainActivity;
	
	/**
	 * Inflated layout kept across initView calls, so later calls reuse the same view tree instead
	 * of inflating again.
	 */
	private View rootView;
	
	private BottomBar bottomBar;
	
	private ViewFlow viewFlow;
	private CircleFlowIndicator indicator;
	
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private JazzyViewPager jazzyViewPager;
	private JazzyPagerAdapter jazzyPagerAdapter;
	
	private TextView tv_fs_daytime, tv_fs_time_txt;
	private CustomDigitalClock tv_fs_time;
	/**
	 * Start and end of today's window, taken from the "tag" string split on commas: index 0 is the
	 * start and index 1 is the end.
	 */
	private String[] timeStr = new String[2];
	
	private GalleryAdapter galleryAdapter;
	private BaseViewPagerAdapter baseViewPagerAdapter;
	/**
	 * Backing list of galleryAdapter; loadAD appends to it and then posts MSG_UPDATE_ADV so the
	 * adapter is notified from the handler.
	 */
	private ArrayList<Advertisement> ADs = new ArrayList<Advertisement>();
	private int lastpos = 0;
	private int pos = -1;

	private ArrayList<ImageView> imageViews  = new ArrayList<ImageView>();
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	/**
	 * Parallel to bfList: entry i is the tab title for pager page i.
	 */
	private ArrayList<String> TITLES = new ArrayList<String>();  
	
    private String[] mTitle = {"今天抢购","明天预告","后天预告"};
    
    /**
     * True only while the current time lies strictly inside today's window, as decided by the
     * MSG_UPDATE_TIME branch; FlashSaleListFragment checks it before allowing a purchase tap.
     */
    public static boolean isGrab = false;	// 是否开始抢购
	
	/**
     * 消息传递
     */
    private mHandler mHandler;
    
    public FlashSaleFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		// A Handler built with no arguments binds to the Looper of the thread running this
		// constructor, and messages from the web-service callbacks are handled on that thread.
		mHandler = new mHandler();
	}
    
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_flash_sale, container, false);
		}
		
		// A view that still has a parent cannot be added to a new container, so the cached
		// rootView is detached from any earlier parent before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);
		
		// 初始化轮播图
		galleryAdapter = new GalleryAdapter(mainActivity, ADs);
    	viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
    	indicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindicator);
    	// The indicator is attached before the adapter is set.
    	viewFlow.setFlowIndicator(indicator);
    	viewFlow.setTimeSpan(4500);
    	viewFlow.setAdapter(galleryAdapter);
    	// 启动广告滚动消息
    	viewFlow.startAutoFlowTimer();
		
    	/**
    	 * my fragments
    	 */
    	pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.id_stickynavlayout_indicator2);
    	jazzyViewPager = (JazzyViewPager) rootView.findViewById(R.id.id_stickynavlayout_viewpager);
    	jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
    	// Also sets the pager's adapter, so jazzyPagerAdapter must be created before this call.
    	setupJazziness(JazzyViewPager.TransitionEffect.Standard);
    	// With three pages, a limit of 2 keeps every page within range of the current one.
    	jazzyViewPager.setOffscreenPageLimit(2);
    	
    	tv_fs_daytime = (TextView) rootView.findViewById(R.id.tv_fs_daytime);
    	tv_fs_time_txt = (TextView) rootView.findViewById(R.id.tv_fs_time_txt);
    	tv_fs_time = (CustomDigitalClock) rootView.findViewById(R.id.tv_fs_time);
    	
		return rootView;
	}
	
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        jazzyViewPager.setTransitionEffect(effect);
        jazzyViewPager.setAdapter(jazzyPagerAdapter);
 
        // Converts 10 dp to pixels for the screen density; for example, at density 2.0 the margin
        // is 20 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                        .getDisplayMetrics());
        jazzyViewPager.setPageMargin(pageMargin);
    }
	@Override
	public void initListener() {

		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {
			@Override
			public void onBottomBarItemChanged(View itemView, int pos) {
				// pos is the index of the tapped bottom-bar item: 0 opens the cart, 1 opens
				// ManagementFragment, and 2 opens the orders screen.
				switch (pos) {
				case 0:	// 购物车
					mainActivity.showFragment(new CarFragment(mainActivity), 2, 6, getResString(R.string.gou_wu_che), getResString(R.string.communitylife_title), getResString(R.string.shang_quan_orders));
					break;
				case 1:
					mainActivity.showFragment(new ManagementFragment(mainActivity), 2, 7, getResString(R.string.my_management), getResString(R.string.home_title));
					break;
				case 2:	// 商圈订单
					mainActivity.showFragment(new OrdersFragment(mainActivity), 2, 6, getResString(R.string.shang_quan_orders), getResString(R.string.fan_hui), getResString(R.string.communitylife_title));
					break;
				}
			}
		});
		tv_fs_time.setClockListener(new CustomDigitalClock.ClockListener() {
			
			/**
			 * 计时结束后重新从服务器获取当前的计时
			 */
			@Override
			public void timeEnd() {
				// When the countdown reaches zero, the window is fetched again, so the handler
				// re-evaluates whether the sale is pending, running or over and resets the clock.
				loadFlashSaleTime();
			}
			
			@Override
			public void remainFiveMinutes() {
			}
		});
	}

	@Override
	public void initData() {
		// 往TITLES和FRAGMENT集合添加数据
		if(bfList.size()==0){
            for (int i = 0; i < mTitle.length; i++) {
                BaseFragment baseFragment = new FlashSaleListFragment(mainActivity);
                
                Bundle bundle = new Bundle();
                // The three pages get fsType 1, 2 and 3 in mTitle order; the list fragment sends
                // this value as timeState.
                bundle.putInt("fsType", i+1);
                baseFragment.setArguments(bundle);
                
                bfList.add(baseFragment);
                jazzyViewPager.setObjectForPosition(baseFragment, i);
                TITLES.add(mTitle[i]);
            }
            
    		// Ads are requested only when house info exists and its house ID is non-empty, and
    		// only together with the first page build.
    		if(Configs.houseInfo != null && !"".equals(Configs.houseInfo.getHouseID())){
    			loadAD();
    		}
            
		}
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void getFirstData() {
		// 进入界面时获取计时信息
		showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the prompt stops the running web-service threads and leaves the
				// screen.
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The first request is sent 500 ms later from a throwaway Handler on the current thread.
		new Handler() {
			public void handleMessage(Message msg) {
				loadFlashSaleTime();
			};
		}.sendEmptyMessageDelayed(-1, 500);
	}
	
	/**
	 * 加载广告数据
	 */
	private void loadAD() {
		//1.填充参数实例化对象
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseID", Configs.houseInfo.getHouseID());	//房屋ID
		params.put("devType", "LCT2012122800006");	// 社区生活 广告2012122800006
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "GetAdByHouseID", Configs.wsUrl2, params);
		//2.发起ws请求
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				//3.处理请求结果
				if (null != obj) {
					SoapObject soapObj = (SoapObject) obj;
					if (null != soapObj) {
						// Only a response with at least one property is parsed; otherwise ADs and
						// the carousel stay unchanged.
						int listCount = soapObj.getPropertyCount(); // 返回对象中的属性数
						if (listCount > 0) {
							ArrayList<Advertisement> advertisementsInfos = getAdvertisementInfo(soapObj);
							if(advertisementsInfos != null){
								ADs.addAll(advertisementsInfos);
								mHandler.obtainMessage(mHandler.MSG_UPDATE_ADV).sendToTarget();
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * 包装广告获取的SOAP数据到Advertisement对象
	 * @param soapObj 未包装的广告SOAP数据
	 * @return
	 */
	public ArrayList<Advertisement> getAdvertisementInfo(SoapObject soapObj){
		
		// Returns null for null or empty input. Otherwise it returns a list holding only entries
		// whose area number string equals "58"; an entry that fails to cast or construct is logged
		// and skipped.
		ArrayList<Advertisement> list = null;
		if (soapObj != null) {
			int count = soapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Advertisement>();
				for (int i = 0; i < count; i++) {
					SoapObject advertisementSobj;
					try {
						advertisementSobj = (SoapObject) soapObj.getProperty(i);
						Advertisement advertisement = new Advertisement(advertisementSobj);
						if (advertisement.getAreaNumStr().equals("58")) {// 筛选出58的广告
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
	 * 获取限时抢购的時間段
	 */
	private void loadFlashSaleTime(){
		//1.填充参数实例化对象
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Reads Configs.houseInfo directly, so house info must be set before this runs.
		params.put("houseKey", Configs.houseInfo.getHouseKey()); 	// 房屋的唯一编码
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "SearchQGTime", Configs.wsUrl, params);
		//2.发起ws请求
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						try {
							SoapObject soapObj = (SoapObject)obj;
							// Boolean.parseBoolean treats anything other than "true" (any case) as
							// failure, and then the server's message is shown.
							boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk")); 
							String msg = soapObj.getPropertyAsString("message");	// 消息提示
							if(isSuccess){
								// The loading prompt is hidden only on success; on the failure
								// paths sendHandlerPrompt shows a message instead.
								hidePrompt();
								String tagSoapObject = soapObj.getPropertyAsString("tag");
								// The raw window string, for example "10:00,12:00", is handed to
								// the handler for parsing and view updates.
								mHandler.obtainMessage(mHandler.MSG_UPDATE_TIME, tagSoapObject).sendToTarget();
							}else {
								sendHandlerPrompt(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception, such as a missing property or a failed cast, falls
							// back to the generic failure message.
							sendHandlerPrompt(R.string.cao_zuo_shi_bai);
						}
					} else {
						sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					}
				}
		});
	}
	
	
	/**
     * 消息handler处理者类
     *
     */
    private class mHandler extends Handler {
    	
    	/** 更新广告 */
    	private static final int MSG_UPDATE_ADV = 1;
    	/** 消息：当前日子时间段 */
    	private static final int MSG_UPDATE_TIME = 2;
    	
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_ADV:
				galleryAdapter.notifyDataSetChanged();
            	break;
            case MSG_UPDATE_TIME:
            	/** 更新当前的时间段 */
            	String time = "" + msg.obj;
            	// For "10:00,12:00", timeStr becomes {"10:00","12:00"} and the label shows "10:00
            	// 到 12:00".
            	timeStr =  time.split(",");
            	time = time.replace(",", " 到 ");
            	tv_fs_daytime.setText(getResString(R.string.mei_ri_qiang_gou_time) + time);
            	
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
    			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
    			Date now = null, beginDate = null, endDate = null;
    			try {
					now = new Date(); 
					String date = sdf.format(new Date());
					// Today's date plus each time plus ":00", for example "yyyy-MM-dd 10:00:00",
					// is parsed by df, so both bounds are read as today's local times.
					String datestr1 = date + " " + timeStr[0] + ":00";
					String datestr2 = date + " " + timeStr[1] + ":00";
					beginDate = df.parse(datestr1);
					endDate = df.parse(datestr2);
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
    			
    			tv_fs_time.setFormatType(1);
    			tv_fs_time.setVisibility(View.VISIBLE);
    			
    			// With a window of 10:00–12:00: at 09:00 the clock counts down to 10:00; at 11:30
    			// it counts down to 12:00 and isGrab is true; at 13:00 the clock is hidden. The
    			// comparisons are strict, so a time exactly equal to a bound falls into the last
    			// branch.
    			if(getComparTwoDate(beginDate, now)){	// 尚未开始
    				tv_fs_time_txt.setText(getResString(R.string.mei_ri_qiang_gou_strat));
    				tv_fs_time.setEndTime(beginDate.getTime());
    				isGrab = false;
    			}else if(getComparTwoDate(now, beginDate) && getComparTwoDate(endDate, now)){	// 抢购进行中
    				tv_fs_time_txt.setText(getResString(R.string.mei_ri_qiang_gou_end));
    				tv_fs_time.setEndTime(endDate.getTime());
    				isGrab = true;
    			}else {
    				isGrab = false;
    				tv_fs_time.setVisibility(View.GONE);
    				tv_fs_time_txt.setText(getResString(R.string.mei_ri_qiang_gou_none));
    			}
            	
            	break;
            }
        }
    }
    
    /** 
     * 算出两个时间差 
     * @param date1 
     * @param date2 
     */  
	private String getTwoDate(Date date1, Date date2) {  
	    long diff;
	    long day;  
	    long hour;
	    long min;
	    long sec;
	    diff = date1.getTime() - date2.getTime();

	    // The millisecond difference is split into units; for example, 90,061,000 ms gives day 1,
	    // hour 1, min 1 and sec 1, and the returned text holds only the hour, minute and second
	    // parts.
	    day = diff / (1000 * 60 * 60 * 24);
	    hour = (diff / (1000 * 60 * 60) - day * 24);
	    min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
	    sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
	    
	    return hour + "时" + min + "分" + sec + "秒"; 
	}  
	/** 
     * 两个时间比较 
     * date1 > date2
     * @param date1 
     * @param date2 
     * @return true date1晚于date2|false 否
     */  
	private boolean getComparTwoDate(Date date1, Date date2) {  
	    // Returns true only when date1 is strictly later than date2; equal times give false.
	    long diff = date1.getTime() - date2.getTime();
	    return diff > 0;
	}
}
