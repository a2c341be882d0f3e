/*
 * Wraps one feedback reply read from a ksoap2 SoapObject as a serializable bean whose fields are
 * set once in the constructor and are exposed only through getters. Every value stays a string
 * except the person-type code, which is parsed as an int, and the reply time is kept as display
 * text rather than a Date.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class VoiceAnswer implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String name = "AppPOFBAnswer";
	
	// 回复的Id
	private String AppFBAID;
	// 意见反馈主表的Id
	private String AppFBAPOFID;
	/**
	 * This is parsed with Integer.parseInt, so a non-numeric value aborts construction with
	 * NumberFormatException.
	 */
	private int AppFBAFBPersonType;
	// 用户Id
	private String AppFBAPCId;
	// 户主ID
	private String AppFBAHouseID;
	// 回复的内容
	private String AppFBAContent;
	// 回复的时间
	private String AppFBATime;
	// 回复的用户名称
	private String AppAnswerName;
	// 回复用户的头像地址
	private String AppAnswerPic;
	
	/**
	 * A null soapObj throws RuntimeException before any property is read. The only parse here is
	 * the person type, and its failure propagates to the caller.
	 */
	public VoiceAnswer(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.AppFBAID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppFBAID"));
		this.AppFBAPOFID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppFBAPOFID"));
		this.AppFBAFBPersonType = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("AppFBAFBPersonType")));
		this.AppFBAPCId = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppFBAPCId"));
		this.AppFBAHouseID = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppFBAHouseID"));
		this.AppFBAContent = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppFBAContent"));
		this.AppFBATime = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppFBATime"));
		// The time is not parsed into a Date. Every "T" is swapped for a space, so a value shaped
		// "yyyy-MM-ddTHH:mm:ss" reads "yyyy-MM-dd HH:mm:ss" for display. This must run after the
		// value is assigned from the reply.
		this.AppFBATime = this.AppFBATime.replace("T", " ");
		this.AppAnswerName = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppAnswerName"));
		this.AppAnswerPic = TcStrUtil.validateValue(soapObj.getPropertyAsString("AppAnswerPic"));
	}

	public String getAppFBAID() {
		return AppFBAID;
	}

	public String getAppFBAPOFID() {
		return AppFBAPOFID;
	}

	public int getAppFBAFBPersonType() {
		return AppFBAFBPersonType;
	}

	

	public String getAppFBAPCId() {
		return AppFBAPCId;
	}

	public String getAppFBAHouseID() {
		return AppFBAHouseID;
	}

	public String getAppFBAContent() {
		return AppFBAContent;
	}
	
	
	public String getAppAnswerName() {
		return AppAnswerName;
	}

	public String getAppAnswerPic() {
		return AppAnswerPic;
	}

	public String getAppFBATime() {
		return AppFBATime;
	}

	
}
