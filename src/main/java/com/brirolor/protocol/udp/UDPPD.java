/*
 * Tracks send attempts for one outgoing packet. isValid both decides and records a send, so it
 * should only be called when the packet will go out; isTimeout tells when the packet can be
 * dropped.
 */
package com.brirolor.protocol.udp;

import com.brirolor.protocol.util.ByteConvert;

import java.net.InetAddress;

/**
 * 待发的UDP包：按CommunicationProtocol的默认值，最多发3次，每次等确认500毫秒，
 * 对方回送同一4字节包ID(确认)后不再重发
 */
public class UDPPD {
	private InetAddress mAddress;
	private int mPort;
	private byte[] mData;

	private int mTimes = 3;
	private int mTimeout = 500;
	private int mSendCount;
	private long mSendTime;
	private boolean mCalled;

	public UDPPD(InetAddress address, int port, byte[] data) {
		mAddress = address;
		mPort = port;
		mData = data;
	}

	public InetAddress getAddress() {
		return mAddress;
	}

	public int getPort() {
		return mPort;
	}

	public byte[] getArray() {
		return mData;
	}

	/** 包ID：数据开头的4字节 */
	public int getDataId() {
		return ByteConvert.getInt(mData);
	}

	/**
	 * 是否该(重)发：未确认、还有次数，且从未发过或上次发出已超时；返回true即记为发出一次
	 */
	public boolean isValid() {
		long now = System.currentTimeMillis();
		// With 3 tries and 500 ms, sends pass at t=0, t>=500 and t>=1000, calls in between return
		// false, and isTimeout turns true 500 ms after the third send.
		if (mCalled || mSendCount >= mTimes || (mSendCount > 0 && now - mSendTime < mTimeout)) {
			return false;
		}
		mSendCount++;
		mSendTime = now;
		return true;
	}

	/** 已确认，或次数用完且最后一次也等满了超时 */
	public boolean isTimeout() {
		return mCalled || (mSendCount >= mTimes && System.currentTimeMillis() - mSendTime >= mTimeout);
	}

	/** 收到对方确认 */
	public void call() {
		mCalled = true;
	}
}
