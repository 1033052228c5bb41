// Stand-in for the app's PHP back end (the Fisheries-App scripts), which can't be had here.
// A small JDK-only HTTP server that answers the paths the app calls from the files of a data folder,
// and keeps what the app posts there: farmers/<name>.properties, feedback.txt, samples.txt, uploads/<name>/.
// It answers HTTP on one port and HTTPS, with the key of the JVM's javax.net.ssl.keyStore, through a CONNECT
// proxy on another.
// Run: java -Djavax.net.ssl.keyStore=<p12> -Djavax.net.ssl.keyStorePassword=<password>
//   stubs/backend/FisheriesBackend.java <port> <https port> <data dir>, and point the app's hosts at it with the
// JVM settings http.proxyHost=127.0.0.1, http.proxyPort=<port>, https.proxyHost=127.0.0.1 and
// https.proxyPort=<https port>: it routes by path, whatever the host.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class FisheriesBackend implements HttpHandler {

    private final Path data;

    public FisheriesBackend(Path data) {
        this.data = data;
    }

    public static Closeable start(int port, int httpsPort, Path data) throws IOException, GeneralSecurityException {
        ExecutorService threads = Executors.newCachedThreadPool();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", new FisheriesBackend(data));
            server.setExecutor(threads);
            server.start();
        }
        ServerSocket proxy = new ServerSocket(httpsPort, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    threads.execute(() -> tunnel(client, https.getAddress(), threads));
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        return () -> {
            proxy.close();
            http.stop(0);
            https.stop(0);
            threads.shutdownNow();
        };
    }

    // answers a CONNECT and then passes the bytes both ways between the client and the HTTPS server
    private static void tunnel(Socket client, InetSocketAddress server, ExecutorService threads) {
        try (client) {
            InputStream in = client.getInputStream();
            for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) {   // up to the blank line
                if ((c = in.read()) < 0) throw new IOException("no request");
            }
            Socket target = new Socket(server.getAddress(), server.getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            threads.execute(() -> pipe(target, client));
            pipe(client, target);
        } catch (IOException gone) {
            // the client left
        }
    }

    // copies from one socket to the other until either ends, then closes both
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException closed) {
            // the other side went first
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Paths.get(args[2]));
        System.out.println("Fisheries back-end stand-in on 127.0.0.1:" + args[0] + " (HTTPS proxy on " + args[1]
                + "), data in " + args[2]);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (exchange.getRequestMethod().equals("POST")) {
            String query = exchange.getRequestURI().getQuery();
            String answer = post(query == null ? name : name + "?" + query,
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
            reply(exchange, answer == null ? 404 : 200, answer == null ? "Not found" : answer);
            return;
        }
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

    // the scripts the app posts to: each checks the fields it needs, stores the record and answers
    // with the text the app looks for on success, else with a short error
    private synchronized String post(String script, String type, byte[] body) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> form = type != null && type.startsWith("multipart/form-data")
                ? multipart(body, type.substring(type.indexOf("boundary=") + 9), files) : form(body);
        String username = form.getOrDefault("username", "").trim();
        Path farmer = data.resolve("farmers").resolve(username + ".properties");
        switch (script) {
            case "enroll.php":
                if (missing(form, "username", "mobile")) return "Name and mobile are needed";
                save(farmer, form);
                return "Enrolled successfully";
            case "profiledit.php":
                if (missing(form, "username")) return "Name is needed";
                if (!Files.exists(farmer)) return "Farmer is not enrolled";
                save(farmer, form);
                return "Profile updated successfully";
            case "feedback.php":
                if (missing(form, "username", "feedback")) return "Name and feedback are needed";
                append("feedback.txt", username, form.get("phone"), form.get("email"), form.get("feedback"));
                return "Feedback Submitted successfully";
            case "sampletest.php":
                if (missing(form, "username", "sampletest")) return "Name and sample tests are needed";
                append("samples.txt", username, form.get("sampletest"));
                return "Sample Test Submitted successfully";
            case "api.php?apicall=uploadpic":
                if (missing(form, "username", "pic") || !files.containsKey("pic")) {
                    return "{\"error\":true,\"message\":\"Name and picture are needed\"}";
                }
                Path folder = Files.createDirectories(data.resolve("uploads").resolve(username));
                Files.write(folder.resolve(Paths.get(form.get("pic")).getFileName()), files.get("pic"));
                return "{\"error\":false,\"message\":\"Picture uploaded\"}";
            default:
                return null;
        }
    }

    private static boolean missing(Map<String, String> form, String... keys) {
        for (String key : keys) {
            if (form.getOrDefault(key, "").trim().isEmpty()) return true;
        }
        return false;
    }

    private static void save(Path farmer, Map<String, String> form) throws IOException {
        Properties record = new Properties();
        record.putAll(form);
        Files.createDirectories(farmer.getParent());
        try (Writer out = Files.newBufferedWriter(farmer)) {
            record.store(out, null);
        }
    }

    private void append(String file, String... fields) throws IOException {
        Files.write(data.resolve(file), (String.join("\t", fields) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // multipart/form-data: text parts go into the form, a file part's name maps to its file name there
    // and to its bytes in files (ISO-8859-1 keeps each byte as one char)
    private static Map<String, String> multipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> form = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.endsWith("\r\n")) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                form.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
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
