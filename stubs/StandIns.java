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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        ROUTES.put("GET api.speedprobe.example/api/tiles", StandIns::tiles);
        // The measurement SDK: its collection server and its background performance test.
        ROUTES.put("PUT collect.garrotec.example/nq2/", StandIns::collect);
        ROUTES.put("GET perf.garrotec.example/download", exchange -> send(exchange, 10_000_000L));
        ROUTES.put("PUT perf.garrotec.example/upload", StandIns::receive);
        // The public-IP lookups of the SDK's Wi-Fi collector.
        for (String lookup : List.of("checkip.amazonaws.com/", "icanhazip.com/", "www.trackip.net/ip",
                "myexternalip.com/raw", "ipecho.net/plain")) {
            ROUTES.put("GET " + lookup, StandIns::address);
        }
        // The train's on-board portal, which the SDK's TrainSampler polls on the train's Wi-Fi.
        ROUTES.put("GET iceportal.de/api1/rs/status", StandIns::train);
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
        Files.deleteIfExists(DIR.resolve("bytes.txt")); // the counts of an earlier run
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

    /**
     * The SDK's collection server: keeps an uploaded archive file under its name in DIR/collected
     * and answers 201, or answers 400 to a body that does not start with the archive's header (the
     * length 8 as two bytes, then "GARROTEC").
     */
    static void collect(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean archive = body.length >= 10 && body[0] == 0 && body[1] == 8
                && new String(body, 2, 8, StandardCharsets.ISO_8859_1).equals("GARROTEC");
        if (archive) {
            Path dir = Files.createDirectories(DIR.resolve("collected"));
            Files.write(dir.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName()), body);
        }
        exchange.sendResponseHeaders(archive ? 201 : 400, -1);
    }

    /** Answers the address the request came from, as a public-IP lookup does. */
    static void address(HttpExchange exchange) throws IOException {
        byte[] answer = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
    }

    /**
     * Stands for the train's on-board portal (a server of the train, not rebuilt): answers the
     * train's status, its fixed facts from stubs/train.json and this machine's time as serverTime.
     */
    static void train(HttpExchange exchange) throws IOException {
        String facts = Files.readString(Path.of("stubs/train.json")).trim();
        byte[] data = (facts.substring(0, facts.lastIndexOf('}')) + ", \"serverTime\": " + System.currentTimeMillis() + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
    }

    /** Serves a data file from stubs/. */
    static void serve(HttpExchange exchange, String file) throws IOException {
        byte[] data = Files.readAllBytes(Path.of(file));
        exchange.getResponseHeaders().set("Content-Type", file.endsWith(".json") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
    }

    /** Per test PID of the tile map: the section of a posted result, its average and best key. */
    static final String[][] TEST_KEYS = {{}, {"DOWNLOAD", "DL_RATE_AVG", "DL_RATE_BEST"},
            {"UPLOAD", "UL_RATE_AVG", "UL_RATE_BEST"}, {"PING", "LATENCY_AVG", "LATENCY_BEST"}};

    /**
     * Tile data of the app's tile map (?type=&x1=&y1=&x2=&y2=&test=&best=), computed from the
     * results posted so far: each result with a location and a value of the test falls into its
     * tile of the type (the map's own tile grid). Per tile and operator (SIM MCC and MNC) it takes
     * the mean of the results' averages and the best of their bests (highest rate, lowest ping),
     * and per tile in x1..x2, y1..y2 answers the operator whose best (best=true) or mean is best.
     */
    static void tiles(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            query.put(pair.replaceFirst("=.*", ""), pair.replaceFirst("[^=]*=", ""));
        }
        int type = Integer.parseInt(query.get("type"));
        String[] keys = TEST_KEYS[Integer.parseInt(query.get("test"))];
        boolean best = Boolean.parseBoolean(query.get("best")), ping = keys[0].equals("PING");
        List<String> results;
        synchronized (StandIns.class) {
            Path file = DIR.resolve("all_data.jsonl");
            results = Files.exists(file) ? Files.readAllLines(file) : List.of();
        }
        Map<String, double[]> groups = new TreeMap<>(); // "x y operator" -> sum, count, best
        for (String result : results) {
            Double lat = number(result, "LOCATION", "LAT"), lon = number(result, "LOCATION", "LON");
            Double avg = number(result, keys[0], keys[1]), top = number(result, keys[0], keys[2]);
            Double mcc = number(result, "HEADER", "SIM_MCC"), mnc = number(result, "HEADER", "SIM_MNC");
            if (lat == null || lon == null || avg == null || avg <= 0) continue;
            double n = 1L << type, r = Math.toRadians(lat);
            long x = (long) Math.floor((lon + 180) / 360 * n);
            long y = (long) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
            if (x < Long.parseLong(query.get("x1")) || x > Long.parseLong(query.get("x2"))
                    || y < Long.parseLong(query.get("y1")) || y > Long.parseLong(query.get("y2"))) continue;
            long operator = mcc == null || mnc == null ? 0 : (long) (mcc * (mnc < 100 ? 100 : 1000) + mnc);
            double value = top == null || top <= 0 ? avg : top;
            double[] group = groups.computeIfAbsent(x + " " + y + " " + operator, k -> new double[] {0, 0, value});
            group[0] += avg;
            group[1]++;
            group[2] = ping ? Math.min(group[2], value) : Math.max(group[2], value);
        }
        Map<String, String> answer = new TreeMap<>();
        Map<String, Double> chosen = new HashMap<>();
        groups.forEach((key, group) -> {
            String[] k = key.split(" ");
            double value = best ? group[2] : group[0] / group[1];
            Double before = chosen.get(k[0] + " " + k[1]);
            if (before == null || (ping ? value < before : value > before)) {
                chosen.put(k[0] + " " + k[1], value);
                answer.put(k[0] + " " + k[1], "{\"x\":" + k[0] + ",\"y\":" + k[1] + ",\"operator\":" + k[2]
                        + ",\"average\":" + group[0] / group[1] + ",\"best\":" + group[2] + "}");
            }
        });
        byte[] data = ("[" + String.join(",", answer.values()) + "]").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
    }

    /** The number under key in a section (a flat object) of a posted result, or null. */
    static Double number(String json, String section, String key) {
        Matcher match = Pattern.compile("\"" + section + "\":\\{[^{}]*\"" + key + "\":(-?[0-9.Ee+-]+)").matcher(json);
        return match.find() ? Double.valueOf(match.group(1)) : null;
    }
}
