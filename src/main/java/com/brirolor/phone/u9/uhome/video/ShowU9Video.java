/*
 * Runs one video session with a device and shows the stream on a SurfaceHolder. The constructor
 * sends a UDP request, either a direct video request or, for the remote type, a terminal lookup;
 * replies arrive through the static onReceiveUDP and are handled by the newest instance. A success
 * reply starts a ReceiveThread, which reads the device's TCP video port and queues chunks for a
 * DecodeThread. The DecodeThread passes decoded pixel copies to a DrawThread, which paints them or
 * saves a screenshot. All three threads wait and notify on one shared lock, and a TimeOutHandle
 * reports failure if no video bytes arrive within RESPONSE_TIME.
 */
package com.brirolor.phone.u9.uhome.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.brirolor.phone.u9.uhome.enums.PackType;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.EquipmentInfo;
import com.brirolor.phone.u9.uhome.enums.TermState;
import com.brirolor.phone.u9.uhome.util.ChangeData;
import com.brirolor.phone.u9.uhome.util.TCLog;
import com.brirolor.phone.u9.uhome.videotalk.UDPProtocol;
import com.brirolor.phone.u9.uhome.videotalk.UDPSocket;
import com.brirolor.protocol.util.ByteConvert;
import com.brirolor.u9.cameraviewer.codec.VideoDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ShowU9Video {
	/**
	 * Values for the constructor's type argument; any value other than VIDEO_TYPE_LOCAL takes the
	 * remote lookup path.
	 */
	public static final int VIDEO_TYPE_LOCAL = 120;
	public static final int VIDEO_TYPE_REMOTE = 121;
	
	private final String TAG = ShowU9Video.class.getSimpleName();
	private int initWidth = 640;
	private int initHeight = 480;
	private int scaleWidth = 640;
	private int scaleHeight = 480;

	private UDPProtocol udpProtocol = new UDPProtocol();

	/**
	 * Milliseconds TimeOutHandle sleeps before reporting CALL_TYPE_CONNECTION_FAILED.
	 */
	private final int RESPONSE_TIME = 5000;
	private TimeOutHandle timeOutHandle;

	private Callback mCallback;
	private SurfaceHolder sfh;
	private DecodeThread decodeThread;

	/**
	 * Compared with the answer field of a reply; any answer other than CALL_TYPE_SUCCESS is passed
	 * unchanged to onExit, so BUSY, VALIDATE_FAILED and REFUSED reach the callback as these
	 * values.
	 */
	public static final int CALL_TYPE_SUCCESS = 0x102;
	public static final int CALL_TYPE_BUSY = 0x103;
	public static final int CALL_TYPE_VALIDATE_FAILED = 0x104;
	public static final int CALL_TYPE_CONNECTION_REFUSED = 0x105;
	
	/**
	 * Codes this class itself sends to the callback, some through onExit and some through onMsg.
	 */
	public static final int CALL_TYPE_MONITOR_END = 500;
	public static final int CALL_TYPE_DEVICE_OFF_LINE = 600;
	public static final int CALL_TYPE_OTHER_HANG_UP = 800;
	public static final int CALL_TYPE_CONNECTION_FAILED = 900;
	public static final int CALL_TYPE_SCREENSHOT_SAVE = 700;
	public static final int CALL_TYPE_SCREENSHOT_FAILED = 701;

	private static ShowU9Video ME;
	private String mHost;
	private int udpPort;
	private Thread decThread;
	private Timer timer;
	private int tcpPort;
	/**
	 * Zero-length array used only as a monitor; the receive, decode and draw threads all wait and
	 * notify on it.
	 */
	private byte[] lock = new byte[0];
	private EquipmentInfo equ;
	
	/**
	 * 
	 * @param scaleWidth 视频宽度
	 * @param scaleHeight 视频高度
	 * @param holder SurfaceHolder（用它把显示的内容画到SurfaceView上）
	 * @param equ 设备（u9门口机、家里）的信息
	 * @param type 类型，代表是门口机（120）呼出，还是家里（121）呼出
	 * @param callback 状态回调函数（可以查看通话状态信息）
	 */
	public ShowU9Video(int scaleWidth, int scaleHeight, SurfaceHolder holder, EquipmentInfo equ, int type, Callback callback) {
		this.scaleWidth = scaleWidth;
		this.scaleHeight = scaleHeight;
		if (callback == null || equ == null) {
			throw new RuntimeException("equ | callback is null");
		}
		
		// Only one instance receives onReceiveUDP at a time: the newest one constructed replaces
		// any earlier one, and its own release() clears it.
		ME = this;
		this.equ = equ;
		this.mHost = equ.getIp();
		this.udpPort = equ.getPort();
		this.tcpPort = equ.getVideoPort();
		
		this.mCallback = callback;
		this.sfh = holder;
		
		try {
			// The watchdog starts before the request is sent, and the first TCP chunk or a send
			// failure interrupts it.
			timeOutHandle = new TimeOutHandle();
			timeOutHandle.start();
			
			if (type == VIDEO_TYPE_LOCAL) {
				// 这里是门口机、则传入的IP、Port和下面接受处理的IP、Port是一样的
				UDPSocket.sendUdpData(mHost, udpPort, udpProtocol.requestVideo(equ.getPwd()));
			} else {
				// 这里是家里电话时，下面接受处理的ip、port是变化的
				UDPSocket.sendUdpData(equ.getIp(), equ.getPort(), udpProtocol.queryTerminal(equ.getHouseId()));
				Log.d(TAG, "Get U9 ip info, DevId="+equ.getHouseId());
			}
		} catch (Exception e) {
			TCLog.i(TAG, "connection u9 device failed!", e);
			// Interrupting the watchdog here stops it from reporting CONNECTION_FAILED a second
			// time after the onExit below.
			if (timeOutHandle != null) {
				timeOutHandle.interrupt();
			}
			mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
		}
	}

	public static void onReceiveUDP(byte[] receiveData) {
		if (ME != null) {
			ME.onReceive(receiveData);
		}
	}

	public void onReceive(byte[] receiveData) {
		// Every field read is guarded by hasInt, so a short or null datagram is dropped silently.
		if (!hasInt(receiveData, 8)) {
			return;
		}

		int type = ByteConvert.getInt(receiveData, 8);
		if (type == PackType.TP_TRANCMDBYSRV.getValue() || type == PackType.TP_CALL.getValue()) {
			int answer;
			// The answer sits at offset 12 in TP_CALL replies and at offset 32 in TP_TRANCMDBYSRV
			// replies.
			if(type == PackType.TP_CALL.getValue()) {
				if (!hasInt(receiveData, 12)) {
					return;
				}
				answer = ByteConvert.getInt(receiveData, 12);

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}

			} else {
				if (!hasInt(receiveData, 32)) {
					return;
				}
				answer = ByteConvert.getInt(receiveData, 32);
			}

			if (answer == CALL_TYPE_SUCCESS) {
				if (!hasInt(receiveData, 88)) {
					return;
				}
				int videoDecodeType = ByteConvert.getInt(receiveData, 88);
				System.out.println("videoDecodeType" + videoDecodeType);
				// Only the first success reply starts a receiver; repeated success replies open no
				// second TCP connection.
				if (decThread == null) {
					decThread = new ReceiveThread(videoDecodeType);
					decThread.start();
				}
			} else {
				mCallback.onExit(answer);
			}
		} else if (type == PackType.TP_GETUSERIP.getValue()) { // 门口机呼叫家里电话回调
			if (!hasInt(receiveData, 32)) {
				return;
			}
			try {
				int devState = ByteConvert.getInt(receiveData, 32);
				// For an online device, bytes 24 to 27 become a dotted IPv4 host and offset 28
				// gives its port.
				if (devState == TermState.TERM_ONLINE.getValue()) {
					/** ip */
					byte[] ipByte = new byte[4];
					System.arraycopy(receiveData, 24, ipByte, 0, 4);
					InetAddress netAddress = InetAddress.getByAddress(ipByte);
					String host = netAddress.getHostAddress();

					/** 端口 */
					int port = ByteConvert.getInt(receiveData, 28);
					// The request goes to the host and port known so far, and only then are they
					// replaced, so the later TCP connection in ReceiveThread targets the new host.
					if (!"0".equals(mHost) && udpPort != 0) {
						UDPSocket.sendUdpData(mHost, udpPort, udpProtocol.requestRemoteVideo(equ.getPwd(), host, port));
						mHost = host;
						udpPort = port;
					} else {
						// 如果 ip 与 udpPort 为空  说明被呼叫的设备未请求过视频 走到这段代码结束通话
						mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
					}
				} else {
					mCallback.onExit(CALL_TYPE_DEVICE_OFF_LINE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
			}
		}
	}

	/**
	 * True when four bytes fit from offset; for example a 92-byte reply passes offset 88 because
	 * 92 >= 88 + 4, but fails offset 89.
	 */
	private static boolean hasInt(byte[] data, int offset) {
		return data != null && offset >= 0 && data.length >= offset + 4;
	}

	/**
	 * onExit receives session-ending codes, including any non-success answer; onMsg receives
	 * screenshot results and CALL_TYPE_OTHER_HANG_UP after a receive failure.
	 */
	public static interface Callback {
		void onExit(int type);

		void onMsg(int msg);
	}

	/**
	 * Set by screenshot() and cleared by DrawThread, which saves the next frame instead of drawing
	 * it.
	 */
	private boolean takePhoto;

	private DrawThread drawThread;

	public void screenshot() {
		takePhoto = true;
	}

	public void release() {
		// Only clears the static target if it still points here, so releasing an older instance
		// does not detach a newer one.
		if (ME == this) {
			ME = null;
		}
		if (timeOutHandle != null) {
			timeOutHandle.interrupt();
		}

		// The receiver's finally block interrupts the decode and draw threads and sends the
		// hang-up buffer once its loop ends.
		if (decThread != null) {
			decThread.interrupt();
		}
	}

	/** 解码 */
	private class DecodeThread extends Thread {
		int videoDecodeType = 1;

		private Vector<byte[]> recDatas;

		public DecodeThread(int videoDecodeType) {
			// Normalises the decoder type: 1 stays 1, any other value, say 5, becomes 2.
			if (videoDecodeType == 1) {
				this.videoDecodeType = 1;
			} else {
				this.videoDecodeType = 2;
			}
		}

		/**
		 * Called by ReceiveThread, which notifies the lock after each push.
		 */
		public void pushData(byte[] data) {
			if (recDatas == null) {
				recDatas = new Vector<byte[]>();
			}
			recDatas.add(data);
		}

		public void run() {

			// Two bytes per pixel to match the RGB_565 bitmap in DrawThread; 640 x 480 gives
			// 614400 bytes.
			byte[] mPixel = new byte[scaleWidth * scaleHeight * 2];
			VideoDecoder decoder = new VideoDecoder();
			// If init returns -1 the thread ends before decoding, and pushed chunks stay queued.
			if (decoder.init(videoDecodeType, initWidth, initHeight, scaleWidth, scaleHeight) == -1) {
				return;
			}
			try {
				while (!isInterrupted()) {
					synchronized (lock) {
						// Looping rechecks the queue after each wakeup and also covers a null
						// queue before the first push.
						while (recDatas == null || recDatas.isEmpty()) {
							lock.wait();
						}
					}

					byte[] bt = recDatas.remove(0);
					decoder.decode(bt, bt.length, mPixel);

					if (drawThread == null) {
						drawThread = new DrawThread();
						drawThread.start();
					}

					// mPixel is reused for every decode, so without this copy queued frames would
					// be overwritten by later ones.
					drawThread.addDocodeData(mPixel.clone());
					if (drawThread != null) {
						synchronized (lock) {
							lock.notifyAll();
						}
					}
				}
			} catch (InterruptedException e) {
				Log.w(TAG, "视频解码停止");
			} finally {
				if (decoder != null) {
					decoder.release();
				}
			}
		}
	}

	/** 渲染 */
	private class DrawThread extends Thread {
		private Vector<byte[]> decodeDatas;

		public void addDocodeData(byte[] bit) {
			if (decodeDatas == null) {
				decodeDatas = new Vector<>();
			} else if (decodeDatas.size() > 100) {
				Log.d("addDocodeData ", "clear size "+decodeDatas.size());
				decodeDatas.clear();
			}

			decodeDatas.add(bit);
		}

		public void run() {
			// One bitmap is reused for every frame; its size and RGB_565 format match the
			// decoder's output buffer.
			Bitmap videoBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.RGB_565);
			ByteBuffer buffer = null;
			try {
				while (!isInterrupted()) {
					synchronized (lock) {
						while (decodeDatas == null || decodeDatas.isEmpty()) {
							lock.wait();
						}
					}

					byte[] decodeData = decodeDatas.remove(0);
					buffer = ByteBuffer.wrap(decodeData);
					videoBitmap.copyPixelsFromBuffer(buffer);

					// FIXME 考虑截屏过程中设备断开连接，是否会出现异常并导致崩溃
					if (takePhoto) {
						takePhoto = false;
						// The name has the form TC plus year_month_day_hourminutesecond_millis
						// plus .jpg.
						String fileName = "TC" + new SimpleDateFormat("yyyy_MM_dd_HHmmss_S").format(System.currentTimeMillis()) + ".jpg";
						File cfgDir = new File(Configs.CFG_DIR);
						File file = new File(new File(cfgDir, Configs.SCREENSHOT_DIR), fileName);
						File parentDir = file.getParentFile();
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}

						try {
							FileOutputStream out = new FileOutputStream(file);
							try {
								// JPEG at quality 100, written to a directory created on first
								// use.
								videoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

								out.flush();
							} finally {
								out.close();
							}

							mCallback.onMsg(CALL_TYPE_SCREENSHOT_SAVE);
						} catch (Exception e) {
							mCallback.onMsg(CALL_TYPE_SCREENSHOT_FAILED);
						}
					} else {

						Canvas canvas = sfh.lockCanvas();
						// A null canvas ends the draw thread, and the finally block recycles the
						// bitmap.
						if (canvas == null) {
							return;
						}

						canvas.drawBitmap(videoBitmap, 0, 0, null);

						sfh.unlockCanvasAndPost(canvas);

					}
				}
			} catch (InterruptedException e) {
				Log.w(TAG, "视频解渲染终止");
			} finally {
				if (videoBitmap != null && !videoBitmap.isRecycled()) {
					videoBitmap.recycle();
				}
				if (buffer != null) {
					buffer.clear();
				}
			}
		}
	}

	/** 接收ip + port 重新连接socket线程 */
	public class ReceiveThread extends Thread {
		int videoDecodeType = 1;

		public ReceiveThread(int videoDecodeType) {
			this.videoDecodeType = videoDecodeType;
		}

		public void run() {
			Socket client = null;
			OutputStream output = null;
			InputStream in = null;
			try {
				// Each read, up to 150000 bytes, is copied to an array of exactly its length and
				// pushed to the decoder as one unit.
				byte[] bt = new byte[150000];

				Log.d(TAG, "video tcp connetc ip="+mHost+" port="+tcpPort);
				InetAddress inetHost = InetAddress.getByName(mHost);
				client = new Socket(inetHost, tcpPort);
				// If no bytes arrive for 8000 ms the read throws, which reports
				// CALL_TYPE_OTHER_HANG_UP and runs the cleanup below.
				client.setSoTimeout(8000);
				output = client.getOutputStream();
				in = client.getInputStream();

				timer = new Timer();
				// MyTask writes to the stream at once and then every 1000 ms until the timer is
				// cancelled.
				timer.schedule(new MyTask(output), 0, 1000);

				while (!isInterrupted()) {
					int len = in.read(bt);
					if (len == -1)
						break;

					// The first chunk starts decoding and stops the watchdog, so the timeout fires
					// only if no video byte ever arrives.
					if (decodeThread == null) {
						decodeThread = new DecodeThread(videoDecodeType);
						decodeThread.start();

						if (timeOutHandle != null) {
							timeOutHandle.interrupt();
						}
					} else {
						if (drawThread != null && drawThread.getState() == State.WAITING) {
							synchronized (lock) {
								lock.notify();
							}
						}
					}

					byte[] recData = new byte[len];
					System.arraycopy(bt, 0, recData, 0, len);
					decodeThread.pushData(recData);
					synchronized (lock) {
						lock.notifyAll();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mCallback.onMsg(CALL_TYPE_OTHER_HANG_UP);
			} finally {
				// Cleanup stops the timer and both worker threads before closing the connection.
				if (timer != null) {
					timer.cancel();
				}
				if (drawThread != null) {
					drawThread.interrupt();
				}
				if (decodeThread != null) {
					decodeThread.interrupt();
				}
				// If the output stream was opened, the ChangeData hang-up buffer is written before
				// the streams and socket close.
				if (output != null) {
					try {
						ChangeData hangUp = new ChangeData(0x22, 12, 19);
						output.write(hangUp.getHangBuf());
						output.flush();
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (client != null) {
							try {
								client.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (client != null) {
						try {
							client.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// Every exit from the receiver ends with CALL_TYPE_MONITOR_END, including after an
				// exception already reported through onMsg.
				if (mCallback != null) {
					mCallback.onExit(CALL_TYPE_MONITOR_END);
				}
			}
		}
	}

	private class TimeOutHandle extends Thread {
		public void run() {
			try {
				// An interrupt during the sleep throws, which skips the failure report.
				sleep(RESPONSE_TIME);
				if (!isInterrupted()) {
					mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
				}
			} catch (InterruptedException e) {

			}
		}
	}

	private class MyTask extends TimerTask {
		private OutputStream output = null;

		MyTask(OutputStream output) {
			this.output = output;
		}

		@Override
		public void run() {
			try {
				// A failed write reports CALL_TYPE_CONNECTION_FAILED and cancels the timer, so the
				// task stops repeating.
				output.write("abcd".getBytes());
			} catch (IOException e) {
				e.printStackTrace();
				mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
				timer.cancel();
			}
			
		}
	}

}
