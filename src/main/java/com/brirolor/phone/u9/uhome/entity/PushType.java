/*
 * Holds one push type as a name and an integer value, parsed from a ksoap2 SoapObject's Name and
 * Value properties or set through setters; the class is Serializable.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PushType implements Serializable
{
	private static final long	serialVersionUID	= -3175628270530009911L;
	/**
	 * @Description Name
	 */
	private String				pushTypeName;
	/**
	 * @Description Value
	 */
	private int					pushTypeValue;
	
	public PushType()
	{
	}
	
	public PushType(SoapObject soapObj) throws Exception
	{
		if (soapObj==null) { throw new RuntimeException("SoapObj is null"); }
		this.pushTypeName = TcStrUtil.validateValue(soapObj.getPropertyAsString("Name"));
		// Integer.parseInt throws NumberFormatException for non-integer text such as "1.5", which
		// aborts construction.
		this.pushTypeValue = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("Value")));
	}

	public String getPushTypeName()
	{
		return pushTypeName;
	}

	public void setPushTypeName(String pushTypeName)
	{
		this.pushTypeName = pushTypeName;
	}

	public int getPushTypeValue()
	{
		return pushTypeValue;
	}

	public void setPushTypeValue(int pushTypeValue)
	{
		this.pushTypeValue = pushTypeValue;
	}
	
}
