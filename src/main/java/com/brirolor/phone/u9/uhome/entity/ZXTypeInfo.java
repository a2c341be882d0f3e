/*
 * Maps one SOAP record into IDs, names, a logo path, integer codes, two timestamps and last-edit
 * details. The constructor does all conversion in one pass: strings are cleaned with
 * TcStrUtil.validateValue, three values are parsed to int and two to Date. Any failed parse aborts
 * construction. Afterwards the object is only read or changed through its getters and setters.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class ZXTypeInfo {
	private String G_zxtypeid;
	private String G_zxtypename;
	private String G_zxtypelogopath;
	/*
	 * 所属类型
	 */
	private int G_zxswid;
	/*
	 * 部门Id
	 */
	private int G_zxdpid;
	/*
	 * gswt呼叫类型名
	 */
	private String GswtypeName;
	/*
	 * 是否有效
	 */
	private int G_isvalue;
	/*
	 * 客服专员所属客服部门
	 */
	private String GbmName;
	private Date G_zxtadddate;
	private String G_zxtlastedip;
	private Date G_zxtlasteddate;
	
	private String G_zxtlasteduser;
	private String Gbmareaid;
	private String AR_Name;
	
	
	/**
	 * Fills every field except GswtypeName, which stays null until setGswtypeName is called. A
	 * null reply throws a RuntimeException. A bad value surfaces as the exception of the step that
	 * fails, so no partly filled object is returned.
	 */
	public ZXTypeInfo(SoapObject soapObj) throws Exception{
		if(soapObj==null){
			throw new RuntimeException("SoapObj is null");
		}
		// SimpleDateFormat holds mutable parse state, so a local instance keeps concurrent
		// constructions apart. The pattern reads year-month-day, a literal T, then hours, minutes
		// and seconds in the default time zone. parse(String) ignores any text after the seconds.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		G_zxtypeid = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtypeid"));
		G_zxtypename = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtypename"));
		G_zxtypelogopath= TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtypelogopath"));
		// Integer.parseInt accepts only decimal digits with an optional sign. A null or
		// non-numeric value such as "1.0" throws NumberFormatException and ends construction, and
		// the same holds for G_zxdpid and G_isvalue.
		G_zxswid =Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxswid")));
		G_zxdpid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxdpid")));
		G_isvalue = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_isvalue")));
		String zxaddDate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtadddate"));
		// The date is parsed only when the cleaned string is non-null, so an absent value leaves
		// the date null. A string in another layout still throws ParseException.
		if(zxaddDate!=null){
			G_zxtadddate = format.parse(zxaddDate);
		}
		G_zxtlastedip = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtlastedip"));
		String zxtlasteddate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtlasteddate"));
		if(zxtlasteddate!=null){
			G_zxtlasteddate = format.parse(zxtlasteddate);
		}
		G_zxtlasteduser = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtlasteduser"));
		GbmName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GbmName"));
		Gbmareaid = TcStrUtil.validateValue(soapObj.getPropertyAsString("Gbmareaid"));
		AR_Name = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_Name"));
	}


	public String getG_zxtypeid() {
		return G_zxtypeid;
	}


	public void setG_zxtypeid(String g_zxtypeid) {
		G_zxtypeid = g_zxtypeid;
	}


	public String getG_zxtypename() {
		return G_zxtypename;
	}


	public void setG_zxtypename(String g_zxtypename) {
		G_zxtypename = g_zxtypename;
	}


	public String getG_zxtypelogopath() {
		return G_zxtypelogopath;
	}


	public void setG_zxtypelogopath(String g_zxtypelogopath) {
		G_zxtypelogopath = g_zxtypelogopath;
	}


	public int getG_zxswid() {
		return G_zxswid;
	}


	public void setG_zxswid(int g_zxswid) {
		G_zxswid = g_zxswid;
	}


	public int getG_zxdpid() {
		return G_zxdpid;
	}


	public void setG_zxdpid(int g_zxdpid) {
		G_zxdpid = g_zxdpid;
	}


	public int getG_isvalue() {
		return G_isvalue;
	}


	public void setG_isvalue(int g_isvalue) {
		G_isvalue = g_isvalue;
	}


	public Date getG_zxtadddate() {
		return G_zxtadddate;
	}


	public void setG_zxtadddate(Date g_zxtadddate) {
		G_zxtadddate = g_zxtadddate;
	}


	public String getG_zxtlastedip() {
		return G_zxtlastedip;
	}


	public void setG_zxtlastedip(String g_zxtlastedip) {
		G_zxtlastedip = g_zxtlastedip;
	}


	public Date getG_zxtlasteddate() {
		return G_zxtlasteddate;
	}


	public void setG_zxtlasteddate(Date g_zxtlasteddate) {
		G_zxtlasteddate = g_zxtlasteddate;
	}


	public String getG_zxtlasteduser() {
		return G_zxtlasteduser;
	}


	public void setG_zxtlasteduser(String g_zxtlasteduser) {
		G_zxtlasteduser = g_zxtlasteduser;
	}


	public String getGswtypeName() {
		return GswtypeName;
	}


	public void setGswtypeName(String gswtypeName) {
		GswtypeName = gswtypeName;
	}


	public String getGbmName() {
		return GbmName;
	}


	public void setGbmName(String gbmName) {
		GbmName = gbmName;
	}


	public String getGbmareaid() {
		return Gbmareaid;
	}


	public void setGbmareaid(String gbmareaid) {
		Gbmareaid = gbmareaid;
	}


	public String getAR_Name() {
		return AR_Name;
	}


	public void setAR_Name(String aR_Name) {
		AR_Name = aR_Name;
	}
	
	
	
	
}
