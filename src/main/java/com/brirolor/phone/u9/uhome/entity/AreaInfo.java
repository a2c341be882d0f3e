/*
 * Describes one region, such as a city or district, with its parent link, server id and update
 * time. Two SOAP constructors read the same fields under two naming schemes, plain Area* names and
 * AR_* names. Only the AR_ form also fills the weather tag.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 地区对象，例如：北京，朝阳
 */
public class AreaInfo implements Serializable{
	private static final long serialVersionUID = 3260481983895516956L;
	private String AreaID;// 区域ID
	private String AreaName;// 区域名(中文的名称)
	private String AreaParentID;// 父级区域ID
	private String AreaServerID;// 服务器ID
	private String AreaWeachterTag;// 天气编号
	private boolean AreaIsCity;// 是否为城市
	private String AreaUpdateTime;// 数据修改时间
	
	public AreaInfo() {
	}

	/**
	 * Reads the Area* property names. AreaWeachterTag is not read here and stays null.
	 */
	public AreaInfo(SoapObject soapObj) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");
		this.AreaID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AreaID"));
		this.AreaParentID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AreaParentID"));
		this.AreaName = TcStrUtil.validateValue(soapObj.getPropertyAsString("AreaName"));
		this.AreaServerID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AreaServerID"));
		// Boolean.valueOf yields true only for the text "true" in any letter case; any other
		// value, null included, gives false.
		this.AreaIsCity = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("AreaIsCity")));
		this.AreaUpdateTime = TcStrUtil.validateValue(soapObj.getPropertyAsString("AreaUpdateTime"));
	}
	
	/**
	 * Reads the AR_* property names. The int argument only selects this overload; its value takes
	 * no part in the mapping.
	 */
	public AreaInfo(SoapObject soapObj,int type) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");
		this.AreaID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_AutoID"));
		this.AreaParentID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_ParentID"));
		this.AreaName = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_Name"));
		this.AreaServerID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_ServerInfoID"));
		this.AreaWeachterTag = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_WeachterTag"));
		this.AreaIsCity = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_IsCity")));
		this.AreaUpdateTime = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_UpdateTime"));
	}
	
	
	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAreaParentID() {
		return AreaParentID;
	}

	public void setAreaParentID(String areaParentID) {
		AreaParentID = areaParentID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getAreaServerID() {
		return AreaServerID;
	}

	public void setAreaServerID(String areaServerID) {
		AreaServerID = areaServerID;
	}

	public boolean isAreaIsCity() {
		return AreaIsCity;
	}

	public void setAreaIsCity(boolean areaIsCity) {
		AreaIsCity = areaIsCity;
	}

	public String getAreaUpdateTime() {
		return AreaUpdateTime;
	}

	public void setAreaUpdateTime(String areaUpdateTime) {
		AreaUpdateTime = areaUpdateTime;
	}

	/**
	 * Returns the weather tag string, which only the AR_ constructor or the setter fills.
	 */
	public String isAreaWeachterTag() {
		return AreaWeachterTag;
	}

	public void setAreaWeachterTag(String areaWeachterTag) {
		AreaWeachterTag = areaWeachterTag;
	}
}
