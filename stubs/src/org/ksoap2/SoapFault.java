/*
 * Stand-in for ksoap2-android's SoapFault (no registry serves ksoap2): a fault answer.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
