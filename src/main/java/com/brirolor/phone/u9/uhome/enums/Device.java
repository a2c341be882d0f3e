package com.brirolor.phone.u9.uhome.enums;

/**
 * DEV_TERMINAL takes its ordinal 0. Every other constant has an explicit value from 6 to 19, so 1
 * to 5 are unused and only moving DEV_TERMINAL changes a code.
 */
public enum Device {
	DEV_TERMINAL,//0
	DEVICE_TYPE_DK(6),	//点控窗帘面板
	DEVICE_TYPE_TG(7),	//桃谷窗帘面板
	DEVICE_TYPE_KT(8),	//空调遥控面板
	DEVICE_TYPE_CZ(9),	//插座
	DEVICE_TYPE_CL(10),	//窗帘
	DEVICE_TYPE_JJ(11),	//紧急面板
	DEVICE_TYPE_HW(12),	//红外转发-预留
	DEVICE_TYPE_YW(13),	//燕舞面板
	DEVICE_TYPE_WS(14),	//智能网关(4*6键电动窗帘中继)
	DEVICE_TYPE_MC(15),	//多媒体主机代码定义jrt
	DEVICE_TYPE_CC(16),	//车库中央中继
	DEVICE_TYPE_TY(17),	//3合一车库中继
	DEVICE_TYPE_DS(18),	//单双控面板
	DEVICE_TYPE_OT(19);	//未知类型
	private int typeValue;
	private Device(){
		typeValue = this.ordinal();
	}
	private Device(int typeValue){
		this.typeValue = typeValue;
	}
	public int getValue(){
		return this.typeValue;
	}
}
