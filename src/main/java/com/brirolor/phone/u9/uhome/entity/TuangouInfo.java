/*
 * Models one group-buy offer for display, combining the offer itself with two promotion blocks.
 * The SOAP constructor reads three nested SoapObjects from the response: "GBInfo" for the offer
 * fields and purchase count, "FixedOffset" for the first promotion block and "FixedGift" for the
 * second. It parses dates, numbers and booleans as it reads them. The picture bitmap, list
 * section, parent type ID and type name are filled only through setters after construction.
 */
package com.brirolor.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class TuangouInfo implements Serializable {

	private static final long serialVersionUID = -6076347174623503887L;
	
	
	/**
	 * Fields with no access modifier are package-private, so other classes in this entity package
	 * can read and write them directly without the setters.
	 */
	String GBInfoTitlePic;
	private String GBInfoTypeName;
	private boolean HaveGZ;
	private String CanUseNum;
	
	private String CanUseMoney;
	private String Remark;
	private boolean HaveGZ2;
	private String CanUseNum2;
	private String Remark2;
	
	/**
	 * Marked transient, so the bitmap is skipped by Java serialization and is null again on a
	 * deserialized copy.
	 */
	private transient Bitmap picBitmap;
	/**
	 * Filled from the "CountbuyNum" property of the GBInfo block.
	 */
	int people;
	/**
	 * Not touched by either constructor; only setSection changes it.
	 */
	private int section;
	
	/**
	 * @Fields GBInfoTitle : 标题
	 */
	String GBInfoTitle;
	/**
	 * @Fields GBInfoState : 状态
	 */
	int GBInfoState;
	/**
	 * @Fields GBInfoArea :区域
	 */
	String GBInfoArea;
	/**
	 * @Fields GBInfoPrName: 商家名称
	 */
	String GBInfoPrName;
	/**
	 * Holds the raw type string from GBInfo; GBInfoTypeName is a separate field that only
	 * setGBInfoTypeName fills.
	 */
	String GBInfoType;
	/**
	 * @Fields SerializerGBInfoBeginDate: T时间
	 */
	String SerializerGBInfoBeginDate;
	/**
	 * @Fields GBInfoBeginDate: 开始时间
	 */
	Date GBInfoBeginDate;
	/**
	 * @Fields GBInfoEndDate: 结束时间
	 */
	Date GBInfoEndDate;
	/**
	 * @Fields SerializerGBInfoEndDate: T时间
	 */
	String SerializerGBInfoEndDate;
	/**
	 * @Fields GBInfoID: 标识
	 */
	String GBInfoID;
	/**
	 * @Fields GBInfoAreaID: 区域标识
	 */
	String GBInfoAreaID;
	/**
	 * @Fields GBInfoTitleInfo: 副标题
	 */
	String GBInfoTitleInfo;
	/**
	 * @Fields GBInfoText: 团购描述
	 */
	String GBInfoText;
	/**
	 * @Fields GBInfoPrice: 原价
	 */
	float GBInfoPrice;
	/**
	 * @Fields GBInfoDiscount: 折扣
	 */
	float GBInfoDiscount;
	/**
	 * @Fields GBInfoDPAfter: 团购价格
	 */
	float GBInfoDPAfter;
	/**
	 * @Fields GBInfoPrRemark: 商家备注
	 */
	String GBInfoPrRemark;
	/**
	 * @Fields GBInfoRemark: 运营人员备注
	 */
	String GBInfoRemark;
	/**
	 * @Fields GBInfoIsTop: 是否置顶
	 */
	boolean GBInfoIsTop;
	/**
	 * @Fields GBInfoLoginName: 录入人登录名
	 */
	String GBInfoLoginName;
	/**
	 * @Fields GBInfoDate: 录入时间
	 */
	String GBInfoDate;
	String GBInfoIP;
	String GBInfoOrdey;
	
	/**
	 * Like section, this is set only through its setter; the SOAP constructor reads no parent
	 * type.
	 */
	private String parentTypeId;
	
	
	public String getGBInfoTitlePic() {
		return GBInfoTitlePic;
	}

	public void setGBInfoTitlePic(String gBInfoTitlePic) {
		GBInfoTitlePic = gBInfoTitlePic;
	}

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public TuangouInfo(){
		
	}
	
	/**
	 * 根据服务返回的对象	构造
	 * @param soapObj
	 */
	public TuangouInfo(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		// The quoted T matches a literal T in the service's dates. SimpleDateFormat.parse(String)
		// reads from the start and may stop before the end, so trailing fractional seconds after
		// ss are ignored. Text that does not match from its first character throws ParseException.
		// A new formatter is made on each call, so no instance is shared.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// The cast throws ClassCastException if GBInfo is not a nested SoapObject; FixedOffset and
		// FixedGift below are cast the same way.
		SoapObject gbsobj=(SoapObject)soapObj.getProperty("GBInfo");
		GBInfoTitle = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoTitle"));
		GBInfoState = Integer.parseInt(TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoState")));
		GBInfoArea = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoArea"));
		GBInfoPrName = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoPrName"));
		GBInfoType = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoType"));
		// The Serializer date strings are kept exactly as received, next to the parsed Date
		// fields, so both forms stay available.
		SerializerGBInfoBeginDate = TcStrUtil.validateValue(gbsobj.getPropertyAsString("SerializerGBInfoBeginDate"));
		GBInfoBeginDate = sdf.parse(TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoBeginDate")));
		GBInfoEndDate = sdf.parse(TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoEndDate")));
		SerializerGBInfoEndDate =TcStrUtil.validateValue(gbsobj.getPropertyAsString("SerializerGBInfoEndDate"));
		GBInfoID = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoID"));
		GBInfoAreaID = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoAreaID"));
		GBInfoTitleInfo= TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoTitleInfo"));
		GBInfoText = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoText"));
		GBInfoPrice = Float.parseFloat(TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoPrice")));
		// The service value is scaled by ten, so 0.8 is stored as 8.0; setGBInfoDiscount stores
		// its argument without this scaling.
		GBInfoDiscount = Float.parseFloat(TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoDiscount")))*10;
		GBInfoDPAfter = Float.parseFloat(TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoDPAfter")));
		GBInfoPrRemark = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoPrRemark"));
		GBInfoRemark = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoRemark"));
		// Boolean.parseBoolean returns true only for "true" in any letter case, and any other text
		// gives false; the two HaveGZ flags below follow the same rule.
		GBInfoIsTop = Boolean.parseBoolean(TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoIsTop")));
		GBInfoLoginName = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoLoginName"));
		GBInfoDate = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoDate"));
		GBInfoIP = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoIP"));
		GBInfoOrdey = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoOrdey"));
		GBInfoTitlePic = TcStrUtil.validateValue(gbsobj.getPropertyAsString("GBInfoTitlePic"));

		// Integer.parseInt throws NumberFormatException if CountbuyNum is not an integer, aborting
		// construction.
		people = Integer.parseInt(TcStrUtil.validateValue(gbsobj.getPropertyAsString("CountbuyNum")));
		//折扣商家优惠部分
		SoapObject sb=(SoapObject)soapObj.getProperty("FixedOffset");
		HaveGZ = Boolean.parseBoolean(TcStrUtil.validateValue(sb.getPropertyAsString("HaveGZ")));
		CanUseNum = TcStrUtil.validateValue(sb.getPropertyAsString("CanUseNum"));
		CanUseMoney = TcStrUtil.validateValue(sb.getPropertyAsString("CanUseMoney"));
		Remark = TcStrUtil.validateValue(sb.getPropertyAsString("Remark"));
		// FixedGift is read with the same keys as FixedOffset except CanUseMoney, so the fields
		// ending in 2 cover only the flag, count and remark.
		SoapObject sb2=(SoapObject)soapObj.getProperty("FixedGift");
		HaveGZ2 = Boolean.parseBoolean(TcStrUtil.validateValue(sb2.getPropertyAsString("HaveGZ")));
		CanUseNum2 = TcStrUtil.validateValue(sb2.getPropertyAsString("CanUseNum"));
		Remark2 = TcStrUtil.validateValue(sb2.getPropertyAsString("Remark"));
	}

	public String getGBInfoTitle() {
		return GBInfoTitle;
	}

	public void setGBInfoTitle(String gBInfoTitle) {
		GBInfoTitle = gBInfoTitle;
	}

	public int getGBInfoState() {
		return GBInfoState;
	}

	/**
	 * Takes text and converts it with Integer.valueOf, throwing NumberFormatException on
	 * non-integer input, even though the getter returns an int.
	 */
	public void setGBInfoState(String state) {
		GBInfoState = Integer.valueOf(state);
	}

	public String getGBInfoArea() {
		return GBInfoArea;
	}

	public void setGBInfoArea(String gBInfoArea) {
		GBInfoArea = gBInfoArea;
	}

	public String getGBInfoPrName() {
		return GBInfoPrName;
	}

	public void setGBInfoPrName(String gBInfoPrName) {
		GBInfoPrName = gBInfoPrName;
	}

	public String getGBInfoType() {
		return GBInfoType;
	}

	public void setGBInfoType(String gBInfoType) {
		GBInfoType = gBInfoType;
	}

	public String getGBInfoID() {
		return GBInfoID;
	}

	public Date getGBInfoBeginDate() {
		return GBInfoBeginDate;
	}

	public void setGBInfoBeginDate(Date gBInfoBeginDate) {
		GBInfoBeginDate = gBInfoBeginDate;
	}

	public Date getGBInfoEndDate() {
		return GBInfoEndDate;
	}

	public void setGBInfoEndDate(Date gBInfoEndDate) {
		GBInfoEndDate = gBInfoEndDate;
	}

	public void setGBInfoID(String gBInfoID) {
		GBInfoID = gBInfoID;
	}

	
	
	/**
	 * Returns null until setPicBitmap runs, because neither constructor loads an image.
	 */
	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}

	public String getGBInfoAreaID() {
		return GBInfoAreaID;
	}

	public void setGBInfoAreaID(String gBInfoAreaID) {
		GBInfoAreaID = gBInfoAreaID;
	}

	public String getGBInfoTitleInfo() {
		return GBInfoTitleInfo;
	}

	public void setGBInfoTitleInfo(String gBInfoTitleInfo) {
		GBInfoTitleInfo = gBInfoTitleInfo;
	}

	public String getGBInfoText() {
		return GBInfoText;
	}

	public void setGBInfoText(String gBInfoText) {
		GBInfoText = gBInfoText;
	}

	public float getGBInfoDiscount() {
		return GBInfoDiscount;
	}

	/**
	 * Stores the parsed value as given, without the times-ten scaling the SOAP constructor applies
	 * to the same field.
	 */
	public void setGBInfoDiscount(String discount) {
		GBInfoDiscount = Float.valueOf(discount);
	}

	public boolean isHaveGZ() {
		return HaveGZ;
	}

	public void setHaveGZ(boolean haveGZ) {
		HaveGZ = haveGZ;
	}

	public String getCanUseNum() {
		return CanUseNum;
	}

	public void setCanUseNum(String canUseNum) {
		CanUseNum = canUseNum;
	}

	public String getCanUseMoney() {
		return CanUseMoney;
	}

	public void setCanUseMoney(String canUseMoney) {
		CanUseMoney = canUseMoney;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public boolean isHaveGZ2() {
		return HaveGZ2;
	}

	public void setHaveGZ2(boolean haveGZ2) {
		HaveGZ2 = haveGZ2;
	}

	public String getCanUseNum2() {
		return CanUseNum2;
	}

	public void setCanUseNum2(String canUseNum2) {
		CanUseNum2 = canUseNum2;
	}

	public String getRemark2() {
		return Remark2;
	}

	public void setRemark2(String remark2) {
		Remark2 = remark2;
	}

	public String getGBInfoPrRemark() {
		return GBInfoPrRemark;
	}

	public void setGBInfoPrRemark(String gBInfoPrRemark) {
		GBInfoPrRemark = gBInfoPrRemark;
	}

	public String getGBInfoRemark() {
		return GBInfoRemark;
	}

	public void setGBInfoRemark(String gBInfoRemark) {
		GBInfoRemark = gBInfoRemark;
	}

	public boolean isGBInfoIsTop() {
		return GBInfoIsTop;
	}

	/**
	 * Boolean.valueOf gives true only for "true" ignoring case; any other string, including null,
	 * gives false.
	 */
	public void setGBInfoIsTop(String isTop) {
		GBInfoIsTop = Boolean.valueOf(isTop);
	}

	public String getGBInfoLoginName() {
		return GBInfoLoginName;
	}

	public void setGBInfoLoginName(String gBInfoLoginName) {
		GBInfoLoginName = gBInfoLoginName;
	}

	public String getGBInfoDate() {
		return GBInfoDate;
	}

	public void setGBInfoDate(String gBInfoDate) {
		GBInfoDate = gBInfoDate;
	}

	public String getGBInfoIP() {
		return GBInfoIP;
	}

	public void setGBInfoIP(String gBInfoIP) {
		GBInfoIP = gBInfoIP;
	}

	public String getGBInfoOrdey() {
		return GBInfoOrdey;
	}

	public void setGBInfoOrdey(String gBInfoOrdey) {
		GBInfoOrdey = gBInfoOrdey;
	}

	public float getGBInfoPrice() {
		return GBInfoPrice;
	}

	public void setGBInfoPrice(float gBInfoPrice) {
		GBInfoPrice = gBInfoPrice;
	}

	public float getGBInfoDPAfter() {
		return GBInfoDPAfter;
	}

	public void setGBInfoDPAfter(float gBInfoDPAfter) {
		GBInfoDPAfter = gBInfoDPAfter;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
	
	public String getParentTypeId() {
		return parentTypeId;
	}

	public void setParentTypeId(String parentTypeId) {
		this.parentTypeId = parentTypeId;
	}

	public String getGBInfoTypeName() {
		return GBInfoTypeName;
	}

	public void setGBInfoTypeName(String gBInfoTypeName) {
		GBInfoTypeName = gBInfoTypeName;
	}
	
	

	
}
