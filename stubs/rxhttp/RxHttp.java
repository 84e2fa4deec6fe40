// Stand-in for the RxHttp library (served by no reachable registry), written for this project; see README.
// Only the members godzillasdk.net.Api calls; OkHttp sends, RxJava runs it off the main thread, Gson parses.
package rxhttp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.wrapper.cache.CacheMode;

/** One request: a GET, or a POST whose body is the JSON object built by addAll. */
public final class RxHttp {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final boolean post;
    private final JsonObject body = new JsonObject();
    private CacheMode cacheMode;

    private RxHttp(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url, false);
    }

    public static RxHttp postJson(String url) {
        return new RxHttp(url, true);
    }

    /** Merges the fields of a JSON object into the body. */
    public RxHttp addAll(String json) {
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            body.add(field.getKey(), field.getValue());
        }
        return this;
    }

    public RxHttp setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** Sends the request on an IO thread when subscribed and emits the answer parsed as type. */
    public <T> Observable<T> toObservable(Type type) {
        return Observable.fromCallable(() -> new Gson().<T>fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    /**
     * The answer body. With REQUEST_NETWORK_FAILED_READ_CACHE each answer is kept in the cache dir and
     * read back, while still valid, only when the network fails.
     */
    private String execute() throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (post) {
            request.post(RequestBody.create(body.toString(), JSON));
        }
        File dir = RxHttpPlugins.cacheDir;
        File cache = cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && dir != null
                ? new File(dir, UUID.nameUUIDFromBytes((url + body).getBytes(StandardCharsets.UTF_8)).toString()) : null;
        String answer;
        try (Response response = RxHttpPlugins.client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            answer = response.body().string();
        } catch (IOException e) {
            if (cache == null || !cache.isFile()
                    || System.currentTimeMillis() - cache.lastModified() >= RxHttpPlugins.cacheValidTime) {
                throw e;
            }
            return new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        }
        if (cache != null) {
            dir.mkdirs();
            Files.write(cache.toPath(), answer.getBytes(StandardCharsets.UTF_8));
        }
        return answer;
    }
}
