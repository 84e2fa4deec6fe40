// Stand-in for the RxHttp library, written for this project (see README); holds only the members Api.kt calls.
package rxhttp;

import java.io.File;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.cache.CacheMode;

/**
 * Process-wide settings for {@link RxHttp}: the OkHttp client that runs every request and the
 * optional disk cache. Calling {@link #init} again replaces the client and clears the cache settings.
 */
public final class RxHttpPlugins {

    private static final RxHttpPlugins INSTANCE = new RxHttpPlugins();

    private volatile OkHttpClient client;
    private volatile File cacheDir;
    private volatile long cacheMaxSize;
    private volatile CacheMode cacheMode;
    private volatile long cacheValidTime;

    private RxHttpPlugins() {
    }

    /** Sets the client every later request uses (null falls back to a default client). */
    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        synchronized (INSTANCE) {
            INSTANCE.client = okHttpClient;
            INSTANCE.cacheDir = null;
            INSTANCE.cacheMaxSize = 0;
            INSTANCE.cacheMode = null;
            INSTANCE.cacheValidTime = 0;
        }
        return INSTANCE;
    }

    /**
     * Turns on the disk cache.
     *
     * @param dir             folder for the cached answer bodies; created on the first write; null turns caching off
     * @param maxSize         bytes; when the files in dir add up to more, the oldest are deleted (<= 0: no limit)
     * @param mode            mode used by requests that do not call {@link RxHttp#setCacheMode}; null means no caching
     * @param validTimeMillis a cached body is read back only while younger than this
     */
    public RxHttpPlugins setCache(File dir, long maxSize, CacheMode mode, long validTimeMillis) {
        synchronized (this) {
            cacheDir = dir;
            cacheMaxSize = maxSize;
            cacheMode = mode;
            cacheValidTime = validTimeMillis;
        }
        return this;
    }

    // ---- package-private accessors for RxHttp ----

    static OkHttpClient client() {
        OkHttpClient c = INSTANCE.client;
        if (c == null) {
            synchronized (INSTANCE) {
                if (INSTANCE.client == null) {
                    INSTANCE.client = new OkHttpClient();
                }
                c = INSTANCE.client;
            }
        }
        return c;
    }

    static File cacheDir() {
        return INSTANCE.cacheDir;
    }

    static long cacheMaxSize() {
        return INSTANCE.cacheMaxSize;
    }

    static CacheMode cacheMode() {
        return INSTANCE.cacheMode;
    }

    static long cacheValidTime() {
        return INSTANCE.cacheValidTime;
    }
}
