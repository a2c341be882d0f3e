/*
 * Lists the two terminal states, offline and online. Each takes its ordinal as its int value
 * (offline 0, online 1), which getByteValue converts to bytes.
 */
package com.brirolor.phone.u9.uhome.enums;

import com.brirolor.phone.u9.uhome.util.ByteConvert;

public enum TermState {
	/** 离线 */
	TERM_OFFLINE,
	/** 在线 */
	TERM_ONLINE;

	private int typeValue;

	TermState() {
		this.typeValue = this.ordinal();
	}

	TermState(int value) {
		this.typeValue = value;
	}

	/**
	 * 返回对应的int类型值
	 */
	public int getValue() {
		return this.typeValue;
	}

	/**
	 * 返回对应的byte类型值
	 */
	public byte[] getByteValue() {
		return ByteConvert.intTobyte(typeValue);
	}
}
