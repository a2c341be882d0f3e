/*
 * Holds one notice record taken from a ksoap2 SoapObject. Seven properties are copied to string
 * fields through TcStrUtil.validateValue. The creation time is rewritten so every letter T becomes
 * a space before it is stored. The constructor catches nothing, so a failure reading any property
 * ends construction; getters and setters then give plain access.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PropertyNotice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AppCCAutoID;
	private String AppCCCTTypeID;
	private String AppCCCaption;
	private String AppCCContext;
	private String AppCCCreateTime;
	private String AppCCCommuntityID;
	private String AppCTSortName;

	/**
	 * A null reply is rejected with a RuntimeException before any property is read.
	 */
	public PropertyNotice(SoapObject soapObj) {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.AppCCAutoID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppCCAutoID"));
		this.AppCCCTTypeID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppCCCTTypeID"));
		this.AppCCCaption = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppCCCaption"));
		this.AppCCContext = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppCCContext"));
		this.AppCCCreateTime = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppCCCreateTime"));
		// replace is applied to the validated value, so validateValue must not return null here.
		// "dateTtime" becomes "date time", and any other T in the text is replaced as well.
		this.AppCCCreateTime = this.AppCCCreateTime.replace("T", " ");
		this.AppCCCommuntityID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppCCCommuntityID"));
		this.AppCTSortName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppCTSortName"));
	}

	public String getAppCCAutoID() {
		return AppCCAutoID;
	}

	public String getAppCCCTTypeID() {
		return AppCCCTTypeID;
	}

	public String getAppCCCaption() {
		return AppCCCaption;
	}

	public String getAppCCContext() {
		return AppCCContext;
	}

	public String getAppCCCreateTime() {
		return AppCCCreateTime;
	}

	public String getAppCCCommuntityID() {
		return AppCCCommuntityID;
	}

	public String getAppCTSortName() {
		return AppCTSortName;
	}

	/**
	 * The setters store values unchanged, so a creation time set through setAppCCCreateTime keeps
	 * any T it contains.
	 */
	public void setAppCCAutoID(String appCCAutoID) {
		AppCCAutoID = appCCAutoID;
	}

	public void setAppCCCTTypeID(String appCCCTTypeID) {
		AppCCCTTypeID = appCCCTTypeID;
	}

	public void setAppCCCaption(String appCCCaption) {
		AppCCCaption = appCCCaption;
	}

	public void setAppCCContext(String appCCContext) {
		AppCCContext = appCCContext;
	}

	public void setAppCCCreateTime(String appCCCreateTime) {
		AppCCCreateTime = appCCCreateTime;
	}

	public void setAppCCCommuntityID(String appCCCommuntityID) {
		AppCCCommuntityID = appCCCommuntityID;
	}

	public void setAppCTSortName(String appCTSortName) {
		AppCTSortName = appCTSortName;
	}
}
