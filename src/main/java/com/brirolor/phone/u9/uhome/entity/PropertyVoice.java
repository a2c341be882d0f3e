/*
 * Carries one property feedback entry parsed from a SOAP object. The constructor reads every field
 * by key in a single pass, turning the time's "T" into a space and parsing the status into an int.
 * Getters and setters then let callers read and edit the record. Any failure while reading a key
 * propagates out of the constructor, so no partly built object reaches the caller.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PropertyVoice implements Serializable {

	/**
	 * 物业意见反馈
	 */
	static final String name = "AppPartialUser";
	private static final long serialVersionUID = 1L;
	private String AppPOFID;
	private String AppPOFHouseID;
	private String AppPOFFeedbackType;
	private String AppPOFFeedbackTitle;
	private String AppPOFFeedbackImage;
	private String AppPOFFeedbackContent;
	private String AppPOFFeedbackTime;
	private int AppPOFFeedbackStatus;
	/**
	 * Kept as text, not parsed to a number as the status is.
	 */
	private String totalAnswer ;
	private String AppPOFGrade;
	private String AppPOFEstimation;
	
	public PropertyVoice(SoapObject soapObj) throws Exception {
		// Null input is rejected before any lookup, so the error names the cause instead of
		// surfacing as a NullPointerException.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		AppPOFID = TcStrUtil
				.validateValue(soapObj.getPropertyAsString("AppPOFID"));

		AppPOFHouseID = 
				TcStrUtil.validateValue(soapObj
						.getPropertyAsString("AppPOFHouseID"));

		AppPOFFeedbackType = TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("AppPOFFeedbackType"));

		AppPOFFeedbackTitle = TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("AppPOFFeedbackTitle"));

		AppPOFFeedbackImage = TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("AppPOFFeedbackImage"));
		
		AppPOFFeedbackContent = TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("AppPOFFeedbackContent"));

		AppPOFFeedbackTime = TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("AppPOFFeedbackTime"));
		// Every "T" becomes a space, so yyyy-MM-ddTHH:mm:ss reads as yyyy-MM-dd HH:mm:ss; any
		// other T in the value would be replaced as well.
		AppPOFFeedbackTime = AppPOFFeedbackTime.replace("T", " ");

		// parseInt takes only an optional sign and decimal digits, so "2" gives 2 while an empty
		// or non-numeric status throws NumberFormatException to the caller.
		AppPOFFeedbackStatus = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOFFeedbackStatus")));

		totalAnswer=TcStrUtil.validateValue(soapObj
				.getPropertyAsString("totalAnswer"));

		AppPOFGrade=TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOFGrade"));

		AppPOFEstimation=TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOFEstimation"));
	}

	public String getAppPOFID() {
		return AppPOFID;
	}

	public String getAppPOFHouseID() {
		return AppPOFHouseID;
	}

	public String getAppPOFFeedbackType() {
		return AppPOFFeedbackType;
	}

	public String getAppPOFFeedbackTitle() {
		return AppPOFFeedbackTitle;
	}

	
	public String getAppPOFFeedbackContent() {
		return AppPOFFeedbackContent;
	}

	public String getAppPOFFeedbackTime() {
		return AppPOFFeedbackTime;
	}

	public int getAppPOFFeedbackStatus() {
		return AppPOFFeedbackStatus;
	}
	
	/**
	 * The lowercase "t" follows the field name, and callers invoke the method by this exact name.
	 */
	public String gettotalAnswer() {
		return totalAnswer;
	}
	public String getAppPOFGrade() {
		return AppPOFGrade;
	}
	
	public String getAppPOFEstimation() {
		return AppPOFEstimation;
	}		
	/**
	 * Setters store values exactly as given; unlike the constructor, they do no T replacement or
	 * parsing.
	 */
	public void setAppPOFFeedbackStatus(int AppPOFFeedbackStatus) {
		this.AppPOFFeedbackStatus=AppPOFFeedbackStatus;
	}
	public void setAppPOFGrade(String AppPOFGrade) {
		this.AppPOFGrade=AppPOFGrade;
	}
	public void setAppPOFEstimation(String AppPOFEstimation) {
		this.AppPOFEstimation=AppPOFEstimation;
	}
	public void setAppPOFID(String AppPOFID) {
		this.AppPOFID=AppPOFID;
	}
	public void setAppPOFHouseID(String AppPOFHouseID) {
		this.AppPOFHouseID=AppPOFHouseID;
	}
	public void setAppPOFFeedbackTitle(String AppPOFFeedbackTitle) {
		this.AppPOFFeedbackTitle=AppPOFFeedbackTitle;
	}
	public void setAppPOFFeedbackContent(String AppPOFFeedbackContent) {
		this.AppPOFFeedbackContent=AppPOFFeedbackContent;
	}
	public void setAppPOFFeedbackTime(String AppPOFFeedbackTime) {
		this.AppPOFFeedbackTime=AppPOFFeedbackTime;
	}
	public String getAppPOFFeedbackImage() {
		return AppPOFFeedbackImage;
	}
	public void setAppPOFFeedbackImage(String AppPOFFeedbackImage) {
		this.AppPOFFeedbackImage=AppPOFFeedbackImage;
	}
	public void setAppPOFFeedbackType(String AppPOFFeedbackType) {
		this.AppPOFFeedbackType=AppPOFFeedbackType;
	}
}
