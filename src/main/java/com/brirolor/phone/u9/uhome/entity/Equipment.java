/*
 * Maps one device record from a ksoap2 SoapObject into a serializable bean, or starts empty so
 * that callers fill it through the setters. The SOAP constructor reads each property by its key.
 * It passes the text through TcStrUtil.validateValue and stores the strings as returned, while the
 * type number becomes an int and the two flags become booleans. Nothing is shared between
 * instances, and the setters apply no checks, so any value can be stored after construction.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/* 
 * 设备
 */
public class Equipment implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable across compatible field changes;
	 * changing it makes previously serialized objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8172851541207965592L;
	private String equipmentID;
	private String equipmentRoom;
	private String equipmentHouseID;
	private String equipmentTerminal;
	private String equipmentCommunication;
	private String equipmentIdentify;
	private String equipmentName;
	private String equipmentPWD;
	private String equipmentPort;
	private String equipmentPort1;
	private String equipmentIP;
	/**
	 * Parsed from text in the SOAP constructor, and left at 0 by the no-argument constructor until
	 * it is set.
	 */
	private int equipmentTypeID;
	private boolean equipmentMeId;
	private boolean equipmentConId;
	private String equipmentPluginTag;
	
	/**
	 * Leaves every String null, the type ID 0 and both flags false until the setters are called.
	 */
	public Equipment(){};
	
	/**
	 * A null SoapObject fails at once with a RuntimeException, and any exception from reading or
	 * converting a property propagates, so no partly built Equipment is ever returned.
	 */
	public Equipment(SoapObject soapObj) throws Exception{
		if(soapObj==null) throw new RuntimeException("SoapObj is null");
		// Each key string is matched against the SoapObject's property names, so what is read
		// depends on the quoted key and not on the field it is assigned to.
		this.equipmentID=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentID"));
		this.equipmentRoom=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentRoom"));
		this.equipmentHouseID=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentHouseID"));
		this.equipmentTerminal=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentTerminal"));
		this.equipmentCommunication=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentCommunication"));
		this.equipmentIdentify=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentIdentify"));
		this.equipmentName=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentName"));
		this.equipmentPWD=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentPWD"));
		this.equipmentPort=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentPort"));
		this.equipmentPort1=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentPort1"));
		this.equipmentIP=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentIP"));
		// Integer.parseInt throws NumberFormatException for text that is not a plain decimal int,
		// for example "12a" or an empty string, which aborts the whole constructor.
		this.equipmentTypeID=Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentTypeID")));
		// Boolean.valueOf yields true only for "true" in any letter case, while "1", "yes", an
		// empty string or null all give false, so these two flags never throw.
		this.equipmentMeId=Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentMeId")));
		this.equipmentConId=Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentConId")));
		this.equipmentPluginTag=TcStrUtil.validateValue(soapObj.getPropertyAsString("EquipmentPluginTag"));
	}
	
	public String getEquipmentID() {
		return equipmentID;
	}
	public void setEquipmentID(String equipmentID) {
		this.equipmentID = equipmentID;
	}
	public String getEquipmentRoom() {
		return equipmentRoom;
	}
	public void setEquipmentRoom(String equipmentRoom) {
		this.equipmentRoom = equipmentRoom;
	}
	public String getEquipmentHouseID() {
		return equipmentHouseID;
	}
	public void setEquipmentHouseID(String equipmentHouseID) {
		this.equipmentHouseID = equipmentHouseID;
	}
	public String getEquipmentTerminal() {
		return equipmentTerminal;
	}
	public void setEquipmentTerminal(String equipmentTerminal) {
		this.equipmentTerminal = equipmentTerminal;
	}
	public String getEquipmentCommunication() {
		return equipmentCommunication;
	}
	public void setEquipmentCommunication(String equipmentCommunication) {
		this.equipmentCommunication = equipmentCommunication;
	}
	public String getEquipmentIdentify() {
		return equipmentIdentify;
	}
	public void setEquipmentIdentify(String equipmentIdentify) {
		this.equipmentIdentify = equipmentIdentify;
	}
	public String getEquipmentName() {
		return equipmentName;
	}
	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}
	public String getEquipmentPWD() {
		return equipmentPWD;
	}
	public void setEquipmentPWD(String equipmentPWD) {
		this.equipmentPWD = equipmentPWD;
	}
	public String getEquipmentPort() {
		return equipmentPort;
	}
	public void setEquipmentPort(String equipmentPort) {
		this.equipmentPort = equipmentPort;
	}
	public String getEquipmentPort1() {
		return equipmentPort1;
	}
	public void setEquipmentPort1(String equipmentPort1) {
		this.equipmentPort1 = equipmentPort1;
	}
	public String getEquipmentIP() {
		return equipmentIP;
	}
	public void setEquipmentIP(String equipmentIP) {
		this.equipmentIP = equipmentIP;
	}
	public int getEquipmentTypeID() {
		return equipmentTypeID;
	}
	public void setEquipmentTypeID(int equipmentTypeID) {
		this.equipmentTypeID = equipmentTypeID;
	}
	
	public boolean isEquipmentMeId() {
		return equipmentMeId;
	}
	public void setEquipmentMeId(boolean equipmentMeId) {
		this.equipmentMeId = equipmentMeId;
	}
	public boolean isEquipmentConId() {
		return equipmentConId;
	}
	public void setEquipmentConId(boolean equipmentConId) {
		this.equipmentConId = equipmentConId;
	}

	public String getEquipmentPluginTag() {
		return equipmentPluginTag;
	}
	public void setEquipmentPluginTag(String equipmentPluginTag) {
		this.equipmentPluginTag = equipmentPluginTag;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}



	
}
