/*
 * Builds the UDP request packets as byte arrays. Each packet is a 12-byte NetProtocol header
 * followed by a ClassToArray body. Gateway commands are built by znbox as a TP_ZNBOX packet, and
 * trans wraps any finished packet whole inside a TP_TRANCMDBYSRV packet addressed to ip:port.
 * queryTerminal and requestVideo are not wrapped; requestRemoteVideo is requestVideo wrapped by
 * trans.
 */
package com.brirolor.phone.u9.uhome.videotalk;

import com.brirolor.phone.u9.uhome.enums.CommandTypeCommunication;
import com.brirolor.phone.u9.uhome.enums.PackType;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.udp.NetProtocol;
import com.brirolor.protocol.util.ClassToArray;

import java.net.InetAddress;

/**
 * 对讲、智能网关的UDP请求包。int小端序，IPv4为4个原始字节，字符串GBK定长补0。
 * <ul>
 * <li>包头(NetProtocol)：@0 包ID，@4 整包长度，@8 包类型(PackType)</li>
 * <li>TP_GETUSERIP：@12 查询方IP，@16 查询方端口，@20 保留，@24 终端IP，@28 终端端口，
 * @32 终端状态(TermState)，@36 终端编号[24]；查询时地址、状态填0，由服务器填好后回送</li>
 * <li>TP_TRANCMDBYSRV(经服务器转发)：@12 目标IP，@16 目标端口，@20 起为被转发的整个包；回包中为来源地址</li>
 * <li>TP_ZNBOX(网关命令)：@12 命令(Gateway)，@16 设备ID[24]，@40 工程密码[16]，@56 起为命令参数；
 * 网关回包为 @12 命令，@16 起为结果</li>
 * <li>红外按键记录(40字节)：@0 按键ID，@4 名称[16]，@20 按键类别，@24 操作码，@28 保留，@32 遥控器编号，@36 保留</li>
 * </ul>
 */
public class UDPProtocol {
	/**
	 * Fixed field widths passed to appendString. Changing any of them moves every later offset in
	 * the layouts above.
	 */
	public static final int DEV_ID_LEN = 24;
	public static final int PWD_LEN = 16;
	public static final int IR_NAME_LEN = 16;

	/** 包头之后接一段包体 */
	private static class Packet extends NetProtocol {
		private static final long serialVersionUID = 1L;
		/**
		 * Serialised once in the constructor; the header size is derived from its length.
		 */
		private byte[] body;

		Packet(int type, ClassToArray body) {
			super(type);
			this.body = body.getBuffer();
			// Total size is the 12-byte header plus the body. queryTerminal's body is 6×4 + 24 =
			// 48 bytes, giving 60.
			mSize = 12 + this.body.length;
		}

		@Override
		public byte[] getArray() {
			// The header is serialised first and the body is then appended to the same ctoa
			// buffer, so the header always comes first.
			super.getArray();
			ctoa.appendBytes(body);
			return ctoa.getBuffer();
		}
	}

	/**
	 * 向服务器查询终端（网关、门口机）的地址与在线状态，回包为TP_GETUSERIP
	 */
	public byte[] queryTerminal(String devCode) {
		ClassToArray body = new ClassToArray();
		body.appendBytes(new byte[4]);
		body.appendInt(0);
		body.appendInt(0);
		body.appendBytes(new byte[4]);
		body.appendInt(0);
		body.appendInt(0);
		body.appendString(devCode, DEV_ID_LEN);
		return new Packet(PackType.TP_GETUSERIP.getValue(), body).getArray();
	}

	/** 读网关下的设备及其红外子设备 */
	public byte[] getInfrareByUDP(String ip, int port, String devCode) {
		// This command carries only the device ID, with no password and no parameters.
		return trans(ip, port, znbox(Gateway.CMD_ZNBOX_Z1_FW_DEVDATA, devCode, null, null));
	}

	/** 读已学习的红外按键 */
	public byte[] getir(String ip, int port, String devID, String pwd) {
		return trans(ip, port, znbox(Gateway.CMD_ZNBOX_GET_IR_OK, devID, pwd, null));
	}

	/**
	 * 红外遥控器设置（操作码0为发送该按键）
	 */
	public byte[] setInfrared(String ip, int port, String pwd, int operate, int irID, String irName, int remoteID,
			String devID, int irType) {
		// The parameters form one 40-byte IR key record. With znbox the packet is 12 + 4 + 24 + 16
		// + 40 = 96 bytes, and trans wraps it to 12 + 4 + 4 + 96 = 116.
		ClassToArray param = new ClassToArray();
		param.appendInt(irID);
		param.appendString(irName, IR_NAME_LEN);
		param.appendInt(irType);
		param.appendInt(operate);
		param.appendInt(0);
		param.appendInt(remoteID);
		param.appendInt(0);
		return trans(ip, port, znbox(Gateway.CMD_ZNBOX_IR, devID, pwd, param));
	}

	/** 读某个遥控器的按键设置，从第startIdx个起 */
	public byte[] getKeyInformationByRemoteID(String ip, int port, String pwd, int remoteID, int startIdx,
			String devID) {
		// 8 bytes of parameters: the remote ID, then the start index.
		ClassToArray param = new ClassToArray();
		param.appendInt(remoteID);
		param.appendInt(startIdx);
		return trans(ip, port, znbox(Gateway.CMD_ZNBOX_GET_IR, devID, pwd, param));
	}

	/** 直接向门口机请求视频：@12 命令，@16 密码[16] */
	public byte[] requestVideo(String pwd) {
		ClassToArray body = new ClassToArray();
		// The body is 4 + 16 = 20 bytes, so the direct packet is 32 bytes. Wrapped by
		// requestRemoteVideo it is 12 + 8 + 32 = 52.
		body.appendInt(CommandTypeCommunication.CMD_CALL);
		body.appendString(pwd, PWD_LEN);
		return new Packet(PackType.TP_CALL.getValue(), body).getArray();
	}

	/** 经服务器向host:port的设备请求视频 */
	public byte[] requestRemoteVideo(String pwd, String host, int port) {
		return trans(host, port, requestVideo(pwd));
	}

	/**
	 * Shared by all gateway commands. The parameters go after the password, starting at offset 56
	 * of the inner packet.
	 */
	private byte[] znbox(Gateway cmd, String devID, String pwd, ClassToArray param) {
		ClassToArray body = new ClassToArray();
		body.appendInt(cmd.getValue());
		body.appendString(devID, DEV_ID_LEN);
		body.appendString(pwd, PWD_LEN);
		if (param != null) {
			body.appendBytes(param.getBuffer());
		}
		return new Packet(PackType.TP_ZNBOX.getValue(), body).getArray();
	}

	/**
	 * The inner packet is appended whole after the target address, so the server can forward it
	 * unchanged.
	 */
	private byte[] trans(String ip, int port, byte[] packet) {
		ClassToArray body = new ClassToArray();
		body.appendBytes(ipBytes(ip));
		body.appendInt(port);
		body.appendBytes(packet);
		return new Packet(PackType.TP_TRANCMDBYSRV.getValue(), body).getArray();
	}

	/** 点分十进制IPv4转4字节，不是IPv4时为0.0.0.0 */
	private static byte[] ipBytes(String ip) {
		// A dotted literal is parsed without a DNS lookup, but a host name would trigger one. An
		// IPv6 result (16 bytes), a null or empty string, or a failed lookup all fall through to
		// four zero bytes.
		try {
			if (ip != null && !"".equals(ip)) {
				byte[] addr = InetAddress.getByName(ip).getAddress();
				if (addr.length == 4) {
					return addr;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[4];
	}
}
