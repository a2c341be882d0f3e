/*
 * Holds one alarm log entry read from a SOAP object: ids, device and room, time, picture paths,
 * video path, message and phone number. The fields are public and are also exposed through getters
 * and setters. The bitmap is transient and is filled by callers for display.
 */
package com.brirolor.phone.u9.uhome.entity;

import android.graphics.Bitmap;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class AlarmRecord implements Serializable {
	private static final long serialVersionUID = -8250211294180057090L;
	/**
	 * Public, so callers can read these fields directly as well as through the accessors.
	 */
	public String logID;		
	public String logHouseID;	
	public String logDevID;		
	public String logDevName;	
	public String logRoomAddress;
	public String logDateTime;	
	public String[] logPicturePath;
	public String logVideoPath;	
	public String logMessage;	
	public String logPhoneNo;
	/**
	 * Not serialized, so it is null again after deserialization.
	 */
	public transient Bitmap bitmap;//图片的bitmap显示在界面
	
	public AlarmRecord() {
	}

	/**
	 * Throws RuntimeException on a null object. Each string field goes through
	 * TcStrUtil.validateValue before it is stored, except the picture paths, which are stored as
	 * read.
	 */
	public AlarmRecord(SoapObject soapObj) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");
		logID = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogID"));
		logHouseID = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogHouseID"));
		logDevID = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogDevID"));
		logDevName = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogDevName"));
		logRoomAddress = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogRoomAddress"));
		logDateTime = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogDateTime"));
		// Turns a timestamp shaped like yyyy-MM-ddTHH:mm:ss.fff into yyyy-MM-dd HH:mm:ss. replace
		// swaps every T in the text, and cutting at the last dot drops the fraction; a value with
		// no dot is kept whole.
		if(logDateTime!=null){
			logDateTime = logDateTime.replace("T", " ");
			int index = logDateTime.lastIndexOf(".");
			if(index != -1){
				//去掉毫秒部分
				logDateTime = logDateTime.substring(0,index);
			}
		}
		
		// LogPicturePath is cast to a nested SoapObject whose children are read in order by index.
		// With zero children, logPicturePath stays null rather than an empty array, so readers
		// must check for null.
		SoapObject sobj = (SoapObject) soapObj.getProperty("LogPicturePath");
		int count = sobj.getPropertyCount();
		if(count>0){
			logPicturePath = new String[count];
			for (int i = 0; i < count; i++) {
				logPicturePath[i] = sobj.getPropertyAsString(i);
			}
		}
		logVideoPath = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogVideoPath"));
		logMessage = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogMessage"));
		logPhoneNo = TcStrUtil.validateValue(soapObj.getPropertyAsString("LogPhoneNo"));
	}

	public String getLogID() {
		return logID;
	}

	public void setLogID(String logID) {
		this.logID = logID;
	}

	public String getLogHouseID() {
		return logHouseID;
	}

	public void setLogHouseID(String logHouseID) {
		this.logHouseID = logHouseID;
	}

	public String getLogDevID() {
		return logDevID;
	}

	public void setLogDevID(String logDevID) {
		this.logDevID = logDevID;
	}

	public String getLogDevName() {
		return logDevName;
	}

	public void setLogDevName(String logDevName) {
		this.logDevName = logDevName;
	}

	public String getLogRoomAddress() {
		return logRoomAddress;
	}

	public void setLogRoomAddress(String logRoomAddress) {
		this.logRoomAddress = logRoomAddress;
	}

	public String getLogDateTime() {
		return logDateTime;
	}

	public void setLogDateTime(String logDateTime) {
		this.logDateTime = logDateTime;
	}

	public String[] getLogPicturePath() {
		return logPicturePath;
	}

	public void setLogPicturePath(String[] logPicturePath) {
		this.logPicturePath = logPicturePath;
	}

	public String getLogVideoPath() {
		return logVideoPath;
	}

	public void setLogVideoPath(String logVideoPath) {
		this.logVideoPath = logVideoPath;
	}

	public String getLogMessage() {
		return logMessage;
	}

	public void setLogMessage(String logMessage) {
		this.logMessage = logMessage;
	}

	public String getLogPhoneNo() {
		return logPhoneNo;
	}

	public void setLogPhoneNo(String logPhoneNo) {
		this.logPhoneNo = logPhoneNo;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
