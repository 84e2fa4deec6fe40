// Stand-in for the RxHttp library, written for this project (see README); holds only the members Api.kt calls.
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
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.cache.CacheMode;

/**
 * One HTTP request: a GET, or a POST whose body is a JSON object. Nothing is sent until the
 * Observable from {@link #toObservable} is subscribed; the request then runs on
 * {@link Schedulers#io()} through the client given to {@link RxHttpPlugins#init}, and the answer
 * body is parsed by Gson into the requested type. Non-2xx answers, IO failures, bad URLs, bad
 * {@link #addAll} input and parse failures all arrive through onError.
 */
public final class RxHttp {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /** Guards every read and write of the cache files inside this process. */
    private static final Object CACHE_LOCK = new Object();

    private final String method;
    private final String url;
    private final JsonObject params = new JsonObject();
    /** An addAll failure, kept to be delivered through onError instead of thrown at the caller. */
    private RuntimeException paramsError;
    private CacheMode cacheMode;
    private boolean cacheModeSet;

    private RxHttp(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /** A GET request; fields given to {@link #addAll} become query parameters. */
    public static RxHttp get(String url) {
        return new RxHttp("GET", url);
    }

    /** A POST request with an {@code application/json} body built from the fields given to {@link #addAll}. */
    public static RxHttp postJson(String url) {
        return new RxHttp("POST", url);
    }

    /** Merges the fields of a JSON object into the request's parameters; a later field replaces an earlier one of the same name. */
    public RxHttp addAll(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                throw new IllegalArgumentException("addAll expects a JSON object, got: " + json);
            }
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                params.add(field.getKey(), field.getValue());
            }
        } catch (RuntimeException e) {
            if (paramsError == null) {
                paramsError = e;
            }
        }
        return this;
    }

    /** Cache mode for this request only, overriding the one given to {@link RxHttpPlugins#setCache}; null: no cache. */
    public RxHttp setCacheMode(CacheMode mode) {
        this.cacheMode = mode;
        this.cacheModeSet = true;
        return this;
    }

    /**
     * A cold Observable that runs the request on each subscription and emits the answer parsed as
     * {@code type}, then completes.
     */
    public <T> Observable<T> toObservable(Type type) {
        // Snapshot the request now, so later changes to this builder do not affect the Observable.
        final String body = params.toString();
        final JsonObject query = params.deepCopy();
        final RuntimeException pendingError = paramsError;
        final CacheMode mode = cacheMode;
        final boolean modeSet = cacheModeSet;
        return Observable.<T>fromCallable(() -> {
            if (pendingError != null) {
                throw pendingError;
            }
            return execute(type, body, query, modeSet ? mode : RxHttpPlugins.cacheMode());
        }).subscribeOn(Schedulers.io());
    }

    // ------------------------------------------------------------------------------------------

    private <T> T execute(Type type, String body, JsonObject query, CacheMode mode) throws Exception {
        final boolean isGet = "GET".equals(method);
        final String requestUrl = isGet ? withQuery(url, query) : url;
        final String requestBody = isGet ? "" : body;

        final File dir = RxHttpPlugins.cacheDir();
        final boolean useCache = mode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && dir != null;
        final String key = useCache ? cacheKey(method, requestUrl, requestBody) : null;

        final String answer;
        try {
            answer = fetch(isGet, requestUrl, requestBody);
        } catch (IOException networkError) {
            if (!useCache) {
                throw networkError;
            }
            String cached = readCache(dir, key, RxHttpPlugins.cacheValidTime());
            if (cached == null) {
                throw networkError;
            }
            try {
                T fromCache = GSON.fromJson(cached, type);
                if (fromCache != null) {
                    return fromCache;
                }
            } catch (RuntimeException parseError) {
                networkError.addSuppressed(parseError);
            }
            throw networkError;
        }

        T result = GSON.fromJson(answer, type);
        if (result == null) {
            throw new IOException("empty answer body from " + method + " " + requestUrl);
        }
        if (useCache) {
            writeCache(dir, key, answer, RxHttpPlugins.cacheMaxSize());
        }
        return result;
    }

    private String fetch(boolean isGet, String requestUrl, String requestBody) throws IOException {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        if (isGet) {
            builder.get();
        } else {
            builder.post(RequestBody.create(requestBody, JSON));
        }
        try (Response response = RxHttpPlugins.client().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message()
                        + " for " + method + " " + requestUrl);
            }
            ResponseBody responseBody = response.body();
            return responseBody == null ? "" : responseBody.string();
        }
    }

    private static String withQuery(String url, JsonObject query) {
        if (query.size() == 0) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid URL: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, JsonElement> field : query.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            builder.addQueryParameter(field.getKey(),
                    value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return builder.build().toString();
    }

    // ---- disk cache: one file per request, named by a hash of method + url + body ----

    private static String cacheKey(String method, String url, String body) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((method + "\n" + url + "\n" + body).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cached body, or null when there is none or it is not younger than validTime. */
    private static String readCache(File dir, String key, long validTime) {
        synchronized (CACHE_LOCK) {
            File file = new File(dir, key);
            if (!file.isFile()) {
                return null;
            }
            if (System.currentTimeMillis() - file.lastModified() >= validTime) {
                return null;
            }
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** Best effort: a failure to write the cache never fails the request. */
    private static void writeCache(File dir, String key, String body, long maxSize) {
        synchronized (CACHE_LOCK) {
            Path tmp = null;
            try {
                Files.createDirectories(dir.toPath());
                tmp = Files.createTempFile(dir.toPath(), key, ".tmp");
                Files.write(tmp, body.getBytes(StandardCharsets.UTF_8));
                Files.move(tmp, dir.toPath().resolve(key),
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                tmp = null;
            } catch (IOException | RuntimeException e) {
                // ignored: the answer was still delivered
            } finally {
                if (tmp != null) {
                    tmp.toFile().delete();
                }
            }
            trim(dir, maxSize);
        }
    }

    /** Deletes the oldest files until the folder holds at most maxSize bytes (maxSize <= 0: no limit). */
    private static void trim(File dir, long maxSize) {
        if (maxSize <= 0) {
            return;
        }
        File[] listed = dir.listFiles(File::isFile);
        if (listed == null) {
            return;
        }
        long total = 0;
        for (File f : listed) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        List<File> files = new ArrayList<>(Arrays.asList(listed));
        files.sort(Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
            }
        }
    }
}
