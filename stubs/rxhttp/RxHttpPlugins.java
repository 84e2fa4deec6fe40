// Stand-in for the RxHttp library (served by no reachable registry), written for this project; see README.
package rxhttp;

import java.io.File;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.cache.CacheMode;

/** The client every request runs on and the answer cache RxHttp keeps. */
public final class RxHttpPlugins {
    private static final RxHttpPlugins INSTANCE = new RxHttpPlugins();

    static OkHttpClient client = new OkHttpClient();
    static File cacheDir;
    static long cacheValidTime;

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return INSTANCE;
    }

    /** The cache dir and how long a kept answer stays valid; requests choose their mode themselves. */
    public RxHttpPlugins setCache(File dir, long maxSize, CacheMode mode, long validTime) {
        // maxSize and mode are ignored; in RxHttp, mode is every request's default and maxSize
        // caps the cache.
        cacheDir = dir;
        cacheValidTime = validTime;
        return this;
    }
}
