// Stand-in for OkGo's CacheEntity written for this project: requests accept it, nothing is cached.
package com.lzy.okgo.cache;

public class CacheEntity {
}
