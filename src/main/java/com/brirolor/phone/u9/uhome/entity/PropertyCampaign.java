/*
 * Models a community activity built from a ksoap2 SoapObject, with sign-up state kept alongside
 * the server fields. The constructor copies the string properties through TcStrUtil.validateValue
 * but routes the movement time through setAppMCMovementTime. That setter both reformats the time
 * for display and sets isPass by comparing it with the device clock at that moment. The hasSignUp
 * flag and the participant record in userInfo are not read from the SOAP object and must be set by
 * the caller afterwards.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 活动
 *
 */
public class PropertyCampaign implements Serializable
{
	private static final long serialVersionUID = -3936129520017269398L;
	private String AppMCID;
	private String AppMCTitle;
	private String AppMCContent;
	private String AppMCMovementTime;
	private String AppMCSignUpNumber;
	private String AppMCTime;
	private String AppMCType;
	private String AppMCTypeName;
	/**
	 * Null until setUserInfo is called; neither constructor fills it.
	 */
	private PropertyCampaignParticipants userInfo;
	private boolean hasSignUp = false;		//用户已登录，是否已报名
	/**
	 * Computed once, when the movement time is set, and not refreshed as time passes.
	 */
	private boolean isPass = false;			//当前时间是否已经大于AppMCMovementTime		
	private int AppMCIsSingleChoice = 0;
	private String AppMCChoiceOption;
	/**
	 * Public and static, so every instance parses with this one formatter; the movement time must
	 * match this pattern once its T is turned into a space.
	 */
	public final static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public PropertyCampaign()
	{

	}
	public PropertyCampaign(SoapObject soapObj) throws Exception
	{
		if (soapObj == null)
		{
			throw new RuntimeException("SoapObj is null");
		}
		try
		{
			AppMCID = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCID"));
			AppMCContent = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCContent"));
			// 将T字符换成空格
			setAppMCMovementTime(TcStrUtil.validateValue(soapObj.getPropertyAsString("AppMCMovementTime")));
			AppMCSignUpNumber = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCSignUpNumber"));
			AppMCTime = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCTime"));
			// Unlike the movement time, this value only has its T replaced and keeps its full
			// precision, with no parsing or reformatting.
			AppMCTime = AppMCTime.replace("T", " ");
			AppMCTitle = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCTitle"));
			AppMCType = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCType"));
			AppMCTypeName = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCTypeName"));
			AppMCChoiceOption = TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCChoiceOption"));
			// A non-numeric value throws NumberFormatException, which aborts construction.
			AppMCIsSingleChoice = Integer.parseInt(TcStrUtil.validateValue( soapObj.getPropertyAsString("AppMCIsSingleChoice")));
		} catch (Exception e)
		{
			throw e;
		}
	}
	@Override
	public String toString()
	{
		// Prints only the core server fields; the choice, sign-up, pass and participant fields are
		// left out.
		return "CommunityActivityModel [标记号=" + AppMCID + ", 标题=" + AppMCTitle + ", 内容=" + AppMCContent + ", 活动时间="
				+ AppMCMovementTime + ", 报名人数=" + AppMCSignUpNumber + ", 记录时间=" + AppMCTime + ", 物业活动类型id="
				+ AppMCType + ", 物业活动类型名称=" + AppMCTypeName + "]";
	}
	public String getAppMCID()
	{
		return AppMCID;
	}
	public void setAppMCID(String appMCID)
	{
		AppMCID = appMCID;
	}
	public String getAppMCTitle()
	{
		return AppMCTitle;
	}
	public void setAppMCTitle(String appMCTitle)
	{
		AppMCTitle = appMCTitle;
	}
	public String getAppMCContent()
	{
		return AppMCContent;
	}
	public void setAppMCContent(String appMCContent)
	{
		AppMCContent = appMCContent;
	}
	public String getAppMCMovementTime()
	{
		return AppMCMovementTime;
	}
	/**
	 * Turns a server timestamp into a short display form and sets isPass as a side effect.
	 * SimpleDateFormat.parse reads from the start of the text, so fractional seconds after the
	 * pattern are ignored; on ParseException the field becomes "" and isPass keeps its previous
	 * value.
	 */
	public void setAppMCMovementTime(String appMCMovementTime)
	{
		String temp = appMCMovementTime.replace("T", " ");
		Date tempDate;
		try
		{
			tempDate = format.parse(temp);
		} catch (ParseException e)
		{
			e.printStackTrace();
			AppMCMovementTime = "";
			return;
		}
		Calendar calendar = Calendar.getInstance();
		
		//判断当前日期是否已经跳过
		if(calendar.getTimeInMillis() > tempDate.getTime()){
			setPass(true);
		}else{
			setPass(false);
		}
		
		// Reuses the same Calendar, now set to the parsed time, so its fields describe the
		// activity rather than the current moment.
		calendar.setTime(tempDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so one is added; index 2 becomes month 3.
		month += 1;

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		StringBuffer buffer = new StringBuffer();
		// Year, month and day are not zero-padded, while hour and minute are; month 3, day 5, hour
		// 9 and minute 7 give "-3-5 09:07" after the year, and seconds are dropped.
		buffer.append(year + "-" + month + "-" + day + " ");
		if (hour < 10)
		{
			buffer.append("0" + hour + ":");
		} else
		{
			buffer.append(hour + ":");
		}

		if (minute < 10)
		{
			buffer.append("0" + minute);
		} else
		{
			buffer.append(minute);
		}
		AppMCMovementTime = buffer.toString();
	}
	public String getAppMCSignUpNumber()
	{
		return AppMCSignUpNumber;
	}
	public void setAppMCSignUpNumber(String appMCSignUpNumber)
	{
		AppMCSignUpNumber = appMCSignUpNumber;
	}
	public String getAppMCTime()
	{
		return AppMCTime;
	}
	public void setAppMCTime(String appMCTime)
	{
		AppMCTime = appMCTime;
	}
	public String getAppMCType()
	{
		return AppMCType;
	}
	public void setAppMCType(String appMCType)
	{
		AppMCType = appMCType;
	}
	public String getAppMCTypeName()
	{
		return AppMCTypeName;
	}
	public void setAppMCTypeName(String appMCTypeName)
	{
		AppMCTypeName = appMCTypeName;
	}
	public boolean isHasSignUp()
	{
		return hasSignUp;
	}
	public void setHasSignUp(boolean hasSignUp)
	{
		this.hasSignUp = hasSignUp;
	}
	public PropertyCampaignParticipants getUserInfo()
	{
		return userInfo;
	}
	public void setUserInfo(PropertyCampaignParticipants userInfo)
	{
		this.userInfo = userInfo;
	}
	public boolean isPass()
	{
		return isPass;
	}
	public void setPass(boolean isPass)
	{
		this.isPass = isPass;
	}
	public int getAppMCIsSingleChoice()
	{
		return AppMCIsSingleChoice;
	}

	/**
	 * Takes text rather than an int; Integer.valueOf throws NumberFormatException for non-numeric
	 * input, and the result is unboxed into the field.
	 */
	public void setAppMCIsSingleChoice(String appMCIsSingleChoice)
	{
		AppMCIsSingleChoice = Integer.valueOf(appMCIsSingleChoice);
	}
	public String getAppMCChoiceOption()
	{
		return AppMCChoiceOption;
	}
	public void setAppMCChoiceOption(String appMCChoiceOption)
	{
		AppMCChoiceOption = appMCChoiceOption;
	}
	

}
