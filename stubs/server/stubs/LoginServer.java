package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the login server, a sign-in service, at the app's fixed URL
 * https://www.mag.example/scripts/mobile/login/login.php. It listens on 127.0.0.1:443 with the
 * self-signed certificate of the key store the build makes (target/login-server.p12); settings
 * alone point the app at it: stubs/hosts maps www.mag.example to this machine and the tests trust
 * that key store. A POST whose username and password are a line "username:password" of
 * stubs/users.txt gets 200, any other request 401. Every request is recorded.
 */
public class LoginServer {

	private final HttpsServer server;
	private final File users;
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public LoginServer(File users, File keyStore, char[] password) throws Exception {
		this.users = users;
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		store.load(in, password);
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/scripts/mobile/login/login.php", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The form parameters of every request so far. */
	public List<Map<String, String>> getRequests() {
		return new ArrayList<Map<String, String>>(requests);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) {
				form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
			}
		}
		requests.add(form);

		boolean accepted = "POST".equals(exchange.getRequestMethod())
				&& Files.readAllLines(users.toPath()).contains(form.get("username") + ":" + form.get("password"));
		byte[] answer = (accepted ? "OK" : "Refused").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(accepted ? 200 : 401, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
