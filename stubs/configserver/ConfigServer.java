// Stand-in for the ad config server, for runs and tests on this machine; see README.
package configserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers the three calls NetManager makes, each a POST whose JSON body carries {@code appId}:
 * <pre>
 *   POST /api/v1/getAppConfig  -> {"code":0,"message":"ok","data":&lt;appConfig&gt;}
 *   POST /api/v1/getAdsConfig  -> {"code":0,"message":"ok","data":&lt;adsConfig&gt;}
 *   POST /api/v1/getWallConfig -> {"code":0,"message":"ok","data":&lt;wallConfig&gt;}
 * </pre>
 * The data comes from a JSON file keyed by appId, read once at {@link #start}: the path in system
 * property {@code configserver.data}, else {@code stubs/configserver/config.json} relative to the
 * working directory. An appId not in the file (or a body without one) gets HTTP 200 with
 * {@code {"code":1001,"message":"unknown appId: ...","data":null}}. Other methods on those paths
 * get 405, any other path 404.
 */
public final class ConfigServer {

    public static final String DATA_PROPERTY = "configserver.data";
    public static final String DEFAULT_DATA_PATH = "stubs/configserver/config.json";
    public static final int DEFAULT_PORT = 8808;
    public static final int CODE_UNKNOWN_APP = 1001;
    public static final int CODE_NO_SECTION = 1002;

    /** Request path -> section of the appId's entry in the data file. */
    private static final Map<String, String> SECTIONS = new LinkedHashMap<>();

    static {
        SECTIONS.put("/api/v1/getAppConfig", "appConfig");
        SECTIONS.put("/api/v1/getAdsConfig", "adsConfig");
        SECTIONS.put("/api/v1/getWallConfig", "wallConfig");
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final JsonObject data;

    private ConfigServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Reads the data file and starts serving on {@code port} on all local addresses (0: any free port). */
    public static ConfigServer start(int port) {
        JsonObject data = loadData();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
            ConfigServer server = new ConfigServer(http, data);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind config server to port " + port, e);
        }
    }

    /** The port actually bound. */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ConfigServer server = start(port);
        System.out.println("config server on port " + server.port() + ", data " + dataPath().toAbsolutePath());
    }

    // ------------------------------------------------------------------------------------------

    private static Path dataPath() {
        return Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_PATH));
    }

    private static JsonObject loadData() {
        Path path = dataPath();
        try {
            String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read config server data " + path.toAbsolutePath(), e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String section = SECTIONS.get(exchange.getRequestURI().getPath());
            if (section == null) {
                send(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                send(exchange, 405, "{\"error\":\"method not allowed\"}");
                return;
            }
            String appId = readAppId(exchange.getRequestBody());
            JsonElement app = appId == null ? null : data.get(appId);
            if (app == null || !app.isJsonObject()) {
                send(exchange, 200, answer(CODE_UNKNOWN_APP, "unknown appId: " + appId, null));
                return;
            }
            JsonElement sectionData = app.getAsJsonObject().get(section);
            if (sectionData == null || sectionData.isJsonNull()) {
                send(exchange, 200, answer(CODE_NO_SECTION, "no " + section + " for appId: " + appId, null));
                return;
            }
            send(exchange, 200, answer(0, "ok", sectionData));
        } finally {
            exchange.close();
        }
    }

    /** The body's string field appId, or null when the body is not a JSON object with one. */
    private static String readAppId(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        try {
            JsonElement body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (!body.isJsonObject()) {
                return null;
            }
            JsonElement appId = body.getAsJsonObject().get("appId");
            return appId != null && appId.isJsonPrimitive() ? appId.getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String answer(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return GSON.toJson(answer);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
