/*
 * Turns one appraisal record from a ksoap2 SoapObject into fields. Two of them are parsed as
 * integers, and both timestamps are rewritten so every letter T becomes a space. The constructor
 * catches nothing, so a failed property read or a non-numeric total or status makes construction
 * fail rather than yield a partial object. Getters and setters expose the stored values unchanged.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PropertyEvaluation implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String name = "AppPOAppraise";
	private String AppPOAID;
	private int AppPOATotal;
	private String AppPOATime;
	private int AppPOAStatus;
	private String AppPOAHouseID;
	private String AppPOAVerify;
	private String AppPOAUpdateTime;

	public PropertyEvaluation(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.AppPOAID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAID"));
		// Integer.parseInt needs whole-number text: "4" is stored as 4, while text such as "4.5"
		// throws NumberFormatException out of the constructor.
		this.AppPOATotal = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOATotal")));
		this.AppPOATime = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOATime"));
		// replace swaps every T in the string, not only one between date and time, so "dateTtime"
		// becomes "date time". This call relies on validateValue having returned a non-null
		// string.
		this.AppPOATime = this.AppPOATime.replace("T", " ");
		// Parsed the same way as AppPOATotal, so a non-integer status also aborts construction.
		this.AppPOAStatus = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAStatus")));
		this.AppPOAHouseID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAHouseID"));
		this.AppPOAVerify = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAVerify"));
		this.AppPOAUpdateTime = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPOAUpdateTime"));
		// The same rewrite as for AppPOATime, so both timestamps share one format.
		this.AppPOAUpdateTime = this.AppPOAUpdateTime.replace("T", " ");
	}

	public String getAppPOAID() {
		return AppPOAID;
	}

	public int getAppPOATotal() {
		return AppPOATotal;
	}

	public String getAppPOATime() {
		return AppPOATime;
	}

	public int getAppPOAStatus() {
		return AppPOAStatus;
	}

	public String getAppPOAHouseID() {
		return AppPOAHouseID;
	}

	public String getAppPOAVerify() {
		return AppPOAVerify;
	}

	public String getAppPOAUpdateTime() {
		return AppPOAUpdateTime;
	}

	public void setAppPOAID(String appPOAID) {
		AppPOAID = appPOAID;
	}

	public void setAppPOATotal(int appPOATotal) {
		AppPOATotal = appPOATotal;
	}

	public void setAppPOATime(String appPOATime) {
		AppPOATime = appPOATime;
	}

	public void setAppPOAStatus(int appPOAStatus) {
		AppPOAStatus = appPOAStatus;
	}

	public void setAppPOAHouseID(String appPOAHouseID) {
		AppPOAHouseID = appPOAHouseID;
	}

	public void setAppPOAVerify(String appPOAVerify) {
		AppPOAVerify = appPOAVerify;
	}

	public void setAppPOAUpdateTime(String appPOAUpdateTime) {
		AppPOAUpdateTime = appPOAUpdateTime;
	}
}
