/*
 * Checks the shell's input rules and server refusals: the order of the login and register checks,
 * a saved password that no longer works, an empty domain and an unreachable update server. Each
 * test starts MainActivity, drives the form, and checks the toast or dialog text, the page class,
 * Configs.houseInfo and what is left in the preferences and the store. The local waitForPage
 * checks the class alone.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.DNSFragment;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.LoginFragment;
import com.brirolor.phone.u9.uhome.fragment.RegisterFragment;
import com.brirolor.phone.u9.uhome.fragment.SettingsFragment;

import android.widget.GridView;

/** The rules and error paths the shell's jobs rest on: the checks on what is typed and the server's refusals. */
public class ShellRulesTest extends AppTestBase {

	@Test
	public void loginChecksTheFieldsAndShowsTheServersRefusal() {
		start();
		tap("用户登录");
		waitForPage(LoginFragment.class);
		// The name is checked before the password: with both empty only the name prompt shows.
		tap(R.id.btnLogin);
		waitFor("prompt", () -> "用户名不能为空".equals(toast()));
		type(R.id.et_login_name, "zhangming");
		tap(R.id.btnLogin);
		waitFor("prompt", () -> "密码不能为空".equals(toast()));
		type(R.id.et_login_pwd, "654321");
		tap(R.id.btnLogin);
		// A wrong password keeps the login page and saves nothing: houseInfo stays null and no
		// name is stored.
		waitForText("用户名或密码错误");
		assertTrue(page() instanceof LoginFragment);
		assertNull(Configs.houseInfo);
		assertEquals("", TestApp.prefs().getString("loginName", ""));
		type(R.id.et_login_pwd, "123456");
		tap(R.id.btnLogin);
		waitForPage(HomeFragment.class);
		waitForText("我的信息");
		assertEquals("张明", Configs.houseInfo.getHouseName());
	}

	/**
	 * A saved password that fails leaves the user logged out, with the seven-cell grid of a guest,
	 * and the login page comes prefilled with the saved name.
	 */
	@Test
	public void autoLoginWithAChangedPasswordStaysLoggedOut() {
		TestApp.prefs().edit().putString("loginName", "zhangming").putString("loginPwd", "000000").commit();
		start();
		waitFor("prompt", () -> "用户名或密码错误".equals(toast()));
		assertNull(Configs.houseInfo);
		assertEquals(7, ((GridView) activity.findViewById(R.id.grid_home)).getAdapter().getCount());
		tapItem("智能互动");
		waitForPage(LoginFragment.class);
		assertEquals("zhangming", text(R.id.et_login_name));
	}

	@Test
	public void registerChecksEachFieldInOrderAndShowsTheServersRefusal() {
		start();
		tap("用户登录");
		waitForPage(LoginFragment.class);
		tap("立即注册");
		waitForPage(RegisterFragment.class);
		tap(R.id.rl_register_address);
		// The address picker needs a community, so tapping it first gives the same prompt as
		// registering with no community.
		waitFor("prompt", () -> "请选择社区".equals(toast()));
		register("请选择社区");
		tap(R.id.rl_register_community);
		waitFor("the communities", () -> Configs.list_commnunity != null);
		tapItem("江苏省");
		tapItem("南京市");
		tapItem("金陵花园");
		tap("确定");
		waitForPage(RegisterFragment.class);
		register("地址不能为空");
		tap(R.id.rl_register_address);
		tapItem("5栋");
		tapItem("5栋1001");
		tap("确定");
		waitForPage(RegisterFragment.class);
		register("姓名不能为空");
		type(R.id.et_real_name, "孙丽");
		// Each register call shows the check after the one just satisfied; a 10-digit phone passes
		// the first phone check but not the second.
		register("移动电话格式不正确");
		type(R.id.et_phone, "1350013500");
		register("请输入正确的手机号码");
		type(R.id.et_phone, "13500135000");
		register("电子邮箱不能为空");
		type(R.id.et_mail, "sunli.mail.example");
		register("电子邮箱格式不正确");
		type(R.id.et_mail, "sunli@mail.example");
		register("账号不能为空");
		type(R.id.et_name, "孙丽");
		register("用户名不能含有中文或特殊字符");
		type(R.id.et_name, "lihua");
		register("密码不能为空");
		type(R.id.et_pwd, "abc123");
		register("确认密码不能为空");
		type(R.id.et_pwd2, "abc124");
		register("两次输入的密码不一致");
		type(R.id.et_pwd2, "abc123");
		// The name "lihua" is already taken, so the server refuses and the House table keeps its
		// three records.
		register("用户名已存在");
		assertTrue(page() instanceof RegisterFragment);
		assertNull(Configs.houseInfo);
		assertEquals(3, TestApp.platform.store.table("House").size());
	}

	@Test
	public void domainMayNotBeEmpty() {
		start();
		tap("系统设置");
		waitForPage(SettingsFragment.class);
		tap("域名设置");
		waitForPage(DNSFragment.class);
		// An empty domain is refused with a toast, the page stays, and the saved domain is
		// unchanged.
		type(R.id.et_dns, "");
		tap(R.id.tv_dns);
		waitFor("prompt", () -> "域名不能为空".equals(toast()));
		assertTrue(page() instanceof DNSFragment);
		assertEquals(TestApp.platform.domain(), TestApp.prefs().getString("domain", ""));
	}

	@Test
	public void updateCheckWithoutTheUpdateServerSaysTheNetworkFailed() {
		// The update server is stopped before the app starts, so the settings page reports the
		// network failure.
		TestApp.update.stop();
		start();
		tap("系统设置");
		waitForPage(SettingsFragment.class);
		waitFor("update check", () -> text(R.id.tv_system_update).equals("网络异常，无法检查更新"));
	}

	/** Taps register and waits for the prompt of the first check that fails. */
	private void register(String prompt) {
		// Old toasts are cleared so that an earlier prompt with the same text cannot match; the
		// prompt may come as a toast or as text on the page.
		ShadowToast.reset();
		tap(R.id.btnRegister);
		waitFor(prompt, () -> prompt.equals(toast()) || find(prompt) != null);
	}

	private void waitForPage(Class<?> page) {
		waitFor(page.getSimpleName() + " shown", () -> page.isInstance(page()));
	}

}
