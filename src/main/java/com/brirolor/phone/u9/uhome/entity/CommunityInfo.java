/*
 * Holds one residential community read from a SOAP object: name, address, phone, remark, area and
 * provider ids, entry URL, coordinates, update time, a picture value and three flags. Every field
 * is public and also has a getter and setter. The SOAP constructor fills all of them in one pass.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 社区对象
 */
public class CommunityInfo implements Serializable{
	private static final long serialVersionUID = 1641194042488804767L;
	public String CommID;// 社区ID
	public String CommName;// 社区名称
	public String CommAddress;// 社区地址
	public String CommTel;// 社区电话
	public String CommRemark;// 社区备注
	public String CommAreaID;// 所属地区ID
	public String CommCityProviderID;// 社区运营商ID
	public String CommEnterURL;// 社区入口地址
	/**
	 * Latitude and longitude are kept as the server's strings; callers parse them to numbers if
	 * they need to.
	 */
	public String CommLat;// 纬度
	public String CommLon;// 经度
	public String CommUpdteTime;// 数据修改时间
	public boolean CommEnable;
	/**
	 * Stored exactly as validateValue returns it; nothing decodes it here.
	 */
	public String CommBase64PicPath;
	public boolean CommIsDelete;
	public int CommIsUseMeal;
	
	public CommunityInfo() {
	}

	/**
	 * Throws RuntimeException when given null. Each value passes through TcStrUtil.validateValue
	 * before it is stored or converted.
	 */
	public CommunityInfo(SoapObject soapObj) throws Exception {
		if (soapObj == null)
			throw new RuntimeException("SoapObj is null");
		this.CommID = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommID"));
		this.CommName = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommName"));
		this.CommAddress = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommAddress"));
		this.CommTel = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommTel"));
		this.CommRemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommRemark"));
		this.CommAreaID = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommAreaID"));
		this.CommCityProviderID = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommCityProviderID"));
		this.CommEnterURL = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommEnterURL"));
		this.CommLat = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommLat"));
		this.CommLon = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommLon"));
		this.CommUpdteTime = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommUpdteTime"));
		// The two boolean flags use Boolean.valueOf, so only "true" in any letter case sets them.
		// Anything else, null included, leaves them false.
		this.CommEnable = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("CommEnable")));
		this.CommBase64PicPath = TcStrUtil.validateValue(soapObj.getPropertyAsString("CommBase64PicPath"));
		this.CommIsDelete = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("CommIsDelete")));
		// Unlike the flags, this parse is strict. A value such as "1" gives 1, while empty, null
		// or non-numeric text throws NumberFormatException out of the constructor and no object is
		// built.
		this.CommIsUseMeal = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("CommIsUseMeal")));
	}

	public String getCommID() {
		return CommID;
	}

	public void setCommID(String commID) {
		CommID = commID;
	}

	public String getCommName() {
		return CommName;
	}

	public void setCommName(String commName) {
		CommName = commName;
	}

	public String getCommAddress() {
		return CommAddress;
	}

	public void setCommAddress(String commAddress) {
		CommAddress = commAddress;
	}

	public String getCommTel() {
		return CommTel;
	}

	public void setCommTel(String commTel) {
		CommTel = commTel;
	}

	public String getCommRemark() {
		return CommRemark;
	}

	public void setCommRemark(String commRemark) {
		CommRemark = commRemark;
	}

	public String getCommAreaID() {
		return CommAreaID;
	}

	public void setCommAreaID(String commAreaID) {
		CommAreaID = commAreaID;
	}

	public String getCommCityProviderID() {
		return CommCityProviderID;
	}

	public void setCommCityProviderID(String commCityProviderID) {
		CommCityProviderID = commCityProviderID;
	}

	public String getCommEnterURL() {
		return CommEnterURL;
	}

	public void setCommEnterURL(String commEnterURL) {
		CommEnterURL = commEnterURL;
	}

	public String getCommLat() {
		return CommLat;
	}

	public void setCommLat(String commLat) {
		CommLat = commLat;
	}

	public String getCommLon() {
		return CommLon;
	}

	public void setCommLon(String commLon) {
		CommLon = commLon;
	}

	public String getCommUpdteTime() {
		return CommUpdteTime;
	}

	public void setCommUpdteTime(String commUpdteTime) {
		CommUpdteTime = commUpdteTime;
	}

	public boolean isCommEnable() {
		return CommEnable;
	}

	public void setCommEnable(boolean commEnable) {
		CommEnable = commEnable;
	}

	public String getCommBase64PicPath() {
		return CommBase64PicPath;
	}

	public void setCommBase64PicPath(String commBase64PicPath) {
		CommBase64PicPath = commBase64PicPath;
	}

	public boolean isCommIsDelete() {
		return CommIsDelete;
	}

	public void setCommIsDelete(boolean commIsDelete) {
		CommIsDelete = commIsDelete;
	}

	public int getCommIsUseMeal() {
		return CommIsUseMeal;
	}

	public void setCommIsUseMeal(int commIsUseMeal) {
		CommIsUseMeal = commIsUseMeal;
	}
}
