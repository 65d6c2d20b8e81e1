// Stand-in for OkGo's CacheMode written for this project: requests keep it, nothing is cached.
package com.lzy.okgo.i;

public enum c_2 {
    DEFAULT,
    NO_CACHE
}
