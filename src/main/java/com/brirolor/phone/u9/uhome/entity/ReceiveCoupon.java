/*
 * Holds one coupon record built from a ksoap2 SoapObject: amounts, usage limits, status codes and
 * claim and use periods. Only the constructor reads the SOAP data. It fetches each property by
 * name as a string and passes it through TcStrUtil.validateValue. It then keeps the result as
 * text, parses it to an int or float, or parses it to a Date with one shared formatter. After
 * construction the object is a plain bean whose setters overwrite single fields. A selection flag
 * sits beside the data and never comes from the response.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取待领优惠券返回实体类
 */
public class ReceiveCoupon {
	/* 派券信息ID，将派券信息作为一条记录 */
	private int					Cpid;
	/* 优惠券名称 */
	private String				CPname;
	/* 券代码名称 */
	private String				CpSectitle;
	/* 优惠券图片名称 */
	private String				CPpic;
	/* 优惠券面值 */
	private float				CpMoney;
	/* 优惠券基准有效天数 */
	private int					CpTotalDays;
	/* 优惠券不可找零最低消费 */
	private float				CpNeedUseMoney;
	/* 优惠券分级，暂不使用 */
	private int					Cplevel;
	/* 优惠券所属电商ID */
	private String				CpProid;
	/* 优惠券所属电商Name */
	private String				CpProName;
	/* 优惠券类型Name */
	private String				CpSectypeName;
	/* 优惠券领取人帐号 */
	private String				Cploginname;
	/* 优惠券类别 */
	private int					Cptype;
	/* 优惠券类型ID */
	private String				CpSectype;
	/* 优惠券在有效期内可以使用的次数 */
	private int					CpCanUseCount;
	/* 优惠券可使用总次数 */
	private int					CpCanUseCountOut;
	/* 领取券一人一张限制：0非 1是 */
	private int					CpOneUser;
	/* 消费多少钱可领取 */
	private float				CpNeedMoney;
	/* 多少积分可领取 */
	private int					CpNeedJifen;
	/* 状态：0下架 1上架 9物理删除 */
	private int					CpState;
	/* 1发放 2免费领取 */
	private int					CpPostorGet;
	/* 电商权限：0平台 1物业 2商家 */
	private int					CpProRole;
	/* 创建时间 */
	private Date				CpDate;
	/* 可领开始时间 */
	private Date				CpCanGetBeginDate;
	/* 可领结束时间 */
	private Date				CpCanGetEndDate;
	/* 使用开始时间 */
	private Date				CpCanUseDate;
	/* 使用结束时间 */
	private Date				CpCanUseEndDate;

	/**
	 * Client-side selection state. The constructor never reads it from the SOAP object, and
	 * isSelected and setSelected are its only accessors, so it changes only when a caller sets it.
	 */
	private boolean				isSelected;

	/**
	 * 
	 * @param soapObj
	 *            SOAP 对象
	 */
	public ReceiveCoupon(SoapObject soapObj) {
		// A null response is rejected with an unchecked exception before any property is read, so
		// no half-filled coupon is built from it.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		// The record ID comes from the property named "id", not "Cpid". Integer.parseInt throws
		// NumberFormatException unless the text is a signed decimal integer, so "12" gives 12
		// while "12.0" or "abc" aborts the constructor. Nothing here catches that exception, so
		// every int field below must arrive well formed.
		this.Cpid = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("id")));
		this.CPname = TcStrUtil.validateValue( soapObj.getPropertyAsString("CPname"));
		this.CpSectitle = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpSectitle"));
		this.CPpic = TcStrUtil.validateValue( soapObj.getPropertyAsString("CPpic"));
		// Float.parseFloat accepts text such as "50", "50.5" or "5e1" and throws
		// NumberFormatException otherwise. The result is a binary float, so an amount sent as 0.1
		// is stored only approximately.
		this.CpMoney = Float.parseFloat(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpMoney")));
		this.CpTotalDays = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpTotalDays")));
		this.CpNeedUseMoney = Float.parseFloat(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpNeedUseMoney")));
		this.Cplevel = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("Cplevel")));
		this.CpProid = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpProid"));
		this.CpProName = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpProName"));
		this.CPname = TcStrUtil.validateValue( soapObj.getPropertyAsString("CPname"));
		this.CpProid = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpProid"));
		this.CpProName = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpProName"));
		this.CpSectypeName = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpSectypeName"));
		this.Cploginname = TcStrUtil.validateValue( soapObj.getPropertyAsString("Cploginname"));
		// The type, state, claim-mode and role codes are kept as the raw numbers sent. Nothing
		// checks them against the values listed on the fields, so an unexpected code is stored
		// unchanged.
		this.Cptype = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("Cptype")));
		this.CpSectype = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpSectype"));
		this.CpSectypeName = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpSectypeName"));
		// The two usage counts are parsed independently, and nothing requires the in-period count
		// to stay within the overall count.
		this.CpCanUseCount = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpCanUseCount")));
		this.CpCanUseCountOut = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpCanUseCountOut")));
		this.CpOneUser = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpOneUser")));
		this.CpNeedMoney = Float.parseFloat(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpNeedMoney")));
		this.CpNeedJifen = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpNeedJifen")));
		this.CpState = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpState")));
		this.CpPostorGet = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpPostorGet")));
		this.CpProRole = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("CpProRole")));
		
		// One formatter serves all five dates. The pattern needs a literal T between date and time
		// and has no zone field, so each time is read in the device's default time zone.
		// DateFormat.parse also stops once the pattern is matched, so trailing text such as
		// fractional seconds is ignored rather than rejected.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String sCpDate = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpDate"));
		String sCpCanGetBeginDate = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpCanGetBeginDate"));
		String sCpCanGetEndDate = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpCanGetEndDate"));
		String sCpCanUseDate = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpCanUseDate"));
		String sCpCanUseEndDate = TcStrUtil.validateValue( soapObj.getPropertyAsString("CpCanUseEndDate"));
		try {
			// Each date is parsed only when its string is non-null; otherwise the field stays
			// null. All five parses share one try block, so the first ParseException skips every
			// later one. For example, if CpCanGetBeginDate fails, CpDate keeps its parsed value
			// while the claim end and both use dates stay null.
			if(sCpDate!=null)
				this.CpDate = df.parse(sCpDate);
			if(sCpCanGetBeginDate!=null)
				this.CpCanGetBeginDate = df.parse(sCpCanGetBeginDate);
			if(sCpCanGetEndDate!=null)
				this.CpCanGetEndDate = df.parse(sCpCanGetEndDate);
			if(sCpCanUseDate!=null)
				this.CpCanUseDate = df.parse(sCpCanUseDate);
			if(sCpCanUseEndDate!=null)
				this.CpCanUseEndDate = df.parse(sCpCanUseEndDate);
		} catch (ParseException e) {
			// The error is only printed and the constructor still returns normally. Any of the
			// five date getters may therefore return null even though every numeric field was set.
			e.printStackTrace();
		}
		
		this.isSelected = false;
	}

	public int getCpid() {
		return Cpid;
	}

	/**
	 * Like every setter here, this stores the value as given, with no range or null check.
	 */
	public void setCpid(int cpid) {
		Cpid = cpid;
	}

	public String getCPname() {
		return CPname;
	}

	public void setCPname(String cPname) {
		CPname = cPname;
	}

	public String getCpSectitle() {
		return CpSectitle;
	}

	public void setCpSectitle(String cpSectitle) {
		CpSectitle = cpSectitle;
	}

	public String getCPpic() {
		return CPpic;
	}

	public void setCPpic(String cPpic) {
		CPpic = cPpic;
	}

	public float getCpMoney() {
		return CpMoney;
	}

	public void setCpMoney(float cpMoney) {
		CpMoney = cpMoney;
	}

	public int getCpTotalDays() {
		return CpTotalDays;
	}

	public void setCpTotalDays(int cpTotalDays) {
		CpTotalDays = cpTotalDays;
	}

	public float getCpNeedUseMoney() {
		return CpNeedUseMoney;
	}

	public void setCpNeedUseMoney(float cpNeedUseMoney) {
		CpNeedUseMoney = cpNeedUseMoney;
	}

	public int getCplevel() {
		return Cplevel;
	}

	public void setCplevel(int cplevel) {
		Cplevel = cplevel;
	}

	public String getCpProid() {
		return CpProid;
	}

	public void setCpProid(String cpProid) {
		CpProid = cpProid;
	}

	public String getCpProName() {
		return CpProName;
	}

	public void setCpProName(String cpProName) {
		CpProName = cpProName;
	}

	public String getCploginname() {
		return Cploginname;
	}

	public void setCploginname(String cploginname) {
		Cploginname = cploginname;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that mutates it changes this
	 * coupon's creation time too.
	 */
	public Date getCpDate() {
		return CpDate;
	}

	/**
	 * Keeps a reference to the caller's Date, so later changes to that object show through this
	 * coupon.
	 */
	public void setCpDate(Date cpDate) {
		CpDate = cpDate;
	}

	public int getCptype() {
		return Cptype;
	}

	public void setCptype(int cptype) {
		Cptype = cptype;
	}

	public String getCpSectype() {
		return CpSectype;
	}

	public void setCpSectype(String cpSectype) {
		CpSectype = cpSectype;
	}

	public String getCpSectypeName() {
		return CpSectypeName;
	}

	public void setCpSectypeName(String cpSectypeName) {
		CpSectypeName = cpSectypeName;
	}

	public int getCpCanUseCount() {
		return CpCanUseCount;
	}

	public void setCpCanUseCount(int cpCanUseCount) {
		CpCanUseCount = cpCanUseCount;
	}

	public int getCpCanUseCountOut() {
		return CpCanUseCountOut;
	}

	public void setCpCanUseCountOut(int cpCanUseCountOut) {
		CpCanUseCountOut = cpCanUseCountOut;
	}

	public int getCpOneUser() {
		return CpOneUser;
	}

	public void setCpOneUser(int cpOneUser) {
		CpOneUser = cpOneUser;
	}

	public float getCpNeedMoney() {
		return CpNeedMoney;
	}

	public void setCpNeedMoney(float cpNeedMoney) {
		CpNeedMoney = cpNeedMoney;
	}

	public int getCpNeedJifen() {
		return CpNeedJifen;
	}

	public void setCpNeedJifen(int cpNeedJifen) {
		CpNeedJifen = cpNeedJifen;
	}

	public int getCpState() {
		return CpState;
	}

	public void setCpState(int cpState) {
		CpState = cpState;
	}

	public Date getCpCanGetBeginDate() {
		return CpCanGetBeginDate;
	}

	public void setCpCanGetBeginDate(Date cpCanGetBeginDate) {
		CpCanGetBeginDate = cpCanGetBeginDate;
	}

	public Date getCpCanGetEndDate() {
		return CpCanGetEndDate;
	}

	public void setCpCanGetEndDate(Date cpCanGetEndDate) {
		CpCanGetEndDate = cpCanGetEndDate;
	}

	public Date getCpCanUseDate() {
		return CpCanUseDate;
	}

	public void setCpCanUseDate(Date cpCanUseDate) {
		CpCanUseDate = cpCanUseDate;
	}

	public Date getCpCanUseEndDate() {
		return CpCanUseEndDate;
	}

	public void setCpCanUseEndDate(Date cpCanUseEndDate) {
		CpCanUseEndDate = cpCanUseEndDate;
	}

	public int getCpPostorGet() {
		return CpPostorGet;
	}

	public void setCpPostorGet(int cpPostorGet) {
		CpPostorGet = cpPostorGet;
	}

	public int getCpProRole() {
		return CpProRole;
	}

	public void setCpProRole(int cpProRole) {
		CpProRole = cpProRole;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
