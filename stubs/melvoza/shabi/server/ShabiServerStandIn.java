/*
 * Stand-in for the SDK's API server (the ad server), which is not rebuilt here: a small HTTP server
 * on 127.0.0.1 that a run reaches through the JVM's proxy setting (http.proxyHost/http.proxyPort).
 * It answers /user/connect and /ad/area, keeps each /push/* event it receives and the
 * Authorization header of the last request.
 */
package melvoza.shabi.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShabiServerStandIn {

    /** One received push event: its path (e.g. /push/login) and its form parameters. */
    public record Event(String path, Map<String, String> params) {
    }

    private final List<Event> events = new CopyOnWriteArrayList<Event>();
    private volatile String lastAuthorization;
    private HttpServer server;

    /** Starts on an ephemeral port of 127.0.0.1 and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public String getLastAuthorization() {
        return lastAuthorization;
    }

    private void handle(HttpExchange ex) throws IOException {
        lastAuthorization = ex.getRequestHeaders().getFirst("Authorization");
        // Through a proxy the URI is absolute; only its path and query matter here.
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        try {
            if (post && path.equals("/user/connect")) {
                Map<String, String> p = parse(body(ex));
                if (p.get("appCode") == null || p.get("signature") == null) {
                    send(ex, 400, new JSONObject().put("error", "appCode and signature are required"));
                } else if (p.get("traceId") == null) {
                    send(ex, 200, new JSONObject().put("newTraceCreated", true).put("traceId", UUID.randomUUID().toString()));
                } else {
                    send(ex, 200, new JSONObject().put("newTraceCreated", false));
                }
            } else if (post && path.matches("/push/(install|login|payment|spend)")) {
                events.add(new Event(path, parse(body(ex))));
                send(ex, 200, new JSONObject().put("result", "ok"));
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/ad/area")) {
                Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
                String auid = p.get("auid");
                String area = p.get("areaCode");
                if (auid == null || area == null) {
                    send(ex, 400, new JSONObject().put("error", "auid and areaCode are required"));
                    return;
                }
                JSONArray ads = new JSONArray();
                // One or two ads per area, each named after the area and the user.
                for (int i = 1; i <= 1 + (area.hashCode() & 1); i++) {
                    String base = "http://img.ad-sdk.example/" + enc(area) + "/" + enc(auid) + "/" + i;
                    JSONObject image = new JSONObject().put("res1xUrl", base + "@1x.png").put("res15xUrl", base + "@1.5x.png")
                            .put("res2xUrl", base + "@2x.png").put("res3xUrl", base + "@3x.png");
                    ads.put(new JSONObject().put("creativeCode", area + "-" + i).put("image", image));
                }
                send(ex, 200, new JSONObject().put("ads", ads));
            } else {
                send(ex, 404, new JSONObject().put("error", "not found: " + path));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
