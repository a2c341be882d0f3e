/*
 * Sends and receives UDP packets through the most recently built instance, which is kept in a
 * static field. The static sendUDPData methods queue a packet on that instance's UDPQueue. They
 * return false when the host can't be resolved or when there is no instance or queue. Data the
 * queue receives arrives in disposeUdpData, is wrapped in an EventbusData and posted on the
 * default EventBus.
 */
package com.brirolor.phone.u9.uhome.service;

import android.content.Context;

import com.brirolor.phone.u9.uhome.entity.EventbusData;
import com.brirolor.protocol.udp.ReceiveData;
import com.brirolor.protocol.udp.UDPPD;
import com.brirolor.protocol.udp.UDPQueue;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UHomeServiceImpl implements UDPQueue.Dispatcher {
	private static UHomeServiceImpl mInstance;
	private Context mContext;
	private UDPQueue mUDPQueue;

	public UHomeServiceImpl(Context context) {
		mContext = context;

		// 先关掉上一个实例的队列，端口7800才能重新绑定
		if (mInstance != null && mInstance.mUDPQueue != null) {
			mInstance.mUDPQueue.release();
		}
		// The new instance takes over before its queue exists. If the UDPQueue constructor throws,
		// mUDPQueue stays null and every send returns false.
		mInstance = this;
		try {
			mUDPQueue = new UDPQueue(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean sendUDPData(String host, int port, byte[] data) {
		try {
			return sendUDPData(InetAddress.getByName(host), port, data);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean sendUDPData(InetAddress ipAddress, int port,
			byte[] data) {
		boolean sent = false;

		if (mInstance != null && mInstance.mUDPQueue != null) {
			UDPPD udpdata = new UDPPD(ipAddress, port, data);
			mInstance.mUDPQueue.addTask(udpdata);
			// True only means the packet was queued, not that it was delivered.
			sent = true;
		}

		return sent;
	}

	@Override
	public void disposeUdpData(ReceiveData recData) {
		// 发送eventbus事件EventbusData
		EventbusData mData = new EventbusData();
		mData.setBuff(recData.getData());
		EventBus.getDefault().post(mData);
	}
}
