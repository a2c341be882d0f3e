/*
 * Provides network helpers: one checks for an active connection, one fetches a URL's body as UTF-8
 * text over HTTP GET, and one tells whether an address belongs to one of this device's interfaces.
 */
package com.brirolor.phone.u9.uhome.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;

/**
 * 网络工具
 */
public class NetUtil {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * HTTP GET，返回应答正文(UTF-8)
	 */
	public static String getContent(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 is an error. A 404, for example, throws IOException with
			// the message "HTTP 404: " followed by the URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads in 4 KB chunks until -1. The bytes are decoded only once they are all in, so a
			// multi-byte UTF-8 character split across chunks still decodes correctly.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on both the normal return and the exception path.
			conn.disconnect();
		}
	}

	/**
	 * 地址是否为本机网卡的地址(即本机自己发出的数据)；回环地址不算
	 */
	public static boolean checkLocalAddress(InetAddress address) {
		if (address.isAnyLocalAddress()) {
			return true;
		}
		if (address.isLoopbackAddress()) {
			// Loopback is excluded even though it belongs to a local interface.
			return false;
		}
		try {
			// getByInetAddress returns null when no interface has this address, which means it is
			// not local.
			return NetworkInterface.getByInetAddress(address) != null;
		} catch (SocketException e) {
			return false;
		}
	}
}
