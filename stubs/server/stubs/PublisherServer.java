package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the publisher's server, on this machine only (http://localhost:18765/). It serves
 * the files of stubs/feed (feeds, pages, images, the ad page, a PDF), takes the REMP statistics
 * GETs under /remp/ and the push registration GETs at /register, and records every request.
 * Run it alone with: java stubs/server/stubs/PublisherServer.java stubs/feed
 */
public class PublisherServer {

	public static final int PORT = 18765;

	private final HttpServer server;
	private final File root;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public PublisherServer(File root) throws IOException {
		this.root = root.getCanonicalFile();
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		this.server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Every request so far, as "METHOD /path?query". */
	public List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());

		byte[] body;
		int status = 200;
		String type = "text/plain; charset=utf-8";
		if (path.startsWith("/remp/") || path.equals("/register")) {
			body = "OK".getBytes("UTF-8");
		} else {
			File file = new File(root, path).getCanonicalFile();
			if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
				body = Files.readAllBytes(file.toPath());
				type = contentType(file.getName());
			} else {
				status = 404;
				body = ("Not found: " + path).getBytes("UTF-8");
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) return "application/json; charset=utf-8";
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".pdf")) return "application/pdf";
		return "application/octet-stream";
	}

	public static void main(String[] args) throws IOException {
		new PublisherServer(new File(args.length > 0 ? args[0] : "stubs/feed")).start();
		System.out.println("Publisher server stand-in on http://localhost:" + PORT + "/");
	}
}
