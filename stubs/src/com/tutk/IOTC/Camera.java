/*
 * Stand-in for the TUTK IOTC SDK's Camera (no registry serves the TUTK SDK): there is no IOTC camera
 * and no native library here, so a LAN search finds nothing.
 */
package com.tutk.IOTC;

public class Camera {

	public static void init() {
	}

	public static st_LanSearchInfo[] SearchLAN() {
		return new st_LanSearchInfo[0];
	}
}
