// Stand-in for OkGo's CacheMode written for this project: requests accept it, nothing is cached.
package com.lzy.okgo.i;

public enum c_2 {
    DEFAULT,
    NO_CACHE
}
