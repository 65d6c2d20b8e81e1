// Stand-in for OkGo's CacheMode written for this project: requests accept it, nothing is cached.
package com.lzy.okgo.cache;

/**
 * Only two modes here, unlike OkGo, whose CacheMode also has modes that read the cache.
 */
public enum CacheMode {
    DEFAULT,
    NO_CACHE
}
