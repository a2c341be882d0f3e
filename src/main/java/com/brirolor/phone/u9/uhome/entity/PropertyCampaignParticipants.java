/*
 * Models one person's sign-up for an activity, read from a ksoap2 SoapObject whose property names
 * use an MCSU_ prefix while the fields use AppMCSU. The constructor passes each property through
 * TcStrUtil.validateValue and parses status and join type as integers, so non-numeric text for
 * either makes construction fail. PropertyCampaign holds one of these in its userInfo field.
 * Status and join type each have two setters, one taking an int and one parsing a String.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 活动参与者
 * 
 */
public class PropertyCampaignParticipants implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String AppMCSUID;
	private String AppMCSUMCID;
	private String AppMCSUHouseID;
	private String AppMCSUSignUpNumber;
	private int AppMCSUStatus;
	private String AppMCSURemark;
	private String AppMCSUName;
	private String AppMCSUPhone;
	private String AppMCSUAddress;
	private String StrChoiceOption;
	private int AppMCSUJoinType;

	public PropertyCampaignParticipants()
	{

	}

	public PropertyCampaignParticipants(SoapObject soapObj) throws Exception
	{
		// Null input is rejected with a RuntimeException before any property is read.
		if (soapObj == null)
		{
			throw new RuntimeException("SoapObj is null");
		}
		try
		{
			AppMCSUID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_ID"));
			AppMCSUMCID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_MCID"));
			AppMCSUHouseID = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_HouseID"));
			AppMCSUSignUpNumber = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_SignUpNumber"));
			// Integer.parseInt throws NumberFormatException on non-numeric or empty text; the
			// catch block rethrows it, so the caller gets no object.
			AppMCSUStatus = Integer.parseInt( TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_Status")));
			AppMCSURemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_Remark"));
			AppMCSUName = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_Name"));
			AppMCSUPhone = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_Phone"));
			AppMCSUAddress = TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_Address"));
			// This property has the same name in the SOAP data as the field, unlike the MCSU_ ones
			// around it.
			StrChoiceOption = TcStrUtil.validateValue(soapObj.getPropertyAsString("StrChoiceOption"));
			AppMCSUJoinType = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("MCSU_JoinType")));
		} catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public String toString()
	{
		// Phone, address and choice option are not printed, so this text alone does not show the
		// full sign-up.
		return "ApplyActivityUserInfo [标识号=" + AppMCSUID + ", 活动ID=" + AppMCSUMCID + ", 报名用户ID=" + AppMCSUHouseID
				+ ", 参加人数=" + AppMCSUSignUpNumber + ", 状态默认值0（3：删除）=" + AppMCSUStatus + ", 描述=" + AppMCSURemark
				+ ", 预留=" + AppMCSUName + ", 0:登录用户加入活动；1：未登录用户加入活动=" + AppMCSUJoinType + "]";
	}

	public String getAppMCSUID()
	{
		return AppMCSUID;
	}

	public void setAppMCSUID(String appMCSUID)
	{
		AppMCSUID = appMCSUID;
	}

	public String getAppMCSUMCID()
	{
		return AppMCSUMCID;
	}

	public void setAppMCSUMCID(String appMCSUMCID)
	{
		AppMCSUMCID = appMCSUMCID;
	}

	public String getAppMCSUHouseID()
	{
		return AppMCSUHouseID;
	}

	public void setAppMCSUHouseID(String appMCSUHouseID)
	{
		AppMCSUHouseID = appMCSUHouseID;
	}

	public String getAppMCSUSignUpNumber()
	{
		return AppMCSUSignUpNumber;
	}

	public void setAppMCSUSignUpNumber(String appMCSUSignUpNumber)
	{
		AppMCSUSignUpNumber = appMCSUSignUpNumber;
	}

	public int getAppMCSUStatus()
	{
		return AppMCSUStatus;
	}

	/**
	 * Parses the text with Integer.valueOf and unboxes it; non-numeric input throws
	 * NumberFormatException and leaves the old status in place.
	 */
	public void setAppMCSUStatus(String appMCSUStatus)
	{
		AppMCSUStatus = Integer.valueOf(appMCSUStatus);
	}

	public String getAppMCSURemark()
	{
		return AppMCSURemark;
	}

	public void setAppMCSURemark(String appMCSURemark)
	{
		AppMCSURemark = appMCSURemark;
	}

	public int getAppMCSUJoinType()
	{
		return AppMCSUJoinType;
	}

	/**
	 * Text form of the join type setter; it parses the same way as the String status setter and
	 * throws on non-numeric input.
	 */
	public void setAppMCSUJoinType(String appMCSUJoinType)
	{
		AppMCSUJoinType = Integer.valueOf( appMCSUJoinType);
	}

	public String getAppMCSUName()
	{
		return AppMCSUName;
	}

	public void setAppMCSUName(String appMCSUName)
	{
		AppMCSUName = appMCSUName;
	}

	public String getAppMCSUPhone()
	{
		return AppMCSUPhone;
	}

	public void setAppMCSUPhone(String appMCSUPhone)
	{
		AppMCSUPhone = appMCSUPhone;
	}

	public String getAppMCSUAddress()
	{
		return AppMCSUAddress;
	}

	public void setAppMCSUAddress(String appMCSUAddress)
	{
		AppMCSUAddress = appMCSUAddress;
	}

	public String getStrChoiceOption()
	{
		return StrChoiceOption;
	}

	public void setStrChoiceOption(String strChoiceOption)
	{
		StrChoiceOption = strChoiceOption;
	}

	/**
	 * int overload beside the String one; Java picks this one for int arguments, so no parsing
	 * happens.
	 */
	public void setAppMCSUStatus(int appMCSUStatus)
	{
		AppMCSUStatus = appMCSUStatus;
	}

	/**
	 * int overload of the join type setter; it stores the value as given, with no range check.
	 */
	public void setAppMCSUJoinType(int appMCSUJoinType)
	{
		AppMCSUJoinType = appMCSUJoinType;
	}
}
