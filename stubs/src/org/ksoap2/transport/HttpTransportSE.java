/*
 * Stand-in for ksoap2-android's HttpTransportSE (no registry serves ksoap2): POSTs the envelope with
 * its SOAPAction over HttpURLConnection and reads the answer back into it.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Posts the envelope through HttpURLConnection, using one timeout for both connect and read. A
 * body sent with an error status is parsed as well, so a fault raises SoapFault. Unlike ksoap2's
 * call, this one returns no response headers.
 */
public class HttpTransportSE {

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws Exception {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			if (headers != null) {
				for (HeaderProperty h : headers) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			try {
				envelope.parse(in);
			} catch (SoapFault e) {
				throw e;
			} catch (Exception e) {
				throw new IOException("HTTP " + code + ": " + e.getMessage(), e);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
