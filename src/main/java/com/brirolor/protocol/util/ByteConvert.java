/*
 * Static helpers that assemble little-endian ints and shorts from bytes and split an int back into
 * four bytes.
 */
package com.brirolor.protocol.util;

/**
 * 字节与数值的转换。协议包里的int、short一律小端序（低字节在前），两端同用此类；
 * IPv4地址按4个原始字节（网络顺序）存放，不经此类转换
 */
public class ByteConvert {

	/** 取数组开头4字节的int，如包ID */
	public static int getInt(byte[] buf) {
		return getInt(buf, 0);
	}

	public static int getInt(byte[] buf, int offset) {
		// Puts the lowest byte first and masks each byte with 0xff so sign extension cannot reach
		// higher bits; bytes 01 02 00 00 give 0x0201 = 513.
		return (buf[offset] & 0xff) | (buf[offset + 1] & 0xff) << 8 | (buf[offset + 2] & 0xff) << 16
				| (buf[offset + 3] & 0xff) << 24;
	}

	public static short getShort(byte[] buf, int offset) {
		return getShort(buf[offset], buf[offset + 1]);
	}

	/**
	 * @param low 在前的字节
	 * @param high 在后的字节
	 */
	public static short getShort(byte low, byte high) {
		return (short) ((low & 0xff) | (high & 0xff) << 8);
	}

	public static byte[] intTobyte(int value) {
		// Inverse of getInt: 513 becomes 01 02 00 00.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}
}
