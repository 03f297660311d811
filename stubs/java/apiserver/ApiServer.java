// Stand-in for the apps' API, upload and trade servers (which can't be had): a small HTTP server on
// loopback (JDK com.sun.net.httpserver) that answers every endpoint of the three programs from an
// in-memory Store. See Api for the endpoints and the README for how it starts.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts and stops the replacement server. Answers come in two shapes:
 * beauty's (its User-agent starts with "Glowly"): the bare model JSON, paging in the X-Pagination
 * header, errors as a non-200 status with {"code","message"};
 * the others' (meiya, talrolor, and the trade API /v1/count): {"code":0,"message","data","metadata",
 * "timestamp"} with status 200, errors as a non-zero code.
 */
public final class ApiServer {
    /** The system property every base URL reads. */
    public static final String PROPERTY = "api.server.url";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Store store;
    private static String baseUrl;

    private ApiServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String url = start(port);
        System.out.println("API replacement listening on " + url + "  (run the apps with -D" + PROPERTY + "=" + url + ")");
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the seed data; returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        store = Store.fromSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        LiveSockets.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** Starts on a free port unless running, from the seed data each time, and points the apps at it (sets api.server.url). */
    public static synchronized String startAndConfigure() throws IOException {
        String url = start(0);
        store = Store.fromSeed();
        System.setProperty(PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            store = null;
            baseUrl = null;
        }
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** The running server's store, for tests that check what a request changed. */
    public static synchronized Store store() {
        return store;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod().toUpperCase();
            req.path = ex.getRequestURI().getRawPath();
            req.query = parseQuery(ex.getRequestURI().getRawQuery());
            req.headers = ex.getRequestHeaders();
            String host = ex.getRequestHeaders().getFirst("Host");
            req.base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            String ua = ex.getRequestHeaders().getFirst("User-agent");
            req.bare = ua != null && ua.startsWith("Glowly") && !req.path.endsWith("/v1/count");
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                req.parts = Multipart.parse(body, type);
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    req.query.putAll(parseQuery(text));
                } else {
                    try {
                        req.body = new JsonParser().parse(text);
                    } catch (RuntimeException e) {
                        throw new ApiError(400, -3, "请求内容不是JSON");
                    }
                }
            }
            Store s;
            synchronized (ApiServer.class) {
                s = store;
            }
            Api api = new Api(s, req);
            if (req.path.startsWith("/files/") && req.method.equals("GET")) {
                byte[] file = api.file(URLDecoder.decode(req.path.substring(7), "UTF-8"));
                send(ex, 200, "application/octet-stream", file, null);
                return;
            }
            if ((req.path.startsWith("/web/") || req.path.startsWith("/site/")) && req.method.equals("GET")) {
                send(ex, 200, "text/html; charset=utf-8", api.web().getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (req.parts != null || req.path.startsWith("/upload")) {
                JsonObject answer;
                synchronized (s) {
                    answer = api.upload();
                }
                Map<String, String> h = new LinkedHashMap<>();
                h.put("X-Reqid", Long.toHexString(System.nanoTime()));
                send(ex, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), h);
                return;
            }
            JsonElement data;
            synchronized (s) { // one request at a time changes or reads the store
                data = api.route();
            }
            reply(ex, req, 200, 0, "ok", data, api.pagination);
        } catch (ApiError e) {
            if (req.parts != null || (req.path != null && req.path.startsWith("/upload"))) {
                JsonObject err = new JsonObject();
                err.addProperty("error", e.getMessage());
                send(ex, e.status, "application/json", GSON.toJson(err).getBytes(StandardCharsets.UTF_8), null);
            } else {
                reply(ex, req, e.status, e.code, e.getMessage(), JsonNull.INSTANCE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, req, 500, -1, "服务器内部错误: " + e, JsonNull.INSTANCE, null);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, Req req, int status, int code, String message,
                              JsonElement data, JsonObject pagination) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        long now = Store.now();
        headers.put("X-Timestamp", String.valueOf(now));
        JsonElement out;
        if (req.bare) {
            if (status == 200) {
                out = data;
                if (pagination != null) headers.put("X-Pagination", GSON.toJson(pagination));
            } else {
                JsonObject err = new JsonObject();
                err.addProperty("code", code);
                err.addProperty("message", message);
                out = err;
            }
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("message", message);
            env.add("data", data == null ? JsonNull.INSTANCE : data);
            JsonObject meta = new JsonObject();
            if (pagination != null) meta.add("pagination", pagination);
            env.add("metadata", meta);
            env.addProperty("timestamp", now);
            out = env;
            status = status == 500 ? 500 : 200;
        }
        String json = json(out, req.base);
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), headers);
    }

    /** The answer's JSON text: seeded and uploaded files are named "/files/KEY" in the store, answered as full URLs. */
    static String json(JsonElement answer, String base) {
        return GSON.toJson(answer).replace("\"/files/", "\"" + base + "/files/");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                q.put(k, v);
            } catch (Exception e) {
                // a malformed pair is left out
            }
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An error answer: HTTP status for beauty, code and message for every client. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
