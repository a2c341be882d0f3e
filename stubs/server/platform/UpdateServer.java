/*
 * Stand-in for the app's update server (update.example, HTTP on port 80; the JVM's hosts file points
 * the name at this machine): answers the version file app/ver_users.json with the published versions
 * kept in the platform's records ([AppVersion], newest first), and app/users.apk with users.apk beside
 * it, a small unsigned package standing for the new version. For the other hosts the records name on
 * port 80 (img.example, the platform's www.service.example) it answers each address a record names
 * with its placeholder picture or clip (Store.placeholder).
 */
package platform;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	private final Store store;
	private HttpServer http;

	private UpdateServer(Store store) {
		this.store = store;
	}

	/** Listens on 127.0.0.1:80 (root is needed); when it can't, says so and the update check fails. */
	public static UpdateServer start(Store store) {
		UpdateServer server = new UpdateServer(store);
		try {
			server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.http.createContext("/app/ver_users.json", server::versions);
			server.http.createContext("/", server::file);
			server.http.start();
		} catch (Exception e) {
			System.err.println("update stand-in: cannot listen on 127.0.0.1:80 (" + e + ")");
		}
		return server;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	private void file(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		File file = path.equals("/app/users.apk") ? new File(Store.DATA.getParentFile(), "users.apk") : null;
		synchronized (store) {
			if (store.names("http://" + ex.getRequestHeaders().getFirst("Host") + path)) {
				file = Store.placeholder(path);
			}
		}
		try {
			PlatformServer.send(ex, file == null ? null : Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			PlatformServer.send(ex, null);
		}
	}

	private void versions(HttpExchange ex) {
		StringBuilder json = new StringBuilder("[");
		synchronized (store) {
			List<Map<String, String>> versions = new ArrayList<Map<String, String>>(store.table("AppVersion"));
			versions.sort(Comparator.comparingInt((Map<String, String> v) -> Integer.parseInt(v.get("verCode"))).reversed());
			for (Map<String, String> v : versions) {
				json.append(json.length() > 1 ? "," : "").append('{');
				String sep = "";
				for (Map.Entry<String, String> e : v.entrySet()) {
					json.append(sep).append('"').append(e.getKey()).append("\":\"")
							.append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
					sep = ",";
				}
				json.append('}');
			}
		}
		try {
			byte[] out = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			ex.close();
		}
	}
}
