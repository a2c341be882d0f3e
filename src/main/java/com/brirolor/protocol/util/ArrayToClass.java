/*
 * Reads little-endian ints, fixed-width GBK strings and raw bytes from a byte array, advancing a
 * single cursor, so fields must be read in the order they were written.
 */
package com.brirolor.protocol.util;

import java.nio.charset.Charset;

/**
 * 从协议包开头按顺序读出字段，与ClassToArray的写法对应
 */
public class ArrayToClass {
	private static final Charset GBK = Charset.forName("GBK");

	private byte[] mArray;
	private int mPos;

	public ArrayToClass(byte[] array) {
		mArray = array;
	}

	public int getInt() {
		int value = ByteConvert.getInt(mArray, mPos);
		mPos += 4;
		return value;
	}

	/** 定长GBK字符串，到第一个0字节为止 */
	public String getString(int len) {
		int end = mPos;
		while (end < mPos + len && mArray[end] != 0) {
			end++;
		}
		String str = new String(mArray, mPos, end - mPos, GBK);
		// Advances the full field width even when a 0 byte ends the text early: for len 8 holding
		// "ab" followed by zeros, it returns "ab" and moves 8.
		mPos += len;
		return str;
	}

	public byte[] getBytes(int len) {
		byte[] bytes = new byte[len];
		System.arraycopy(mArray, mPos, bytes, 0, len);
		mPos += len;
		return bytes;
	}
}
