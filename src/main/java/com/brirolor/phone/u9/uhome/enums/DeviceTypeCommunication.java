/*
 * Integer codes for terminal kinds, running from 0 for the central unit to 8 for the wireless
 * remote, plus -1 for calling every terminal at once.
 */
package com.brirolor.phone.u9.uhome.enums;

public class DeviceTypeCommunication {
	public static final int TYPE_CENTER= 0;	//中心机
	public static final int TYPE_DOOR  = 1;	//主门口机
	public static final int TYPE_XC    = 2;	//栋门口机
	public static final int TYPE_USER  = 3;	//用户终端机
	public static final int TYPE_REMOTE= 4;	//可视遥控器
	public static final int TYPE_XCDOOR= 5;	//栋口子网机
	public static final int TYPE_FDOOR = 6;	//单元门口机
	public static final int TYPE_ZNBOX = 7;	//智能终端
	public static final int TYPE_NETRF = 8;	//无线遥控器
	public static final int TYPE_ALL   = -1;//呼叫呼叫所有终端时使用
}
