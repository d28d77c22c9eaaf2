/*
 * Turns two stored string settings, system fluency and poster definition, into enum values. Each
 * looks up the raw string in ValueCache or through SettingsApi.getString, maps it to an index with
 * ItemValueTransformer, and picks the enum constant at that index. Any failure falls back to a
 * fixed constant.
 */
package com.selsarix.os.softsettings.sdk;

import android.content.ContentResolver;
import android.util.Log;

class SettingsApiImpl {
    private static final String TAG = SettingsApiImpl.class.getSimpleName();

    static ValueEnum.SystemFluency getSystemFluency(ContentResolver cr) {
        try {
            Object cache = ValueCache.getInstance().get(cr, SettingsApi.SYSTEM_FLUENCY);
            String value;
            if (cache instanceof String) {
                Log.d(TAG, "getSystemFluency from cache");
                value = (String) cache;
            } else {
                // On a cache miss, getString consults the cache again and then the provider,
                // defaulting to "".
                value = SettingsApi.getString(cr, SettingsApi.SYSTEM_FLUENCY);
            }
            int index = ItemValueTransformer.getCurrentIndex(value);
            L.d(TAG, "getSystemFluency index=" + index + ",value=" + value);
            // An index outside the enum's range throws, and the catch below turns that into
            // BALANCE.
            return ValueEnum.SystemFluency.values()[index];
        } catch (Exception e) {
            L.e(TAG,"getSystemFluency e=" + e.getMessage());
            return ValueEnum.SystemFluency.BALANCE;
        }
    }

    static ValueEnum.PosterDefinition getPosterDefinition(ContentResolver cr) {
        try {
            Object cache = ValueCache.getInstance().get(cr, SettingsApi.POSTER_DEFINITION);
            String value ;
            if (cache instanceof String) {
                Log.d(TAG, "getPosterDefinition from cache");
                value = (String) cache;
            } else {
                value = SettingsApi.getString(cr, SettingsApi.POSTER_DEFINITION);
            }
            int index = ItemValueTransformer.getCurrentIndex(value);
            L.d(TAG, "getPosterDefinition index=" + index + ",value=" + value);
            return ValueEnum.PosterDefinition.values()[index];
        } catch (Exception e) {
            L.e(TAG,"getPosterDefinition e=" + e.getMessage());
            // SMART_MATCH is the fallback for any exception, including an out-of-range index.
            return ValueEnum.PosterDefinition.SMART_MATCH;
        }
    }
}
