/*
 * The stand-in platform's operations for forum, government affairs and the user's own pages.
 */
package platform;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static platform.PlatformServer.fail;
import static platform.PlatformServer.ok;

public class ShareOps {

	/** houseJSON as UpdateHouseInfo builds it: "key": 'value', \ and ' escaped with a backslash. */
	private static final Pattern JSON_FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*'((?:\\\\.|[^'\\\\])*)'");

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(PlatformServer server) {
		final Store store = server.store;

		// ---------------- 社区分享（论坛） ----------------

		server.op("SearchBBSType", p -> {
			if (store.house(p.get("houseKey")) == null) {
				return fail("用户未登录");
			}
			return ok(p.get("pageIndex") == null ? store.table("BBSType") : Store.page(store.table("BBSType"), p.get("pageIndex"), p.get("pageSize"), 1));
		});

		server.op("SearchBBS", p -> searchBBS(server, p, null, false));
		server.op("SearchBBSForHot", p -> searchBBS(server, p, null, true));
		server.op("SearchBBSForMe", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			return house == null ? fail("用户未登录") : searchBBS(server, p, house.get("HouseID"), false);
		});

		server.op("SearchBBSForMeCount", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			return ok(String.valueOf(store.where("BBS", "BBS_HAutoID", house.get("HouseID")).size()));
		});

		server.op("InsertBBS", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			if (store.find("BBSType", "ID", p.get("bbsType")) == null) {
				return fail("帖子类型不存在");
			}
			if (blank(p.get("title")) || blank(p.get("content"))) {
				return fail("标题和内容不能为空");
			}
			String id = store.nextId();
			List<String> pics = new ArrayList<String>();
			for (String n : new String[] { "picOne", "picTwo", "picThree" }) {
				if (!blank(p.get(n))) {
					byte[] img = Base64.getMimeDecoder().decode(p.get(n).trim());
					if (!isImage(img)) {
						return fail("图片格式不正确");
					}
					pics.add(Base64.getEncoder().encodeToString(img));
				}
			}
			Map<String, String> bbs = new LinkedHashMap<String, String>();
			bbs.put("BBS_ID", id);
			bbs.put("BBS_Title", p.get("title"));
			bbs.put("BBS_Content", p.get("content"));
			bbs.put("BBS_ShareUrl", p.get("shareUrl") == null ? "" : p.get("shareUrl"));
			bbs.put("BBS_Clicks", "0");
			bbs.put("BBS_Canreply", "1");
			bbs.put("BBS_Type", p.get("bbsType"));
			bbs.put("BBS_IsAnonymous", "true".equalsIgnoreCase(p.get("IsAnonymous")) ? "1" : "0");
			bbs.put("BBS_HAutoID", house.get("HouseID"));
			bbs.put("BBS_Up", "0");
			bbs.put("BBS_Down", "0");
			bbs.put("BBS_State", "1");
			bbs.put("BBS_AddDate", Store.now());
			bbs.put("BBS_LastDate", Store.now());
			bbs.put("BBS_LastUser", house.get("HouseLoginName"));
			store.add("BBS", bbs);
			for (int i = 0; i < pics.size(); i++) {
				Map<String, String> file = new LinkedHashMap<String, String>();
				file.put("F_ID", store.nextId());
				file.put("F_BBSID", id);
				file.put("F_Name", id + "_" + (i + 1) + ".jpg");
				file.put("F_Data", pics.get(i));
				store.add("BBSFile", file);
			}
			return ok("发帖成功", null);
		});

		server.op("UpdateBBS_Clicks", p -> {
			Map<String, String> bbs = store.find("BBS", "BBS_ID", p.get("bbsId"));
			if (store.house(p.get("houseKey")) == null || bbs == null) {
				return fail("帖子不存在");
			}
			bbs.put("BBS_Clicks", String.valueOf(Integer.parseInt(bbs.get("BBS_Clicks")) + 1));
			return ok(null);
		});

		server.op("DeleteBBSForMe", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			Map<String, String> bbs = store.find("BBS", "BBS_ID", p.get("bbsId"));
			if (house == null || bbs == null) {
				return fail("帖子不存在");
			}
			if (!bbs.get("BBS_HAutoID").equals(house.get("HouseID"))) {
				return fail("只能删除自己的帖子");
			}
			store.table("BBS").remove(bbs);
			store.table("BBSReply").removeIf(r -> r.get("T_BBSID").equals(bbs.get("BBS_ID")));
			store.table("BBSFollow").removeIf(r -> r.get("T_BBSID").equals(bbs.get("BBS_ID")));
			store.table("BBSFile").removeIf(r -> r.get("F_BBSID").equals(bbs.get("BBS_ID")));
			return ok("删除成功", null);
		});

		server.op("SearchBBSReply", p -> {
			if (store.house(p.get("houseKey")) == null) {
				return fail("用户未登录");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> r : Store.page(store.where("BBSReply", "T_BBSID", p.get("bbsId")), p.get("pageIndex"),
					p.get("pageSize"), 0)) {
				Map<String, Object> reply = new LinkedHashMap<String, Object>(r);
				Map<String, String> author = store.find("House", "HouseID", r.get("T_BBSRHAutoID"));
				reply.put("T_BBSRLoginName", author.get("HouseLoginName"));
				reply.put("T_BBSRName", author.get("HouseName"));
				reply.put("T_HouseImg", author.get("HousePicPath"));
				List<Object> follows = new ArrayList<Object>();
				for (Map<String, String> f : store.where("BBSFollow", "T_BBSRID", r.get("T_BBSRID"))) {
					Map<String, Object> follow = new LinkedHashMap<String, Object>(f);
					Map<String, String> fa = store.find("House", "HouseID", f.get("T_BBSRFHAutoID"));
					follow.put("T_BBSRFLoginName", fa.get("HouseLoginName"));
					follow.put("T_BBSRFName", fa.get("HouseName"));
					follow.put("T_HouseImg", fa.get("HousePicPath"));
					follows.add(follow);
				}
				reply.put("ReplyFollow", follows);
				list.add(reply);
			}
			return ok(list);
		});

		server.op("InsertBBSReply", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			Map<String, String> bbs = store.find("BBS", "BBS_ID", p.get("bbsId"));
			if (house == null || bbs == null) {
				return fail("帖子不存在");
			}
			if (blank(p.get("replyText"))) {
				return fail("回复内容不能为空");
			}
			Map<String, String> reply = new LinkedHashMap<String, String>();
			reply.put("T_BBSRID", store.nextId());
			reply.put("T_BBSID", bbs.get("BBS_ID"));
			reply.put("T_BBSRContent", p.get("replyText"));
			reply.put("T_BBSRHAutoID", house.get("HouseID"));
			reply.put("T_BBSRUp", "0");
			reply.put("T_BBSRDown", "0");
			reply.put("T_BBSRState", "1");
			reply.put("T_BBSRTime", Store.now());
			store.add("BBSReply", reply);
			bbs.put("BBS_LastDate", Store.now());
			bbs.put("BBS_LastUser", house.get("HouseLoginName"));
			return ok("回复成功", null);
		});

		server.op("InsertBBSFollow", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			Map<String, String> reply = store.find("BBSReply", "T_BBSRID", p.get("rId"));
			if (house == null || reply == null || !reply.get("T_BBSID").equals(p.get("bbsId"))) {
				return fail("回复不存在");
			}
			if (blank(p.get("replyText"))) {
				return fail("回复内容不能为空");
			}
			Map<String, String> follow = new LinkedHashMap<String, String>();
			follow.put("T_BBSRFID", store.nextId());
			follow.put("T_BBSID", reply.get("T_BBSID"));
			follow.put("T_BBSRID", reply.get("T_BBSRID"));
			follow.put("T_BBSRFContent", p.get("replyText"));
			follow.put("T_BBSRFHAutoID", house.get("HouseID"));
			follow.put("T_BBSRFUp", "0");
			follow.put("T_BBSRFDown", "0");
			follow.put("T_BBSRFState", "1");
			follow.put("T_BBSRFTime", Store.now());
			store.add("BBSFollow", follow);
			return ok("回复成功", null);
		});

		// ---------------- 政务公开 ----------------

		server.op("SearchCurAreaAll", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			Map<String, String> comm = store.find("Community", "CommID", house.get("HouseCommunityID"));
			List<Object> areas = new ArrayList<Object>();
			for (Map<String, String> a = store.find("Area", "AreaID", comm.get("CommAreaID")); a != null; a = store
					.find("Area", "AreaID", a.get("AreaParentID"))) {
				Map<String, String> ar = new LinkedHashMap<String, String>();
				ar.put("AR_AutoID", a.get("AreaID"));
				ar.put("AR_ParentID", a.get("AreaParentID"));
				ar.put("AR_Name", a.get("AreaName"));
				ar.put("AR_ServerInfoID", a.get("AreaServerID"));
				ar.put("AR_WeachterTag", a.get("AreaWeatherTag"));
				ar.put("AR_IsCity", a.get("AreaIsCity"));
				ar.put("AR_UpdateTime", a.get("AreaUpdateTime"));
				areas.add(0, ar);
			}
			return areas.isEmpty() ? fail("未找到所在区域") : ok(areas);
		});

		server.op("SearchG_zxInfoByAreaID", p -> {
			if (store.house(p.get("houseKey")) == null) {
				return fail("用户未登录");
			}
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> info : store.table("GovInfo")) {
				if ("1".equals(info.get("G_zxisvalue")) && store.within(info.get("G_zxareaid"), p.get("areaid"))) {
					found.add(info);
				}
			}
			return ok(gaInfos(store, Store.page(Store.newest(found, "G_zxaddDate"), p.get("pageIndex"), p.get("pageSize"), 0)));
		});

		server.op("SearchG_zxInfoByZXTypeID", p -> {
			if (store.house(p.get("houseKey")) == null) {
				return fail("用户未登录");
			}
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> info : store.where("GovInfo", "G_zxtypeid", p.get("zxtypeid"))) {
				if ("1".equals(info.get("G_zxisvalue"))) {
					found.add(info);
				}
			}
			return ok(Store.page(Store.newest(found, "G_zxaddDate"), p.get("pageIndex"), p.get("pageSize"), 0));
		});

		server.op("AddG_zxInfoClicked", p -> {
			Map<String, String> info = store.find("GovInfo", "G_zxid", p.get("zxid"));
			if (store.house(p.get("houseKey")) == null || info == null) {
				return fail("信息不存在");
			}
			info.put("G_zxclicks", String.valueOf(Integer.parseInt(info.get("G_zxclicks")) + 1));
			return ok(null);
		});

		server.op("SearchV_zxInfoByAutoId", p -> {
			Map<String, String> info = store.find("GovInfo", "G_zxid", p.get("autoId"));
			if (store.house(p.get("houseKey")) == null || info == null || !"1".equals(info.get("G_zxisvalue"))) {
				return fail("信息不存在");
			}
			return ok(gaInfos(store, List.of(info)).get(0));
		});

		server.op("SearchV_UserMailPublic", p -> {
			if (store.house(p.get("houseKey")) == null) {
				return fail("用户未登录");
			}
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> mail : store.where("GovMail", "G_UMAreaID", p.get("areaID"))) {
				if ("1".equals(mail.get("G_UMCanOpen"))) {
					found.add(mail);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> mail : Store.page(Store.newest(found, "G_UMTime"), p.get("pageIndex"), p.get("pageSize"), 0)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("G_UMID", mail.get("G_UMID"));
				m.put("G_UMTitle", mail.get("G_UMTitle"));
				m.put("G_UMContent", mail.get("G_UMContent"));
				m.put("GmytypeName", name(store, "GovMailType", "GmytypeID", mail.get("G_UMmytypeid"), "GmytypeName"));
				m.put("G_UMState", mail.get("G_UMState"));
				m.put("G_UMTime", mail.get("G_UMTime"));
				m.put("G_xxname", name(store, "GovDept", "GbmID", mail.get("G_UMbmid"), "GbmName"));
				m.put("G_UMCanOpen", mail.get("G_UMCanOpen"));
				m.put("G_UMHaveReply", mail.get("G_UMHaveReply"));
				m.put("G_UMName", mail.get("G_UMName"));
				m.put("isUserMailFile", blank(mail.get("G_UMFName")) ? "0" : "1");
				m.put("G_UMFName", mail.get("G_UMFName"));
				list.add(m);
			}
			return ok(list);
		});

		// ---------------- 用户资料、密码、认证、积分 ----------------

		server.op("UpdateHouseInfo", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			Map<String, String> json = new LinkedHashMap<String, String>();
			Matcher m = JSON_FIELD.matcher(p.get("houseJSON"));
			while (m.find()) {
				json.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
			}
			if (!house.get("HouseID").equals(json.get("H_AutoID"))) {
				return fail("只能修改自己的资料");
			}
			house.put("HouseName", json.get("H_Name"));
			house.put("HouseSex", String.valueOf(Integer.parseInt(json.get("H_Sex"))));
			house.put("HouseBirth_year", String.valueOf(Integer.parseInt(json.get("H_Birth_year"))));
			house.put("HouseBirth_month", String.valueOf(Integer.parseInt(json.get("H_Birth_month"))));
			house.put("HouseBirth_date", String.valueOf(Integer.parseInt(json.get("H_Birth_date"))));
			house.put("HouseIdentityCard", json.get("H_IdentityCard"));
			house.put("HouseMobile", json.get("H_Mobile"));
			house.put("HouseMail", json.get("H_Mail"));
			house.put("HouseQQ", json.get("H_QQ"));
			house.put("HousePhone", json.get("H_Tel"));
			house.put("HouseAddress", json.get("H_Address"));
			house.put("HouseUpdateTime", Store.now());
			return ok("修改成功", house);
		});

		server.op("UpdateHousePwd", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			if (blank(p.get("pwd"))) {
				return fail("密码不能为空");
			}
			house.put("HouseLoginPwd", p.get("pwd"));
			house.put("HouseUpdateTime", Store.now());
			return ok("密码修改成功", null);
		});

		server.op("SendMobileCode", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null || !List.of(house.get("HouseMobile").split(",")).contains(p.get("phone"))) {
				return fail("手机号码不正确");
			}
			return sendCode(store, house, "mobile", p.get("phone"));
		});

		server.op("SendMailCode", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null || blank(house.get("HouseMail"))) {
				return fail("邮箱不正确");
			}
			return sendCode(store, house, "mail", house.get("HouseMail"));
		});

		server.op("CheckMobileCode", p -> checkCode(store, p, "mobile", "HouseCheckMobile"));
		server.op("CheckEmailCode", p -> checkCode(store, p, "mail", "HouseCheckEmail"));

		server.op("SearchUserDataByUserName", p -> {
			Map<String, String> house = store.find("House", "HouseLoginName", p.get("userName"));
			if (house == null) {
				return fail("用户不存在");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String n : new String[] { "HouseCommunityID", "HouseCommunityName", "HouseCommunityTel", "HouseUStationId",
					"HouseUStationName", "HouseUStationTel" }) {
				data.put(n, house.get(n));
			}
			return ok(data);
		});

		server.op("SearchCurHouseCurrency", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			float sum = 0;
			for (Map<String, String> log : store.where("CurrencyLog", "IMLogLoginName", house.get("HouseLoginName"))) {
				sum += Float.parseFloat(log.get("IMLognum"));
			}
			return ok(new PlatformServer.Str(String.valueOf(sum)));
		});

		server.op("SearchCurHouseIM_CurrencyLog", p -> {
			Map<String, String> house = store.house(p.get("houseKey"));
			if (house == null) {
				return fail("用户未登录");
			}
			List<Map<String, String>> logs = Store.newest(store.where("CurrencyLog", "IMLogLoginName", house.get("HouseLoginName")),
					"IMLogAddDate");
			return ok(Store.page(logs, p.get("pageIndex"), p.get("PageSize"), 1));
		});
	}

	/**
	 * Posts for SearchBBS / SearchBBSForHot / SearchBBSForMe: by type (-1 = all) and title, of one
	 * author when given; newest first, or the most viewed first for the hot list; paged from 1.
	 */
	private static Object searchBBS(PlatformServer server, Map<String, String> p, String authorId, boolean hot) {
		Store store = server.store;
		if (store.house(p.get("houseKey")) == null) {
			return fail("用户未登录");
		}
		String title = p.get("searchTitle") == null ? "" : p.get("searchTitle").trim();
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> bbs : store.table("BBS")) {
			if ((authorId == null || authorId.equals(bbs.get("BBS_HAutoID")))
					&& ("-1".equals(p.get("typeId")) || bbs.get("BBS_Type").equals(p.get("typeId")))
					&& bbs.get("BBS_Title").contains(title)) {
				found.add(bbs);
			}
		}
		found = Store.newest(found, "BBS_AddDate");
		if (hot) {
			found.sort(Comparator.comparing((Map<String, String> b) -> Integer.parseInt(b.get("BBS_Clicks"))).reversed());
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> bbs : Store.page(found, p.get("pageIndex"), p.get("pageSize"), 1)) {
			Map<String, Object> rec = new LinkedHashMap<String, Object>(bbs);
			Map<String, String> author = store.find("House", "HouseID", bbs.get("BBS_HAutoID"));
			Map<String, String> comm = store.find("Community", "CommID", author.get("HouseCommunityID"));
			// the city: the area right under the province
			Map<String, String> city = store.find("Area", "AreaID", comm.get("CommAreaID"));
			while (city != null && store.find("Area", "AreaID", city.get("AreaParentID")) != null
					&& !store.find("Area", "AreaID", city.get("AreaParentID")).get("AreaParentID").isEmpty()) {
				city = store.find("Area", "AreaID", city.get("AreaParentID"));
			}
			rec.put("H_LoginName", author.get("HouseLoginName"));
			rec.put("H_Address", author.get("HouseAddress"));
			rec.put("H_Name", author.get("HouseName"));
			rec.put("H_Base64PicPath", author.get("HousePicPath"));
			rec.put("H_Mobile", author.get("HouseMobile"));
			rec.put("H_CO_Name", comm.get("CommName"));
			rec.put("CO_AutoID", comm.get("CommID"));
			rec.put("UStationID", author.get("HouseUStationId"));
			rec.put("UStationName", author.get("HouseUStationName"));
			rec.put("CityName", city == null ? "" : city.get("AreaName"));
			rec.put("CityID", city == null ? "" : city.get("AreaID"));
			rec.put("ReplyNum", String.valueOf(store.where("BBSReply", "T_BBSID", bbs.get("BBS_ID")).size()));
			List<Object> files = new ArrayList<Object>();
			for (Map<String, String> f : store.where("BBSFile", "F_BBSID", bbs.get("BBS_ID"))) {
				files.add("http://" + server.domain() + "/U_HomeImage/BBS/" + f.get("F_Name"));
			}
			rec.put("FileSrc", files);
			list.add(rec);
		}
		return ok(list);
	}

	/** GaInfo records: the stored fields with the type, area, service type and department names. */
	private static List<Object> gaInfos(Store store, List<Map<String, String>> infos) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> info : infos) {
			Map<String, Object> rec = new LinkedHashMap<String, Object>(info);
			rec.put("G_zxtypename", name(store, "GovInfoType", "G_zxtypeid", info.get("G_zxtypeid"), "G_zxtypename"));
			rec.put("AR_Name", name(store, "Area", "AreaID", info.get("G_zxareaid"), "AreaName"));
			rec.put("GswtypeName", name(store, "GovSwType", "GswtypeID", info.get("G_zxswid"), "GswtypeName"));
			rec.put("GbmName", name(store, "GovDept", "GbmID", info.get("G_zxbmid"), "GbmName"));
			list.add(rec);
		}
		return list;
	}

	private static Object sendCode(Store store, Map<String, String> house, String kind, String target) {
		store.table("VerifyCode").removeIf(c -> c.get("VC_HouseID").equals(house.get("HouseID")) && c.get("VC_Kind").equals(kind));
		Map<String, String> code = new LinkedHashMap<String, String>();
		code.put("VC_HouseID", house.get("HouseID"));
		code.put("VC_Kind", kind);
		code.put("VC_Target", target);
		code.put("VC_Code", String.format("%06d", RANDOM.nextInt(1000000)));
		code.put("VC_Time", Store.now());
		store.add("VerifyCode", code);
		return ok("验证码已发送", null);
	}

	private static Object checkCode(Store store, Map<String, String> p, String kind, String flag) {
		Map<String, String> house = store.house(p.get("houseKey"));
		if (house == null) {
			return fail("用户未登录");
		}
		for (Map<String, String> c : store.where("VerifyCode", "VC_HouseID", house.get("HouseID"))) {
			if (c.get("VC_Kind").equals(kind) && c.get("VC_Code").equals(p.get("code"))) {
				store.table("VerifyCode").remove(c);
				house.put(flag, "1");
				return ok("认证成功", null);
			}
		}
		return fail("验证码错误");
	}

	private static String name(Store store, String table, String idField, String id, String nameField) {
		Map<String, String> rec = store.find(table, idField, id);
		return rec == null ? "" : rec.get(nameField);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** PNG, JPEG, GIF or BMP by its leading bytes. */
	private static boolean isImage(byte[] b) {
		return b.length > 4 && ((b[0] == (byte) 0x89 && b[1] == 'P') || (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
				|| (b[0] == 'G' && b[1] == 'I') || (b[0] == 'B' && b[1] == 'M'));
	}
}
