/*
 * Holds one advertisement, either parsed from a SOAP response or built empty and filled through
 * setters. The SOAP constructor reads the name, id, area, picture path, link, type and edit time.
 * Callers set the display bitmap, server address, file name, tag and local file themselves.
 * Equality and hashing both rest on the id, the last-modified time and the area number, so an ad
 * whose edit time changes counts as a different ad.
 */
package com.brirolor.phone.u9.uhome.entity;

import android.graphics.Bitmap;
import android.util.Log;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 广告实体类
 */
public class Advertisement implements Serializable {
	private static final long serialVersionUID = -2692878690078116056L;
	private transient Bitmap b;//图片的bitmap显示在界面
	private String advId;//广告ID
	/**
	 * Transient fields (b, advDownUrl, serIp, tag, advFile) are not serialized and come back null or
	 * 0 after deserialization.
	 */
	private transient String advDownUrl;  //广告图片下载地址
	private String type;
	private String title;  //广告名称
	
	private Date lastModified; //广告最后修改时间
	private transient String serIp;  //服务器IP或域名
	private String fileName;  //广告文件名称
	private String advUrl;  //广告图片链接
	private transient int tag;  //标识属性
	private int areaNum;  //区域号
	private String areaNumStr;  //区域号
	
	private transient File advFile;  //广告文件
	
	public Advertisement(){
		super();
	}
	/**
	 * Each property read calls toString on the value returned by getProperty, so every listed
	 * property needs a value. A bad area number falls back silently, while a bad edit date is only
	 * logged.
	 */
	public Advertisement(SoapObject soapObject) {
		super();
		if(soapObject == null){
			throw new NullPointerException("soapObject对象为空!");
		}
		
		this.title = TcStrUtil.validateValue(soapObject.getProperty("AD_Name").toString());
		this.advId = TcStrUtil.validateValue(soapObject.getProperty("AD_ID").toString());
		// A numeric AD_DevID such as "12" gives areaNum 12. A value like "A3" makes parseInt
		// throw, the exception is caught, and areaNum stays at 0 while areaNumStr still holds
		// "A3".
		try{
    		this.areaNumStr = soapObject.getProperty("AD_DevID").toString();
    		if(this.areaNumStr != null){
    			this.areaNum = Integer.parseInt(this.areaNumStr);
    		}
    	}catch(Exception e){
    		//无法转换为数字时保留默认区域号
    	}
		this.advDownUrl = TcStrUtil.validateValue(soapObject.getProperty("AD_PicPath").toString());
		this.advUrl = TcStrUtil.validateValue(soapObject.getProperty("AD_PicLink").toString());
		this.type = TcStrUtil.validateValue(soapObject.getProperty("AD_Type").toString());
		String dataStr = TcStrUtil.validateValue(soapObject.getProperty("AD_EditDate").toString());  
		// Expects the server's form with a literal T between date and time. parse reads from the
		// start of the text, so trailing fractional seconds do not make it fail. On
		// ParseException, lastModified stays null.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			this.lastModified=format.parse(dataStr);
		} catch (ParseException e) {
			Log.e("Advertisement", "服务器返回时间格式错误\n"+e.toString());
		}
	}
	public Bitmap getB() {
		return b;
	}
	public void setB(Bitmap b) {
		this.b = b;
	}
	public String getAdvId() {
		return advId;
	}
	public void setAdvId(String advId) {
		this.advId = advId;
	}
	public String getAdvDownUrl() {
		return advDownUrl;
	}
	public void setAdvDownUrl(String advDownUrl) {
		this.advDownUrl = advDownUrl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Date getLastModified() {
		return lastModified;
	}
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getSerIp() {
		return serIp;
	}

	public void setSerIp(String serIp) {
		this.serIp = serIp;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getAdvUrl() {
		return advUrl;
	}
	public void setAdvUrl(String fileUrl) {
		this.advUrl = fileUrl;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(int areaNum) {
		this.areaNum = areaNum;
	}
	public File getAdvFile() {
		return advFile;
	}
	public void setAdvFile(File advFile) {
		this.advFile = advFile;
	}
	/**
	 * Two ads match when the id, edit time and area number all agree. Otherwise it falls back to
	 * Object identity, so a distinct object that differs in any of the three fields is unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o!=null && o instanceof Advertisement){
			Advertisement other = (Advertisement) o;
			//ID、修改时间和区域号都相同则视为同一广告
			if(this.advId.equals(other.advId) && this.lastModified.equals(other.lastModified) && this.areaNum==other.areaNum){
				return true;
			}
		}
		return super.equals(o);
	}
	/**
	 * Combines the same three fields that equals compares, counting nulls as 0. For advId "7", a
	 * null lastModified and areaNum 3: the result is 55, then 31*55+0 = 1705, then 31*1705+3 =
	 * 52858.
	 */
	@Override
	public int hashCode() {
		int result = advId == null ? 0 : advId.hashCode();
		result = 31 * result + (lastModified == null ? 0 : lastModified.hashCode());
		result = 31 * result + areaNum;
		return result;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String toString() {
		return "Advertisement [advId=" + advId + ", title=" + title
				+ ", areaNum=" + areaNum + ", fileName=" + fileName
				+ ", advDownUrl=" + advDownUrl + ", type=" + type
				+ ", lastModified=" + lastModified + "]";
	}
	public String getAreaNumStr() {
		return areaNumStr;
	}
	public void setAreaNumStr(String areaNumStr) {
		this.areaNumStr = areaNumStr;
	}
	
}
