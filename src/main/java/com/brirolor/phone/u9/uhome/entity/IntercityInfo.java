/*
 * Copies seven string properties of one SOAP object into a serializable holder for an id, picture
 * URL, address, mobile, name, number and remark. Only the constructor reads service data. Each
 * value passes through TcStrUtil.validateValue and is stored without any number parsing or URL
 * building.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class IntercityInfo  implements Serializable  {

	/**
	 * The fixed serialVersionUID lets earlier-serialized instances still deserialize as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -1707174202973076147L;
	private String AutoId;
	
	private String PicUrl;
	
	private String Address;
	
	private String Mobile;
	
	private String Name;
	
	private String Number;
	
	private String Remark;
	
	/**
	 * A null SoapObject is rejected with a RuntimeException before any property is read.
	 */
	public IntercityInfo(SoapObject soapObj) throws Exception {
		        
		        if (soapObj == null)
		            throw new RuntimeException("SoapObj is null");
		       
		        this.AutoId = TcStrUtil.validateValue(soapObj.getPropertyAsString("AutoId"));
		        // PicUrl is kept exactly as the cleaned service value, with no host prefix added.
		        this.PicUrl = TcStrUtil.validateValue(soapObj.getPropertyAsString("PicUrl"));
		        this.Address = TcStrUtil.validateValue(soapObj.getPropertyAsString("Address"));
		        this.Mobile = TcStrUtil.validateValue(soapObj.getPropertyAsString("Mobile"));
		        this.Name = TcStrUtil.validateValue(soapObj.getPropertyAsString("Name"));
		        this.Number = TcStrUtil.validateValue(soapObj.getPropertyAsString("Number"));
		        this.Remark = TcStrUtil.validateValue(soapObj.getPropertyAsString("Remark"));
		        
		    }

	public String getAutoId() {
		return AutoId;
	}

	public void setAutoId(String autoId) {
		AutoId = autoId;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	
	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
