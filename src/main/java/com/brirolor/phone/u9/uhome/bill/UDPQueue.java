/*
 * Sends and receives UDP datagrams on one socket bound to port 7800, using a sender thread and a
 * receiver thread that the constructor starts. addTask queues a packet, and on each sender pass,
 * about every 50 ms, every queued entry whose isValid is true is sent and those whose isTimeout is
 * true are dropped. A 4-byte incoming datagram acknowledges queued entries with the same id, which
 * get call() and are removed. Longer data packets are acknowledged with their first four bytes and
 * handed to MainProcess, unless the same id from the same address was recorded within 3200 ms.
 * SEND_LOCK guards both shared lists.
 */
package com.brirolor.phone.u9.uhome.bill;

import android.util.Log;

import com.brirolor.phone.u9.uhome.util.NetUtil;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.protocol.udp.ReceiveData;
import com.brirolor.protocol.udp.UDPPD;
import com.brirolor.protocol.util.ByteConvert;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现UDP收发队列,分别以独立线程处理
 * 实现丢包重发机制
 */
public class UDPQueue {

    private static final String TAG = UDPQueue.class.getSimpleName();

    /**
     * The constructor binds this port, so creating a second queue while the port is held makes the
     * constructor throw.
     */
    private final int PORT = 7800;
    /**
     * Size of the single receive buffer; DatagramSocket.receive truncates a longer datagram to
     * this many bytes.
     */
    private final int PACKET_SIZE = 1024;

    /**
     * Guards sendDatas and receiveDatas across the caller, sender and receiver threads, and is the
     * monitor the sender waits on when it has nothing to send.
     */
    private final Object SEND_LOCK = new Object();

    private List<UDPPD> sendDatas;

    /**
     * Recent (address, id) pairs used to drop repeated data packets; stale entries are pruned only
     * while the receiver scans this list.
     */
    private List<ReveivePacket> receiveDatas;

    /**
     * Duplicate window in milliseconds: an entry stamped at t=10000 still matches up to t=13199.
     */
    private int PACKET_REC_TIMEOUT = 3200;

    private Thread udpSender;
    private Thread udpReciver;

    private DatagramSocket udpSocket;

    private MainProcess mDispatch;

    private class ReveivePacket {
        InetAddress address;
        int id;
        long sendTime;

        public ReveivePacket(InetAddress address, int id) {
            this.address = address;
            this.id = id;
            this.sendTime = System.currentTimeMillis();
        }
    }

    public UDPQueue(MainProcess dispatch) throws Exception {
        this.mDispatch = dispatch;
        sendDatas = new ArrayList<>();
        receiveDatas = new ArrayList<>();

        // The socket must exist before either thread starts, because both use it straight away.
        udpSocket = new DatagramSocket(PORT);
        udpSender = new UdpSender();
        udpReciver = new UdpReceiver();

        udpSender.start();
        udpReciver.start();
    }


    public void addTask(UDPPD data) {
        synchronized (SEND_LOCK) {
            sendDatas.add(data);
            // Recording the outgoing id here means an incoming data packet with the same id from
            // the same address within PACKET_REC_TIMEOUT counts as already seen and is not
            // dispatched.
            ReveivePacket recPac = new ReveivePacket(data.getAddress(), data.getDataId());
            receiveDatas.add(recPac);
            // If the sender is not waiting, it is sleeping or in the middle of a pass, and it will
            // see the new entry on its next pass, so a notify is needed only in the waiting case.
            if (udpSender.getState() == Thread.State.WAITING) {
                SEND_LOCK.notify();
            }
        }
    }

    /**
     * udp 发送管理
     */
    private class UdpSender extends Thread {

        @Override
        public void run() {
            Log.v(TAG, "UDP Sender start...");
            while (!isInterrupted()) {
                try {
                    synchronized (SEND_LOCK) {
                        if (sendDatas.isEmpty()) {
                            // wait releases SEND_LOCK so addTask can add an entry and notify; an
                            // interrupt here ends the thread through the InterruptedException
                            // branch.
                            SEND_LOCK.wait();
                        }
                        // Entries stay queued and are resent on every pass until they are
                        // acknowledged or time out, so one task may go out many times.
                        for (int i = 0; i < sendDatas.size(); i++) {
                            UDPPD data = sendDatas.get(i);
                            boolean isValid = data.isValid();
                            if (isValid) {
                                byte[] array = data.getArray();
                                DatagramPacket udpPacket = new DatagramPacket(array, array.length,
                                        data.getAddress(), data.getPort());
                                udpSocket.send(udpPacket);
                            }
                            if (data.isTimeout()) {
                                sendDatas.remove(data);
                                // Steps back because remove shifts the next entry into index i.
                                i--;
                            }
                        }
                    }
                    // Sleeping outside the lock lets addTask and the receiver take SEND_LOCK
                    // between passes.
                    sleep(50);
                } catch (InterruptedException e) {
                    Log.i(TAG, "udp sender interrupted");
                    break;
                } catch (Throwable e) {
                    Log.w(TAG, "send udp data err!", e);
                }
            }
            Log.i(TAG, "udp sender exit");
        }
    }

    /**
     * udp 接收管理
     */
    private class UdpReceiver extends Thread {
        @Override
        public void run() {
            // One buffer and one packet are reused for every receive, which is why each payload is
            // copied into buf before the next call overwrites it.
            final byte[] data = new byte[PACKET_SIZE];
            final DatagramPacket udpPacket = new DatagramPacket(data, data.length);

            Log.v(TAG, "UDP reveiver start...");

            while (!isInterrupted()) {
                try {
                    // receive does not react to an interrupt; release closes the socket so that
                    // this call throws, and the loop then sees the interrupt flag and exits.
                    udpSocket.receive(udpPacket);
                    final int len = udpPacket.getLength();
                    byte[] buf = new byte[len];
                    System.arraycopy(data, 0, buf, 0, buf.length);
                    final InetAddress address = udpPacket.getAddress();
                    final int port = udpPacket.getPort();
                    final String recDataHex = TcStrUtil.cmdFormat(buf);
                    Log.d(TAG, "<< receive data,come from:" + address + ":" + port + " length:" + len);
                    Log.d(TAG, recDataHex);

                    if (!NetUtil.checkLocalAddress(address)) {
                        // The same id is used both to match acknowledgements and to detect
                        // duplicate data packets.
                        int id = ByteConvert.getInt(buf);
                        // roll packet
                        if (len == 4) {
                            Log.d(TAG, "<< receive roll packet...");
                            synchronized (SEND_LOCK) {
                                for (int i = 0; i < sendDatas.size(); i++) {
                                    UDPPD tempData = sendDatas.get(i);
                                    if (tempData.getDataId() == id) {
                                        // call() runs on the receiver thread while SEND_LOCK is
                                        // held, so addTask and the sender block until it returns.
                                        tempData.call();
                                        sendDatas.remove(tempData);
                                    }
                                }
                            }
                        }

                        // Lengths 5 through 12 match neither branch and are ignored; a 13-byte
                        // packet is the smallest one that is acknowledged and dispatched.
                        if (len > 12) {
                            // The acknowledgement is sent before the duplicate check, so a resent
                            // copy is acknowledged again even though it is not dispatched a second
                            // time.
                            byte[] idBuf = new byte[4];
                            System.arraycopy(buf, 0, idBuf, 0, 4);
                            DatagramPacket packet = new DatagramPacket(idBuf, idBuf.length, address, port);
                            udpSocket.send(packet);

                            boolean isSame = false;

                            synchronized (SEND_LOCK) {
                                if (!receiveDatas.isEmpty()) {
                                    for (int i = 0; i < receiveDatas.size(); i++) {
                                        ReveivePacket recPack = receiveDatas.get(i);
                                        // Expired entries met during the scan are removed; the
                                        // break on a match leaves any later expired entries for a
                                        // later scan.
                                        if (recPack.sendTime + PACKET_REC_TIMEOUT > System.currentTimeMillis()) {
                                            if (recPack.id == id) {
                                                if (address.equals(recPack.address)) {
                                                    isSame = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            receiveDatas.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            // Recording the pair makes copies that arrive within the next 3200 ms
                            // count as duplicates; disposeUdpData runs on the receiver thread
                            // outside the lock, so a slow handler delays the next receive.
                            if (!isSame) {
                                synchronized (SEND_LOCK) {
                                    receiveDatas.add(new ReveivePacket(address, id));
                                }
                                ReceiveData recData = new ReceiveData(address, port, buf);
                                mDispatch.disposeUdpData(recData);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "dispose udp data error...", e);
                }
            }
            Log.i(TAG, "udp receiver exit");
        }
    }

    /**
     * Interrupts both threads before closing the socket, so the receiver, woken by the close,
     * finds its interrupt flag set and stops; nothing restarts the threads, so the queue cannot be
     * reused afterwards.
     */
    public void release() {
        if (udpSender != null) {
            udpSender.interrupt();
        }
        if (udpReciver != null) {
            udpReciver.interrupt();
        }
        if (udpSocket != null && !udpSocket.isClosed()) {
            udpSocket.close();
        }
    }
}
