/*
 * Stand-in for the TUTK IOTC SDK's st_LanSearchInfo (no registry serves the TUTK SDK): one camera
 * found by a LAN search, its UID and IP as bytes.
 */
package com.tutk.IOTC;

public class st_LanSearchInfo {

	public byte[] UID;
	public byte[] IP;
}
