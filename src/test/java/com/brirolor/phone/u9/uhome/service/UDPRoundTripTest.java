package com.brirolor.phone.u9.uhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.brirolor.phone.u9.uhome.entity.EventbusData;
import com.brirolor.phone.u9.uhome.enums.PackType;
import com.brirolor.phone.u9.uhome.enums.TermState;
import com.brirolor.phone.u9.uhome.videotalk.UDPProtocol;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.udp.UDPQueue;
import com.brirolor.protocol.util.ByteConvert;

import android.app.Application;
import de.greenrobot.event.EventBus;
import relay.RelayServer;

/**
 * The infrared chain through UDPQueue (port 7800) to the relay stand-in at www.service.example:9888
 * and back: each answer arrives on EventBus as EventbusData, read at the offsets the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UDPRoundTripTest {

	private RelayServer relay;
	private UHomeServiceImpl service;
	private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();

	public void onEvent(EventbusData data) {
		received.add(data.getBuff());
	}

	@Before
	public void setUp() throws Exception {
		relay = RelayServer.start();
		service = new UHomeServiceImpl(RuntimeEnvironment.getApplication());
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() throws Exception {
		EventBus.getDefault().unregister(this);
		Field queue = UHomeServiceImpl.class.getDeclaredField("mUDPQueue");
		queue.setAccessible(true);
		((UDPQueue) queue.get(service)).release();
		relay.stop();
	}

	/** The next answer of this type (the gateway's answers: the packet it forwards, from offset 20). */
	private byte[] next(PackType type) throws Exception {
		byte[] buff = received.poll(5, TimeUnit.SECONDS);
		assertNotNull("no answer " + type, buff);
		assertEquals(type.getValue(), ByteConvert.getInt(buff, 8));
		return type == PackType.TP_TRANCMDBYSRV ? Arrays.copyOfRange(buff, 20, buff.length) : buff;
	}

	@Test
	public void infraredChain() throws Exception {
		String ddnsIp = InetAddress.getByName("www.service.example").getHostAddress();
		UDPProtocol p = new UDPProtocol();

		assertTrue(UHomeServiceImpl.sendUDPData(ddnsIp, 9888, p.queryTerminal(RelayServer.GATEWAY)));
		byte[] buff = next(PackType.TP_GETUSERIP);
		String targetIP = InetAddress.getByAddress(Arrays.copyOfRange(buff, 24, 28)).getHostAddress();
		int targetPort = ByteConvert.getInt(buff, 28);
		assertEquals(TermState.TERM_ONLINE.getValue(), ByteConvert.getInt(buff, 32));

		UHomeServiceImpl.sendUDPData(ddnsIp, 9888, p.getInfrareByUDP(targetIP, targetPort, RelayServer.GATEWAY));
		byte[] inner = next(PackType.TP_TRANCMDBYSRV);
		assertEquals(PackType.TP_ZNBOX.getValue(), ByteConvert.getInt(inner, 8));
		assertEquals(Gateway.CMD_ZNBOX_Z1_FW_DEVDATA_REP.getValue(), ByteConvert.getInt(inner, 12));
		assertEquals(1, ByteConvert.getInt(inner, 16));
		String devID = new String(inner, 36, 24, "GBK").trim();
		assertEquals(RelayServer.IR_DEV, devID);
		assertEquals(6, ByteConvert.getInt(inner, 92));
		assertEquals(1, ByteConvert.getShort(inner, 96));

		UHomeServiceImpl.sendUDPData(ddnsIp, 9888, p.getir(targetIP, targetPort, devID, "1234"));
		inner = next(PackType.TP_TRANCMDBYSRV);
		assertEquals(Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue(), ByteConvert.getInt(inner, 12));
		assertTrue(ByteConvert.getInt(inner, 16) > 0);
		assertEquals(1, ByteConvert.getInt(inner, 20));

		// a learned key (AIR power) and one never learned (heating 20 °C)
		UHomeServiceImpl.sendUDPData(ddnsIp, 9888, p.setInfrared(targetIP, targetPort, "1234", 0, 1, "电源", 1, devID, 0));
		inner = next(PackType.TP_TRANCMDBYSRV);
		assertEquals(Gateway.CMD_ZNBOX_IR_REP.getValue(), ByteConvert.getInt(inner, 12));
		assertEquals(0, ByteConvert.getInt(inner, 16));
		UHomeServiceImpl.sendUDPData(ddnsIp, 9888, p.setInfrared(targetIP, targetPort, "1234", 0, 21, "制热20", 1, devID, 0));
		assertEquals(1, ByteConvert.getInt(next(PackType.TP_TRANCMDBYSRV), 16));
	}
}
