/*
 * Stand-in for the servers the app names but that can't be had: update.example (SJUpdate.aspx,
 * SJUpdateIe.aspx, app/SJUpdate.aspx, app/SJUpdateDiscription.aspx), files.example (the APKs),
 * stats.example (the user statistics request) and www.feedback.example (the feedback form).
 * A hosts entry points these names at this machine; this server answers on one port for any
 * Host and serves what it is given: a request for http://HOST/PATH gets the file ROOT/HOST/PATH
 * (the query is ignored; 404 when there is no such file). Every request, GET or POST, is recorded
 * so the caller can see what the app sent (the form body of a POST included). Text is sent as
 * UTF-8 (as the ASP.NET pages say in their Content-Type), an .apk as a package archive.
 * A file named in unsized (as HOST/PATH) is sent without a Content-Length (chunked); one named in
 * cutShort declares its whole length but the connection ends after half of it.
 *
 *   java -cp <classes> stubserver.StubServer ROOT [PORT]     (PORT defaults to 80)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer implements HttpHandler {

	private final HttpServer server;
	private final File root;
	private final List<String> requests = new ArrayList<String>();
	public final Set<String> unsized = ConcurrentHashMap.newKeySet();
	public final Set<String> cutShort = ConcurrentHashMap.newKeySet();

	private StubServer(HttpServer server, File root) {
		this.server = server;
		this.root = root;
	}

	/** Starts answering on the given port (all interfaces) from the files under root. */
	public static StubServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		StubServer stub = new StubServer(server, root);
		server.createContext("/", stub);
		server.start();
		return stub;
	}

	/** Each request in order: "METHOD HOST PATH?QUERY", and for a POST a space and the body. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			URI uri = exchange.getRequestURI();
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = "";
			int colon = host.indexOf(':');
			if (colon >= 0)
				host = host.substring(0, colon);
			String line = method + " " + host + " " + uri.getRawPath();
			if (uri.getRawQuery() != null)
				line += "?" + uri.getRawQuery();
			if ("POST".equals(method))
				line += " " + new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			synchronized (requests) {
				requests.add(line);
			}

			File file = new File(new File(root, host), uri.getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".apk")
					? "application/vnd.android.package-archive" : "text/plain; charset=utf-8");
			if ("HEAD".equals(method)) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			String key = host + uri.getPath();
			exchange.sendResponseHeaders(200, unsized.contains(key) ? 0 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body, 0, cutShort.contains(key) ? body.length / 2 : body.length);
			out.close();
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0)
			buffer.write(chunk, 0, n);
		return buffer.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		start(port, new File(args[0]));
		System.out.println("StubServer on port " + port + " serving " + new File(args[0]).getAbsolutePath());
	}
}
