/*
 * Holds one record parsed from a ksoap2 SoapObject, with the same fields and conversions as
 * GTypeInfo plus four name strings and the int G_zxISQuestion. Two constructors fill it. The
 * one-argument form reads every property except G_zxISQuestion, which keeps its int default of 0,
 * and it reads G_zxcontent through validateValueNotNull. The two-argument form also parses
 * G_zxISQuestion and reads G_zxcontent through validateValue. Both throw on a null SoapObject, a
 * non-numeric int property or a badly formed date; otherwise they leave a plain holder read and
 * written through its getters and setters.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class GaInfo {
	private int G_zxid;
	private String G_zxtypeid;
	private int G_zxswid;
	private int G_zxbmid;
	private String G_zxareaid;
	private String G_zxtitle;
	private String G_zxsectitle;
	private String G_zxphotopath;
	private String G_zxfrom;
	private Date G_zxaddDate;
	private String G_zxurl;
	private String G_zxaddperson;
	private String G_zxcontent;
	private int G_zxclicks;
	private int G_zxCanreply;
	private int G_zxisvalue;
	private String G_zxlastedip;
	private Date G_zxlasteddate;
	private String G_zxlasteduser;
	private String G_zxtypename;
	private String AR_Name;
	private String GswtypeName;
	private String GbmName;

	/**
	 * Never looks up G_zxISQuestion, so callers that need that value must use the two-argument
	 * constructor.
	 */
	public GaInfo(SoapObject soapObj) throws Exception {
		if(soapObj != null){
			// A new formatter is made on each call, so no SimpleDateFormat state is shared between
			// threads. Dates are read in the device's default time zone, because none is set.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text
			// such as "7x", which ends construction. The same applies to every other int property
			// read below.
			G_zxid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxid")));
			G_zxtypeid = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtypeid"));
			G_zxswid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxswid")));
			G_zxbmid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxbmid")));
			G_zxareaid = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxareaid"));
			G_zxtitle = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtitle"));
			G_zxsectitle = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxsectitle"));
			G_zxphotopath = "http://"+Configs.wsDomain+"/U_HomeImage/"+TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxphotopath"));
			G_zxfrom = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxfrom"));
			String G_zxaddDate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxaddDate"));
			// Parsed only when non-null, so the Date field stays null otherwise. The text must
			// start with year-month-day, a literal T and hours:minutes:seconds, or ParseException
			// is thrown; trailing characters may be ignored.
			if(G_zxaddDate != null){
				this.G_zxaddDate = sdf.parse(G_zxaddDate);				
			}
			G_zxurl = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxurl"));
			G_zxaddperson = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxaddperson"));
			// Content is the only property read through validateValueNotNull, and only in this
			// constructor. The two-argument form uses validateValue for it, so keep that
			// difference in mind when switching constructors.
			G_zxcontent = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("G_zxcontent"));
			G_zxclicks = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxclicks")));
			G_zxCanreply = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxCanreply")));
			G_zxisvalue = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxisvalue")));
			G_zxlastedip = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxlastedip"));
			String G_zxlasteddate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxlasteddate"));
			if(G_zxlasteddate != null){
				this.G_zxlasteddate = sdf.parse(G_zxlasteddate);				
			}
			this.G_zxlasteduser = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxlasteduser"));	
			// The four name fields are read only in the two constructors and are never derived
			// from the id fields.
			G_zxtypename = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtypename"));
			AR_Name = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_Name"));
			GswtypeName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GswtypeName"));
			GbmName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GbmName"));
		}else{
			// Fails fast with a clear message instead of a NullPointerException from the first
			// property lookup.
			throw new RuntimeException("SoapObj is null");
		}
	}
	
	/**
	 * 额外读取G_zxISQuestion字段的构造函数
	 * @param str 仅用于区分重载，不参与解析
	 */
	public GaInfo(SoapObject soapObj,int str) throws Exception{
		// Follows the same sequence as the one-argument constructor, except for the G_zxcontent
		// helper and the extra G_zxISQuestion read. A change to any other parsing step should be
		// mirrored in both constructors to keep them in step.
		if(soapObj != null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			G_zxid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxid")));
			G_zxtypeid = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtypeid"));
			G_zxswid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxswid")));
			G_zxbmid = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxbmid")));
			G_zxareaid = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxareaid"));
			G_zxtitle = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtitle"));
			G_zxsectitle = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxsectitle"));
			G_zxphotopath = "http://"+Configs.wsDomain+"/U_HomeImage/"+TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxphotopath"));
			G_zxfrom = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxfrom"));
			String G_zxaddDate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxaddDate"));
			if(G_zxaddDate != null){
				this.G_zxaddDate = sdf.parse(G_zxaddDate);				
			}
			G_zxurl = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxurl"));
			G_zxaddperson = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxaddperson"));
			G_zxcontent = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxcontent"));
			G_zxclicks = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxclicks")));
			G_zxCanreply = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxCanreply")));
			G_zxisvalue = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxisvalue")));
			G_zxlastedip = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxlastedip"));
			String G_zxlasteddate = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxlasteddate"));
			if(G_zxlasteddate != null){
				this.G_zxlasteddate = sdf.parse(G_zxlasteddate);				
			}
			this.G_zxlasteduser = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxlasteduser"));	
			// Read before the name fields, so a missing or non-numeric value throws before
			// G_zxtypename and the rest are reached.
			this.G_zxISQuestion = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxISQuestion")));
			this.G_zxtypename = TcStrUtil.validateValue(soapObj.getPropertyAsString("G_zxtypename"));
			AR_Name = TcStrUtil.validateValue(soapObj.getPropertyAsString("AR_Name"));
			GswtypeName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GswtypeName"));
			GbmName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GbmName"));
		}else{
			throw new RuntimeException("SoapObj is null");
		}
	}
	/**
	 * Declared after the constructors but without an initializer, so its position has no effect.
	 * Only the two-argument constructor assigns it; with the other constructor it stays 0.
	 */
	private int G_zxISQuestion;
	
	public int getG_zxid() {
		return G_zxid;
	}

	public void setG_zxid(int g_zxid) {
		G_zxid = g_zxid;
	}

	public String getG_zxtypeid() {
		return G_zxtypeid;
	}

	public void setG_zxtypeid(String g_zxtypeid) {
		G_zxtypeid = g_zxtypeid;
	}

	public int getG_zxswid() {
		return G_zxswid;
	}

	public void setG_zxswid(int g_zxswid) {
		G_zxswid = g_zxswid;
	}

	public int getG_zxbmid() {
		return G_zxbmid;
	}

	public void setG_zxbmid(int g_zxbmid) {
		G_zxbmid = g_zxbmid;
	}

	public String getG_zxareaid() {
		return G_zxareaid;
	}

	public void setG_zxareaid(String g_zxareaid) {
		G_zxareaid = g_zxareaid;
	}

	public String getG_zxtitle() {
		return G_zxtitle;
	}

	public void setG_zxtitle(String g_zxtitle) {
		G_zxtitle = g_zxtitle;
	}

	public String getG_zxsectitle() {
		return G_zxsectitle;
	}

	public void setG_zxsectitle(String g_zxsectitle) {
		G_zxsectitle = g_zxsectitle;
	}

	/**
	 * Returns the full URL built in the constructor. The setter stores its argument unchanged.
	 */
	public String getG_zxphotopath() {
		return G_zxphotopath;
	}

	public void setG_zxphotopath(String g_zxphotopath) {
		G_zxphotopath = g_zxphotopath;
	}

	public Date getG_zxaddDate() {
		return G_zxaddDate;
	}

	public void setG_zxaddDate(Date g_zxaddDate) {
		G_zxaddDate = g_zxaddDate;
	}

	public String getG_zxfrom() {
		return G_zxfrom;
	}

	public void setG_zxfrom(String g_zxfrom) {
		G_zxfrom = g_zxfrom;
	}

	public String getG_zxurl() {
		return G_zxurl;
	}

	public void setG_zxurl(String g_zxurl) {
		G_zxurl = g_zxurl;
	}

	public String getG_zxaddperson() {
		return G_zxaddperson;
	}

	public void setG_zxaddperson(String g_zxaddperson) {
		G_zxaddperson = g_zxaddperson;
	}

	/**
	 * The value depends on which constructor built the object, since the two read G_zxcontent
	 * through different TcStrUtil helpers.
	 */
	public String getG_zxcontent() {
		return G_zxcontent;
	}

	public void setG_zxcontent(String g_zxcontent) {
		G_zxcontent = g_zxcontent;
	}

	public int getG_zxclicks() {
		return G_zxclicks;
	}

	public void setG_zxclicks(int g_zxclicks) {
		G_zxclicks = g_zxclicks;
	}

	public int getG_zxCanreply() {
		return G_zxCanreply;
	}

	public void setG_zxCanreply(int g_zxCanreply) {
		G_zxCanreply = g_zxCanreply;
	}

	public int getG_zxisvalue() {
		return G_zxisvalue;
	}

	public void setG_zxisvalue(int g_zxisvalue) {
		G_zxisvalue = g_zxisvalue;
	}

	public String getG_zxlastedip() {
		return G_zxlastedip;
	}

	public void setG_zxlastedip(String g_zxlastedip) {
		G_zxlastedip = g_zxlastedip;
	}

	public Date getG_zxlasteddate() {
		return G_zxlasteddate;
	}

	public void setG_zxlasteddate(Date g_zxlasteddate) {
		G_zxlasteddate = g_zxlasteddate;
	}

	public String getG_zxlasteduser() {
		return G_zxlasteduser;
	}

	public void setG_zxlasteduser(String g_zxlasteduser) {
		G_zxlasteduser = g_zxlasteduser;
	}


	/**
	 * Returns 0 for objects built with the one-argument constructor, unless it has been set
	 * through the setter.
	 */
	public int getG_zxISQuestion() {
		return G_zxISQuestion;
	}


	public void setG_zxISQuestion(int g_zxISQuestion) {
		G_zxISQuestion = g_zxISQuestion;
	}

	public String getG_zxtypename() {
		return G_zxtypename;
	}

	public void setG_zxtypename(String g_zxtypename) {
		G_zxtypename = g_zxtypename;
	}

	public String getAR_Name() {
		return AR_Name;
	}

	public void setAR_Name(String aR_Name) {
		AR_Name = aR_Name;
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
}
