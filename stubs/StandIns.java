import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app names (not the real services): one HTTPS server on this
 * machine that the code's host names reach through stubs/hosts (-Djdk.net.hosts.file). Routes are
 * "METHOD host/path" (a key ending in "/" also takes the paths below it); a new server is one line
 * in ROUTES, its name in stubs/hosts, and a method.
 *
 * Run from the project root: {@code java stubs/StandIns.java} (port 443 needs root). It keeps its
 * files in target/stubs: the TLS key that stubs/keys.sh makes, what is posted (one line a post),
 * and bytes.txt, the bytes each route received or sent. -Dstandins.parent=<process id> stops the
 * stand-ins when that process ends (the tests' StandInServers sets it).
 */
public class StandIns {

    interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    static final Map<String, Handler> ROUTES = new TreeMap<>();
    static {
        ROUTES.put("PUT upload-host.example/1gb.bin", StandIns::receive);
        ROUTES.put("GET speedtest-download.example/1G", exchange -> send(exchange, 1L << 30));
        ROUTES.put("POST api.speedprobe.example/api/all_data", exchange -> keep(exchange, "all_data.jsonl"));
        ROUTES.put("GET api.provider.example/api/operators", exchange -> serve(exchange, "stubs/operators.json"));
    }

    static final Path DIR = Path.of("target/stubs");
    static final String PASSWORD = "standins";
    /** Bytes received or sent per route, written to DIR/bytes.txt while they move. */
    static final Map<String, AtomicLong> BYTES = new ConcurrentSkipListMap<>();

    public static void main(String[] args) throws Exception {
        if (!Files.exists(DIR.resolve("server.p12"))) {
            new ProcessBuilder("bash", "stubs/keys.sh").inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR.resolve("server.p12").toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StandIns::dispatch);
        server.start();
        System.out.println("Stand-ins on port 443: " + ROUTES.keySet());

        String parent = System.getProperty("standins.parent");
        if (parent != null) {
            ProcessHandle.of(Long.parseLong(parent)).ifPresentOrElse(
                    process -> process.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
        }
        Map<String, Long> written = Map.of();
        while (true) {
            Thread.sleep(200);
            Map<String, Long> now = new TreeMap<>();
            BYTES.forEach((route, count) -> now.put(route, count.get()));
            if (!now.equals(written)) {
                StringBuilder text = new StringBuilder();
                now.forEach((route, count) -> text.append(route).append(' ').append(count).append('\n'));
                Files.writeString(DIR.resolve("bytes.txt"), text);
                written = now;
            }
        }
    }

    static String route(HttpExchange exchange) {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        return exchange.getRequestMethod() + " " + host + exchange.getRequestURI().getPath();
    }

    static void dispatch(HttpExchange exchange) {
        String route = route(exchange);
        String key = ROUTES.containsKey(route) ? route : ROUTES.keySet().stream()
                .filter(k -> k.endsWith("/") && route.startsWith(k)).findFirst().orElse(null);
        System.out.println(route + (key == null ? " -> 404" : ""));
        try {
            if (key == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                ROUTES.get(key).handle(exchange);
            }
        } catch (IOException e) {
            System.out.println(route + ": " + e);
        } finally {
            exchange.close();
        }
    }

    static AtomicLong counter(HttpExchange exchange) {
        return BYTES.computeIfAbsent(route(exchange), route -> new AtomicLong());
    }

    /** Reads the whole request body, counting its bytes, and answers with the count. */
    static void receive(HttpExchange exchange) throws IOException {
        AtomicLong total = counter(exchange);
        byte[] buffer = new byte[65536];
        long count = 0;
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) != -1; count += n) {
                total.addAndGet(n);
            }
        }
        byte[] answer = (count + " bytes received\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
    }

    /** Sends size bytes, as far as the client reads them. */
    static void send(HttpExchange exchange, long size) throws IOException {
        AtomicLong total = counter(exchange);
        byte[] buffer = new byte[65536];
        new Random().nextBytes(buffer);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        OutputStream out = exchange.getResponseBody();
        for (long left = size; left > 0; left -= buffer.length) {
            int n = (int) Math.min(left, buffer.length);
            out.write(buffer, 0, n);
            total.addAndGet(n);
        }
    }

    /** Appends the posted body as one line to a file in DIR, where tests read it back. */
    static void keep(HttpExchange exchange, String file) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String line = body.toString(StandardCharsets.UTF_8).replace('\r', ' ').replace('\n', ' ') + "\n";
        synchronized (StandIns.class) {
            Files.writeString(DIR.resolve(file), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        exchange.sendResponseHeaders(200, -1);
    }

    /** Serves a data file from stubs/. */
    static void serve(HttpExchange exchange, String file) throws IOException {
        byte[] data = Files.readAllBytes(Path.of(file));
        exchange.getResponseHeaders().set("Content-Type", file.endsWith(".json") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
    }
}
