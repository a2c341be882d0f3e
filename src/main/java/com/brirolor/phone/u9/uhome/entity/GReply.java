/*
 * Converts one reply record from a ksoap2 SoapObject into a plain object. The ints are parsed, the
 * strings are stored as TcStrUtil.validateValue returns them, the reply date is parsed with the
 * same pattern GOMailInfo uses, and the picture path becomes an absolute URL. Unlike GOMailInfo,
 * it does not implement Serializable, and it builds the picture URL for every record. The first
 * conversion that fails throws out of the constructor, so no partial object is returned.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class GReply {
	private int G_zxreplyid;
	private String G_zxreplyinfo;
	private int G_zxreplyzxid;
	private int G_zxreplyisvalue;
	private String G_zxreplyedip;
	private String G_zxreplyeduser;
	private String G_zxreplyedname;
	private Date G_zxreplyeddate;
	private String H_Base64PicPath;

	public GReply(SoapObject soapObj) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");
		// Created per call, so concurrent constructions never share one SimpleDateFormat. Parsing
		// ignores any trailing text after the seconds, such as a fraction, and throws
		// ParseException when the text does not begin with the pattern.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// parseInt throws NumberFormatException for non-integer text, so a malformed ID aborts the
		// whole object.
		this.G_zxreplyid = Integer
				.parseInt(TcStrUtil.validateValue(soapObj
						.getPropertyAsString("G_zxreplyid")));
		this.G_zxreplyinfo = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("G_zxreplyinfo"));
		this.G_zxreplyzxid = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("G_zxreplyzxid")));
		this.G_zxreplyisvalue = Integer.parseInt(TcStrUtil
				.validateValue(soapObj.getPropertyAsString("G_zxreplyisvalue")));
		this.G_zxreplyedip = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("G_zxreplyedip"));
		this.G_zxreplyeduser = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("G_zxreplyeduser"));
		this.G_zxreplyedname = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("G_zxreplyedname"));
		String zxaddDate = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("G_zxreplyeddate"));

		// Skipping parse on null leaves G_zxreplyeddate null for replies without a date.
		if (zxaddDate != null)
			this.G_zxreplyeddate = format.parse(zxaddDate);
		// Reads and parses G_zxreplyisvalue a second time; the value and any exception match the
		// earlier assignment.
		this.G_zxreplyisvalue = Integer.parseInt(TcStrUtil
				.validateValue(soapObj.getPropertyAsString("G_zxreplyisvalue")));
		// Built for every reply, with no type condition, by joining the scheme, Configs.wsDomain,
		// the U_HomeImage folder and the stored picture name.
		this.H_Base64PicPath = "http://" + Configs.wsDomain
				+ "/U_HomeImage/"
				+ TcStrUtil.validateValue(soapObj
						.getPropertyAsString("H_Base64PicPath"));

	}

	public int getG_zxreplyid() {
		return G_zxreplyid;
	}

	public void setG_zxreplyid(int g_zxreplyid) {
		G_zxreplyid = g_zxreplyid;
	}

	public String getG_zxreplyinfo() {
		return G_zxreplyinfo;
	}

	public void setG_zxreplyinfo(String g_zxreplyinfo) {
		G_zxreplyinfo = g_zxreplyinfo;
	}

	public int getG_zxreplyzxid() {
		return G_zxreplyzxid;
	}

	public void setG_zxreplyzxid(int g_zxreplyzxid) {
		G_zxreplyzxid = g_zxreplyzxid;
	}

	public int getG_zxreplyisvalue() {
		return G_zxreplyisvalue;
	}

	public void setG_zxreplyisvalue(int g_zxreplyisvalue) {
		G_zxreplyisvalue = g_zxreplyisvalue;
	}

	public String getG_zxreplyedip() {
		return G_zxreplyedip;
	}

	public void setG_zxreplyedip(String g_zxreplyedip) {
		G_zxreplyedip = g_zxreplyedip;
	}

	public String getG_zxreplyeduser() {
		return G_zxreplyeduser;
	}

	public void setG_zxreplyeduser(String g_zxreplyeduser) {
		G_zxreplyeduser = g_zxreplyeduser;
	}

	public String getG_zxreplyedname() {
		return G_zxreplyedname;
	}

	public void setG_zxreplyedname(String g_zxreplyedname) {
		G_zxreplyedname = g_zxreplyedname;
	}

	public Date getG_zxreplyeddate() {
		return G_zxreplyeddate;
	}

	public void setG_zxreplyeddate(Date g_zxreplyeddate) {
		G_zxreplyeddate = g_zxreplyeddate;
	}

	public String getH_Base64PicPath() {
		return H_Base64PicPath;
	}

	public void setH_Base64PicPath(String h_Base64PicPath) {
		H_Base64PicPath = h_Base64PicPath;
	}
	
}
