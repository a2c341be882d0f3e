/*
 * Converts one mail record from a ksoap2 SoapObject into a serializable bean; the only constructor
 * requires a SoapObject. The numeric fields are parsed as ints. The time is parsed with a pattern
 * of date, literal T and time, with no zone. The two picture fields become absolute URLs under
 * Configs.wsDomain. Any parse failure propagates out of the constructor, so no partly filled
 * object is returned.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class GOMailInfo implements Serializable {
	/*
	 * 邮件
	 */
	private int G_UMRID;
	private int G_UMID; 
	private String G_UMRHAutoID;
	private String G_UMRContent;
	private int G_UMRType;
	private int G_UMRState;
	/**
	 * Stays null when the record carries no time text.
	 */
	private Date G_UMRTime;
	private String G_UMRIP;
	private String G_UMRLoginName;
	private String G_UMRName; 
	private String H_Base64PicPath;
	private String G_xxlogopath;
	private String GbmName;
	
	public GOMailInfo(SoapObject soapObj)throws Exception{
		if(soapObj==null) throw new RuntimeException("SoapObj is null");
		
		// A new formatter is made per call, so the SimpleDateFormat is never shared between
		// threads. It uses the default time zone and throws ParseException when the text does not
		// begin with the pattern. Trailing text after the seconds, such as a fraction, is ignored.
		SimpleDateFormat format  =   new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss"); 
		// Each of these four parseInt calls throws NumberFormatException on non-integer text,
		// which ends construction before any later field is read.
		this.G_UMRID=Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRID")));
		this.G_UMID=Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMID")));
		this.G_UMRHAutoID=TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRHAutoID"));
		this.G_UMRContent=TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRContent"));
		this.G_UMRType=Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRType")));
		this.G_UMRState=Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRState")));
		
			String UMTime=TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRTime"));
			// The null check lets a record without time text leave G_UMRTime null instead of
			// reaching parse.
			if(UMTime!=null)
				this.G_UMRTime=format.parse(UMTime);
		    this.G_UMRIP=TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRIP"));
		    this.G_UMRLoginName=TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRLoginName"));
		    this.G_UMRName=TcStrUtil.validateValue(soapObj.getPropertyAsString("G_UMRName"));
		    // Without braces this if guards only the H_Base64PicPath assignment below, so for any
		    // type other than 0 that field stays null. G_xxlogopath and GbmName are set for every
		    // type, despite their indentation.
		    if(G_UMRType==0)
		    this.H_Base64PicPath="http://"+Configs.wsDomain+"/U_HomeImage/"+TcStrUtil.validateValue(soapObj.getPropertyAsString("H_Base64PicPath"));
		    	this.G_xxlogopath="http://"+Configs.wsDomain+"/U_HomeImage/"+TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxlogopath"));
		    	this.GbmName=TcStrUtil.validateValue(soapObj.getPropertyAsString("GbmName"));
	}
	
	public int getG_UMRID() {
		return G_UMRID;
	}
	public void setG_UMRID(int g_UMRID) {
		G_UMRID = g_UMRID;
	}
	public int getG_UMID() {
		return G_UMID;
	}
	public void setG_UMID(int g_UMID) {
		G_UMID = g_UMID;
	}
	public String getG_UMRContent() {
		return G_UMRContent;
	}
	public void setG_UMRContent(String g_UMRContent) {
		G_UMRContent = g_UMRContent;
	}

	public String getG_UMRHAutoID() {
		return G_UMRHAutoID;
	}

	public void setG_UMRHAutoID(String g_UMRHAutoID) {
		G_UMRHAutoID = g_UMRHAutoID;
	}

	public int getG_UMRType() {
		return G_UMRType;
	}

	public void setG_UMRType(int g_UMRType) {
		G_UMRType = g_UMRType;
	}

	public int getG_UMRState() {
		return G_UMRState;
	}

	public void setG_UMRState(int g_UMRState) {
		G_UMRState = g_UMRState;
	}

	public Date getG_UMRTime() {
		return G_UMRTime;
	}

	public void setG_UMRTime(Date g_UMRTime) {
		G_UMRTime = g_UMRTime;
	}

	public String getG_UMRIP() {
		return G_UMRIP;
	}

	public void setG_UMRIP(String g_UMRIP) {
		G_UMRIP = g_UMRIP;
	}

	public String getG_UMRLoginName() {
		return G_UMRLoginName;
	}

	public void setG_UMRLoginName(String g_UMRLoginName) {
		G_UMRLoginName = g_UMRLoginName;
	}

	public String getG_UMRName() {
		return G_UMRName;
	}

	public void setG_UMRName(String g_UMRName) {
		G_UMRName = g_UMRName;
	}

	public String getH_Base64PicPath() {
		return H_Base64PicPath;
	}

	public void setH_Base64PicPath(String h_Base64PicPath) {
		H_Base64PicPath = h_Base64PicPath;
	}

	public String getG_xxlogopath() {
		return G_xxlogopath;
	}

	public void setG_xxlogopath(String g_xxlogopath) {
		G_xxlogopath = g_xxlogopath;
	}

	public String getGbmName() {
		return GbmName;
	}

	public void setGbmName(String gbmName) {
		GbmName = gbmName;
	}
}
