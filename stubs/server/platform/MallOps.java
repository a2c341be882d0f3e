/*
 * The stand-in platform's operations for community mall and group purchase: provider types,
 * providers and their goods, packages, flash and hot sale, the shopping cart and the orders it
 * turns into, order lines and their evaluations, coupons, group buys and their records.
 * Times in this part's records may be written relative to the server's now ("now-2d", "today+1d").
 */
package platform;

import static platform.PlatformServer.fail;
import static platform.PlatformServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallOps {

	/** An operation of the logged-in house (h), with the request's parameters (p). */
	interface HouseOp {
		Object call(Map<String, String> h, Map<String, String> p) throws Exception;
	}

	private static final String[] TABLES = { "ProType", "Provider", "MerType", "Merchandise", "Package", "PackageItem",
			"QGTime", "Ad", "Cart", "ShopList", "ShopDetail", "Evaluate", "DataSource", "Coupon", "HouseCoupon", "GBType",
			"GBInfo", "GBBuy" };
	private static final Pattern TIME = Pattern.compile("(now|today)(?:([+-]\\d+)([dhm]))?");
	/** .NET 的空日期 */
	private static final String NO_DATE = "0001-01-01T00:00:00";

	private final Store store;

	private MallOps(Store store) {
		this.store = store;
	}

	static void register(PlatformServer server) {
		new MallOps(server.store).ops(server);
	}

	private void ops(PlatformServer server) {
		for (String t : TABLES) {
			for (Map<String, String> rec : store.table(t)) {
				for (Map.Entry<String, String> e : rec.entrySet()) {
					e.setValue(time(e.getValue()));
				}
			}
		}

		// ---- 商家分类、商家、商品 ----
		op(server, "SearchProviderTypeByCommunity", (h, p) -> ok(store.where("ProType", "ProTypeCommunityID", h.get("HouseCommunityID"))));

		op(server, "SearchProvider_New", (h, p) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> pr : store.where("Provider", "ProviderTypeID", p.get("proTypeID"))) {
				if (pr.get("ProviderCommunityID").equals(h.get("HouseCommunityID"))) {
					list.add(provider(pr));
				}
			}
			return ok(Store.page(list, p.get("pageIndex"), p.get("PageSize"), 1));
		});

		op(server, "GetWS_Provider_New", (h, p) -> {
			Map<String, String> pr = store.find("Provider", "ProviderID", p.get("providerID"));
			return pr == null ? fail("商家不存在") : ok(provider(pr));
		});

		op(server, "SearchMerchandiseTypeByProviderID", (h, p) -> {
			List<Map<String, String>> list = store.where("MerType", "ProviderID", p.get("providerID"));
			return ok(p.get("pageIndex") == null ? list : Store.page(list, p.get("pageIndex"), p.get("pageSize"), 1));
		});

		// 按分类或按名称查商家的商品，页码从 0 起
		HouseOp goods = (h, p) -> {
			String type = p.get("MType"), name = p.get("MName");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> m : store.where("Merchandise", "M_ProviderID", p.get("providerID"))) {
				if ((empty(type) || type.equals(m.get("M_TypeID"))) && (empty(name) || m.get("M_Name").contains(name))) {
					list.add(special(m, null));
				}
			}
			return ok(Store.page(list, p.get("pageIndex"), p.get("pageSize"), 0));
		};
		op(server, "SearchMerchandiseByMTypePage", goods);
		op(server, "SearchMerchandiseByMNamePage", goods);

		op(server, "SearchMerchandise_IsWindowShow", (h, p) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> m : store.where("Merchandise", "M_ProviderID", p.get("providerID"))) {
				if ("1".equals(m.get("M_IsWindowShow"))) {
					list.add(special(m, null));
				}
			}
			return ok(Store.page(list, p.get("pageIndex"), p.get("pageSize"), 0));
		});

		op(server, "GetV_Merchandise_New", (h, p) -> {
			Map<String, String> m = store.find("Merchandise", "M_AutoID", p.get("mid"));
			return m == null ? fail("商品不存在") : ok(merch(m));
		});

		// ---- 套餐 ----
		op(server, "SearchTaocanMerchandiseByMID", (h, p) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> tc : store.table("Package")) {
				List<Object> items = new ArrayList<Object>();
				boolean has = false;
				for (Map<String, String> i : store.where("PackageItem", "TC_AutoID", tc.get("TC_AutoID"))) {
					has |= i.get("MerchandiseID").equals(p.get("MID"));
					items.add(special(store.find("Merchandise", "M_AutoID", i.get("MerchandiseID")), i));
				}
				if (has) {
					Map<String, Object> r = new LinkedHashMap<String, Object>(tc);
					r.put("TC_MerchandiseList", items);
					list.add(r);
				}
			}
			return ok(list);
		});

		op(server, "InsertShoppingCartTaocan", (h, p) -> {
			List<String> mids = List.of(p.get("Midls").split(";"));
			int n = 0;
			for (Map<String, String> i : store.where("PackageItem", "TC_AutoID", p.get("tcautoID"))) {
				if (mids.contains(i.get("MerchandiseID"))) {
					Map<String, String> m = store.find("Merchandise", "M_AutoID", i.get("MerchandiseID"));
					addCart(h, m, 1, i.get("TCMPrice"), "2", i.get("TC_AutoID"), "1".equals(i.get("TCMIsPrimary")) ? "1" : "0");
					n++;
				}
			}
			return n == 0 ? fail("套餐中没有这些商品") : ok("加入购物车成功", null);
		});

		// ---- 限时抢购、热卖 ----
		// 每天的抢购时段 "HH:mm,HH:mm"，记录里是相对现在的分钟数
		op(server, "SearchQGTime", (h, p) -> {
			Map<String, String> q = store.table("QGTime").get(0);
			Calendar c = Calendar.getInstance();
			int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			return ok(new PlatformServer.Str(hhmm(now + Integer.parseInt(q.get("Begin"))) + "," + hhmm(now + Integer.parseInt(q.get("End")))));
		});

		// timeState 1 今天、2 明天、3 后天开始的抢购商品
		op(server, "SearchV_BaoPin_Scare", (h, p) -> {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p.get("timeState")) - 1);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> m : inCommunity(h)) {
				if ("2".equals(m.get("BP_State")) && m.get("BP_StartDate").startsWith(day)) {
					list.add(merch(m));
				}
			}
			return ok(list);
		});

		op(server, "SearchBaoPinByCoPage2", (h, p) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> m : inCommunity(h)) {
				if ("1".equals(m.get("BP_State")) && bpActive(m)) {
					list.add(special(m, null));
				}
			}
			return ok(Store.page(list, p.get("pageIndex"), p.get("pageSize"), 0));
		});

		// ---- 购物车 ----
		op(server, "InsertShoppingCart_New", (h, p) -> {
			Map<String, String> m = store.find("Merchandise", "M_AutoID", p.get("autoID"));
			if (m == null) {
				return fail("商品不存在");
			}
			if (!"1".equals(m.get("M_IsOnSell"))) {
				return fail("该商品暂时缺货");
			}
			int n = Integer.parseInt(p.get("shopNum"));
			if (n <= 0) {
				return fail("购买数量必须大于0");
			}
			boolean bp = bpActive(m);
			Map<String, String> c = null;
			for (Map<String, String> item : store.where("Cart", "ShoppingCartHouseID", h.get("HouseID"))) {
				if (item.get("ShoppingCartMerID").equals(m.get("M_AutoID")) && empty(item.get("ShoppingCartTCAutoID"))) {
					c = item;
				}
			}
			int total = n + (c == null ? 0 : Integer.parseInt(c.get("ShoppingCartMerNum")));
			int limit = bp ? Integer.parseInt(m.get("BP_SingleBuyNum")) : 0;
			if (limit > 0 && total > limit) {
				return fail("每个账号限购" + limit + m.get("M_Unit"));
			}
			if (c != null) {
				c.put("ShoppingCartMerNum", String.valueOf(total));
			} else {
				addCart(h, m, n, bp ? m.get("BP_Price") : m.get("M_Price"), bp ? "1" : "0", "", "0");
			}
			return ok("加入购物车成功", null);
		});

		op(server, "SearchShoppingCart_Pro", (h, p) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> c : store.where("Cart", "ShoppingCartHouseID", h.get("HouseID"))) {
				list.add(cart(c));
			}
			return ok(list);
		});

		op(server, "DeleteShoppingCart", (h, p) -> {
			Map<String, String> c = cartItem(h, p.get("shopAutoID"));
			if (c == null) {
				return fail("购物车中没有该商品");
			}
			store.table("Cart").remove(c);
			return ok("删除成功", null);
		});

		// 提交购物车："购物车ID-数量;" 的列表，每个商家一张订单
		op(server, "SubmitShoppingCart_New", (h, p) -> {
			Map<String, List<Map<String, String>>> byPro = new LinkedHashMap<String, List<Map<String, String>>>();
			Map<Map<String, String>, Integer> nums = new LinkedHashMap<Map<String, String>, Integer>();
			for (String s : p.get("ShoppingCartIdls").split(";")) {
				if (s.isEmpty()) {
					continue;
				}
				String[] a = s.split("-");
				Map<String, String> c = cartItem(h, a[0]);
				if (c == null) {
					return fail("购物车中没有该商品");
				}
				int n = Integer.parseInt(a[1]);
				if (n <= 0) {
					return fail("购买数量必须大于0");
				}
				nums.put(c, n);
				String pid = merchOf(c).get("M_ProviderID");
				byPro.computeIfAbsent(pid, k -> new ArrayList<Map<String, String>>()).add(c);
			}
			if (byPro.isEmpty()) {
				return fail("请选择要提交的商品");
			}
			for (Map.Entry<String, List<Map<String, String>>> e : byPro.entrySet()) {
				Map<String, String> pr = store.find("Provider", "ProviderID", e.getKey());
				if ("0".equals(pr.get("ProDeliverGoodsType")) && sum(e.getValue(), nums) < f(pr.get("ProDeliverStartPrice"))) {
					return fail("[" + pr.get("ProviderName") + "]没有达到最低消费");
				}
			}
			for (Map.Entry<String, List<Map<String, String>>> e : byPro.entrySet()) {
				order(h, store.find("Provider", "ProviderID", e.getKey()), e.getValue(), nums, p.get("sendTime"), p.get("remark"));
			}
			return ok("提交订单成功", null);
		});

		server.op("Get_Date", p -> Store.now());

		// ---- 订单 ----
		// type 1 未支付、2 已支付、3 交易完成而未评价完；页码从 1 起，新的在前
		op(server, "SearchShopList_Page3", (h, p) -> {
			String type = p.get("type");
			List<Object> list = new ArrayList<Object>();
			List<Map<String, String>> orders = store.where("ShopList", "OrderHouseID", h.get("HouseID"));
			orders.sort((a, b) -> b.get("OrderDateTime").compareTo(a.get("OrderDateTime")));
			for (Map<String, String> o : orders) {
				if ("1".equals(type) && "0".equals(o.get("PayState")) || "2".equals(type) && "1".equals(o.get("PayState"))
						|| "3".equals(type) && finished(o) && unevaluated(o)) {
					list.add(o);
				}
			}
			return ok(Store.page(list, p.get("pageIndex"), p.get("pageSize"), 1));
		});

		op(server, "SearchShopDetail_New", (h, p) -> {
			Map<String, String> o = order(h, p.get("ddid"));
			return o == null ? fail("订单不存在") : ok(store.where("ShopDetail", "DetailID", o.get("OrderID")));
		});

		op(server, "SearchshopList_Detail_Evaluate", (h, p) -> {
			Map<String, String> o = order(h, p.get("SLDE_SD_ShopListNO"));
			return o == null ? fail("订单不存在") : ok(store.where("Evaluate", "SLDE_SD_ShopListNO", o.get("OrderID")));
		});

		op(server, "AddShopList_Detail_Evaluate", (h, p) -> {
			Map<String, String> o = order(h, p.get("SLDE_SD_ShopListNO"));
			String item = p.get("SLDE_SD_Item");
			if (o == null || line(o, item) == null) {
				return fail("订单中没有该商品");
			}
			if (!finished(o)) {
				return fail("交易完成后才能评价");
			}
			if (evaluation(o, item) != null) {
				return fail("该商品已评价");
			}
			int star = Integer.parseInt(p.get("SLDE_SL_EvaluateStar"));
			if (star < 1 || star > 5 || empty(p.get("SLDE_SL_EvaluateRemark"))) {
				return fail("请评分并填写评价内容");
			}
			Map<String, String> e = new LinkedHashMap<String, String>();
			e.put("SLDE_SD_ShopListNO", o.get("OrderID"));
			e.put("SLDE_SD_Item", item);
			e.put("SLDE_SL_EvaluateStar", String.valueOf(star));
			e.put("SLDE_SL_EvaluateRemark", p.get("SLDE_SL_EvaluateRemark"));
			e.put("SLDE_SL_EvaluateDate", Store.now());
			store.add("Evaluate", e);
			return ok("评价成功", null);
		});

		// ---- 优惠券 ----
		op(server, "SearchV_HouseCouponByHid", (h, p) -> {
			for (Map<String, String> hc : store.where("HouseCoupon", "HcphouseID", h.get("HouseID"))) {
				if (state(hc) == 1) {
					return ok(null);
				}
			}
			return fail("您暂无可用的优惠券");
		});

		// type 1 未使用、2 已使用、3 已过期；页码从 1 起
		op(server, "SearchV_HouseCoupon", (h, p) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> hc : store.where("HouseCoupon", "HcphouseID", h.get("HouseID"))) {
				if (String.valueOf(state(hc)).equals(p.get("type"))) {
					list.add(coupon(h, hc));
				}
			}
			return ok(Store.page(list, p.get("pageIndex"), p.get("pageSize"), 1));
		});

		op(server, "SearchV_HouseCouponByShopListNo", (h, p) -> {
			Map<String, String> o = order(h, p.get("ddid"));
			if (o == null) {
				return fail("订单不存在");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> hc : store.where("HouseCoupon", "HcphouseID", h.get("HouseID"))) {
				if (fits(hc, o)) {
					list.add(coupon(h, hc));
				}
			}
			return ok(list);
		});

		op(server, "UpdateT_HouseCouponAddShopList", (h, p) -> {
			Map<String, String> o = order(h, p.get("ddid"));
			Map<String, String> hc = store.find("HouseCoupon", "Hcpid", p.get("hcpid"));
			if (o == null || hc == null || !hc.get("HcphouseID").equals(h.get("HouseID"))) {
				return fail("订单或优惠券不存在");
			}
			if (!"0".equals(o.get("OrderState")) || !empty(o.get("OrderSL_CouponNum"))) {
				return fail("该订单不能再使用优惠券");
			}
			if (!fits(hc, o)) {
				return fail("该优惠券不能用于此订单");
			}
			float money = f(hc.get("HcpMoney"));
			hc.put("HcpCanUse", "0");
			hc.put("HcpFKCode", "FK" + store.nextId());
			hc.put("HcpShopListNo", o.get("OrderID"));
			o.put("OrderSL_CouponNum", hc.get("HcpCode"));
			o.put("OrderSL_CouponPrice", money(money));
			o.put("OrderAllDiscount", money(f(o.get("OrderAllDiscount")) + money));
			o.put("OrderADMoney", money(Math.max(0, f(o.get("OrderOldAllMoney")) - money)));
			return ok("优惠券使用成功", null);
		});

		// 可领取的优惠券；带商家时只列出这家店能用的
		op(server, "SearchV_CouponList", (h, p) -> {
			String pid = p.get("providerID");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> cp : store.where("Coupon", "CpCommID", h.get("HouseCommunityID"))) {
				if (receivable(cp) && (empty(pid) || !"4".equals(cp.get("Cplevel")) || pid.equals(cp.get("CpProid")))) {
					list.add(cp);
				}
			}
			return ok(p.get("pageIndex") == null ? list : Store.page(list, p.get("pageIndex"), p.get("pageSize"), 1));
		});

		op(server, "AddT_HouseCoupon", (h, p) -> {
			Map<String, String> cp = store.find("Coupon", "id", p.get("id"));
			if (cp == null || !cp.get("CpCommID").equals(h.get("HouseCommunityID"))) {
				return fail("优惠券不存在");
			}
			if (!receivable(cp)) {
				return fail("不在优惠券的领取时间内");
			}
			int out = Integer.parseInt(cp.get("CpCanUseCountOut"));
			if (out >= Integer.parseInt(cp.get("CpCanUseCount"))) {
				return fail("优惠券已经领完了");
			}
			int mine = 0;
			for (Map<String, String> hc : store.where("HouseCoupon", "HcphouseID", h.get("HouseID"))) {
				mine += hc.get("Cpid").equals(cp.get("id")) ? 1 : 0;
			}
			if (mine >= Integer.parseInt(cp.get("CpOneUser"))) {
				return fail("每个用户只能领取" + cp.get("CpOneUser") + "张");
			}
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, Integer.parseInt(cp.get("CpTotalDays")));
			String useEnd = fmt(end.getTime());
			if (useEnd.compareTo(cp.get("CpCanUseEndDate")) > 0) {
				useEnd = cp.get("CpCanUseEndDate");
			}
			String id = store.nextId();
			Map<String, String> hc = new LinkedHashMap<String, String>();
			hc.put("Hcpid", id);
			hc.put("HcphouseID", h.get("HouseID"));
			hc.put("Cpid", cp.get("id"));
			hc.put("HcpCode", "YH" + id);
			hc.put("HcpGetDate", Store.now());
			hc.put("HcpUseBeginDate", Store.now());
			hc.put("HcpUseEndDate", useEnd);
			hc.put("HcpCanUse", "1");
			hc.put("HcpMoney", cp.get("CpMoney"));
			hc.put("HcpNeedUseMoney", cp.get("CpNeedUseMoney"));
			hc.put("HcpFkType", "0");
			hc.put("HcpAddUserType", "0");
			hc.put("HcpAddUserloginName", h.get("HouseLoginName"));
			hc.put("HcpAddUserDatetime", Store.now());
			store.add("HouseCoupon", hc);
			cp.put("CpCanUseCountOut", String.valueOf(out + 1));
			return ok("领取成功", null);
		});

		// ---- 团购 ----
		op(server, "SearchGroupType", (h, p) -> ok(store.where("GBType", "GBTypePID", p.get("parentTypeId"))));

		// 某大类（含其子类）的团购；pageIndex 为 -1 时取全部
		op(server, "SearchGroupInfoReturnJFGZ", (h, p) -> {
			String type = p.get("gbType");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> g : store.where("GBInfo", "GBInfoAreaID", h.get("HouseCommunityID"))) {
				Map<String, String> t = store.find("GBType", "GBTypeID", g.get("GBInfoType"));
				if (type.equals(g.get("GBInfoType")) || t != null && type.equals(t.get("GBTypePID"))) {
					list.add(groupBuy(g));
				}
			}
			return ok(Integer.parseInt(p.get("pageIndex")) < 0 ? list : Store.page(list, p.get("pageIndex"), p.get("pageSize"), 1));
		});

		op(server, "add_GBBuyUseIM", (h, p) -> {
			Map<String, String> g = store.find("GBInfo", "GBInfoID", p.get("GBInfoID"));
			if (g == null) {
				return fail("团购不存在");
			}
			String now = Store.now();
			if (!"1".equals(g.get("GBInfoState")) || now.compareTo(g.get("GBInfoBeginDate")) < 0 || now.compareTo(g.get("GBInfoEndDate")) > 0) {
				return fail("该团购不在进行中");
			}
			int n = Integer.parseInt(p.get("GBBNO"));
			if (n <= 0) {
				return fail("购买数量必须大于0");
			}
			String id = store.nextId();
			Map<String, String> b = new LinkedHashMap<String, String>();
			b.put("GBBID", id);
			b.put("GBInfoID", g.get("GBInfoID"));
			for (String k : new String[] { "GBBUserID", "GBBUserName", "GBBUserTel", "GBBUserAddr", "GBBUserEQ", "GBBMoney", "GBBRemark" }) {
				b.put(k, p.get(k));
			}
			b.put("GBBAddData", now);
			b.put("GBBNO", n + ".0000");
			b.put("GBBSN", "TG" + id);
			b.put("GBBState", "0");
			b.put("GBBStatus", "0");
			store.add("GBBuy", b);
			g.put("CountbuyNum", String.valueOf(Integer.parseInt(g.get("CountbuyNum")) + n));
			return ok("抢购成功，请等待商家处理", null);
		});

		// 住户的团购记录，按处理状态；页码从 0 起，新的在前
		op(server, "SearchGBBuyByUserID2", (h, p) -> {
			List<Object> list = new ArrayList<Object>();
			List<Map<String, String>> buys = store.where("GBBuy", "GBBUserID", h.get("HouseLoginName"));
			buys.sort((a, b) -> b.get("GBBAddData").compareTo(a.get("GBBAddData")));
			for (Map<String, String> b : buys) {
				if (b.get("GBBStatus").equals(p.get("state"))) {
					Map<String, String> g = store.find("GBInfo", "GBInfoID", b.get("GBInfoID"));
					Map<String, Object> r = new LinkedHashMap<String, Object>(b);
					r.put("GBInfoTitle", g.get("GBInfoTitle"));
					r.put("GBInfoPrice", g.get("GBInfoPrice"));
					list.add(r);
				}
			}
			return ok(Store.page(list, p.get("index"), p.get("count"), 0));
		});
	}

	private void op(PlatformServer server, String name, HouseOp op) {
		server.op(name, p -> {
			Map<String, String> h = store.house(p.get("houseKey"));
			return h == null ? fail("用户未登录") : op.call(h, p);
		});
	}

	// ---- 记录到应答 ----

	private Map<String, Object> provider(Map<String, String> pr) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(pr);
		r.put("ProIsWindowShowCount", String.valueOf(windowCount(pr.get("ProviderID"))));
		return r;
	}

	/** 列表里的商品；套餐里的商品带上套餐价和主商品标记 */
	private Map<String, Object> special(Map<String, String> m, Map<String, String> item) {
		Map<String, String> pr = store.find("Provider", "ProviderID", m.get("M_ProviderID"));
		boolean bp = !"0".equals(m.get("BP_State"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("MerchandiseID", m.get("M_AutoID"));
		r.put("MerchandiseName", m.get("M_Name"));
		r.put("MerchandisePrice", m.get("M_Price"));
		r.put("MerchandiseUnit", m.get("M_Unit"));
		r.put("MerchandiseEnable", "true");
		r.put("MerchandiseImagePath", m.get("M_PicPath"));
		r.put("MerchandiseIsRecomment", m.get("M_IsRecomment"));
		r.put("MerchandiseRemark", m.get("M_Remark"));
		r.put("MerchandiseTypeID", m.get("M_TypeID"));
		r.put("MerchandiseProviderID", m.get("M_ProviderID"));
		r.put("MerchandiseIsOnSell", m.get("M_IsOnSell"));
		r.put("MerchandiseUpdateTime", m.get("M_UpdateTime"));
		r.put("MerchandiseOriginalPrice", m.get("M_OriginalPrice"));
		r.put("MerchandiseIsWindowShow", m.get("M_IsWindowShow"));
		r.put("MerchandiseIsWindowShowCount", String.valueOf(windowCount(m.get("M_ProviderID"))));
		r.put("MerchandiseTaocanCount", String.valueOf(packageCount(m)));
		r.put("MerchandiseBPAutoID", m.get("BP_AutoID"));
		r.put("MerchandiseBPStartDate", bp ? m.get("BP_StartDate") : NO_DATE);
		r.put("MerchandiseBPEndDate", bp ? m.get("BP_EndDate") : NO_DATE);
		r.put("MerchandiseBPSingleBuyNum", m.get("BP_SingleBuyNum"));
		r.put("MerchandiseBPPrice", m.get("BP_Price"));
		r.put("MerchandiseBPRemark", m.get("BP_Remark"));
		r.put("MerchandiseBPState", m.get("BP_State"));
		r.put("MerchandiseProName", pr.get("ProviderName"));
		r.put("MerchandiseBaoPinCount", m.get("M_SellCount"));
		r.put("MerchandiseProDeliverGoodsStartTime", pr.get("ProDeliverGoodsStartTime"));
		r.put("MerchandiseProDeliverGoodsEndTime", pr.get("ProDeliverGoodsEndTime"));
		r.put("MerchandiseProDeliverStartPrice", pr.get("ProDeliverStartPrice"));
		r.put("MerchandiseProDeliverPrice", pr.get("ProDeliverPrice"));
		r.put("MerchandiseProDeliverNStartExtraPrice", pr.get("ProDeliverNStartExtraPrice"));
		r.put("MerchandiseProDeliverGoodsType", pr.get("ProDeliverGoodsType"));
		r.put("MerchandiseCommID", pr.get("ProviderCommunityID"));
		r.put("MerchandiseCommName", "");
		r.put("MerchandiseTCMPrice", item == null ? "0" : item.get("TCMPrice"));
		r.put("MerchandiseTCMIsPrimary", item == null ? "" : item.get("TCMIsPrimary"));
		r.put("MerchandiseBaoPinMaxBuyNum", m.get("BP_MaxBuyNum"));
		return r;
	}

	/** 商品详情、抢购商品 */
	private Map<String, Object> merch(Map<String, String> m) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("M_AutoID", m.get("M_AutoID"));
		r.put("M_Name", m.get("M_Name"));
		r.put("M_Price", m.get("M_Price"));
		r.put("M_Unit", m.get("M_Unit"));
		r.put("M_IsStroe", "false");
		r.put("M_Remark", m.get("M_Remark"));
		r.put("M_ProviderID", m.get("M_ProviderID"));
		r.put("M_Enable", "true");
		r.put("M_Base64PicPath", m.get("M_PicPath"));
		r.put("M_IsOnSell", m.get("M_IsOnSell"));
		r.put("M_OriginalPrice", m.get("M_OriginalPrice"));
		r.put("M_IsWindowShowCount", String.valueOf(windowCount(m.get("M_ProviderID"))));
		r.put("M_TaocanCount", String.valueOf(packageCount(m)));
		for (String k : new String[] { "BP_State", "BP_AutoID", "BP_StartDate", "BP_EndDate", "BP_SingleBuyNum", "BP_Price",
				"BP_Remark", "BP_MaxBuyNum", "BP_DrumbeatingTitle" }) {
			r.put(k, m.get(k));
		}
		r.put("M_SellCount", m.get("M_SellCount") + ".0");
		return r;
	}

	private Map<String, Object> cart(Map<String, String> c) {
		Map<String, String> m = merchOf(c);
		Map<String, String> pr = store.find("Provider", "ProviderID", m.get("M_ProviderID"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("ShoppingCartID", c.get("ShoppingCartID"));
		r.put("ShoppingCartHouseID", c.get("ShoppingCartHouseID"));
		r.put("ShoppingCartProviderID", pr.get("ProviderID"));
		r.put("ShoppingCartMerID", m.get("M_AutoID"));
		r.put("ShoppingCartMerName", m.get("M_Name"));
		r.put("ShoppingCartMerUnit", m.get("M_Unit"));
		r.put("ShoppingCartProName", pr.get("ProviderName"));
		r.put("ShoppingCartMerNum", c.get("ShoppingCartMerNum") + ".0000");
		r.put("ShoppingCartMerPrice", c.get("ShoppingCartMerPrice"));
		r.put("ShoppingCartMerRemark", c.get("ShoppingCartMerRemark"));
		r.put("ShoppingCartMerPicPath", m.get("M_PicPath"));
		r.put("ShoppingCartBPAutoID", c.get("ShoppingCartBPAutoID"));
		r.put("ShoppingCartTCAutoID", c.get("ShoppingCartTCAutoID"));
		r.put("ShoppingCartTime", c.get("ShoppingCartTime"));
		r.put("ShoppingCartDeliverGoodsStartTime", pr.get("ProDeliverGoodsStartTime"));
		r.put("ShoppingCartDeliverGoodsEndTime", pr.get("ProDeliverGoodsEndTime"));
		r.put("ShoppingCartDeliverStartPrice", pr.get("ProDeliverStartPrice"));
		r.put("ShoppingCartDeliverPrice", pr.get("ProDeliverPrice"));
		r.put("ShoppingCartDeliverNStartExtraPrice", pr.get("ProDeliverNStartExtraPrice"));
		r.put("ShoppingCartDeliverGoodsType", pr.get("ProDeliverGoodsType"));
		r.put("ShoppingCartTCAutoIsPrimary", c.get("ShoppingCartTCAutoIsPrimary"));
		r.put("ShoppingCartM_Type", c.get("ShoppingCartM_Type"));
		r.put("ShoppingCartBPSingleBuyNum", "1".equals(c.get("ShoppingCartM_Type")) ? m.get("BP_SingleBuyNum") : "0");
		return r;
	}

	private Map<String, Object> coupon(Map<String, String> h, Map<String, String> hc) {
		Map<String, String> cp = store.find("Coupon", "id", hc.get("Cpid"));
		Map<String, Object> r = new LinkedHashMap<String, Object>(hc);
		r.putAll(pick(cp, "CPname", "Cplevel", "CpProid", "CpProName", "Cptype", "CpSectypeName", "CPpic"));
		r.put("H_Name", h.get("HouseName"));
		r.put("H_LoginName", h.get("HouseLoginName"));
		return r;
	}

	private Map<String, Object> groupBuy(Map<String, String> g) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : g.entrySet()) {
			if (!e.getKey().startsWith("JF_") && !e.getKey().startsWith("ZS_")) {
				info.put(e.getKey(), e.getValue());
			}
		}
		info.put("SerializerGBInfoBeginDate", g.get("GBInfoBeginDate"));
		info.put("SerializerGBInfoEndDate", g.get("GBInfoEndDate"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("GBInfo", info);
		r.put("FixedOffset", pick(g, "JF_HaveGZ", "JF_CanUseNum", "JF_CanUseMoney", "JF_Remark"));
		r.put("FixedGift", pick(g, "ZS_HaveGZ", "ZS_CanUseNum", "ZS_Remark"));
		return r;
	}

	/** The named fields, a prefix "XX_" dropped from the names. */
	private static Map<String, Object> pick(Map<String, String> rec, String... keys) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			r.put(k.matches("[A-Z]{2}_.*") ? k.substring(3) : k, rec.get(k));
		}
		return r;
	}

	// ---- 业务规则 ----

	private void addCart(Map<String, String> h, Map<String, String> m, int n, String price, String type, String tc,
			String primary) {
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("ShoppingCartID", store.nextId());
		c.put("ShoppingCartHouseID", h.get("HouseID"));
		c.put("ShoppingCartMerID", m.get("M_AutoID"));
		c.put("ShoppingCartMerNum", String.valueOf(n));
		c.put("ShoppingCartMerPrice", price);
		c.put("ShoppingCartBPAutoID", "1".equals(type) ? m.get("BP_AutoID") : "");
		c.put("ShoppingCartTCAutoID", tc);
		c.put("ShoppingCartTCAutoIsPrimary", primary);
		c.put("ShoppingCartM_Type", type);
		c.put("ShoppingCartTime", Store.now());
		store.add("Cart", c);
	}

	/** 一个商家的选中商品生成一张订单和它的明细，并从购物车移除 */
	private void order(Map<String, String> h, Map<String, String> pr, List<Map<String, String>> items,
			Map<Map<String, String>, Integer> nums, String sendTime, String remark) {
		String id = "SL" + new SimpleDateFormat("yyMMdd").format(new Date()) + store.nextId();
		float goods = sum(items, nums), fee = 0;
		String type = pr.get("ProDeliverGoodsType");
		if ("1".equals(type) && goods < f(pr.get("ProDeliverStartPrice"))) {
			fee = f(pr.get("ProDeliverNStartExtraPrice"));
		} else if ("2".equals(type)) {
			fee = f(pr.get("ProDeliverPrice"));
		}
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("OrderID", id);
		o.put("OrderProID", pr.get("ProviderID"));
		o.put("OrderProName", pr.get("ProviderName"));
		o.put("OrderProPhone", pr.get("ProviderPhone"));
		o.put("OrderProAddress", pr.get("ProviderAddress"));
		o.put("OrderHouseID", h.get("HouseID"));
		o.put("OrderHouseName", h.get("HouseName"));
		o.put("OrderHousePhone", h.get("HouseMobile"));
		o.put("OrderHouseAddress", h.get("HouseAddress"));
		o.put("OrderOldAllMoney", money(goods + fee));
		o.put("OrderAllDiscount", "0");
		o.put("OrderADMoney", money(goods + fee));
		o.put("OrderDateTime", Store.now());
		o.put("OrderState", "0");
		o.put("OrderRemark", remark);
		o.put("OrderProPicUrl", pr.get("ProviderLogoImg"));
		o.put("OrderProTypeServe", "0");
		o.put("OrderEvaluateStar", "0");
		o.put("OrderEvaluateRemark", "");
		o.put("CanOnliePay", "false");
		o.put("OrderSL_CouponNum", "");
		o.put("OrderSL_CouponPrice", "0");
		o.put("ProDeliverGoodsStartTime", pr.get("ProDeliverGoodsStartTime"));
		o.put("ProDeliverGoodsEndTime", pr.get("ProDeliverGoodsEndTime"));
		o.put("ProDeliverStartPrice", pr.get("ProDeliverStartPrice"));
		o.put("ProDeliverPrice", money(fee));
		o.put("ProDeliverNStartExtraPrice", pr.get("ProDeliverNStartExtraPrice"));
		o.put("ProDeliverGoodsType", type);
		o.put("PayState", "0");
		o.put("OrderStateNew", "1");
		o.put("OrderSendTime", sendTime);
		store.add("ShopList", o);
		int item = 0;
		for (Map<String, String> c : items) {
			Map<String, String> m = merchOf(c);
			int n = nums.get(c);
			float price = f(c.get("ShoppingCartMerPrice"));
			Map<String, String> d = new LinkedHashMap<String, String>();
			d.put("DetailID", id);
			d.put("DetailItem", String.valueOf(++item));
			d.put("DetailMerID", m.get("M_AutoID"));
			d.put("DetailMerName", m.get("M_Name"));
			d.put("DetailMerDesc", "");
			d.put("DetailMerOrderNum", String.valueOf(n));
			d.put("DetailMerFinishNum", "0");
			d.put("DetailMerOriginalPrice", m.get("M_Price"));
			d.put("DetailMerDiscount", money(f(m.get("M_Price")) - price));
			d.put("DetailMerNewPrice", c.get("ShoppingCartMerPrice"));
			d.put("DetailMerUint", m.get("M_Unit"));
			d.put("DetailMerFinishMoney", money(price * n));
			d.put("DetailMerRemark", "");
			d.put("DetailMerType", c.get("ShoppingCartM_Type"));
			d.put("DetailMerOriginalBPID", c.get("ShoppingCartBPAutoID"));
			d.put("DetailMerOriginalTCID", c.get("ShoppingCartTCAutoID"));
			store.add("ShopDetail", d);
			m.put("M_SellCount", String.valueOf(Integer.parseInt(m.get("M_SellCount")) + n));
			store.table("Cart").remove(c);
		}
	}

	private float sum(List<Map<String, String>> items, Map<Map<String, String>, Integer> nums) {
		float s = 0;
		for (Map<String, String> c : items) {
			s += f(c.get("ShoppingCartMerPrice")) * nums.get(c);
		}
		return s;
	}

	private Map<String, String> cartItem(Map<String, String> h, String id) {
		Map<String, String> c = store.find("Cart", "ShoppingCartID", id);
		return c != null && c.get("ShoppingCartHouseID").equals(h.get("HouseID")) ? c : null;
	}

	private Map<String, String> merchOf(Map<String, String> c) {
		return store.find("Merchandise", "M_AutoID", c.get("ShoppingCartMerID"));
	}

	private Map<String, String> order(Map<String, String> h, String id) {
		Map<String, String> o = store.find("ShopList", "OrderID", id);
		return o != null && o.get("OrderHouseID").equals(h.get("HouseID")) ? o : null;
	}

	/** 交易完成（含已支付的交易完成） */
	private boolean finished(Map<String, String> o) {
		return "2".equals(o.get("OrderState")) || "102".equals(o.get("OrderState"));
	}

	private Map<String, String> line(Map<String, String> o, String item) {
		for (Map<String, String> d : store.where("ShopDetail", "DetailID", o.get("OrderID"))) {
			if (d.get("DetailItem").equals(item)) {
				return d;
			}
		}
		return null;
	}

	private Map<String, String> evaluation(Map<String, String> o, String item) {
		for (Map<String, String> e : store.where("Evaluate", "SLDE_SD_ShopListNO", o.get("OrderID"))) {
			if (e.get("SLDE_SD_Item").equals(item)) {
				return e;
			}
		}
		return null;
	}

	private boolean unevaluated(Map<String, String> o) {
		for (Map<String, String> d : store.where("ShopDetail", "DetailID", o.get("OrderID"))) {
			if (evaluation(o, d.get("DetailItem")) == null) {
				return true;
			}
		}
		return false;
	}

	/** 住户的券：1 未使用、2 已使用、3 已过期 */
	private int state(Map<String, String> hc) {
		return "0".equals(hc.get("HcpCanUse")) ? 2 : Store.now().compareTo(hc.get("HcpUseEndDate")) > 0 ? 3 : 1;
	}

	/** 未使用的券能否用于这张订单：满额，且是这家店或全部商家的券 */
	private boolean fits(Map<String, String> hc, Map<String, String> o) {
		Map<String, String> cp = store.find("Coupon", "id", hc.get("Cpid"));
		return state(hc) == 1 && f(hc.get("HcpNeedUseMoney")) <= f(o.get("OrderOldAllMoney"))
				&& (!"4".equals(cp.get("Cplevel")) || cp.get("CpProid").equals(o.get("OrderProID")));
	}

	private boolean receivable(Map<String, String> cp) {
		String now = Store.now();
		return "1".equals(cp.get("CpState")) && now.compareTo(cp.get("CpCanGetBeginDate")) >= 0
				&& now.compareTo(cp.get("CpCanGetEndDate")) <= 0;
	}

	/** 特惠、抢购、秒杀正在进行 */
	private boolean bpActive(Map<String, String> m) {
		String now = Store.now();
		return !"0".equals(m.get("BP_State")) && now.compareTo(m.get("BP_StartDate")) >= 0 && now.compareTo(m.get("BP_EndDate")) <= 0;
	}

	private List<Map<String, String>> inCommunity(Map<String, String> h) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : store.table("Merchandise")) {
			Map<String, String> pr = store.find("Provider", "ProviderID", m.get("M_ProviderID"));
			if (pr.get("ProviderCommunityID").equals(h.get("HouseCommunityID"))) {
				list.add(m);
			}
		}
		return list;
	}

	private int windowCount(String providerID) {
		int n = 0;
		for (Map<String, String> m : store.where("Merchandise", "M_ProviderID", providerID)) {
			n += "1".equals(m.get("M_IsWindowShow")) ? 1 : 0;
		}
		return n;
	}

	private int packageCount(Map<String, String> m) {
		return store.where("PackageItem", "MerchandiseID", m.get("M_AutoID")).size();
	}

	// ---- 文本 ----

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static String money(float f) {
		return String.format("%.2f", f);
	}

	private static String fmt(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(d);
	}

	/** 一天中的分钟数写成 "HH:mm"，限在 00:00 到 24:00 */
	private static String hhmm(int min) {
		min = Math.max(0, Math.min(24 * 60, min));
		return String.format("%02d:%02d", min / 60, min % 60);
	}

	/** "now"、"today"（今天零点），可带 ±N 天(d)、小时(h)、分钟(m) */
	private static String time(String v) {
		Matcher m = TIME.matcher(v);
		if (!m.matches()) {
			return v;
		}
		Calendar c = Calendar.getInstance();
		if (m.group(1).equals("today")) {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
		}
		if (m.group(2) != null) {
			c.add("d".equals(m.group(3)) ? Calendar.DAY_OF_MONTH : "h".equals(m.group(3)) ? Calendar.HOUR_OF_DAY : Calendar.MINUTE,
					Integer.parseInt(m.group(2)));
		}
		return fmt(c.getTime());
	}
}
