/*
 * Represents one graded option of an appraisal, built from a ksoap2 SoapObject in one of two
 * shapes. The one-argument constructor reads an option's id and text and seeds a grade of 5 and
 * status 0. The two-argument constructor reads a saved grade record and maps its id and option
 * text onto those same fields. So getAppPOAOID and getAppPOAOOption answer for either shape, while
 * any field a constructor does not read stays null.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PropertyEvaluationGrade implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String name = "AppPOAppraiseGrade";
	private String AppPOAOID;
	private String AppPOAOOption;
	private float AppPOAGGrade;
	private int AppPOAStatus;
	private String AppPOAGPOAID;
	private String AppPOAGPOAOID;
	private String AppPOAGPOption;
	private String AppPOAGVerify;

	/**
	 * Reads only the option id and text. For objects built here, getAppPOAGPOAID,
	 * getAppPOAGPOAOID, getAppPOAGPOption and getAppPOAGVerify return null.
	 */
	public PropertyEvaluationGrade(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.AppPOAOID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAOID"));
		this.AppPOAOOption = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAOOption"));
		// The grade starts at 5f and status at 0 until a setter changes them.
		this.AppPOAGGrade = 5f;
		this.AppPOAStatus = 0;
	}

	/**
	 * Any int the caller passes as type becomes the status unchecked.
	 */
	public PropertyEvaluationGrade(SoapObject soapObj, int type)
			throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		// AppPOAGID is stored in AppPOAOID, and AppPOAGPOption is read twice, into AppPOAOOption
		// and AppPOAGPOption. This keeps the shared getters consistent with the one-argument
		// shape.
		this.AppPOAOID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAGID"));
		this.AppPOAOOption = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAGPOption"));
		this.AppPOAGPOAID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAGPOAID"));
		this.AppPOAGPOAOID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAGPOAOID"));
		this.AppPOAGPOption = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAGPOption"));
		// Float.parseFloat turns "4.5" into 4.5f. Text that is not a number throws
		// NumberFormatException out of the constructor, leaving no object.
		this.AppPOAGGrade = Float.parseFloat(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAGGrade")));
		this.AppPOAGVerify = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAGVerify"));
		this.AppPOAStatus = type;
	}

	public String getAppPOAOID() {
		return AppPOAOID;
	}

	public String getAppPOAOOption() {
		return AppPOAOOption;
	}

	public float getAppPOAGGrade() {
		return AppPOAGGrade;
	}

	public void setAppPOAGGrade(float appPOAGGrade) {
		AppPOAGGrade = appPOAGGrade;
	}

	public void setAppPOAOID(String appPOAOID) {
		AppPOAOID = appPOAOID;
	}

	public void setAppPOAOOption(String appPOAOOption) {
		AppPOAOOption = appPOAOOption;
	}
	

	public String getAppPOAGPOAID() {
		return AppPOAGPOAID;
	}

	public void setAppPOAGPOAID(String appPOAGPOAID) {
		AppPOAGPOAID = appPOAGPOAID;
	}

	public String getAppPOAGPOAOID() {
		return AppPOAGPOAOID;
	}

	public void setAppPOAGPOAOID(String appPOAGPOAOID) {
		AppPOAGPOAOID = appPOAGPOAOID;
	}

	public String getAppPOAGPOption() {
		return AppPOAGPOption;
	}

	public void setAppPOAGPOption(String appPOAGPOption) {
		AppPOAGPOption = appPOAGPOption;
	}

	public String getAppPOAGVerify() {
		return AppPOAGVerify;
	}

	public void setAppPOAGVerify(String appPOAGVerify) {
		AppPOAGVerify = appPOAGVerify;
	}


	public int getAppPOAStatus() {
		return AppPOAStatus;
	}

	public void setAppPOAStatus(int appPOAStatus) {
		AppPOAStatus = appPOAStatus;
	}

}
