/*
 * Part of the stand-in for the app's back end (not to be had here), built with the tests.
 */
package com.norrivio.physolymp.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's back end, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 that answers the paths of service/RequestService as the
 * app <-> server contract describes. Content comes from server-data.json ({@link Content});
 * users, tokens, progress and answers live in memory ({@link Store}). Errors are 4xx replies
 * with {"error": "..."}.
 */
public final class ReplacementServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> STATS = Set.of("stats_new", "stats_viewed", "stats_solved");
    private static final Set<String> STATUSES = Set.of("new", "wait", "solved", "notsolved");
    private static final Set<String> PINS = Set.of("pinned", "notpinned");

    /** A reply with a 4xx status and {"error": message}. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    private final Content content = Content.load();
    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 at this port (0 = any free port). */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds a promo code that one user can use once. The store of codes starts empty. */
    public void addPromoCode(String code) {
        store.addPromoCode(code);
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Request r = new Request(ex);
            byte[] image = r.path.size() == 2 && r.path.get(0).equals("img") && r.method.equals("GET")
                    ? content.image(r.path.get(1)) : null;
            if (image != null) {
                type = "image/png";
                out = image;
            } else {
                out = GSON.toJson(route(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            out = error(f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = error("Bad request.");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private JsonElement route(Request r) {
        List<String> a;
        if ((a = r.match("POST", "api/v1/signin")) != null) {
            JsonObject b = r.json();
            return store.signIn(required(b, "email"), required(b, "password"));
        }
        if ((a = r.match("POST", "api/v1/signup")) != null) {
            return signUp(r.form());
        }
        if ((a = r.match("GET", "api/v1/reset-password/*")) != null) {
            store.resetPassword(a.get(0));
            return message("A new password has been sent to " + a.get(0) + ".");
        }
        if ((a = r.match("POST", "api/v1/user/save-token")) != null) {
            Store.User me = auth(r);
            JsonObject b = r.json();
            self(me, text(b, "userId"));
            store.savePushToken(me, required(b, "token"));
            return success();
        }
        if ((a = r.match("GET", "api/v1/get-all-chapters/*/*")) != null) {
            Store.User me = auth(r);
            self(me, a.get(0));
            String level = a.get(1);
            if (!level.equals("basic") && !level.equals("advanced")) {
                throw new Failure(400, "Unknown level.");
            }
            return content.chapters(level, baseUrl, store.hasAccess(me), (blockId, block) -> store.addProgress(me, blockId, block));
        }
        if ((a = r.match("GET", "api/v1/is-changed/*/*")) != null) {
            Store.User me = auth(r);
            self(me, a.get(1));
            long date = number(a.get(0), "date");
            JsonObject o = new JsonObject();
            o.addProperty("changed", content.lastUpdate() > date || store.accessChangedAt(me) > date);
            return o;
        }
        if ((a = r.match("GET", "api/v1/user/has-access/*")) != null) {
            Store.User me = auth(r);
            self(me, a.get(0));
            JsonObject o = new JsonObject();
            o.addProperty("hasAccess", store.hasAccess(me));
            return o;
        }
        if ((a = r.match("POST", "api/v1/problem/update-stats")) != null) {
            return progress(r, false, "stats");
        }
        if ((a = r.match("POST", "api/v1/problem/change-status")) != null) {
            return progress(r, false, "status");
        }
        if ((a = r.match("POST", "api/v1/problem/pin")) != null) {
            return progress(r, false, "pin");
        }
        if ((a = r.match("POST", "api/v1/num-prob/update-stats")) != null) {
            return progress(r, true, "stats");
        }
        if ((a = r.match("POST", "api/v1/num-prob/change-status")) != null) {
            return progress(r, true, "status");
        }
        if ((a = r.match("POST", "api/v1/num-prob/pin")) != null) {
            return progress(r, true, "pin");
        }
        if ((a = r.match("POST", "api/v1/num-prob/save-answer")) != null) {
            Store.User me = auth(r);
            JsonObject b = r.json();
            self(me, text(b, "userId"));
            String blockId = block(me, b, true);
            Double typed = Content.number(required(b, "answer"));
            if (typed == null) {
                throw new Failure(400, "The answer must be a number.");
            }
            return store.answer(me, blockId, content.correct(blockId, typed), content.points(blockId), date(b));
        }
        if ((a = r.match("GET", "api/v1/olympiad/stats")) != null) {
            Store.User me = auth(r);
            self(me, r.query.get("userId"));
            return stats(me);
        }
        if ((a = r.match("GET", "api/v1/olympiad/next")) != null) {
            auth(r);
            JsonObject next = content.nextOlympiad(LocalDateTime.now());
            if (next == null) {
                throw new Failure(404, "No olympiad is planned.");
            }
            JsonObject o = new JsonObject();
            o.add("olympiad", next);
            return o;
        }
        if ((a = r.match("GET", "api/v1/olympiad/problems/*/*")) != null) {
            auth(r);
            JsonArray problems = content.olympiadProblems((int) number(a.get(0), "id"), division(a.get(1)), baseUrl);
            if (problems == null) {
                throw new Failure(404, "Olympiad not found.");
            }
            JsonObject o = new JsonObject();
            o.add("olympiad_problems", problems);
            return o;
        }
        if ((a = r.match("POST", "api/v1/olympiad/save-answers")) != null) {
            return saveOlympiadAnswer(auth(r), r.json());
        }
        if ((a = r.match("GET", "api/v1/olympiad/rating/*")) != null) {
            auth(r);
            return rating(division(a.get(0)));
        }
        if ((a = r.match("POST", "api/v1/user/update")) != null) {
            Store.User me = auth(r);
            Map<String, String> f = r.form();
            self(me, f.get("userId"));
            return store.update(me, r.token(), f.getOrDefault("name", "").trim(), f.getOrDefault("email", "").trim(),
                    f.getOrDefault("oldPass", ""), f.getOrDefault("newPass", ""));
        }
        if ((a = r.match("POST", "api/v1/promo-code/use")) != null) {
            Store.User me = auth(r);
            JsonObject b = r.json();
            self(me, text(b, "userId"));
            store.usePromoCode(me, text(b, "code") == null ? "" : text(b, "code"));
            return success();
        }
        if ((a = r.match("POST", "api/v1/user/create-premium")) != null) {
            Store.User me = auth(r);
            JsonObject b = r.json();
            self(me, text(b, "userId"));
            store.createPremium(me, required(b, "purchase"));
            return success();
        }
        if ((a = r.match("GET", "api/v1/user/get-info")) != null) {
            Store.User me = auth(r);
            self(me, r.query.get("id"));
            return store.userJson(me, r.token());
        }
        throw r.wrongMethod ? new Failure(405, "Method not allowed.") : new Failure(404, "Not found.");
    }

    // ---- endpoints ----

    private JsonObject signUp(Map<String, String> f) {
        String type = f.getOrDefault("type", "");
        String name = f.getOrDefault("name", "").trim();
        String email = f.getOrDefault("email", "").trim();
        switch (type) {
            case "email": {
                String password = f.getOrDefault("password", "");
                if (email.isEmpty() || password.isEmpty()) {
                    throw new Failure(400, "Email and password must not be empty.");
                }
                return store.signUpEmail(name, email, password);
            }
            case "facebook":
            case "google": {
                String socialId = f.getOrDefault(type + "Id", "").trim();
                if (socialId.isEmpty()) {
                    throw new Failure(400, "Missing " + type + "Id.");
                }
                return store.signUpSocial(type.equals("facebook"), socialId, name, email);
            }
            default:
                throw new Failure(400, "Unknown sign-up type.");
        }
    }

    /** problem/* and num-prob/* progress updates: kind is "stats", "status" or "pin". */
    private JsonObject progress(Request r, boolean numProb, String kind) {
        Store.User me = auth(r);
        JsonObject b = r.json();
        self(me, text(b, "userId"));
        String blockId = block(me, b, numProb);
        String status = required(b, "status");
        Set<String> allowed = kind.equals("stats") ? STATS : kind.equals("status") ? STATUSES : PINS;
        if (!allowed.contains(status)) {
            throw new Failure(400, "Unknown status.");
        }
        String date = date(b);
        if (kind.equals("stats")) {
            store.setStats(me, blockId, status, date);
        } else if (kind.equals("status")) {
            store.setStatus(me, blockId, status, date);
        } else {
            store.setPin(me, blockId, status, date);
        }
        return success();
    }

    /** The block a progress body names (problemId or numProbId), which the user may work on. */
    private String block(Store.User me, JsonObject b, boolean numProb) {
        String blockId = numProb ? content.numProbBlock((int) number(required(b, "numProbId"), "numProbId"))
                : content.problemBlock(required(b, "problemId"));
        if (blockId == null) {
            throw new Failure(404, "Problem not found.");
        }
        if (content.premium(blockId) && !store.hasAccess(me)) {
            throw new Failure(403, "This problem is premium content.");
        }
        return blockId;
    }

    private JsonObject saveOlympiadAnswer(Store.User me, JsonObject b) {
        self(me, text(b, "userId"));
        int olympiadId = (int) number(required(b, "olympiadId"), "olympiadId");
        int subProblemId = (int) number(required(b, "subProblemId"), "subProblemId");
        String answer = required(b, "answer");
        Content.Row row = content.row(subProblemId);
        if (row == null || row.olympiadId() != olympiadId) {
            throw new Failure(404, "Sub-problem not found.");
        }
        if ((b.has("division") && number(text(b, "division"), "division") != row.division())
                || (b.has("problemId") && number(text(b, "problemId"), "problemId") != row.problemId())) {
            throw new Failure(400, "The sub-problem is not in this problem and division.");
        }
        store.saveOlympiadAnswer(me, olympiadId, subProblemId, row.division(), answer);
        return success();
    }

    private JsonObject rating(int division) {
        List<Map.Entry<Integer, Integer>> points = new ArrayList<>(store.olympiadPoints(division, content).entrySet());
        points.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : points) {
            list.add(store.ratingEntry(e.getKey(), e.getValue()));
        }
        JsonObject o = new JsonObject();
        o.add("rating", list);
        return o;
    }

    /** Registration date, olympiad points total and, per division, the share of rated users at or below the user. */
    private JsonObject stats(Store.User me) {
        int total = 0;
        JsonArray percentiles = new JsonArray();
        for (int division = 1; division <= 2; division++) {
            Map<Integer, Integer> points = store.olympiadPoints(division, content);
            int mine = points.getOrDefault(me.id, 0);
            total += mine;
            long atOrBelow = points.values().stream().filter(p -> p <= mine).count();
            JsonObject p = new JsonObject();
            p.addProperty("division", division);
            p.addProperty("percentile", points.isEmpty() ? 0 : Math.round(100.0 * atOrBelow / points.size()));
            percentiles.add(p);
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("registrationDate", String.valueOf(store.registrationDate(me)));
        stats.addProperty("rating", String.valueOf(total));
        stats.add("percentile", percentiles);
        JsonObject o = new JsonObject();
        o.add("stats", stats);
        return o;
    }

    // ---- checks ----

    private Store.User auth(Request r) {
        String token = r.token();
        Store.User me = token == null ? null : store.byToken(token);
        if (me == null) {
            throw new Failure(401, "Not authorized.");
        }
        return me;
    }

    /** A user id the request names must be an existing user, and the signed-in one. */
    private void self(Store.User me, String userId) {
        if (userId == null) {
            return;
        }
        Store.User named = store.byId((int) number(userId, "userId"));
        if (named == null) {
            throw new Failure(404, "User not found.");
        }
        if (named != me) {
            throw new Failure(403, "Not allowed for another user.");
        }
    }

    private static int division(String value) {
        long division = number(value, "division");
        if (division != 1 && division != 2) {
            throw new Failure(400, "Unknown division.");
        }
        return (int) division;
    }

    /** The body's date (epoch seconds), or now when it sends none. */
    private static String date(JsonObject b) {
        String date = text(b, "date");
        return date == null ? String.valueOf(Store.now()) : String.valueOf(number(date, "date"));
    }

    private static long number(String value, String name) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Bad " + name + ".");
        }
    }

    private static String text(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject b, String key) {
        String value = text(b, key);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(400, "Missing " + key + ".");
        }
        return value;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        return o;
    }

    private static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    /** The parts of one request the routes read. */
    private static final class Request {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;
        boolean wrongMethod;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            body = ex.getRequestBody().readAllBytes();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    path.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        /** The values of the "*" segments when the path fits the pattern and the method matches; else null. */
        List<String> match(String wantedMethod, String pattern) {
            List<String> parts = Arrays.asList(pattern.split("/"));
            if (parts.size() != path.size()) {
                return null;
            }
            List<String> values = new ArrayList<>();
            for (int i = 0; i < parts.size(); i++) {
                if (parts.get(i).equals("*")) {
                    values.add(path.get(i));
                } else if (!parts.get(i).equals(path.get(i))) {
                    return null;
                }
            }
            if (!method.equals(wantedMethod)) {
                wrongMethod = true;
                return null;
            }
            return values;
        }

        /** The bearer token, or null. */
        String token() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        JsonObject json() {
            JsonElement e;
            try {
                e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException bad) {
                throw new Failure(400, "The body is not JSON.");
            }
            if (!e.isJsonObject()) {
                throw new Failure(400, "The body must be a JSON object.");
            }
            return e.getAsJsonObject();
        }

        /** The text parts of a multipart/form-data body by name; file parts are skipped. */
        Map<String, String> form() {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") ? null : param(type, "boundary");
            if (boundary == null) {
                throw new Failure(400, "Expected a multipart/form-data body.");
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            Map<String, String> parts = new HashMap<>();
            int at = all.indexOf(delimiter);
            while (at >= 0 && !all.startsWith("--", at + delimiter.length())) {
                int start = at + delimiter.length();
                int next = all.indexOf("\r\n" + delimiter, start);
                if (next < 0) {
                    break;
                }
                String part = all.substring(start, next);
                int split = part.indexOf("\r\n\r\n");
                if (split >= 0) {
                    String disposition = null;
                    for (String line : part.substring(0, split).split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                            disposition = line.substring(line.indexOf(':') + 1);
                        }
                    }
                    String name = disposition == null ? null : param(disposition, "name");
                    if (name != null && param(disposition, "filename") == null) {
                        String value = part.substring(split + 4);
                        parts.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    }
                }
                at = next + 2;
            }
            return parts;
        }

        /** A key=value or key="value" parameter of a header value. */
        private static String param(String header, String key) {
            for (String p : header.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
                }
            }
            return null;
        }
    }
}
