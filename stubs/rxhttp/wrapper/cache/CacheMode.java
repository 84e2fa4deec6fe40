// Stand-in for the RxHttp library (served by no reachable registry), written for this project; see README.
package rxhttp.wrapper.cache;

/**
 * How a request uses the on-disk answer cache set up by {@code RxHttpPlugins.init(...).setCache(...)}.
 */
public enum CacheMode {
    /**
     * Always asks the network first. Every successful answer body is written to the cache; a cached
     * body is read back (while younger than the valid time) only when the network request fails.
     */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
