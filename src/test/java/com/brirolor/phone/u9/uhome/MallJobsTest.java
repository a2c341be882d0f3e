/*
 * Runs one community mall or group-purchase job per test, entering from the home grid (openGrid)
 * or a menu entry (openMenu) and walking through the real fragments. Each step waits for the
 * expected fragment with waitForPage, or for a known text, before reading rows. Because rows are
 * found by their text (tapRow, row, tapInRow), the seeded titles, prices and counts asserted here
 * are tied to the test data. The expected carts and orders follow from those seeded rows and the
 * taps made in the same test.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.ScreeningFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CarFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseDetailsFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrderDetailEvaluateFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrderDetailFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.OrdersFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.PackageFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CommunitylifeFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CouponFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.FlashSaleFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.HotSaleFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseListFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.MerchandiseRecommendFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.ProviderDetailsFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.ProvidersFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.ReceiveCouponFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseDetailsFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseRecordDetailFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseRecordFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.PanicBuyingFragment;

/** The community mall and group-purchase jobs, one test a job, from MainActivity through the real screens. */
public class MallJobsTest extends MallTestBase {

	@Test
	public void providersShopFrontAndGoodsLists() throws Exception {
		openGrid(1);
		waitForPage(CommunitylifeFragment.class);
		waitForText("家政服务");
		// The category list shows only the categories of the user's community.
		assertNull("another community's category", find("便利超市"));
		tapRow("生鲜果蔬");
		waitForPage(ProvidersFragment.class);
		waitForText("绿源蔬菜");
		assertNotNull(find("满30元免费送货"));
		tapRow("鲜丰果园");

		// 商家首页：店铺说明、配送和推荐商品
		waitForPage(MerchandiseFragment.class);
		waitForText("海南香蕉");
		assertNotNull(find("当季水果，产地直送"));
		// The shop front states the minimum spend (30.00) and the extra charge (5.00) for orders
		// under it.
		assertNotNull(find("本店商品最低消费金额30.00元,未达到需额外支付5.00元"));
		assertNotNull(find("配送：每天08:00-20:00"));
		assertNull("not recommended", find("阳光玫瑰葡萄"));

		// 全部商品，按分类，按名称
		tap(R.id.ll_merchandise_more);
		waitForPage(MerchandiseListFragment.class);
		waitForText("手剥山核桃");
		assertNotNull(find("阳光玫瑰葡萄"));
		tapSearch();
		waitForPage(ScreeningFragment.class);
		// Choosing a category replaces the full list with that category's goods only.
		tapRow("干果零食");
		waitForText("原味腰果");
		assertNull(find("赣南脐橙"));
		tapSearch();
		waitForPage(ScreeningFragment.class);
		// A name search on the screening page returns to the goods list with only the matching
		// goods.
		type(R.id.et_search, "核桃");
		tap(R.id.tv_search);
		waitForPage(MerchandiseListFragment.class);
		waitForText("手剥山核桃");
		assertNull(find("原味腰果"));

		// 商家详情和橱窗推荐
		tap("商家");
		waitForPage(ProviderDetailsFragment.class);
		waitForText("陈先生");
		assertNotNull(find("020-88881001"));
		// The count in the tab label matches the 2 recommended goods checked at the end.
		tap("橱窗推荐(2)");
		waitForPage(MerchandiseRecommendFragment.class);
		waitForText("阳光玫瑰葡萄");
		assertNotNull(find("赣南脐橙"));
		assertNull(find("海南香蕉"));
		assertEquals(2, ((android.widget.ListView) activity.findViewById(R.id.pullableListView)).getAdapter().getCount());
	}

	@Test
	public void goodsDetailsAddToCartAndPackageDeals() throws Exception {
		openGrid(1);
		tapRow("生鲜果蔬");
		tapRow("鲜丰果园");
		tapRow("赣南脐橙");
		waitForPage(MerchandiseDetailsFragment.class);
		waitForText("特惠价");
		assertNotNull(find("5.50"));
		assertNotNull(find("一个账号限买 5斤"));
		// Each plus tap adds one; the cart later shows this orange as x3, so it starts at 1 and
		// reaches 3.
		tap(R.id.btnAddNum);
		tap(R.id.btnAddNum);
		tap(R.id.btnAddCar);
		waitForText("加入购物车成功");

		// 套餐：去掉一样，合计跟着变，其余加入购物车
		back();
		tapRow("红富士苹果");
		waitForPage(MerchandiseDetailsFragment.class);
		// Taps the package row only if the found label is the package count view; otherwise id 0
		// matches no view and the tap fails.
		tap(waitForText("套餐(1)").getId() == R.id.tv_provider_tc_num ? R.id.rl_provider_tc : 0);
		waitForPage(PackageFragment.class);
		waitForText("33.00元");
		tapRow("泰国山竹");
		// Unticking one item drops the package total from 33.00 to 17.00, so that item counts for
		// 16.00.
		waitForText("17.00元");
		tap(R.id.btnAddCar);
		waitForText("加入购物车成功");

		back();
		tapBottom(0);
		waitForPage(CarFragment.class);
		waitForText("鲜丰果园");
		// The provider's cart holds its two seeded lines plus the three added here: the orange x3,
		// and the apple and melon left from the package.
		assertEquals(Arrays.asList("海南香蕉 x2", "阳光玫瑰葡萄 x1", "赣南脐橙 x3", "红富士苹果 x1", "新疆哈密瓜 x1"), cartItems("鲜丰果园"));
	}

	@Test
	public void cartSubmitTurnsTheSelectedItemsIntoAnOrder() throws Exception {
		openMenu(1);
		waitForPage(ManagementFragment.class);
		tap(R.id.rl_management_car);
		waitForPage(CarFragment.class);
		waitForText("川味小厨");
		// Three providers' seeded lines; the cart counter later drops from 4 lines to 2 when the
		// fruit shop's two lines are ordered.
		assertEquals(Arrays.asList("海南香蕉 x2", "阳光玫瑰葡萄 x1"), cartItems("鲜丰果园"));
		assertEquals(Arrays.asList("小白菜 x1"), cartItems("绿源蔬菜"));
		assertEquals(Arrays.asList("宫保鸡丁 x1"), cartItems("川味小厨"));

		// 选中鲜丰果园，香蕉改成3斤，填备注和配送时间
		tapInRow("鲜丰果园", R.id.iv_car_provider_select);
		// One plus tap in the quantity dialog raises the bananas from 2 to 3.
		tapInRow("海南香蕉", R.id.tv_car_num);
		tapInDialog(R.id.btnAddNum);
		tapInDialog(R.id.btn_dialog_positive);
		tapInRow("鲜丰果园", R.id.tv_car_remarks);
		((EditText) inDialog(R.id.et_car_remarks)).setText("放门口");
		tapInDialog(R.id.btn_dialog_positive);
		chooseDeliveryTime("鲜丰果园", 10, 0);
		// The shown total includes the raised quantity before the order is submitted.
		waitForText("35.50元");
		tap(R.id.btnAddOrders);
		waitForText("购物车(2)");
		assertNull(find("鲜丰果园"));

		tap("商圈订单");
		waitForPage(OrdersFragment.class);
		waitForText("35.50");
		tapRow("35.50");
		waitForPage(OrderDetailFragment.class);
		// The order detail carries the edited quantity and the remark typed in the cart.
		waitForText("数量：3");
		assertNotNull(find("备注：放门口"));
		assertNotNull(find("商家：鲜丰果园"));
	}

	@Test
	public void flashSaleAndHotSale() throws Exception {
		openGrid(1);
		waitForPage(CommunitylifeFragment.class);
		tap(R.id.tv_flash_sale);
		waitForPage(FlashSaleFragment.class);
		waitForText("麻辣小龙虾");
		assertNotNull(find("每日限时抢购，低至五折"));
		// The daily window is shown as two times of hours and minutes; the countdown below is
		// hours, minutes and seconds.
		assertTrue(find("每日抢购：").getText().toString().matches("每日抢购：\\d\\d:\\d\\d 到 \\d\\d:\\d\\d"));
		assertNotNull(find("距结束还有"));
		assertTrue(((TextView) activity.findViewById(R.id.tv_fs_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		assertNotNull(find("限量50份"));
		tapRow("酸菜鱼");
		assertTrue("a sold-out item stays", page() instanceof FlashSaleFragment);
		// The tomorrow and day-after tabs each list their own goods; the test then returns to
		// today's tab before tapping a row.
		tap("明天预告");
		waitForText("毛血旺");
		tap("后天预告");
		waitForText("夫妻肺片");
		tap("今天抢购");
		tapRow("麻辣小龙虾");
		waitForPage(MerchandiseDetailsFragment.class);
		waitForText("抢购价");
		assertNotNull(find("58.00"));
		waitForText("正宗川菜，外卖送餐");

		// Two backs: details to the flash-sale page, then to the community life page.
		back();
		back();
		waitForPage(CommunitylifeFragment.class);
		tap(R.id.tv_hot_sale);
		waitForPage(HotSaleFragment.class);
		waitForText("水煮鱼");
		assertNotNull(find("赣南脐橙"));
		assertNull("no promotion", find("海南香蕉"));
		tapRow("水煮鱼");
		waitForPage(MerchandiseDetailsFragment.class);
		waitForText("特惠价");
		assertNotNull(find("42.00"));
		waitForText("正宗川菜，外卖送餐");
	}

	@Test
	public void ordersCouponOnAnOrderAndEvaluation() throws Exception {
		openMenu(1);
		waitForPage(ManagementFragment.class);
		tap(R.id.ll_tab_orders);
		waitForPage(OrdersFragment.class);
		waitForText("SL15030101");
		assertNotNull(find("等待商家确认"));

		// 给订单用优惠券：只列出满足条件的券
		tapInRow("SL15030101", R.id.tv_order_coupon);
		waitForText("满30减5元券");
		assertNull("needs 50", find("鲜丰果园满50减10元"));
		tapRow("满30减5元券");
		// A second tap on the same row keeps it chosen instead of clearing it.
		tapRow("满30减5元券");
		assertTrue("tapped again, the coupon stays picked", ((RadioButton) row("满30减5元券").findViewById(R.id.cp_cb)).isChecked());
		tapInDialog(R.id.btn_cdialog);
		waitFor("the coupon used", () -> "优惠券使用成功".equals(toast()));
		waitForText("YH0101");
		// The order row's price is 27.00 once the coupon is applied.
		assertEquals("27.00", ((TextView) row("SL15030101").findViewById(R.id.tv_order_price)).getText().toString());

		tap("已支付");
		waitForText("SL15030103");
		// The unevaluated filter leaves only the finished order that still has lines to rate.
		tap("未评价");
		waitFor("one order to evaluate", () -> find("SL15030102") != null);
		tapRow("SL15030102");
		waitForPage(OrderDetailFragment.class);
		waitForText("宫保鸡丁");
		assertNotNull(find("配送费：3.00元"));
		tapRow("宫保鸡丁");
		waitForPage(OrderDetailEvaluateFragment.class);
		((RatingBar) activity.findViewById(R.id.pingjiaxing)).setRating(4);
		type(R.id.pingjianeirong, "很好吃，送得也快");
		tap(R.id.quedingpingjia);
		waitFor("evaluated", () -> "评价成功".equals(toast()));
		waitForPage(OrderDetailFragment.class);
		// The evaluated line's button switches to view, while the other line keeps its evaluate
		// button.
		waitFor("the line evaluated", () -> "查看".contentEquals(((TextView) row("宫保鸡丁").findViewById(R.id.ibtnEvaluate)).getText()));
		assertEquals("评价", ((TextView) row("水煮鱼").findViewById(R.id.ibtnEvaluate)).getText().toString());
		tapRow("宫保鸡丁");
		waitForPage(OrderDetailEvaluateFragment.class);
		waitForText("很好吃，送得也快");
		// Reopening shows the saved stars and text, and the confirm button is hidden, so a line is
		// rated only once.
		assertEquals(4, (int) ((RatingBar) activity.findViewById(R.id.pingjiaxing)).getRating());
		assertFalse(activity.findViewById(R.id.quedingpingjia).isShown());
	}

	@Test
	public void myCouponsAndReceivingCoupons() throws Exception {
		openGrid(1);
		tapRow("生鲜果蔬");
		tapRow("鲜丰果园");
		waitForPage(MerchandiseFragment.class);
		tap(R.id.tv_coupon);
		waitForPage(ReceiveCouponFragment.class);
		waitForText("周末狂欢券");
		assertNotNull(find("鲜丰果园满50减10元"));
		assertNull("another shop's coupon", find("川味小厨满20减3元"));
		// Receiving is done from the row's own button, and a text confirms it.
		tapInRow("周末狂欢券", R.id.tv_rc_item_receive);
		waitForText("领取成功");

		tap("我的优惠券");
		waitForPage(CouponFragment.class);
		waitForText("周末狂欢券");
		assertNotNull(find("满30减5元券"));
		assertNotNull(find("全部商家"));
		// The used and expired tabs each list their own coupons.
		tap("已使用");
		waitForText("FK880103");
		tap("已过期");
		waitFor("the expired coupon", () -> texts().contains("过期时间："));
	}

	@Test
	public void groupPurchaseOrderAndRecords() throws Exception {
		openGrid(2);
		waitForPage(GroupPurchaseFragment.class);
		waitForText("重庆老火锅双人套餐");
		assertNotNull(find("惠生活团购节"));
		assertNotNull(find("生活服务"));
		assertNotNull(find("芒果千层蛋糕"));
		assertNull("off the shelf", find("珍珠奶茶两杯"));
		assertEquals("已购数量：36", ((TextView) row("重庆老火锅双人套餐").findViewById(R.id.tv_gp_num)).getText().toString());
		Spinner types = (Spinner) activity.findViewById(R.id.tv_sg_spinner);
		// Three entries: the whole type and its two sub-types; entry 0 shows all goods again.
		waitFor("the sub-types", () -> types.getCount() == 3);
		types.setSelection(2);
		waitFor("the sweets only", () -> find("重庆老火锅双人套餐") == null);
		assertNotNull(find("芒果千层蛋糕"));
		types.setSelection(1);
		waitForText("重庆老火锅双人套餐");
		assertNull(find("芒果千层蛋糕"));

		tapRow("重庆老火锅双人套餐");
		waitForPage(GroupPurchaseDetailsFragment.class);
		waitForText("6.50折");
		assertNotNull(find("70.00"));
		assertNotNull(find("500积分+99.00"));
		tap(R.id.tv_gp_panic_buying);
		waitForPage(PanicBuyingFragment.class);
		// One plus tap makes the quantity 2, which the purchase record then shows.
		tap(R.id.btnAddNum);
		tap(R.id.tv_gp_panic_buying);
		waitFor("ordered", () -> "抢购成功，请等待商家处理".equals(toast()));

		back();
		back();
		waitForPage(GroupPurchaseFragment.class);
		tapBottom(2);
		waitForPage(GroupPurchaseRecordFragment.class);
		waitForText("全家福写真");
		tapRow("重庆老火锅双人套餐");
		waitForPage(GroupPurchaseRecordDetailFragment.class);
		waitForText("数量：2");
		assertNotNull(find("256.00"));
		// the personal centre counts it
		tap(activity.topBar.RIGHT_MENU_BTN_ID);
		settle();
		((ListView) first(activity.findViewById(R.id.secondarymenu_frame), ListView.class)).performItemClick(null, 1, 1);
		waitForPage(ManagementFragment.class);
		// The group-purchase counter shows 3.
		waitFor("counted", () -> text(R.id.tv_tab_group_purchase).equals("3"));
	}
}
