/*
 * Holds one received UDP payload with the sender's address and port; a getter exposes only the
 * payload.
 */
package com.brirolor.protocol.udp;

import java.net.InetAddress;

/**
 * 收到的一个UDP数据包及其来源
 */
public class ReceiveData {
	private InetAddress mAddress;
	private int mPort;
	private byte[] mData;

	public ReceiveData(InetAddress address, int port, byte[] data) {
		mAddress = address;
		mPort = port;
		mData = data;
	}

	public byte[] getData() {
		return mData;
	}
}
