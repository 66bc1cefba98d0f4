// Stand-in for the app's API server (wallpapers, favorites, votes, images), used by the tests and the README's start command.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final int PAGE_SIZE = 20;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, JSONObject> wallpapers = new LinkedHashMap<>();
    private final File images;

    private interface Handler {
        void handle(HttpExchange ex) throws IOException, JSONException;
    }

    private ApiServer(int port, File dataDir) throws IOException, JSONException {
        images = new File(dataDir, "images");
        JSONArray data = new JSONArray(new String(Files.readAllBytes(new File(dataDir, "wallpapers.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < data.length(); i++) {
            JSONObject w = data.getJSONObject(i);
            wallpapers.put(w.getString("uuid"), w);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wallpapers", wrap(this::handleWallpapers));
        server.createContext("/favorites", wrap(this::handleFavorites));
        server.createContext("/vote/", wrap(this::handleVote));
        server.createContext("/images/", wrap(this::handleImage));
        server.setExecutor(executor);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        try {
            return new ApiServer(port, new File("stubs/server"));
        } catch (JSONException e) {
            throw new IOException("bad stubs/server/wallpapers.json", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private synchronized void handleWallpapers(HttpExchange ex) throws IOException, JSONException {
        int page = 1;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("page=")) page = Integer.parseInt(part.substring(5));
            }
        }
        JSONArray out = new JSONArray();
        int i = 0;
        for (JSONObject w : wallpapers.values()) {
            if (i >= (page - 1) * PAGE_SIZE && i < page * PAGE_SIZE) out.put(serve(w));
            i++;
        }
        send(ex, 200, out.toString());
    }

    private synchronized void handleFavorites(HttpExchange ex) throws IOException, JSONException {
        String body = readBody(ex);
        JSONArray out = new JSONArray();
        if (!body.isEmpty()) {
            JSONArray wanted = new JSONArray(body);
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject w = wallpapers.get(wanted.getJSONObject(i).optString("uuid"));
                if (w != null) out.put(serve(w));
            }
        }
        send(ex, 200, out.toString());
    }

    private synchronized void handleVote(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        String key = path.endsWith("/like") ? "likes" : path.endsWith("/share") ? "shares" : null;
        JSONObject w = wallpapers.get(new JSONObject(readBody(ex)).optString("uuid"));
        if (key == null || w == null) {
            send(ex, 404, "{}");
            return;
        }
        w.put(key, w.optInt(key) + 1);
        JSONObject out = new JSONObject();
        out.put("uuid", w.getString("uuid"));
        out.put("likes", w.optInt("likes"));
        out.put("shares", w.optInt("shares"));
        send(ex, 200, out.toString());
    }

    private void handleImage(HttpExchange ex) throws IOException {
        File file = new File(images, ex.getRequestURI().getPath().substring("/images/".length()));
        if (!file.isFile()) {
            send(ex, 404, "{}");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject serve(JSONObject w) throws JSONException {
        String base = url();
        String video = w.optString("preview_video");
        JSONObject out = new JSONObject();
        out.put("uuid", w.getString("uuid"));
        out.put("likes", w.optInt("likes"));
        out.put("shares", w.optInt("shares"));
        out.put("premium", w.optBoolean("premium"));
        out.put("premium_lock", w.optBoolean("premium_lock"));
        out.put("preview_image_list", base + w.optString("preview_image_list"));
        out.put("preview_image_video", base + w.optString("preview_image_video"));
        out.put("preview_image_small", base + w.optString("preview_image_small"));
        out.put("preview_video", video.isEmpty() ? "" : base + video);
        return out;
    }

    // A body that is not the expected JSON gets a 400 instead of a dropped connection.
    private static HttpHandler wrap(Handler handler) {
        return ex -> {
            try {
                handler.handle(ex);
            } catch (JSONException e) {
                send(ex, 400, "{}");
            }
        };
    }

    private static String readBody(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
