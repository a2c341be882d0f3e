/*
 * Holds three ints and writes them, in order, into a 12-byte header buffer.
 */
package com.brirolor.phone.u9.uhome.util;

/**
 * 发给门口机视频流的报文头：int ID、int 长度、int 类型(如挂断 TP_MONITOROVER)
 */
public class ChangeData {

	private int mId;
	private int mSize;
	private int mType;

	public ChangeData(int id, int size, int type) {
		this.mId = id;
		this.mSize = size;
		this.mType = type;
	}

	/**
	 * 挂断报文
	 */
	public byte[] getHangBuf() {
		byte[] buf = new byte[12];
		// Each int takes 4 bytes in the byte order of ByteConvert.intTobyte, at offsets 0, 4 and
		// 8. A change to that order changes what the receiver reads.
		System.arraycopy(ByteConvert.intTobyte(mId), 0, buf, 0, 4);
		System.arraycopy(ByteConvert.intTobyte(mSize), 0, buf, 4, 4);
		System.arraycopy(ByteConvert.intTobyte(mType), 0, buf, 8, 4);
		return buf;
	}
}
