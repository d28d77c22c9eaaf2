// Stand-in for OkGo's com.lzy.okgo.cache.CacheMode: the one mode the tree uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; nothing is cached. */
    NO_CACHE
}
