/*
 * The stand-in platform's operations for the shell: login, logout, register and its pickers (areas,
 * communities, rooms), push binding, the home page (weather, intercity business, ads), the group
 * login address, coupons by QR code, the personal centre's counters, data sources and the
 * convenience services.
 */
package platform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static platform.PlatformServer.fail;
import static platform.PlatformServer.ok;

public class CoreOps {

	private static final Pattern JSON_FIELD = Pattern.compile("\"(\\w+)\":'((?:\\\\.|[^'\\\\])*)'");

	/** 每天登录给的积分（种子记录里每天都是5分） */
	private static final String LOGIN_POINTS = "5";

	static void register(PlatformServer server) {
		final Store store = server.store;

		server.op("ToLogin", p -> {
			Map<String, String> house = store.find("House", "HouseLoginName", p.get("loginName"));
			if (house == null || !house.get("HouseLoginPwd").equals(p.get("loginPwd"))) {
				return fail("用户名或密码错误");
			}
			// 每日登录积分：当天第一次登录时记一条积分记录、登录天数加一，当天再登录不再给
			boolean given = false;
			for (Map<String, String> log : store.where("CurrencyLog", "IMLogLoginName", house.get("HouseLoginName"))) {
				given |= "LOGIN".equals(log.get("IMUsedTypeCode")) && log.get("IMLogAddDate").startsWith(Store.now().substring(0, 10));
			}
			house.put("HouseLoginIntegral", given ? "0" : LOGIN_POINTS);
			house.put("HouseNextLoginIntegral", LOGIN_POINTS);
			if (!given) {
				house.put("HouseLoginDay", String.valueOf(Integer.parseInt(house.get("HouseLoginDay")) + 1));
				String id = store.nextId();
				Map<String, String> log = new LinkedHashMap<String, String>();
				log.put("IMLogID", id);
				log.put("IMLogCode", "IM" + id);
				log.put("IMUsedTypeCode", "LOGIN");
				log.put("IMLogTableName", "House");
				log.put("IMLogLoginName", house.get("HouseLoginName"));
				log.put("IMLognum", LOGIN_POINTS);
				log.put("IMLogRemark", "每日登录奖励");
				log.put("IMUsedTypename", "每日登录");
				log.put("IMLogaddLoginName", "system");
				log.put("IMLogAddDate", Store.now());
				store.add("CurrencyLog", log);
			}
			return ok("登录成功", house);
		});

		// 退出：住户换一个新的 HouseKey，旧的不再应答，再登录时得到新的
		server.op("ToLogOut", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			house.put("HouseKey", UUID.randomUUID().toString());
			return ok("退出成功", null);
		});

		server.op("ToReg", p -> {
			Map<String, String> json = new LinkedHashMap<String, String>();
			Matcher m = JSON_FIELD.matcher(p.get("houseJSON"));
			while (m.find()) {
				json.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
			}
			if (store.find("House", "HouseLoginName", json.get("H_LoginName")) != null) {
				return fail("用户名已存在");
			}
			Map<String, String> comm = store.find("Community", "CommID", json.get("H_CommunityID"));
			if (comm == null) {
				return fail("小区不存在");
			}
			Map<String, String> house = new LinkedHashMap<String, String>();
			house.put("HouseID", store.nextId());
			house.put("HouseName", json.get("H_Name"));
			house.put("HouseMobile", json.get("H_Mobile"));
			house.put("HouseMail", json.get("H_Mail"));
			house.put("HouseAddress", json.get("H_Address"));
			house.put("HouseLoginName", json.get("H_LoginName"));
			house.put("HouseLoginPwd", json.get("H_LoginPwd"));
			house.put("HouseCommunityID", comm.get("CommID"));
			house.put("HouseConfigTime", Store.now());
			house.put("HouseUpdateTime", Store.now());
			house.put("HouseKey", UUID.randomUUID().toString());
			house.put("HouseEnable", "true");
			house.put("HouseCommunityName", comm.get("CommName"));
			house.put("HouseSex", "-1"); // 未填：应用读作"未知"
			for (String n : new String[] { "HouseBirth_year", "HouseBirth_month", "HouseBirth_date",
					"HouseIsVip", "HouseCheckMobile", "HouseCheckEmail", "HouseLoginIntegral",
					"HouseNextLoginIntegral", "HouseLoginDay" }) {
				house.put(n, "0");
			}
			house.put("HouseCommunityTel", comm.get("CommTel"));
			house.put("HousePropertyId", comm.get("PropertyId"));
			house.put("HousePropertyName", comm.get("PropertyName"));
			house.put("HousePropertyTel", comm.get("PropertyTel"));
			house.put("HouseUStationId", comm.get("UStationId"));
			house.put("HouseUStationName", comm.get("UStationName"));
			house.put("HouseUStationTel", comm.get("UStationTel"));
			store.add("House", house);
			return ok("注册成功", null);
		});

		// 注册时选社区、选房间
		server.op("SearchArea", p -> ok(store.table("Area")));

		server.op("SearchCommunity", p -> ok(store.table("Community")));

		server.op("GetAllRoomByCommunityID", p -> {
			if (store.find("Community", "CommID", p.get("co_autoid")) == null) {
				return fail("小区不存在");
			}
			Map<String, Object> tag = new LinkedHashMap<String, Object>();
			tag.put("Buildings", store.where("Building", "RBC_CO_AutoID", p.get("co_autoid")));
			tag.put("Rooms", store.where("Room", "R_CO_AutoID", p.get("co_autoid")));
			return ok(tag);
		});

		// 推送绑定：一个登录名在一台设备上一条
		server.op("BD_AddLoginname_Wuye", p -> {
			store.table("PushBind").removeAll(binds(store, p));
			Map<String, String> bind = new LinkedHashMap<String, String>();
			bind.put("LoginName", p.get("loginname"));
			bind.put("BdName", p.get("bdname"));
			bind.put("BdCode", p.get("bdcode"));
			bind.put("PushType", p.get("pushType"));
			store.add("PushBind", bind);
			return ok("绑定成功", null);
		});

		server.op("BD_DelLoginname_Wuye", p -> {
			List<Map<String, String>> binds = binds(store, p);
			if (binds.isEmpty()) {
				return fail("该用户未绑定");
			}
			store.table("PushBind").removeAll(binds);
			return ok("解绑成功", null);
		});

		server.op("SearchGroupLoginUrl", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			Map<String, String> group = house == null ? null : store.find("GroupLogin", "CommID", house.get("HouseCommunityID"));
			return group == null ? fail("非集团用户") : ok(new PlatformServer.Str(group.get("LoginUrl")));
		});

		// 首页：天气、同城合作商家、广告
		server.op("SearchWeather", p -> {
			Map<String, String> weather = byArea(store, p.get("houseKey"), "Weather");
			return weather == null ? fail("暂无天气信息") : ok(weather);
		});

		server.op("SearchCityManage", p -> {
			Map<String, String> business = byArea(store, p.get("houseKey"), "CityManage");
			return business == null ? fail("暂无同城合作商家") : ok(business);
		});

		server.op("GetAdByHouseID", p -> {
			Map<String, String> house = store.find("House", "HouseID", p.get("houseID"));
			List<Map<String, String>> ads = new ArrayList<Map<String, String>>();
			for (Map<String, String> ad : store.table("Ad")) {
				if (house != null && (ad.get("AD_CommID").isEmpty() || ad.get("AD_CommID").equals(house.get("HouseCommunityID")))) {
					ads.add(ad);
				}
			}
			return ads;
		});

		// 个人中心的计数：订单、团购、余额、积分
		server.op("SearchUserData", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			Map<String, String> data = store.find("UserData", "HouseID", house.get("HouseID"));
			Map<String, String> tag = new LinkedHashMap<String, String>();
			// 积分：积分记录之和
			float integral = 0;
			for (Map<String, String> log : store.where("CurrencyLog", "IMLogLoginName", house.get("HouseLoginName"))) {
				integral += Float.parseFloat(log.get("IMLognum"));
			}
			tag.put("IntegralCount", String.valueOf(integral));
			// 订单、团购：住户的订单和团购记录数；余额没有记录，取 [UserData]
			tag.put("OrderCount", String.valueOf(store.where("ShopList", "OrderHouseID", house.get("HouseID")).size()));
			tag.put("GroupCount", String.valueOf(store.where("GBBuy", "GBBUserID", house.get("HouseLoginName")).size()));
			tag.put("AccountCount", data == null ? "0" : data.get("AccountCount"));
			return ok(tag);
		});

		server.op("SearchDataSource", p -> {
			Map<String, Object> tag = new LinkedHashMap<String, Object>();
			for (String kind : new String[] { "PayState", "OrderType", "PushType" }) {
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Map<String, String> rec : store.where("DataSource", "Kind", kind)) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("Name", rec.get("Name"));
					item.put("Value", rec.get("Value"));
					items.add(item);
				}
				tag.put(kind, items);
			}
			return ok(tag);
		});

		// 便民百科：本地区及其上级地区(areaID为空时取住户所在地区)和全部地区的启用服务，按排序
		server.op("SearchV_ZFServiceByAreaID", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			String areaId = p.get("areaID");
			if (areaId == null || areaId.isEmpty()) {
				areaId = store.find("Community", "CommID", house.get("HouseCommunityID")).get("CommAreaID");
			}
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> s : store.table("ZFService")) {
				String area = s.get("G_zfsAreaAutoID");
				if ("1".equals(s.get("G_zfsEable")) && (area.isEmpty() || store.within(areaId, area))) {
					list.add(s);
				}
			}
			list.sort(Comparator.comparingInt(s -> Integer.parseInt(s.get("G_zfsSort"))));
			return ok(list);
		});
	}

	/** The push bindings of this login name on this device. */
	private static List<Map<String, String>> binds(Store store, Map<String, String> p) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> b : store.where("PushBind", "LoginName", p.get("loginname"))) {
			if (b.get("BdCode").equals(p.get("bdcode"))) {
				list.add(b);
			}
		}
		return list;
	}

	/** The record of the table for the house's community's area, or the nearest area above it. */
	private static Map<String, String> byArea(Store store, String houseKey, String table) {
		Map<String, String> house = store.house(houseKey);
		Map<String, String> comm = house == null ? null : store.find("Community", "CommID", house.get("HouseCommunityID"));
		for (String area = comm == null ? null : comm.get("CommAreaID"); area != null && !area.isEmpty();) {
			Map<String, String> rec = store.find(table, "AreaID", area);
			if (rec != null) {
				return rec;
			}
			Map<String, String> a = store.find("Area", "AreaID", area);
			area = a == null ? null : a.get("AreaParentID");
		}
		return null;
	}
}
