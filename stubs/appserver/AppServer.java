/*
 * Stand-in for the app's own server, which can't be had here: the JDK's HTTP server on localhost,
 * answering the two routes that the app builds on URL_API ("/?r=route&param=..").
 * - playlist/getPlaylistsBd&projectid=P: the project's playlists and version from the data file
 *   (projects.json beside this file), each video given its playlist's youtubeid as playlistid.
 * - gcm/regiterDevice&deviceId=D&registrationId=T&projectId=P: keeps the registration in memory
 *   and answers the device's id, a new one for an empty or unknown deviceId.
 * It also serves the thumbnails that the data file names, from beside that file.
 * Start: mvn -q compile exec:java -Dexec.mainClass=appserver.AppServer [-Dexec.args="PORT DATAFILE"]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private final File dataFile;
    /** deviceId -> its registration (registrationId, projectId) */
    final Map<String, JSONObject> registrations = new ConcurrentHashMap<>();

    AppServer(File dataFile) {
        this.dataFile = dataFile;
    }

    public static HttpServer start(int port, File dataFile) throws IOException {
        AppServer app = new AppServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", app::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/appserver/projects.json");
        start(port, data);
        System.out.println("App server stand-in on http://localhost:" + port + "/?r= with " + data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/thumbnails/")) {
                File image = new File(dataFile.getParentFile(), path.substring(1));
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "no encontrado".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JSONObject answer;
            String route = query.getOrDefault("r", "");
            if (route.equals("playlist/getPlaylistsBd")) {
                answer = playlists(query.getOrDefault("projectid", ""), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            } else if (route.equals("gcm/regiterDevice")) {
                answer = registerDevice(query.getOrDefault("deviceId", ""), query.getOrDefault("registrationId", ""), query.getOrDefault("projectId", ""));
            } else {
                send(exchange, 404, "application/json", new JSONObject().put("success", "false").put("error", "ruta desconocida: " + route).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    JSONObject playlists(String projectId, String baseUrl) throws IOException, JSONException {
        JSONObject projects = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONObject project = projects.optJSONObject(projectId);
        if (project == null) {
            return new JSONObject().put("success", "0").put("version", "0").put("error", "proyecto desconocido: " + projectId);
        }
        JSONArray playlists = project.getJSONArray("playlists");
        for (int i = 0; i < playlists.length(); i++) {
            JSONObject playlist = playlists.getJSONObject(i);
            playlist.put("thumbnail", baseUrl + playlist.getString("thumbnail"));
            JSONArray videos = playlist.getJSONArray("videos");
            for (int v = 0; v < videos.length(); v++) {
                videos.getJSONObject(v).put("playlistid", playlist.getString("youtubeid"));
            }
        }
        return new JSONObject().put("success", "1").put("version", String.valueOf(project.getInt("version"))).put("data", playlists);
    }

    JSONObject registerDevice(String deviceId, String registrationId, String projectId) throws JSONException {
        if (registrationId.isEmpty()) {
            return new JSONObject().put("success", "false").put("error", "registrationId vacio");
        }
        if (!registrations.containsKey(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        registrations.put(deviceId, new JSONObject().put("registrationId", registrationId).put("projectId", projectId));
        return new JSONObject().put("success", "true").put("deviceId", deviceId);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
