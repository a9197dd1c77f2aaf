/*
 * Stand-in for the vendor's web site and licence server, which cannot be had. Run it from the
 * project's folder with "java stubs/WebSite.java": it listens on localhost:8765 (the port that
 * src/main/resources/links.properties names), serves the PAD file kept beside it for the update
 * check, answers every licence request with a refusal, and shows a plain page for every other
 * link of the program. It never accepts a product key.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class WebSite {

	public static void main(String[] args) throws IOException {
		Path pad = Path.of(args.length > 0 ? args[0] : "stubs", "pad.xml");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
		server.createContext("/pad.xml", exchange -> send(exchange, 200, "text/xml", Files.readAllBytes(pad)));
		server.createContext("/license", exchange -> send(exchange, 403, "text/plain", bytes("INVALID")));
		server.createContext("/", exchange -> send(exchange, 200, "text/html",
				bytes("<html><body><h1>DigiVault</h1><p>" + exchange.getRequestURI().getPath()
						+ " of the stand-in web site.</p></body></html>")));
		server.start();
		System.out.println("Stand-in web site on http://localhost:8765/");
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
