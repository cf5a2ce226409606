/*
 * Stand-in for the config server cdn.app-host.example, which can't be had here: serves the
 * recommended-products config (files/tuijian.conf) and the product icons from the files under
 * stubs/cdn, on port 80 of 127.0.0.1. The hosts file stubs/hosts (JVM setting
 * -Djdk.net.hosts.file) points the name at this machine. Its products are made up.
 */
package com.ea.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ConfigServer {

	/**
	 * Starts serving the files under root; stop it with stop(0).
	 */
	public static HttpServer start(final File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * java -cp target/classes com.ea.stub.ConfigServer [root, default stubs/cdn]
	 */
	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "stubs/cdn"));
		System.out.println("Config server on http://127.0.0.1:80/ (cdn.app-host.example)");
	}
}
