/*
 * Cache that stores nothing. The setters discard their input, every getter returns false or null,
 * and hasCache is always false.
 */
package com.elraro.user.api.cache;

import java.util.Map;

/**
 * 用户账户不使用缓存
 */
public class CacheNo implements CacheInterface {

    @Override
    public boolean clearCache() {
        // Returns false here, whereas CacheFirst returns true after clearing.
        return false;
    }

    @Override
    public boolean hasCache(int type) {
        return false;
    }

    @Override
    public boolean hasLogin() {
        return false;
    }

    @Override
    public void setLogin(boolean hasLogin) {

    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public Map<String, Object> getInfo() {
        return null;
    }

    @Override
    public void setInfo(Map<String, Object> info) {

    }

    @Override
    public void destroy() {

    }
}
