// Stand-in for the app's backend server: serves the apps list, the video list, each video's
// stream list and placeholder images from a data folder (stubs/data), JDK only.
// Run: java stubs/stubserver/StubServer.java [port] [data folder]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {
    public static final String APPS_PATH = "/apps";
    public static final String VIDEO_PATH = "/videos";
    private static final String JSON = "application/json; charset=utf-8";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Stub server on http://localhost:" + port);
    }

    /**
     * Answers a POST to a path ending in APPS_PATH with apps.json when the form has a pid field
     * ({"success":0} without it), a POST to a path ending in VIDEO_PATH with videos.json, and any
     * other request with the file at that path. "{base}" in a JSON file becomes this server's
     * address. Port 0 takes a free port.
     */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean post = exchange.getRequestMethod().equals("POST");
            Path file = data.resolve(path.substring(1));
            if (post && path.endsWith(APPS_PATH)) {
                if (!("&" + body).contains("&pid=")) {
                    reply(exchange, 200, JSON, "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                file = data.resolve("apps.json");
            } else if (post && path.endsWith(VIDEO_PATH)) {
                file = data.resolve("videos.json");
            }
            if (!Files.isRegularFile(file)) {
                reply(exchange, 404, JSON, new byte[0]);
            } else if (file.toString().endsWith(".json")) {
                reply(exchange, 200, JSON, Files.readString(file).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, "image/png", Files.readAllBytes(file));
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
