/*
 * Runs SOAP calls through ksoap2 on a new thread per call and hands the response, or null, to a
 * callback on that thread. A shared thread list decides whether a finished call may still report:
 * stopAllThread empties it, so calls already running finish but their callbacks are dropped. A
 * session id, once set, goes as a cookie on every later call.
 */
package com.brirolor.phone.u9.uhome.webservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import android.util.Log;

/**
 * WebService调用帮助类：在后台线程里调用，结果（OpResult）交给回调，失败时回调null
 */
public class WSHelper {

	private static final String TAG = "WSHelper";
	private static final int TIMEOUT = 20000;

	private static String sessionId;
	/**
	 * Calls in flight; a finished call reports only if it can still remove itself from here.
	 */
	private static final List<Thread> threads = new ArrayList<Thread>();

	/**
	 * WebService调用参数
	 */
	public static class WSParams {
		private String namespace;
		private String method;
		private String url;
		private Map<String, Object> params;

		public WSParams(String namespace, String method, String url, Map<String, Object> params) {
			this.namespace = namespace;
			this.method = method;
			this.url = url;
			this.params = params;
		}
	}

	/**
	 * 回调接口（在后台线程里执行）
	 */
	public interface WSCallBack {
		void callBack(Object obj);
	}

	/**
	 * 设置会话ID，之后的调用都带上它
	 */
	public static void setSessionId(String id) {
		sessionId = id;
	}

	/**
	 * 调用WebService
	 */
	public static void callWS(final WSParams ps, final WSCallBack callBack) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Object result = call(ps);
				synchronized (threads) {
					// 已被stopAllThread停止的调用不再回调
					if (!threads.remove(this)) {
						return;
					}
				}
				if (callBack != null) {
					callBack.callBack(result);
				}
			}
		};
		synchronized (threads) {
			// Added before start, so a call that ends at once still finds itself in the list.
			threads.add(thread);
		}
		thread.start();
	}

	/**
	 * 停止所有正在进行的调用，它们的回调不再执行
	 */
	public static void stopAllThread() {
		synchronized (threads) {
			for (Thread thread : threads) {
				thread.interrupt();
			}
			threads.clear();
		}
	}

	private static Object call(WSParams ps) {
		SoapObject request = new SoapObject(ps.namespace, ps.method);
		if (ps.params != null) {
			for (Map.Entry<String, Object> e : ps.params.entrySet()) {
				request.addProperty(e.getKey(), e.getValue());
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		List<HeaderProperty> headers = new ArrayList<HeaderProperty>();
		if (sessionId != null) {
			headers.add(new HeaderProperty("Cookie", "ASP.NET_SessionId=" + sessionId));
		}
		try {
			// The SOAP action is the namespace and method name joined with nothing between; the
			// timeout is 20 seconds.
			new HttpTransportSE(ps.url, TIMEOUT).call(ps.namespace + ps.method, envelope, headers);
			return envelope.getResponse();
		} catch (Exception e) {
			Log.e(TAG, ps.method + ": " + e);
			// Any failure, a timeout included, gives the callback null.
			return null;
		}
	}
}
