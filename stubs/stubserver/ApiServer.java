// Stand-in for the app's backend servers (not reachable here): one small HTTP server on 127.0.0.1 that serves
// every endpoint the app calls, computing each answer from its data (data.json beside this file) and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApiServer {

    /** Handles one endpoint: returns the result (wrapped in the envelope), a {@link Page}, or throws {@link Refusal}. */
    public interface Handler {
        Object handle(Request request);
    }

    /** A refused request: answered with state 1 and the message as stateInfo. */
    public static final class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    /** A raw answer (a web page, a file) instead of the JSON envelope. */
    public static final class Page {
        final String type;
        final byte[] body;
        final int status;

        public Page(String type, byte[] body) {
            this(200, type, body);
        }

        public Page(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** A plain page: the title (escaped) as heading, then the body (HTML, escape its values with {@link #esc}). */
        public static Page html(String title, String body) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
            return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static String esc(Object text) {
            return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public long num(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return 0;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The server's data, seeded from data.json and changed by the requests (likes, comments, bookings...). */
    public final JsonObject data;
    /** Every request received, as "METHOD /path k=v&k=v", oldest first: what a test checks. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Paths answered in the shop envelope {code, msg, data} (OrderBaseModel) instead of {state, stateInfo, resInfo}. */
    private final java.util.Set<String> orderRoutes = new java.util.HashSet<>();
    private final HttpServer server;
    private final JsonObject initial;

    private ApiServer(int port) throws IOException {
        data = seed();
        Endpoints.register(this);
        initial = data.deepCopy();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private static JsonObject seed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubserver/data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Puts the data back as it was when the server started (each test starts from the same data). */
    public synchronized void resetData() {
        JsonObject fresh = initial.deepCopy();
        for (String key : new ArrayList<>(data.keySet())) data.remove(key);
        for (String key : fresh.keySet()) data.add(key, fresh.get(key));
    }

    /**
     * For tests only (as PayCreater.setPurchaseSucceedsForTest for billing; the data holds no purchase): the user has
     * bought the sku, so is VIP for it, and the user's classes of the sku run for a year from now.
     */
    public synchronized void purchaseForTest(String mobile, int sku) {
        JsonObject user = first("users", "mobile", mobile);
        user.getAsJsonArray("vipSkus").add(sku);
        for (JsonObject c : where("classes", "userId", user.get("id"))) {
            if (same(c.get("skuId"), sku)) c.addProperty("classStudentStopTime", System.currentTimeMillis() + 365 * Endpoints.DAY);
        }
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** Points the app at this server: the one API-host setting that the app's network layer reads. */
    public ApiServer useAsApiHost() {
        System.setProperty("app.api.host", url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Routes a path: a request matches when its path ends with it (the code's base paths differ per client);
     * a path ending in "*" matches every path that contains what comes before it (a web page tree). Each path has
     * one handler (routing it again replaces the handler); where several routed paths match, the first routed wins.
     */
    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    /** Routes a path answered in the shop envelope {code, msg, data}: code 0 ok, 1 refused. */
    public void routeOrder(String path, Handler handler) {
        route(path, handler);
        orderRoutes.add(path.startsWith("/") ? path : "/" + path);
    }

    /** The items of a list whose field equals the value (compared as text, so 1, 1.0 and "1" match). */
    public List<JsonObject> where(String name, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (same(o.get(field), value)) out.add(o);
        }
        return out;
    }

    public JsonObject first(String name, String field, Object value) {
        List<JsonObject> all = where(name, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    public static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull() || value == null) return false;
        String a = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        String b = String.valueOf(value);
        if (a.equals(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** The next free id of a list (largest "id" + 1). */
    public long nextId(String name) {
        long max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) max = Math.max(max, o.get("id").getAsLong());
        }
        return max + 1;
    }

    /** One page (1-based) of the items. */
    public static <T> List<T> page(List<T> all, long currentPage, long pageSize) {
        int from = (int) Math.max(0, (Math.max(1, currentPage) - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + pageSize)));
    }

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonElement tree(Object value) {
        return gson.toJsonTree(value);
    }

    /** Counts the requests received whose line contains the text. */
    public int count(String text) {
        synchronized (received) {
            return (int) received.stream().filter(line -> line.contains(text)).count();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        java.net.URI uri = exchange.getRequestURI();
        // a target starting with "//" (a URL the code builds with a double slash) parses as an authority: keep it in the path
        String path = uri.getScheme() == null && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getPath() : uri.getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
            body = "";
        }
        received.add(exchange.getRequestMethod() + " " + path + " " + joinParams(params) + (body.isEmpty() ? "" : " " + body));
        Handler handler = null;
        boolean order = false;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String key = e.getKey();
            boolean match = key.endsWith("*") ? path.contains(key.substring(0, key.length() - 1)) : path.endsWith(key);
            if (match && handler == null) {
                handler = e.getValue();
                order = orderRoutes.contains(key);
            }
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (handler == null) {
            status = 404;
            out = envelope(-1, "no such endpoint: " + path, null);
        } else {
            try {
                Object result = handler.handle(new Request(exchange.getRequestMethod(), path, params, body));
                if (result instanceof Page) {
                    type = ((Page) result).type;
                    status = ((Page) result).status;
                    out = ((Page) result).body;
                } else {
                    out = order ? orderEnvelope(0, "success", result) : envelope(0, "success", result);
                }
            } catch (Refusal r) {
                out = order ? orderEnvelope(1, r.getMessage(), null) : envelope(1, r.getMessage(), null);
            } catch (RuntimeException e) {
                status = 500;
                out = envelope(-1, String.valueOf(e), null);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] envelope(int state, String info, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("stateInfo", info);
        o.add("resInfo", result == null ? null : gson.toJsonTree(result));
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] orderEnvelope(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", result == null ? null : gson.toJsonTree(result));
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String joinParams(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        return b.toString();
    }

    /** The start command's server: java stubserver.ApiServer [port]. */
    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in at " + s.url() + "  (point the app at it: -Dapp.api.host=" + s.url() + "; stop with Ctrl-C)");
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            System.out.println("  user " + u.get("id") + " " + u.get("username").getAsString() + ": mobile " + u.get("mobile").getAsString()
                    + " password " + u.get("password").getAsString() + " vip skus " + u.get("vipSkus"));
        }
        for (JsonElement e : s.list("skus")) {
            JsonObject k = e.getAsJsonObject();
            System.out.println("  sku " + k.get("id") + " " + k.get("skuName").getAsString() + " (forum group " + k.get("groupId") + ")");
        }
        Thread.currentThread().join();
    }
}
