package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * Published information entry built from one SOAP object. GbmName has no column note and is read
 * as a plain string.
 */
public class GxInfo implements Serializable  {

	
	private int G_xxid;//       INT             IDENTITY(1,1)                                  信息发布编号
	private String G_xxlogopath;//    NVARCHAR (200)                                 图标路径
	private String G_xxname;//        NVARCHAR (100)                                 信息名称
	private int G_xxisvalue;//       INT                                            是否有效（1：有效）
	private int G_xxauthusers;//     INT                                            最新操作用户编号
	private String G_xxdpid;//        NVARCHAR (50)                                  所属小区代码（可能多个小区使用同一条滚动信息）
	private Date G_xxadddate;//       DATETIME        DEFAULT getdate() NULL         添加时间(需要)
	private Date G_xxlasteddate;//    DATETIME        DEFAULT getdate() NULL         最新修改时间
	private String  GbmName;
	
	/**
	 * G_xxid, G_xxisvalue and G_xxauthusers go through Integer.parseInt. A missing or non-numeric
	 * value for any of them throws from the constructor.
	 */
	public GxInfo(SoapObject soapObj) throws Exception {
        
        if (soapObj == null)
            throw new RuntimeException("SoapObj is null");
        
        // A new instance is made per call. The pattern has no zone, so times are parsed in the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.G_xxid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxid")));
        this.G_xxlogopath ="http://"+Configs.wsDomain+"/"+TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxlogopath"));
        this.G_xxname = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxname"));
        
        this.G_xxisvalue = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxisvalue")));
        this.G_xxauthusers =Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxauthusers")));
        // Kept as one unsplit string, even when several area codes share the entry.
        this.G_xxdpid = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxdpid"));
        
        // A value that does not fit the pattern throws ParseException out of the constructor. Text
        // after the seconds is ignored.
        String gswtypeadddate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxadddate"));
        if (gswtypeadddate!= null) {
        	this.G_xxadddate=simpleDateFormat.parse(gswtypeadddate);
        }
        String gswtypelasteddate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_xxlasteddate"));
        if (gswtypelasteddate!= null) {
        	this.G_xxlasteddate=simpleDateFormat.parse(gswtypelasteddate);
        }
        this.GbmName= TcStrUtil.validateValue(soapObj.getPropertyAsString("GbmName"));
    }
	
	

	/**
	 * @return the g_xxid
	 */
	public int getG_xxid() {
		return G_xxid;
	}



	/**
	 * @param g_xxid the g_xxid to set
	 */
	public void setG_xxid(int g_xxid) {
		G_xxid = g_xxid;
	}



	/**
	 * @return the g_xxlogopath
	 */
	public String getG_xxlogopath() {
		return G_xxlogopath;
	}



	/**
	 * @param g_xxlogopath the g_xxlogopath to set
	 */
	public void setG_xxlogopath(String g_xxlogopath) {
		G_xxlogopath = g_xxlogopath;
	}



	/**
	 * @return the g_xxname
	 */
	public String getG_xxname() {
		return G_xxname;
	}



	/**
	 * @param g_xxname the g_xxname to set
	 */
	public void setG_xxname(String g_xxname) {
		G_xxname = g_xxname;
	}



	/**
	 * @return the g_xxisvalue
	 */
	public int getG_xxisvalue() {
		return G_xxisvalue;
	}



	/**
	 * @param g_xxisvalue the g_xxisvalue to set
	 */
	public void setG_xxisvalue(int g_xxisvalue) {
		G_xxisvalue = g_xxisvalue;
	}



	/**
	 * @return the g_xxauthusers
	 */
	public int getG_xxauthusers() {
		return G_xxauthusers;
	}



	/**
	 * @param g_xxauthusers the g_xxauthusers to set
	 */
	public void setG_xxauthusers(int g_xxauthusers) {
		G_xxauthusers = g_xxauthusers;
	}



	/**
	 * @return the g_xxdpid
	 */
	public String getG_xxdpid() {
		return G_xxdpid;
	}



	/**
	 * @param g_xxdpid the g_xxdpid to set
	 */
	public void setG_xxdpid(String g_xxdpid) {
		G_xxdpid = g_xxdpid;
	}



	/**
	 * @return the g_xxadddate
	 */
	public Date getG_xxadddate() {
		return G_xxadddate;
	}



	/**
	 * @param g_xxadddate the g_xxadddate to set
	 */
	public void setG_xxadddate(Date g_xxadddate) {
		G_xxadddate = g_xxadddate;
	}



	/**
	 * @return the g_xxlasteddate
	 */
	public Date getG_xxlasteddate() {
		return G_xxlasteddate;
	}



	/**
	 * @param g_xxlasteddate the g_xxlasteddate to set
	 */
	public void setG_xxlasteddate(Date g_xxlasteddate) {
		G_xxlasteddate = g_xxlasteddate;
	}



	/**
	 * @return the gbmName
	 */
	public String getGbmName() {
		return GbmName;
	}



	/**
	 * @param gbmName the gbmName to set
	 */
	public void setGbmName(String gbmName) {
		GbmName = gbmName;
	}
	
	
	
}
