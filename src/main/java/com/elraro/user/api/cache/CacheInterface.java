/*
 * Contract for in-process account caches. The CACHE_* constants pick an implementation in
 * CacheImpl, and the TYPE_* constants name the value that hasCache checks.
 */
package com.elraro.user.api.cache;

import java.util.Map;

/**
 * 提供内部缓存协议
 */
public interface CacheInterface {

    int CACHE_NO = 0;  // 不使用缓存
    int CACHE_BACKUP = 1;  // 备用缓存
    int CACHE_FIRST = 2;  // 优先使用缓存

    int TYPE_LOGIN = 1;  // 是否已登录
    int TYPE_TOKEN = 2;  // token
    int TYPE_INFO = 3;   // 账户信息

    // 清除缓存
    boolean clearCache();

    /**
     * Reports whether a value was stored for the type, apart from the value itself.
     */
    boolean hasCache(int type);

    // 获取是否有登录
    boolean hasLogin();
    void setLogin(boolean hasLogin);

    // 获取token
    String getToken();
    void setToken(String token);

    // 获取用户信息
    Map<String, Object> getInfo();
    void setInfo(Map<String, Object> info);

    void destroy();
}
