/*
 * Holds one merchandise record received over SOAP, together with its optional bulk-price offer
 * fields, and can be passed around as Serializable. The SoapObject constructor reads each property
 * by its exact name, runs it through TcStrUtil.validateValue, and converts it to the field's type.
 * Dates are parsed with one fixed pattern, and dayTimeNow is stamped once all parsing is done. Any
 * conversion failure escapes the constructor, so no partly built object is returned. The bitmap
 * and the running total are filled in later through setters, and the bitmap is transient, so Java
 * serialization does not write it.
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

public class Merchandise implements Parcelable, Serializable {

	/**
	 * Keeps serialized copies readable across builds; changing it makes reading previously
	 * serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1345508438321289246L;
	private String M_AutoID;
	private String M_Name;
	/**
	 * Prices are float, so a value such as 0.1 is held only approximately, and sums of many prices
	 * can drift by small fractions.
	 */
	private float M_Price;
	private String M_Unit;
	private boolean M_IsStroe;
	private String M_Remark;
	private String M_ProviderID;
	private boolean M_Enable;
	private String M_Base64PicPath;
	/**
	 * Read from M_IsOnSell as an integer rather than a boolean, so whatever integer the service
	 * sends is kept as it is.
	 */
	private int M_IsOnSell;
	private float M_OriginalPrice;

	// 剩余库存
	private int M_Base_Count;
	private int M_IsWindowShowCount;
	private int M_TaocanCount;

	/*---------商品优惠信息----------*/
	private int BP_State;
	// 优惠id
	private String BP_AutoID;
	private Date BP_StartDate;
	private Date BP_EndDate;
	// 批发标准
	private int BP_SingleBuyNum;
	private float BP_Price;
	private String BP_Remark;
	// 批发上限
	private int BP_MaxBuyNum;
	private String BP_DrumbeatingTitle;

	private int M_SellCount;
	// 图片
	private transient Bitmap picBitmap;
	// 对象创建时间
	private Date dayTimeNow;
	// 商品的总价
	private float merchandiseTotal;

	/**
	 * Leaves every field at its default: strings and dates are null, numbers are zero and flags
	 * are false. Unlike the SoapObject constructor, it also leaves dayTimeNow null.
	 */
	public Merchandise() {}

	// 根据获得的数据实例此对象
	public Merchandise(SoapObject soapObj) throws Exception {
		// Fails fast with an unchecked exception rather than a NullPointerException on the first
		// property read.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		// Numeric values below go straight into parseInt or parseFloat, so text that is not a
		// number throws NumberFormatException out of the constructor.
		this.M_AutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("M_AutoID"));
		
		this.M_Name = TcStrUtil.validateValue(soapObj.getPropertyAsString("M_Name"));
		this.M_Price = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_Price")));
		this.M_Unit = TcStrUtil.validateValue(soapObj.getPropertyAsString("M_Unit"));
		// Boolean.valueOf yields true only for "true" in any letter case; "1", null or any other
		// text gives false.
		this.M_IsStroe = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_IsStroe")));
		this.M_Remark = TcStrUtil.validateValue(soapObj.getPropertyAsString("M_Remark"));
		this.M_ProviderID = TcStrUtil.validateValue(soapObj.getPropertyAsString("M_ProviderID"));
		this.M_Enable = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_Enable")));
		this.M_Base64PicPath = TcStrUtil.validateValue(soapObj.getPropertyAsString("M_Base64PicPath"));
		// 是否开始
		this.M_IsOnSell = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_IsOnSell")));
		// 原始的价格
		this.M_OriginalPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_OriginalPrice")));
		// 剩余库存
		if (soapObj.hasProperty("M_Base_Count")) this.M_Base_Count = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_Base_Count")));
		// M_Base_Count above is read only when the property exists and otherwise stays 0. This
		// count and the ones after it are read without that check.
		this.M_IsWindowShowCount = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_IsWindowShowCount")));
		// 打包销售
		this.M_TaocanCount = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("M_TaocanCount")));
		// One pattern serves both offer dates: text such as yyyy-MM-ddTHH:mm:ss with no zone, read
		// in the device's default time zone. Parsing stops after the seconds, so a trailing
		// fraction is ignored rather than rejected.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		this.BP_State=Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("BP_State")));
		this.BP_AutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("BP_AutoID"));
		// 优惠
		String dataStr_merchandiseBPStartDate = TcStrUtil.validateValue(soapObj.getProperty("BP_StartDate") + "");
		// Concatenating getProperty with "" first turns the raw value into text, so a null becomes
		// the word "null". Only a non-null validated result is parsed, and text that does not
		// match the pattern throws ParseException.
		if (dataStr_merchandiseBPStartDate != null) {
			this.BP_StartDate = dateFormat.parse(dataStr_merchandiseBPStartDate);
		} else {
			BP_StartDate = null;
		}
		String dataStr_merchandiseBPEndtDate = TcStrUtil.validateValue(soapObj.getProperty("BP_EndDate") + "");
		if (dataStr_merchandiseBPEndtDate != null) {
			this.BP_EndDate = dateFormat.parse(dataStr_merchandiseBPEndtDate);
		} else {
			BP_EndDate = null;
		}
		this.BP_SingleBuyNum = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("BP_SingleBuyNum")));
		this.BP_Price = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("BP_Price")));
		this.BP_Remark = TcStrUtil.validateValue(soapObj.getPropertyAsString("BP_Remark"));
		this.BP_MaxBuyNum = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("BP_MaxBuyNum")));
		this.BP_DrumbeatingTitle = TcStrUtil.validateValue(soapObj.getPropertyAsString("BP_DrumbeatingTitle"));
		
		// Only a value that contains a dot is converted, using the part before the first dot:
		// "12.0" gives 12 and "12.9" also gives 12. Any other value leaves M_SellCount at 0.
		String SellCount = TcStrUtil.validateValue(soapObj.getPropertyAsString("M_SellCount"));
		if(SellCount!=null&&SellCount.indexOf(".")!=-1){
			this.M_SellCount = Integer.parseInt(SellCount.substring(0,SellCount.indexOf(".")));
		}
		// Stamped last, so it records when parsing finished; it changes later only through
		// setDayTimeNow.
		dayTimeNow = new Date();
	}

	public String getM_AutoID() {
		return M_AutoID;
	}

	public void setM_AutoID(String m_AutoID) {
		M_AutoID = m_AutoID;
	}

	public String getM_Name() {
		return M_Name;
	}

	public void setM_Name(String m_Name) {
		M_Name = m_Name;
	}

	public float getM_Price() {
		return M_Price;
	}

	public void setM_Price(float m_Price) {
		this.M_Price = m_Price;
	}

	public String getM_Unit() {
		return M_Unit;
	}

	public void setM_Unit(String m_Unit) {
		M_Unit = m_Unit;
	}

	public boolean isM_IsStroe() {
		return M_IsStroe;
	}

	public void setM_IsStroe(boolean m_IsStroe) {
		M_IsStroe = m_IsStroe;
	}

	public String getM_Remark() {
		return M_Remark;
	}

	public void setM_Remark(String m_Remark) {
		M_Remark = m_Remark;
	}

	public String getM_ProviderID() {
		return M_ProviderID;
	}

	public void setM_ProviderID(String m_ProviderID) {
		M_ProviderID = m_ProviderID;
	}

	public boolean isM_Enable() {
		return M_Enable;
	}

	public void setM_Enable(boolean m_Enable) {
		M_Enable = m_Enable;
	}

	public String getM_Base64PicPath() {
		return M_Base64PicPath;
	}

	public void setM_Base64PicPath(String m_Base64PicPath) {
		M_Base64PicPath = m_Base64PicPath;
	}

	public int getM_IsOnSell() {
		return M_IsOnSell;
	}

	public void setM_IsOnSell(int m_IsOnSell) {
		M_IsOnSell = m_IsOnSell;
	}

	public float getM_OriginalPrice() {
		return M_OriginalPrice;
	}

	public void setM_OriginalPrice(float m_OriginalPrice) {
		M_OriginalPrice = m_OriginalPrice;
	}

	public int getM_Base_Count() {
		return M_Base_Count;
	}

	public void setM_Base_Count(int m_Base_Count) {
		M_Base_Count = m_Base_Count;
	}

	public int getM_IsWindowShowCount() {
		return M_IsWindowShowCount;
	}

	public void setM_IsWindowShowCount(int m_IsWindowShowCount) {
		M_IsWindowShowCount = m_IsWindowShowCount;
	}

	public int getM_TaocanCount() {
		return M_TaocanCount;
	}

	public void setM_TaocanCount(int m_TaocanCount) {
		M_TaocanCount = m_TaocanCount;
	}

	public int getBP_State() {
		return BP_State;
	}

	public void setBP_State(int bP_State) {
		BP_State = bP_State;
	}

	public String getBP_AutoID() {
		return BP_AutoID;
	}

	public void setBP_AutoID(String bP_AutoID) {
		BP_AutoID = bP_AutoID;
	}

	public Date getBP_StartDate() {
		return BP_StartDate;
	}

	public void setBP_StartDate(Date bP_StartDate) {
		BP_StartDate = bP_StartDate;
	}

	public Date getBP_EndDate() {
		return BP_EndDate;
	}

	public void setBP_EndDate(Date bP_EndDate) {
		BP_EndDate = bP_EndDate;
	}

	public int getBP_SingleBuyNum() {
		return BP_SingleBuyNum;
	}

	public void setBP_SingleBuyNum(int bP_SingleBuyNum) {
		BP_SingleBuyNum = bP_SingleBuyNum;
	}

	public float getBP_Price() {
		return BP_Price;
	}

	public void setBP_Price(float bP_Price) {
		BP_Price = bP_Price;
	}

	public String getBP_Remark() {
		return BP_Remark;
	}

	public void setBP_Remark(String bP_Remark) {
		BP_Remark = bP_Remark;
	}

	public int getBP_MaxBuyNum() {
		return BP_MaxBuyNum;
	}

	public void setBP_MaxBuyNum(int bP_MaxBuyNum) {
		BP_MaxBuyNum = bP_MaxBuyNum;
	}

	public String getBP_DrumbeatingTitle() {
		return BP_DrumbeatingTitle;
	}

	public void setBP_DrumbeatingTitle(String bP_DrumbeatingTitle) {
		BP_DrumbeatingTitle = bP_DrumbeatingTitle;
	}

	public int getM_SellCount() {
		return M_SellCount;
	}

	public void setM_SellCount(int m_SellCount) {
		M_SellCount = m_SellCount;
	}

	/**
	 * The bitmap field is transient, so after Java deserialization this returns null until
	 * setPicBitmap is called again.
	 */
	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}

	public Date getDayTimeNow() {
		return dayTimeNow;
	}

	public void setDayTimeNow(Date dayTimeNow) {
		this.dayTimeNow = dayTimeNow;
	}

	/**
	 * Not computed from price or counts anywhere in this class; it returns whatever
	 * setMerchandiseTotal last stored, or 0.
	 */
	public float getMerchandiseTotal() {
		return merchandiseTotal;
	}

	public void setMerchandiseTotal(float merchandiseTotal) {
		this.merchandiseTotal = merchandiseTotal;
	}

	/**
	 * Zero means the parcelled form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
