/*
 * Stand-in for kobjects' Base64 (no registry serves it): the encoder the picture uploads call.
 */
package org.kobjects.base64;

public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
