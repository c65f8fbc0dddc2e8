/*
 * Stand-in for the update server that SpaceLord's version check reads its version file from
 * (http://updates.example/WebCheck/SpaceLord/spacelord_2_0_0.dat). A small HTTP server, JDK only,
 * that serves the files of a folder by the request's path. A request sent as to a proxy (with the
 * absolute URL) is served by that URL's path too, so the game reaches this server through Java's
 * standard proxy setting:
 *
 *     java stubs/UpdateServer.java 8080 stubs/updates
 *     java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080 -jar 002_renlezo/target/SpaceLord.jar
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("Usage: java stubs/UpdateServer.java <port> <folder>");
			System.exit(1);
		}
		int port = Integer.parseInt(args[0]);
		Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> serve(exchange, folder));
		server.start();
		System.out.println("Serving " + folder + " on port " + port);
	}

	private static void serve(HttpExchange exchange, Path folder) throws IOException {
		// getPath() is the same for "GET /a/b" and for "GET http://host/a/b" (proxy form).
		Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + file);
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
