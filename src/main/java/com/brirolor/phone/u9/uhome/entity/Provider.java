/*
 * Holds one provider's data, either parsed from a ksoap2 SoapObject or filled through setters, and
 * is Serializable. The SoapObject constructor reads each named property and passes it through
 * TcStrUtil.validateValue. It then converts the value to the field's type: strings are kept as
 * they are, flags go through Boolean.valueOf, prices and counts are parsed as float or int, and
 * the two delivery times are parsed with a SimpleDateFormat. Four properties are optional and are
 * read only when present. The rest are read unconditionally, and any parse failure ends
 * construction with an exception. The decoded bitmap is held apart from the serialized state.
 */
package com.brirolor.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class Provider implements Serializable
{
	/**
	 * Identifies the serialized form; changing it makes instances serialized under the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= -677936337285973455L;
	/**
	 * @Description 厂商ID
	 */
	private String				providerID;
	/**
	 * @Description 厂商名称
	 */
	private String				providerName;
	/**
	 * @Description 厂商地址
	 */
	private String				providerAddress;
	/**
	 * @Description 厂商电话
	 */
	private String				providerPhone;
	/**
	 * @Description 厂商QQ
	 */
	private String				providerQQ;
	/**
	 * @Description 厂商联系人
	 */
	private String				providerLinkman;
	/**
	 * @Description 法人代表
	 */
	private String				provdierCorporation;
	/**
	 * @Description 营业执照标号
	 */
	private String				providerConfigNumber;
	/**
	 * @Description 备注
	 */
	private String				providerRemark;
	/**
	 * @Description 厂商类型ID
	 */
	private String				providerTypeID;
	/**
	 * @Description 小区ID
	 */
	private String				providerCommunityID;
	/**
	 * @Description 厂商封面图片
	 */
	private String				providerFaciaImg;
	/**
	 * @Description 厂商LOGO图片
	 */
	private String				providerLogoImg;
	/**
	 * @Description 是否显示
	 */
	private boolean				providerIsVisible;
	/**
	 * @Description 手机号
	 */
	private String				providerMobil;
	/**
	 * @Description 商家星级
	 */
	private String				providerStar;
	/**
	 * @Description 提示
	 */
	private String				providerPrompt;
	/**
	 * @Description 运送货物开始时间
	 */
	private Date				proDeliverGoodsStartTime;
	/**
	 * @Description 运送货物结束时间
	 */
	private Date				proDeliverGoodsEndTime;
	/**
	 * @Description 起送价
	 */
	private float				proDeliverStartPrice;
	/**
	 * @Description 配送费
	 */
	private float				proDeliverPrice;
	/**
	 * @Description 满n起送配送外加价格
	 */
	private float				proDeliverNStartExtraPrice;
	/**
	 * @Description 运送货物类型
	 */
	private int					proDeliverGoodsType;
	/**
	 * @Description 是否窗外显示
	 */
	private int					proIsWindowShowCount;
	/**
	 * @Description 纬度
	 */
	private double				proLat;
	/**
	 * @Description 经度
	 */
	private double				proLon;
	/**
	 * @Description 服务端提供的显示内容
	 */
	private String				proDisplayContent;

	/**
	 * Leaves every field at its default (null, false, 0 or 0.0), for callers that fill the object
	 * through setters.
	 */
	public Provider()
	{
	}
	
	/**
	 * Builds the object from one SOAP response element, whose property names must match the keys
	 * below exactly. The QQ, corporation and config-number fields are not read here and stay null.
	 * A date, float or int parse failure propagates out, so no partially filled object is returned
	 * to the caller.
	 */
	public Provider(SoapObject soapObj) throws Exception
	{
		// Fails fast on a null element rather than letting the first property lookup throw a
		// NullPointerException.
		if (soapObj==null) { throw new RuntimeException("SoapObj is null"); }
		this.providerID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderID"));
		this.providerName = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderName"));
		this.providerAddress = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderAddress"));
		this.providerPhone = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderPhone"));
		this.providerLinkman = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderLinkman"));
		this.providerRemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderRemark"));
		this.providerTypeID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderTypeID"));
		this.providerCommunityID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderCommunityID"));
		this.providerFaciaImg = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderFaciaImg"));
		this.providerLogoImg = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderLogoImg"));
		// Boolean.valueOf yields true only for "true" in any letter case; any other text, or null,
		// gives false.
		this.providerIsVisible = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderIsVisible")));
		this.providerMobil = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderMobil"));
		this.providerStar = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderStar"));
		this.providerPrompt = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderPrompt"));
		
		// The pattern has a literal T and no zone or fraction, so parsed times use the device's
		// default time zone; DateFormat.parse reads from the start of the text and may ignore
		// trailing characters such as fractional seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// Concatenating with "" turns a null property into the text "null" rather than null, so
		// whether the null branch below is taken depends on what validateValue returns for that
		// text.
		String ProDeliverGoodsStartTime = TcStrUtil.validateValue("" + soapObj.getProperty("ProDeliverGoodsStartTime"));
		if(ProDeliverGoodsStartTime !=null){
			// Text that does not match the pattern throws ParseException out of the constructor.
			this.proDeliverGoodsStartTime = format.parse(ProDeliverGoodsStartTime);
		}else{
			this.proDeliverGoodsStartTime = null;
		}
		
		String ProDeliverGoodsEndTime = TcStrUtil.validateValue("" + soapObj.getProperty("ProDeliverGoodsEndTime"));
		if(ProDeliverGoodsEndTime !=null){
			this.proDeliverGoodsEndTime = format.parse(ProDeliverGoodsEndTime);
		}else{
			this.proDeliverGoodsEndTime = null;
		}
		// Required price: there is no presence or null check, and Float.parseFloat throws for null
		// or non-numeric text, while "12.5" gives 12.5f.
		this.proDeliverStartPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProDeliverStartPrice")));
		// The ternary tests the validated value but parses the raw property string when that value
		// is non-null; when validateValue returns null the text "0" is parsed instead, giving a
		// fee of 0.0f.
		this.proDeliverPrice = Float.parseFloat(TcStrUtil.validateValue("" + soapObj.getProperty("ProDeliverPrice"))==null?"0":soapObj.getPropertyAsString("ProDeliverPrice"));
		this.proDeliverNStartExtraPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProDeliverNStartExtraPrice")));
		// Required integer; a decimal string such as "1.0" throws NumberFormatException.
		this.proDeliverGoodsType = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProDeliverGoodsType")));
		// Optional from here on: each property is read only when present, and when absent the
		// field keeps its default, 0 here, 0.0 for the coordinates and null for the display
		// content.
		if (soapObj.hasProperty("ProIsWindowShowCount")) {
			this.proIsWindowShowCount = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProIsWindowShowCount")));
		}
		if(soapObj.hasProperty("ProLat")){
			this.proLat = Double.parseDouble(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProLat")));
		}
		if(soapObj.hasProperty("ProLon")){
			this.proLon = Double.parseDouble(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProLon")));
		}
		if(soapObj.hasProperty("ProDisplayContent")){
			this.proDisplayContent = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProDisplayContent"));
		}
	}
	
	public String getProviderID()
	{
		return providerID;
	}
	
	public void setProviderID(String providerID)
	{
		this.providerID = providerID;
	}
	
	public String getProviderName()
	{
		return providerName;
	}
	
	public void setProviderName(String providerName)
	{
		this.providerName = providerName;
	}
	
	public String getProviderAddress()
	{
		return providerAddress;
	}
	
	public void setProviderAddress(String providerAddress)
	{
		this.providerAddress = providerAddress;
	}
	
	public String getProviderPhone()
	{
		return providerPhone;
	}
	
	public void setProviderPhone(String providerPhone)
	{
		this.providerPhone = providerPhone;
	}
	
	public String getProviderQQ()
	{
		return providerQQ;
	}
	
	public void setProviderQQ(String providerQQ)
	{
		this.providerQQ = providerQQ;
	}
	
	public String getProviderLinkman()
	{
		return providerLinkman;
	}
	
	public void setProviderLinkman(String providerLinkman)
	{
		this.providerLinkman = providerLinkman;
	}
	
	public String getProvdierCorporation()
	{
		return provdierCorporation;
	}
	
	public void setProvdierCorporation(String provdierCorporation)
	{
		this.provdierCorporation = provdierCorporation;
	}
	
	public String getProviderConfigNumber()
	{
		return providerConfigNumber;
	}
	
	public void setProviderConfigNumber(String providerConfigNumber)
	{
		this.providerConfigNumber = providerConfigNumber;
	}
	
	public String getProviderRemark()
	{
		return providerRemark;
	}
	
	public void setProviderRemark(String providerRemark)
	{
		this.providerRemark = providerRemark;
	}
	
	public String getProviderTypeID()
	{
		return providerTypeID;
	}
	
	public void setProviderTypeID(String providerTypeID)
	{
		this.providerTypeID = providerTypeID;
	}
	
	public String getProviderCommunityID()
	{
		return providerCommunityID;
	}
	
	public void setProviderCommunityID(String providerCommunityID)
	{
		this.providerCommunityID = providerCommunityID;
	}
	
	public String getProviderFaciaImg()
	{
		return providerFaciaImg;
	}
	
	public void setProviderFaciaImg(String providerFaciaImg)
	{
		this.providerFaciaImg = providerFaciaImg;
	}
	
	public String getProviderLogoImg()
	{
		return providerLogoImg;
	}
	
	public void setProviderLogoImg(String providerLogoImg)
	{
		this.providerLogoImg = providerLogoImg;
	}
	
	public boolean isProviderIsVisible()
	{
		return providerIsVisible;
	}
	
	public Date getProDeliverGoodsStartTime()
	{
		return proDeliverGoodsStartTime;
	}
	
	public void setProDeliverGoodsStartTime(Date proDeliverGoodsStartTime)
	{
		this.proDeliverGoodsStartTime = proDeliverGoodsStartTime;
	}
	
	public Date getProDeliverGoodsEndTime()
	{
		return proDeliverGoodsEndTime;
	}
	
	public void setProDeliverGoodsEndTime(Date proDeliverGoodsEndTime)
	{
		this.proDeliverGoodsEndTime = proDeliverGoodsEndTime;
	}
	
	public float getProDeliverStartPrice()
	{
		return proDeliverStartPrice;
	}
	
	public void setProDeliverStartPrice(float proDeliverStartPrice)
	{
		this.proDeliverStartPrice = proDeliverStartPrice;
	}
	
	public float getProDeliverPrice()
	{
		return proDeliverPrice;
	}
	
	public void setProDeliverPrice(float proDeliverPrice)
	{
		this.proDeliverPrice = proDeliverPrice;
	}
	
	public float getProDeliverNStartExtraPrice()
	{
		return proDeliverNStartExtraPrice;
	}
	
	public void setProDeliverNStartExtraPrice(float proDeliverNStartExtraPrice)
	{
		this.proDeliverNStartExtraPrice = proDeliverNStartExtraPrice;
	}
	
	public int getProDeliverGoodsType()
	{
		return proDeliverGoodsType;
	}
	
	public void setProDeliverGoodsType(int proDeliverGoodsType)
	{
		this.proDeliverGoodsType = proDeliverGoodsType;
	}
	public int getProIsWindowShowCount()
	{
		return proIsWindowShowCount;
	}
	
	public void setProIsWindowShowCount(int proIsWindowShowCount)
	{
		this.proIsWindowShowCount = proIsWindowShowCount;
	}

	/**
	 * Marked transient so Java serialization skips the image; after deserialization it is null and
	 * must be set again through setBitmap.
	 */
	private transient Bitmap bitmap;
	

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void setProviderIsVisible(boolean providerIsVisible)
	{
		this.providerIsVisible = providerIsVisible;
	}

	public String getProviderMobil()
	{
		return providerMobil;
	}

	public void setProviderMobil(String providerMobil)
	{
		this.providerMobil = providerMobil;
	}

	public String getProviderStar()
	{
		return providerStar;
	}

	public void setProviderStar(String providerStar)
	{
		this.providerStar = providerStar;
	}

	public String getProviderPrompt()
	{
		return providerPrompt;
	}

	public void setProviderPrompt(String providerPrompt)
	{
		this.providerPrompt = providerPrompt;
	}

	public double getProLat()
	{
		return proLat;
	}

	public void setProLat(double proLat)
	{
		this.proLat = proLat;
	}

	public double getProLon()
	{
		return proLon;
	}

	public void setProLon(double proLon)
	{
		this.proLon = proLon;
	}

	public String getProDisplayContent() {
		return proDisplayContent;
	}

	public void setProDisplayContent(String proDisplayContent) {
		this.proDisplayContent = proDisplayContent;
	}
	
}
