/*
 * Builds one community post entry from a ksoap2 SoapObject returned by a web service, copying each
 * named property into a field through TcStrUtil.validateValue. Text properties are stored as
 * given, count and flag properties are converted with Integer.parseInt, and the two timestamps are
 * reshaped into a space-separated form without the fractional part. The child properties of
 * FileSrc are gathered into a list in the order they arrive. All values are filled once in the
 * constructor, and plain getters and setters then expose them. The class is Serializable so a
 * built instance can be passed around whole.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 小区列表对象
 */
@SuppressWarnings({ "unused" })
public class CommunityShare implements Serializable {
	// Fixed serialization version id; changing it stops instances that were serialized before the
	// change from deserializing.
	private static final long serialVersionUID = 1L;
	private String BBS_ID; // 发帖id
	private String BBS_Title; // 标题
	private String BBS_SecTitle; // 副标题
	private String BBS_Content; // 内容
	private String BBS_ShareUrl; // 分享url
	private int BBS_Clicks; // 点击数
	private int BBS_Canreply; // 是否可以回复
	private int BBS_Type; // 分享类型
	private int BBS_IsAnonymous; // 是否匿名（可选）
	private String BBS_HAutoID; // 作者id
	private int BBS_Up; // 点赞数
	private int BBS_Down; // 踩数
	private int BBS_State; // 状态
	private String BBS_LastIP; // 最后回复IP
	private String BBS_AddDate; // 发帖时间
	private String BBS_LastDate; // 最后回复时间
	private String BBS_LastUser; // 最后回复用户名
	/***************** 家业主表 **********************************/
	private String H_LoginName; // 登录名称
	private String H_Address; // 业主详细地址
	private String H_Name; // 业主姓名
	private String H_Base64PicPath; // 业主头像
	private String H_Mobile; // 业主手机号码
	private String H_CO_Name; // 所属小区
	private String CO_AutoID; // 所属小区ID
	private String UStationID; // 服务站ID
	private String UStationName; // 服务站名称
	private String CityName; // 市名名称
	private String CityID; // 市名ID
	private int ReplyNum; // 回复数量
	// Created at declaration so the constructor can append to it directly, and so an entry whose
	// FileSrc node has no children still holds an empty list rather than null.
	private List<String> FileSrc = new ArrayList<String>(); // 帖子图片列表
	
	// Reads every property by its exact name from the SOAP response, so a server-side rename must
	// be matched here. Any failed conversion, such as a non-numeric count, throws out of the
	// constructor and no partial object is returned to the caller.
	public CommunityShare(SoapObject soapObj) throws Exception {

		if (soapObj != null) {
			this.BBS_ID = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_ID"));
			this.BBS_Title = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_Title"));
			this.BBS_SecTitle = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_SecTitle"));
			// BBS_Content is the only property read behind a hasProperty check, so it may be
			// absent from the response; when absent the field stays null. Every other property is
			// read unconditionally.
			if (soapObj.hasProperty("BBS_Content")) {
				this.BBS_Content = TcStrUtil.validateValue(soapObj
						.getPropertyAsString("BBS_Content"));
			}
			this.BBS_ShareUrl = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_ShareUrl"));
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric value, so
			// every numeric property must arrive as a plain decimal integer. This holds for all
			// the int fields below, including ReplyNum.
			this.BBS_Clicks = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("BBS_Clicks")));
			this.BBS_Canreply = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("BBS_Canreply")));
			this.BBS_Type = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("BBS_Type")));
			this.BBS_IsAnonymous = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("BBS_IsAnonymous")));
			this.BBS_HAutoID = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_HAutoID"));
			this.BBS_Up = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("BBS_Up")));
			this.BBS_Down = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("BBS_Down")));
			this.BBS_State = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("BBS_State")));
			this.BBS_LastIP = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_LastIP"));
			this.BBS_AddDate = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_AddDate"));
			// Reshapes the server timestamp for display. A value shaped like
			// yyyy-MM-ddTHH:mm:ss.SSS first has every T replaced by a space, and is then cut at
			// its last dot, leaving yyyy-MM-dd HH:mm:ss. A value with no dot keeps its full
			// length.
			this.BBS_AddDate = this.BBS_AddDate.replace("T", " ");
			if (this.BBS_AddDate.lastIndexOf(".") != -1) {
				this.BBS_AddDate = this.BBS_AddDate.substring(0, this.BBS_AddDate.lastIndexOf("."));
			}
			this.BBS_LastDate = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_LastDate"));
			// Same reshaping as the post date: T becomes a space, and anything from the last dot
			// onward is dropped.
			this.BBS_LastDate = this.BBS_LastDate.replace("T", " ");
			if (this.BBS_LastDate.lastIndexOf(".") != -1) {
				this.BBS_LastDate = this.BBS_LastDate.substring(0, this.BBS_LastDate.lastIndexOf("."));
			}
			this.BBS_LastUser = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("BBS_LastUser"));
			this.H_LoginName = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("H_LoginName"));
			this.H_Address = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("H_Address"));
			this.H_Name = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("H_Name"));
			this.H_Base64PicPath = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("H_Base64PicPath"));
			this.H_Mobile = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("H_Mobile"));
			this.H_CO_Name = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("H_CO_Name"));
			this.CO_AutoID = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("CO_AutoID"));
			this.UStationID = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("UStationID"));
			this.UStationName = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("UStationName"));
			this.CityName = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("CityName"));
			this.CityID = TcStrUtil.validateValue(soapObj
					.getPropertyAsString("CityID"));
			this.ReplyNum = Integer.parseInt(TcStrUtil
					.validateValue(soapObj
							.getPropertyAsString("ReplyNum")));
			// FileSrc is expected to be a nested SoapObject whose children are the image entries,
			// so it is read with getProperty and cast rather than read as a string.
			SoapObject soapList = (SoapObject) soapObj
					.getProperty("FileSrc");
			// Children are read by index, so list order matches the order in the response. A
			// FileSrc node with zero children adds nothing.
			for(int i=0;i<soapList.getPropertyCount();i++){
				this.FileSrc.add(soapList.getPropertyAsString(i));
			}
		} else {
			throw new RuntimeException("SoapObj is null");
		}

	}
	
	public String getBBS_ID() {
		return BBS_ID;
	}

	public void setBBS_ID(String bBS_ID) {
		BBS_ID = bBS_ID;
	}

	public String getBBS_Title() {
		return BBS_Title;
	}

	public void setBBS_Title(String bBS_Title) {
		BBS_Title = bBS_Title;
	}

	public String getBBS_SecTitle() {
		return BBS_SecTitle;
	}

	public void setBBS_SecTitle(String bBS_SecTitle) {
		BBS_SecTitle = bBS_SecTitle;
	}

	public String getBBS_Content() {
		return BBS_Content;
	}

	public void setBBS_Content(String bBS_Content) {
		BBS_Content = bBS_Content;
	}

	public String getBBS_ShareUrl() {
		return BBS_ShareUrl;
	}

	public void setBBS_ShareUrl(String bBS_ShareUrl) {
		BBS_ShareUrl = bBS_ShareUrl;
	}

	public int getBBS_Clicks() {
		return BBS_Clicks;
	}

	public void setBBS_Clicks(int bBS_Clicks) {
		BBS_Clicks = bBS_Clicks;
	}

	public int getBBS_Canreply() {
		return BBS_Canreply;
	}

	public void setBBS_Canreply(int bBS_Canreply) {
		BBS_Canreply = bBS_Canreply;
	}

	public int getBBS_Type() {
		return BBS_Type;
	}

	public void setBBS_Type(int bBS_Type) {
		BBS_Type = bBS_Type;
	}

	public int getBBS_IsAnonymous() {
		return BBS_IsAnonymous;
	}

	public void setBBS_IsAnonymous(int bBS_IsAnonymous) {
		BBS_IsAnonymous = bBS_IsAnonymous;
	}

	public String getBBS_HAutoID() {
		return BBS_HAutoID;
	}

	public void setBBS_HAutoID(String bBS_HAutoID) {
		BBS_HAutoID = bBS_HAutoID;
	}

	public int getBBS_Up() {
		return BBS_Up;
	}

	public void setBBS_Up(int bBS_Up) {
		BBS_Up = bBS_Up;
	}

	public int getBBS_Down() {
		return BBS_Down;
	}

	public void setBBS_Down(int bBS_Down) {
		BBS_Down = bBS_Down;
	}

	public int getBBS_State() {
		return BBS_State;
	}

	public void setBBS_State(int bBS_State) {
		BBS_State = bBS_State;
	}

	public String getBBS_LastIP() {
		return BBS_LastIP;
	}

	public void setBBS_LastIP(String bBS_LastIP) {
		BBS_LastIP = bBS_LastIP;
	}

	public String getBBS_AddDate() {
		return BBS_AddDate;
	}

	public void setBBS_AddDate(String bBS_AddDate) {
		BBS_AddDate = bBS_AddDate;
	}

	public String getBBS_LastDate() {
		return BBS_LastDate;
	}

	public void setBBS_LastDate(String bBS_LastDate) {
		BBS_LastDate = bBS_LastDate;
	}

	public String getBBS_LastUser() {
		return BBS_LastUser;
	}

	public void setBBS_LastUser(String bBS_LastUser) {
		BBS_LastUser = bBS_LastUser;
	}

	public String getH_LoginName() {
		return H_LoginName;
	}

	public void setH_LoginName(String h_LoginName) {
		H_LoginName = h_LoginName;
	}

	public String getH_Address() {
		return H_Address;
	}

	public void setH_Address(String h_Address) {
		H_Address = h_Address;
	}

	public String getH_Name() {
		return H_Name;
	}

	public void setH_Name(String h_Name) {
		H_Name = h_Name;
	}

	public String getH_Base64PicPath() {
		return H_Base64PicPath;
	}

	public void setH_Base64PicPath(String h_Base64PicPath) {
		H_Base64PicPath = h_Base64PicPath;
	}

	public String getH_Mobile() {
		return H_Mobile;
	}

	public void setH_Mobile(String h_Mobile) {
		H_Mobile = h_Mobile;
	}

	public String getH_CO_Name() {
		return H_CO_Name;
	}

	public void setH_CO_Name(String h_CO_Name) {
		H_CO_Name = h_CO_Name;
	}

	public String getCO_AutoID() {
		return CO_AutoID;
	}

	public void setCO_AutoID(String cO_AutoID) {
		CO_AutoID = cO_AutoID;
	}

	public String getUStationID() {
		return UStationID;
	}

	public void setUStationID(String uStationID) {
		UStationID = uStationID;
	}

	public String getUStationName() {
		return UStationName;
	}

	public void setUStationName(String uStationName) {
		UStationName = uStationName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public int getReplyNum() {
		return ReplyNum;
	}

	public void setReplyNum(int replyNum) {
		ReplyNum = replyNum;
	}

	
	// Returns the field itself rather than a copy, so changes a caller makes to the returned list
	// are seen by this object.
	public List<String> getFileSrc() {
		return FileSrc;
	}

	// Replaces the whole list reference; the list the constructor filled is no longer held by this
	// object afterwards.
	public void setFileSrc(List<String> fileSrc) {
		FileSrc = fileSrc;
	}

	
	
}
