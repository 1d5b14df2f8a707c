/*
 * Stand-in for the app's own backend servers, which can't be had: the main API at app.learning.example
 * (HttpConfig.SERVER_URL, index.php?g=apps&m=...&a=...) and the other own hosts the code names
 * (crms.school.example, api.example, service.example; jobs.md 4.1). A small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) that keeps real state, seeded from stubs/server/data.json, and
 * serves the pictures of stubs/server/upload/ (and those uploaded while it runs) at /data/upload/.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static final String UPLOAD_PATH = "/data/upload/";

    private static StubServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Routes.Endpoint> routes;

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public StubServer(int port) throws IOException {
        store = new Store(new File(System.getProperty("stubserver.data", "stubs/server/data.json")));
        routes = Routes.build(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** One server per JVM on a free port; sets the system property hushi.server to its address. */
    public static synchronized StubServer startShared() {
        if (shared == null) {
            try {
                shared = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty("hushi.server", shared.baseUrl());
        }
        return shared;
    }

    /** Reloads the state from the data file. */
    public void reset() {
        store.reload();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = new StubServer(port);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(UPLOAD_PATH)) {
                sendFile(exchange, path.substring(UPLOAD_PATH.length()));
                return;
            }
            Request req = Request.parse(exchange);
            String key = (req.get("m") + "/" + req.get("a")).toLowerCase();
            Routes.Endpoint endpoint = routes.get(key);
            if (endpoint == null) {
                System.err.println("stubserver: unknown route " + exchange.getRequestURI());
                send(exchange, 404, "{\"result\":-1,\"msg\":\"unknown m/a\"}");
                return;
            }
            String body;
            synchronized (store) {
                body = JSON.toJSONString(endpoint.handle(req), SerializerFeature.WriteMapNullValue);
            }
            send(exchange, 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{\"result\":-1,\"msg\":" + JSON.toJSONString(e.toString()) + "}");
        } finally {
            exchange.close();
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = store.upload(name);
        if (bytes == null) {
            File dir = store.uploadDir().getCanonicalFile();
            File file = new File(dir, name).getCanonicalFile();
            if (!file.toPath().startsWith(dir.toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            bytes = Files.readAllBytes(file.toPath());
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
