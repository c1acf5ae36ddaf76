// Base of the stand-in web endpoints: an HTTP server on 127.0.0.1 that hands each request under its path to the subclass.
package sapstub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson2.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public abstract class LocalEndpoint {

	private final HttpServer server;

	/** Starts the server on the port (0: any free one) for the requests under the path. */
	protected LocalEndpoint(int port, String path) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, this::handle);
		server.start();
	}

	protected abstract void handle(HttpExchange ex) throws IOException;

	/** The request's body, as UTF-8 text. */
	protected static String body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Sends the answer as UTF-8 JSON with the status. */
	protected static void reply(HttpExchange ex, int status, JSONObject answer) throws IOException {
		byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The port; the endpoints that are also the HTTP proxy take it as http.proxyPort. */
	public int port() {
		return server.getAddress().getPort();
	}

	/** The server's address, without a path. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}
}
