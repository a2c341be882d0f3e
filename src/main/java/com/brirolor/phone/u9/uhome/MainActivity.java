/*
 * Runs the app's main screen: a sliding menu with a left menu and a right function menu around a
 * top bar and a content area, where feature pages are swapped in through the showFragment
 * overloads. setView must run before initView, and initView before initListener, because each uses
 * fields the one before it sets: the fragment manager, the menu, the top bar and the screen
 * listener. Login, logout, coupon, weather and push-type requests go to a SOAP web service through
 * WSHelper. Their callbacks post codes to the inner handler, which does the screen work. Login
 * state lives in Configs.houseInfo; it is non-null while logged in and decides which pages, menus
 * and gestures are open. Page listeners are registered by the shown fragments and cleared on each
 * navigation.
 */
package com.brirolor.phone.u9.uhome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ab.view.slidingmenu.SlidingMenu;
import com.baidu.android.pushservice.PushManager;
import com.mining.app.zxing.qr_codescan.MipcaActivityCapture;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PushType;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.entity.Weather;
import com.brirolor.phone.u9.uhome.fragment.ConvenienceFragment;
import com.brirolor.phone.u9.uhome.fragment.FunctionFragment;
import com.brirolor.phone.u9.uhome.fragment.HealthWisdomFragment;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.LoginFragment;
import com.brirolor.phone.u9.uhome.fragment.MainContentFragment;
import com.brirolor.phone.u9.uhome.fragment.MainMenuFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragmentActivity;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CommunitylifeFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.PaySuccessFragment;
import com.brirolor.phone.u9.uhome.fragment.communityshare.CommunityShareFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseFragment;
import com.brirolor.phone.u9.uhome.fragment.intelligenthf.IntelligenthfFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyCampaignListFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyNoticeListFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyRepairListFragment;
import com.brirolor.phone.u9.uhome.fragment.user.IntegralFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.push.Utils;
import com.brirolor.phone.u9.uhome.service.ScreenListener;
import com.brirolor.phone.u9.uhome.service.UHomeService;
import com.brirolor.phone.u9.uhome.service.UHomeServiceImpl;
import com.brirolor.phone.u9.uhome.util.NetUtil;
import com.brirolor.phone.u9.uhome.util.SwitchAnimationUtil;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl;
import com.brirolor.phone.u9.uhome.videotalk.UDPService;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.TopBar;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUDDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Activity holding the sliding menu, the top bar and the back stack of feature fragments shown in
 * the ignored_view container.
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseFragmentActivity implements FragmentManager.OnBackStackChangedListener {
	/**
	 * Set in setView and used for every fragment transaction and back stack query in this class.
	 */
	private FragmentManager fragmentManager;

	/**
	 * Built in initView. It switches between LEFT mode (only the left menu can open) and
	 * LEFT_RIGHT mode whenever a menu opens or closes.
	 */
	public SlidingMenu menu;
	public ImageLoader mImageLoader;
	public ImageLoadingListenerImpl mImageLoadingListenerImpl;

	private Intent uHomeService;
	public UHomeServiceImpl uHomeServiceImpl;
	/**
	 * The page last pushed by replayFragment or restored by onBackPressed. Its class name is
	 * compared so that showing the same page class twice does not push it again.
	 */
	public BaseFragment curFragment;
	/**
	 * Assigned in setView and passed to the fragments and the service helper built here.
	 */
	public static MainActivity instance;
	/**
	 * Read from the launching intent's "main" extra, defaulting to 0. After login, 0 refreshes the
	 * home page and 1 loads the push types and opens the page they point to.
	 */
	private int main=0;
	public TopBar topBar;
	/**
	 * Filled by the getOrderType callback and read by MSG_WUYE. It is cleared before each fetch,
	 * so a second login does not add the same types twice.
	 */
	final List<PushType> pushTypeLists = new ArrayList<PushType>();
	
	/**
	 * The menu, secondary menu, title and search listeners are set by the current page and cleared
	 * by replayFragment and onBackPressed. A page must therefore register them again after it is
	 * shown.
	 */
	private SecondaryMenuListener secondaryMenuListener;
	private MenuListener menuListener;
	private RightTitleClickListener rightTitleClickListener;
	private LeftTitleClickListener leftTitleClickListener;
	private SearchBtnClickListener searchBtnClickListener;
	/**
	 * The volume listeners are not cleared on navigation and stay in place until a setter replaces
	 * them.
	 */
	private VolumeUpClickListener volumeUpClickListener;
	private VolumeDownClickListener volumeDownClickListener;

	/**
	 * Records which edge the content view last scaled toward, so frames reported with any other
	 * side value keep the same pivot.
	 */
	private boolean direction = false;

	private ScreenListener screenListener;

	/**
	 * Request code for the QR scanner; its result is read in onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	// 无填充
	private final int NONEFILLNUM = -1;

	/**
	 * Values stored under "intentType" in fragment arguments. bundleToFragment always writes
	 * GOHOME, and afterLoginChange reads it back.
	 */
	public class IntentMode {
		public static final int NONE = 0;
		public static final int GOHOME = 1;
	}

	/**
	 * Told when the left menu opens or closes, through the listeners set in initListener.
	 */
	public interface MenuListener {
		public void onOpenMenu();

		public void onCloseMenu();
	}

	/**
	 * Told when the right function menu opens or closes.
	 */
	public interface SecondaryMenuListener {
		public void onOpenSecondaryMenu();

		public void onCloseSecondaryMenu();
	}

	public interface RightTitleClickListener {
		public void onRightTitleClick();
	}

	public interface LeftTitleClickListener {
		public void onLeftTitleClick();
	}

	public interface SearchBtnClickListener {
		public void onSearchBtnClick();
	}

	public interface VolumeUpClickListener {
		public void onVolumeUpClick();
	}

	public interface VolumeDownClickListener {
		public void onVolumeDownClick();
	}

	/**
	 * Callbacks post message codes here, so the screen work runs on the looper of the thread that
	 * created the activity.
	 */
	private mHandler mHandler = new mHandler();

	private boolean mDidSlideOut = false;

	/**
	 * Double-back-to-exit flag: set on the first back press on the home page, and cleared two
	 * seconds later by HANDLER_EXIT.
	 */
	private boolean isExit = false;

	/**
	 * Dispatches the message codes below. Every code is sent from this class, through onBack,
	 * exitConfirm or the web service callbacks.
	 */
	private class mHandler extends Handler {
		private final int HANDLER_BACK = 1;
		private final int HANDLER_CHANGE_TOUCHMODE = 2;
		private final int HANDLER_EXIT = 3;
		private final int MSG_RELOGIN = 4;
		private final int MSG_WUYE = 5;
		private final int MSG_WEATHER = 6;

		/**
		 * Each case reads or changes activity state, such as curFragment, pushTypeLists and
		 * isExit, so it relies on running on the activity's looper.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by onBack, so a cancelled request goes back through the queue rather than
			// from inside the dialog callback.
			case HANDLER_BACK:
				onBackPressed();
				break;

			// Posted only after a successful login. searchWeather, checkIntegral and getOrderType
			// all read Configs.houseInfo, which login sets before posting.
			case HANDLER_CHANGE_TOUCHMODE:
				searchWeather();
				checkIntegral();
				if(main==0)
				{
				// When main is 0, the current page is treated as the home fragment, which initData
				// showed before starting the saved-credential login.
				HomeFragment homeFragment = (HomeFragment) curFragment;
				homeFragment.getFirstData();
				homeFragment.loadIntercity();
				homeFragment.bottomBar.setBottomBarItemText(0,
						R.string.user_info_title);
				// With houseInfo now set, this rebuilds the left menu and allows full-screen
				// swiping on the home page.
				afterLoginChange(curFragment);
				}
				else if(main==1)
				{
					// The list is emptied first because the getOrderType callback only appends to
					// it.
					pushTypeLists.clear() ;
					getOrderType() ;
				}
				break;

			case HANDLER_EXIT:
				isExit = false;
				break;
			case MSG_WEATHER:
				// The list exists only once the left menu layout has been inflated. If it is not
				// found, the weather is kept in Configs and nothing is redrawn.
				ListView lv_user = (ListView) findViewById(R.id.lv_user);
				if (lv_user != null) {
					((BaseAdapter) lv_user.getAdapter()).notifyDataSetChanged();
				}
				break;
			case MSG_RELOGIN:
				skipToHome();
				break;
			case MSG_WUYE:
				// Finds the push type whose name equals Configs.title and opens the page for its
				// value: 19 opens the repair list, 15 the notice list and 17 the campaign list.
				// For example, a match with value 15 shows PropertyNoticeListFragment with touch
				// mode 2 and top bar mode 2. A non-empty list with no match opens no page.
				if(pushTypeLists != null && pushTypeLists.size() > 0 && !"".equals(Configs.title))
				{
					for (PushType pushType : pushTypeLists)
					{
						if(Configs.title.equals(pushType.getPushTypeName()))
						{
							int value = pushType.getPushTypeValue() ;
						   switch (value) {
						   case 19:
								showFragment( new PropertyRepairListFragment(instance),
										2, 5, getResString(R.string.wu_ye_bao_xiu)) ; 
								break;
						   case 15:
									showFragment( new PropertyNoticeListFragment(instance),
												2, 2, getResString(R.string.wu_ye_tong_zhi)) ;
									break;
						   case 17:
									showFragment( new PropertyCampaignListFragment(instance),
												2, 2, getResString(R.string.wu_yu_huo_dong)) ;
								break;
						}
					  }
					}
				}
				else
					showFragment(new HomeFragment(instance),
						2, getResString(R.string.uhome));
				
			default:
				break;
			}
		}
	}

	@Override
	public void setView() {
		// Also prepares the shared image loader, starts the UDP service and builds the service
		// helper. Only the UHomeService intent is built here; it is started later in initData.
		setContentView(R.layout.activity_main);
		fragmentManager = getSupportFragmentManager();
		mImageLoader = BaseApplication.getInstance().mImageLoader;
		mImageLoadingListenerImpl = BaseApplication.getInstance().mImageLoadingListenerImpl;

		// Set before UHomeServiceImpl is built, because that object receives instance.
		instance = this;

		uHomeService = new Intent(this, UHomeService.class);
		startService(new Intent(this, UDPService.class));
		uHomeServiceImpl = new UHomeServiceImpl(instance);
	}

	@Override
	public void initView() {
		// A top bar tag of false means the bar is visible. The slide animations below treat true
		// as hidden.
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarMode(0);
		topBar.setTag(false);
		// Each fragment is tagged with its class name, the same key replayFragment uses to find
		// pages again.
		fragmentManager.beginTransaction()
				.add(R.id.content_frame, new MainContentFragment(this), MainContentFragment.class.getName())
				.commitAllowingStateLoss();

		// Both menus are attached while the mode is LEFT_RIGHT. The mode is then set to LEFT, and
		// the open and close listeners switch it back and forth after that.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT_RIGHT);

		menu.setAboveOffsetRes(R.dimen.dimen_50dp);
		menu.setBehindScrollScale(0.25f);
		menu.setFadeEnabled(false);
		menu.setFadeDegree(0.25f);
		// SLIDING_WINDOW wraps the whole window, so the top bar slides and scales together with
		// the content.
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		menu.setBackgroundImage(R.drawable.img_frame_background);
		menu.setMenu(R.layout.sliding_menu_menu);
		menu.setBehindOffsetRes(R.dimen.dimen_100dp);
		fragmentManager.beginTransaction()
				.add(R.id.menu_frame, new MainMenuFragment(this), MainMenuFragment.class.getName())
				.commitAllowingStateLoss();

		menu.setSecondaryMenu(R.layout.sliding_menu_secondarymenu);
		menu.setSecondaryBehindOffsetRes(R.dimen.dimen_200dp);
		fragmentManager
				.beginTransaction()
				.add(R.id.secondarymenu_frame, new FunctionFragment(this), FunctionFragment.class.getName())
				.commitAllowingStateLoss();

		menu.setMode(SlidingMenu.LEFT);

		// Created here, started in initListener and unregistered in exitConfirm.
		screenListener = new ScreenListener(this);
	}

	@Override
	public void initListener() {
		// The registered callback is empty, so this has no effect on back stack changes.
		fragmentManager.addOnBackStackChangedListener(this);
		topBar.setTopBarClickListener(new TopBar.TopBarClickListener() {

			@Override
			public void secondaryMenuBtnClick(boolean isOpenSecondaryMenu) {
				// Both the secondary menu and the scanner button open only while logged in.
				if (Configs.houseInfo != null) {
					changeSecondaryMenu();
				}
			}

			@Override
			public void searchBtnClick() {
				if (searchBtnClickListener != null) {
					searchBtnClickListener.onSearchBtnClick();
				}
			}

			@Override
			public void rightTitleClick() {
				// The current page can take over the right title. Without a listener, the click
				// does nothing visible.
				if (rightTitleClickListener != null) {
					rightTitleClickListener.onRightTitleClick();
				} else {
					String txt = "" + topBar.getRightTitleText();
					resources.getString(R.string.shuai_xuan).equals(txt);
				}
			}

			@Override
			public void menuBtnClick(boolean isOpenMenu) {
				if (Configs.houseInfo != null) {
					Intent intent = new Intent();
					// The scanner result comes back to onActivityResult under
					// SCANNIN_GREQUEST_CODE.
					intent.setClass(MainActivity.this, MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				}
			}

			@Override
			public void leftTitleClick() {
				// The left title goes back unless the current page has claimed it.
				if (leftTitleClickListener != null) {
					leftTitleClickListener.onLeftTitleClick();
				} else {
					onBackPressed();
				}
			}

			@Override
			public void backBtnClick() {
				onBackPressed();
			}

		});
		// The menu behind grows from 75% to full size as it opens, pivoting on the middle of its
		// left edge. For example, percentOpen 0.5 gives 0.5 × 0.25 + 0.75 = 0.875.
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen, int isSm) {
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});
		// The content shrinks from full size to 75% as a menu opens. Side 0 pivots on the left
		// edge and side 2 on the right edge. For example, percentOpen 1 gives 1 − 0.25 = 0.75.
		menu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen, int side) {
				float scale = (float) (1 - percentOpen * 0.25);
				if (side == 0) {
					direction = true;
					canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
				} else if (side == 2) {
					direction = false;
					canvas.scale(scale, scale, canvas.getWidth(), canvas.getHeight() / 2);
				} else {
					// 其余情况沿用上一次的缩放方向
					if (direction) {
						canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
					} else {
						canvas.scale(scale, scale, canvas.getWidth(), canvas.getHeight() / 2);
					}
				}
			}
		});

		// After any menu closes, the mode goes back to LEFT, so only the left menu can be dragged
		// from the content.
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				menu.setMode(SlidingMenu.LEFT);
			}
		});

		// Opening the right menu widens the mode, slides the top bar's right button, then tells
		// the page.
		menu.setOnSecondaryOpenListner(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				menu.setMode(SlidingMenu.LEFT_RIGHT);

				topBar.translationAnim(true, topBar.RIGHT_MENU_BTN_ID);
				if (secondaryMenuListener != null) {
					secondaryMenuListener.onOpenSecondaryMenu();
				}
			}
		});

		menu.setOnSecondaryCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				topBar.translationAnim(false, topBar.RIGHT_MENU_BTN_ID);
				if (secondaryMenuListener != null) {
					secondaryMenuListener.onCloseSecondaryMenu();
				}
			}
		});

		// Opening the left menu also widens the mode, so the right menu can be reached without
		// closing it first.
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				menu.setMode(SlidingMenu.LEFT_RIGHT);
				if (menuListener != null) {
					menuListener.onOpenMenu();
				}
			}
		});

		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				if (menuListener != null) {
					menuListener.onCloseMenu();
				}
			}
		});

		/* 屏幕状态监听 */
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			// The screen state callbacks only write to the log.
			@Override
			public void onUserPresent() {
				Log.e("onUserPresent", "onUserPresent");
			}

			@Override
			public void onScreenOn() {
				Log.e("onScreenOn", "onScreenOn");
			}

			@Override
			public void onScreenOff() {
				Log.e("onScreenOff", "onScreenOff");
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 扫描结果回调
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("result");

				int endindex = result.indexOf("&");
				if (endindex == -1) {
					endindex = result.length();
				}
				int startindex = result.indexOf("autoId=");
				if (startindex != -1 && endindex > startindex) {
					result = result.substring(startindex + 7, endindex);
					addUseCoupon(result);
				} else {
					showErrorPrompt(getResString(R.string.sao_miao_error));
				}
			}
			break;

		default:
			break;
		}
	}
	
	/************************** 使用优惠券 ******************************/
		private void addUseCoupon(String cpid) {
			// Sends the scanned id and the logged-in house key to AddT_HouseCoupon. It needs
			// Configs.houseInfo, which holds because the scanner only opens when logged in.
			// Cancelling the progress dialog stops all web service threads and goes back. The
			// reply's isOk chooses between a success prompt and an info prompt showing the server
			// message. A null reply shows the coupon error.
			showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					onBackPressed();
				}
			});

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("houseKey", Configs.houseInfo.getHouseKey());
			params.put("id", cpid);

			final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "AddT_HouseCoupon", Configs.wsUrl, params);

			WSHelper.callWS(ps, new WSHelper.WSCallBack() {

				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if (isSuccess) {
		
							showSuccessPrompt(msg);
							
						} else {
		
							showInfoPrompt(msg);
							
						}
					} else {
						showErrorPrompt(getResString(R.string.coupon_anomaly));
					}
				}
			});
		}
		
		
	@Override
	public void initData() {
		main = getIntent().getIntExtra("main", 0) ;
		callBDStartWork();
		
		showFragment(new HomeFragment(this), 2, getResString(R.string.uhome));
		
		if (instance != null && Configs.ishint==1) {
			Log.i("mzl++++", Configs.ishint+"");
			startService(uHomeService);
			Configs.ishint = 2 ;
		}

		String loginName = spf.getString("loginName", "");
		String loginPwd = spf.getString("loginPwd", "");
		if(!"".equals(loginName)||!"".equals(loginPwd)){
		   login(loginName, loginPwd);
		}
	}


	public void callBDStartWork() {
		new Thread() {
			@Override
			public void run() {
				PushManager.startWork(getApplicationContext(), 0,
						Utils.getMetaValue(MainActivity.this, "api_key"));
			}

		}.start();
	}

	/**
	 * Stores the titles and top bar mode in the fragment's arguments, so onBackPressed can restore
	 * the top bar when this page is uncovered. The arguments are set before the fragment is
	 * committed in replayFragment.
	 */
	private BaseFragment bundleToFragment(BaseFragment baseFragment, Bundle b, int topBarMode, String centerTitleText,
			String leftTitleText, String rightTitleText) {
		b.putString("centerTitleText", centerTitleText);
		b.putString("leftTitleText", leftTitleText);
		b.putString("rightTitleText", rightTitleText);
		b.putInt("topBarMode", topBarMode);
		b.putInt("intentType", IntentMode.GOHOME);
		baseFragment.setArguments(b);
		return baseFragment;
	}

	/**
	 * Each shorter overload fills in defaults and passes on: NONEFILLNUM for touch mode and top
	 * bar mode, an empty centre title, the back text on the left and the filter text on the right.
	 */
	public void showFragment(BaseFragment fragmentContext) {
		showFragment(fragmentContext, NONEFILLNUM);
	}

	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode) {
		showFragment(fragmentContext, slidingMenuTouchMode, NONEFILLNUM);
	}

	/**
	 * This overload passes an empty string as the centre title, not null, so the bar shows no
	 * title rather than the app title.
	 */
	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode) {
		showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, "");
	}

	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, String centerTitleText) {
		showFragment(fragmentContext, slidingMenuTouchMode, NONEFILLNUM, centerTitleText);
	}

	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode,
			String centerTitleText) {
		showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText,
				getResString(R.string.fan_hui), getResString(R.string.shuai_xuan));
	}

	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode,
			String centerTitleText, String leftTitleText, String rightTitleText) {
		showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText, leftTitleText, rightTitleText,
				null);
	}

	/**
	 * A null title becomes its default text, and a null bundle becomes an empty one. The top bar
	 * is updated even when replayFragment skips a page of the same class, so the titles still
	 * change in that case.
	 */
	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode,
			String centerTitleText, String leftTitleText, String rightTitleText, Bundle bundle) {
		if (leftTitleText == null) {
			leftTitleText = getResString(R.string.fan_hui);
		}
		if (centerTitleText == null) {
			centerTitleText = getResString(R.string.uhome);
		}
		if (rightTitleText == null) {
			rightTitleText = getResString(R.string.shuai_xuan);
		}
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Hiding the keyboard before the swap keeps it from staying open over the new page.
		hideSoftInputFromWindow(getWindow().getDecorView());

		if (slidingMenuTouchMode != NONEFILLNUM) {
			menu.setTouchModeAbove(slidingMenuTouchMode);
		} else {
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}

		replayFragment(bundleToFragment(fragmentContext, bundle, topBarMode, centerTitleText,
				leftTitleText, rightTitleText));

		if (topBarMode != NONEFILLNUM) {
			topBar.setTopBarMode(topBarMode);
		} else {
			topBar.setTopBarMode(0);
		}
		topBar.setCenterTitleText(centerTitleText);
		topBar.setLeftTitleText(leftTitleText);
		topBar.setRightTitleText(rightTitleText);

		// Any open menu is closed so the new page is visible.
		if (menu.isAllMenuShowing()) {
			menu.showContent();
		}
	}

	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode,
			String centerTitleText, Bundle bundle) {
		showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText,
				getResString(R.string.fan_hui), getResString(R.string.shuai_xuan), bundle);
	}

	public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode,
			String centerTitleText, String leftTitleText) {
		showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText, leftTitleText,
				getResString(R.string.shuai_xuan));
	}

	/**
	 * Shows a page unless its class is already the current one. Each entry is pushed under its
	 * class name. If a fragment of that class is already in the manager, its named back stack
	 * entries are popped inclusively first (except for PaySuccessFragment). For example, a stack
	 * of Home, Property, Notice becomes Home, Property after showing Property again.
	 */
	private void replayFragment(BaseFragment fragment) {
		menuListener = null;
		secondaryMenuListener = null;
		leftTitleClickListener = null;
		rightTitleClickListener = null;
		searchBtnClickListener = null;
		if (curFragment == null || !fragment.getClass().getName().equals(curFragment.getClass().getName())) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment existingFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
			if (existingFragment != null) {
				// popBackStack is queued, not run at once, so the entry count stays fixed while
				// this loop runs.
				for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
					FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
					if (fragment.getClass().getName().equals(entry.getName())
							&& !fragment.getClass().getName().equals(PaySuccessFragment.class.getName())) {
						fragmentManager.popBackStack(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			}
			fragmentTransaction.setCustomAnimations(R.anim.abc_slide_in_right, R.anim.abc_slide_out_right);
			mDidSlideOut = false;
			fragmentTransaction.addToBackStack(fragment.getClass().getName());
			fragmentTransaction.replace(R.id.ignored_view, fragment, fragment.getClass().getName())
					.commitAllowingStateLoss();
			curFragment = fragment;
		}
	}

	/**
	 * Uses popBackStackImmediate with the inclusive flag, so each pop also removes every entry
	 * above it and the count shrinks as the loop runs. It needs curFragment to be non-null.
	 */
	public void removeBackStackEntry() {
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
			if (!curFragment.getClass().getName().equals(entry.getName())) {
				fragmentManager.popBackStackImmediate(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}

	/**
	 * Used by the progress dialogs' cancel listeners to go back through the handler queue.
	 */
	public void onBack() {
		mHandler.obtainMessage(mHandler.HANDLER_BACK).sendToTarget();
	}

	@Override
	public void onBackStackChanged() {
	}

	/**
	 * Each back press empties the image loader's memory and disk caches. On the home page it only
	 * runs the double-press exit. Elsewhere it pops one page, falls back to the platform's back
	 * handling if the pop throws, then rebuilds the top bar from the arguments bundleToFragment
	 * stored. A fragment must be present in ignored_view.
	 */
	@Override
	public void onBackPressed() {
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiskCache();
		mDidSlideOut = true;
		hideSoftInputFromWindow(getWindow().getDecorView());
		menuListener = null;
		secondaryMenuListener = null;
		leftTitleClickListener = null;
		rightTitleClickListener = null;
		searchBtnClickListener = null;
		Fragment contextFragment = getSupportFragmentManager().findFragmentById(R.id.ignored_view);

		if (contextFragment.getClass().getName().equals(HomeFragment.class.getName())) {
			exitConfirm();
		} else {
			try {
				fragmentManager.popBackStackImmediate();
			} catch (Exception e) {
				super.onBackPressed();
			}

			BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.ignored_view);
			curFragment = fragment;
			Bundle bundle = fragment.getArguments();

			topBar.setCenterTitleText(bundle.getString("centerTitleText"));
			topBar.setLeftTitleText(bundle.getString("leftTitleText"));
			topBar.setRightTitleText(bundle.getString("rightTitleText"));
			// A missing key reads as 0 and a stored NONEFILLNUM maps to 0, so either way the bar
			// falls back to mode 0.
			if (bundle.getInt("topBarMode") != NONEFILLNUM) {
				topBar.setTopBarMode(bundle.getInt("topBarMode"));
			} else {
				topBar.setTopBarMode(0);
			}
			// While logged out, every page shown through showFragment carries GOHOME, so going
			// back ends on the home page.
			afterLoginChange(fragment);
		}
	}

	/**
	 * Runs on the next turn of the looper. It animates the bar in only when the tag says it is
	 * hidden, then marks it visible.
	 */
	public void slideInAnimationTopBar() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if ((Boolean) topBar.getTag()) {
					topBar.setVisibility(View.VISIBLE);
					SwitchAnimationUtil switchAnimationUtil = new SwitchAnimationUtil();
					switchAnimationUtil.startAnimation(topBar, SwitchAnimationUtil.AnimationType.HORIZION_LEFT);
					topBar.setTag(false);
				}
			};
		};
		handler.sendEmptyMessageDelayed(-1, 0);
	}

	/**
	 * Always plays the slide-out. When it ends, the bar is hidden and tagged true only if it was
	 * still marked visible.
	 */
	public void slideOutAnimationTopBar() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				SwitchAnimationUtil switchAnimationUtil = new SwitchAnimationUtil() {
					@Override
					public void onAnimEnd(Animator animator) {
						if (!(Boolean) topBar.getTag()) {
							topBar.setVisibility(View.GONE);
							topBar.setTag(true);
						}
					};
				};
				switchAnimationUtil.startAnimation(topBar, SwitchAnimationUtil.AnimationType.HORIZION_LEFT_OUT);
			}
		};
		handler.sendEmptyMessageDelayed(-1, 0);
	}

	/**
	 * Logged in on the home page: a new left menu fragment replaces the old one and the content
	 * can be swiped from anywhere. Logged out: a page whose arguments hold GOHOME (-1 if the key
	 * is missing) brings back the home page with swiping turned off.
	 */
	private void afterLoginChange(Fragment fragment) {
		if (Configs.houseInfo != null) {
			if (fragment.getClass().getName().equals(HomeFragment.class.getName())) {
				fragmentManager
						.beginTransaction()
						.replace(R.id.menu_frame, new MainMenuFragment(instance), MainMenuFragment.class.getName())
						.commitAllowingStateLoss();
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		} else {
			int fragIntentType = fragment.getArguments().getInt("intentType", -1);
			switch (fragIntentType) {
			case IntentMode.GOHOME:
				showFragment(new HomeFragment(this), 2, getResString(R.string.uhome));
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Needs Configs.houseInfo. When today's login points are non-zero, it shows today's and
	 * tomorrow's points in orange. The "0" pattern rounds to whole numbers, so 12.0 shows as "12".
	 * The dialog button opens the points page.
	 */
	public void checkIntegral() {
		if (Configs.houseInfo.getHouseLoginIntegral() != 0) {
			SimpleHUDDialog.BtnClickListener btnClickListener = new SimpleHUDDialog.BtnClickListener() {
				@Override
				public void onBtnClickListener() {
					hidePrompt();
					showFragment(new IntegralFragment(instance), 2, 2,
							getResString(R.string.yong_hu_ji_fen));
				}
			};
			DecimalFormat decimalFormat = new DecimalFormat("0");
			showReminderPrompt(
					"尊敬的住户!你不懈的登录,U家网为您添加积分<font color='#FF6600'>+"
							+ decimalFormat.format(Configs.houseInfo.getHouseLoginIntegral())
							+ "</font>积分,明天登陆积分为<font color='#FF6600'>+"
							+ decimalFormat.format(Configs.houseInfo.getHouseNextLoginIntegral()) + "</font>积分",
					btnClickListener);
		}
	}

	/**
	 * Returning true marks the key as handled. Back closes an open menu before any page is popped,
	 * and volume keys go to the page's listener when one is set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean action = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (Configs.houseInfo != null) {
				changeSecondaryMenu();
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (menu.isAllMenuShowing()) {
				menu.showContent();
			} else {
				action = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (volumeUpClickListener != null) {
				volumeUpClickListener.onVolumeUpClick();
			}else{
				action = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (volumeDownClickListener != null) {
				volumeDownClickListener.onVolumeDownClick();
			}else{
				action = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			action = super.onKeyDown(keyCode, event);
			break;
		}
		return action;
	}

	/**
	 * Widens the mode first, because in LEFT mode only the left menu can be shown.
	 */
	public void changeMenu() {
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			menu.setMode(SlidingMenu.LEFT_RIGHT);
			menu.showMenu();
		}
	}

	/**
	 * The secondary menu can only be shown in LEFT_RIGHT mode, so the mode is set before showing
	 * it.
	 */
	public void changeSecondaryMenu() {
		if (menu.isSecondaryMenuShowing()) {
			menu.showContent();
		} else {
			menu.setMode(SlidingMenu.LEFT_RIGHT);
			menu.showSecondaryMenu();
		}
	}

	/**
	 * A second back press within the 2000 ms window stops the screen listener and UHomeService,
	 * clears the back stack and finishes. Otherwise it only shows the hint and arms the timer.
	 */
	public void exitConfirm() {
		if (!isExit) {
			isExit = true;
			sendHandlerPrompt("再按一次退出APP");
			mHandler.sendEmptyMessageDelayed(mHandler.HANDLER_EXIT, 2000);
		} else {
			screenListener.unregisterListener();
			stopService(uHomeService);
			removeBackStackEntry();
			finish();
		}
	}
	/**
	 * Exits without the double-press check and then ends the whole process.
	 */
	public void exitConfirm2(){
		stopService(uHomeService);
		removeBackStackEntry();
		finish();
		System.exit(0);
	}

	/**
	 * Calls ToLogOut with the house key. On success it removes the device's push registration
	 * first, while houseInfo still holds the login name, then clears the saved credentials.
	 * Success and failure replies both clear the in-memory login and open the login page. A null
	 * reply only shows the failure message and stays logged in.
	 */
	public void reLogin() {
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				onBack();
			}
		});

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "ToLogOut", Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						BD_DelLoginname_Wuye(Configs.houseInfo.getHouseLoginName());

						SharedPreferences.Editor editor = spf.edit();
						editor.putString("loginName", "");
						editor.putString("loginPwd", "");
						editor.commit();
						
						Configs.houseInfo = null;
						Configs.pwd = "";
						sendHandlerPrompt(R.string.exit_success);
					} else {
						Configs.houseInfo = null;
						Configs.pwd = "";
						sendHandlerPrompt(R.string.exit_anomaly);
					}
					mHandler.obtainMessage(mHandler.MSG_RELOGIN).sendToTarget();

				} else {
					sendHandlerPrompt(R.string.tui_chu_shi_bai);
				}
			}
		});
	}

	/**
	 * The -2 stored under "skipTo" is the same code skipTo handles by showing the home page.
	 */
	public void skipToHome() {
		Bundle bundle = new Bundle();
		bundle.putInt("skipTo", -2);

		showFragment(new LoginFragment(instance), 2, 2,
				getResString(R.string.yong_hu_deng_lu), bundle);
	}

	/**
	 * Only asks to hide when the input method manager reports it is active. It uses the given
	 * view's window token.
	 */
	public void hideSoftInputFromWindow(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		boolean isOpen = imm.isActive();

		if (isOpen) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showSoftInputFromWindow(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * Shows the keyboard for the view and then toggles it with HIDE_NOT_ALWAYS.
	 */
	public void toggleSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/****************************** 跳转 *******************************/

	public void skipTo(int position) {
		// Maps a menu position to a page; positions not listed do nothing. Cases 4 through 7 read
		// Configs.houseInfo and pick a different page when the community ID equals the fixed
		// value. The property page opens only when the house has a non-empty property ID;
		// otherwise an info prompt is shown.
		switch (position) {
		case 1:
			showFragment(new CommunitylifeFragment(this), 0, 10,
					getResString(R.string.communitylife_title));
			break;
		case 4:
			if ("GZCO2015020200001".equals(Configs.houseInfo.getHouseCommunityID()))
				showFragment(new HealthWisdomFragment(this), 0, 1,
						getResString(R.string.healthwisdom));
			else
				showFragment(new ConvenienceFragment(this), 0, 1,
						getResString(R.string.knowall));
			break;
		case 5:
			if ("GZCO2015020200001".equals(Configs.houseInfo.getHouseCommunityID())) {
				showFragment(new ConvenienceFragment(this), 0, 1,
						getResString(R.string.knowall));
			} else {
				if (Configs.houseInfo.getHousePropertyId().length() > 0) {
					showFragment(new PropertyFragment(this), 0, 1,
							getResString(R.string.property_title));
				} else {
					showInfoPrompt(getResString(R.string.none_wu_ye));
				}
			}
			break;
		case 6:
			if ("GZCO2015020200001".equals(Configs.houseInfo.getHouseCommunityID())) {
				if (Configs.houseInfo.getHousePropertyId().length() > 0) {
					showFragment(new PropertyFragment(this), 0, 1,
							getResString(R.string.property_title));
				} else {
					showInfoPrompt(getResString(R.string.none_wu_ye));
				}
			} else {
				showFragment(new GovernmentAffairsFragment(this), 0, 1,
						getResString(R.string.government_affairs_title));
			}
			break;
		case 7:
			if ("GZCO2015020200001".equals(Configs.houseInfo.getHouseCommunityID())) {
				showFragment(new GovernmentAffairsFragment(this), 0, 1,
						getResString(R.string.government_affairs_title));
			}
			break;

		case 2:
			// Flagged users get a web page loaded from Configs.njTG through the URL argument, in
			// place of the group purchase list.
			if (Configs.isNjUser) {
				Bundle bundle = new Bundle();
				bundle.putString("URL", Configs.njTG);
				showFragment(new HealthWisdomFragment(this), 0, 4,
						getResString(R.string.group_purchase_title), bundle);
			} else {
				showFragment(new GroupPurchaseFragment(this), 0, 1,
						getResString(R.string.group_purchase_title));
			}
			break;

		case 3:
			showFragment(new CommunityShareFragment(this), 0, 8,
					getResString(R.string.community_share));
			break;
		case 0:
			showFragment(new IntelligenthfFragment(this), 0, 8,
					getResString(R.string.intelligenthf_title));
			break;
		// Shows the home page, then refreshes the left menu or touch mode for the current login
		// state.
		case -2:
			showFragment(new HomeFragment(this), 2, getResString(R.string.uhome));
			afterLoginChange(curFragment);
			break;
		}
	}

	/**
	 * With no network, a dialog offers the wireless settings, or exits the process on cancel.
	 * Otherwise it sends the name and password to ToLogin. On success it builds the house info,
	 * sets the session id, saves the credentials, registers the device for push and posts
	 * HANDLER_CHANGE_TOUCHMODE. A failed reply shows the server message, and a null reply asks the
	 * user to check the network.
	 */
	public void login(final String name, final String pwd) {

		if (NetUtil.checkNetwork(this) == false) {
			new AlertDialog.Builder(this).setTitle(R.string.ti_shi)
					.setMessage(R.string.wang_luo_bu_ke_yong)
					.setPositiveButton(R.string.que_ding, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 跳转到网络设置页
							startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							
						}
					}).setNegativeButton(R.string.qu_xiao, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
							System.exit(0);
						}
					}).create().show();
		} else {

			showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					onBack();
				}
			});

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("loginName", name);
			params.put("loginPwd", pwd);

			final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "ToLogin", Configs.wsUrl, params);
			
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {

				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						if (isSuccess) {
							SoapObject soapObject = (SoapObject) soapObj.getProperty("tag");
							hidePrompt();
							try {
								// houseInfo is set before the session id and before the handler
								// message, because both read it. An exception anywhere in this
								// block is only printed, and the remaining steps, including the
								// page refresh, are skipped.
								Configs.houseInfo = new WS_HouseInfo(soapObject);
								Configs.managementCount = null ;
								WSHelper.setSessionId(Configs.houseInfo.getHouseKey());
								SharedPreferences.Editor editor = spf.edit();
								editor.putString("loginName", name);
								editor.putString("loginPwd", pwd);
								editor.commit();
								BD_AddLoginname(name);
								LoginFragment.checkNJUser();
								Configs.pwd = pwd ;
								mHandler.obtainMessage(mHandler.HANDLER_CHANGE_TOUCHMODE).sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							sendHandlerPrompt(soapObj.getPropertyAsString("message"));
						}
					} else {
						sendHandlerPrompt(R.string.check_the_network);
					}
				}
			});
		}
	}

	/**
	 * Needs Configs.houseInfo. On a successful reply it stores the parsed weather in Configs; a
	 * failed or null reply leaves the old weather in place.
	 */
	public void searchWeather() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());

		final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "SearchWeather", Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
						try {
							Configs.weather = new Weather(tagSoapObject);
							// 左侧菜单已生成时，重画其中的天气
							mHandler.obtainMessage(mHandler.MSG_WEATHER).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/*************** 设备注册上传 ***************/
	public void BD_AddLoginname(String userName) {

		// Registers the login name together with the push user and channel ids from Configs, with
		// pushType 0. The reply is only read inside a try block, so a malformed reply is printed
		// and has no other effect.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginname", userName);
		params.put("bdname", Configs.userId);
		params.put("bdcode", Configs.channelId);
		params.put("pushType", 0);

		final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "BD_AddLoginname_Wuye", Configs.wsUrl,
				params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						soapObj.getPropertyAsString("message");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/*************** 设备注册删除 ***************/
	public void BD_DelLoginname_Wuye(String userName) {

		// Sends the same four fields as BD_AddLoginname to remove the registration. reLogin calls
		// it before houseInfo is cleared.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginname", userName);
		params.put("bdname", Configs.userId);
		params.put("bdcode", Configs.channelId);
		params.put("pushType", 0);

		final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "BD_DelLoginname_Wuye", Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						soapObj.getPropertyAsString("message");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	public void setRightTitleClickListener(RightTitleClickListener rightTitleClickListener) {
		this.rightTitleClickListener = rightTitleClickListener;
	}

	public void setLeftTitleClickListener(LeftTitleClickListener leftTitleClickListener) {
		this.leftTitleClickListener = leftTitleClickListener;
	}

	public void setSearchBtnClickListener(SearchBtnClickListener searchBtnClickListener) {
		this.searchBtnClickListener = searchBtnClickListener;
	}

	/**
	 * These stay set across navigation, unlike the title and menu listeners, until a page replaces
	 * them.
	 */
	public void setVolumeUpClickListener(VolumeUpClickListener volumeUpClickListener) {
		this.volumeUpClickListener = volumeUpClickListener;
	}

	public void setVolumeDownClickListener(VolumeDownClickListener volumeDownClickListener) {
		this.volumeDownClickListener = volumeDownClickListener;
	}

	public void setSecondaryMenuListener(SecondaryMenuListener secondaryMenuListener) {
		this.secondaryMenuListener = secondaryMenuListener;
	}

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}
	
	  //////////////////////*********************** 获取推送类型列表 ***************************////////////////////////////////
		private void getOrderType() {
			
			
			// Calls SearchDataSource and uses only the tag's child at index 2 as the push types.
			// Those are appended to pushTypeLists, then MSG_WUYE is posted. A reply with fewer
			// than three children, a failed reply or a null reply posts nothing, so no page opens.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("houseKey", Configs.houseInfo.getHouseKey());
			final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "SearchDataSource", Configs.wsUrl, params);

			WSHelper.callWS(ps, new WSHelper.WSCallBack() {

				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						SoapObject tagSoapObj = null;
						if (isSuccess)
						{
							tagSoapObj = (SoapObject) soapObj.getProperty("tag");
							int count = tagSoapObj.getPropertyCount();
							
							for (int i = 0; i < count; i++) {
								// 第三个数据源为推送类型
								if (i == 2) {

									SoapObject soapObject = (SoapObject) tagSoapObj
											.getProperty(i);

									List<PushType> list = getPushTypeList(soapObject);
									if (list != null) {
										pushTypeLists.addAll(list) ;
									}
									mHandler.obtainMessage(mHandler.MSG_WUYE).sendToTarget();
								}
							}
							} else {
						         return;
							   }

					}
				}

			});
		}


		/**
		 * Returns null for a null object or one with no children. Otherwise it returns one
		 * PushType per child that converts. A child that throws is printed and skipped, so three
		 * children with the second failing give a list of two.
		 */
		public List<PushType> getPushTypeList(SoapObject tagSoapObj)
		{
			List<PushType> list = null ;
			PushType pushType = null ;
			SoapObject soapObject = null ;
			
			if(tagSoapObj != null)
			{
				int count = tagSoapObj.getPropertyCount();
				if (count > 0)
				{
					list = new ArrayList<PushType>() ;
					for (int i = 0; i < count; i++)
					{
						try
						{
							soapObject = (SoapObject) tagSoapObj.getProperty(i);
							pushType = new PushType(soapObject) ;
							list.add(pushType) ;
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			return list ;
		}
}
