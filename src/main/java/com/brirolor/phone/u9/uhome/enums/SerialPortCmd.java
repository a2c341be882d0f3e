/*
 * Holds single-byte codes for a serial-port protocol: command codes, device type codes and a
 * printable table of command names. Command and device codes overlap in value, so a byte has
 * meaning only once it is known which field it came from. CMD_DESCRIBE entries 0x00 to 0x24 sit at
 * the index equal to their code. After that the list jumps to 0X29, so from index 37 on, the
 * entry's text prefix gives its code, not its position.
 */
package com.brirolor.phone.u9.uhome.enums;

public class SerialPortCmd {

	/**
	 * Each request code here is odd and its answer is the next even value (call 0x1 and answer
	 * 0x2, unlock 0xb and answer 0xc). Codes between these pairs, such as 0x5 to 0xa, appear only
	 * in CMD_DESCRIBE.
	 */
	public static final byte CMD_CALL = 0x1; // 呼叫

	public static final byte CMD_CALL_ASW = 0x2; // 呼叫应答

	public static final byte CMD_MONITOR = 0x3; // 监视

	public static final byte CMD_MONITOR_ASW = 0x4; // 监视应答

	public static final byte CMD_UNLOCK = 0xb; // 开锁

	public static final byte CMD_UNLOCK_ASW = 0xc; // 开锁应答

	public static final byte CMD_TAKE_UP = 0x11; // 提机

	public static final byte CMD_TAKE_UP_ASW = 0x12; // 提机应答

	public static final byte CMD_HANG_UP = 0x13; // 挂机

	public static final byte CMD_HANG_UP_ASW = 0x14; // 挂机应答
	// 超时中断或强行中断
	public static final byte CMD_HANG_UP_TIMEOUT = 0x15;

	public static final byte CMD_HANG_UP_TIMEOUT_ASW = 0x16; // 超时中断或强行中断应答

	public static final byte CMD_UPDATE_RINGING = 0x17; // 修改铃声 

	public static final byte CMD_UPDATE_RINGING_ASW = 0x18; // 修改铃声应答

	public static final byte CMD_LEAVE_MSG = 0x19; // 留言(栋门口机或户门口机)

	public static final byte CMD_LEAVE_MSG_ASW = 0x1a; // 留言应答

	public static final byte CMD_TRUSTEESHIP = 0x1d; //托管（小区管理中心）

	public static final byte CMD_TRUSTEESHIP_ASW = 0x1e; //托管应答

	public static final byte CMD_CANCEL_TRUSTEESHIP = 0x1f; //取消托管（小区管理中心）

	public static final byte CMD_CANCEL_TRUSTEESHIP_ASW = 0x20; //取消托管应答

	/**
	 * Shares the value 0x12 with CMD_TAKE_UP_ASW and DEV_AGGREGATORS.
	 */
	public static final byte CALL_STATE_BUSY = 0x12; //呼叫状态忙

	// -------------------------设备号-------------------------
	public static final byte DEV_USER = 0x01; //户门口机

	public static final byte DEV_DOOR_BUILDING = 0x02; //栋门口机

	public static final byte DEV_CENTER_BUILDING = 0x03; //栋管理中心

	public static final byte DEV_DOOR_AREA = 0x04; //区门口机

	public static final byte DEV_CENTER_AREA = 0x05; //区管理中心

	public static final byte DEV_DOOR_COMMUNITY = 0x06; //小区门口机

	public static final byte DEV_CENTER_COMMUNITY = 0x07; //小区管理中心

	public static final byte DEV_ELEVATOR_DETECTOR = 0x08; //电梯检测器

	/**
	 * Device codes jump here from 0x08 to 0x10. Values 0x09 to 0x0F are unassigned in this class,
	 * and 0x10 to 0x14 follow without a gap.
	 */
	public static final byte DEV_NET_MACHINE = 0x10; //网络器

	public static final byte DEV_LAYER_MACHINE = 0x11; //层管理机

	public static final byte DEV_AGGREGATORS = 0x12; //别墅区管理机

	public static final byte DEV_DOOR_COTTAGE = 0x13; //别墅门口机

	public static final byte DEV_ELEVATOR_CONTROLLER = 0x14; //梯控分机
	// ------------------------------------------------------

	/**
	 * 命令描述
	 */
	public static final String[] CMD_DESCRIBE = { "0X00:unknow", "0X01:呼叫",
			"0X02:呼叫应答", "0X03:监视", "0X04:监视应答", "0X05:请求随监（网络器发给管理中心）", "0X06:请求随监应答",
			"0X07:发送信息", "0X08:发送信息应答", "0X09:信息查询", "0X0A:信息查询应答", "0X0B:开锁",
			"0X0C:开锁应答", "0X0D:门禁", "0X0E:门禁应答", "0X0F:安防报警", "0X10:安防报警应答", "0X11:提机",
			"0X12:提机应答", "0X13:挂机", "0X14:挂机应答", "0X15:超时中断或强行中断", "0X16:超时中断或强行中断应答",
			"0X17:修改铃声", "0X18:修改铃声应答", "0X19:留言(栋门口机或户门口机)", "0X1A:留言应答", "0X1B:信息提示",
			"0X1C:信息提示应答", "0X1D:托管（小区管理中心）", "0X1E:托管应答", "0X1F:取消托管（小区管理中心）",
			"0X20:取消托管应答", "0X21:电梯联动请求", "0X22:电梯联动请求应答(备用，需要考虑到电梯联动的具体做法后再确定)",
			"0X23:电梯位置发送", "0X24:电梯位置发送应答",
			"0X29:留言查询（室内机）", "0X2A:留言查询应答",
			"0X2B:查询设置(整合器配置的户数，户门口机发)","0X2C:查询设置应答",
			"0X2D:启动编码方式","0X2E:启动编码方式应答"};

}
