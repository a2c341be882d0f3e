/*
 * Holds one property company record read from a ksoap2 SoapObject reply. Each named SOAP property
 * is stored as a string field. The constructor does all the reading, passing every value through
 * TcStrUtil.validateValue before storing it. The getters and setters then give plain access to the
 * stored strings. Being Serializable, an instance can be handed whole to anything that accepts
 * serializable objects.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PropertyCompany implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AppPCID;
	private String AppPCName;
	private String AppPCProfile;
	private String AppPCNumber;
	private String AppPCPhone;
	private String AppPCUHomeIp;
	private String AppPCLogoPic;
	private String AppPCStatus;

	/**
	 * Reads eight properties by SOAP name strings that happen to match the field names. Renaming a
	 * field does not change which property is read, but editing a string does. Nothing here is
	 * caught, so an exception from getPropertyAsString ends construction.
	 */
	public PropertyCompany(SoapObject soapObj) {
		// A null reply is rejected up front with a RuntimeException rather than failing on the
		// first property read.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.AppPCID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCID"));
		this.AppPCName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCName"));
		this.AppPCProfile = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCProfile"));
		this.AppPCNumber = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCNumber"));
		this.AppPCPhone = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCPhone"));
		this.AppPCUHomeIp = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCUHomeIp"));
		this.AppPCLogoPic = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCLogoPic"));
		this.AppPCStatus = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPCStatus"));
	}

	public String getAppPCID() {
		return AppPCID;
	}

	public String getAppPCName() {
		return AppPCName;
	}

	public String getAppPCProfile() {
		return AppPCProfile;
	}

	public String getAppPCNumber() {
		return AppPCNumber;
	}

	public String getAppPCPhone() {
		return AppPCPhone;
	}

	public String getAppPCUHomeIp() {
		return AppPCUHomeIp;
	}

	public String getAppPCLogoPic() {
		return AppPCLogoPic;
	}

	public String getAppPCStatus() {
		return AppPCStatus;
	}

	/**
	 * The setters store values as given, without the validateValue pass the constructor applies.
	 */
	public void setAppPCID(String appPCID) {
		AppPCID = appPCID;
	}

	public void setAppPCName(String appPCName) {
		AppPCName = appPCName;
	}

	public void setAppPCProfile(String appPCProfile) {
		AppPCProfile = appPCProfile;
	}

	public void setAppPCNumber(String appPCNumber) {
		AppPCNumber = appPCNumber;
	}

	public void setAppPCPhone(String appPCPhone) {
		AppPCPhone = appPCPhone;
	}

	public void setAppPCUHomeIp(String appPCUHomeIp) {
		AppPCUHomeIp = appPCUHomeIp;
	}

	public void setAppPCLogoPic(String appPCLogoPic) {
		AppPCLogoPic = appPCLogoPic;
	}

	public void setAppPCStatus(String appPCStatus) {
		AppPCStatus = appPCStatus;
	}

}
