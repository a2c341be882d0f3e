/*
 * Stand-in for the community platform's SOAP web services (the real servers can't be had): a small
 * working server on a free loopback port. It dispatches on the operation's name (the namespaces
 * differ per caller), keeps its records in memory, seeded from data.txt beside it, and answers in
 * the .NET style the app reads: <OpResponse><OpResult> holding isOk, message and tag. A GET gets
 * the file at an address the records name: a forum post's picture (its BBSFile record), an uploaded
 * property picture (kept under target/platform-files) or, for a seed record's picture, its placeholder.
 */
package platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PlatformServer {

	/** One operation: takes the request's parameters, gives the answer. */
	public interface Op {
		Object call(Map<String, String> p) throws Exception;
	}

	/** The answer's <OpResult>: isOk, message and tag (null = an empty tag). */
	public static class Result {
		final boolean isOk;
		final String message;
		final Object tag;

		Result(boolean isOk, String message, Object tag) {
			this.isOk = isOk;
			this.message = message;
			this.tag = tag;
		}
	}

	/** A text sent typed as xsd:string, which the client reads back as a java String. */
	public static class Str {
		final String value;

		public Str(String value) {
			this.value = value;
		}
	}

	public static Result ok(Object tag) {
		return new Result(true, "操作成功", tag);
	}

	public static Result ok(String message, Object tag) {
		return new Result(true, message, tag);
	}

	public static Result fail(String message) {
		return new Result(false, message, null);
	}

	public final Store store;
	private final Map<String, Op> ops = new HashMap<String, Op>();
	private HttpServer http;

	public PlatformServer() {
		store = Store.load();
		CoreOps.register(this);
		PropertyOps.register(this);
		MallOps.register(this);
		ShareOps.register(this);
		SmartHomeOps.register(this);
	}

	public void op(String name, Op op) {
		ops.put(name, op);
	}

	public static PlatformServer start() throws Exception {
		PlatformServer server = new PlatformServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.http.createContext("/", server::handle);
		server.http.setExecutor(Executors.newCachedThreadPool());
		server.http.start();
		return server;
	}

	/** What the app's "domain" setting takes to reach this server. */
	public String domain() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, file(ex.getRequestURI().getPath()));
			return;
		}
		int code = 200;
		String xml;
		try {
			Element op = operation(ex.getRequestBody());
			String name = op.getLocalName();
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					p.put(n.getLocalName(), n.getTextContent());
				}
			}
			Op handler = ops.get(name);
			if (handler == null) {
				throw new IllegalArgumentException("no operation " + name);
			}
			Object answer;
			synchronized (store) {
				answer = handler.call(p);
			}
			xml = envelope(name, op.getNamespaceURI(), answer);
		} catch (Exception e) {
			code = 500;
			xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		}
		try {
			byte[] out = xml.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(code, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			ex.close();
		}
	}

	/** Where an uploaded file of this address's path is kept: under target/platform-files, one folder a server. */
	public File upload(String path) {
		return new File(System.getProperty("user.dir"), "target/platform-files/" + domain().replace(':', '_') + path);
	}

	/** A file the records name: a forum post's picture, an uploaded one, or the placeholder of a seed picture. */
	private byte[] file(String path) {
		try {
			synchronized (store) {
				Map<String, String> bbs = path.startsWith("/U_HomeImage/BBS/")
						? store.find("BBSFile", "F_Name", path.substring("/U_HomeImage/BBS/".length())) : null;
				if (bbs != null) {
					return Base64.getDecoder().decode(bbs.get("F_Data"));
				}
				if (store.names("http://" + domain() + path)) {
					return Files.readAllBytes(upload(path).toPath());
				}
				if (path.startsWith("/U_HomeImage/") && store.names(path.substring("/U_HomeImage/".length()))) {
					return Files.readAllBytes(Store.placeholder(path).toPath());
				}
			}
		} catch (Exception e) {
			// not there: not found
		}
		return null;
	}

	/** Answers with the file's bytes, or 404 when there is none. */
	static void send(HttpExchange ex, byte[] data) {
		try {
			if (data == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(200, data.length);
				ex.getResponseBody().write(data);
			}
		} catch (Exception e) {
			// the client went away
		}
		ex.close();
	}

	private static Element operation(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(buf.toByteArray()))
				.getDocumentElement();
		for (Node b = root.getFirstChild(); b != null; b = b.getNextSibling()) {
			if (b instanceof Element && "Body".equals(b.getLocalName())) {
				for (Node n = b.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						return (Element) n;
					}
				}
			}
		}
		throw new IllegalArgumentException("no operation in the request");
	}

	private static String envelope(String name, String ns, Object answer) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
				.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
				.append("<soap:Body><").append(name).append("Response xmlns=\"").append(esc(ns == null ? "" : ns)).append("\">");
		if (answer instanceof Result) {
			Result r = (Result) answer;
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("isOk", r.isOk);
			result.put("message", r.message);
			result.put("tag", r.tag);
			write(sb, name + "Result", result);
		} else {
			// a bare answer: the result is the value itself
			write(sb, name + "Result", answer);
		}
		return sb.append("</").append(name).append("Response></soap:Body></soap:Envelope>").toString();
	}

	/** A map: one child a key; a list: one child an item; text: escaped; null: an empty element. */
	@SuppressWarnings("unchecked")
	static void write(StringBuilder sb, String name, Object value) {
		if (value instanceof Str) {
			sb.append('<').append(name).append(" xsi:type=\"xsd:string\">").append(esc(((Str) value).value))
					.append("</").append(name).append('>');
			return;
		}
		sb.append('<').append(name).append('>');
		if (value instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
				write(sb, e.getKey(), e.getValue());
			}
		} else if (value instanceof List) {
			for (Object item : (List<Object>) value) {
				write(sb, "Item", item);
			}
		} else if (value != null) {
			sb.append(esc(String.valueOf(value)));
		}
		sb.append("</").append(name).append('>');
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
