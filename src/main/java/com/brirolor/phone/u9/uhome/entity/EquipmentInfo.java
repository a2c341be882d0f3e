/*
 * Holds, as a Serializable bean, the address, UDP and video ports, login and tags needed to reach
 * one device. Each field has a plain getter and setter with no checks, and ports that are never
 * set stay 0.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.io.Serializable;

/**
 * 打开视频所需的设备信息（由Equipment填入，经Intent的"equipInfo"传给视频界面）
 */
public class EquipmentInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable for as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 3518127405931642071L;
	/** 终端编号(EquipmentHouseID) */
	private String houseId;
	private String ip;
	/** UDP端口 */
	private int port;
	/** 视频(TCP)端口 */
	private int videoPort;
	private String userName;
	private String pwd;
	/** 插件标识(EquipmentPluginTag) */
	private String type;

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getVideoPort() {
		return videoPort;
	}

	public void setVideoPort(int videoPort) {
		this.videoPort = videoPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Every field except pwd is printed, so a string built by toString does not contain the
		// password.
		return "EquipmentInfo [houseId=" + houseId + ", ip=" + ip + ", port=" + port + ", videoPort=" + videoPort
				+ ", userName=" + userName + ", type=" + type + "]";
	}
}
