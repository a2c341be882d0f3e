/*
 * Holds one household account record built from a ksoap2 SoapObject reply and exposes every field
 * through plain getters and setters. The one-argument constructor reads all fields: it parses
 * numbers with Integer.parseInt or Float.parseFloat, the enable flag with Boolean.valueOf, and two
 * timestamps with SimpleDateFormat. The two-argument constructor reads only the account, contact,
 * date, profile and identity fields. setWS_HouseInfo overwrites that same subset from another
 * instance, so the verification, points, community-phone, property and station fields are filled
 * only by the one-argument constructor or by their own setters. The no-argument constructor leaves
 * every field at its Java default.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class WS_HouseInfo implements Serializable {
	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * previously serialized instances unreadable, while adding or removing fields alone does not.
	 */
	private static final long serialVersionUID = -1717174202973086147L;
	private String houseID; // 编号
	private String houseName; // 用戶名称
	private String housePhone; // 联系电话
	private String houseMobile; // 手机
	private String houseMail; // E-Mail
	private String houseQQ; // QQ
	private String houseAddress; // 通讯地址
	private String houseLoginName; // 用戶名
	private String houseLoginPwd; // 用戶密码
	private String houseCommunityID; // 所属社区ID
	/**
	 * Both dates stay null until a SoapObject constructor parses them or a setter assigns them.
	 */
	private Date houseConfigTime; // 建立时间
	private Date houseUpdateTime; // 修改时间
	private String housePicPath; // 头像文件路径
	private String houseKey; // WebService访问密钥
	/**
	 * This is filled with Boolean.valueOf, so only the text "true" in any letter case gives true;
	 * "1", empty text or null give false.
	 */
	private boolean houseEnable; // 启用标志
	private String houseCommunityName; //社区名称
	private int houseSex;//用户性别
	private int houseBirth_year;//生日-年
	private int houseBirth_month;//生日-月
	private int houseBirth_date;//生日-日
	private int houseIsVip;//是否是VIP
	private String houseIdentityCard;//身份证号码
	
	/**
	 * This field and every field below it are read only by the one-argument constructor. The
	 * two-argument constructor and setWS_HouseInfo leave them as they were, which is 0, 0.0 or
	 * null on a fresh object.
	 */
	private int houseCheckMobile;//手机号码是否验证
	private int houseCheckEmail;//Email是否验证
	private float houseLoginIntegral;//每次登录的积分
	private float houseNextLoginIntegral;//连续登录达到LoginDay的奖励分数
	private int houseLoginDay;//连续登录用户达到LoginDay天会获得分数：NextLoginIntegral
	
	private String houseCommunityTel;//所属社区电话号码
	//物业관련 정보
	private String housePropertyId;		//물업ID
	private String housePropertyName;	//물업 명칭 
	private String housePropertyTel;	//물업 전화
	private String houseUStationId;		//사회기구ID
	private String houseUStationName;	//사회기구 명칭
	private String houseUStationTel;	//사회기구 전화
	
	
	/**
	 * Every String and Date field starts as null, every int and float as 0, and houseEnable as
	 * false. Fill the object through the setters or setWS_HouseInfo.
	 */
	public WS_HouseInfo() {
	}

	/**
	 * A null soapObj throws before any property is read. A non-numeric int or float property
	 * throws NumberFormatException, and a badly shaped date throws ParseException; both propagate,
	 * so a failed read never yields a partly filled object.
	 */
	public WS_HouseInfo(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.houseID = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseID"));
		this.houseName = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseName"));
		this.housePhone = TcStrUtil.validateValue(soapObj.getPropertyAsString("HousePhone"));
		this.houseMobile = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseMobile"));
		this.houseMail = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseMail"));
		this.houseQQ = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseQQ"));
		this.houseAddress = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseAddress"));
		this.houseLoginName = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseLoginName"));
		this.houseLoginPwd = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseLoginPwd"));
		this.houseCommunityID = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCommunityID"));
		// The two date strings are fetched with getProperty(...).toString() instead of
		// getPropertyAsString, and both are then parsed by the formatter below.
		String dataStr_houseConfigTime = TcStrUtil.validateValue(soapObj.getProperty("HouseConfigTime").toString());
		String dataStr_houseUpdateTime = TcStrUtil.validateValue(soapObj.getProperty("HouseUpdateTime").toString());
		// The pattern needs the date, a literal T and the time to the second, read in the default
		// time zone. SimpleDateFormat.parse(String) need not consume the whole text, so a value
		// ending ":00.123" parses to the whole second and the fraction is dropped.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		this.houseConfigTime = formatter.parse(dataStr_houseConfigTime);
		this.houseUpdateTime = formatter.parse(dataStr_houseUpdateTime);
		this.housePicPath = TcStrUtil.validateValue(soapObj.getPropertyAsString("HousePicPath"));
		this.houseKey = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseKey"));
		// Any text other than "true" in some letter case yields false here rather than an
		// exception, unlike the numeric fields below.
		this.houseEnable = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseEnable")));
		this.houseCommunityName = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCommunityName"));
		this.houseSex = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseSex")));
		this.houseBirth_year = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseBirth_year")));
		this.houseBirth_month = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseBirth_month")));
		this.houseBirth_date = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseBirth_date")));
		this.houseIsVip = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseIsVip")));
		this.houseIdentityCard = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseIdentityCard"));
		
		this.houseCheckMobile = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCheckMobile")));
		this.houseCheckEmail = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCheckEmail")));
		// Both point values accept decimals: "2.5" gives 2.5f, and "5" gives 5.0f.
		this.houseLoginIntegral = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseLoginIntegral")));
		this.houseNextLoginIntegral = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseNextLoginIntegral")));
		this.houseLoginDay = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseLoginDay")));
		// From here on the values go through validateValueNotNull rather than validateValue, and
		// no parsing is done, so these seven fields cannot fail with a number or date error.
		this.houseCommunityTel = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseCommunityTel"));
		//物业 관련정보
		this.housePropertyId = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HousePropertyId"));
		this.housePropertyName = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HousePropertyName"));
		this.housePropertyTel = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HousePropertyTel"));
		this.houseUStationId = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseUStationId"));
		this.houseUStationName = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseUStationName"));
		this.houseUStationTel = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseUStationTel"));
	}
	
	/**
	 * This constructor reads the same properties up to HouseIdentityCard, in the same order and
	 * with the same parsing and failure behaviour as the one-argument constructor. It does not
	 * touch the verification, points, community-phone, property or station fields, which keep
	 * their defaults.
	 */
	public WS_HouseInfo(SoapObject soapObj, int type) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.houseID = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseID"));
		this.houseName = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseName"));
		this.housePhone = TcStrUtil.validateValue(soapObj.getPropertyAsString("HousePhone"));
		this.houseMobile = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseMobile"));
		this.houseMail = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseMail"));
		this.houseQQ = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseQQ"));
		this.houseAddress = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseAddress"));
		this.houseLoginName = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseLoginName"));
		this.houseLoginPwd = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseLoginPwd"));
		this.houseCommunityID = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCommunityID"));
		String dataStr_houseConfigTime = TcStrUtil.validateValue(soapObj.getProperty("HouseConfigTime").toString());
		String dataStr_houseUpdateTime = TcStrUtil.validateValue(soapObj.getProperty("HouseUpdateTime").toString());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		this.houseConfigTime = formatter.parse(dataStr_houseConfigTime);
		this.houseUpdateTime = formatter.parse(dataStr_houseUpdateTime);
		this.housePicPath = TcStrUtil.validateValue(soapObj.getPropertyAsString("HousePicPath"));
		this.houseKey = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseKey"));
		this.houseEnable = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseEnable")));
		this.houseCommunityName = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCommunityName"));
		this.houseSex = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseSex")));
		this.houseBirth_year = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseBirth_year")));
		this.houseBirth_month = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseBirth_month")));
		this.houseBirth_date = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseBirth_date")));
		this.houseIsVip = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseIsVip")));
		this.houseIdentityCard = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseIdentityCard"));
	}

	/**
	 * This copies exactly the 22 fields that the two-argument constructor fills and leaves the
	 * other fields of this object unchanged. A null houseInfo throws NullPointerException at the
	 * first read.
	 */
	public void setWS_HouseInfo(WS_HouseInfo houseInfo) {
		this.houseID = houseInfo.houseID;
		this.houseName = houseInfo.houseName;
		this.housePhone = houseInfo.housePhone;
		this.houseMobile = houseInfo.houseMobile;
		this.houseMail = houseInfo.houseMail;
		this.houseQQ = houseInfo.houseQQ;
		this.houseAddress = houseInfo.houseAddress;
		this.houseLoginName = houseInfo.houseLoginName;
		this.houseLoginPwd = houseInfo.houseLoginPwd;
		this.houseCommunityID = houseInfo.houseCommunityID;
		// The Date references are assigned, not cloned, so both objects share the same Date
		// instances; calling setTime on one changes what the other returns.
		this.houseConfigTime = houseInfo.houseConfigTime;
		this.houseUpdateTime = houseInfo.houseUpdateTime;
		this.housePicPath = houseInfo.housePicPath;
		this.houseKey = houseInfo.houseKey;
		this.houseEnable = houseInfo.houseEnable;
		this.houseCommunityName = houseInfo.houseCommunityName;
		this.houseSex = houseInfo.houseSex;
		this.houseBirth_year = houseInfo.houseBirth_year;
		this.houseBirth_month = houseInfo.houseBirth_month;
		this.houseBirth_date = houseInfo.houseBirth_date;
		this.houseIsVip = houseInfo.houseIsVip;
		this.houseIdentityCard = houseInfo.houseIdentityCard;
	}

	public String getHouseID() {
		return houseID;
	}

	public void setHouseID(String houseID) {
		this.houseID = houseID;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHousePhone() {
		return housePhone;
	}

	public void setHousePhone(String housePhone) {
		this.housePhone = housePhone;
	}

	public String getHouseMobile() {
		return houseMobile;
	}

	public void setHouseMobile(String houseMobile) {
		this.houseMobile = houseMobile;
	}

	public String getHouseMail() {
		return houseMail;
	}

	public void setHouseMail(String houseMail) {
		this.houseMail = houseMail;
	}

	public String getHouseQQ() {
		return houseQQ;
	}

	public void setHouseQQ(String houseQQ) {
		this.houseQQ = houseQQ;
	}

	public String getHouseAddress() {
		return houseAddress;
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public String getHouseLoginName() {
		return houseLoginName;
	}

	public void setHouseLoginName(String houseLoginName) {
		this.houseLoginName = houseLoginName;
	}

	public String getHouseLoginPwd() {
		return houseLoginPwd;
	}

	public void setHouseLoginPwd(String houseLoginPwd) {
		this.houseLoginPwd = houseLoginPwd;
	}

	public String getHouseCommunityID() {
		return houseCommunityID;
	}

	public void setHouseCommunityID(String houseCommunityID) {
		this.houseCommunityID = houseCommunityID;
	}

	public Date getHouseConfigTime() {
		return houseConfigTime;
	}

	public void setHouseConfigTime(Date houseConfigTime) {
		this.houseConfigTime = houseConfigTime;
	}

	public Date getHouseUpdateTime() {
		return houseUpdateTime;
	}

	public void setHouseUpdateTime(Date houseUpdateTime) {
		this.houseUpdateTime = houseUpdateTime;
	}

	public boolean getHouseEnable() {
		return houseEnable;
	}

	public void setHouseEnable(boolean houseEnable) {
		this.houseEnable = houseEnable;
	}

	public String getHousePicPath() {
		return housePicPath;
	}

	public void setHousePicPath(String housePicPath) {
		this.housePicPath = housePicPath;
	}

	public String getHouseKey() {
		return houseKey;
	}

	public void setHouseKey(String houseKey) {
		this.houseKey = houseKey;
	}

	public String getHouseCommunityName() {
		return houseCommunityName;
	}

	public void setHouseCommunityName(String houseCommunityName) {
		this.houseCommunityName = houseCommunityName;
	}
	public int getHouseSex() {
		return houseSex;
	}
	public void setHouseSex(int houseSex) {
		this.houseSex = houseSex;
	}

	public int getHouseBirth_year() {
		return houseBirth_year;
	}

	public void setHouseBirth_year(int houseBirth_year) {
		this.houseBirth_year = houseBirth_year;
	}

	public int getHouseBirth_month() {
		return houseBirth_month;
	}

	public void setHouseBirth_month(int houseBirth_month) {
		this.houseBirth_month = houseBirth_month;
	}

	public int getHouseBirth_date() {
		return houseBirth_date;
	}

	public void setHouseBirth_date(int houseBirth_date) {
		this.houseBirth_date = houseBirth_date;
	}

	public int getHouseIsVip() {
		return houseIsVip;
	}

	public void setHouseIsVip(int houseIsVip) {
		this.houseIsVip = houseIsVip;
	}

	public String getHouseIdentityCard() {
		return houseIdentityCard;
	}

	public void setHouseIdentityCard(String houseIdentityCard) {
		this.houseIdentityCard = houseIdentityCard;
	}

	/**
	 * This returns 0 when the object came from the no-argument or two-argument constructor and
	 * setHouseCheckMobile was never called.
	 */
	public int getHouseCheckMobile() {
		return houseCheckMobile;
	}

	public void setHouseCheckMobile(int houseCheckMobile) {
		this.houseCheckMobile = houseCheckMobile;
	}

	public int getHouseCheckEmail() {
		return houseCheckEmail;
	}

	public void setHouseCheckEmail(int houseCheckEmail) {
		this.houseCheckEmail = houseCheckEmail;
	}

	public float getHouseLoginIntegral() {
		return houseLoginIntegral;
	}

	public void setHouseLoginIntegral(float houseLoginIntegral) {
		this.houseLoginIntegral = houseLoginIntegral;
	}

	public float getHouseNextLoginIntegral() {
		return houseNextLoginIntegral;
	}

	public void setHouseNextLoginIntegral(float houseNextLoginIntegral) {
		this.houseNextLoginIntegral = houseNextLoginIntegral;
	}

	public int getHouseLoginDay() {
		return houseLoginDay;
	}

	public void setHouseLoginDay(int houseLoginDay) {
		this.houseLoginDay = houseLoginDay;
	}
	
	/**
	 * This returns null for objects not built by the one-argument constructor, unless the setter
	 * was called.
	 */
	public String getHouseCommunityTel() {
		return houseCommunityTel;
	}

	public void setHouseCommunityTel(String houseCommunityTel) {
		this.houseCommunityTel = houseCommunityTel;
	}
	
	public String getHousePropertyId() {
		return housePropertyId;
	}

	public void setHousePropertyId(String housePropertyId) {
		this.housePropertyId = housePropertyId;
	}

	public String getHousePropertyName() {
		return housePropertyName;
	}

	public void setHousePropertyName(String housePropertyName) {
		this.housePropertyName = housePropertyName;
	}

	public String getHousePropertyTel() {
		return housePropertyTel;
	}

	public void setHousePropertyTel(String housePropertyTel) {
		this.housePropertyTel = housePropertyTel;
	}

	public String getHouseUStationId() {
		return houseUStationId;
	}

	public void setHouseUStationId(String houseUStationId) {
		this.houseUStationId = houseUStationId;
	}

	public String getHouseUStationName() {
		return houseUStationName;
	}

	public void setHouseUStationName(String houseUStationName) {
		this.houseUStationName = houseUStationName;
	}

	/**
	 * Like the other property and station getters, this returns whatever the one-argument
	 * constructor or the setter last stored; setWS_HouseInfo never changes it.
	 */
	public String getHouseUStationTel() {
		return houseUStationTel;
	}

	public void setHouseUStationTel(String houseUStationTel) {
		this.houseUStationTel = houseUStationTel;
	}
	
}
