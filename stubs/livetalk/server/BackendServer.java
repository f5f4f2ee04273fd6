/*
 * The replacement server (see README): stands in for the app's own backend, the Cloud Endpoints
 * style services under https://api-host.example/_ah/api/ and https://vcservice.example/_ah/api/
 * (echo/v1 matchmaking and reports, friends/v1 tokens, friend requests and messages), and for FCM
 * by keeping, per user, the data messages the backend would push. It answers on 127.0.0.1 with
 * state in memory, takes the user from the request's Firebase ID token (IdTokens), gunzips bodies
 * and answers JSON as google-api-client expects (errors as {"error":{"code","message","errors"}}).
 * Its signalling relay (SignalRelay) runs beside it. GET /pushes/<uid> hands out a user's pushes.
 */
package livetalk.server;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class BackendServer {
    /** Under the app's 20 s read timeout. */
    public static final long DEFAULT_MATCH_WAIT_MILLIS = 12_000;
    /** Reports from this many users suspend an account. */
    public static final int DEFAULT_REPORTS_TO_SUSPEND = 3;
    public static final String SUSPENDED_MESSAGE =
            "Your account has been suspended after reports from other users.";

    private static final Set<String> METHODS = new HashSet<>(Arrays.asList("echo/v1/login",
            "echo/v1/anonymousLogin", "echo/v1/connect", "friends/v1/updateFcmToken",
            "friends/v1/sendFriendRequest", "friends/v1/sendMessage"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private volatile long matchWaitMillis;
    private final int reportsToSuspend;
    private HttpServer http;
    private ExecutorService executor;
    private SignalRelay relay;
    private Matchmaker matchmaker;

    /** Reported uid -> the uids that reported it. */
    private final Map<String, Set<String>> reports = new HashMap<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    /** uid -> {name, avatar tag}, as its own requests or token gave them. */
    private final Map<String, String[]> profiles = new HashMap<>();
    /** Pair key -> friend state of the pair. */
    private final Map<String, Relation> relations = new HashMap<>();
    private final Map<String, List<Map<String, String>>> pushes = new HashMap<>();

    private static final class Relation {
        String requester;
        boolean friends;
    }

    /** An answer other than 200. */
    private static final class Refusal extends Exception {
        final int code;
        final String reason;

        Refusal(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    public BackendServer() {
        this(DEFAULT_MATCH_WAIT_MILLIS, DEFAULT_REPORTS_TO_SUSPEND);
    }

    public BackendServer(long matchWaitMillis, int reportsToSuspend) {
        this.matchWaitMillis = matchWaitMillis;
        this.reportsToSuspend = reportsToSuspend;
    }

    /** Starts on a free loopback port; returns the root URL, e.g. http://127.0.0.1:PORT/_ah/api/. */
    public String start() throws Exception {
        return start(0);
    }

    public synchronized String start(int port) throws Exception {
        relay = new SignalRelay(0);
        relay.begin();
        matchmaker = new Matchmaker(() -> matchWaitMillis, "ws://127.0.0.1:" + relay.getPort() + "/room/",
                this::keptApart);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/_ah/api/";
    }

    /** How long a login waits for a partner from now on. */
    public void setMatchWait(long millis) {
        matchWaitMillis = millis;
    }

    public int wsPort() {
        return relay.getPort();
    }

    public synchronized void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            relay.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The data messages queued for uid since the last call, oldest first (FCM's part). */
    public synchronized List<Map<String, String>> takePushes(String uid) {
        // Each push is handed out once and only when polled, unlike FCM, which delivers it to the
        // device itself.
        List<Map<String, String>> taken = pushes.remove(uid);
        return taken == null ? Collections.emptyList() : taken;
    }

    /** The messaging token uid last uploaded, or null. */
    public synchronized String fcmToken(String uid) {
        return fcmTokens.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/pushes/")) {
                answer(exchange, 200, GSON.toJson(takePushes(path.substring("/pushes/".length()))));
                return;
            }
            String method = path.startsWith("/_ah/api/") ? path.substring("/_ah/api/".length()) : "";
            if (!"POST".equals(exchange.getRequestMethod()) || !METHODS.contains(method)) {
                throw new Refusal(404, "notFound", "No such method: " + path);
            }
            JsonObject body = readBody(exchange);
            Map<String, Object> claims = IdTokens.verify(string(body, "token"));
            if (claims == null) {
                throw new Refusal(401, "authError", "Invalid or expired ID token");
            }
            String uid = (String) claims.get("sub");
            Object answer = call(method, uid, (String) claims.get("name"), body);
            answer(exchange, 200, GSON.toJson(answer));
        } catch (Refusal refusal) {
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            error.addProperty("message", refusal.getMessage());
            JsonObject item = new JsonObject();
            item.addProperty("domain", "global");
            item.addProperty("reason", refusal.reason);
            item.addProperty("message", refusal.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(item);
            error.add("errors", errors);
            JsonObject wrapper = new JsonObject();
            wrapper.add("error", error);
            answer(exchange, refusal.code, wrapper.toString());
        } catch (InterruptedException e) {
            // stopping
            exchange.close();
        }
    }

    private Object call(String method, String uid, String tokenName, JsonObject body)
            throws Refusal, InterruptedException {
        switch (method) {
            case "echo/v1/login":
            case "echo/v1/anonymousLogin":
                synchronized (this) {
                    Set<String> reporters = reports.get(uid);
                    if (reporters != null && reporters.size() >= reportsToSuspend) {
                        Map<String, Object> suspended = new LinkedHashMap<>();
                        suspended.put("result", "SUSPENDED");
                        suspended.put("status", SUSPENDED_MESSAGE);
                        return suspended;
                    }
                }
                return matchmaker.login(uid, string(body, "appPrefix"));
            case "echo/v1/connect":
                synchronized (this) {
                    reports.computeIfAbsent(required(body, "remoteId"), k -> new HashSet<>()).add(uid);
                }
                return Collections.emptyMap();
            case "friends/v1/updateFcmToken":
                synchronized (this) {
                    fcmTokens.put(uid, required(body, "gcmId"));
                }
                return Collections.emptyMap();
            case "friends/v1/sendFriendRequest":
                friendRequest(uid, tokenName, body);
                return Collections.emptyMap();
            case "friends/v1/sendMessage":
                message(uid, body);
                return Collections.emptyMap();
            default:
                throw new Refusal(404, "notFound", "No such method: " + method);
        }
    }

    /** A request to a user who asked us is an acceptance; otherwise it asks. */
    private synchronized void friendRequest(String uid, String tokenName, JsonObject body) throws Refusal {
        String friendId = required(body, "friendId");
        if (friendId.equals(uid)) {
            throw new Refusal(400, "invalid", "friendId is the sender");
        }
        String name = string(body, "networkAddress");
        profiles.put(uid, new String[]{name != null ? name : tokenName, string(body, "userTag")});
        Relation relation = relations.get(pairKey(uid, friendId));
        if (relation == null || (!relation.friends && relation.requester.equals(uid))) {
            relation = new Relation();
            relation.requester = uid;
            relations.put(pairKey(uid, friendId), relation);
            push(friendId, "INVITE_REQUEST", uid);
        } else if (!relation.friends) {
            relation.friends = true;
            push(friendId, "INVITE_ACCEPT", uid);
        }
    }

    private synchronized void message(String uid, JsonObject body) throws Refusal {
        String recipientId = required(body, "recipientId");
        Relation relation = relations.get(pairKey(uid, recipientId));
        if (relation == null || !relation.friends) {
            throw new Refusal(403, "forbidden", "Not friends with " + recipientId);
        }
        Map<String, String> data = push(recipientId, "CHAT_MESSAGE", uid);
        data.put("body", required(body, "messageText"));
        data.put("remoteJid", uid);
    }

    /** Queues a data message to uid from sender, with the keys MyFcmListenerService reads. */
    private Map<String, String> push(String uid, String type, String sender) {
        String[] profile = profiles.getOrDefault(sender, new String[2]);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("remoteId", sender);
        data.put("remoteName", profile[0] != null ? profile[0] : "User");
        if (profile[1] != null) {
            data.put("fbId", profile[1]);
        }
        pushes.computeIfAbsent(uid, k -> new ArrayList<>()).add(data);
        return data;
    }

    private synchronized boolean keptApart(String a, String b) {
        return reports.getOrDefault(a, Collections.emptySet()).contains(b)
                || reports.getOrDefault(b, Collections.emptySet()).contains(a);
    }

    private static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + " " + b : b + " " + a;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException, Refusal {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            if (!body.isJsonObject()) {
                throw new Refusal(400, "parseError", "The body is not a JSON object");
            }
            return body.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "parseError", "The body is not JSON");
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject object, String key) throws Refusal {
        String value = string(object, key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "required", "Required field: " + key);
        }
        return value;
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server on the given loopback port (default 8080) until the process ends. */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("LiveTalk server at " + url + " (signalling on ws://127.0.0.1:" + server.wsPort()
                + "/room/<id>, pushes at " + url.replace("_ah/api/", "pushes/<uid>") + ")");
        System.out.println("Point the app at it with -D" + app.backend.ServerRoot.PROPERTY + "=" + url);
    }
}
