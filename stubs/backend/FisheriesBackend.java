// Stand-in for the app's PHP back end (the Fisheries-App scripts), which can't be had here.
// A small JDK-only HTTP server that answers the paths the app calls from the files of a data folder.
// Run: java stubs/backend/FisheriesBackend.java <port> <data dir>, and point the app's hosts at it
// with the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>: it routes by path, whatever the host.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class FisheriesBackend implements HttpHandler {

    private final Path data;

    public FisheriesBackend(Path data) {
        this.data = data;
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new FisheriesBackend(data));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Fisheries back-end stand-in on 127.0.0.1:" + args[0] + ", data in " + args[1]);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = name.endsWith(".php")
                ? data.resolve(name.substring(0, name.length() - 4) + ".json")   // diseaselist.php -> diseaselist.json
                : data.resolve("images").resolve(name);                          // any image the data names
        if (!exchange.getRequestMethod().equals("GET") || name.isEmpty() || !Files.isRegularFile(file)) {
            reply(exchange, 404, "Not found");
        } else {
            reply(exchange, 200, name.endsWith(".php") ? "application/json; charset=utf-8" : "image/png",
                    Files.readAllBytes(file));
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
