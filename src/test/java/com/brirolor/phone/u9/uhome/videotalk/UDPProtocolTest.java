/*
 * Checks UDPProtocol's packet layout by reading built packets back with ArrayToClass and
 * ByteConvert, both field by field and at fixed offsets.
 */
package com.brirolor.phone.u9.uhome.videotalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;

import com.brirolor.phone.u9.uhome.enums.PackType;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.util.ArrayToClass;
import com.brirolor.protocol.util.ByteConvert;

/** Packets built by UDPProtocol read back with the app's own ArrayToClass / ByteConvert give the same fields. */
public class UDPProtocolTest {

	@Test
	public void setInfraredReadsBack() {
		byte[] buf = new UDPProtocol().setInfrared("127.0.0.1", 9888, "1234", 0, 126, "窗帘开", 5, "IR0000000001", 0);
		ArrayToClass in = new ArrayToClass(buf);
		// The outer header is five 4-byte values: id, total length, packet type, IPv4 address and
		// port, 20 bytes in all. That is why the forwarded packet starts at offset 20 and its
		// length is buf.length - 20.
		int id = in.getInt();
		assertEquals(buf.length, in.getInt());
		assertEquals(PackType.TP_TRANCMDBYSRV.getValue(), in.getInt());
		assertArrayEquals(new byte[] { 127, 0, 0, 1 }, in.getBytes(4));
		assertEquals(9888, in.getInt());
		// the forwarded gateway packet
		assertNotEquals(id, in.getInt());
		assertEquals(buf.length - 20, in.getInt());
		assertEquals(PackType.TP_ZNBOX.getValue(), in.getInt());
		assertEquals(Gateway.CMD_ZNBOX_IR.getValue(), in.getInt());
		assertEquals("IR0000000001", in.getString(UDPProtocol.DEV_ID_LEN));
		assertEquals("1234", in.getString(UDPProtocol.PWD_LEN));
		assertEquals(126, in.getInt());
		assertEquals("窗帘开", in.getString(UDPProtocol.IR_NAME_LEN));
		assertEquals(0, in.getInt()); // irType
		assertEquals(0, in.getInt()); // operate
		in.getInt();
		assertEquals(5, in.getInt());
		// the same record read at the offsets the remote screens use for key records
		byte[] inner = Arrays.copyOfRange(buf, 20, buf.length);
		assertEquals(id, ByteConvert.getInt(buf));
		assertEquals(Gateway.CMD_ZNBOX_IR.getValue(), ByteConvert.getInt(inner, 12));
		// Offset 56 is where the reads above reach the key id: 16 bytes of id, length, type and
		// command, then the device-id and password fields. Adding 32 skips the key id, the name
		// field and three ints to reach the 5.
		assertEquals(126, ByteConvert.getInt(inner, 56));
		assertEquals(5, ByteConvert.getInt(inner, 56 + 32));
	}

	@Test
	public void queryTerminalAndKeyRequestReadBack() {
		UDPProtocol p = new UDPProtocol();
		byte[] q = p.queryTerminal("ZN0000000001");
		// The terminal query is 60 bytes, with the length at offset 4, the type at 8 and a 24-byte
		// device id at 36 that ends the packet exactly.
		assertEquals(60, q.length);
		assertEquals(q.length, ByteConvert.getInt(q, 4));
		assertEquals(PackType.TP_GETUSERIP.getValue(), ByteConvert.getInt(q, 8));
		assertEquals("ZN0000000001", new ArrayToClass(Arrays.copyOfRange(q, 36, q.length)).getString(24));

		byte[] k = p.getKeyInformationByRemoteID("127.0.0.1", 9888, "1234", 6, 3, "IR0000000001");
		byte[] inner = Arrays.copyOfRange(k, 20, k.length);
		assertEquals(Gateway.CMD_ZNBOX_GET_IR.getValue(), ByteConvert.getInt(inner, 12));
		assertEquals(6, ByteConvert.getInt(inner, 56));
		// The key request carries the remote id at inner offset 56 and its second number right
		// after it, at 60.
		assertEquals(3, ByteConvert.getInt(inner, 60));
	}
}
