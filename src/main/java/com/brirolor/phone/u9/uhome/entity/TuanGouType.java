/*
 * Wraps one group-buy category that is either read from a ksoap2 SoapObject or built empty and
 * filled through setters. The SOAP constructor reads the ID, name, numeric flag and parent ID
 * properties, passing each through TcStrUtil.validateValue.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class TuanGouType implements Serializable{

	/**
	 * 团购信息列表类别包装对象
	 */
	private static final long serialVersionUID = -6469084245944091953L;
	private String GBTypeID;
	private String GBTypeName;
	private int GBTypeIsValue;
	private String GBTypePID;
	/**
	 * Never read from the SOAP object; it only holds what setParentTypeId stores, separate from
	 * GBTypePID.
	 */
	private String parentTypeId;
	
	
	public String getParentTypeId() {
		return parentTypeId;
	}

	public void setParentTypeId(String parentTypeId) {
		this.parentTypeId = parentTypeId;
	}

	public TuanGouType(){}
	
	/**
	 * 根据服务返回的对象	构造
	 * @param soapObj
	 */
	public TuanGouType(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		this.GBTypeID = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBTypeID"));
		this.GBTypeName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBTypeName"));
		// Integer.parseInt throws NumberFormatException for any non-integer text, so a malformed
		// GBTypeIsValue aborts construction.
		this.GBTypeIsValue = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("GBTypeIsValue")));
		this.GBTypePID = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBTypePID"));
	}

	public String getGBTypeID() {
		return GBTypeID;
	}

	public void setGBTypeID(String gBTypeID) {
		GBTypeID = gBTypeID;
	}

	public String getGBTypeName() {
		return GBTypeName;
	}

	public void setGBTypeName(String gBTypeName) {
		GBTypeName = gBTypeName;
	}

	public int getGBTypeIsValue() {
		return GBTypeIsValue;
	}

	public void setGBTypeIsValue(int gBTypeIsValue) {
		GBTypeIsValue = gBTypeIsValue;
	}

	public String getGBTypePID() {
		return GBTypePID;
	}

	public void setGBTypePID(String gBTypePID) {
		GBTypePID = gBTypePID;
	}
	
	
}
