/*
 * Answers every request, whatever its method, with the bytes of the matching file under
 * stubs/server, or with an empty 404.
 */
package com.dalridex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Serves stubs/server on localhost:8080, the address Constants.appsListUrl names. */
public final class StubServer {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        // Later calls return at once, so any test may call start(); synchronized stops two threads
        // from both binding the port.
        if (server != null) return;
        Path root = Paths.get("stubs", "server").toAbsolutePath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            // /icons/a.png resolves to stubs/server/icons/a.png, while /../x normalizes outside
            // root and / is a folder, so both of those get 404.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }
}
