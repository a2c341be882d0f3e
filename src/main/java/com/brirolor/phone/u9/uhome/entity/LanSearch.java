/*
 * Plain holder for a camera's UID and LAN IP, filled and read through setters and getters.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 局域网搜索到的摄像机：UID与内网IP
 */
public class LanSearch {
	private String UID;
	private String IP;

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}
}
