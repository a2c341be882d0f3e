/*
 * Represents one room address with six string fields, all held exactly as TcStrUtil.validateValue
 * returns them. The no-argument constructor leaves every field null for filling through setters.
 * The SOAP constructor copies six properties by name and parses none of them, so no number-format
 * error can come from it.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 具体房号实体类
 */
public class RoomAddress implements Serializable
{
	/**
	 * Fixed serialization ID. Serialized instances can be read back by another build only while
	 * this value stays the same and the fields remain compatible. Changing it makes earlier
	 * serialized copies fail to load.
	 */
	private static final long	serialVersionUID	= -8191537112004335397L;
	/* 房号ID */
	private String				R_AutoID;
	/* 小区ID */
	private String				R_CO_AutoID;
	/* 小区名 */
	private String				R_CO_Name;
	/* 关联区域ID */
	private String				R_RBC_AutoID;
	/* 关联区域名称 */
	private String				R_RBC_Name;
	/*
	 * 楼号层号
	 */
	private String				R_Room_Nb;

	/**
	 * Leaves all six fields null until they are set through the setters.
	 */
	public RoomAddress()
	{

	}
	
	/**
	 * 
	 * @param soapObj
	 *            SOAP 对象
	 * @throws Exception
	 *             参数为空时抛出
	 */
	public RoomAddress(SoapObject soapObj) throws Exception
	{
		// The constructor declares throws Exception, yet the only exception it raises directly is
		// this unchecked one for a null argument.
		if (soapObj == null)
		{
			throw new RuntimeException("SoapObj is null");
		}
		this.R_AutoID = TcStrUtil.validateValue( soapObj.getPropertyAsString("R_AutoID"));
		this.R_CO_AutoID = TcStrUtil.validateValue( soapObj.getPropertyAsString("R_CO_AutoID"));
		this.R_CO_Name = TcStrUtil.validateValue( soapObj.getPropertyAsString("R_CO_Name"));
		this.R_RBC_AutoID = TcStrUtil.validateValue( soapObj.getPropertyAsString("R_RBC_AutoID"));
		this.R_RBC_Name = TcStrUtil.validateValue( soapObj.getPropertyAsString("R_RBC_Name"));
		this.R_Room_Nb = TcStrUtil.validateValue( soapObj.getPropertyAsString("R_Room_Nb"));
		
	}

	public String getR_AutoID()
	{
		return R_AutoID;
	}

	public void setR_AutoID(String r_AutoID)
	{
		R_AutoID = r_AutoID;
	}

	public String getR_CO_AutoID()
	{
		return R_CO_AutoID;
	}

	public void setR_CO_AutoID(String r_CO_AutoID)
	{
		R_CO_AutoID = r_CO_AutoID;
	}

	public String getR_CO_Name()
	{
		return R_CO_Name;
	}

	public void setR_CO_Name(String r_CO_Name)
	{
		R_CO_Name = r_CO_Name;
	}

	public String getR_RBC_AutoID()
	{
		return R_RBC_AutoID;
	}

	public void setR_RBC_AutoID(String r_RBC_AutoID)
	{
		R_RBC_AutoID = r_RBC_AutoID;
	}

	public String getR_RBC_Name()
	{
		return R_RBC_Name;
	}

	public void setR_RBC_Name(String r_RBC_Name)
	{
		R_RBC_Name = r_RBC_Name;
	}

	public String getR_Room_Nb()
	{
		return R_Room_Nb;
	}

	public void setR_Room_Nb(String r_Room_Nb)
	{
		R_Room_Nb = r_Room_Nb;
	}
	
}
