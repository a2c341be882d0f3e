package com.brirolor.phone.u9.uhome.util;

/**
 * 整数与字节转换：与 com.brirolor.protocol.util.ByteConvert 同一规则(同一字节序)，委托给它
 */
public class ByteConvert {

	/**
	 * 从数组开头读一个int
	 */
	public static int getInt(byte[] buf) {
		return com.brirolor.protocol.util.ByteConvert.getInt(buf, 0);
	}

	/**
	 * int转4字节
	 */
	public static byte[] intTobyte(int value) {
		return com.brirolor.protocol.util.ByteConvert.intTobyte(value);
	}
}
