/*
 * Builds one staff record from a ksoap2 SoapObject, copying eight named properties into string
 * fields through TcStrUtil.validateValue. Only the picture read is guarded: an exception there
 * still yields an object, while an exception on any other property ends construction. Getters and
 * setters give plain access afterwards.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PropertyCompanyPersonnel  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String AppPID;
	private String AppPName;
	private String AppPProfile;
	private String AppPJob;
	private String AppPPCId;
	private String AppPPic;
	private String AppPStatus;
	private String AppPJobName;

	/**
	 * The name strings passed to getPropertyAsString must match the reply's property names
	 * exactly. Each field is filled from the property of the same name.
	 */
	public PropertyCompanyPersonnel(SoapObject soapObj) {
		// A null reply fails at once with a RuntimeException naming the cause.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.AppPID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPID"));
		this.AppPName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPName"));
		this.AppPProfile = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPProfile"));
		this.AppPJob = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPJob"));
		this.AppPPCId = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPPCId"));
		// An exception while reading AppPPic is printed and swallowed, leaving AppPPic null, so
		// callers of getAppPPic must allow for null. The reads of AppPStatus and AppPJobName after
		// it still run.
		try {
			this.AppPPic = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("AppPPic"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.AppPStatus = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPStatus"));
		this.AppPJobName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("AppPJobName"));
	}

	public String getAppPID() {
		return AppPID;
	}

	public String getAppPName() {
		return AppPName;
	}

	public String getAppPProfile() {
		return AppPProfile;
	}

	public String getAppPJob() {
		return AppPJob;
	}

	public String getAppPPCId() {
		return AppPPCId;
	}

	public String getAppPPic() {
		return AppPPic;
	}

	public String getAppPStatus() {
		return AppPStatus;
	}

	public String getAppPJobName() {
		return AppPJobName;
	}

	public void setAppPID(String appPID) {
		AppPID = appPID;
	}

	public void setAppPName(String appPName) {
		AppPName = appPName;
	}

	public void setAppPProfile(String appPProfile) {
		AppPProfile = appPProfile;
	}

	public void setAppPJob(String appPJob) {
		AppPJob = appPJob;
	}

	public void setAppPPCId(String appPPCId) {
		AppPPCId = appPPCId;
	}

	public void setAppPPic(String appPPic) {
		AppPPic = appPPic;
	}

	public void setAppPStatus(String appPStatus) {
		AppPStatus = appPStatus;
	}

	public void setAppPJobName(String appPJobName) {
		AppPJobName = appPJobName;
	}
}
