// Stand-in for the app's server, which can't be had here: it answers RemoteDataLoader's three
// calls (ad config, frames, apps) from the files in stubs/server/data, by POST form or GET query,
// and serves the frame pictures by GET. Start it with
//     java stubs/server/java/stubserver/StubServer.java [port] [data folder]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	private final HttpServer server;
	private final File data;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new StubServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
		System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
	}

	public StubServer(int port, File data) throws IOException {
		this.data = data;
		// Listens on loopback only. A backlog of 0 lets the system choose its default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			Map<String, String> params = params(exchange);
			if (path.startsWith("/frame/")) {
				File file = new File(new File(data, "frames"), path.substring("/frame/".length()));
				if (file.isFile()) {
					reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, "text/plain", "no such frame".getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/ad_config")) {
				json(exchange, adConfig(params.get("app_package")));
			} else if (path.equals("/frames")) {
				json(exchange, frames(base));
			} else if (path.equals("/apps")) {
				json(exchange, apps(base, params.get("package_name"), params.get("no_apps")));
			} else {
				reply(exchange, 404, "text/plain", "unknown call".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			// Closes the exchange even when a handler throws, so the client is not left waiting.
			exchange.close();
		}
	}

	/** The form body of a POST, or the query of a GET. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		// A POST body replaces the query string, so a POST's query parameters are never read.
		if ("POST".equals(exchange.getRequestMethod())) {
			query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> params = new HashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				// The limit of 2 keeps any '=' inside the value. A pair without '=' maps to "",
				// and a repeated key keeps its last value.
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private String adConfig(String appPackage) throws IOException {
		File file = new File(new File(data, "adconfig"), appPackage + ".json");
		// A missing app_package also gets success 0, because "null.json" is never asked for.
		if (appPackage == null || !file.isFile()) {
			return "{\"success\":0}";
		}
		return "{\"success\":1,\"result\":" + Files.readString(file.toPath()) + "}";
	}

	private String frames(String base) {
		String[] names = new File(data, "frames").list();
		// Sorting keeps ids stable: with a.png and b.png, a.png gets "1" and b.png gets "2". Ids
		// are sent as strings.
		Arrays.sort(names);
		List<String> frames = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			frames.add("{\"frame_id\":" + quote(String.valueOf(i + 1)) + ",\"frame_name\":" + quote(names[i])
					+ ",\"frame_path\":" + quote(base + "/frame/" + names[i]) + "}");
		}
		return "{\"success\":1,\"frames\":[" + String.join(",", frames) + "]}";
	}

	/** apps.tsv holds a header, then package, name, image path and address, one app a line. */
	private String apps(String base, String askingPackage, String noApps) throws IOException {
		// A missing no_apps means no cap. A value that isn't a number throws and ends the
		// exchange.
		int most = noApps == null ? Integer.MAX_VALUE : Integer.parseInt(noApps);
		List<String> lines = Files.readAllLines(new File(data, "apps.tsv").toPath());
		List<String> apps = new ArrayList<>();
		// Skips the header. The asking app's own line is left out and does not count toward the
		// cap.
		for (String line : lines.subList(1, lines.size())) {
			String[] app = line.split("\t");
			if (apps.size() < most && !app[0].equals(askingPackage)) {
				apps.add("{\"app_image\":" + quote(base + app[2]) + ",\"app_url\":" + quote(app[3])
						+ ",\"app_name\":" + quote(app[1]) + "}");
			}
		}
		return "{\"success\":1,\"result\":[" + String.join(",", apps) + "]}";
	}

	private static String quote(String text) {
		// Backslashes are escaped first, so the ones added before quotes are not doubled.
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void json(HttpExchange exchange, String body) throws IOException {
		reply(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
