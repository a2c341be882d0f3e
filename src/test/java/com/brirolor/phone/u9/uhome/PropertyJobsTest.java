/*
 * Drives the property-service screens end to end from the activity: each test logs in, reaches the
 * property home through openProperty and openTile, and acts as a user would through the helpers at
 * the bottom. tapRow and rowOf find a list row by a shown text and click it the way its list
 * would, pull fakes a drag on the PullToRefreshLayout, and takePhoto and pickFromAlbum feed an
 * image back through the activity's result path before crop confirms it. Checks read shown views,
 * toasts and WebView HTML, then the records held by the platform's Store. Some tests seed or edit
 * that store, Configs.wyUrl or the system clock before acting.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.CropImageFragment;
import com.brirolor.phone.u9.uhome.fragment.HealthWisdomFragment;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.property.*;
import com.brirolor.phone.u9.uhome.widget.TopBar;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import platform.Store;

/** The property jobs, from MainActivity through the real screens against the stand-in platform (a phone-sized screen). */
@Config(qualifiers = "w360dp-h780dp")
public class PropertyJobsTest extends AppTestBase {

	// ---- 物业首页，三个入口 ----

	@Test
	public void propertyHomeFromGridAndBothMenus() {
		// The first wait is for the banner's caption, so the banner's data has arrived before its
		// image is clicked below.
		openProperty();
		waitForText("阳光物业 用心服务每一天");
		assertNotNull(find("春季家电清洗优惠"));
		assertNull("only the property ads (59) are kept", find("业主论坛开通"));
		for (String tile : new String[] { "物业报修", "业主心声", "物业活动", "业主评价", "公司简介" }) {
			assertNotNull(tile, find(tile));
		}
		waitForText("春季防火提示");
		assertNotNull(find("电动车充电安全"));
		assertNull("only the latest five notices", find("小区门禁系统升级"));
		((View) find("阳光物业 用心服务每一天").getParent()).findViewById(R.id.iv_gp_gallery).performClick();
		// The banner opens an outside page rather than a new fragment, so the check looks at the
		// intent Robolectric recorded, comparing only its data URI.
		assertEquals("http://www.sunshine-pm.example/about", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.onBackPressed();
		// Backing out first returns to the home page, where this call opens the left-hand menu
		// that holds the property row.
		activity.changeMenu(); // the home bottom bar's first item
		settle();
		tapRow("阳光物业", activity.findViewById(R.id.lv_user));
		waitFor("property from the left menu", () -> page() instanceof PropertyFragment);

		activity.onBackPressed();
		// The right-hand menu is opened by its button text, and its list is searched only for the
		// same row.
		tap("菜单");
		settle();
		tapRow("物业服务", activity.findViewById(R.id.listView));
		waitFor("property from the right menu", () -> page() instanceof PropertyFragment);
	}

	@Test
	public void aCommunityWithoutPropertyGetsThePrompt() {
		// A second account is used here because the test expects its community to have no
		// property, so the grid tap must leave the user on the home page with only the prompt.
		startLoggedIn("lihua", "654321");
		tapRow("物业服务", activity.findViewById(R.id.grid_home));
		waitForText("您所在的社区暂无物业");
		assertTrue(page() instanceof HomeFragment);
	}

	// ---- 物业通知 ----

	@Test
	public void noticesPageRefreshAndDetails() {
		openProperty();
		tap(R.id.rl_property_more);
		waitForText("【温馨提示】春季防火提示");
		ListView list = (ListView) activity.findViewById(R.id.lv_integral_record);
		// Twenty rows is one full page, and the pull-up below brings the total to 23, so the
		// second page adds only 3.
		assertEquals(20, list.getCount());
		pull(false);
		waitFor("page 2", () -> list.getCount() == 23);
		// Scrolls to the last of the 23 rows so that the second page's notice is laid out before
		// its text is waited for.
		list.setSelection(22);
		waitForText("【通知】小区年度消防演练安排");
		// A pull-down refresh replaces the list with page one alone, which drops the count from 23
		// back to 20.
		pull(true);
		waitFor("refreshed page 1", () -> list.getCount() == 20);
		// a refresh whose call fails ends, so the next one can load again
		String url = Configs.wyUrl;
		// Port 9 on the loopback address takes no call, so the refresh fails and the list is
		// expected to empty to 0 rows.
		Configs.wyUrl = "http://127.0.0.1:9/";
		pull(true);
		waitFor("the failed refresh", () -> list.getCount() == 0);
		// Lets the failed refresh wind down before the address comes back, so the next pull starts
		// a new refresh.
		settle();
		Configs.wyUrl = url;
		pull(true);
		waitFor("refreshed again", () -> list.getCount() == 20);
		tapRow("天然气管道安全检查");
		waitFor("details", () -> page() instanceof PropertyNoticeDetailsFragment);
		assertNotNull(find("【通知】天然气管道安全检查"));
		assertNotNull(find("2015-03-09 09:00:00"));
		// The notice body goes to a WebView as HTML, so it is checked in the data that view was
		// given, not as shown text.
		assertTrue(html(R.id.wv_context).contains("燃气公司入户检查"));
	}

	// ---- 物业报修 ----

	@Test
	public void repairAddWithPhotoThenEdit() throws Exception {
		openProperty();
		openTile("物业报修", PropertyRepairListFragment.class);
		waitForText("卧室窗户关不严");
		add();
		waitFor("add screen", () -> page() instanceof AddPropertyRepairFragment);
		// Each picker is a row tapped in a list, and the wait below checks that both choices
		// reached their text views.
		tap(R.id.rl_repair_type_position);
		tapRow("卫生间");
		tap(R.id.rl_repair_type);
		tapRow("水电维修");
		waitFor("both picked", () -> text(R.id.tv_repair_type_position).equals("卫生间") && text(R.id.tv_repair_type).equals("水电维修"));
		type(R.id.et_repair_title, "阳台灯不亮");
		type(R.id.et_repair_content, "阳台吸顶灯打开后不亮，换了灯泡也不行。");
		// Attaches a photo, so the saved record must carry an image path.
		takePhoto(R.id.iv_repair_img);
		tap(R.id.btnAddRepair);
		waitFor("back on the list", () -> page() instanceof PropertyRepairListFragment);
		assertEquals("报修成功", toast());

		Map<String, String> rec = store().find("Repair", "AppTitle", "阳台灯不亮");
		assertEquals("卫生间", rec.get("AppPlace"));
		// A newly saved repair is stored with status "0".
		assertEquals("0", rec.get("AppStatus"));
		// The uploaded image is named after the new record's id; a record with id 4 would need a
		// path ending in "/4.jpg".
		String fname = rec.get("AppAutoID") + ".jpg";
		assertTrue(rec.get("AppImage"), rec.get("AppImage").endsWith("/" + fname));

		tapRow("阳台灯不亮");
		waitFor("details", () -> page() instanceof PropertyRepairDetailsFragment);
		assertNotNull(find("报修位置：卫生间"));
		// The photo loads after the details page opens, so its drawable is waited for rather than
		// checked at once.
		waitFor("the photo", () -> ((ImageView) activity.findViewById(R.id.iv_ppd_img)).getDrawable() != null);
		assertNotNull(find("报修类型：水电维修"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ppd_img).getVisibility());
		tap(R.id.btnUpdate);
		waitFor("edit screen", () -> page() instanceof AddPropertyRepairFragment);
		assertEquals("阳台灯不亮", text(R.id.et_repair_title));
		type(R.id.et_repair_title, "阳台吸顶灯不亮");
		tap(R.id.btnAddRepair);
		waitFor("back on the details", () -> page() instanceof PropertyRepairDetailsFragment);
		waitForText("阳台吸顶灯不亮");
		// rec was fetched before the edit, so this check relies on the store changing that
		// record's map rather than giving it a new one.
		assertEquals("阳台吸顶灯不亮", rec.get("AppTitle"));
	}

	@Test
	public void repairFiltersDetailsAndEvaluation() {
		openProperty();
		openTile("物业报修", PropertyRepairListFragment.class);
		waitForText("卫生间水龙头漏水");
		// This filter button shows done repairs only, as the wait proves by one title vanishing
		// while another stays.
		tap(R.id.rb_property_repair3);
		waitFor("done only", () -> find("卫生间水龙头漏水") == null && find("厨房下水道堵塞") != null);
		assertNull(find("卧室窗户关不严"));
		tap(R.id.rb_property_repair2);
		tapRow("卧室窗户关不严");
		waitFor("details", () -> page() instanceof PropertyRepairDetailsFragment);
		assertNotNull(find("处理人：李师傅"));
		assertNotNull(find("上门维修时间：2015-03-06 10:00:00"));
		tap(R.id.btnOk);
		waitFor("evaluation", () -> page() instanceof RepairEvaluationFragment);
		// Submitting with no text must be refused by a toast while the evaluation page stays open.
		tap(R.id.btnEvaluation);
		waitFor("text required", () -> "请输入评价内容".equals(toast()));
		((RatingBar) activity.findViewById(R.id.rb_evaluation_star)).setRating(5);
		type(R.id.et_evaluation_content, "维修很及时，窗户关严了。");
		tap(R.id.btnEvaluation);
		waitFor("back on the details", () -> page() instanceof PropertyRepairDetailsFragment);
		assertEquals("评价成功", toast());
		waitForText("维修很及时，窗户关严了。");
		// Once evaluated, the details page hides the block that led to the evaluation.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_ppd_ed).getVisibility());
		Map<String, String> rec = store().find("Repair", "AppAutoID", "2");
		// The evaluated repair ends with status "2" and the five stars given.
		assertEquals("2", rec.get("AppStatus"));
		assertEquals("5", rec.get("AppGrade"));
	}

	@Test
	public void aFilterAfterLoadMoreStartsAtPageOne() {
		// Adds 21 copies of repair 1 under ids "900" to "9020", each with its own title, so the
		// copies alone outnumber one page of 20.
		for (int i = 0; i < 21; i++) { // a house with more pending repairs than a page holds
			// The copy is made first so that record 1 itself is not renamed by the puts below.
			Map<String, String> r = new LinkedHashMap<String, String>(store().find("Repair", "AppAutoID", "1"));
			r.put("AppAutoID", "90" + i);
			r.put("AppTitle", "楼道灯不亮" + i);
			store().table("Repair").add(r);
		}
		openProperty();
		openTile("物业报修", PropertyRepairListFragment.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_integral_record);
		waitFor("page 1", () -> list.getCount() == 20);
		pull(false);
		// The table then holds 24 repairs, the 3 seeded plus 21 copies, so page two adds 4 rows to
		// the first 20.
		waitFor("page 2", () -> list.getCount() == 24);
		tap(R.id.rb_property_repair1);
		// Twenty rows only if the filter asks again for page one; had it kept the load-more page
		// number, the copies beyond the first 20 would show instead.
		waitFor("pending from page 1", () -> list.getCount() == 20);
	}

	// ---- 业主心声 ----

	@Test
	public void feedbackAddWithPictureAnswerAndClose() throws Exception {
		openProperty();
		openTile("业主心声", PropertyVoiceListFragment.class);
		waitForText("夜间装修噪音扰民");
		add();
		waitFor("add screen", () -> page() instanceof AddPropertyVoiceFragment);
		tap(R.id.rl_voice_type);
		tapRow("咨询");
		waitFor("type picked", () -> text(R.id.tv_voice_type).equals("咨询"));
		type(R.id.et_voice_title, "咨询快递柜收费");
		type(R.id.et_voice_content, "快递柜超时取件是否收费？");
		// The album path stores a picture too, named after the record as in the repair test.
		pickFromAlbum(R.id.iv_voice_img);
		tap(R.id.btnAddVoice);
		waitFor("back on the list", () -> page() instanceof PropertyVoiceListFragment);
		assertEquals("发表成功", toast());
		waitForText("咨询快递柜收费");
		Map<String, String> rec = store().find("Feedback", "AppPOFFeedbackTitle", "咨询快递柜收费");
		// The chosen type is stored as code "4", not as its label.
		assertEquals("4", rec.get("AppPOFFeedbackType"));
		assertTrue(rec.get("AppPOFFeedbackImage").endsWith("/" + rec.get("AppPOFID") + ".jpg"));

		tap(R.id.rb_property_voice2);
		waitFor("suggestions only", () -> find("夜间装修噪音扰民") == null && find("建议增设电动车充电桩") != null);
		assertNull(find("咨询快递柜收费"));
		tap(R.id.rb_property_voice1);
		tapRow("夜间装修噪音扰民");
		waitFor("details", () -> page() instanceof PropertyVoiceDetailsFragment);
		// The property's reply is already on record, so the details page shows it before the user
		// comments.
		waitForText("我们已联系装修户");
		type(R.id.send_txt, "谢谢，这两天安静多了。");
		tap(R.id.tv_send);
		waitForText("这两天安静多了");
		assertEquals("评论成功", toast());
		// The comment is shown with the commenter's display name from the logged-in account.
		assertNotNull(find("张明"));
		// Closing the feedback leads to its evaluation page, and once evaluated the comment box is
		// hidden.
		tap(R.id.btnEnd);
		waitFor("evaluation", () -> page() instanceof EvaluationFragment);
		((RatingBar) activity.findViewById(R.id.rb_evaluation_star)).setRating(4);
		type(R.id.et_evaluation_content, "处理及时");
		tap(R.id.btnEvaluation);
		waitFor("back on the details", () -> page() instanceof PropertyVoiceDetailsFragment);
		waitForText("处理及时");
		assertEquals(View.GONE, activity.findViewById(R.id.ll_send).getVisibility());
		rec = store().find("Feedback", "AppPOFID", "1");
		assertEquals("2", rec.get("AppPOFFeedbackStatus"));
		assertEquals("4", rec.get("AppPOFGrade"));
	}

	// ---- 物业活动 ----

	@Test
	public void campaignJoinWithOptionsAndWithdraw() {
		openProperty();
		openTile("物业活动", PropertyCampaignListFragment.class);
		waitForText("【体育比赛】业主羽毛球比赛");
		// The deadline lies far ahead, so signing up for this campaign stays open.
		assertNotNull(find("截止时间：2099-9-30 18:00"));
		tapRow("中秋游园会");
		waitFor("details", () -> page() instanceof PropertyCampaignDetailsFragment);
		waitForText("王芳");
		assertTrue(html(R.id.wv_context).contains("游园会"));
		tap("我要报名");
		waitFor("join screen", () -> page() instanceof ParticipantsFragment);
		assertNotNull(find("姓名：张明"));
		assertNotNull(find("联系电话：13800138000"));
		tap(R.id.rl_participants_type);
		// This campaign takes several options; both taps are kept and joined by "|" once the
		// choice is confirmed.
		tapRow("猜灯谜");
		tapRow("亲子游戏");
		tap(R.id.btnSection);
		waitFor("options", () -> text(R.id.tv_participants_type).equals("猜灯谜|亲子游戏"));
		type(R.id.et_participants_num, "2");
		tap(R.id.btnJoin);
		waitFor("back on the details", () -> page() instanceof PropertyCampaignDetailsFragment);
		assertEquals("报名成功", toast());
		waitForText("张明");
		// The stored sign-up for campaign 1 and house 1 carries the count and options as typed.
		Map<String, String> mine = signUp("1", "1");
		assertEquals("2", mine.get("MCSU_SignUpNumber"));
		assertEquals("猜灯谜|亲子游戏", mine.get("StrChoiceOption"));

		ListView list = (ListView) activity.findViewById(R.id.lv_campaigns_participants);
		// Long-pressing another participant's row is expected to remove the logged-in user's own
		// sign-up only: the next checks see that user gone from the list and from the store while
		// the other row stays.
		View row = rowOf("王芳", list);
		// The list's long-click listener is called directly with that row and its position, as a
		// long press would.
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		waitFor("withdrawn", () -> find("张明") == null);
		assertNotNull("the others stay", find("王芳"));
		assertNull(signUp("1", "1"));
	}

	@Test
	public void campaignDeadlineOptionAndCountRules() {
		openProperty();
		openTile("物业活动", PropertyCampaignListFragment.class);
		tapRow("春季植树活动");
		waitFor("details", () -> page() instanceof PropertyCampaignDetailsFragment);
		tap("我要报名");
		// A campaign whose deadline has passed answers the join button with a toast and stays on
		// its details.
		waitFor("deadline passed", () -> "报名截止时间已过".equals(toast()));
		settle();
		assertTrue(page() instanceof PropertyCampaignDetailsFragment);

		activity.onBackPressed();
		tapRow("业主羽毛球比赛");
		waitFor("details", () -> page() instanceof PropertyCampaignDetailsFragment);
		tap("我要报名");
		waitFor("join screen", () -> page() instanceof ParticipantsFragment);
		tap(R.id.btnJoin);
		waitFor("option required", () -> "请选择活动项目".equals(toast()));
		tap(R.id.rl_participants_type);
		// This campaign allows one option, so picking a second replaces the first, as the wait for
		// a single label shows.
		tapRow("男子单打");
		tapRow("混合双打");
		tap(R.id.btnSection);
		waitFor("one option", () -> text(R.id.tv_participants_type).equals("混合双打"));
		tap(R.id.btnJoin);
		waitFor("count required", () -> "请输入参加人数".equals(toast()));
		// Zero is refused apart from an empty count, and 1 passes both checks only to meet the
		// rule against joining twice.
		type(R.id.et_participants_num, "0");
		tap(R.id.btnJoin);
		waitFor("count not 0", () -> "参加人数不能为0".equals(toast()));
		type(R.id.et_participants_num, "1");
		tap(R.id.btnJoin);
		waitFor("joined once only", () -> "该用户已加入此次活动！".equals(toast()));
		// The earlier sign-up keeps its first option, so the refused join changed nothing.
		assertEquals("男子单打", signUp("2", "1").get("StrChoiceOption"));
	}

	// ---- 业主评价 ----

	@Test
	public void evaluationOncePerMonthThenUpdate() {
		// the phone's clock shows today (Robolectric's starts in 1970): the list compares months by it
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		openProperty();
		openTile("业主评价", PropertyEvaluationListFragment.class);
		// The list already holds an earlier month's evaluation before anything is added.
		waitForText("2015-02");
		add();
		waitFor("add screen", () -> page() instanceof AddPropertyEvaluationFragment);
		waitForText("服务态度");
		((RatingBar) in(rowOf("服务态度", activity.findViewById(R.id.lv_integral_record)), R.id.rb_evaluation_xinxin)).setRating(2);
		tap(R.id.btnEvaluation);
		waitFor("back on the list", () -> page() instanceof PropertyEvaluationListFragment);
		assertEquals("服务评价成功", toast());
		// The expected label is built in GMT+8, so the test does not depend on the machine's own
		// zone.
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
		month.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		waitForText(month.format(new Date()));
		// Three items keep five stars and one gets two: 17 / 4 = 4.25 stars, and 4.25 of 5 is 85
		// percent.
		assertNotNull("(2+5+5+5)/4 stars as a percentage", find("85"));
		add();
		// A second add in the same month is refused with a prompt, and the list stays shown.
		waitForText("本月已经评价过了");
		assertTrue(page() instanceof PropertyEvaluationListFragment);

		tapRow("2015-02");
		waitFor("view", () -> page() instanceof AddPropertyEvaluationFragment);
		waitForText("2015-02-26");
		RatingBar repairs = (RatingBar) in(rowOf("维修及时", activity.findViewById(R.id.lv_integral_record)), R.id.rb_evaluation_xinxin);
		// An earlier evaluation opens with its stored ratings and can still be changed; the new
		// five stars reach record 6.
		assertEquals(3f, repairs.getRating(), 0);
		repairs.setRating(5);
		tap(R.id.btnEvaluation);
		waitFor("back on the list", () -> page() instanceof PropertyEvaluationListFragment);
		assertEquals("5", store().find("AppraiseGrade", "AppPOAGID", "6").get("AppPOAGGrade"));
		// The older month is closed, so its page opens without the submit button.
		tapRow("2015-01");
		waitForText("2015-01-28");
		assertEquals("a closed evaluation is read-only", View.GONE, activity.findViewById(R.id.btnEvaluation).getVisibility());
	}

	// ---- 公司简介 ----

	@Test
	public void companyIntroduction() {
		openProperty();
		openTile("公司简介", CompanyIntroductionFragment.class);
		waitForText("阳光物业管理有限公司");
		assertNotNull(find("联系电话：020-88880002"));
		assertNotNull(find("联系手机：13800002222"));
		waitForText("姓名：王建国");
		assertNotNull(find("职务：物业经理"));
		assertNotNull(find("公司成员"));
		tap(R.id.rl_company_details_introduction);
		// The company's full text opens in HealthWisdomFragment, whose WebView holds the HTML
		// checked below.
		waitFor("details page", () -> page() instanceof HealthWisdomFragment);
		assertTrue(html(R.id.wv_oauth).contains("成立于2003年"));
	}

	@Test
	public void companyIntroductionWithoutACompanyRecordStaysOnTap() {
		// An account whose property has no company record: the introduction row must not open
		// anything.
		startLoggedIn("wangfang", "111111");
		tapRow("物业服务", activity.findViewById(R.id.grid_home));
		waitFor("property home", () -> page() instanceof PropertyFragment);
		openTile("公司简介", CompanyIntroductionFragment.class);
		// Lets the company call answer before the row is tapped, so an early tap is not what keeps
		// the page in place.
		settle();
		tap(R.id.rl_company_details_introduction);
		assertTrue(page() instanceof CompanyIntroductionFragment);
	}

	// ---- 新增页的必填检查 ----

	@Test
	public void addScreensCheckTheirFields() {
		openProperty();
		openTile("物业报修", PropertyRepairListFragment.class);
		add();
		waitFor("repair add", () -> page() instanceof AddPropertyRepairFragment);
		// The prompts come in the form's order, and each is cleared by filling that field before
		// the next submit.
		submitExpecting(R.id.btnAddRepair, "报修设备的位置不能为空");
		tap(R.id.rl_repair_type_position);
		tapRow("厨房");
		waitFor("position", () -> text(R.id.tv_repair_type_position).equals("厨房"));
		submitExpecting(R.id.btnAddRepair, "报修类型不能为空");
		tap(R.id.rl_repair_type);
		tapRow("管道疏通");
		waitFor("type", () -> text(R.id.tv_repair_type).equals("管道疏通"));
		submitExpecting(R.id.btnAddRepair, "报修标题不能为空");
		type(R.id.et_repair_title, "下水慢");
		submitExpecting(R.id.btnAddRepair, "报修内容不能为空");
		// 251 characters is one over the 250 limit.
		type(R.id.et_repair_content, repeat(251));
		submitExpecting(R.id.btnAddRepair, "报修内容不能超过250字");
		// Still the 3 seeded repairs, so no refused submit saved anything.
		assertEquals(3, store().table("Repair").size());

		// Two backs return from the add screen through the repair list to the property home.
		activity.onBackPressed();
		activity.onBackPressed();
		openTile("业主心声", PropertyVoiceListFragment.class);
		add();
		waitFor("feedback add", () -> page() instanceof AddPropertyVoiceFragment);
		submitExpecting(R.id.btnAddVoice, "心声类型不能为空");
		tap(R.id.rl_voice_type);
		tapRow("表扬");
		waitFor("type", () -> text(R.id.tv_voice_type).equals("表扬"));
		submitExpecting(R.id.btnAddVoice, "心声标题不能为空");
		type(R.id.et_voice_title, "表扬保洁");
		submitExpecting(R.id.btnAddVoice, "心声内容不能为空");
		type(R.id.et_voice_content, repeat(501));
		submitExpecting(R.id.btnAddVoice, "心声内容不能超过500字");
		// Still the 4 seeded feedback records.
		assertEquals(4, store().table("Feedback").size());
	}

	// ---- helpers ----

	private Store store() {
		return TestApp.platform.store;
	}

	/**
	 * The first sign-up of the campaign made by the house, or null when that house has none.
	 */
	private Map<String, String> signUp(String campaign, String house) {
		for (Map<String, String> s : store().where("CampaignSignUp", "MCSU_MCID", campaign)) {
			if (house.equals(s.get("MCSU_HouseID"))) {
				return s;
			}
		}
		return null;
	}

	/** zhangming logs in and taps the property tile on the home grid. */
	private void openProperty() {
		startLoggedIn("zhangming", "123456");
		tapRow("物业服务", activity.findViewById(R.id.grid_home));
		waitFor("property home", () -> page() instanceof PropertyFragment);
	}

	/**
	 * Taps a property-home tile by its label and waits until the given screen is shown.
	 */
	private void openTile(String name, Class<?> screen) {
		tap(name);
		waitFor(name, () -> screen.isInstance(page()));
	}

	/** The top bar's add button (the search button the list screens turn into "add"). */
	private void add() {
		// searchBtn is private to TopBar, so it is reached by reflection; a missing field fails
		// the test as an AssertionError.
		try {
			Field f = TopBar.class.getDeclaredField("searchBtn");
			f.setAccessible(true);
			((View) f.get(activity.topBar)).performClick();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Runs what the click posted to the main looper before the caller's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void submitExpecting(int button, String prompt) {
		tap(button);
		waitFor(prompt, () -> prompt.equals(toast()));
		// Still on a form, judged by the page class's name starting with "Add".
		assertTrue(page().getClass().getSimpleName().startsWith("Add"));
	}


	private String html(int webViewId) {
		// Returns the HTML last passed to the WebView's loadDataWithBaseURL, as recorded by its
		// shadow.
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
	}

	private static String repeat(int n) {
		// n NUL characters each replaced by the same character: repeat(3) gives three of them.
		return new String(new char[n]).replace('\0', '字');
	}

	private static View in(View row, int id) {
		return row.findViewById(id);
	}

	/** The row of a list (a child of an AdapterView) that shows the text. */
	private View rowOf(String text, View root) {
		// Waits until the text shows, then climbs from its TextView to the ancestor whose parent
		// is the AdapterView, which is the row.
		waitFor("\"" + text + "\" in a list", () -> textIn(root, text) != null);
		View v = textIn(root, text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private void tapRow(String text) {
		tapRow(text, activity.getWindow().getDecorView());
	}

	/**
	 * Clicks through the list with the row's position and id, as a real tap reaches the item-click
	 * listener.
	 */
	private void tapRow(String text, View root) {
		View row = rowOf(text, root);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first, returning the first shown TextView whose text contains the string; a hidden
	 * view's whole subtree is skipped.
	 */
	private static TextView textIn(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView tv = textIn(((ViewGroup) v).getChildAt(i), text);
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	/** A pull on the list: down at its top (refresh) or up at its end (load more). */
	private void pull(boolean down) {
		PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
		ListView list = (ListView) layout.getChildAt(0);
		// Scrolls the list to the edge the pull needs: its top for a refresh, its last row for
		// loading more.
		list.setSelection(down ? 0 : list.getCount() - 1);
		settle();
		long t = SystemClock.uptimeMillis();
		// A refresh drags from y 100 down to 600, loading more drags from 600 up to 100; both move
		// 500 px at x 100.
		float from = down ? 100 : 600, to = down ? 600 : 100;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// Three moves, at the start, the midpoint (350) and the end, all stamped with one time
		// before the release.
		for (float y : new float[] { from, (from + to) / 2, to }) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private static void photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		// Creates the folders, then writes a 64 by 48 RGB JPEG to the file.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/** Taps the picture, takes a photo (the camera app writes it where the app asks) and confirms the crop. */
	private void takePhoto(int imageId) throws Exception {
		// External storage reads as mounted before the picture is tapped and the camera option
		// chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(imageId);
		tap("拍照");
		// Takes the camera intent the app started, whose EXTRA_OUTPUT URI names the file the photo
		// must be in.
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The photo is already in that file, so the result returns OK with an empty intent.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		crop();
	}

	/** Taps the picture, picks one in the album (a media provider answers its file path) and confirms the crop. */
	private void pickFromAlbum(int imageId) throws Exception {
		final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/7.jpg");
		photo(file);
		// Registers a provider under the "media" authority, so the content URI sent back below
		// resolves here; every query gets one row with the file's path in the DATA column.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				c.addRow(new Object[] { file.getPath() });
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return "image/jpeg";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		tap(imageId);
		tap("从相册选择");
		IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		// The album is asked for with ACTION_GET_CONTENT, answered OK with a media URI that the
		// provider above turns into the file.
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop();
	}

	private void crop() {
		// Both photo paths end on the crop screen, whose OK button is tapped before the page
		// settles.
		waitFor("crop screen", () -> page() instanceof CropImageFragment);
		tap(R.id.btnOk);
		settle();
	}
}
