/*
 * Holds one merchandise category and the provider it belongs to. It is built either empty or from
 * a SOAP reply, whose four string properties are read by name through TcStrUtil.validateValue.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MerchandiseType implements Serializable {
	private static final long serialVersionUID = 5882469090944501452L;
	private String MerchandiseTypeID;
	private String MerchandiseTypeName;
	private String ProviderID;
	private String ProviderName;

	/**
	 * Leaves all four fields null until their setters fill them.
	 */
	public MerchandiseType() {

	}

	/**
	 * 根据获取到的SoapObject数据实例化此类的一个对象
	 */
	public MerchandiseType(SoapObject soapObj) throws Exception {
		// Rejects a null reply up front with an unchecked exception.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		// Property names must match the service's keys exactly. Values are stored as strings with
		// no numeric parsing.
		this.MerchandiseTypeID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseTypeID"));
		this.MerchandiseTypeName = TcStrUtil.validateValue(soapObj.getPropertyAsString("MerchandiseTypeName"));
		this.ProviderID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderID"));
		this.ProviderName = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProviderName"));
	}

	public String getMerchandiseTypeID() {
		return MerchandiseTypeID;
	}

	public void setMerchandiseTypeID(String merchandiseTypeID) {
		MerchandiseTypeID = merchandiseTypeID;
	}

	public String getMerchandiseTypeName() {
		return MerchandiseTypeName;
	}

	public void setMerchandiseTypeName(String merchandiseTypeName) {
		MerchandiseTypeName = merchandiseTypeName;
	}

	public String getProviderID() {
		return ProviderID;
	}

	public void setProviderID(String providerID) {
		ProviderID = providerID;
	}

	public String getProviderName() {
		return ProviderName;
	}

	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}

}
