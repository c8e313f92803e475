package standin;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the update site the plug-in's update check POSTs to. It listens on 127.0.0.1 only and
 * answers every request with the version it was started with; the JVM's http.proxyHost and
 * http.proxyPort point the check here. Usage: java -cp server-standin.jar standin.UpdateSite VERSION PORT
 */
public class UpdateSite {
	public static volatile String version;
	private final HttpServer http;

	public UpdateSite(String version, int port) throws java.io.IOException {
		UpdateSite.version = version;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> {
			exchange.getRequestBody().close();
			byte[] body = (UpdateSite.version + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		UpdateSite site = new UpdateSite(args[0], Integer.parseInt(args[1]));
		System.out.println("Update site answering " + args[0] + " on 127.0.0.1:" + site.getPort());
	}
}
