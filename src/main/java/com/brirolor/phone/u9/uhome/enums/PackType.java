/*
 * Packet type codes, each with an int value and a byte form made by ByteConvert.intTobyte.
 * Constants declared without an argument use their ordinal, and the rest carry fixed hexadecimal
 * values grouped in separate ranges.
 */
package com.brirolor.phone.u9.uhome.enums;

import com.brirolor.phone.u9.uhome.util.ByteConvert;

/**
 * 包类型
 * */
public enum PackType {
	
	/**
	 * These 32 constants are numbered by position, TP_CALL 0 through TP_MP3TIMECTRL 31, so
	 * inserting or moving one shifts the codes of every later constant in this group.
	 */
	TP_CALL, TP_MAIL, TP_SIP, TP_WAP, TP_ALARM, TP_GPRS, TP_PING, TP_IPDOWN, TP_PICTURE,
	TP_AFFICHE, TP_GUARD, TP_GUARDCARD, TP_USERCARD, TP_DOWNMUSIC, TP_IMAGE, TP_USERREFRESH,
	TP_GETUSERIP, TP_VERIFYPWD, TP_MONITOR, TP_MONITOROVER, TP_ELECTRIC,
	TP_BURROW, TP_CALLUSER, TP_SETSYSTIME, TP_IDCARDDOWN, TP_READIP, TP_USERIDRECORD,
	TP_PUBLICMAIL,TP_MEDIA,TP_DOWNANSWER,TP_COMPARELIST,TP_MP3TIMECTRL,
	
	/**
	 * From here on getValue differs from ordinal(): TP_TESTROUTE has ordinal 32 but value 0x0200,
	 * so received codes must be matched through getValue.
	 */
	TP_TESTROUTE(0x0200), TP_NATBURROW(0x0201), TP_RTPBURROW(0x0202), TP_DEVCHECK(0x0203), 
	TP_UPDATEPROC(0x0204), TP_UPDATEEND(0x0205), TP_GETAPPVERSION(0x0206), TP_ELEVATOR(0x0207), 
	TP_UPDATEMSG(0x0208), TP_GETREMOTEPWD(0x0209), TP_SETREMOTEPWD(0x020a), TP_SENDMACTOSRV(0x020b),
	TP_CHANGEROOMID(0x020c),TP_TRANCMDBYSRV(0x020d),TP_TRANSRTP(0x020e),TP_TRANSELECTRIC(0x020f),//增加分机的中继命令
	TP_SENDSOFTVER(0x0210), TP_RETUPDATEMSG(0x0211),	TP_BUTTONALARM(0x0212), TP_LOCALDEVID(0x0213),//射频设备ID设置
	TP_ADVERTISEMENT(0x0214),TP_MESSAGE(0x0215),TP_CFG_SYSTEM(0x0216),TP_ALARM2(0x0217),
	TP_EXITAPPLICATION(0x0218),
	
	TP_SYS_CONFIG(0x0500), TP_ROMOTECONFIG(0x0502),

	TP_VIDEO_CONFIG1(0x0600),

	TP_GETDEVADDR(0x8000), TP_RESPDEVADDR(0x8001), TP_GETCONFIGADDR(0x8002), TP_RESCONFIGADDR(0x8003), TP_WORKREG(0x8004),TP_ONLINE(0x8005),
	TP_DEVCTRLCOM(0x8006),TP_WORKREG2(0x8007),TP_PHONE_REGISTER(0x8008),TP_U9_REGISTER(0x8009),
	
	TP_RTPDATA(0x8050), TP_CALLUSER2(0x8051), TP_RETCALLUSER2(0x8052),	

	TP_NONE(0x8053),

	TP_ZNBOX(0x9001);
	
	private int typeValue;
	
	private PackType(){
		typeValue = this.ordinal();
	}
	private PackType(int typeValue){
		this.typeValue = typeValue;
	}
	
	public int getValue(){
		return this.typeValue;
	}
	
	public byte[] getByteValue(){
		return ByteConvert.intTobyte(this.typeValue);
	}
}
