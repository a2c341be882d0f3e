/*
 * The stand-in platform's operations for property: notices, repairs, owner feedback, campaigns, evaluations, company.
 */
package platform;

import static platform.PlatformServer.fail;
import static platform.PlatformServer.ok;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PropertyOps {

	/** 未到的时间：平台以此表示空日期 */
	static final String NO_TIME = "0001-01-01T00:00:00";

	/** 要登录房屋的操作：房屋由 Cur_Sign（上传时为 houseKey）找到 */
	interface HouseOp {
		Object call(Map<String, String> house, Map<String, String> p) throws Exception;
	}

	static void register(final PlatformServer server) {
		final Store store = server.store;

		// 物业通知：所在小区的，新的在前
		op(server, "GetUserInformation", (h, p) -> ok(page(Store.newest(store.where("PropertyNotice", "AppCCCommuntityID",
				h.get("HouseCommunityID")), "AppCCCreateTime"), p)));

		// ---- 报修 ----
		op(server, "GetReprotRepairType", (h, p) -> ok(store.where("RepairType", "PORRT_PropertyID", h.get("HousePropertyId"))));

		// type -1 全部，0/1/2 按状态
		op(server, "GetUserReprotRepairByType", (h, p) -> {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, String> r : Store.newest(store.where("Repair", "AppHouseID", h.get("HouseID")), "AppReportTime")) {
				if ("-1".equals(p.get("type")) || r.get("AppStatus").equals(p.get("type"))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					Map<String, String> staff = store.find("PropertyStaff", "AppPID", r.get("AppPCPID"));
					item.put("AppPartialUser", r);
					item.put("AppPartialPersonnel", staff != null ? staff : blank(store.table("PropertyStaff").get(0)));
					item.put("AppRepairComfirm", pick(r, "RCComfirmTime"));
					item.put("AppRepairOver", pick(r, "ROCntent", "ROImage"));
					items.add(item);
				}
			}
			return ok(page(items, p));
		});

		op(server, "UserReprotRepair2", (h, p) -> {
			Map<String, String> r = copy(new LinkedHashMap<String, String>(), p, "AppType", "AppPlace", "AppTitle", "AppContent");
			r.put("AppAutoID", store.nextId());
			r.put("AppReportTime", now());
			r.put("AppTreatTime", NO_TIME);
			r.put("AppFinishTime", NO_TIME);
			r.put("RCComfirmTime", NO_TIME);
			r.put("AppHouseID", h.get("HouseID"));
			r.put("AppStatus", "0");
			store.add("Repair", r);
			return ok("报修成功", r.get("AppAutoID"));
		});

		op(server, "UserReprotRepairEdit", (h, p) -> {
			Map<String, String> r = own(store, "Repair", "AppAutoID", p.get("AppAutoID"), h);
			if (r == null) {
				return fail("报修记录不存在");
			}
			copy(r, p, "AppType", "AppPlace", "AppTitle", "AppContent");
			return ok("修改成功", null);
		});

		op(server, "UserReprotRepairEstimation", (h, p) -> {
			Map<String, String> r = own(store, "Repair", "AppAutoID", p.get("AutoID"), h);
			if (r == null) {
				return fail("报修记录不存在");
			}
			r.put("AppGrade", p.get("Grade"));
			r.put("AppEstimation", p.get("Estimation"));
			return ok("评价成功", null);
		});

		op(server, "UserReprotRepairEnd", (h, p) -> {
			Map<String, String> r = own(store, "Repair", "AppAutoID", p.get("AppAutoID"), h);
			if (r == null) {
				return fail("报修记录不存在");
			}
			r.put("AppStatus", "2");
			r.put("AppFinishTime", now());
			return ok("报修已完成", null);
		});

		// 图片：fname 为 "<报修或心声的id>.<扩展名>"。文件存在 target/platform-files 下，记录的图片地址
		// 是本服务上的 http 地址 /UploadFiles/Repair|Feedback/fname，GET 该地址取回文件
		op(server, "UploadPropertyFile", (h, p) -> {
			String fname = p.get("fname");
			boolean repair = "1".equals(p.get("DirectoryType"));
			byte[] data = Base64.getMimeDecoder().decode(p.get("picByte"));
			Map<String, String> r = fname.indexOf('.') < 0 ? null : own(store, repair ? "Repair" : "Feedback",
					repair ? "AppAutoID" : "AppPOFID", fname.substring(0, fname.lastIndexOf('.')), h);
			if (r == null || data.length == 0) {
				return fail("上传失败");
			}
			String path = (repair ? "/UploadFiles/Repair/" : "/UploadFiles/Feedback/") + fname;
			File file = server.upload(path);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
			r.put(repair ? "AppImage" : "AppPOFFeedbackImage", "http://" + server.domain() + path);
			return ok("上传成功", null);
		});

		// ---- 业主心声 ----
		// type -1 全部，1..4 按类型
		op(server, "GetFeedback2ByType", (h, p) -> {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, String> r : Store.newest(store.where("Feedback", "AppPOFHouseID", h.get("HouseID")), "AppPOFFeedbackTime")) {
				if ("-1".equals(p.get("type")) || r.get("AppPOFFeedbackType").equals(p.get("type"))) {
					Map<String, String> item = new LinkedHashMap<String, String>(r);
					item.put("totalAnswer", String.valueOf(store.where("FeedbackAnswer", "AppFBAPOFID", r.get("AppPOFID")).size()));
					items.add(item);
				}
			}
			return ok(page(items, p));
		});

		op(server, "AddFeedback", (h, p) -> {
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("AppPOFID", store.nextId());
			r.put("AppPOFHouseID", h.get("HouseID"));
			r.put("AppPOFFeedbackType", p.get("FBType"));
			r.put("AppPOFFeedbackTitle", p.get("FBTitle"));
			r.put("AppPOFFeedbackContent", p.get("FBContent"));
			r.put("AppPOFFeedbackTime", now());
			r.put("AppPOFFeedbackStatus", "0");
			store.add("Feedback", r);
			return ok("发表成功", r.get("AppPOFID"));
		});

		// 回复：按时间先后
		op(server, "GetPOFBAnswer", (h, p) -> own(store, "Feedback", "AppPOFID", p.get("FBA_POFID"), h) == null ? fail("心声不存在")
				: ok(page(store.where("FeedbackAnswer", "AppFBAPOFID", p.get("FBA_POFID")), p)));

		// 业主的回复：类型 0（物业的为 1），回复人为房屋的户主
		op(server, "AddFeedbackAnswer", (h, p) -> {
			if (own(store, "Feedback", "AppPOFID", p.get("FBA_POFID"), h) == null) {
				return fail("心声不存在");
			}
			Map<String, String> a = new LinkedHashMap<String, String>();
			a.put("AppFBAID", store.nextId());
			a.put("AppFBAPOFID", p.get("FBA_POFID"));
			a.put("AppFBAFBPersonType", "0");
			a.put("AppFBAHouseID", h.get("HouseID"));
			a.put("AppFBAContent", p.get("FBContent"));
			a.put("AppFBATime", now());
			a.put("AppAnswerName", h.get("HouseName"));
			a.put("AppAnswerPic", h.get("HousePicPath"));
			store.add("FeedbackAnswer", a);
			return ok("回复成功", null);
		});

		op(server, "UserFeedbackEstimation", (h, p) -> {
			Map<String, String> r = own(store, "Feedback", "AppPOFID", p.get("AutoID"), h);
			if (r == null) {
				return fail("心声不存在");
			}
			r.put("AppPOFGrade", p.get("Grade"));
			r.put("AppPOFEstimation", p.get("Estimation"));
			return ok("评价成功", null);
		});

		op(server, "UserFeedbackOver", (h, p) -> {
			Map<String, String> r = own(store, "Feedback", "AppPOFID", p.get("AutoID"), h);
			if (r == null) {
				return fail("心声不存在");
			}
			r.put("AppPOFFeedbackStatus", "2");
			return ok("心声已结束", null);
		});

		// ---- 物业活动 ----（data.txt 里选项以 ',' 分隔，因 '|' 是它的字段分隔符；发出时为 '|'）
		op(server, "GetMovementCall", (h, p) -> {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, String> r : Store.newest(store.where("Campaign", "AppMCCommunityID", h.get("HouseCommunityID")), "AppMCTime")) {
				Map<String, String> item = new LinkedHashMap<String, String>(r);
				int num = 0;
				for (Map<String, String> s : store.where("CampaignSignUp", "MCSU_MCID", r.get("AppMCID"))) {
					num += Integer.parseInt(s.get("MCSU_SignUpNumber"));
				}
				item.put("AppMCSignUpNumber", String.valueOf(num));
				item.put("AppMCChoiceOption", r.get("AppMCChoiceOption").replace(',', '|'));
				items.add(item);
			}
			return ok(page(items, p));
		});

		op(server, "GetMovementCallMCSignUp", (h, p) -> {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, String> s : store.where("CampaignSignUp", "MCSU_MCID", p.get("mcId"))) {
				Map<String, String> item = new LinkedHashMap<String, String>(s);
				item.put("StrChoiceOption", s.get("StrChoiceOption").replace(',', '|'));
				items.add(item);
			}
			return ok(items);
		});

		op(server, "JoinMovementCall", (h, p) -> {
			if (store.find("Campaign", "AppMCID", p.get("MCAutoID")) == null) {
				return fail("活动不存在");
			}
			if (signUp(store, p.get("MCAutoID"), h) != null) {
				return fail("该用户已加入此次活动！");
			}
			Map<String, String> s = new LinkedHashMap<String, String>();
			s.put("MCSU_ID", store.nextId());
			s.put("MCSU_MCID", p.get("MCAutoID"));
			s.put("MCSU_HouseID", h.get("HouseID"));
			s.put("MCSU_SignUpNumber", p.get("JoinNum"));
			s.put("MCSU_Status", "0");
			s.put("MCSU_Name", p.get("HouseName"));
			s.put("MCSU_Phone", p.get("HousePhone"));
			s.put("MCSU_Address", p.get("HouseAddress"));
			s.put("StrChoiceOption", p.get("HouseGroup"));
			s.put("MCSU_JoinType", "0");
			store.add("CampaignSignUp", s);
			return ok("报名成功", null);
		});

		// 退出：删去本房屋在该活动的报名
		op(server, "QuitMovementCall", (h, p) -> {
			Map<String, String> s = signUp(store, p.get("MCAutoID"), h);
			if (s == null) {
				return fail("您未报名此活动");
			}
			store.table("CampaignSignUp").remove(s);
			return ok("已退出活动", null);
		});

		// ---- 业主评价 ----（总分 = 各项平均星级折成百分）
		op(server, "GetAppraise", (h, p) -> {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, String> r : Store.newest(store.where("Appraise", "AppPOAHouseID", h.get("HouseID")), "AppPOATime")) {
				List<Map<String, String>> grades = store.where("AppraiseGrade", "AppPOAGPOAID", r.get("AppPOAID"));
				float sum = 0;
				for (Map<String, String> g : grades) {
					sum += Float.parseFloat(g.get("AppPOAGGrade"));
				}
				Map<String, String> item = new LinkedHashMap<String, String>(r);
				item.put("AppPOATotal", String.valueOf(grades.isEmpty() ? 0 : Math.round(sum * 20 / grades.size())));
				items.add(item);
			}
			return ok(page(items, p));
		});

		op(server, "getPOAppraiseOption", (h, p) -> ok(store.where("AppraiseOption", "AppPOAOPropertyID", h.get("HousePropertyId"))));

		op(server, "GetPOAppraiseGrade", (h, p) -> own(store, "Appraise", "AppPOAID", p.get("POAG_POAID"), h) == null
				? fail("评价不存在") : ok(store.where("AppraiseGrade", "AppPOAGPOAID", p.get("POAG_POAID"))));

		// strAppParm："选项id:星级,…"
		op(server, "AddAppraise", (h, p) -> {
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("AppPOAID", store.nextId());
			r.put("AppPOAHouseID", h.get("HouseID"));
			r.put("AppPOATime", now());
			r.put("AppPOAStatus", "0");
			r.put("AppPOAVerify", "0");
			r.put("AppPOAUpdateTime", r.get("AppPOATime"));
			store.add("Appraise", r);
			for (String pair : p.get("strAppParm").split(",")) {
				Map<String, String> option = pair.isEmpty() ? null : store.find("AppraiseOption", "AppPOAOID", pair.split(":")[0]);
				if (option != null) {
					Map<String, String> g = new LinkedHashMap<String, String>();
					g.put("AppPOAGID", store.nextId());
					g.put("AppPOAGPOAID", r.get("AppPOAID"));
					g.put("AppPOAGPOAOID", option.get("AppPOAOID"));
					g.put("AppPOAGPOption", option.get("AppPOAOOption"));
					g.put("AppPOAGGrade", pair.split(":")[1]);
					g.put("AppPOAGVerify", "0");
					store.add("AppraiseGrade", g);
				}
			}
			return ok("评价成功", null);
		});

		op(server, "UpdateAppraise", (h, p) -> {
			Map<String, String> r = own(store, "Appraise", "AppPOAID", p.get("POA_ID"), h);
			if (r == null) {
				return fail("评价不存在");
			}
			for (Map<String, String> g : store.where("AppraiseGrade", "AppPOAGPOAID", r.get("AppPOAID"))) {
				for (String pair : p.get("strAppParm").split(",")) {
					if (pair.split(":")[0].equals(g.get("AppPOAGPOAOID"))) {
						g.put("AppPOAGGrade", pair.split(":")[1]);
					}
				}
			}
			r.put("AppPOAUpdateTime", now());
			return ok("修改成功", null);
		});

		// ---- 公司简介 ----
		op(server, "GetPropertyCompany", (h, p) -> {
			Map<String, String> company = store.find("PropertyCompany", "AppPCID", h.get("HousePropertyId"));
			return company == null ? fail("暂无物业公司信息") : ok(Collections.singletonList(company));
		});

		op(server, "GetPropertyCompanyPersonnel", (h, p) -> ok(page(store.where("PropertyStaff", "AppPPCId", h.get("HousePropertyId")), p)));
	}

	private static void op(PlatformServer server, String name, HouseOp op) {
		server.op(name, p -> {
			Map<String, String> house = server.store.house(p.containsKey("Cur_Sign") ? p.get("Cur_Sign") : p.get("houseKey"));
			return house == null ? fail("用户未登录") : op.call(house, p);
		});
	}

	/** 本房屋的一条记录（id 字段为 idField，房屋字段按表名取） */
	private static Map<String, String> own(Store store, String table, String idField, String id, Map<String, String> house) {
		Map<String, String> r = store.find(table, idField, id);
		String houseField = table.equals("Repair") ? "AppHouseID" : table.equals("Feedback") ? "AppPOFHouseID" : "AppPOAHouseID";
		return r != null && house.get("HouseID").equals(r.get(houseField)) ? r : null;
	}

	private static Map<String, String> signUp(Store store, String mcId, Map<String, String> house) {
		for (Map<String, String> s : store.where("CampaignSignUp", "MCSU_MCID", mcId)) {
			if (house.get("HouseID").equals(s.get("MCSU_HouseID"))) {
				return s;
			}
		}
		return null;
	}

	/** 平台在北京时间里记时（应用按 GMT+8 判断"本月"） */
	static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date());
	}

	private static <T> List<T> page(List<T> list, Map<String, String> p) {
		return Store.page(list, p.get("pageIndex"), p.get("pageSize"), 1);
	}

	private static Map<String, String> copy(Map<String, String> to, Map<String, String> from, String... keys) {
		for (String k : keys) {
			to.put(k, from.get(k));
		}
		return to;
	}

	private static Map<String, String> pick(Map<String, String> r, String... keys) {
		return copy(new LinkedHashMap<String, String>(), r, keys);
	}

	/** 字段齐全而值全空：未指派的处理人 */
	private static Map<String, String> blank(Map<String, String> like) {
		Map<String, String> b = new LinkedHashMap<String, String>();
		for (String k : like.keySet()) {
			b.put(k, "");
		}
		return b;
	}
}
