/*
 * Shares one datagram socket across the app. Sends are queued on a background thread. The first
 * open, and any open after close, starts a receive thread that acknowledges each long enough
 * packet and passes on a copy. Both paths reach the socket through the synchronized open, which
 * reuses it until close drops it.
 */
package com.brirolor.phone.u9.uhome.videotalk;

import android.util.Log;

import com.brirolor.phone.u9.uhome.video.ShowU9Video;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 可视对讲的UDP通道（与门口机、服务器之间）：发送在后台线程进行，
 * 收到的数据包回送4字节包ID确认后交给ShowU9Video
 */
public class UDPSocket {
	private static final String TAG = UDPSocket.class.getSimpleName();
	private static final int PACKET_SIZE = 1024;

	/**
	 * A single worker thread sends in queued order and never on the caller's thread.
	 */
	private static final ExecutorService mSender = Executors.newSingleThreadExecutor();
	private static DatagramSocket mSocket;

	public static void sendUdpData(final String host, final int port, final byte[] data) {
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					DatagramSocket socket = open();
					socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
				} catch (Exception e) {
					Log.w(TAG, "send udp data err!", e);
				}
			}
		});
	}

	/** 打开通道（已打开则直接返回），并开始接收 */
	public static synchronized DatagramSocket open() throws Exception {
		if (mSocket == null || mSocket.isClosed()) {
			// The loop keeps this local socket, so after close or reopen it stops with its own
			// socket.
			final DatagramSocket socket = new DatagramSocket();
			mSocket = socket;
			new Thread() {
				@Override
				public void run() {
					byte[] data = new byte[PACKET_SIZE];
					DatagramPacket udpPacket = new DatagramPacket(data, data.length);
					while (!socket.isClosed()) {
						try {
							// receive shrinks the length to the last datagram's size, so it is
							// reset to the full 1024 bytes each time.
							udpPacket.setLength(data.length);
							socket.receive(udpPacket);
							int len = udpPacket.getLength();
							if (len > 12) {
								// Sends the packet's first four bytes back to its sender before
								// the copy is handed on.
								socket.send(new DatagramPacket(data, 4, udpPacket.getAddress(), udpPacket.getPort()));
								byte[] buf = new byte[len];
								System.arraycopy(data, 0, buf, 0, len);
								ShowU9Video.onReceiveUDP(buf);
							}
						} catch (Exception e) {
							// close makes a blocked receive throw; that case is not logged.
							if (!socket.isClosed()) {
								Log.w(TAG, "receive udp data err!", e);
							}
						}
					}
				}
			}.start();
		}
		return mSocket;
	}

	public static synchronized void close() {
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
		}
	}
}
