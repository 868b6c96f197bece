// Stand-in for the app's backend: a small in-memory server on the JDK's HttpServer, seeded from /seed.json.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Routes: ApiConfig.Url(p) = "/" + p, getUrl(n) = "/app/" + n, getUrl_W(n) = "/wallet/" + n; stored files under GET /files/name.
 * Requests are POSTs of form fields (urlencoded or multipart); replies are JSON with state_code and message.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Handlers api;
    private boolean verbose;

    private StubServer(int port) throws IOException {
        store = Store.load(GSON);
        api = new Handlers(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 with fresh seed state; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(store.dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** The state (11 to 18) of a task, or -1 when there is none. */
    public int taskState(int demandId) {
        synchronized (store) {
            Store.Task t = store.task(demandId);
            return t == null ? -1 : t.state;
        }
    }

    /** A user's stored record (seed.json's keys: password, payPassword, safePhone, skills, bank, device, ...), or null. */
    public JsonObject user(int id) {
        synchronized (store) {
            Store.User u = store.user(id);
            return u == null ? null : GSON.toJsonTree(u).getAsJsonObject();
        }
    }

    /** A task's stored record (winner, price, desc, apply, ...), or null. */
    public JsonObject task(int demandId) {
        synchronized (store) {
            Store.Task t = store.task(demandId);
            return t == null ? null : GSON.toJsonTree(t).getAsJsonObject();
        }
    }

    /** The whole state (users, tasks, bids, comments, records, messages, collections, steps) as JSON. */
    public String dump() {
        synchronized (store) {
            return GSON.toJson(store);
        }
    }

    public static void main(String[] args) {
        int port = 8080;
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
        StubServer s = start(port);
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server listening on http://127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Handlers.Route route = api.routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", reply(404, "接口不存在").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handlers.Req req = new Handlers.Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            req.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
            parseForm(ex.getRequestURI().getRawQuery(), req.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type), req);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.p);
            }
            JsonObject out;
            try {
                JsonObject payload;
                synchronized (store) {
                    payload = route.h.handle(req);
                }
                out = reply(200, req.msg);
                if (route.top) {
                    for (Map.Entry<String, com.google.gson.JsonElement> e : payload.entrySet()) out.add(e.getKey(), e.getValue());
                } else {
                    out.add("content", payload);
                }
            } catch (Handlers.Refuse e) {
                out = reply(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = reply(500, "服务器内部错误");
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " -> " + out.get("state_code") + " " + out.get("message").getAsString());
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject reply(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state_code", code);
        o.addProperty("message", message);
        return o;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        synchronized (store) {
            if (store.hasFile(name)) data = Files.readAllBytes(store.dir.resolve(name));
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
        return m.group(1);
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** Splits a multipart/form-data body into fields and uploaded files. */
    static void parseMultipart(byte[] body, String boundary, Handlers.Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
                if (n.find()) {
                    if (f.find()) req.files.put(n.group(1), data);
                    else req.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
