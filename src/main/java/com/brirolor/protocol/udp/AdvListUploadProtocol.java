/*
 * Holds one packet of an advertisement list reply: its tag, the packet and file counts, this
 * packet's index and the raw list bytes, with cmd fixed to AD_GET_RESP. Like AdvDownProtocol, it
 * is sent as a TP_ADVERTISEMENT packet.
 */
package com.brirolor.protocol.udp;

import com.brirolor.phone.u9.uhome.enums.AdvDownload;
import com.brirolor.phone.u9.uhome.enums.PacketType;

public class AdvListUploadProtocol extends NetProtocol{

	private static final long serialVersionUID = 7646852777239650442L;
	private int tag;
	private int cmd;
	private int packetCnt;
	private int maxPacketCnt;
	private int packetIndex;
	private int fileCnt;
	private byte[] listData;

	public AdvListUploadProtocol(int tag, 
								int packetCnt, 
								int maxPacketCnt, 
								int packetIndex, 
								int fileCnt,
								byte[] data){
		super(PacketType.TP_ADVERTISEMENT.getValue());
		
		this.tag = tag;
		this.cmd = AdvDownload.AD_GET_RESP.getValue();
		this.packetCnt = packetCnt;
		this.maxPacketCnt = maxPacketCnt;
		this.packetIndex = packetIndex;
		this.fileCnt = fileCnt;
		this.listData = data;
	}
	
	/**
	 * Only the NetProtocol header is decoded here, so the other fields stay 0 or null.
	 */
	public AdvListUploadProtocol(byte[] array) {
		super(array);
	}

	public int getTag() {
		return tag;
	}

	public int getCmd() {
		return cmd;
	}

	public int getPacketCnt() {
		return packetCnt;
	}

	public int getMaxPacketCnt() {
		return maxPacketCnt;
	}

	public int getPacketIndex() {
		return packetIndex;
	}

	public int getFileCnt() {
		return fileCnt;
	}

	public byte[] getListData() {
		return listData;
	}
	
}
