/*
 * Stand-in for the shop's API server, which can't be had here: a plain HTTP server on loopback
 * holding text per path in memory. PUT stores the body under the request path, POST appends it
 * (a line each), GET answers what the path holds (404 when nothing). It prints one line per
 * request. Start: java stubs/apistub/ApiServer.java [port] (default 8080).
 */
package apistub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

	private final Map<String, String> texts = new ConcurrentHashMap<>();

	private final HttpServer server;

	public ApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(method + " " + path + " " + body);
			String answer = "";
			if (method.equals("PUT")) {
				texts.put(path, body);
			} else if (method.equals("POST")) {
				texts.merge(path, body, (held, line) -> held + "\n" + line);
			} else {
				answer = texts.get(path);
			}
			byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	public String get(String path) {
		return texts.get(path);
	}

	public void put(String path, String text) {
		texts.put(path, text);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
