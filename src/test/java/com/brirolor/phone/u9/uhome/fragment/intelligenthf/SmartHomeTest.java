/*
 * Runs the smart-home section end to end: equipment management, video viewers, alarm records,
 * infrared remotes and appliance control, against the platform and relay servers the test app
 * starts. Clicks go through item(), which inflates a fresh row and idles the main looper, and rows
 * are found by text with row() and has(), so lists filled by late server replies are polled with
 * waitFor. prompt() accepts a toast or a dialog and then clears both, and started() consumes the
 * next launched activity, so an earlier message or launch cannot satisfy a later check.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brirolor.phone.u9.uhome.AppTestBase;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.TestApp;
import com.brirolor.phone.u9.uhome.fragment.FunctionFragment;
import com.brirolor.phone.u9.uhome.video.easyn.EasynFVideoCamera;
import com.brirolor.phone.u9.uhome.video.easyn.EasynHVideoCamera;
import com.brirolor.phone.u9.uhome.video.easyn.LocalShowVideo;
import com.brirolor.phone.u9.uhome.video.easyn.OnvifVideo;
import com.brirolor.phone.u9.uhome.widget.TopBar;
import com.mining.app.zxing.qr_codescan.MipcaActivityCapture;
import com.tutk.sample_iotcamera.LiveviewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import de.greenrobot.event.EventBus;
import relay.RelayServer;

/**
 * 智能互动的各项功能：从首页（或右侧功能菜单）进入，经真实页面对着平台和中转服务器的替身操作，
 * 检查用户看到的内容。
 */
public class SmartHomeTest extends AppTestBase {

	/** 测试结束时还开着的红外页仍订阅着进程内唯一的 EventBus：换掉它，免得它们回应后面测试的数据包 */
	@After
	public void dropSubscribers() throws Exception {
		// EventBus.getDefault() creates a new bus when the static defaultInstance is null, so
		// clearing the field leaves every earlier subscriber on a bus nothing posts to.
		Field f = EventBus.class.getDeclaredField("defaultInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** 已登录，从首页第 1 格进入智能互动 */
	private void openSmartHome() {
		startLoggedIn("zhangming", "123456");
		// Position 0 of the home grid is the smart-home entry, which the page type check confirms.
		item(activity.findViewById(R.id.grid_home), 0);
		waitFor("smart home", () -> page() instanceof IntelligenthfFragment);
	}

	/** 智能互动的第 pos 格：0 电器控制、1 视频监控、2 安防报警、3 红外遥控 */
	private void tile(int pos) {
		item(activity.findViewById(R.id.gv_intelligenthf), pos);
	}

	private void item(View list, int pos) {
		AdapterView<?> v = (AdapterView<?>) list;
		// The row view is built fresh from the adapter instead of taken from the screen, so a row
		// that is scrolled out or not yet laid out can still be clicked. Idling the main looper
		// runs whatever the click posted before the test goes on.
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点列表（网格）中含有该文字的一项 */
	private void item(View list, String text) {
		AdapterView<?> v = (AdapterView<?>) list;
		// The wait covers lists whose adapter is filled by a server reply after the page opens;
		// the index is looked up again for the click.
		waitFor("\"" + text + "\" in the list", () -> row(v, text) >= 0);
		item(v, row(v, text));
	}

	private static int row(AdapterView<?> v, String text) {
		// The adapter is checked on every pass, so a view without one yet gives -1 instead of
		// throwing and row() can be polled. Every row is inflated anew, so off-screen rows are
		// searched too, and the first row in adapter order containing the text wins.
		for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
			if (has(v.getAdapter().getView(i, null, (ViewGroup) v), text)) {
				return i;
			}
		}
		return -1;
	}

	/** 视图（含已关闭的提示框）里有含该文字的 TextView */
	private static boolean has(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (has(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** 等到提示（Toast 或提示框）出现过该文字，然后清掉已有的提示 */
	private void prompt(String text) {
		waitFor("prompt " + text, () -> {
			// A dialog only has to contain the text somewhere in its decor view, while a toast has
			// to equal it exactly.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (has(d.getWindow().getDecorView(), text)) {
					return true;
				}
			}
			return text.equals(toast());
		});
		// Resetting both means a later prompt for the same text, such as each "控制成功" in
		// infraredRemotes, needs a new message rather than finding this one.
		ShadowDialog.reset();
		ShadowToast.reset();
	}

	/** 标题栏右边的搜索（管理、添加）按钮 */
	private void searchBtn() throws Exception {
		// The title bar keeps this button in a private field, so it is read by reflection. On the
		// smart-home page the button opens equipment management; in equipment management it opens
		// the add form.
		Field f = TopBar.class.getDeclaredField("searchBtn");
		f.setAccessible(true);
		((View) f.get(activity.topBar)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean bg(View v, int drawable) {
		// Drawables loaded from the same resource share one ConstantState, so identical states
		// mean the view's background came from that resource.
		return v.getBackground().getConstantState() == activity.getDrawable(drawable).getConstantState();
	}

	/** 列表已滚到底：在下拉刷新布局上往上拖，加载下一页 */
	private void pullUp() {
		settle();
		View pull = activity.findViewById(R.id.refresh_view);
		// One down at y 600, ten moves from 550 up to 100 in steps of 50, and an up at 100 make a
		// 500-pixel upward drag; all events share one timestamp.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 550; y >= 100; y -= 50) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** 应用刚启动的页面，建起来 */
	private <T extends Activity> T started(Class<T> cls) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call checks
		// a new launch. The activity is then built with that intent and taken through setup to the
		// resumed state.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private void back() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- 设备管理 ----

	/** 在设备管理点添加，填好一台 U9 TCP 设备B 并提交，等到添加成功 */
	private void addEquipment(String name) throws Exception {
		// Each picker choice is awaited as text on the form before the next field is filled.
		searchBtn();
		waitFor("add", () -> page() instanceof AddEquipmentFragment);
		tap(R.id.rl_equipment_plugin_tag);
		item(activity.findViewById(R.id.pullableListView), "U9 TCP");
		waitForText("U9 TCP");
		tap(R.id.rl_equipment_type);
		item(activity.findViewById(R.id.pullableListView), "设备B");
		waitForText("设备B");
		type(R.id.et_equipment_name, name);
		type(R.id.et_equipment_ip, "www.service.example");
		type(R.id.et_equipment_port1, "9888");
		type(R.id.et_equipment_port2, "9888");
		type(R.id.et_equipment_num, "U90000000002");
		type(R.id.et_equipment_pwd, "654321");
		tap(R.id.btnAdd);
		prompt("添加设备成功");
	}

	@Test
	public void equipmentListAddEditDelete() throws Exception {
		openSmartHome();
		searchBtn();
		waitForText("智能家居主机");
		assertTrue(row((AdapterView<?>) activity.findViewById(R.id.lv_integral_record), "书房旧摄像头") >= 0);
		addEquipment("卧室可视对讲");
		waitFor("list", () -> page() instanceof EquipmentManagementFragment);

		// 修改：存到服务器，重新进入设备管理看得到
		item(activity.findViewById(R.id.lv_integral_record), "卧室可视对讲");
		waitFor("edit", () -> page() instanceof AlertEquipmentFragment);
		assertEquals("U90000000002", ((TextView) activity.findViewById(R.id.et_equipment_num)).getText().toString());
		type(R.id.et_equipment_name, "主卧可视对讲");
		tap(R.id.btnAdd);
		prompt("修改设备成功");
		// Two backs leave the edit page and the management list, so reopening management queries
		// the server again and the new name proves the edit was stored.
		back();
		back();
		searchBtn();
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.lv_integral_record);
		waitFor("edited", () -> row(list, "主卧可视对讲") >= 0);
		// 8 is the 7 seeded devices plus the one added, so the edit renamed the device rather than
		// adding another.
		assertEquals(8, list.getAdapter().getCount());

		// 删除：回到重新查询的设备管理
		item(activity.findViewById(R.id.lv_integral_record), "主卧可视对讲");
		waitFor("edit", () -> page() instanceof AlertEquipmentFragment);
		tap("删除");
		prompt("删除设备成功");
		// Deleting returns to a list queried afresh; 7 rows means only the added device went.
		waitFor("list again", () -> page() instanceof EquipmentManagementFragment
				&& ((AdapterView<?>) activity.findViewById(R.id.lv_integral_record)).getCount() == 7);
		assertEquals(-1, row((AdapterView<?>) activity.findViewById(R.id.lv_integral_record), "主卧可视对讲"));
	}

	@Test
	public void aQuoteInTheTypedNameIsAddedAsTyped() throws Exception {
		openSmartHome();
		searchBtn();
		waitForText("智能家居主机");
		// The apostrophe must come back unchanged in the reloaded list after its round trip
		// through the server.
		addEquipment("Tom's camera");
		waitFor("list", () -> row((AdapterView<?>) activity.findViewById(R.id.lv_integral_record), "Tom's camera") >= 0);
	}

	@Test
	public void equipmentListPagesWithoutRepeats() throws Exception {
		// Copying record 1 under ids 8 to 25 adds 18 devices to the 7 seeded ones, 25 in all.
		for (int i = 8; i <= 25; i++) {
			TestApp.platform.store.add("Equipment", TestApp.platform.store.find("Equipment", "EquipmentID", "1")).put("EquipmentID", "" + i);
		}
		openSmartHome();
		searchBtn();
		ListView list = (ListView) activity.findViewById(R.id.lv_integral_record);
		waitFor("page 1", () -> list.getCount() >= 20);
		int first = list.getCount();
		// 滚到底再上拉，加载第 2 页
		list.setSelection(first - 1);
		pullUp();
		// Exactly 25 after the second page means no row of page 1 came back again and none was
		// lost.
		waitFor("page 2", () -> list.getCount() > first);
		assertEquals(25, list.getCount());
	}

	@Test
	public void addChecksLanSearchAndScan() throws Exception {
		openSmartHome();
		searchBtn();
		waitForText("智能家居主机");
		// This second tap is in equipment management, so it opens the add form.
		searchBtn();
		waitFor("add", () -> page() instanceof AddEquipmentFragment);
		// 各项检查依次提示，没有一项通过前不添加
		tap(R.id.btnAdd);
		prompt("设备名称不能为空");
		type(R.id.et_equipment_name, "书房对讲");
		tap(R.id.btnAdd);
		prompt("请选择插件类型");
		tap(R.id.rl_equipment_plugin_tag);
		item(activity.findViewById(R.id.pullableListView), "U9 UDP");
		waitForText("U9 UDP");
		tap(R.id.btnAdd);
		prompt("IP不能为空");
		type(R.id.et_equipment_ip, "www.service .example");
		tap(R.id.btnAdd);
		prompt("IP存在空格");
		type(R.id.et_equipment_ip, "www.service.example");
		tap(R.id.btnAdd);
		prompt("请输入控制端口");
		type(R.id.et_equipment_port1, "9888");
		tap(R.id.btnAdd);
		prompt("请输入视频端口");
		type(R.id.et_equipment_port2, "9888");
		tap(R.id.btnAdd);
		prompt("设备机身号不能为空");
		type(R.id.et_equipment_num, "U9 0001");
		tap(R.id.btnAdd);
		prompt("机身号存在空格");
		type(R.id.et_equipment_num, "U90001");
		tap(R.id.btnAdd);
		prompt("设备密码不能为空");
		type(R.id.et_equipment_pwd, "1234");
		tap(R.id.btnAdd);
		// With U9 UDP chosen the device type is still required; the H3(P2P) path below adds
		// without picking one.
		prompt("请选择设备类型");

		// H3(P2P)：地址和端口不用填，UID 由局域网搜索或扫描二维码得来
		tap(R.id.rl_equipment_plugin_tag);
		item(activity.findViewById(R.id.pullableListView), "H3(P2P)");
		waitForText("H3(P2P)");
		// For H3(P2P) the address field is hidden, and the first LAN search reports that no device
		// is online.
		assertEquals(View.GONE, activity.findViewById(R.id.et_equipment_ip).getVisibility());
		tap(R.id.btnSearch);
		waitForText("没有设备在线");
		tap(R.id.btnSearch);
		tap(R.id.btnScanning);
		// The scan is started for a result. The scanner is built from that intent, the second
		// child of its content root takes the UID and the third submits, and the result is handed
		// back to the form, which puts the UID in the serial field.
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(1)).setText("P2PUID0001");
		form.getChildAt(2).performClick();
		shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("P2PUID0001", ((TextView) activity.findViewById(R.id.et_equipment_num)).getText().toString());
		tap(R.id.btnAdd);
		prompt("添加设备成功");
		waitFor("list", () -> page() instanceof EquipmentManagementFragment);
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.lv_integral_record);
		waitFor("added", () -> row(list, "书房对讲") >= 0);
		// 8 is the 7 seeded devices plus this one, and its row must also show the scanned UID.
		assertEquals(8, list.getCount());
		assertTrue(has(list.getAdapter().getView(row(list, "书房对讲"), null, list), "P2PUID0001"));
	}

	// ---- 视频监控 ----

	@Test
	public void videoOpensTheViewerOfEachPlugin() {
		openSmartHome();
		tile(1);
		waitForText("书房旧摄像头");
		View grid = activity.findViewById(R.id.gv_video);
		// Seven devices, one for each viewer case below.
		assertEquals(7, ((AdapterView<?>) grid).getAdapter().getCount());
		// U9 TCP：可视对讲经中转服务器查到分机，密码通过后收视频流，流结束后监视结束
		item(grid, "可视对讲分机");
		LocalShowVideo video = started(LocalShowVideo.class);
		TextView state = (TextView) video.findViewById(R.id.tv_video_state);
		waitFor("the video to end", () -> "监视已结束".equals(state.getText().toString()));
		assertTrue(has(video.findViewById(R.id.tv_video_info), "U90000000001"));
		video.finish();
		item(grid, "门口摄像头");
		started(EasynFVideoCamera.class);
		item(grid, "阳台摄像头");
		started(EasynHVideoCamera.class);
		item(grid, "车库摄像头");
		// For the ONVIF viewer the serial label is followed directly by a line break.
		assertTrue(has(started(OnvifVideo.class).getWindow().getDecorView(), "设备编号：\n"));
		item(grid, "儿童房摄像头");
		assertTrue(has(started(LiveviewActivity.class).getWindow().getDecorView(), "设备名称：儿童房摄像头\nUID：ABCD1234EFGH5678"));
		item(grid, "书房旧摄像头");
		prompt("无法识别该设备");
		// U9 UDP 不处理
		item(grid, "智能家居主机");
		// Every earlier launch was taken off the queue by started(), so null here shows that
		// neither the UDP device nor the unrecognised camera started anything.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// ---- 报警记录 ----

	@Test
	public void alarmRecordsPageAndDetails() {
		startLoggedIn("zhangming", "123456");
		// 从右侧功能菜单第 3 项进入
		FunctionFragment menu = (FunctionFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FunctionFragment.class.getName());
		item(menu.getView().findViewById(R.id.listView), 2);
		waitFor("smart home", () -> page() instanceof IntelligenthfFragment);
		tile(2);
		ListView list = (ListView) activity.findViewById(R.id.lv_integral_record);
		// The first page holds 20 records, and the pull-up loads the remaining 5 for 25.
		waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		assertTrue(has(list.getAdapter().getView(0, null, list), "2015-03-13 08:48:00"));
		// 滚到底再上拉，加载第 2 页
		list.setSelection(19);
		pullUp();
		waitFor("page 2", () -> list.getAdapter().getCount() == 25);

		// Position 4 is the front-door record from 2015-03-11 08:20, which has two pictures and a
		// video whose URL is passed to PlayVideoActivity.
		item(list, 4);
		waitFor("details", () -> page() instanceof AlarmRecordDetailsFragment);
		assertTrue(find("房间名称：大门") != null);
		assertTrue(find("报警时间：2015-03-11 08:20:00") != null);
		assertTrue(find("门磁报警：大门被打开") != null);
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_alarm_record_pic)).getChildCount());
		tap(R.id.iv_alarm_record_video);
		PlayVideoActivity play = started(PlayVideoActivity.class);
		assertEquals("http://www.service.example/UploadFiles/WarLog/21.mp4", play.getIntent().getStringExtra("videoUrl"));
		assertTrue(has(play.getWindow().getDecorView(), "报警录像"));
	}

	// ---- 红外遥控 ----

	/** 打开设备列表中的遥控器，等到按键 key 显示为已学习（背景 learned） */
	private void remote(String name, int key, int learned) {
		item(activity.findViewById(R.id.gv_infrared), name);
		// A key showing its learned background means the page has received that remote's key
		// records, so later taps meet known learned and unlearned keys.
		waitFor(name + " learned keys", () -> bg(activity.findViewById(key), learned));
	}

	@Test
	public void infraredRemotes() {
		openSmartHome();
		tile(3);
		waitForText("自定义遥控2");
		// Six remotes: air conditioner, TV, set-top box, DVD and two custom ones.
		assertEquals(6, ((AdapterView<?>) activity.findViewById(R.id.gv_infrared)).getAdapter().getCount());

		remote("客厅空调", R.id.btnRemoteID4, R.drawable.switch_on);
		// An unlearned key must not show its learned drawable, so the screen tells learned keys
		// from unlearned ones.
		assertTrue(!bg(activity.findViewById(R.id.btnRemoteID8), R.drawable.universal));
		tap(R.id.btnRemoteID4);
		prompt("控制成功");
		back();
		remote("客厅电视", R.id.btnRemoteID1, R.drawable.switch_on);
		assertTrue(!bg(activity.findViewById(R.id.btnRemoteID11), R.drawable.volume));
		tap(R.id.btnRemoteID10);
		prompt("控制成功");
		back();
		remote("机顶盒", R.id.btnRemoteID9, R.drawable.channel_plus);
		tap(R.id.btnRemoteID9);
		prompt("控制成功");
		back();
		remote("DVD", R.id.btnRemoteID6, R.drawable.right);
		tap(R.id.btnRemoteID6);
		prompt("控制成功");
		back();
		// 自定义遥控：自定义键以网关上的名字显示
		remote("自定义遥控1", R.id.btnRemoteID14, R.drawable.custom);
		waitForText("窗帘关");
		assertTrue(find("窗帘开") != null);
		// 熄屏再亮屏：页面暂停后恢复，仍收得到网关的回答
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		tap(R.id.btnRemoteID14);
		prompt("控制成功");
		back();
		remote("自定义遥控2", R.id.btnRemoteID13, R.drawable.custom);
		waitForText("投影开");
		tap(R.id.btnRemoteID13);
		prompt("控制成功");
	}

	@Test
	public void infraredUnlearnedUnnamedAndNoRelay() throws Exception {
		openSmartHome();
		tile(3);
		waitForText("自定义遥控1");
		// Waiting for key 1 to show as learned means the records have arrived, so the prompts
		// below come from the page's own checks and not from missing data.
		remote("自定义遥控1", R.id.btnRemoteID1, R.drawable.switch_on);
		// 没学习的键不发送
		tap(R.id.btnRemoteID3);
		prompt("该键还没有学习");
		// 没有名字的自定义键
		tap(R.id.btnRemoteID15);
		prompt("自定义键名称不能为空");
		// 中转服务器不回答：等待超时后提示
		Field f = Class.forName("com.brirolor.phone.u9.uhome.TestApp").getDeclaredField("relay");
		f.setAccessible(true);
		((RelayServer) f.get(null)).stop();
		tap(R.id.btnRemoteID1);
		prompt("网络缓慢，请稍后再试");
	}

	// ---- 电器控制 ----

	@Test
	public void applianceRoomsDevicesAndScenes() {
		openSmartHome();
		tile(0);
		// The appliance tile opens a separate activity, not a fragment, so it is taken with
		// started().
		ControlElectActivity control = started(ControlElectActivity.class);
		AdapterView<?> scenes = (AdapterView<?>) control.findViewById(R.id.gv_scene);
		AdapterView<?> rooms = (AdapterView<?>) control.findViewById(R.id.gv_room);
		AdapterView<?> devices = (AdapterView<?>) control.findViewById(R.id.gv_sondev);
		// The first room shown is the living room with 4 devices, out of 3 rooms and 5 scenes.
		waitFor("rooms and devices", () -> rooms.getAdapter().getCount() == 3 && devices.getAdapter().getCount() == 4);
		assertEquals(5, scenes.getAdapter().getCount());
		assertTrue(on(devices, "客厅灯", R.drawable.icon_equipment_control_lamp_control_switch_off));
		// 开灯：服务器记下，重查后显示为开
		item(devices, "客厅灯");
		waitFor("lamp on", () -> on(devices, "客厅灯", R.drawable.icon_equipment_control_lamp_control_switch_on));
		assertEquals("客厅灯已打开", toast());
		item(rooms, "主卧");
		// The bedroom has 2 devices, and its lamp is already on before the leave-home scene.
		waitFor("bedroom", () -> devices.getAdapter().getCount() == 2);
		assertTrue(on(devices, "卧室灯", R.drawable.icon_equipment_control_lamp_control_switch_on));
		// 离家：情景里的设备都关掉
		item(scenes, "离家");
		// The scene switches off the bedroom lamp, and the return to the living room shows it
		// switched off that lamp too.
		waitFor("leave home", () -> on(devices, "卧室灯", R.drawable.icon_equipment_control_lamp_control_switch_off));
		assertEquals("已切换到离家模式", toast());
		item(rooms, "客厅");
		waitFor("living room", () -> on(devices, "客厅灯", R.drawable.icon_equipment_control_lamp_control_switch_off));
		// 不在线的设备
		item(rooms, "厨房");
		item(devices, "厨房插座");
		// An offline device is refused with a toast naming it, instead of being switched.
		waitFor("refused", () -> "厨房插座不在线".equals(toast()));
	}

	/** 设备网格里名为 name 的一格显示的图标 */
	private boolean on(AdapterView<?> grid, String name, int drawable) {
		// The row is looked up by name and inflated anew, so the icon reflects the adapter's
		// current data; a missing row gives false.
		int i = row(grid, name);
		return i >= 0 && bg(grid.getAdapter().getView(i, null, (ViewGroup) grid).findViewById(R.id.iv_equipment_control), drawable);
	}
}
