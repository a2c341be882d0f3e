/*
 * Represents one area record read from a SoapObject. Seven of its eight properties are kept as
 * strings, each exactly as TcStrUtil.validateValue returns it. Only RBC_IsLast is parsed to an
 * int, so it is the one property whose malformed text makes construction fail with
 * NumberFormatException. The no-argument constructor instead leaves all fields at their defaults
 * for the setters to fill.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 关联区域实体类
 */
public class RoomByCommunity implements Serializable
{
	/**
	 * Fixed serialization ID. Keeping it unchanged lets serialized copies written by one build
	 * load in another while the fields stay compatible.
	 */
	private static final long	serialVersionUID	= 6750516032615013702L;
	/* 关联区域ID */
	private String				RBC_AutoID;
	/* 小区ID */
	private String				RBC_CO_AutoID;
	/* 小区名 */
	private String				RBC_CO_Name;
	/* 父关联区域ID */
	private String				RBC_ParentID;
	/* 关联区域名称 */
	private String				RBC_Name;
	/* 关联区域标识 */
	private String				RBC_SignName;
	/* 是否最小级 */
	private int					RBC_IsLast;
	/* 最后更新时间 */
	private String				RBC_UpdateTime;

	public RoomByCommunity()
	{

	}

	/**
	 * 
	 * @param soapObj
	 *            SOAP 对象
	 * @throws Exception
	 *             参数为空时抛出
	 */
	public RoomByCommunity(SoapObject soapObj) throws Exception
	{
		// A null argument is rejected before any property is read, so no partly filled object is
		// returned.
		if (soapObj == null)
		{
			throw new RuntimeException("SoapObj is null");
		}
		this.RBC_AutoID = TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_AutoID"));
		this.RBC_CO_AutoID = TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_CO_AutoID"));
		this.RBC_CO_Name = TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_CO_Name"));
		this.RBC_ParentID = TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_ParentID"));
		this.RBC_Name = TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_Name"));
		this.RBC_SignName = TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_SignName"));
		// Integer.parseInt accepts a signed decimal such as "1" or "0". Text such as "true" or
		// "1.0" throws NumberFormatException, which escapes the constructor, so no object is
		// created.
		this.RBC_IsLast = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_IsLast")));
		// The update time is kept as raw text with no date parsing, unlike the ints above. Any
		// caller that needs a time value must parse it.
		this.RBC_UpdateTime = TcStrUtil.validateValue( soapObj.getPropertyAsString("RBC_UpdateTime"));
	}

	public String getRBC_AutoID()
	{
		return RBC_AutoID;
	}

	public void setRBC_AutoID(String rBC_AutoID)
	{
		RBC_AutoID = rBC_AutoID;
	}

	public String getRBC_CO_AutoID()
	{
		return RBC_CO_AutoID;
	}

	public void setRBC_CO_AutoID(String rBC_CO_AutoID)
	{
		RBC_CO_AutoID = rBC_CO_AutoID;
	}

	public String getRBC_CO_Name()
	{
		return RBC_CO_Name;
	}

	public void setRBC_CO_Name(String rBC_CO_Name)
	{
		RBC_CO_Name = rBC_CO_Name;
	}

	public String getRBC_ParentID()
	{
		return RBC_ParentID;
	}

	public void setRBC_ParentID(String rBC_ParentID)
	{
		RBC_ParentID = rBC_ParentID;
	}

	public String getRBC_Name()
	{
		return RBC_Name;
	}

	public void setRBC_Name(String rBC_Name)
	{
		RBC_Name = rBC_Name;
	}

	public String getRBC_SignName()
	{
		return RBC_SignName;
	}

	public void setRBC_SignName(String rBC_SignName)
	{
		RBC_SignName = rBC_SignName;
	}

	public int getRBC_IsLast()
	{
		return RBC_IsLast;
	}

	public void setRBC_IsLast(int rBC_IsLast)
	{
		RBC_IsLast = rBC_IsLast;
	}

	public String getRBC_UpdateTime()
	{
		return RBC_UpdateTime;
	}

	public void setRBC_UpdateTime(String rBC_UpdateTime)
	{
		RBC_UpdateTime = rBC_UpdateTime;
	}

}
