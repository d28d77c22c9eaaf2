/*
 * Persists ad query state in a private SharedPreferences file named by TAG: a flag saying cached
 * ad data exists, the time of the last successful request, the ad list (stored through
 * SharedPreferencesCache) and a show count per ad. One instance is created when the class loads,
 * and it opens the preferences from the application context at that moment, so that context must
 * already exist. Each per-ad count key is also recorded in a string set, so
 * removeAdDayShowCountSync can delete every count without knowing the ad ids.
 */
package com.obbetia.angel.voice.ad.request;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.utils.cache.CacheListener;
import com.obbetia.angel.voice.utils.cache.SharedPreferencesCache;
import com.obbetia.angel.voice.utils.listener.SimpleListener;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class QueryAdSp {

    private static final String TAG = "QueryAdSp";
    private static final QueryAdSp INSTANCE = new QueryAdSp();
    private final SharedPreferences queryAdSp = VoiceApplication.getAppContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    /**
     * Wraps the same preferences file, so the list and the key set live beside the flag and counts
     * written directly through queryAdSp.
     */
    private final SharedPreferencesCache spCache = new SharedPreferencesCache(queryAdSp);

    public static QueryAdSp getInstance() {
        return INSTANCE;
    }

    private QueryAdSp() {

    }

    public static final String IS_HAS_AD_CACHE_DATA = "isHasAdCacheData";

    public boolean hasAdCacheData() {
        return queryAdSp.getBoolean(IS_HAS_AD_CACHE_DATA, false);
    }

    public void saveAdDataSuccess() {
        queryAdSp.edit().putBoolean(IS_HAS_AD_CACHE_DATA, true).apply();
    }

    public void clearAdDataSuccessFlag() {
        queryAdSp.edit().remove(IS_HAS_AD_CACHE_DATA).apply();
    }

    public static final String LAST_QUERY_AD_REQUEST_SUCCESS_HOUR = "lastQueryAdRequestSuccessHour";

    /**
     * Returns 0 when nothing was stored. The shown caller in QueryAdStrategy stores
     * System.currentTimeMillis() here, so the value is in epoch milliseconds despite the name.
     */
    public long getLastRequestSuccessHour() {
        return queryAdSp.getLong(LAST_QUERY_AD_REQUEST_SUCCESS_HOUR, 0);
    }

    public void setLastRequestSuccessHour(long hour) {
        queryAdSp.edit().putLong(LAST_QUERY_AD_REQUEST_SUCCESS_HOUR, hour).apply();
    }

    public static final String QUERY_ADS = "queryAds";

    /**
     * Unlike saveAdsSync, this gives no result, so the caller cannot learn whether the write
     * succeeded.
     */
    public void saveAds(List<QueryAdBean> list) {
        spCache.save(QUERY_ADS, list);
    }

    public boolean saveAdsSync(List<QueryAdBean> list) {
        return spCache.saveSyncOfResult(QUERY_ADS, list);
    }

    public boolean removeAdsSync() {
        return spCache.removeSync(QUERY_ADS);
    }

    public void getAds(CacheListener<List<QueryAdBean>> listener) {
        spCache.getList(QUERY_ADS, QueryAdBean.class, listener);
    }

    public static final int DEFAULT_AD_DAY_SHOW_COUNT = 0;
    /**
     * Key template for one ad's count: adId "a1" gives "a1_ad_day_show_count".
     */
    public static final String AD_DAY_SHOW_COUNT = "%s_" + "ad_day_show_count";

    @NonNull
    private String getAdDayShowCountId(@NonNull String adId) {
        return String.format(Locale.ROOT, AD_DAY_SHOW_COUNT, adId);
    }

    /**
     * The count is written with apply and then its key is registered, so a later bulk removal can
     * find it.
     */
    public void saveAdDayShowCountWithId(@NonNull String adId, int count) {
        String adDayShowCountId = getAdDayShowCountId(adId);
        queryAdSp.edit().putInt(adDayShowCountId, count).apply();
        saveAdDayShowCountKey(adDayShowCountId);
    }

    public int getAdDayShowCount(@NonNull String adId) {
        String adDayShowCountId = getAdDayShowCountId(adId);
        return queryAdSp.getInt(adDayShowCountId, DEFAULT_AD_DAY_SHOW_COUNT);
    }

    private boolean removeAdDayShowCount(@NonNull String adDayShowCountId) {
        // Uses commit rather than apply so that removeAdDayShowCountSync gets a success result it
        // can combine.
        return queryAdSp.edit().remove(adDayShowCountId).commit();
    }

    /**
     * Read-modify-write of the key set: a missing set starts empty, and a key already present
     * returns early so the set is not rewritten.
     */
    private void saveAdDayShowCountKey(String adDayShowCountId) {
        Set<String> adDayShowCountKeys = getAdDayShowCountKeysSync();
        if (adDayShowCountKeys == null) {
            adDayShowCountKeys = new HashSet<>();
        }
        if (adDayShowCountKeys.contains(adDayShowCountId)){
            return;
        }
        adDayShowCountKeys.add(adDayShowCountId);
        spCache.saveSetString(AD_DAY_SHOW_COUNT_KEYS, adDayShowCountKeys);
    }

    public static final String AD_DAY_SHOW_COUNT_KEYS = "adDayShowCountKeys";

    private Set<String> getAdDayShowCountKeysSync() {
        return spCache.getSyncSetString(AD_DAY_SHOW_COUNT_KEYS);
    }

    private void removeAdDayShowCountKeys(SimpleListener listener){
        spCache.remove(AD_DAY_SHOW_COUNT_KEYS, listener);
    }

    /**
     * Removes each recorded count with a blocking commit. The result is the AND of all commits,
     * and it is true when no keys were recorded. The key set itself is removed through the
     * listener-based call with no listener, only when keys existed, and its outcome is not part of
     * the result.
     */
    public boolean removeAdDayShowCountSync(){
        Set<String> adDayShowCountKeys = getAdDayShowCountKeysSync();
        boolean result = true;
        if (adDayShowCountKeys!= null && !adDayShowCountKeys.isEmpty()){
            for (String adDayShowCountId : adDayShowCountKeys) {
                result &= removeAdDayShowCount(adDayShowCountId);
            }
            removeAdDayShowCountKeys(null);
        }
        return result;
    }

}
