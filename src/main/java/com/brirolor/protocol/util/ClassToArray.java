/*
 * Appends fields to a growing in-memory buffer in call order; getBuffer returns a copy of
 * everything written so far, and getHexDump formats that copy.
 */
package com.brirolor.protocol.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 按顺序把字段写成协议包：int小端序，字符串GBK编码、定长（超长截断，不足补0）
 */
public class ClassToArray {
	private static final Charset GBK = Charset.forName("GBK");

	private ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

	public void appendInt(int value) {
		mBuffer.write(ByteConvert.intTobyte(value), 0, 4);
	}

	public void appendString(String str, int len) {
		// The new array starts zeroed, which supplies the padding; a null string writes len zero
		// bytes.
		byte[] field = new byte[len];
		if (str != null) {
			byte[] bytes = str.getBytes(GBK);
			System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, len));
		}
		mBuffer.write(field, 0, len);
	}

	/** 原样写入，如IPv4地址或整个内层包 */
	public void appendBytes(byte[] bytes) {
		mBuffer.write(bytes, 0, bytes.length);
	}

	public byte[] getBuffer() {
		return mBuffer.toByteArray();
	}

	/** 十六进制文本，如 "0A 1B FF" */
	public String getHexDump() {
		StringBuilder sb = new StringBuilder();
		for (byte b : getBuffer()) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// Masking keeps negative bytes at two digits, so -1 prints as FF.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
