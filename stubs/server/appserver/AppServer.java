/*
 * Stand-in for the app's server (www.app-service.example:8088, pointed at this machine by stubs/hosts).
 * It answers what the app itself fetches: the version check, the APK download and its count,
 * the video info and the favourites. The offered release is read from stubs/release.properties
 * and the videos from stubs/videos.tsv at each request.
 * Run from the project's root: java stubs/server/appserver/AppServer.java
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    public static final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    private static final Set<String> favourites = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("app server stand-in on port 8088");
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0);
        server.createContext("/qmws/api/checkVersion", exchange -> {
            Properties release = release();
            String versionNo = release.getProperty("versionNo", "");
            if (versionNo.isEmpty()) {
                send(exchange, "{\"ok\":false}");
                return;
            }
            send(exchange, "{\"ok\":true,\"data\":{\"versionNo\":" + quote(versionNo)
                    + ",\"androidUrl\":" + quote("qmws/download/" + apk(release).getFileName())
                    + ",\"androidVersionContent\":" + quote(release.getProperty("androidVersionContent", ""))
                    + ",\"isFlag\":" + quote(release.getProperty("isFlag", "0")) + "}}");
        });
        server.createContext("/qmws/download/", exchange -> {
            Path apk = apk(release());
            if (!exchange.getRequestURI().getPath().endsWith("/" + apk.getFileName())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = Files.readAllBytes(apk);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/qmws/api/setDownloadTimes", exchange -> {
            String versionNo = query(exchange).get("versionNo");
            boolean offered = "POST".equals(exchange.getRequestMethod()) && versionNo != null
                    && versionNo.equals(release().getProperty("versionNo"));
            if (offered) {
                downloads.merge(versionNo, 1, Integer::sum);
            }
            send(exchange, "{\"ok\":" + offered + "}");
        });
        server.createContext("/qmws/m/source/toVideoInfo", exchange -> {
            Map<String, String> query = query(exchange);
            String[] video = video(query.get("videoId"));
            if (video == null) {
                send(exchange, "{\"ok\":false}");
                return;
            }
            boolean collected = favourites.contains(query.get("userId") + "/" + video[0]);
            send(exchange, "{\"ok\":true,\"data\":{\"videoId\":" + video[0] + ",\"name\":" + quote(video[1])
                    + ",\"intro\":" + quote(video[2]) + ",\"totalNum\":" + video[3]
                    + ",\"isCollected\":" + collected + "}}");
        });
        server.createContext("/qmws/m/favorites/collect", exchange -> {
            Map<String, String> query = query(exchange);
            String[] video = video(query.get("videoId"));
            String userId = query.get("userId");
            if (video == null || userId == null || userId.isEmpty()) {
                send(exchange, "{\"ok\":false}");
                return;
            }
            String key = userId + "/" + video[0];
            boolean collected = favourites.add(key) || !favourites.remove(key);
            send(exchange, "{\"ok\":true,\"data\":{\"isCollected\":" + collected + "}}");
        });
        server.start();
    }

    private static Properties release() throws IOException {
        Properties release = new Properties();
        Path file = Paths.get("stubs/release.properties");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                release.load(reader);
            }
        }
        return release;
    }

    private static Path apk(Properties release) {
        return Paths.get(release.getProperty("apk", ""));
    }

    /** The line of stubs/videos.tsv for that id: id, name, intro, number of episodes. */
    private static String[] video(String videoId) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/videos.tsv"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 4 && fields[0].equals(videoId)) {
                return fields;
            }
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
