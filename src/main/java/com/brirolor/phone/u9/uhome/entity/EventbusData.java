/*
 * Wraps one received byte array so it can be posted as an EventBus event.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * EventBus事件：收到的一个UDP数据包
 */
public class EventbusData {
	private byte[] buff;

	public byte[] getBuff() {
		return buff;
	}

	public void setBuff(byte[] buff) {
		this.buff = buff;
	}
}
