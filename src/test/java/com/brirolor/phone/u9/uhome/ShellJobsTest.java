/*
 * Drives MainActivity end to end under Robolectric and checks the page shown, the toasts and
 * texts, the saved preferences, Configs' static fields and the records in TestApp's platform
 * store. Each test first sets what the app reads at start (a saved name and password in the
 * preferences, a record in the store, Configs.title, an intent extra), then starts the activity
 * and taps, types and presses back through the pages. State is shared through those static fields
 * and preferences, so they are written before the activity is built. The helpers at the end wrap
 * the login form, the back key, the right menu, the QR scanner and the web view.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.ConvenienceFragment;
import com.brirolor.phone.u9.uhome.fragment.DNSFragment;
import com.brirolor.phone.u9.uhome.fragment.HealthWisdomFragment;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.IntercityFragment;
import com.brirolor.phone.u9.uhome.fragment.LoginFragment;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.MoneyRechargeFragment;
import com.brirolor.phone.u9.uhome.fragment.PaymentFragment;
import com.brirolor.phone.u9.uhome.fragment.RegisterFragment;
import com.brirolor.phone.u9.uhome.fragment.SettingsFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CarFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CommunitylifeFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CouponFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrdersFragment;
import com.brirolor.phone.u9.uhome.fragment.communityshare.CommunityShareFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseRecordFragment;
import com.brirolor.phone.u9.uhome.fragment.intelligenthf.IntelligenthfFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyCampaignListFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyFragment;
import com.brirolor.phone.u9.uhome.fragment.user.AlertPasswordFragment;
import com.brirolor.phone.u9.uhome.fragment.user.CommunitySelectionFragment;
import com.brirolor.phone.u9.uhome.fragment.user.AddressSelectionFragment;
import com.brirolor.phone.u9.uhome.fragment.user.IntegralFragment;
import com.brirolor.phone.u9.uhome.fragment.user.UserInfoFragment;
import com.brirolor.phone.u9.uhome.service.UHomeService;
import com.brirolor.phone.u9.uhome.service.UpdateService;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.mining.app.zxing.qr_codescan.MipcaActivityCapture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import platform.PlatformServer;

/** The shell's jobs, each driven from MainActivity through its screens against the stand-in servers. */
public class ShellJobsTest extends AppTestBase {

	/**
	 * A home cell that needs a user opens the login page first, and after logging in the app goes
	 * on to the page of the tapped cell instead of back to the home page.
	 */
	@Test
	public void logsInFromTheHomeGridAndGoesOnToTheAskedPage() {
		start();
		tapItem("社区生活");
		waitForPage(LoginFragment.class, "用户登录");
		login("zhangming", "123456");
		waitForPage(CommunitylifeFragment.class, "社区生活");
		// A successful login saves the typed name and password in the preferences, so the next
		// start can log in by itself.
		assertEquals("zhangming", TestApp.prefs().getString("loginName", ""));
		assertEquals("123456", TestApp.prefs().getString("loginPwd", ""));
		back();
		waitForPage(HomeFragment.class, "U家");
		tap("我的信息");
		waitForText("张明");
		assertNotNull(find("1栋2单元301"));
		assertNotNull(find("小区电话:020-88880001"));
	}

	/**
	 * The user's details, the hotline and the ads reach the home page only after the page is
	 * already up, because the login's answer is held back until start() has returned.
	 */
	@Test
	public void logsInAtStartFromTheSavedLogin() {
		startLoggedInLate("lihua", "654321");
		assertEquals("李华", Configs.houseInfo.getHouseName());
		waitForText("客服:400-800-1234");
		waitForText("翠湖苑业主答谢会");
		// the community the code names gets the health class cell; only the home page's own ads (56) of the house's community
		assertEquals(8, ((GridView) activity.findViewById(R.id.grid_home)).getAdapter().getCount());
		assertNotNull(find("健康微课堂"));
		assertNotNull(find("U家便民服务上线啦"));
		assertNull(find("阳光花园夏日游园会"));
		assertNull(find("团购鲜果五折起"));
		assertNotNull(find("我的信息"));
	}

	/**
	 * The push's title in Configs.title and the extra main=1 are what the activity reads on start
	 * to pick the page to open after the saved login.
	 */
	@Test
	public void startFromAPushLogsInAndOpensThePushedPage() {
		// what the push receiver (not in the sources) hands over: the push's title, and main=1
		Configs.title = "物业活动";
		TestApp.prefs().edit().putString("loginName", "zhangming").putString("loginPwd", "123456").commit();
		// The activity is built here rather than through start() so that it carries the intent
		// with the extra.
		activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("main", 1)).setup().get();
		waitForPage(PropertyCampaignListFragment.class, "物业活动");
	}

	/**
	 * Logging out from the left menu clears Configs.houseInfo and the saved name, toasts, and
	 * returns to the login page, where a second user's login shows only that user's card.
	 */
	@Test
	public void logsOutFromTheLeftMenu() {
		startLoggedIn("zhangming", "123456");
		tap("我的信息");
		waitForText("张明");
		tap(R.id.ll_switching_account);
		waitForPage(LoginFragment.class, "用户登录");
		assertEquals("退出成功", toast());
		assertNull(Configs.houseInfo);
		// The default is "x", so the assertion fails if the key was removed; it passes only if the
		// name was written back as an empty string.
		assertEquals("", TestApp.prefs().getString("loginName", "x"));
		login("lihua", "654321");
		waitForPage(HomeFragment.class, "U家");
		tap("我的信息");
		waitForText("李华");
		assertNull(find("张明"));
	}

	@Test
	public void logsOutFromThePersonalCentreAndTheNextUserGetsHisOwnCard() {
		startLoggedIn("zhangming", "123456");
		// The key is read before logging out, since afterwards Configs.houseInfo is null.
		String key = Configs.houseInfo.getHouseKey();
		rightMenu(1);
		waitForPage(ManagementFragment.class, "个人中心");
		tap("退出登录");
		waitForPage(LoginFragment.class, "用户登录");
		assertEquals("退出成功", toast());
		// the old key no longer answers
		Object[] answer = new Object[1];
		WSHelper.callWS(new WSHelper.WSParams("http://www.service.example/", "SearchUserData", Configs.wsUrl,
				Map.<String, Object>of("houseKey", key)), obj -> answer[0] = obj);
		waitFor("answer", () -> answer[0] != null);
		assertEquals("用户未登录", ((SoapObject) answer[0]).getPropertyAsString("message"));
		login("lihua", "654321");
		waitForPage(HomeFragment.class, "U家");
		tap("我的信息");
		waitForText("李华");
		assertNull(find("张明"));
	}

	/**
	 * Registration fills the community and address fields through their picker pages, and a
	 * successful register both toasts and logs the new user in.
	 */
	@Test
	public void registersWithTheCommunityAndRoomPickersAndIsLoggedIn() {
		start();
		tap("用户登录");
		waitForPage(LoginFragment.class, "用户登录");
		tap("立即注册");
		waitForPage(RegisterFragment.class, "用户注册");
		tap(R.id.rl_register_community);
		waitForPage(CommunitySelectionFragment.class, "社区选择");
		// The community rows come from Configs.list_commnunity, so they can only be tapped once it
		// is loaded.
		waitFor("the communities", () -> Configs.list_commnunity != null);
		tapItem("广东省");
		tapItem("广州市");
		tapItem("天河区");
		tapItem("阳光花园");
		tap("确定");
		waitForPage(RegisterFragment.class, "用户注册");
		// The chosen province, city, district and community are joined with single spaces, as in
		// "广东省 广州市 天河区 阳光花园".
		waitFor("community", () -> text(R.id.et_shequ).equals("广东省 广州市 天河区 阳光花园"));
		tap(R.id.rl_register_address);
		waitForPage(AddressSelectionFragment.class, "地址选择");
		tapItem("1栋");
		tapItem("2单元");
		tapItem("1栋2单元302");
		tap("确定");
		waitForPage(RegisterFragment.class, "用户注册");
		waitFor("address", () -> text(R.id.et_address).equals("1栋2单元302"));
		type(R.id.et_real_name, "赵强");
		type(R.id.et_phone, "13600136000");
		type(R.id.et_mail, "zhaoqiang@mail.example");
		type(R.id.et_name, "zhaoqiang");
		type(R.id.et_pwd, "abc123");
		type(R.id.et_pwd2, "abc123");
		tap(R.id.btnRegister);
		// The wait is on houseInfo before the toast is read, because the login that follows
		// registering sets it.
		waitFor("logged in", () -> Configs.houseInfo != null);
		assertEquals("注册成功", toast());
		waitForPage(HomeFragment.class, "U家");
		assertEquals("赵强", Configs.houseInfo.getHouseName());
		assertEquals(-1, Configs.houseInfo.getHouseSex());
		assertEquals("1栋2单元302", Configs.houseInfo.getHouseAddress());
		assertEquals("阳光花园", Configs.houseInfo.getHouseCommunityName());
		assertEquals("zhaoqiang", TestApp.prefs().getString("loginName", ""));
	}

	/**
	 * After a rotation the new activity still shows the home page and still knows the logged-in
	 * user.
	 */
	@Test
	public void rotatingThePhoneKeepsTheHomeScreen() {
		TestApp.prefs().edit().putString("loginName", "zhangming").putString("loginPwd", "123456").commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitFor("login", () -> Configs.houseInfo != null);
		waitForPage(HomeFragment.class, "U家");
		controller.recreate();
		// recreate() replaces the activity instance, so the field is read again from the
		// controller before anything else is tapped.
		activity = controller.get();
		waitForPage(HomeFragment.class, "U家");
		tap("我的信息");
		waitForText("张明");
	}

	@Test
	public void homeGridOpensEachPage() {
		startLoggedIn("zhangming", "123456");
		// Each row is the cell text, the expected page class and the page title, which can differ
		// from the cell text: the cell "社区交流" opens CommunityShareFragment titled "社区分享".
		Object[][] cells = { { "智能互动", IntelligenthfFragment.class, "智能互动" },
				{ "社区生活", CommunitylifeFragment.class, "社区生活" }, { "团购", GroupPurchaseFragment.class, "团购" },
				{ "社区交流", CommunityShareFragment.class, "社区分享" }, { "便民百科", ConvenienceFragment.class, "便民百科" },
				{ "物业服务", PropertyFragment.class, "物业服务" }, { "政务公开", GovernmentAffairsFragment.class, "政务公开" } };
		for (Object[] cell : cells) {
			tapItem((String) cell[0]);
			waitForPage((Class<?>) cell[1], (String) cell[2]);
			back();
			waitForPage(HomeFragment.class, "U家");
		}
	}

	/**
	 * For the second user's community the grid adds the health class cell, and the property cell
	 * shows a message while staying on HomeFragment because that community has no property
	 * company.
	 */
	@Test
	public void homeGridOfTheCommunityTheCodeNames() {
		startLoggedIn("lihua", "654321");
		tapItem("健康微课堂");
		waitForPage(HealthWisdomFragment.class, "健康微课堂");
		back();
		tapItem("便民百科");
		waitForPage(ConvenienceFragment.class, "便民百科");
		back();
		tapItem("物业服务");
		waitForText("您所在的社区暂无物业");
		assertTrue(page() instanceof HomeFragment);
		tapItem("政务公开");
		waitForPage(GovernmentAffairsFragment.class, "政务公开");
	}

	/**
	 * For the third user the group purchase cell opens a web page in HealthWisdomFragment titled
	 * "团购", not GroupPurchaseFragment, and loads the URL checked below.
	 */
	@Test
	public void groupPurchaseOfAGroupsHouseIsTheGroupsPageAfterARestart() {
		startLoggedIn("wangfang", "111111");
		tapItem("团购");
		waitForPage(HealthWisdomFragment.class, "团购");
		assertEquals("http://tg.nj.example/login?co=NJCO2015030300001", loadedUrl());
	}

	@Test
	public void intercityStripOpensTheBusinessAndItsIntroduction() {
		startLoggedIn("zhangming", "123456");
		waitForText("客服:400-800-1234");
		// the ads of a login answered at once are loaded twice, and shown once
		assertEquals(1, texts().stream().filter("U家便民服务上线啦"::equals).count());
		// The phone icon on the home page opens the list of partner businesses, whose first entry
		// shows its number, phone and address.
		tap(R.id.iv_home_phone);
		waitForPage(IntercityFragment.class, "同城合作商家");
		assertNotNull(find("好邻居便利店"));
		assertNotNull(find("编号：GZ0001"));
		assertNotNull(find("电话：400-800-1234"));
		assertNotNull(find("地址：天河路100号"));
		tap(R.id.rl_intercity);
		waitForPage(HealthWisdomFragment.class, "商家详情介绍");
		// The business introduction is HTML handed to the web view with loadDataWithBaseURL, so it
		// is read from the shadow's last such call rather than from the loaded URL.
		assertEquals("<p>24小时营业，小区内免费送货上门。</p>",
				shadowOf(webView()).getLastLoadDataWithBaseURL().data);
	}

	/**
	 * The left menu shows the user's card, the weather line for the house's city and the hotlines,
	 * and its property row opens PropertyFragment.
	 */
	@Test
	public void leftMenuShowsTheUserCardWeatherAndRows() {
		startLoggedIn("zhangming", "123456");
		tap("我的信息");
		waitForText("【广州】 多云 22℃~28℃");
		assertNotNull(find("张明"));
		assertNotNull(find("阳光物业"));
		assertNotNull(find("物业客服:020-88880002"));
		assertNotNull(find("小站客服:020-88880003"));
		tapItem("阳光物业");
		waitForPage(PropertyFragment.class, "物业服务");
	}

	@Test
	public void rightMenuOpensEachPage() {
		startLoggedIn("zhangming", "123456");
		// Rows are in menu order; the first item is at position 1 and the last, the home page, is
		// at position 0.
		Object[][] items = { { ManagementFragment.class, "个人中心" }, { IntelligenthfFragment.class, "智能互动" },
				{ CommunitylifeFragment.class, "社区生活" }, { GroupPurchaseFragment.class, "团购" },
				{ CommunityShareFragment.class, "社区分享" }, { HealthWisdomFragment.class, "健康微课堂" },
				{ ConvenienceFragment.class, "便民百科" }, { PropertyFragment.class, "物业服务" },
				{ GovernmentAffairsFragment.class, "政务公开" }, { HomeFragment.class, "U家" } };
		for (int i = 0; i < items.length; i++) {
			// Positions go 1, 2, …, 9 and then (9 + 1) % 10 = 0, so the tenth row, HomeFragment,
			// is clicked at position 0.
			rightMenu((i + 1) % 10);
			waitForPage((Class<?>) items[i][0], (String) items[i][1]);
			back();
			waitForPage(HomeFragment.class, "U家");
		}
	}

	/**
	 * A scanned coupon URL is redeemed by its autoId: the first scan of coupon 5 adds one
	 * HouseCoupon record, a second scan of it is refused, coupon 4 is sold out, and a URL with no
	 * autoId is rejected.
	 */
	@Test
	public void scannedCouponCodeIsRedeemedOnce() {
		startLoggedIn("zhangming", "123456");
		scan("http://www.community-portal.example/coupon?autoId=5&from=qr");
		waitForText("领取成功");
		// Exactly one record for coupon 5 proves the redemption was stored once; the second scan
		// below must leave it at one.
		assertEquals(1, TestApp.platform.store.where("HouseCoupon", "Cpid", "5").size());
		scan("http://www.community-portal.example/coupon?autoId=5&from=qr");
		waitForText("每个用户只能领取1张");
		scan("http://www.community-portal.example/coupon?autoId=4");
		waitForText("优惠券已经领完了");
		scan("http://www.community-portal.example/coupon?id=1");
		waitForText("扫描结果有误");
	}

	/**
	 * The personal centre's counters are loaded after the page shows, so the test waits on the
	 * orders counter before reading the others.
	 */
	@Test
	public void personalCentreShowsTheCountersAndOpensEachRow() {
		startLoggedIn("zhangming", "123456");
		rightMenu(1);
		waitForPage(ManagementFragment.class, "个人中心");
		waitFor("counters", () -> text(R.id.tv_tab_orders).equals("13"));
		assertEquals("129", text(R.id.tv_tab_money));
		assertEquals("2", text(R.id.tv_tab_group_purchase));
		assertEquals("80", text(R.id.tv_tab_integral));
		assertEquals("阳光花园", text(R.id.tv_user_she_qu));
		Object[][] rows = { { R.id.ll_tab_orders, OrdersFragment.class }, { R.id.ll_tab_group_purchase, GroupPurchaseRecordFragment.class },
				{ R.id.ll_tab_integral, IntegralFragment.class }, { R.id.rl_management_car, CarFragment.class },
				{ R.id.rl_management_coupon, CouponFragment.class }, { R.id.rl_management_user_info, UserInfoFragment.class },
				{ R.id.rl_management_alert_pwd, AlertPasswordFragment.class }, { R.id.rl_management_money, MoneyRechargeFragment.class } };
		for (Object[] row : rows) {
			tap((Integer) row[0]);
			// Only the class is checked, because these pages' titles are not part of the test.
			waitFor(row[1] + " shown", () -> ((Class<?>) row[1]).isInstance(page()));
			back();
			waitForPage(ManagementFragment.class, "个人中心");
		}
	}

	/**
	 * The recharge page prompts for an empty amount, a zero amount and a lone ".", accepts 50 and
	 * opens the payment page, whose pay button only toasts that recharging is unavailable.
	 */
	@Test
	public void rechargeChecksTheAmountAndPaymentSaysItIsNotAvailable() {
		startLoggedIn("zhangming", "123456");
		rightMenu(1);
		waitForPage(ManagementFragment.class, "个人中心");
		waitFor("counters", () -> text(R.id.tv_tab_orders).equals("13"));
		tap("余额充值");
		waitForPage(MoneyRechargeFragment.class, "余额充值");
		assertEquals("128.60", text(R.id.tv_curmoney));
		tap(R.id.btnMoneyRechargeNext);
		waitFor("prompt", () -> "请输入充值金额".equals(toast()));
		type(R.id.et_money, "0.00");
		tap(R.id.btnMoneyRechargeNext);
		waitFor("prompt", () -> "充值金额不能为0".equals(toast()));
		// A lone "." gets the same prompt as an empty field, not the zero prompt that "0.00" gets.
		type(R.id.et_money, ".");
		tap(R.id.btnMoneyRechargeNext);
		waitFor("prompt", () -> "请输入充值金额".equals(toast()));
		type(R.id.et_money, "50");
		tap(R.id.btnMoneyRechargeNext);
		waitForPage(PaymentFragment.class, "支付");
		assertEquals("50元", text(R.id.tv_pay_money));
		tap(R.id.btnPay);
		waitFor("prompt", () -> "余额暂时无法充值使用，请谅解!!".equals(toast()));
	}

	/**
	 * The settings page shows version 1.0 and "已经是最新版本" until a record with verCode 2 is added;
	 * then the check finds the newer version, and confirming starts UpdateService, which downloads
	 * the package and opens the installer on it.
	 */
	@Test
	public void settingsShowTheVersionAndOfferANewerOne() throws Exception {
		start();
		tap("系统设置");
		waitForPage(SettingsFragment.class, "系统设置");
		assertEquals("系统版本：1.0", text(R.id.tv_system_version));
		waitFor("update check", () -> text(R.id.tv_system_update).equals("已经是最新版本"));
		back();
		TestApp.platform.store.add("AppVersion", Map.of("verCode", "2", "verName", "1.1", "explain", "新增扫码领券"));
		tap("系统设置");
		waitFor("update check", () -> text(R.id.tv_system_update).equals("发现新版本"));
		tap("检查更新");
		waitForText("新增扫码领券");
		tap("确定");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Other services may have been started first, so the queue is drained until the
		// UpdateService intent comes up.
		while (service != null && !UpdateService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertNotNull(service);
		assertEquals(Configs.NEWAPK_DIR, service.getBundleExtra("update").getString("updateUrl"));
		// the service downloads the package and hands it to the installer; Robolectric reads no
		// package's certificates, so it is told the download is the app's own, signed alike
		File apk = new File(Configs.UPDATE_DIR, "uhome.apk");
		PackageInfo own = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		own.signatures = new Signature[] { new Signature("0102") };
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), own);
		// Storage is reported as mounted before the service is run, then the service is created
		// and started by hand with flags 0 and start id 1.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The downloaded file must match, byte for byte, the package the test server serves.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/platform/users.apk")), Files.readAllBytes(apk.toPath()));
	}

	/**
	 * On start the app hands the update check to UHomeService; once the service is created from
	 * the intent start() queued, the update dialog shows the new version's explanation, and
	 * cancelling closes it.
	 */
	@Test
	public void startOffersANewerVersion() {
		TestApp.platform.store.add("AppVersion", Map.of("verCode", "2", "verName", "1.1", "explain", "新增扫码领券"));
		start();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!UHomeService.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		Robolectric.buildService(UHomeService.class, intent).create();
		waitForText("新增扫码领券");
		assertNotNull(find("更新提示"));
		tap("取消");
		assertNull(find("新增扫码领券"));
	}

	/**
	 * A new domain typed on the domain page is saved and rebuilds each of the seven service URLs;
	 * the old server is then stopped, so the login and the ads below can only come from the new
	 * one.
	 */
	@Test
	public void newDomainIsUsedByEveryUrl() throws Exception {
		start();
		PlatformServer other = PlatformServer.start();
		try {
			tap("系统设置");
			waitForPage(SettingsFragment.class, "系统设置");
			tap("域名设置");
			waitForPage(DNSFragment.class, "域名设置");
			assertEquals(TestApp.platform.domain(), text(R.id.et_dns));
			type(R.id.et_dns, other.domain());
			tap(R.id.tv_dns);
			waitForPage(HomeFragment.class, "U家");
			assertEquals(other.domain(), TestApp.prefs().getString("domain", ""));
			for (String url : new String[] { Configs.wsUrl, Configs.wsUrl2, Configs.wcUrl, Configs.tgUrl, Configs.wyUrl,
					Configs.addressUrl, Configs.newsUrl }) {
				assertTrue(url, url.startsWith("http://" + other.domain() + "/"));
			}
			// the old server is gone: login and the ads come from the new one
			TestApp.platform.stop();
			tap("用户登录");
			login("zhangming", "123456");
			waitForPage(HomeFragment.class, "U家");
			waitForText("阳光花园夏日游园会");
		} finally {
			// The second server is stopped even if an assertion fails.
			other.stop();
		}
	}

	@Test
	public void clearCacheDeletesTheAppsFiles() throws Exception {
		start();
		// no SD card here: the app's files are under its cache directory
		File file = new File(activity.getCacheDir(), "ULife/user/cache/img.png");
		// The file sits three levels down: cache dir / ULife / user / cache / img.png.
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		tap("系统设置");
		waitForPage(SettingsFragment.class, "系统设置");
		tap("清除缓存");
		waitForText("是否清除缓存？");
		tap("确定");
		waitForText("清除成功");
		// Going up three parents from img.png gives cache, user and then ULife, so the whole ULife
		// directory must be gone.
		assertTrue(!file.getParentFile().getParentFile().getParentFile().exists());
		// The second clear is tapped only once the first result has closed, and it reports the
		// cache as already empty.
		waitFor("HUD closed", () -> find("清除成功") == null);
		tap("清除缓存");
		tap("确定");
		waitForText("缓存已清空");
	}

	/**
	 * Convenience lists only the services of the house's city (the Guangzhou bus but not the
	 * Nanjing one), and a service opens its URL in the web page titled "团购".
	 */
	@Test
	public void convenienceListsTheServicesOfTheHousesCityAndOpensTheirPages() {
		startLoggedIn("zhangming", "123456");
		tapItem("便民百科");
		waitForPage(ConvenienceFragment.class, "便民百科");
		waitForText("快递查询");
		assertNotNull(find("天气预报"));
		assertNotNull(find("广州公交"));
		assertNull(find("南京公交"));
		assertNull(find("话费充值"));
		tapItem("快递查询");
		waitForPage(HealthWisdomFragment.class, "团购");
		assertEquals("http://bianmin.example/express", loadedUrl());
	}

	// ---- helpers ----

	private void login(String name, String pwd) {
		// The helper only fills the fields and taps; the caller waits for the resulting page or
		// prompt.
		type(R.id.et_login_name, name);
		type(R.id.et_login_pwd, pwd);
		tap(R.id.btnLogin);
	}

	/**
	 * Starts with a saved login whose answer comes once the home page is up, as on a phone: the
	 * stand-in answers no call while its records are held.
	 */
	private void startLoggedInLate(String name, String pwd) {
		// Holding the store's lock through start() keeps the saved login unanswered, which the
		// null check proves; once the block ends the answer arrives, and the method waits for it
		// and then settles.
		TestApp.prefs().edit().putString("loginName", name).putString("loginPwd", pwd).commit();
		synchronized (TestApp.platform.store) {
			start();
			assertNull(Configs.houseInfo);
		}
		waitFor("login", () -> Configs.houseInfo != null);
		settle();
	}

	/** The device's back key, once the page's loads have come back. */
	private void back() {
		// Settling first lets the current page's loads finish before it is left; idling afterwards
		// runs the page change the back key posts.
		settle();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForPage(Class<?> page, String title) {
		// Both the class and the title are checked, because one class serves several titles:
		// HealthWisdomFragment appears as "团购", "健康微课堂" and "商家详情介绍".
		waitFor(page.getSimpleName() + " shown", () -> page.isInstance(page()) && find(title) != null);
	}


	/** Opens the right menu from the top bar and taps its item. */
	private void rightMenu(int position) {
		tap("菜单");
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// A fresh row view is built from the adapter for the click, and the position is used both
		// as the position and as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the top bar's scan button and types the code into the scanner, which returns it. */
	private void scan(String code) {
		tap("扫一扫");
		// The scan button starts the scanner for a result; its intent is taken from the shadow and
		// checked to be the capture activity.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), intent.getComponent().getClassName());
		Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(code);
		form.getChildAt(2).performClick();
		// The scanner's result code and intent are handed back to the main activity as its
		// activity result.
		shadowOf(activity).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	private WebView webView() {
		return (WebView) activity.findViewById(R.id.wv_oauth);
	}

	private String loadedUrl() {
		return shadowOf(webView()).getLastLoadedUrl();
	}
}
