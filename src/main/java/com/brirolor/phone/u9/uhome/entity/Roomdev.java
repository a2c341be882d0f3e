/*
 * Holds one record read from a SoapObject, plus a client-side selection flag that starts false and
 * is never taken from the response. The SOAP constructor parses the "RDID" property to an int,
 * which throws NumberFormatException on non-integer text and aborts construction. It copies four
 * more properties as strings. seatname and seat_name come from two separate properties and are
 * stored independently.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class Roomdev implements Serializable {

	private static final long serialVersionUID = 3582029845398885072L;
	private int rDID;
	private String rD_DevID;
	private String seatid;
	private String seatname;
	private String seat_name;
	/**
	 * Not part of the SOAP data. Because the class is Serializable and this field is not
	 * transient, its current value is written out with the object.
	 */
	private boolean isSelected = false;
	
	public Roomdev() {
	}
	
	public Roomdev(SoapObject soapObj) throws Exception{
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		
		// The property is named "RDID" in upper case, while the field is rDID; the lookup uses the
		// property name exactly.
		this.rDID = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("RDID")));
		this.rD_DevID = TcStrUtil.validateValue(soapObj.getPropertyAsString("RD_DevID"));
		this.seatid = TcStrUtil.validateValue(soapObj.getPropertyAsString("seatid"));
		this.seatname = TcStrUtil.validateValue(soapObj.getPropertyAsString("seatname"));
		this.seat_name = TcStrUtil.validateValue(soapObj.getPropertyAsString("seat_name"));
	}

	public int getrDID() {
		return rDID;
	}

	public void setrDID(int rDID) {
		this.rDID = rDID;
	}

	public String getrD_DevID() {
		return rD_DevID;
	}

	public void setrD_DevID(String rD_DevID) {
		this.rD_DevID = rD_DevID;
	}

	public String getSeatid() {
		return seatid;
	}

	public void setSeatid(String seatid) {
		this.seatid = seatid;
	}

	public String getSeatname() {
		return seatname;
	}

	public void setSeatname(String seatname) {
		this.seatname = seatname;
	}

	public String getSeat_name() {
		return seat_name;
	}

	public void setSeat_name(String seat_name) {
		this.seat_name = seat_name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
