/*
 * Turns one mail record from a ksoap2 SoapObject into a serializable bean. The id, state,
 * can-open, has-reply and attachment marker are parsed as ints, and the timestamp is parsed as a
 * Date. When the attachment marker is 1, the attachment name is rewritten into an image URL on the
 * configured web-service domain; otherwise it becomes empty text. Every field can be changed
 * afterwards through its setter.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * There is no explicit serialVersionUID, so Java serialization computes one from the class shape.
 * Any field or method change then makes previously serialized instances unreadable.
 */
public class UserMailInfo implements Serializable {
	
	private int G_UMID;
	private String G_UMTitle;
	private String G_UMContent;
	private String GmytypeName;
	private int G_UMState;
	private Date G_UMTime;
	private String G_xxname;
	private int G_UMCanOpen;
	private int G_UMHaveReply;
	private String G_UMName;
	/**
	 * The constructor never reads this field, so it stays 0 unless setLetterType is called.
	 */
	private int letterType;
	// 附件名称，将用于组成图片URL
	private String G_UMFName;
	/**
	 * A value of 1 makes the constructor build an image URL into G_UMFName; any other value,
	 * including 0, sets G_UMFName to empty text.
	 */
	private int isUserMailFile;
	
	
	/**
	 * A null soapObj throws before any property is read. A non-numeric value for any of the five
	 * int properties throws NumberFormatException, and a timestamp that does not match the pattern
	 * throws ParseException; both propagate to the caller, so no half-filled object is returned.
	 */
	public UserMailInfo(SoapObject soapObj) throws Exception {
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		// A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
		// The pattern carries no zone, so the text is read in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		this.G_UMID = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMID")));
		this.G_UMTitle = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMTitle"));
		this.G_UMContent = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMContent"));
		this.GmytypeName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GmytypeName"));
		this.G_UMState = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMState")));
		String UMTime = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMTime"));
		// The timestamp is parsed only when the validated text is non-null; otherwise G_UMTime
		// stays null.
		if (UMTime != null) {
			this.G_UMTime = formatter.parse(UMTime);
		}
		this.G_xxname = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxname"));
		this.G_UMCanOpen = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMCanOpen")));
		this.G_UMHaveReply = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMHaveReply")));
		this.G_UMName = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMName"));
		this.isUserMailFile = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("isUserMailFile")));
		if (isUserMailFile == 1) {
			this.G_UMFName = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMFName"));
			// An empty name stays empty rather than becoming a bare folder URL. For example, the
			// name "a.jpg" becomes the http scheme, then Configs.wsDomain, then
			// "/U_HomeImage/a.jpg".
			if (G_UMFName.length() > 0) {
				G_UMFName = "http://" + Configs.wsDomain +  "/U_HomeImage/"+ G_UMFName;
			}
		} else {
			G_UMFName = "";
		}
	}
	public int getG_UMID() {
		return G_UMID;
	}
	public void setG_UMID(int g_UMID) {
		G_UMID = g_UMID;
	}
	public String getG_UMTitle() {
		return G_UMTitle;
	}
	public void setG_UMTitle(String g_UMTitle) {
		G_UMTitle = g_UMTitle;
	}
	public String getG_UMContent() {
		return G_UMContent;
	}
	public void setG_UMContent(String g_UMContent) {
		G_UMContent = g_UMContent;
	}
	public String getGmytypeName() {
		return GmytypeName;
	}
	public void setGmytypeName(String gmytypeName) {
		GmytypeName = gmytypeName;
	}
	public int getG_UMState() {
		return G_UMState;
	}
	public void setG_UMState(int g_UMState) {
		G_UMState = g_UMState;
	}
	public Date getG_UMTime() {
		return G_UMTime;
	}
	public void setG_UMTime(Date g_UMTime) {
		G_UMTime = g_UMTime;
	}
	public String getG_xxname() {
		return G_xxname;
	}
	public void setG_xxname(String g_xxname) {
		G_xxname = g_xxname;
	}
	public int getG_UMCanOpen() {
		return G_UMCanOpen;
	}
	public void setG_UMCanOpen(int g_UMCanOpen) {
		G_UMCanOpen = g_UMCanOpen;
	}
	public int getG_UMHaveReply() {
		return G_UMHaveReply;
	}
	public void setG_UMHaveReply(int g_UMHaveReply) {
		G_UMHaveReply = g_UMHaveReply;
	}
	public String getG_UMName() {
		return G_UMName;
	}
	public void setG_UMName(String g_UMName) {
		G_UMName = g_UMName;
	}
	public int getLetterType() {
		return letterType;
	}
	public void setLetterType(int letterType) {
		this.letterType = letterType;
	}
	public String getG_UMFName() {
		return G_UMFName;
	}
	public void setG_UMFName(String g_UMFName) {
		G_UMFName = g_UMFName;
	}
	public int getIsUserMailFile() {
		return isUserMailFile;
	}
	public void setIsUserMailFile(int isUserMailFile) {
		this.isUserMailFile = isUserMailFile;
	}
}
