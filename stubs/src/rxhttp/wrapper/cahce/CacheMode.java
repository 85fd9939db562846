// Stand-in for RxHttp's CacheMode (rxhttp.wrapper.cahce, the old package spelling), not served by the registry.
package rxhttp.wrapper.cahce;

/**
 * Has only one mode, unlike RxHttp, which also has ONLY_NETWORK, ONLY_CACHE and
 * READ_CACHE_FAILED_REQUEST_NETWORK.
 */
public enum CacheMode {
    /** Ask the network; on success store the body, on failure answer from the stored body if there is one. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
