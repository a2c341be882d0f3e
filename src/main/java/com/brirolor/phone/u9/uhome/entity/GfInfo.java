/*
 * Maps one SOAP response object onto a plain holder of a catalog entry's id, area id, image and
 * link URLs, sort and enable values, last IP, two timestamps and last user. Data from the service
 * arrives only through the constructor. Each property is read as a string and cleaned by
 * TcStrUtil.validateValue. It is then stored as-is, parsed to an int, turned into a Date, or, for
 * the image, prefixed with a URL built from Configs.wsDomain. The getters and setters afterwards
 * only read or overwrite these fields.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class GfInfo {

	private int G_zfsID;//     INT             IDENTITY(1,1)            缴费类型编号 
	private String G_zfsAreaAutoID;//    NVARCHAR (50)                                  缴费类型所属小区编号 
	private String G_zfsImageUrl;//   NVARCHAR (250)                                 图片 
	private String G_zfsCatalogName;// NVARCHAR (60)                                  缴费名称 
	private String G_zfsCatalogUrl;//  NVARCHAR (250)                                  链接地址 
	private int G_zfsSort;//     INT                                            显示顺序（预留）
	private int G_zfsEable;//    INT             DEFAULT 0         是否启用  
	private String G_zfsLastedIP;//   VARCHAR (50)                                   最新IP地址
	private Date G_zfsAddTime;//   DATETIME                                       添加时间
	private Date G_zfsUpdateTime;//DATETIME                                       修改时间
	private String G_zfsLastedUser;// VARCHAR (50)                                   最新操作用户(预留)
	
	
	/**
	 * Throws a RuntimeException on a null SoapObject. Any other failure, such as a non-numeric
	 * integer property or a date not matching the pattern, propagates out and no object is
	 * produced.
	 */
	public GfInfo(SoapObject soapObj) throws Exception {
        
        if (soapObj == null)
            throw new RuntimeException("SoapObj is null");
        
        // Server timestamps must match year-month-day, a literal T, then hours:minutes:seconds,
        // with no zone or fraction. The formatter is local to this call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Integer.parseInt throws NumberFormatException unless the cleaned value is a decimal int,
        // so the ID, sort and enable properties must all carry numbers.
        this.G_zfsID = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsID")));
        this.G_zfsAreaAutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsAreaAutoID"));
        this.G_zfsImageUrl  = "http://"+Configs.wsDomain+"/U_HomeImage/"+TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsImageUrl"));
        this.G_zfsCatalogName = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsCatalogName"));
        this.G_zfsCatalogUrl = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsCatalogUrl"));
        
        this.G_zfsSort = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsSort")));
        this.G_zfsEable =Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsEable")));
        this.G_zfsLastedIP =TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsLastedIP"));
        
        // A timestamp is parsed only when the cleaned string is non-null. Otherwise the Date field
        // stays null, so users of both date getters must handle null.
        String gswtypeadddate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsAddTime"));
        if (gswtypeadddate!= null) {
        	this.G_zfsAddTime=simpleDateFormat.parse(gswtypeadddate);
        }
        String gswtypelasteddate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsUpdateTime"));
        if (gswtypelasteddate!= null) {
        	this.G_zfsUpdateTime=simpleDateFormat.parse(gswtypelasteddate);
        }
        
        
        this.G_zfsLastedUser =TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zfsLastedUser"));
    }

	
	
	
	public int getG_zfsID() {
		return G_zfsID;
	}

	public void setG_zfsID(int g_zfsID) {
		G_zfsID = g_zfsID;
	}

	public String getG_zfsAreaAutoID() {
		return G_zfsAreaAutoID;
	}

	public void setG_zfsAreaAutoID(String g_zfsAreaAutoID) {
		G_zfsAreaAutoID = g_zfsAreaAutoID;
	}

	public String getG_zfsImageUrl() {
		return G_zfsImageUrl;
	}

	public void setG_zfsImageUrl(String g_zfsImageUrl) {
		G_zfsImageUrl = g_zfsImageUrl;
	}

	public String getG_zfsCatalogName() {
		return G_zfsCatalogName;
	}

	public void setG_zfsCatalogName(String g_zfsCatalogName) {
		G_zfsCatalogName = g_zfsCatalogName;
	}

	public String getG_zfsCatalogUrl() {
		return G_zfsCatalogUrl;
	}

	public void setG_zfsCatalogUrl(String g_zfsCatalogUrl) {
		G_zfsCatalogUrl = g_zfsCatalogUrl;
	}

	public int getG_zfsSort() {
		return G_zfsSort;
	}

	public void setG_zfsSort(int g_zfsSort) {
		G_zfsSort = g_zfsSort;
	}

	public int getG_zfsEable() {
		return G_zfsEable;
	}

	public void setG_zfsEable(int g_zfsEable) {
		G_zfsEable = g_zfsEable;
	}

	public String getG_zfsLastedIP() {
		return G_zfsLastedIP;
	}

	public void setG_zfsLastedIP(String g_zfsLastedIP) {
		G_zfsLastedIP = g_zfsLastedIP;
	}

	public Date getG_zfsAddTime() {
		return G_zfsAddTime;
	}

	public void setG_zfsAddTime(Date g_zfsAddTime) {
		G_zfsAddTime = g_zfsAddTime;
	}

	public Date getG_zfsUpdateTime() {
		return G_zfsUpdateTime;
	}

	public void setG_zfsUpdateTime(Date g_zfsUpdateTime) {
		G_zfsUpdateTime = g_zfsUpdateTime;
	}

	public String getG_zfsLastedUser() {
		return G_zfsLastedUser;
	}

	public void setG_zfsLastedUser(String g_zfsLastedUser) {
		G_zfsLastedUser = g_zfsLastedUser;
	}


	
}
