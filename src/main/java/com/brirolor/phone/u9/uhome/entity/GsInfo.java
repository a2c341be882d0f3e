package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.config.Configs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * Entry built either fully from a SOAP object or, with the two-argument constructor, from only the
 * ID, logo and name.
 */
public class GsInfo {
	
	private int GswtypeID;//       INT             IDENTITY(1,1)                                  缴费类型编号
	private String Gswtypelogo;//     NVARCHAR (200)                                 缴费类型图片
	private String GswtypeName;//     NVARCHAR (100)                                 缴费类型名称
	private int GswtypeIsValue;//    INT                                            是否有效
	private int Gswtypelasteduser;//  INT                                            最新操作用户
	private int GswtypeSort;//       INT             DEFAULT 0 NOT NULL                                 编号
	private String Gswtypelastedip;// NVARCHAR (50)                                  最新修改IP
	private Date Gswtypeadddate;//     DATETIME        DEFAULT getdate() NULL         添加时间
	private Date Gswtypelasteddate;//  DATETIME        DEFAULT getdate() NULL         最新修改时间
	
	/**
	 * GswtypeID, GswtypeIsValue, Gswtypelasteduser and GswtypeSort must be numeric. validateValue
	 * turns a missing value into "", and Integer.parseInt("") throws NumberFormatException.
	 */
	public GsInfo(SoapObject soapObj) throws Exception {
        
        if (soapObj == null)
            throw new RuntimeException("SoapObj is null");
        
        // A local instance is used because SimpleDateFormat is not thread-safe. The pattern has no
        // zone, so the device's default zone applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.GswtypeID = Integer.parseInt(validateValue(soapObj.getPropertyAsString("GswtypeID")));
        // The logo is stored exactly as sent, without the domain prefix that the two-argument
        // constructor adds.
        this.Gswtypelogo = validateValue(soapObj.getPropertyAsString("Gswtypelogo"));
        this.GswtypeName = validateValue(soapObj.getPropertyAsString("GswtypeName"));
        
        this.GswtypeIsValue = Integer.parseInt(validateValue(soapObj.getPropertyAsString("GswtypeIsValue")));
        this.Gswtypelasteduser =Integer.parseInt(validateValue(soapObj.getPropertyAsString("Gswtypelasteduser")));
        this.GswtypeSort = Integer.parseInt(validateValue(soapObj.getPropertyAsString("GswtypeSort")));
        this.Gswtypelastedip =validateValue(soapObj.getPropertyAsString("Gswtypelastedip"));
        
        String gswtypeadddate = validateValue(soapObj.getPropertyAsString("Gswtypeadddate"));
		if (!"".equals(gswtypeadddate)) {
			this.Gswtypeadddate=simpleDateFormat.parse(gswtypeadddate);
        }
		String gswtypelasteddate = validateValue(soapObj.getPropertyAsString("Gswtypelasteddate"));
		if (!"".equals(gswtypelasteddate)) {
			this.Gswtypelasteddate=simpleDateFormat.parse(gswtypelasteddate);
		}
    }
	/**
	 * Only three properties are read here. All other fields keep their defaults of 0 or null.
	 */
	public GsInfo(SoapObject soapObj,int type) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");
		

				
		this.GswtypeID = Integer.parseInt(validateValue(soapObj.getPropertyAsString("GswtypeID")));
				this.Gswtypelogo ="http://"+Configs.wsDomain + validateValue(soapObj.getPropertyAsString("Gswtypelogo"));
				this.GswtypeName = validateValue(soapObj.getPropertyAsString("GswtypeName"));
	}
	
	/**
	 * @return the gswtypeID
	 */
	public int getGswtypeID() {
		return GswtypeID;
	}
	/**
	 * @param gswtypeID the gswtypeID to set
	 */
	public void setGswtypeID(int gswtypeID) {
		GswtypeID = gswtypeID;
	}
	/**
	 * @return the gswtypelogo
	 */
	public String getGswtypelogo() {
		return Gswtypelogo;
	}
	/**
	 * @param gswtypelogo the gswtypelogo to set
	 */
	public void setGswtypelogo(String gswtypelogo) {
		Gswtypelogo = gswtypelogo;
	}
	/**
	 * @return the gswtypeName
	 */
	public String getGswtypeName() {
		return GswtypeName;
	}
	/**
	 * @param gswtypeName the gswtypeName to set
	 */
	public void setGswtypeName(String gswtypeName) {
		GswtypeName = gswtypeName;
	}
	/**
	 * @return the gswtypeIsValue
	 */
	public int getGswtypeIsValue() {
		return GswtypeIsValue;
	}
	/**
	 * @param gswtypeIsValue the gswtypeIsValue to set
	 */
	public void setGswtypeIsValue(int gswtypeIsValue) {
		GswtypeIsValue = gswtypeIsValue;
	}
	/**
	 * @return the gswtypelasteduser
	 */
	public int getGswtypelasteduser() {
		return Gswtypelasteduser;
	}
	/**
	 * @param gswtypelasteduser the gswtypelasteduser to set
	 */
	public void setGswtypelasteduser(int gswtypelasteduser) {
		Gswtypelasteduser = gswtypelasteduser;
	}
	/**
	 * @return the gswtypeSort
	 */
	public int getGswtypeSort() {
		return GswtypeSort;
	}
	/**
	 * @param gswtypeSort the gswtypeSort to set
	 */
	public void setGswtypeSort(int gswtypeSort) {
		GswtypeSort = gswtypeSort;
	}
	/**
	 * @return the gswtypelastedip
	 */
	public String getGswtypelastedip() {
		return Gswtypelastedip;
	}
	/**
	 * @param gswtypelastedip the gswtypelastedip to set
	 */
	public void setGswtypelastedip(String gswtypelastedip) {
		Gswtypelastedip = gswtypelastedip;
	}
	/**
	 * @return the gswtypeadddate
	 */
	public Date getGswtypeadddate() {
		return Gswtypeadddate;
	}
	/**
	 * @param gswtypeadddate the gswtypeadddate to set
	 */
	public void setGswtypeadddate(Date gswtypeadddate) {
		Gswtypeadddate = gswtypeadddate;
	}
	/**
	 * @return the gswtypelasteddate
	 */
	public Date getGswtypelasteddate() {
		return Gswtypelasteddate;
	}
	/**
	 * @param gswtypelasteddate the gswtypelasteddate to set
	 */
	public void setGswtypelasteddate(Date gswtypelasteddate) {
		Gswtypelasteddate = gswtypelasteddate;
	}
    /**
     * 校验返回值
     */
    private String validateValue(String str) {

        // Null, "" and the placeholder "anyType{}" all map to "", so callers never get null back.
        if (str == null || "".equals(str) || "anyType{}".equals(str)) {
            return "";
        }

        return str;
    }
}
