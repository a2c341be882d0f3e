/*
 * Checks the refusals and edge rules behind the mall and group-purchase jobs. Each test drives to
 * one screen, triggers the rule, and asserts both the message and that the UI or the store stayed
 * unchanged. openGoods and openCart are the shared entry paths. record reads a seeded row by one
 * column's value and can change it before the screens load. scrollToEnd with loadMore pages lists
 * the way a user does, and the counts prove that pages neither repeat nor stop early.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.ScreeningFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CarFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CouponFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.FlashSaleFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseDetailsFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseListFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrderDetailEvaluateFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrderDetailFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrdersFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.ReceiveCouponFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseDetailsFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.PanicBuyingFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

/** The rules, refusals and error paths the mall and group-purchase jobs rest on. */
public class MallRulesTest extends MallTestBase {

	/**
	 * Reaches a goods detail page through the fruit and vegetable category, the provider's shop
	 * front and its full goods list. Waiting for the goods name makes sure the details have
	 * loaded.
	 */
	private void openGoods(String provider, String goods) {
		openGrid(1);
		tapRow("生鲜果蔬");
		tapRow(provider);
		waitForPage(MerchandiseFragment.class);
		tap(R.id.ll_merchandise_more);
		waitForPage(MerchandiseListFragment.class);
		tapRow(goods);
		waitForPage(MerchandiseDetailsFragment.class);
		waitForText(goods);
	}

	/**
	 * Reaches the cart through menu entry 1 and the management page. Waiting for the last provider
	 * means every provider's lines are rendered.
	 */
	private void openCart() {
		openMenu(1);
		waitForPage(ManagementFragment.class);
		tap(R.id.rl_management_car);
		waitForPage(CarFragment.class);
		waitForText("川味小厨");
	}


	/**
	 * The quantity checks run in order: empty, zero, then over the limit of 5, each with its own
	 * message.
	 */
	@Test
	public void addToCartChecksTheQuantityAndTheLimits() {
		openGoods("鲜丰果园", "赣南脐橙");
		type(R.id.et_car_num, "");
		tap(R.id.btnAddCar);
		waitForText("请输入购买数量");
		type(R.id.et_car_num, "0");
		tap(R.id.btnAddCar);
		waitForText("购买数量须大于0");
		type(R.id.et_car_num, "6");
		tap(R.id.btnAddCar);
		waitForText("请注意限购数量");
		// Plus stops at the limit of 5, and minus stops at 1.
		type(R.id.et_car_num, "5");
		tap(R.id.btnAddNum);
		assertEquals("5", text(R.id.et_car_num));
		type(R.id.et_car_num, "1");
		tap(R.id.btnRemoveNum);
		assertEquals("1", text(R.id.et_car_num));

		// 限购算上购物车里已有的数量
		type(R.id.et_car_num, "3");
		tap(R.id.btnAddCar);
		waitForText("加入购物车成功");
		settle();
		tap(R.id.btnAddCar);
		waitForText("每个账号限购5斤");

		// 缺货的商品加不进购物车
		back();
		tapRow("智利车厘子");
		waitForPage(MerchandiseDetailsFragment.class);
		waitForText("缺货");
		tap(R.id.btnAddCar);
		waitForText("该商品暂时缺货");
	}

	@Test
	public void cartSubmitRefusesUnderTheMinimumSpendAndAsksOutsideTheDeliveryWindow() {
		openCart();
		// A provider under its minimum spend is refused by name. It is unselected again so it does
		// not join the later submissions.
		tapInRow("绿源蔬菜", R.id.iv_car_provider_select);
		tap(R.id.btnAddOrders);
		waitFor("the minimum-spend refusal", () -> "[绿源蔬菜]没有符合最低消费!".equals(toast()));
		tapInRow("绿源蔬菜", R.id.iv_car_provider_select);

		tapInRow("川味小厨", R.id.iv_car_provider_select);
		// The chosen time is shown with a year-month-day date in front of it.
		chooseDeliveryTime("川味小厨", 23, 30);
		assertTrue(((TextView) row("川味小厨").findViewById(R.id.tv_car_ps_time)).getText().toString()
				.matches("\\d{4}-\\d{2}-\\d{2} 23:30"));
		tap(R.id.btnAddOrders);
		waitForText("[川味小厨]已超过配送时间范围");
		// Declining the out-of-window question closes the dialog and any loading indicator, and
		// orders nothing: the cart still holds 4 lines.
		tapInDialog(R.id.btn_dialog_negative);
		settle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("no dialog or loading left up", d.isShowing());
		}
		assertNotNull("nothing ordered", find("购物车(4)"));

		tap(R.id.btnAddOrders);
		waitForText("[川味小厨]已超过配送时间范围");
		// Accepting the question orders anyway: the cart drops to 3 lines and the ordered dish is
		// gone.
		tapInDialog(R.id.btn_dialog_positive);
		waitForText("购物车(3)");
		assertNull(find("宫保鸡丁"));
	}

	@Test
	public void cartSubmitsEachProviderWithItsOwnSelectedGoods() {
		openCart();
		// Ticking one line submits only that line for its provider. The bananas stay in the cart,
		// while the restaurant is submitted whole with its own delivery time.
		tapInRow("阳光玫瑰葡萄", R.id.iv_shopping_select);
		chooseDeliveryTime("鲜丰果园", 10, 0);
		tapInRow("川味小厨", R.id.iv_car_provider_select);
		chooseDeliveryTime("川味小厨", 12, 0);
		tap(R.id.btnAddOrders);
		waitForText("购物车(2)");
		assertEquals(Arrays.asList("海南香蕉 x2"), cartItems("鲜丰果园"));

		tap("商圈订单");
		waitForPage(OrdersFragment.class);
		waitForText("30.00");
		// Each provider becomes its own order, found here by its total.
		assertEquals("鲜丰果园", ((TextView) row("30.00").findViewById(R.id.tv_orderproname)).getText().toString());
		assertEquals("川味小厨", ((TextView) row("31.00").findViewById(R.id.tv_orderproname)).getText().toString());
	}

	@Test
	public void cartDeletesOnlyTheSelectedGoods() {
		openCart();
		// Deleting with nothing ticked only prompts. Deleting the vegetable shop's only line
		// removes the shop's group from the cart.
		tap(R.id.btnAllDelete);
		waitForText("请选择要删除的商品");
		tapInRow("小白菜", R.id.iv_shopping_select);
		tap(R.id.btnAllDelete);
		tapInDialog(R.id.btn_dialog_positive);
		waitForText("购物车(3)");
		assertNull(find("绿源蔬菜"));
		assertNotNull(find("宫保鸡丁"));
	}

	@Test
	public void flashSaleRefusesBeforeTheWindowOpens() {
		// Moves the seeded flash-sale window's Begin and End values forward so that the sale has
		// not started yet, which the countdown label shows.
		record("QGTime", "Begin", "-60").put("Begin", "60");
		record("QGTime", "End", "120").put("End", "180");
		openGrid(1);
		tap(R.id.tv_flash_sale);
		waitForPage(FlashSaleFragment.class);
		waitForText("距开始还有");
		tapRow("麻辣小龙虾");
		// Tapping a row before the window opens is refused with a toast and leaves the flash-sale
		// page open.
		waitFor("the refusal", () -> "抢购尚未开始或商品已抢光".equals(toast()));
		assertTrue(page() instanceof FlashSaleFragment);
	}

	@Test
	public void couponsRefusedWhenGoneOrOverThePerUserCount() {
		openMenu(1);
		waitForPage(ManagementFragment.class);
		tap(R.id.rl_management_coupon);
		waitForPage(CouponFragment.class);
		tap("领优惠券");
		waitForPage(ReceiveCouponFragment.class);
		waitForText("新春红包");
		// A coupon that is used up shows its none-left marker in place of a receive button.
		assertTrue(row("新春红包").findViewById(R.id.tv_rc_item_nonum).isShown());
		tapInRow("满30减5元券", R.id.tv_rc_item_receive);
		// This coupon is refused because the user already holds the per-user count of 2.
		waitForText("每个用户只能领取2张");
		assertNull("not elsewhere", find("翠湖便利满20减2元"));
	}

	@Test
	public void couponForAnOrderMustBeChosen() {
		openMenu(1);
		waitForPage(ManagementFragment.class);
		tap(R.id.ll_tab_orders);
		waitForPage(OrdersFragment.class);
		tapInRow("SL15030101", R.id.tv_order_coupon);
		waitForText("满30减5元券");
		tapInDialog(R.id.btn_cdialog);
		// Confirming with no coupon chosen only prompts, and the order's coupon field in the store
		// is left as seeded.
		waitFor("the prompt", () -> "请选择要使用的优惠券".equals(toast()));
		assertEquals("", record("ShopList", "OrderID", "SL15030101").get("OrderSL_CouponNum"));
	}

	@Test
	public void evaluationNeedsStarsAndTextAndAFinishedOrder() {
		openMenu(1);
		waitForPage(ManagementFragment.class);
		tap(R.id.ll_tab_orders);
		waitForPage(OrdersFragment.class);
		tapRow("SL15030101");
		waitForPage(OrderDetailFragment.class);
		waitForText("海南香蕉");
		// An order that is not finished offers no evaluate button on its lines.
		assertFalse("not finished", row("海南香蕉").findViewById(R.id.ibtnEvaluate).isShown());
		back();
		tap("未评价");
		waitForText("SL15030102");
		tapRow("SL15030102");
		waitForPage(OrderDetailFragment.class);
		tapRow("水煮鱼");
		waitForPage(OrderDetailEvaluateFragment.class);
		// Stars are checked before text: with text but no stars the prompt asks for stars, and
		// with stars but no text it asks for text.
		type(R.id.pingjianeirong, "鱼很新鲜");
		tap(R.id.quedingpingjia);
		waitFor("stars asked", () -> "请评分".equals(toast()));
		((RatingBar) activity.findViewById(R.id.pingjiaxing)).setRating(5);
		type(R.id.pingjianeirong, "");
		tap(R.id.quedingpingjia);
		waitFor("text asked", () -> "请输入评价内容".equals(toast()));
		assertTrue(page() instanceof OrderDetailEvaluateFragment);
	}

	@Test
	public void groupBuyFilterGoesBackToAllAndOrderNeedsAQuantity() {
		// Menu entry 4 leads to the same group-purchase page that the grid opens.
		openMenu(4);
		waitForPage(GroupPurchaseFragment.class);
		waitForText("重庆老火锅双人套餐");
		Spinner types = (Spinner) activity.findViewById(R.id.tv_sg_spinner);
		waitFor("the sub-types", () -> types.getCount() == 3);
		types.setSelection(2);
		waitFor("the sweets only", () -> find("重庆老火锅双人套餐") == null);
		types.setSelection(1);
		waitForText("韩式烤肉三人餐");
		assertNull(find("芒果千层蛋糕"));
		// Going back to entry 0 of the spinner shows both sub-types' goods again.
		types.setSelection(0);
		waitForText("芒果千层蛋糕");
		assertNotNull(find("重庆老火锅双人套餐"));

		tapRow("芒果千层蛋糕");
		waitForPage(GroupPurchaseDetailsFragment.class);
		tap(R.id.tv_gp_panic_buying);
		waitForPage(PanicBuyingFragment.class);
		// A quantity of 0 is refused, and the item's bought count in the store stays at 58.
		type(R.id.et_car_num, "0");
		tap(R.id.tv_gp_panic_buying);
		waitForText("购买数量须大于0");
		assertEquals("58", record("GBInfo", "GBInfoID", "GB03").get("CountbuyNum"));
	}

	@Test
	public void listsPageFromZeroOrOneAsTheyAsk() throws Exception {
		openGoods("鲜丰果园", "赣南脐橙");
		back();
		MerchandiseListFragment goods = waitForPage(MerchandiseListFragment.class);
		// The goods list's first page holds 10 rows; the second adds 2 and is the last, so no
		// further load is offered.
		assertEquals(10, scrollToEnd(goods).getAdapter().getCount());
		waitForText("手剥山核桃");
		loadMore(goods);
		waitFor("the second page", () -> scrollToEnd(goods).getAdapter().getCount() == 12);
		waitForText("每日混合坚果");
		assertFalse("the last page", canLoadMore((PullToRefreshLayout) activity.findViewById(R.id.refresh_view)));

		tapBottom(3);
		OrdersFragment orders = waitForPage(OrdersFragment.class);
		// The first child page of the orders screen is the unpaid list, which pages 10 and then 1
		// more.
		Fragment unpaid = orders.getChildFragmentManager().getFragments().get(0);
		waitFor("the first page", () -> scrollToEnd(unpaid).getAdapter().getCount() == 10);
		waitForText("SL15030112");
		loadMore(unpaid);
		waitFor("the second page", () -> scrollToEnd(unpaid).getAdapter().getCount() == 11);
		waitForText("SL15030113");
		assertFalse("the last page", canLoadMore((PullToRefreshLayout) unpaid.getView().findViewById(R.id.refresh_view)));
	}

	@Test
	public void goodsTypesAndCouponsPageWithoutRepeats() throws Exception {
		// Adds 22 types, T10 to T31, for provider P01; with the seeded ones the list shows 26 rows
		// including its search header, so 25 types over two pages.
		for (int i = 10; i < 32; i++) {
			TestApp.platform.store.add("MerType", Map.of("MerchandiseTypeID", "T" + i, "MerchandiseTypeName", "分类" + i, "ProviderID", "P01"));
		}
		// Adds 8 copies of coupon 1, each with its own id from 10 to 17, so the list grows to 12
		// over two pages.
		for (int i = 10; i < 18; i++) {
			TestApp.platform.store.add("Coupon", record("Coupon", "id", "1")).put("id", "" + i);
		}
		openGrid(1);
		tapRow("生鲜果蔬");
		tapRow("鲜丰果园");
		waitForPage(MerchandiseFragment.class);
		tap(R.id.tv_coupon);
		ReceiveCouponFragment coupons = waitForPage(ReceiveCouponFragment.class);
		// Page 1 holds at least 10 coupons, and its size is recorded so page 2 can be waited for
		// by growth.
		waitFor("page 1", () -> scrollToEnd(coupons).getCount() >= 10);
		int first = scrollToEnd(coupons).getCount();
		loadMore(coupons);
		waitFor("page 2", () -> scrollToEnd(coupons).getCount() > first);
		assertEquals(12, scrollToEnd(coupons).getCount());

		back();
		tap(R.id.ll_merchandise_more);
		waitForPage(MerchandiseListFragment.class);
		tapSearch();
		ScreeningFragment types = waitForPage(ScreeningFragment.class);
		waitFor("page 1", () -> scrollToEnd(types).getCount() > 20);
		int shown = scrollToEnd(types).getCount();
		loadMore(types);
		waitFor("page 2", () -> scrollToEnd(types).getCount() > shown);
		assertEquals(26, scrollToEnd(types).getCount()); // with the search header
	}

	/** Scrolls the page's list to its last row, as the user does before pulling up. */
	private ListView scrollToEnd(Fragment page) {
		ListView list = (ListView) first(page.getView(), ListView.class);
		// Selecting the last position brings the list's end into view, where a pull-up loads the
		// next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		run(0);
		return list;
	}
}
