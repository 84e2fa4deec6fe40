package com.calvemex.ghidrah.utils.net

import rxhttp.wrapper.cache.CacheMode

/**
 * The cache modes the SDK's requests may use, each naming RxHttp's own mode.
 */
enum class HttpCacheMode(val mode: CacheMode) {
    /**
     * This is the only mode offered: the network is tried first, and the cache is read only when
     * the request fails.
     */
    REQUEST_NETWORK_FAILED_READ_CACHE(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
}
