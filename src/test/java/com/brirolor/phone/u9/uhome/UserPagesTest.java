/*
 * Drives the personal-centre pages through the real fragments and checks each outcome twice: on
 * screen, through the inherited tap, type, text and toast helpers, and in the platform server's
 * store, read through house() or TestApp.platform.store. openPersonalCentre and openProfileEditor
 * are the navigation steps the tests share. sentCode pulls a verification code out of the store,
 * so a test can type either the right code or one known to be wrong. The expected values come from
 * the seeded records, such as the 1985-06-15 birthday, the building and room tree and the points
 * log.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.IntegralInfo;
import com.brirolor.phone.u9.uhome.fragment.LoginFragment;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.user.AuthenticationEmailFragment;
import com.brirolor.phone.u9.uhome.fragment.user.AuthenticationPhoneFragment;
import com.brirolor.phone.u9.uhome.fragment.user.AddressChangeFragment;
import com.brirolor.phone.u9.uhome.fragment.user.UserInfoAlertFragment;
import com.brirolor.phone.u9.uhome.fragment.user.UserInfoFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import android.widget.ListView;

/** The user's own pages from the personal centre: profile, verification, password, forgotten password, points. */
public class UserPagesTest extends ShareTestBase {

	private void openPersonalCentre() {
		startLoggedIn("zhangming", "123456");
		tap("菜单");
		tapItem("个人中心");
		waitFor("personal centre", () -> page() instanceof ManagementFragment);
	}

	private void openProfileEditor() {
		openPersonalCentre();
		tap(R.id.rl_management_user_info);
		// Requiring the real name as well as the page type means the profile has been filled from
		// the server before "编辑" is tapped, so the editor starts from loaded values rather than an
		// empty form.
		waitFor("profile", () -> page() instanceof UserInfoFragment && "张明".equals(text(R.id.et_real_name)));
		tap("编辑");
		waitFor("editor", () -> page() instanceof UserInfoAlertFragment);
	}

	/** The code the stand-in "sent" (by SMS or mail) to this user. */
	private static String sentCode(String kind) {
		// Only codes of house ID 1 are searched, so this assumes the logged-in user is house 1;
		// the first record of the given kind is returned, and null if none of that kind has been
		// recorded yet.
		for (Map<String, String> c : TestApp.platform.store.where("VerifyCode", "VC_HouseID", "1")) {
			if (kind.equals(c.get("VC_Kind"))) {
				return c.get("VC_Code");
			}
		}
		return null;
	}

	@Test
	public void editsTheProfileAndTheAddress() {
		openProfileEditor();
		assertEquals("1985-06-15", text(R.id.tv_born));
		type(R.id.et_real_name, "张明明");
		type(R.id.et_qq, "10001");
		tap(R.id.rb_gril);
		tap(R.id.rl_alert_address);
		waitFor("the address picker", () -> page() instanceof AddressChangeFragment);
		tapItem("1栋");
		tapItem("2单元");
		tapItem("1栋2单元301");
		// The reselect icon drops the room just chosen; confirming with no room must leave the
		// picker open, which the next assertion checks before the second, real pick of 302.
		tap(R.id.iv_address);
		tap("确定");
		assertTrue("the room dropped by reselect is not returned", page() instanceof AddressChangeFragment);
		tapItem("1栋");
		tapItem("2单元");
		tapItem("1栋2单元302");
		tap("确定");
		waitFor("the picked address", () -> page() instanceof UserInfoAlertFragment
				&& "1栋2单元302".equals(text(R.id.tv_address)));
		tap(R.id.btnSaveUserInfo);
		waitFor("back on the profile", () -> page() instanceof UserInfoFragment && "张明明".equals(text(R.id.et_real_name)));
		assertEquals("修改成功", toast());
		assertEquals("1栋2单元302", text(R.id.et_address));
		assertEquals("女", text(R.id.et_sex));
		assertEquals("1985-06-15", text(R.id.et_born));
		// Reading the house record proves the save reached the server, not only the screen; a
		// birth month stored as "6" shows the date 1985-06-15 is kept with an unpadded month.
		Map<String, String> house = house("zhangming");
		assertEquals("张明明", house.get("HouseName"));
		assertEquals("10001", house.get("HouseQQ"));
		assertEquals("1栋2单元302", house.get("HouseAddress"));
		assertEquals("6", house.get("HouseBirth_month"));
	}

	@Test
	public void verifiesPhoneAndEmailWithTheCodeSent() {
		openProfileEditor();
		tap(R.id.tv_authentication_phone);
		waitFor("phone page", () -> page() instanceof AuthenticationPhoneFragment);
		assertEquals("13800138000", text(R.id.tv_show_phone));
		tap(R.id.btnPhoneReSend);
		waitFor("code sent", () -> activity.findViewById(R.id.tv_show_code).isShown());
		// Picks a code that cannot match: 000000, or 111111 if 000000 happens to be the code sent.
		// The first attempt is therefore rejected and HouseCheckMobile must stay "0".
		type(R.id.et_code, "000000".equals(sentCode("mobile")) ? "111111" : "000000");
		tap(R.id.btnAuthenticationPhone);
		waitForToast("认证失败");
		assertEquals("0", house("zhangming").get("HouseCheckMobile"));
		type(R.id.et_code, sentCode("mobile"));
		tap(R.id.btnAuthenticationPhone);
		waitForText("手机已认证");
		assertEquals("1", house("zhangming").get("HouseCheckMobile"));
		// Once the phone is verified, the number field is disabled.
		assertTrue(!activity.findViewById(R.id.et_phone).isEnabled());

		tap(R.id.tv_authentication_email);
		waitFor("email page", () -> page() instanceof AuthenticationEmailFragment);
		tap(R.id.btnEmailReSend);
		waitFor("code sent", () -> activity.findViewById(R.id.tv_show_code).isShown());
		// The mail code record must target the address on file, which shows the code was sent to
		// the profile's address.
		assertEquals("zhangming@mail.example", TestApp.platform.store.find("VerifyCode", "VC_Kind", "mail").get("VC_Target"));
		type(R.id.et_code, sentCode("mail"));
		tap(R.id.btnAuthenticationEmail);
		waitForText("邮箱已认证");
		assertEquals("1", house("zhangming").get("HouseCheckEmail"));
	}

	@Test
	public void profileFieldsAreCheckedBeforeSaving() {
		openProfileEditor();
		// The rows cover an empty name, a 10-digit phone, a pair whose second number has only 10
		// digits, and a mail address with no @.
		String[][] cases = { { "et_real_name", "", "姓名不能为空" }, { "et_phone", "1380013800", "请输入正确的手机号码" },
				{ "et_phone", "13800138000,1390013900", "请输入正确的手机号码" }, { "et_mail", "zhangming", "电子邮箱格式不正确" } };
		for (String[] c : cases) {
			// Each row names its view by its id string, resolved at run time through
			// getIdentifier. After each rejected save the old text is typed back, so each row
			// tests one bad field at a time.
			int id = activity.getResources().getIdentifier(c[0], "id", activity.getPackageName());
			String was = text(id);
			type(id, c[1]);
			tap(R.id.btnSaveUserInfo);
			waitForToast(c[2]);
			type(id, was);
		}
		// None of the four rejected saves may reach the server, so the stored name is still the
		// original.
		assertEquals("张明", house("zhangming").get("HouseName"));
		// two numbers are taken
		type(R.id.et_phone, "13800138000,13900139000");
		tap(R.id.btnSaveUserInfo);
		waitFor("saved", () -> page() instanceof UserInfoFragment);
		assertEquals("13800138000,13900139000", house("zhangming").get("HouseMobile"));
	}

	@Test
	public void theChangedPasswordIsTheOneTheNextLoginTakes() {
		openPersonalCentre();
		tap(R.id.rl_management_alert_pwd);
		type(R.id.et_old_pwd, "123456");
		type(R.id.et_new_pwd, "888888");
		type(R.id.et_new_pwd2, "888888");
		tap(R.id.btnAlertPwd);
		// Changing the password ends the session: the test waits for the login page and a cleared
		// Configs.houseInfo, then checks that the server holds the new password.
		waitFor("logged out to the login page", () -> page() instanceof LoginFragment && Configs.houseInfo == null);
		assertEquals("888888", house("zhangming").get("HouseLoginPwd"));

		type(R.id.et_login_name, "zhangming");
		type(R.id.et_login_pwd, "123456");
		tap(R.id.btnLogin);
		waitForText("用户名或密码错误");
		assertNull(Configs.houseInfo);
		type(R.id.et_login_pwd, "888888");
		tap(R.id.btnLogin);
		waitFor("logged in", () -> Configs.houseInfo != null);
	}

	@Test
	public void passwordChangeChecksTheOldAndTheNew() {
		openPersonalCentre();
		tap(R.id.rl_management_alert_pwd);
		// Rows run in the order the checks must fire: empty old, wrong old, empty new, new equal
		// to old, mismatched repeat. Every row sets all three fields, so nothing carries over from
		// the previous row.
		String[][] cases = { { "", "888888", "888888", "请输入旧密码" }, { "654321", "888888", "888888", "旧密码不正确" },
				{ "123456", "", "", "新密码不能为空" }, { "123456", "123456", "123456", "新密码不能与旧密码相同" },
				{ "123456", "888888", "888889", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(R.id.et_old_pwd, c[0]);
			type(R.id.et_new_pwd, c[1]);
			type(R.id.et_new_pwd2, c[2]);
			tap(R.id.btnAlertPwd);
			waitForToast(c[3]);
		}
		assertEquals("123456", house("zhangming").get("HouseLoginPwd"));
	}

	@Test
	public void forgottenPasswordTellsWhomToAsk() {
		start();
		tapItem("社区交流");
		tap(R.id.goFindPassword);
		tap(R.id.btnForgetPassword);
		waitForToast("请输入用户账号");
		type(R.id.et_username, "zhangming");
		tap(R.id.btnForgetPassword);
		waitForText("你所属的社区为【阳光花园】社区,【阳光小站】小站。小区联系电话为:020-88880001小站联系电话为:020-88880003");
		// An unknown name must show the not-found text, and the contact text from the known user
		// must be gone, so the result replaces the earlier one instead of being added to it.
		type(R.id.et_username, "nobody");
		tap(R.id.btnForgetPassword);
		waitForText("用户不存在");
		assertNull(find("你所属的社区为"));
	}

	@Test
	public void pointsAndTheirHistory() {
		openPersonalCentre();
		tap(R.id.ll_tab_integral);
		// this login added the day's 5 points to the 75 of the 21 days before
		waitFor("balance", () -> "80".equals(text(R.id.tv_integral_num)));
		// 80 is 22 daily records of 5 (110) minus the 30 deduction checked below, and the
		// login-day counter went from 21 to 22, hence "已领22天".
		assertEquals("已领22天,明天可领5积分", text(R.id.tv_integral_explain));
		tap(R.id.rl_integral_record);
		// The 23 records (22 daily logins and one deduction) arrive as a first page of 20, then 3
		// more after the pull-up.
		waitFor("records", () -> count(R.id.lv_integral_record) == 20);
		// Today's login record carries today's date and must already be on the first page.
		waitForText("添加时间：" + LocalDate.now());
		waitForText("积分备注：团购抵扣");
		assertEquals("-30", find("-30").getText().toString());
		pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		waitFor("page 2", () -> count(R.id.lv_integral_record) == 23);
		// Position 22 is the last of the 23 loaded rows, the oldest one, dated 2015-05-01.
		IntegralInfo first = (IntegralInfo) ((ListView) activity.findViewById(R.id.lv_integral_record)).getItemAtPosition(22);
		assertEquals("2015-05-01 08:00:00", first.getIMLogAddDate());
	}
}
