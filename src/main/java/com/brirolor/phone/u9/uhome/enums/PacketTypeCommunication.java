/*
 * Holds the int codes that tag communication packets by type, as plain static final constants
 * rather than an enum, so callers compare and switch on the raw value. The codes fall into
 * separate numeric blocks: 0x00 to 0x1F, 0x100, 0x200 to 0x218, 0x500 to 0x502, 0x600, 0x8000 to
 * 0x8006 and 0x8050 to 0x8052. No two constants share a value. Declaration order inside a block
 * does not follow numeric order, so scan the whole class for a free value before adding a code.
 */
package com.brirolor.phone.u9.uhome.enums;

/**
 * 包类型
 */
public class PacketTypeCommunication {
	/**
	 * The 0x500 block holds three consecutive codes, so the next free value in it is 0x503.
	 */
	public static final int TP_SYS_CONFIG = 0x00000500; // 系统配置
	public static final int TP_NONE = 0x00000501;
	public static final int TP_ROMOTECONFIG = 0x00000502;// 远程配置


	/**
	 * Codes 0x00 to 0x1F form an unbroken run, each one greater than the one before, so all 32
	 * values in this block are taken. TP_CALL is 0, so a type field left at zero reads as a call.
	 */
	public static final int TP_CALL = 0x00000000; // 呼叫
	public static final int TP_MAIL = 0x00000001; // 向服务器获取邮件
	public static final int TP_SIP = 0x00000002; // 生成SIP帐号
	public static final int TP_WAP = 0x00000003; // 下载WAP手机音乐
	public static final int TP_ALARM = 0x00000004; // 远程报警
	public static final int TP_GPRS = 0x00000005; // 生成GPRS上网帐号
	public static final int TP_PING = 0x00000006; // 通讯
	public static final int TP_IPDOWN = 0x00000007; // IP
	public static final int TP_PICTURE = 0x00000008; // 远程刷新图片
	public static final int TP_AFFICHE = 0x00000009; // 远程刷新广告
	public static final int TP_GUARD = 0x0000000A; // 生成安防布撤防帐号
	public static final int TP_GUARDCARD = 0x0000000B; // 远程生成卡号
	public static final int TP_USERCARD = 0x0000000C; // 下载远程开门卡
	public static final int TP_DOWNMUSIC = 0x0000000D; // 下载彩铃
	public static final int TP_IMAGE = 0x0000000E; // 远程下载图片
	public static final int TP_USERREFRESH = 0x0000000F; // 刷新用户信息
	public static final int TP_GETUSERIP = 0x00000010; // 取得对方的IP
	public static final int TP_VERIFYPWD = 0x00000011; // 验证密码
	public static final int TP_MONITOR = 0x00000012; // 监视
	public static final int TP_MONITOROVER = 0x00000013; // 停止监视
	public static final int TP_ELECTRIC = 0x00000014; // 电梯呼叫
	public static final int TP_BURROW = 0x00000015; // 穿网
	public static final int TP_CALLUSER = 0x00000016; // 呼叫用户
	public static final int TP_SETSYSTIME = 0x00000017; // 设置系统时间
	public static final int TP_IDCARDDOWN = 0x00000018; // 门口机下载用户信息
	public static final int TP_READIP = 0x00000019; // 读取远程IP
	public static final int TP_USERIDRECORD = 0x0000001A; // 门口机登记注册信息
	public static final int TP_PUBLICMAIL = 0x0000001B; // 下载群发信息
	public static final int TP_MEDIA = 0x0000001C; // 下载媒资更新状态
	public static final int TP_DOWNANSWER = 0x0000001D; // 获取通话时长
	public static final int TP_COMPARELIST = 0x0000001E; // 轮巡刷新
	public static final int TP_MP3TIMECTRL = 0x0000001F; // 彩铃刷新




	/**
	 * 0x100 is the only code in its block.
	 */
	public static final int TP_DOORMSG = 0x00000100; // 门口机按键消息

	/**
	 * The 0x200 block has no gaps from 0x200 to 0x218, but its members are declared out of order:
	 * 0x202 comes before 0x200, 0x214 to 0x218 appear shuffled, and 0x203 sits near the end of the
	 * class as TP_DEVCHECK.
	 */
	public static final int TP_RTPBURROW = 0x00000202; // 室内机通知穿网IP

	public static final int TP_TESTROUTE = 0x00000200; // 测试路由

	public static final int TP_NATBURROW = 0x00000201; // 请求穿网

	public static final int TP_UPDATEPROC = 0x00000204; // 升级软件

	public static final int TP_UPDATEEND = 0x00000205; // 升级终结

	public static final int TP_GETAPPVERSION = 0x00000206; // 获取软件版本号

	public static final int TP_ELEVATOR = 0x00000207; // 电梯联动

	public static final int TP_UPDATEMSG = 0x00000208; // 升级消息

	public static final int TP_GETREMOTEPWD = 0x00000209; // 远程获取超级密码

	public static final int TP_SETREMOTEPWD = 0x0000020A; // 远程设置超级密码

	public static final int TP_SENDMACTOSRV = 0x0000020B; // 发送MAC到服务器

	public static final int TP_CHANGEROOMID = 0x0000020C; // 修改房屋ID

	public static final int TP_TRANCMDBYSRV = 0x0000020D; // 通过服务器转发命令

	public static final int TP_TRANSRTP = 0x0000020E; // 通过服务器转发RTP数据

	public static final int TP_TRANSELECTRIC = 0x0000020F; // 通过服务器转发开电梯命令

	public static final int TP_SENDSOFTVER = 0x00000210; // 发送软件版本号

	public static final int TP_RETUPDATEMSG = 0x00000211; // 升级消息返回

	public static final int TP_BUTTONALARM = 0x00000212; // 按键报警类型

	public static final int TP_LOCALDEVID = 0x00000213; // 读写本机设备号

	public static final int TP_ALARM2 = 0x00000217; // 安防报警

	public static final int TP_CFG_SYSTEM = 0x00000216; // 系统配置

	public static final int TP_MESSAGE = 0x00000215; // 消息响应

	public static final int TP_EXITAPPLICATION = 0x00000218; // 退出程序

	public static final int TP_ADVERTISEMENT = 0x00000214; // 终端显示广告

	/**
	 * Codes from 0x8000 up: 0x8000 to 0x8006 here, then 0x8050 to 0x8052 below, declared in the
	 * order 0x8051, 0x8052, 0x8050.
	 */
	public static final int TP_GETDEVADDR = 0x00008000; // 获取设备地址（管理员主机发给网络器）

	public static final int TP_RESPDEVADDR = 0x00008001; // 分配设备地址（网络器响应管理员主机）
	public static final int TP_GETCONFIGADDR = 0x00008002; // 获取配置信息（普通主机从管理服务器获得）
	public static final int TP_RESCONFIGADDR = 0x00008003; // 获取配置信息响应

	public static final int TP_WORKREG = 0x00008004; // 注册工作信息（网络器发给管理员主机）

	public static final int TP_ONLINE = 0x00008005; // 在线命令
	public static final int TP_DEVCTRLCOM = 0x00008006; // 主机控制命令（所有地址均通用）


	public static final int TP_CALLUSER2 = 0x00008051; // 呼叫用户
	public static final int TP_RETCALLUSER2 = 0x00008052; // 呼叫用户响应
	public static final int TP_RTPDATA = 0x00008050; // RTP数据

	public static final int TP_DEVCHECK = 0x00000203; // 服务器发给终端

	/**
	 * 0x600 stands alone in its block.
	 */
	public static final int TP_VIDEO_CONFIG = 0x00000600; // 视频模块配置
}
