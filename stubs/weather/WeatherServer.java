// Stand-in for the weather server that the map screen's weather stations ask (it can't be had
// here). GET /pad/wcfdata/GetTowncustation/<station>/0 answers that station's readings from
// stations.txt beside this file, as the screen's parser expects them: the readings object inside
// a JSON string, its quotes escaped with backslashes, a missing reading a bare null. An unknown
// station gets 404. The screen's fixed address reaches it through the JVM's proxy setting:
// http.proxyHost=127.0.0.1 and http.proxyPort=<its port>.
// Run alone: java -cp target/classes weather.WeatherServer PORT
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
	static final String PATH = "/pad/wcfdata/GetTowncustation/";

	/** Starts the server on 127.0.0.1 at port (0: any free port). */
	public static HttpServer start(int port) throws IOException {
		Map<String, String> readings = load();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exchange -> {
			// <station>/0 follows the path
			String[] rest = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
			String json = rest.length == 2 && rest[1].equals("0") ? readings.get(rest[0]) : null;
			if (json == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = ("\"" + json.replace("\"", "\\\"") + "\"").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Each station's readings as a JSON object: "key":"value", or "key":null. */
	static Map<String, String> load() throws IOException {
		Map<String, String> readings = new HashMap<String, String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				WeatherServer.class.getResourceAsStream("stations.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.trim().split("\\s+");
				if (line.startsWith("#") || fields.length < 2) {
					continue;
				}
				StringBuilder json = new StringBuilder("{");
				for (int i = 1; i < fields.length; i++) {
					String[] kv = fields[i].split("=", 2);
					json.append(i > 1 ? "," : "").append('"').append(kv[0]).append("\":")
							.append(kv[1].equals("null") ? "null" : "\"" + kv[1] + "\"");
				}
				readings.put(fields[0], json.append('}').toString());
			}
		}
		return readings;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("weather stand-in on 127.0.0.1:" + args[0]);
	}
}
