/*
 * Stand-in for the YouTube Data API v3 (https://www.googleapis.com/youtube/v3/...) and the
 * thumbnail host (https://i.ytimg.com/vi/...), for the tests and the start command; not the real
 * service. A small HTTP server on 127.0.0.1 answers from playlist.json (one playlist) and
 * thumbnail.jpg, and a URL stream handler sends https requests for those two hosts to it inside
 * this JVM, so the app's URLs stay as they are. Every other URL is left to the JDK.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class YouTubeStandIn {

    /**
     * Robolectric loads this class once per sandbox, so the port is kept JVM-wide here, in this
     * system property; a test that points it at a closed port takes the service off the network.
     */
    public static final String PORT = "youtube.standin.port";

    private YouTubeStandIn() {
    }

    /** Starts the server and installs the redirect, once per JVM. */
    public static synchronized void start() throws IOException, JSONException {
        if (System.getProperty(PORT) != null) {
            return;
        }
        JSONObject data = new JSONObject(new String(read("playlist.json"), StandardCharsets.UTF_8));
        String playlistId = data.getString("playlistId");
        JSONArray playlist = data.getJSONArray("videos");
        Map<String, JSONObject> videos = new LinkedHashMap<>();
        for (int i = 0; i < playlist.length(); i++) {
            videos.put(playlist.getJSONObject(i).getString("id"), playlist.getJSONObject(i));
        }
        byte[] thumbnail = read("thumbnail.jpg");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/playlistItems", exchange -> answer(exchange, () -> {
            Map<String, String> q = query(exchange);
            if (q.getOrDefault("key", "").isEmpty()) {
                return error(400, "The request is missing a valid API key.");
            }
            if (!playlistId.equals(q.get("playlistId"))) {
                return error(404, "The playlist identified with the request's playlistId parameter cannot be found.");
            }
            String token = q.getOrDefault("pageToken", "");
            int from = token.isEmpty() ? 0 : Integer.parseInt(token);
            int to = Math.min(playlist.length(), from + Integer.parseInt(q.getOrDefault("maxResults", "5")));
            JSONArray items = new JSONArray();
            for (int i = from; i < to; i++) {
                JSONObject video = playlist.getJSONObject(i);
                items.put(new JSONObject().put("snippet", new JSONObject()
                        .put("title", video.getString("title"))
                        .put("resourceId", new JSONObject().put("videoId", video.getString("id")))));
            }
            JSONObject body = new JSONObject().put("items", items);
            if (to < playlist.length()) {
                body.put("nextPageToken", String.valueOf(to));
            }
            return body;
        }));
        server.createContext("/youtube/v3/videos", exchange -> answer(exchange, () -> {
            Map<String, String> q = query(exchange);
            if (q.getOrDefault("key", "").isEmpty()) {
                return error(400, "The request is missing a valid API key.");
            }
            JSONArray items = new JSONArray();
            for (String id : q.getOrDefault("id", "").split(",")) {
                JSONObject video = videos.get(id);
                if (video != null) {
                    items.put(new JSONObject().put("id", id)
                            .put("snippet", new JSONObject().put("title", video.getString("title")))
                            .put("contentDetails", new JSONObject().put("duration", video.getString("duration"))));
                }
            }
            return new JSONObject().put("items", items);
        }));
        server.createContext("/vi/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length == 4 && videos.containsKey(path[2]) && path[3].equals("0.jpg")) {
                send(exchange, 200, "image/jpeg", thumbnail);
            } else {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));

        // Taken before the factory is installed, so other https URLs keep the JDK's handler.
        URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (u.getHost().equals("www.googleapis.com") || u.getHost().equals("i.ytimg.com")) {
                    return new URL("http://127.0.0.1:" + System.getProperty(PORT) + u.getFile()).openConnection();
                }
                return new URL(jdkHttps, u.toString()).openConnection();
            }
        });
    }

    private interface Body {
        JSONObject get() throws JSONException;
    }

    /** Sends the JSON body; a body with an "error" carries its code as the HTTP status. */
    private static void answer(HttpExchange exchange, Body body) throws IOException {
        JSONObject json;
        try {
            json = body.get();
        } catch (JSONException | NumberFormatException e) {
            json = error(400, "Invalid request: " + e.getMessage());
        }
        JSONObject error = json.optJSONObject("error");
        send(exchange, error == null ? 200 : error.optInt("code"), "application/json; charset=UTF-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = YouTubeStandIn.class.getResourceAsStream("/" + resource)) {
            return in.readAllBytes();
        }
    }
}
