/*
 * Holds one feedback category returned by a SOAP service: a numeric id, a numeric flag, a name and
 * two timestamps. The only constructor reads these properties by name, converting the integers
 * with parseInt and the dates with one shared pattern. A date whose validated text is null stays
 * null. Unlike Merchandise, MerchandiseType and OrderDetail, it does not implement Serializable.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class OpinionTypeInfo {
	private int GmytypeID;
	private int GmytypeIsValue;
	private Date Gmytypeadddate;
	private Date Gmytypelasteddate;
	private String GmytypeName;

	public OpinionTypeInfo(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		// Expects text such as yyyy-MM-ddTHH:mm:ss without a zone, read in the device's default
		// time zone; text that does not match throws ParseException out of the constructor.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		// Id text that is not a number throws NumberFormatException, so construction fails rather
		// than keeping a default id.
		this.GmytypeID = Integer.parseInt(TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("GmytypeID")));
		this.GmytypeIsValue = Integer.parseInt(TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("GmytypeIsValue")));
		this.GmytypeName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("GmytypeName"));
		String typelasteddate = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("Gmytypelasteddate"));
		// The date is parsed only when validation returns non-null; otherwise the field keeps its
		// default of null.
		if (typelasteddate != null) {
			this.Gmytypelasteddate = dateFormat.parse(typelasteddate);
		}
		String typeadddate = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("Gmytypeadddate"));
		if (typeadddate != null) {
			this.Gmytypeadddate = dateFormat.parse(typeadddate);
		}
		this.GmytypeIsValue = Integer.parseInt(TcStrUtil
				.validateValue(soapObj
						.getPropertyAsString("GmytypeIsValue")));
	}

	public int getGmytypeID() {
		return GmytypeID;
	}

	public void setGmytypeID(int gmytypeID) {
		GmytypeID = gmytypeID;
	}

	public int getGmytypeIsValue() {
		return GmytypeIsValue;
	}

	public void setGmytypeIsValue(int gmytypeIsValue) {
		GmytypeIsValue = gmytypeIsValue;
	}

	public Date getGmytypeadddate() {
		return Gmytypeadddate;
	}

	public void setGmytypeadddate(Date gmytypeadddate) {
		Gmytypeadddate = gmytypeadddate;
	}

	public Date getGmytypelasteddate() {
		return Gmytypelasteddate;
	}

	public void setGmytypelasteddate(Date gmytypelasteddate) {
		Gmytypelasteddate = gmytypelasteddate;
	}

	public String getGmytypeName() {
		return GmytypeName;
	}

	public void setGmytypeName(String gmytypeName) {
		GmytypeName = gmytypeName;
	}
}
