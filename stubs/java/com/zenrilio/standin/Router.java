// Part of the API stand-in (stubs/): maps method + path pattern ("/users/{userId}") to a handler,
// runs it under the store's lock and writes the envelope or the error answer.
package com.zenrilio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Router {

    public interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final int paramCount;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            int count = 0;
            for (String segment : segments) if (segment.startsWith("{")) count++;
            this.paramCount = count;
            this.handler = handler;
        }

        /** The path parameters when the path fits the pattern, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                else if (!segments[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public Router(Store store) {
        this.store = store;
    }

    public void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    public void put(String pattern, Handler handler) {
        routes.add(new Route("PUT", pattern, handler));
    }

    public void patch(String pattern, Handler handler) {
        routes.add(new Route("PATCH", pattern, handler));
    }

    public void delete(String pattern, Handler handler) {
        routes.add(new Route("DELETE", pattern, handler));
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject envelope = new JsonObject();
        try {
            Reply reply = dispatch(exchange);
            envelope.addProperty("code", reply.code);
            envelope.addProperty("message", reply.message);
            envelope.add("data", reply.data);
        } catch (ApiException e) {
            status = e.status;
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope.addProperty("code", 500);
            envelope.addProperty("message", "Server error: " + e);
        }
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        // The app sends its API version with every call; an older one than the backend needs is
        // answered 426 (upgrade required).
        String version = exchange.getRequestHeaders().getFirst("API_VERSION_UPDATE");
        if (version != null && Integer.parseInt(version) < store.minimumApiVersion()) {
            throw new ApiException(426, 426, "This version of the app is no longer supported; please update it.");
        }
        String[] segments = split(path);
        Route found = null;
        Map<String, String> params = null;
        boolean pathKnown = false;
        // A literal segment wins over a {param} ("/users/me" before "/users/{userId}").
        for (Route route : routes) {
            Map<String, String> match = route.match(segments);
            if (match == null) continue;
            pathKnown = true;
            if (route.method.equals(method) && (found == null || route.paramCount < found.paramCount)) {
                found = route;
                params = match;
            }
        }
        if (found == null) {
            throw pathKnown ? new ApiException(405, 405, "Method not allowed: " + method + " " + path)
                    : ApiException.notFound("No route: " + method + " " + path);
        }
        Request request = new Request(method, path, store, params, query(exchange.getRequestURI().getRawQuery()),
                body(exchange), bearer(exchange.getRequestHeaders().getFirst("Authorization")),
                exchange.getRequestHeaders().getFirst("X-FLEET-VENDOR-ID"));
        synchronized (store) {
            return found.handler.handle(request);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement json = JsonParser.parseString(text);
            if (!json.isJsonObject()) throw ApiException.badRequest("The body must be a JSON object");
            return json.getAsJsonObject();
        } catch (JsonParseException e) {
            throw ApiException.badRequest("The body is not JSON: " + e.getMessage());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** The token of "Bearer <token>"; the app sends "Bearer null" when signed out. */
    private static String bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String token = header.substring(7).trim();
        return token.isEmpty() || token.equals("null") ? null : token;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
