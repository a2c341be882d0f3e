/*
 * The stand-in platform's operations for smart home: equipment, alarm records, appliance control.
 */
package platform;

import static platform.PlatformServer.fail;
import static platform.PlatformServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartHomeOps {

	/** eqJSON: single-quoted texts or bare values, e.g. {'EQ_Name':'客厅','EQ_Type':2} */
	private static final Pattern JSON_FIELD = Pattern.compile("'(\\w+)':(?:'((?:\\\\.|[^'\\\\])*)'|([^,}]*))");
	/** What SearchEquipment answers of an [Equipment] record (the table also holds its owner, HouseID). */
	private static final List<String> EQUIPMENT = Arrays.asList("EquipmentID", "EquipmentRoom", "EquipmentHouseID",
			"EquipmentTerminal", "EquipmentCommunication", "EquipmentIdentify", "EquipmentName", "EquipmentPWD",
			"EquipmentPort", "EquipmentPort1", "EquipmentIP", "EquipmentTypeID", "EquipmentMeId", "EquipmentConId",
			"EquipmentPluginTag");

	static void register(PlatformServer server) {
		final Store store = server.store;

		server.op("SearchEquipment", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> eq : store.where("Equipment", "HouseID", house.get("HouseID"))) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				for (String f : EQUIPMENT) {
					item.put(f, eq.get(f));
				}
				list.add(item);
			}
			return ok(p.get("pageIndex") == null ? list : Store.page(list, p.get("pageIndex"), p.get("pageSize"), 1));
		});

		server.op("InsertEquipment", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			Map<String, String> eq = new LinkedHashMap<String, String>();
			eq.put("EquipmentID", store.nextId());
			eq.put("HouseID", house.get("HouseID"));
			eq.put("EquipmentMeId", "false");
			eq.put("EquipmentConId", "false");
			fill(eq, json(p.get("eqJSON")));
			store.add("Equipment", eq);
			return ok("添加设备成功", null);
		});

		server.op("UpdateEquipment", p -> {
			Map<String, String> json = json(p.get("eqJSON"));
			Map<String, String> eq = equipment(store, p.get("houseKey"), json.get("EQ_AutoID"));
			if (eq == null) {
				return fail("设备不存在");
			}
			fill(eq, json);
			return ok("修改设备成功", null);
		});

		server.op("DeleteEquipment", p -> {
			Map<String, String> eq = equipment(store, p.get("houseKey"), p.get("equipmentID"));
			if (eq == null) {
				return fail("设备不存在");
			}
			store.table("Equipment").remove(eq);
			return ok("删除设备成功", null);
		});

		server.op("SearchWarLog_Page", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			List<Map<String, String>> logs = store.where("WarLog", "LogHouseID", house.get("HouseID"));
			// 新的在前
			Collections.sort(logs, (a, b) -> b.get("LogDateTime").compareTo(a.get("LogDateTime")));
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> log : Store.page(logs, p.get("pageIndex"), p.get("pageSize"), 1)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(log);
				// 图片是一组地址：每个一个子节点
				List<String> pics = new ArrayList<String>();
				for (String pic : log.get("LogPicturePath").split(";")) {
					if (!pic.isEmpty()) {
						pics.add(pic);
					}
				}
				item.put("LogPicturePath", pics);
				list.add(item);
			}
			return ok(list);
		});

		server.op("SearchFirstDevAllInfo", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			List<Map<String, String>> boards = store.where("HomeBoard", "HouseID", house.get("HouseID"));
			return boards.isEmpty() ? fail("您还没有智能家居主板") : ok(devAllInfo(store, boards.get(0).get("DevID")));
		});

		server.op("SearchDevAllInfo", p -> {
			String devID = board(store, p.get("houseKey"), p.get("devID"));
			return devID == null ? fail("主板不存在") : ok(devAllInfo(store, devID));
		});

		server.op("ControlSonDev", p -> {
			String devID = board(store, p.get("houseKey"), p.get("devID"));
			Map<String, String> dev = null;
			for (Map<String, String> d : store.where("HomeSondev", "op_DevID", devID)) {
				if (d.get("DevOPID").equals(p.get("devOPID"))) {
					dev = d;
				}
			}
			if (dev == null) {
				return fail("设备不存在");
			}
			if ("-2".equals(dev.get("Status"))) {
				return fail(dev.get("DevName") + "不在线");
			}
			dev.put("Status", p.get("status"));
			return ok(dev.get("DevName") + (Integer.parseInt(p.get("status")) > 0 ? "已打开" : "已关闭"), null);
		});

		server.op("ControlSence", p -> {
			String devID = board(store, p.get("houseKey"), p.get("devID"));
			Map<String, String> scene = null;
			for (Map<String, String> s : store.where("HomeScene", "SceneDevID", devID)) {
				if (s.get("SceneID").equals(p.get("sceneID"))) {
					scene = s;
				}
			}
			if (scene == null) {
				return fail("情景模式不存在");
			}
			// 情景里的每个设备切到设定的状态，不在线的设备不动
			for (Map<String, String> set : store.where("HomeSceneSet", "SceneDevID", devID)) {
				for (Map<String, String> d : store.where("HomeSondev", "op_DevID", devID)) {
					if (set.get("SceneID").equals(scene.get("SceneID")) && d.get("DevOPID").equals(set.get("DevOPID"))
							&& !"-2".equals(d.get("Status"))) {
						d.put("Status", set.get("Status"));
					}
				}
			}
			return ok("已切换到" + scene.get("SceneName") + "模式", null);
		});
	}

	/** {'EQ_Name':'..',...} → EQ_Name → .. */
	private static Map<String, String> json(String text) {
		Map<String, String> json = new LinkedHashMap<String, String>();
		Matcher m = JSON_FIELD.matcher(text == null ? "" : text);
		while (m.find()) {
			json.put(m.group(1), m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3).trim());
		}
		return json;
	}

	/** The equipment fields from eqJSON; the plugin tag the video screen picks its viewer by follows the plugin id. */
	private static void fill(Map<String, String> eq, Map<String, String> json) {
		String plug = json.get("EQ_DevPlugID");
		eq.put("EquipmentTerminal", json.get("EQ_Name"));
		eq.put("EquipmentIdentify", plug);
		eq.put("EquipmentIP", json.get("EQ_DDNS"));
		eq.put("EquipmentPort", json.get("EQ_Port1"));
		eq.put("EquipmentPort1", json.get("EQ_Port2"));
		eq.put("EquipmentName", json.get("EQ_Num"));
		eq.put("EquipmentPWD", json.get("EQ_PWD"));
		eq.put("EquipmentTypeID", json.get("EQ_Type"));
		// U9 设备以机身号在中转服务器上查找
		boolean u9 = "000000-A".equals(plug) || "000000-B".equals(plug);
		eq.put("EquipmentHouseID", u9 ? json.get("EQ_Num") : "");
		String tag = "000000-B".equals(plug) ? "UDP" : "000000-A".equals(plug) ? "TCP" : "99".equals(plug) ? "TC_F"
				: "32".equals(plug) ? "TC_H3" : "33".equals(plug) ? "ONVIF" : "34".equals(plug) ? "P2P" : "";
		eq.put("EquipmentPluginTag", tag);
	}

	/** The house's equipment with this id, or null. */
	private static Map<String, String> equipment(Store store, String houseKey, String id) {
		Map<String, String> house = store.house(houseKey);
		Map<String, String> eq = store.find("Equipment", "EquipmentID", id);
		return house == null || eq == null || !eq.get("HouseID").equals(house.get("HouseID")) ? null : eq;
	}

	/** The board id if the board is the house's, or null. */
	private static String board(Store store, String houseKey, String devID) {
		Map<String, String> house = store.house(houseKey);
		Map<String, String> board = store.find("HomeBoard", "DevID", devID);
		return house == null || board == null || !board.get("HouseID").equals(house.get("HouseID")) ? null : devID;
	}

	/** A board's scenes, rooms and devices (EquipmentControl). */
	private static Map<String, Object> devAllInfo(Store store, String devID) {
		Map<String, Object> tag = new LinkedHashMap<String, Object>();
		tag.put("DevID", devID);
		tag.put("CurListScene", new ArrayList<Object>(store.where("HomeScene", "SceneDevID", devID)));
		tag.put("CurListRoom", new ArrayList<Object>(store.where("HomeRoom", "RD_DevID", devID)));
		tag.put("Cursondev", new ArrayList<Object>(store.where("HomeSondev", "op_DevID", devID)));
		return tag;
	}
}
