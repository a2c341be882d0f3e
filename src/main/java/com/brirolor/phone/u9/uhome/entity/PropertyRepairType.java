/*
 * Holds one repair type entry. The SOAP constructor reads an ID, a name and an integer data type
 * by key, while the no-argument constructor and the setters allow building one by hand.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PropertyRepairType implements Serializable {

	/**
	 * 物业电器报修类型
	 */
	private static final long serialVersionUID = 1L;
	private String PORRT_ID;
	private String PORRT_Name;
	private int PORRT_DataType;
	public PropertyRepairType() {}

	public PropertyRepairType(SoapObject soapObj)throws Exception {
		// A null input fails at once with a named RuntimeException rather than a
		// NullPointerException at the first lookup.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		PORRT_ID=TcStrUtil.validateValue((soapObj.getPropertyAsString("PORRT_ID")));
		PORRT_Name=TcStrUtil.validateValue((soapObj.getPropertyAsString("PORRT_Name")));
		// A non-numeric data type makes parseInt throw NumberFormatException, which propagates to
		// the caller.
		PORRT_DataType=Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("PORRT_DataType")));
	}

	public String getPORRT_ID() {
		return PORRT_ID;
	}
	public String getPORRT_Name() {
		return PORRT_Name;
	}
	public int getPORRT_DataType() {
		return PORRT_DataType;
	}
	public void setPORRT_ID(String PORRT_ID) {
		this.PORRT_ID=PORRT_ID;
	}
	public void setPORRT_Name(String PORRT_Name) {
		this.PORRT_Name=PORRT_Name;
	}
	public void setPORRT_DataType(int PORRT_DataType) {
		this.PORRT_DataType=PORRT_DataType;
	}
}
