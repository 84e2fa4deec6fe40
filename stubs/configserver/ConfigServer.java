// Stand-in for the ad config server, for runs and tests on this machine; see README.
package configserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Answers the three posts NetManager makes with the BaseResponse JSON Api reads: code 0 and the data
 * of the body's appId from stubs/configserver/config.json, or code 1001 for an appId the file lacks.
 */
public final class ConfigServer {
    private static final Map<String, String> SECTIONS = Map.of(
            "/api/v1/getAppConfig", "appConfig",
            "/api/v1/getAdsConfig", "adsConfig",
            "/api/v1/getWallConfig", "wallConfig");

    private final HttpServer server;
    private final JsonObject data;

    private ConfigServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Reads the data file and serves on port on all local addresses. */
    public static ConfigServer start(int port) {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/configserver/config.json")))
                    .getAsJsonObject();
            ConfigServer server = new ConfigServer(HttpServer.create(new InetSocketAddress(port), 0), data);
            server.server.createContext("/", server::handle);
            server.server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String section = SECTIONS.get(exchange.getRequestURI().getPath());
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (section == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonElement appId = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("appId");
        JsonElement app = appId == null ? null : data.get(appId.getAsString());
        JsonObject answer = new JsonObject();
        if (app == null) {
            answer.addProperty("code", 1001);
            answer.addProperty("message", "unknown appId: " + (appId == null ? null : appId.getAsString()));
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("message", "ok");
            answer.add("data", app.getAsJsonObject().get(section));
        }
        byte[] bytes = new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
