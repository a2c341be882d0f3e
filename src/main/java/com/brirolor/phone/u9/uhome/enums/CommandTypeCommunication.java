package com.brirolor.phone.u9.uhome.enums;

/**
 * Numeric codes for device commands and replies. Codes repeat across groups: CMD_GETSTATUS and
 * CMD_CALL are both 0, CMD_RETSTATUS and CMD_ANSWER both 1. One switch cannot list both as cases,
 * and the caller must know which group a code belongs to.
 */
public class CommandTypeCommunication {
	// 设备命令
	public static final int CMD_GETSTATUS=		0;				// 查询状态
	public static final int CMD_RETSTATUS=		1;				// 返回状态
	public static final int CMD_CALL=			0x0000;			// 呼叫
	public static final int CMD_ANSWER=			0x0001;			// 应答
	public static final int CMD_TALK=			0x0002;			// 通话
	public static final int CMD_OVER=			0x0003;			// 通话结束
	public static final int CMD_UNLOCK=			0x0004;			// 开锁
	public static final int CMD_LEAVEWORD=		0x0005;			// 留言
	public static final int CMD_FORTIFY=		0x0006;			// 设防
	public static final int CMD_REPEAL=			0x0007;			// 撤防
	public static final int CMD_PICTURE=		0x0008;			// 图片
	public static final int CMD_TEXT=			0x0009;			// 文本
	public static final int CMD_CLOSEAD=		0x000a;			// 关闭广告
	public static final int CMD_MUSICPLAY=		0x000b;			// 音乐播放
	public static final int CMD_MUSICSTOP=		0x000c;			// 音乐停止
	public static final int CMD_SENDPORT=		0x000d;			// 发送端口
	
	// 术语编号
	public static final int ASW_OK=			0x0100;	//	'呼叫成功;
	public static final int ASW_FAIL=		0x0101;	//	'呼叫失败;
	public static final int MNT_OK=			0x0102;	//	'维护方式成功;
	public static final int MNT_BUSY=		0x0103;	//	'系统忙, 不允许维护;
	public static final int MNT_VERFAIL=	0x0104;	//	'密码认证失败;
	public static final int MNT_REFUSE=		0x0105;	//	'非法操作, 拒绝执行;
	
	public static final int ASW_TRANSCALL_PERMITTED=         	0x0110;	//  转接允许
	public static final int ASW_TRANSCALL_DENIED=         		0x0111;	//  转接拒绝
	
	
	//平台操作
	public static final int CMD_TRANSCALL=		0x0107;			// 转接
	/**
	 * Numbering here is not in listing order: TRANSCALL 0x0107, TRANSOVER 0x0108, TRANSTALK
	 * 0x0109.
	 */
	public static final int CMD_TRANSTALK=		0x0109;			// 转接通话
	public static final int CMD_TRANSOVER=		0x0108;			// 转接结束
	
	public static final int CMD_ELEVATOR_PERMIT=0x0200;			// 电梯控制命令请求
	public static final int ASW_ELEVATOR_SUCCESS=0x0201;			// 电梯控制命令成功
	public static final int ASW_ELEVATOR_FAIL=0x0202;			// 电梯控制命令失败
	
}
