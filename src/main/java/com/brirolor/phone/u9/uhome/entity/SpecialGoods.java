/*
 * Holds one product record, including its flash-sale, delivery and specification data, built from
 * a ksoap2 SoapObject reply or left empty and filled through setters. The SoapObject constructor
 * reads each named property as text through TcStrUtil.validateValue and converts it to float, int,
 * boolean or Date, so a numeric or date value that cannot be converted aborts construction with
 * that exception. All dates share one pattern, and four of them may be absent and then stay null.
 * The class is Parcelable and Serializable so instances can be passed between components, with the
 * decoded bitmap kept out of Java serialization.
 */
package com.brirolor.phone.u9.uhome.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class SpecialGoods implements Parcelable, Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1345508438321289246L;
	
	private String merchandiseID; //商品ID
	private String merchandiseName; //商品名称
	private float merchandisePrice; //商品价格
	private String merchandiseUnit; //计量单位
	/**
	 * Filled with Boolean.valueOf, so any text other than a case-insensitive "true" becomes false.
	 */
	private boolean merchandiseEnable; //启用禁用
	private String merchandiseImagePath;//商品图片路径
	private boolean merchandiseIsRecomment; //热销推荐
	private String merchandiseRemark;
	private String merchandiseTypeID; //商品类别ID
	private String merchandiseProviderID; //商家ID
	/**
	 * Kept as an int and parsed with Integer.parseInt, so the reply must carry a plain integer
	 * such as "1"; "1.0" would throw.
	 */
	private int merchandiseIsOnSell; //是否上架
	private Date merchandiseUpdateTime; //商品更新时间
	private float merchandiseOriginalPrice; //商品原始价格
	private int merchandiseIsWindowShow; //商品是否橱窗展示
	private int merchandiseIsWindowShowCount; //商品橱窗展示数量
	private int merchandiseTaocanCount; //套餐数量
	
	//宝品字段
	private String merchandiseBPAutoID; //编号
	/**
	 * Null when the reply has no value for this property; callers must check before comparing
	 * dates.
	 */
	private Date merchandiseBPStartDate; //爆品开始时间
	private Date merchandiseBPEndDate; //爆品结束时间
	private int merchandiseBPSingleBuyNum; //爆品单次购买数量
	private float merchandiseBPPrice; //爆品价格
	private String merchandiseBPRemark; //宝品添加备注
	private int merchandiseBPState; //宝品状态
	
	private String merchandiseProName; //商品品牌名称
	/**
	 * Arrives as decimal text with a ".0000" tail and is stored as a whole number after that tail
	 * is removed.
	 */
	private int merchandiseBaoPinCount; //已爆品的数量
	private Date merchandiseProDeliverGoodsStartTime; //某商家某品牌商品配送开始时间
	private Date merchandiseProDeliverGoodsEndTime; //某商家某品牌商品配送结束时间
	private float merchandiseProDeliverStartPrice; //某商家某品牌商品配送起始价格
	private float merchandiseProDeliverPrice; //某商家某品牌商品配送费
	private float merchandiseProDeliverNStartExtraPrice; //某商家某品牌商品配送追加费用
	private int merchandiseProDeliverGoodsType; //配送类型
	
	private String merchandiseCommID; //规格ID
	private String merchandiseCommName; //规格名称
	private float merchandiseTCMPrice; //规格价格
	private String merchandiseTCMIsPrimary; //规格归属
	
	/**
	 * Transient, so it is null after Java deserialization and must be loaded again from
	 * merchandiseImagePath or set by the caller.
	 */
	private transient Bitmap picBitmap; //商品图片
	
	/**
	 * Device time at the moment of construction, not a value from the reply.
	 */
	private Date dayTimeNow; //当前时间
	
	private int merchandiseBaoPinMaxBuyNum; //爆品最大购买量
	
	/**
	 * The SoapObject constructor never sets this, so it stays 0.0f until setMerchandiseTotal is
	 * called.
	 */
	private float merchandiseTotal; //需要手动生成
	
	/**
	 * Leaves every field at its Java default (null, 0, false) for callers that fill the object
	 * through setters.
	 */
	public SpecialGoods(){}
	
	/**
	 * Requires a non-null SoapObject that carries every property read below; any
	 * NumberFormatException or ParseException propagates, so the caller never receives a partly
	 * filled object.
	 */
	public SpecialGoods(SoapObject soapObj) throws Exception{
		if(soapObj == null){
			// Unchecked, so it reaches the caller even though the signature only declares
			// Exception.
			throw new RuntimeException("SoapObj is null");
		}
		
		// Every property passes through TcStrUtil.validateValue before it is stored or converted;
		// string fields keep whatever it returns.
		this.merchandiseID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseID"));
		this.merchandiseName = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseName"));
		// Float.parseFloat throws NumberFormatException on empty or non-numeric text and
		// NullPointerException on null, so prices must always be present in the reply.
		this.merchandisePrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandisePrice")));
		this.merchandiseUnit = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseUnit"));
		// For example "True" gives true, while "1" or "yes" gives false.
		this.merchandiseEnable = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseEnable")));
		this.merchandiseImagePath = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseImagePath"));
		this.merchandiseIsRecomment = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseIsRecomment")));
		this.merchandiseRemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseRemark"));
		this.merchandiseTypeID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseTypeID"));
		this.merchandiseProviderID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseProviderID"));
		// Integer.parseInt accepts only integer text, for example "0" or "1"; a decimal form like
		// "1.0" throws and ends construction.
		this.merchandiseIsOnSell = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseIsOnSell")));
		
		//更新时间
		String dataStr_merchandiseUpdateTime = TcStrUtil.validateValue(soapObj.getProperty("MerchandiseUpdateTime").toString());
		// One local formatter parses every date in this constructor, so all date properties must
		// share this pattern; the quoted T is matched literally and, with no zone in the pattern,
		// the default time zone of the device applies.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// DateFormat.parse(String) needs only a matching prefix, so trailing text after the
		// seconds is ignored, while text that does not match throws ParseException.
		this.merchandiseUpdateTime = format.parse(dataStr_merchandiseUpdateTime);
		
		this.merchandiseOriginalPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseOriginalPrice")));
		this.merchandiseIsWindowShow = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseIsWindowShow")));
		this.merchandiseIsWindowShowCount = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseIsWindowShowCount")));
	    this.merchandiseTaocanCount = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseTaocanCount")));
	    
	    //宝品字段
	    this.merchandiseBPAutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseBPAutoID"));
	    // Only a non-null property value is parsed; otherwise the field is set to null, and the
	    // same rule holds for the end date and both delivery times.
	    if(soapObj.getProperty("MerchandiseBPStartDate") != null){
			String dataStr_merchandiseBPStartDate = TcStrUtil.validateValue(soapObj.getProperty("MerchandiseBPStartDate").toString());
			this.merchandiseBPStartDate = format.parse(dataStr_merchandiseBPStartDate);
		}else{
			this.merchandiseBPStartDate = null;
		}
	    if(soapObj.getProperty("MerchandiseBPEndDate") != null){
			String dataStr_merchandiseBPStartDate = TcStrUtil.validateValue(soapObj.getProperty("MerchandiseBPEndDate").toString());
			this.merchandiseBPEndDate = format.parse(dataStr_merchandiseBPStartDate);
		}else{
			this.merchandiseBPEndDate = null;
		}
		this.merchandiseBPSingleBuyNum = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseBPSingleBuyNum")));
		this.merchandiseBPPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseBPPrice")));
		this.merchandiseBPRemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseBPRemark"));
		this.merchandiseBPState = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseBPState")));
		
		//配送字段
		this.merchandiseProName = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseProName")); //商品品牌名称
		// The count may come back as a decimal string, which Integer.parseInt cannot read
		// directly.
		String bpcount = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseBaoPinCount")); //已爆品的数量
		if(bpcount != null){
			// For example "12.0000" becomes "12" and parses to 12, while "12.5000" contains no
			// ".0000" and stays unchanged.
			bpcount = bpcount.replace(".0000", "");
		}
		// A value still holding a fraction, or a null bpcount, makes this call throw and stops
		// construction.
		this.merchandiseBaoPinCount = Integer.parseInt(bpcount);
		// The delivery window follows the same optional rule as the flash-sale dates: absent means
		// null.
		if(soapObj.getProperty("MerchandiseProDeliverGoodsStartTime") != null){
			String dataStr_merchandiseBPStartDate = TcStrUtil.validateValue(soapObj.getProperty("MerchandiseProDeliverGoodsStartTime").toString());
			this.merchandiseProDeliverGoodsStartTime = format.parse(dataStr_merchandiseBPStartDate);
		}else{
			this.merchandiseProDeliverGoodsStartTime = null;
		}
		if(soapObj.getProperty("MerchandiseProDeliverGoodsEndTime") != null){
			String dataStr_merchandiseBPStartDate = TcStrUtil.validateValue(soapObj.getProperty("MerchandiseProDeliverGoodsEndTime").toString());
			this.merchandiseProDeliverGoodsEndTime = format.parse(dataStr_merchandiseBPStartDate);
		}else{
			this.merchandiseProDeliverGoodsEndTime = null;
		}
		// The three delivery amounts and the delivery type are required numbers; an empty value
		// throws like the prices above.
		this.merchandiseProDeliverStartPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseProDeliverStartPrice")));
		this.merchandiseProDeliverPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseProDeliverPrice")));
		this.merchandiseProDeliverNStartExtraPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseProDeliverNStartExtraPrice")));
		this.merchandiseProDeliverGoodsType = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseProDeliverGoodsType")));
		
		//规格字段
		this.merchandiseCommID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseCommID"));
		this.merchandiseCommName = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseCommName"));
		// Price of the chosen specification, parsed with the same required-number rule as the
		// other prices.
		this.merchandiseTCMPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseTCMPrice")));
		// Kept as text, with no conversion to boolean or number.
		this.merchandiseTCMIsPrimary = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseTCMIsPrimary"));
		
		//时间初始化
		this.dayTimeNow = new Date();
		
		//爆品最大购买量
		this.merchandiseBaoPinMaxBuyNum = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseBaoPinMaxBuyNum")));
	}
	
	public String getMerchandiseID() {
		return merchandiseID;
	}
	public void setMerchandiseID(String merchandiseID) {
		this.merchandiseID = merchandiseID;
	}
	public String getMerchandiseName() {
		return merchandiseName;
	}
	public void setMerchandiseName(String merchandiseName) {
		this.merchandiseName = merchandiseName;
	}
	public float getMerchandisePrice() {
		return merchandisePrice;
	}
	public void setMerchandisePrice(float merchandisePrice) {
		this.merchandisePrice = merchandisePrice;
	}
	public String getMerchandiseUnit() {
		return merchandiseUnit;
	}
	public void setMerchandiseUnit(String merchandiseUnit) {
		this.merchandiseUnit = merchandiseUnit;
	}
	public boolean isMerchandiseEnable() {
		return merchandiseEnable;
	}
	public void setMerchandiseEnable(boolean merchandiseEnable) {
		this.merchandiseEnable = merchandiseEnable;
	}
	public String getMerchandiseImagePath() {
		return merchandiseImagePath;
	}
	public void setMerchandiseImagePath(String merchandiseImagePath) {
		this.merchandiseImagePath = merchandiseImagePath;
	}
	public boolean isMerchandiseIsRecomment() {
		return merchandiseIsRecomment;
	}
	public void setMerchandiseIsRecomment(boolean merchandiseIsRecomment) {
		this.merchandiseIsRecomment = merchandiseIsRecomment;
	}
	public String getMerchandiseRemark() {
		return merchandiseRemark;
	}
	public void setMerchandiseRemark(String merchandiseRemark) {
		this.merchandiseRemark = merchandiseRemark;
	}
	public String getMerchandiseTypeID() {
		return merchandiseTypeID;
	}
	public void setMerchandiseTypeID(String merchandiseTypeID) {
		this.merchandiseTypeID = merchandiseTypeID;
	}
	public String getMerchandiseProviderID() {
		return merchandiseProviderID;
	}
	public void setMerchandiseProviderID(String merchandiseProviderID) {
		this.merchandiseProviderID = merchandiseProviderID;
	}
	public int getMerchandiseIsOnSell() {
		return merchandiseIsOnSell;
	}
	public void setMerchandiseIsOnSell(int merchandiseIsOnSell) {
		this.merchandiseIsOnSell = merchandiseIsOnSell;
	}
	/**
	 * Never null for objects from the SoapObject constructor, since that path throws when the date
	 * is missing.
	 */
	public Date getMerchandiseUpdateTime() {
		return merchandiseUpdateTime;
	}
	public void setMerchandiseUpdateTime(Date merchandiseUpdateTime) {
		this.merchandiseUpdateTime = merchandiseUpdateTime;
	}
	public float getMerchandiseOriginalPrice() {
		return merchandiseOriginalPrice;
	}
	public void setMerchandiseOriginalPrice(float merchandiseOriginalPrice) {
		this.merchandiseOriginalPrice = merchandiseOriginalPrice;
	}
	public int getMerchandiseIsWindowShow() {
		return merchandiseIsWindowShow;
	}
	public void setMerchandiseIsWindowShow(int merchandiseIsWindowShow) {
		this.merchandiseIsWindowShow = merchandiseIsWindowShow;
	}
	public int getMerchandiseIsWindowShowCount() {
		return merchandiseIsWindowShowCount;
	}
	public void setMerchandiseIsWindowShowCount(int merchandiseIsWindowShowCount) {
		this.merchandiseIsWindowShowCount = merchandiseIsWindowShowCount;
	}
	public int getMerchandiseTaocanCount() {
		return merchandiseTaocanCount;
	}
	public void setMerchandiseTaocanCount(int merchandiseTaocanCount) {
		this.merchandiseTaocanCount = merchandiseTaocanCount;
	}
	
	//宝品字段
	public String getMerchandiseBPAutoID() {
		return merchandiseBPAutoID;
	}

	public void setMerchandiseBPAutoID(String merchandiseBPAutoID) {
		this.merchandiseBPAutoID = merchandiseBPAutoID;
	}

	/**
	 * May be null when the reply carried no start date, as may the end date.
	 */
	public Date getMerchandiseBPStartDate() {
		return merchandiseBPStartDate;
	}

	public void setMerchandiseBPStartDate(Date merchandiseBPStartDate) {
		this.merchandiseBPStartDate = merchandiseBPStartDate;
	}

	public Date getMerchandiseBPEndDate() {
		return merchandiseBPEndDate;
	}

	public void setMerchandiseBPEndDate(Date merchandiseBPEndDate) {
		this.merchandiseBPEndDate = merchandiseBPEndDate;
	}

	public int getMerchandiseBPSingleBuyNum() {
		return merchandiseBPSingleBuyNum;
	}

	public void setMerchandiseBPSingleBuyNum(int merchandiseBPSingleBuyNum) {
		this.merchandiseBPSingleBuyNum = merchandiseBPSingleBuyNum;
	}

	public float getMerchandiseBPPrice() {
		return merchandiseBPPrice;
	}

	public void setMerchandiseBPPrice(float merchandiseBPPrice) {
		this.merchandiseBPPrice = merchandiseBPPrice;
	}

	public String getMerchandiseBPRemark() {
		return merchandiseBPRemark;
	}

	public void setMerchandiseBPRemark(String merchandiseBPRemark) {
		this.merchandiseBPRemark = merchandiseBPRemark;
	}

	public int getMerchandiseBPState() {
		return merchandiseBPState;
	}

	public void setMerchandiseBPState(int merchandiseBPState) {
		this.merchandiseBPState = merchandiseBPState;
	}
	
	public int getMerchandiseBaoPinCount() {
		return merchandiseBaoPinCount;
	}

	public void setMerchandiseBaoPinCount(int merchandiseBaoPinCount) {
		this.merchandiseBaoPinCount = merchandiseBaoPinCount;
	}
	
	//配送字段
	public String getMerchandiseProName() {
		return merchandiseProName;
	}

	public void setMerchandiseProName(String merchandiseProName) {
		this.merchandiseProName = merchandiseProName;
	}

	/**
	 * May be null when the reply carried no delivery start time; the end time follows the same
	 * rule.
	 */
	public Date getMerchandiseProDeliverGoodsStartTime() {
		return merchandiseProDeliverGoodsStartTime;
	}

	public void setMerchandiseProDeliverGoodsStartTime(
			Date merchandiseProDeliverGoodsStartTime) {
		this.merchandiseProDeliverGoodsStartTime = merchandiseProDeliverGoodsStartTime;
	}

	public Date getMerchandiseProDeliverGoodsEndTime() {
		return merchandiseProDeliverGoodsEndTime;
	}

	public void setMerchandiseProDeliverGoodsEndTime(
			Date merchandiseProDeliverGoodsEndTime) {
		this.merchandiseProDeliverGoodsEndTime = merchandiseProDeliverGoodsEndTime;
	}

	public float getMerchandiseProDeliverStartPrice() {
		return merchandiseProDeliverStartPrice;
	}

	public void setMerchandiseProDeliverStartPrice(
			float merchandiseProDeliverStartPrice) {
		this.merchandiseProDeliverStartPrice = merchandiseProDeliverStartPrice;
	}

	public float getMerchandiseProDeliverPrice() {
		return merchandiseProDeliverPrice;
	}

	public void setMerchandiseProDeliverPrice(float merchandiseProDeliverPrice) {
		this.merchandiseProDeliverPrice = merchandiseProDeliverPrice;
	}

	public float getMerchandiseProDeliverNStartExtraPrice() {
		return merchandiseProDeliverNStartExtraPrice;
	}

	public void setMerchandiseProDeliverNStartExtraPrice(
			float merchandiseProDeliverNStartExtraPrice) {
		this.merchandiseProDeliverNStartExtraPrice = merchandiseProDeliverNStartExtraPrice;
	}

	public int getMerchandiseProDeliverGoodsType() {
		return merchandiseProDeliverGoodsType;
	}

	public void setMerchandiseProDeliverGoodsType(int merchandiseProDeliverGoodsType) {
		this.merchandiseProDeliverGoodsType = merchandiseProDeliverGoodsType;
	}
	
	//规格字段
	public String getMerchandiseCommID() {
		return merchandiseCommID;
	}

	public void setMerchandiseCommID(String merchandiseCommID) {
		this.merchandiseCommID = merchandiseCommID;
	}

	public String getMerchandiseCommName() {
		return merchandiseCommName;
	}

	public void setMerchandiseCommName(String merchandiseCommName) {
		this.merchandiseCommName = merchandiseCommName;
	}

	public float getMerchandiseTCMPrice() {
		return merchandiseTCMPrice;
	}

	public void setMerchandiseTCMPrice(float merchandiseTCMPrice) {
		this.merchandiseTCMPrice = merchandiseTCMPrice;
	}

	public String getMerchandiseTCMIsPrimary() {
		return merchandiseTCMIsPrimary;
	}

	public void setMerchandiseTCMIsPrimary(String merchandiseTCMIsPrimary) {
		this.merchandiseTCMIsPrimary = merchandiseTCMIsPrimary;
	}

	/**
	 * Null until setPicBitmap is called, and null again after Java deserialization because the
	 * field is transient.
	 */
	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}

	//当前时间
	public Date getDayTimeNow() {
		return dayTimeNow;
	}
	
	public int getMerchandiseBaoPinMaxBuyNum() {
		return merchandiseBaoPinMaxBuyNum;
	}

	public void setMerchandiseBaoPinMaxBuyNum(int merchandiseBaoPinMaxBuyNum) {
		this.merchandiseBaoPinMaxBuyNum = merchandiseBaoPinMaxBuyNum;
	}

	/**
	 * Replaces the timestamp taken at construction with any date the caller supplies.
	 */
	public void setDayTimeNow(Date dayTimeNow) {
		this.dayTimeNow = dayTimeNow;
	}
	
	/**
	 * Returns 0.0f unless a caller has set a total, because no constructor computes it.
	 */
	public float getMerchandiseTotal() {
		return merchandiseTotal;
	}

	public void setMerchandiseTotal(float merchandiseTotal) {
		this.merchandiseTotal = merchandiseTotal;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
