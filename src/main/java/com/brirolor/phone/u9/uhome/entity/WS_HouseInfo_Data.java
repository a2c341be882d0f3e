/*
 * Holds a house's community and extension details, copied from one SOAP reply and then read or
 * changed through plain getters and setters. The SOAP constructor is the only path from the
 * service into the object, and it passes each raw string through a TcStrUtil helper before storing
 * it. The class is Serializable with a fixed version ID.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class WS_HouseInfo_Data implements Serializable {

	/**
	 * Java serialization compares this fixed ID instead of one computed from the class shape, so
	 * field changes must stay compatible with copies already serialized.
	 */
	private static final long serialVersionUID = -1727174202973086147L;

	/** 社区ID */
	private String houseCommunityID;
	/** 社区名称 */
	private String houseCommunityName;
	/** 社区电话 */
	private String houseCommunityTel;
	/** 物业ID */
	private String housePropertyId;
	/** 物业名称 */
	private String housePropertyName;
	/** 物业电话 */
	private String housePropertyTel;
	/** 房屋所属分机   */
	private String houseUStationId;
	/** 房屋所属分机 名字  */
	private String houseUStationName;
	/** 房屋所属分机 电话  */
	private String houseUStationTel;

	/**
	 * Leaves every field null, for callers that fill the object through setters instead of a SOAP
	 * reply.
	 */
	public WS_HouseInfo_Data() {
		super();
	}

	/**
	 * Reads six named properties; housePropertyId, housePropertyName and housePropertyTel are not
	 * read here and stay null until their setters are called. A null reply fails at once with a
	 * RuntimeException carrying a clear message.
	 */
	public WS_HouseInfo_Data(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.houseCommunityID = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCommunityID"));
		this.houseCommunityName = TcStrUtil.validateValue(soapObj.getPropertyAsString("HouseCommunityName"));
		// The telephone and extension fields use validateValueNotNull, while the community ID and
		// name use validateValue, so a change to either helper affects only its own group of
		// fields.
		this.houseCommunityTel = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseCommunityTel"));
		this.houseUStationId = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseUStationId"));
		this.houseUStationName = TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseUStationName"));
		this.houseUStationTel= TcStrUtil.validateValueNotNull(soapObj.getPropertyAsString("HouseUStationTel"));
	}
	
	public String getHouseCommunityID() {
		return houseCommunityID;
	}

	public void setHouseCommunityID(String houseCommunityID) {
		this.houseCommunityID = houseCommunityID;
	}

	public String getHouseCommunityName() {
		return houseCommunityName;
	}

	public void setHouseCommunityName(String houseCommunityName) {
		this.houseCommunityName = houseCommunityName;
	}

	public String getHouseCommunityTel() {
		return houseCommunityTel;
	}

	public void setHouseCommunityTel(String houseCommunityTel) {
		this.houseCommunityTel = houseCommunityTel;
	}

	public String getHousePropertyId() {
		return housePropertyId;
	}

	public void setHousePropertyId(String housePropertyId) {
		this.housePropertyId = housePropertyId;
	}

	public String getHousePropertyName() {
		return housePropertyName;
	}

	public void setHousePropertyName(String housePropertyName) {
		this.housePropertyName = housePropertyName;
	}

	public String getHousePropertyTel() {
		return housePropertyTel;
	}

	public void setHousePropertyTel(String housePropertyTel) {
		this.housePropertyTel = housePropertyTel;
	}

	public String getHouseUStationId() {
		return houseUStationId;
	}

	public void setHouseUStationId(String houseUStationId) {
		this.houseUStationId = houseUStationId;
	}

	public String getHouseUStationName() {
		return houseUStationName;
	}

	public void setHouseUStationName(String houseUStationName) {
		this.houseUStationName = houseUStationName;
	}

	public String getHouseUStationTel() {
		return houseUStationTel;
	}

	public void setHouseUStationTel(String houseUStationTel) {
		this.houseUStationTel = houseUStationTel;
	}

}
