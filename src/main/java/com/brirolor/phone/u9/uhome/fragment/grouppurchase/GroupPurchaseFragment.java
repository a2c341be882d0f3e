/*
 * Shows a group-purchase screen: an auto-scrolling advertisement banner above a tabbed pager that
 * has one list page per purchase category, both filled from SOAP web-service calls. initView wires
 * the banner and pager while isloaded is still false; initData then sets isloaded and, 500 ms
 * later, starts the two loads. The service callbacks fill the shared ADs and dataHeaderList lists
 * and post a message to the inner handler, which either redraws the banner or rebuilds every page
 * and tab title. The bottom bar replaces this screen with one of three other screens in the
 * activity.
 */
package com.brirolor.phone.u9.uhome.fragment.grouppurchase;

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

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.GalleryAdapter;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.entity.TuanGouType;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.QuickReturnListView;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;
import com.brirolor.phone.u9.uhome.widget.viewflow.CircleFlowIndicator;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 团购
 *
 */
@SuppressLint("ValidFragment")
public class GroupPurchaseFragment extends BaseFragment
{

	/**
	 * Kept across view recreations so the layout and its wired children are reused instead of
	 * being inflated again.
	 */
	private View rootView;

	/**
	 * Filled by loadAD's callback; the same list is handed to galleryAdapter, and MSG_UPDATE_ADV
	 * asks that adapter to redraw.
	 */
	private ArrayList<Advertisement> ADs = new ArrayList<Advertisement>();
	private GalleryAdapter galleryAdapter;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indicator;

	private MainActivity mainActivity;
	private BottomBar bottomBar;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private JazzyViewPager jazzyViewPager;
	private JazzyPagerAdapter jazzyPagerAdapter;
	private BaseViewPagerAdapter baseViewPagerAdapter;
	private QuickReturnListView quickReturnListView;

	private int lastpos = 0;
	private int pos = -1;

	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	private ArrayList<String> TITLES = new ArrayList<String>();
	/**
	 * Cleared at the start of each loadTGTypes call and filled by its callback; MSG_UPDATE_GTYPE
	 * builds one pager page per entry, in list order.
	 */
	private ArrayList<TuanGouType> dataHeaderList = new ArrayList<TuanGouType>();

	/**
	 * Set only by initData, and never reset here; once true, later initView and initData calls
	 * skip view wiring and data loading.
	 */
	private boolean isloaded = false;

	private mHandler mHandler = new mHandler();

	@SuppressLint("ValidFragment")
	public GroupPurchaseFragment(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_group_purchase, container, false);
		}
		// A view can have only one parent, so a reused rootView is detached before it is returned;
		// otherwise adding it to the new container would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}

		if (!isloaded)
		{
			bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);

			galleryAdapter = new GalleryAdapter(mainActivity, ADs);
			viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
			indicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindicator);// 指示标志
			viewFlow.setFlowIndicator(indicator);
			viewFlow.setTimeSpan(4500);
			viewFlow.setAdapter(galleryAdapter);
			viewFlow.startAutoFlowTimer(); // 启动自动播放

			pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.id_stickynavlayout_indicator);
			jazzyViewPager = (JazzyViewPager) rootView.findViewById(R.id.id_stickynavlayout_viewpager);
			// Keeps one page on each side of the current page alive.
			jazzyViewPager.setOffscreenPageLimit(1);
			jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());

			setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		}

		return rootView;
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect)
	{
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// Converts 10 dp to pixels for the current screen density, for example 20 px at density
		// 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		jazzyViewPager.setPageMargin(pageMargin);
	}

	@Override
	public void initListener()
	{
		bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {

			@Override
			public void onBottomBarItemChanged(View itemView, int bottomBarPos)
			{
				// Positions 0, 1 and 2 open the home, management and purchase-record screens; any
				// other position does nothing.
				switch (bottomBarPos)
				{
					case 0:
						mainActivity.showFragment(new HomeFragment(mainActivity), 1, 0, getResString(R.string.uhome));
						break;
					case 1:
						mainActivity.showFragment(new ManagementFragment(mainActivity), 2, 7, mainActivity.getResString(R.string.my_management), mainActivity.getResString(R.string.home_title));
						break;
					case 2:
						mainActivity.showFragment(new GroupPurchaseRecordFragment(mainActivity), 2, 2, mainActivity.getResString(R.string.hui_sheng_huo_ji_lu));
						break;
				}
			}
		});

	}

	@Override
	public void initData()
	{
		if (!isloaded)
		{
			isloaded = true;
			// The work is delayed by 500 ms through a handler message. Categories are always
			// requested, but the banner is loaded only when a house ID is present and non-empty.
			new Handler()
				{

					@Override
					public void handleMessage(Message msg)
					{
						if (Configs.houseInfo != null && !"".equals(Configs.houseInfo.getHouseID()))
						{
							loadAD();
						}
						loadTGTypes("");
					}
				}.sendEmptyMessageDelayed(-1, 500);
		}
	}

	private void loadAD()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseID", Configs.houseInfo.getHouseID());
		params.put("devType", "LCT2012122800006");
		// Calls GetAdByHouseID on the wsUrl2 endpoint with the house ID and a fixed device type.
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-portal.example/", "GetAdByHouseID", Configs.wsUrl2, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj)
			{
				if (obj != null)
				{
					SoapObject soapObj = (SoapObject) obj;
					if (soapObj != null)
					{
						int listCount = soapObj.getPropertyCount();
						// A response with no properties leaves ADs unchanged and sends no redraw
						// message.
						if (listCount > 0)
						{
							ArrayList<Advertisement> advertisementsInfos = getAdvertisementInfo(soapObj);
							if (advertisementsInfos != null)
							{
								ADs.addAll(advertisementsInfos);
								// The redraw goes through mHandler, so the adapter is touched on
								// the handler's thread rather than inside the service callback.
								mHandler.obtainMessage(mHandler.MSG_UPDATE_ADV).sendToTarget();
							}
						}
					}
				}

			}
		});
	}

	/**
	 * Returns null for null or empty input. Otherwise it returns the children whose area string
	 * equals "57"; a child that fails to convert is logged and skipped, so the list can be empty.
	 */
	public ArrayList<Advertisement> getAdvertisementInfo(SoapObject soapObj)
	{
		ArrayList<Advertisement> list = null;
		if (soapObj != null)
		{
			int count = soapObj.getPropertyCount();
			if (count > 0)
			{
				list = new ArrayList<Advertisement>();
				for (int i = 0; i < count; i++)
				{
					try
					{
						SoapObject advertisementSobj = (SoapObject) soapObj.getProperty(i);
						Advertisement advertisement = new Advertisement(advertisementSobj);
						if (advertisement.getAreaNumStr().equals("57"))
						{
							list.add(advertisement);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	@Override
	public void getFirstData()
	{
		// Cancelling the prompt stops every web-service thread and leaves the screen; loadTGTypes
		// hides the prompt on success.
		showPrompt(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					WSHelper.stopAllThread(); // 结束所有网络访问线程
					mainActivity.onBack();
				}
			});
	}

	/**
	 * 读取团购大类
	 */
	private void loadTGTypes(String groupParentTypeId)
	{
		// The list is cleared before the request. A failed call sends no rebuild message, so the
		// pager keeps its old pages while this list is empty.
		dataHeaderList.clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("parentTypeId", groupParentTypeId);
		// Calls SearchGroupType on the wsUrl endpoint; initData passes an empty parent type ID.
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-portal.example/", "SearchGroupType", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj)
			{
				if (obj != null)
				{
					try
					{
						SoapObject soapObj = (SoapObject) obj;
						// parseBoolean gives true only for "true" in any letter case, so any other
						// value takes the error branch and shows the service's message.
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if (isSuccess)
						{
							hidePrompt();
							SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
							List<TuanGouType> gouTypes = getTuanGouTypeInfo(tagSoapObject);
							if (gouTypes != null)
							{
								dataHeaderList.addAll(gouTypes);
								mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_GTYPE);
							}
							else
							{
								// A success with no usable types still triggers a rebuild, which
								// leaves the pager with zero pages.
								mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_GTYPE);
							}
						}
						else
						{
							sendHandlerPrompt(msg);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// A null response shows a fixed error string, and the prompt stays visible.
					sendHandlerPrompt(R.string.grouppurchase_anomaly);
				}
			}
		});
	}

	/**
	 * Same conversion as getAdvertisementInfo but with no filter: null for null or empty input,
	 * and failed children are logged and skipped.
	 */
	public List<TuanGouType> getTuanGouTypeInfo(SoapObject tagSoapObj)
	{
		List<TuanGouType> list = null;
		if (tagSoapObj != null)
		{
			int count = tagSoapObj.getPropertyCount();
			if (count > 0)
			{
				list = new ArrayList<TuanGouType>();
				for (int i = 0; i < count; i++)
				{
					try
					{
						SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
						list.add(new TuanGouType(soapObject));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	private class mHandler extends Handler
	{
		private static final int MSG_UPDATE_ADV = 1;
		private static final int MSG_UPDATE_INTERCITY = 2;
		private static final int MSG_UPDATE_GTYPE = 3;

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_UPDATE_ADV:
					galleryAdapter.notifyDataSetChanged();
					break;
				case MSG_UPDATE_GTYPE:
					// The rebuild starts from scratch. Titles, fragments and the pager's position
					// map are cleared so pages from an earlier load do not remain.
					TITLES.clear();
					bfList.clear();
					jazzyViewPager.removeAllObject();
					for (int i = 0; i < dataHeaderList.size(); i++)
					{
						BaseFragment baseFragment = new GroupPurchaseListFragment(mainActivity);
						Bundle bundle = new Bundle();
						// Index i is shared by category, page and title; for example, three
						// categories give pages 0, 1 and 2, titled in the same order.
						bundle.putSerializable("tuanGouType", dataHeaderList.get(i));
						baseFragment.setArguments(bundle);
						bfList.add(baseFragment);
						jazzyViewPager.setObjectForPosition(baseFragment, i);
						TITLES.add(dataHeaderList.get(i).getGBTypeName());
					}
					jazzyPagerAdapter.setViewPagerTitle(TITLES);
					jazzyPagerAdapter.setFragments(bfList);
					// The tab strip is bound only after the adapter has both its titles and its
					// fragments.
					pagerSlidingTabStrip.setViewPager(jazzyViewPager);
					break;
			}
		}
	}

}
