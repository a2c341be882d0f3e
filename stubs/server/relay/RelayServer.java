/*
 * Stand-in for the infrared relay server (the "DDNS" host www.service.example, UDP 9888) and the
 * smart-home gateway behind it, with its infrared transponder (the real server and devices can't be
 * had). It binds 127.0.0.1:9888; the app reaches it by its own host name through the JVM's
 * -Djdk.net.hosts.file=stubs/server/hosts. It acknowledges each packet by echoing its 4-byte id
 * (and handles a resent one only once), answers TP_GETUSERIP with its own address as the terminal's,
 * and answers the gateway commands sent to that address through TP_TRANCMDBYSRV: the device list,
 * the learned keys it keeps in memory, key settings per remote, and the result of sending a key.
 * It also stands in for a U9 intercom station reached through it: a video request (TP_CALL) to the
 * station last looked up from that address is answered by its password check, and the station's
 * video is a short clip on TCP at the same port, sent after the viewer's first keep-alive.
 * Its answers are built with the app's own packet classes (NetProtocol, ClassToArray, PackType,
 * Gateway), so they carry fresh packet ids from the app's own counter. The layouts are the ones
 * described in videotalk.UDPProtocol.
 */
package relay;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.brirolor.phone.u9.uhome.enums.CommandTypeCommunication;
import com.brirolor.phone.u9.uhome.enums.PackType;
import com.brirolor.phone.u9.uhome.enums.TermState;
import com.brirolor.phone.u9.uhome.videotalk.UDPProtocol;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.udp.NetProtocol;
import com.brirolor.protocol.util.ArrayToClass;
import com.brirolor.protocol.util.ClassToArray;

public class RelayServer {

	public static final int PORT = 9888;
	/** The gateway's code: what the platform's SearchEquipment gives as EquipmentHouseID. */
	public static final String GATEWAY = "ZN0000000001";
	/** The infrared transponder under the gateway (the devID the remote screens use). */
	public static final String IR_DEV = "IR0000000001";
	public static final String PASSWORD = "1234";
	/** The U9 intercom station and its password. */
	public static final String STATION = "U90000000001";
	public static final String STATION_PASSWORD = "123456";
	/** Key records in one GET_IR answer, to keep a datagram under the app's 1024 bytes. */
	private static final int KEYS_PER_PACKET = 20;

	/** A packet: built from a type and a body, or read from bytes (then in() reads on after the header). */
	static class Pack extends NetProtocol {
		private static final long serialVersionUID = 1L;
		private byte[] body;

		Pack(int type, ClassToArray body) {
			super(type);
			this.body = body.getBuffer();
			mSize = 12 + this.body.length;
		}

		Pack(byte[] array) {
			super(array);
		}

		ArrayToClass in() {
			return atoc;
		}

		@Override
		public byte[] getArray() {
			super.getArray();
			ctoa.appendBytes(body);
			return ctoa.getBuffer();
		}
	}

	/** A device under a gateway, with its infrared sub-devices: {type 1..6, name, seat}. */
	static class Dev {
		final String ip;
		final String devID;
		final String name;
		final List<Object[]> subs = new ArrayList<Object[]>();

		Dev(String ip, String devID, String name) {
			this.ip = ip;
			this.devID = devID;
			this.name = name;
		}

		Dev sub(int type, String name, int seat) {
			subs.add(new Object[] { type, name, seat });
			return this;
		}
	}

	static class Key {
		final int irID;
		final String name;
		final int remoteID;

		Key(int remoteID, int irID, String name) {
			this.remoteID = remoteID;
			this.irID = irID;
			this.name = name;
		}
	}

	private final DatagramSocket socket;
	private final ServerSocket video;
	/** "address:port" -> the station that address looked up last */
	private final Map<String, String> looked = new HashMap<String, String>();
	private final byte[] selfIp;
	/** gateway code -> its devices */
	private final Map<String, List<Dev>> devices = new HashMap<String, List<Dev>>();
	/** devID -> learned keys */
	private final Map<String, List<Key>> keys = new HashMap<String, List<Key>>();
	/** "address:port:id" -> time, for packets already handled */
	private final Map<String, Long> seen = new LinkedHashMap<String, Long>();

	private RelayServer() throws Exception {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
		selfIp = socket.getLocalAddress().getAddress();
		video = new ServerSocket();
		video.setReuseAddress(true);
		video.bind(new InetSocketAddress(socket.getLocalAddress(), PORT));
		devices.put(GATEWAY, Arrays.asList(new Dev("127.0.0.1", IR_DEV, "客厅红外转发器").sub(1, "客厅空调", 1)
				.sub(2, "客厅电视", 1).sub(3, "机顶盒", 1).sub(4, "DVD", 1).sub(5, "自定义遥控1", 1).sub(6, "自定义遥控2", 1)));
		List<Key> k = new ArrayList<Key>();
		k.add(new Key(1, 1, "电源"));
		for (int t = 16; t <= 30; t++) {
			k.add(new Key(1, t - 14, "制冷" + t));
		}
		k.add(new Key(1, 32, "扫风"));
		k.add(new Key(1, 33, "风速"));
		for (int id = 36; id <= 45; id++) {
			k.add(new Key(2, id, "电视" + id));
		}
		for (int id = 62; id <= 70; id++) {
			k.add(new Key(3, id, "机顶盒" + id));
		}
		for (int id = 91; id <= 96; id++) {
			k.add(new Key(4, id, "DVD" + id));
		}
		k.add(new Key(5, 0x72, "关"));
		k.add(new Key(5, 0x73, "静音"));
		k.add(new Key(5, 126, "窗帘开"));
		k.add(new Key(5, 127, "窗帘关"));
		k.add(new Key(6, 138, "关"));
		k.add(new Key(6, 150, "投影开"));
		k.add(new Key(6, 151, "投影关"));
		keys.put(IR_DEV, k);
	}

	private Thread thread;

	/** Binds 127.0.0.1:9888 and answers on a thread of its own until stop(). */
	public static RelayServer start() throws Exception {
		final RelayServer server = new RelayServer();
		Thread t = new Thread("relay-stand-in") {
			@Override
			public void run() {
				server.serve();
			}
		};
		t.setDaemon(true);
		t.start();
		server.thread = t;
		Thread v = new Thread("relay-video-stand-in") {
			@Override
			public void run() {
				server.serveVideo();
			}
		};
		v.setDaemon(true);
		v.start();
		return server;
	}

	/** Closes the socket and waits until the port is free again. */
	public void stop() {
		socket.close();
		try {
			video.close();
			thread.join(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The station's video: after the first keep-alive a clip of a few chunks, then the end of the stream. */
	private void serveVideo() {
		while (!video.isClosed()) {
			try (Socket s = video.accept()) {
				s.setSoTimeout(5000);
				InputStream in = s.getInputStream();
				in.read(new byte[4]);
				OutputStream out = s.getOutputStream();
				for (int i = 0; i < 3; i++) {
					out.write(new byte[1024]);
				}
				out.flush();
				s.shutdownOutput();
				// until the viewer hangs up
				while (in.read(new byte[64]) != -1) {
				}
			} catch (Exception e) {
				if (!video.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void serve() {
		byte[] data = new byte[2048];
		DatagramPacket p = new DatagramPacket(data, data.length);
		while (!socket.isClosed()) {
			try {
				p.setLength(data.length);
				socket.receive(p);
				// 4-byte acknowledgements of our answers need nothing: answers are sent once
				if (p.getLength() <= 12) {
					continue;
				}
				byte[] buf = Arrays.copyOf(data, p.getLength());
				socket.send(new DatagramPacket(buf, 4, p.getAddress(), p.getPort()));
				if (firstTime(p.getAddress() + ":" + p.getPort() + ":" + new Pack(buf).getID())) {
					handle(buf, p.getAddress(), p.getPort());
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean firstTime(String key) {
		long now = System.currentTimeMillis();
		for (Iterator<Long> it = seen.values().iterator(); it.hasNext();) {
			if (it.next() < now - 5000) {
				it.remove();
			}
		}
		return seen.put(key, now) == null;
	}

	private void handle(byte[] buf, InetAddress from, int port) throws Exception {
		Pack req = new Pack(buf);
		ArrayToClass in = req.in();
		if (req.getType() == PackType.TP_GETUSERIP.getValue()) {
			// the two addresses and the state: zeros in a query
			in.getBytes(24);
			String code = in.getString(UDPProtocol.DEV_ID_LEN);
			boolean online = devices.containsKey(code) || keys.containsKey(code) || STATION.equals(code);
			looked.put(from + ":" + port, code);
			ClassToArray out = new ClassToArray();
			out.appendBytes(from.getAddress());
			out.appendInt(port);
			out.appendInt(0);
			out.appendBytes(online ? selfIp : new byte[4]);
			out.appendInt(online ? PORT : 0);
			out.appendInt(online ? TermState.TERM_ONLINE.getValue() : TermState.TERM_OFFLINE.getValue());
			out.appendString(code, UDPProtocol.DEV_ID_LEN);
			send(new Pack(PackType.TP_GETUSERIP.getValue(), out).getArray(), from, port);
		} else if (req.getType() == PackType.TP_TRANCMDBYSRV.getValue()) {
			byte[] target = in.getBytes(4);
			int targetPort = in.getInt();
			// the only terminals here are this stand-in's own gateway and station
			if (!Arrays.equals(target, selfIp) || targetPort != PORT || buf.length < 20 + 12) {
				return;
			}
			Pack cmd = new Pack(Arrays.copyOfRange(buf, 20, buf.length));
			if (cmd.getType() == PackType.TP_CALL.getValue() && STATION.equals(looked.get(from + ":" + port))
					&& buf.length >= 20 + 32) {
				// the station's answer: @12 the result, @68 the video's decode type (@32, @88 once forwarded)
				ArrayToClass call = cmd.in();
				call.getInt();
				boolean pwdOk = STATION_PASSWORD.equals(call.getString(UDPProtocol.PWD_LEN));
				ClassToArray answer = new ClassToArray();
				answer.appendInt(pwdOk ? CommandTypeCommunication.MNT_OK : CommandTypeCommunication.MNT_VERFAIL);
				answer.appendBytes(new byte[52]);
				answer.appendInt(1);
				ClassToArray out = new ClassToArray();
				out.appendBytes(selfIp);
				out.appendInt(PORT);
				out.appendBytes(new Pack(PackType.TP_CALL.getValue(), answer).getArray());
				send(new Pack(PackType.TP_TRANCMDBYSRV.getValue(), out).getArray(), from, port);
				return;
			}
			if (cmd.getType() != PackType.TP_ZNBOX.getValue() || buf.length < 20 + 56) {
				return;
			}
			ArrayToClass c = cmd.in();
			int code = c.getInt();
			String devID = c.getString(UDPProtocol.DEV_ID_LEN);
			boolean pwdOk = PASSWORD.equals(c.getString(UDPProtocol.PWD_LEN));
			for (ClassToArray answer : gateway(code, devID, pwdOk, c)) {
				ClassToArray out = new ClassToArray();
				out.appendBytes(selfIp);
				out.appendInt(PORT);
				out.appendBytes(new Pack(PackType.TP_ZNBOX.getValue(), answer).getArray());
				send(new Pack(PackType.TP_TRANCMDBYSRV.getValue(), out).getArray(), from, port);
			}
		}
	}

	/** The gateway's answers (bodies after the header) to one command. */
	private List<ClassToArray> gateway(int code, String devID, boolean pwdOk, ArrayToClass c) {
		List<ClassToArray> answers = new ArrayList<ClassToArray>();
		List<Key> learned = keys.containsKey(devID) ? keys.get(devID) : new ArrayList<Key>();
		if (code == Gateway.CMD_ZNBOX_Z1_FW_DEVDATA.getValue()) {
			List<Dev> devs = devices.containsKey(devID) ? devices.get(devID) : new ArrayList<Dev>();
			ClassToArray out = answer(answers, Gateway.CMD_ZNBOX_Z1_FW_DEVDATA_REP);
			out.appendInt(devs.size());
			for (Dev d : devs) {
				out.appendString(d.ip, 16);
				out.appendString(d.devID, 24);
				out.appendString(d.name, 32);
				out.appendInt(d.subs.size());
				for (Object[] sub : d.subs) {
					appendShort(out, (Integer) sub[0]);
					out.appendString((String) sub[1], 32);
					out.appendInt((Integer) sub[2]);
				}
			}
		} else if (code == Gateway.CMD_ZNBOX_GET_IR_OK.getValue()) {
			ClassToArray out = answer(answers, Gateway.CMD_ZNBOX_GET_IR_OK_REP);
			out.appendInt(pwdOk ? learned.size() : 0);
			for (int i = 0; pwdOk && i < learned.size(); i++) {
				out.appendInt(learned.get(i).irID);
			}
		} else if (code == Gateway.CMD_ZNBOX_IR.getValue()) {
			int irID = c.getInt();
			c.getString(UDPProtocol.IR_NAME_LEN);
			c.getInt();
			int operate = c.getInt();
			c.getInt();
			int remoteID = c.getInt();
			boolean sent = false;
			for (Key k : learned) {
				sent |= k.irID == irID && k.remoteID == remoteID;
			}
			// operate 0 sends a learned key: 0 = done, 1 = failed
			answer(answers, Gateway.CMD_ZNBOX_IR_REP).appendInt(pwdOk && operate == 0 && sent ? 0 : 1);
		} else if (code == Gateway.CMD_ZNBOX_GET_IR.getValue()) {
			int remoteID = c.getInt();
			int start = c.getInt();
			List<Key> list = new ArrayList<Key>();
			for (Key k : learned) {
				if (pwdOk && k.remoteID == remoteID) {
					list.add(k);
				}
			}
			list = list.subList(Math.min(Math.max(start, 0), list.size()), list.size());
			int count = Math.max(1, (list.size() + KEYS_PER_PACKET - 1) / KEYS_PER_PACKET);
			for (int n = 0; n < count; n++) {
				List<Key> part = list.subList(n * KEYS_PER_PACKET, Math.min(list.size(), (n + 1) * KEYS_PER_PACKET));
				ClassToArray out = answer(answers, Gateway.CMD_ZNBOX_GET_IR_REP);
				appendShort(out, count);
				appendShort(out, n + 1);
				out.appendInt(part.size());
				for (Key k : part) {
					out.appendInt(k.irID);
					out.appendString(k.name, UDPProtocol.IR_NAME_LEN);
					out.appendInt(0);
					out.appendInt(0);
					out.appendInt(0);
					out.appendInt(k.remoteID);
					out.appendInt(0);
				}
			}
		}
		return answers;
	}

	private static ClassToArray answer(List<ClassToArray> answers, Gateway cmd) {
		ClassToArray out = new ClassToArray();
		out.appendInt(cmd.getValue());
		answers.add(out);
		return out;
	}

	/** A short, low byte first, as the app's ByteConvert.getShort reads it. */
	private static void appendShort(ClassToArray out, int value) {
		out.appendBytes(new byte[] { (byte) value, (byte) (value >> 8) });
	}

	private void send(byte[] data, InetAddress to, int port) throws Exception {
		socket.send(new DatagramPacket(data, data.length, to, port));
	}
}
