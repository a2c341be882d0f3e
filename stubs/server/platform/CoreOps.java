/*
 * The stand-in platform's operations for the shell: login, logout, register.
 */
package platform;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static platform.PlatformServer.fail;
import static platform.PlatformServer.ok;

public class CoreOps {

	private static final Pattern JSON_FIELD = Pattern.compile("\"(\\w+)\":'((?:\\\\.|[^'\\\\])*)'");

	static void register(PlatformServer server) {
		final Store store = server.store;

		server.op("ToLogin", p -> {
			Map<String, String> house = store.find("House", "HouseLoginName", p.get("loginName"));
			if (house == null || !house.get("HouseLoginPwd").equals(p.get("loginPwd"))) {
				return fail("用户名或密码错误");
			}
			return ok("登录成功", house);
		});

		server.op("ToLogOut", p -> store.house(p.get("houseKey")) == null ? fail("用户未登录") : ok(null));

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
			for (String n : new String[] { "HouseSex", "HouseBirth_year", "HouseBirth_month", "HouseBirth_date",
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
	}
}
