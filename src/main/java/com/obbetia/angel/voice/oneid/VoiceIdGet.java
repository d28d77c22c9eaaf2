/*
 * Resolves a device id from several stores and keeps them in step. getXiaoWeiId reads system
 * settings, then a system property, then the content-provider store in VoiceIdSpHelp, copying the
 * first value found back into the earlier stores. When all three are empty it generates a new id
 * and writes it to every store. getVoiceId puts more sources in front of that chain and caches its
 * result. The AAID, VAID and OAID helpers query SystemApi and fall back to an empty string.
 */
package com.obbetia.angel.voice.oneid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.os.idmanager.client.SystemApi;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.voice.tts.utils.SystemProperties;

import java.util.UUID;

import veldatia.sal.SAL;
import veldatia.sal.system.ISystem;

public class VoiceIdGet {

    public static final String PROP_KEY = "persist.sys.voice3.xwid";
    public static final String CACHE_ID = "com.obbetia.angel.voice.xwid";
    private static final String TAG = VoiceIdGet.class.getSimpleName() + "_3";

    /**
     * Concatenates the absolute hash of a random UUID string and the current epoch millis, then
     * appends random decimal digits until the length reaches 32. Example: a 9-digit hash plus 13
     * millis digits gives 22 characters, so ten random digits are added. The result is written to
     * all stores before it is returned.
     */
    private static String createId(Context context) {
        String id = "";

        id += Math.abs(UUID.randomUUID().toString().hashCode());
        id += System.currentTimeMillis();

        Log.d(TAG, "id: " + id);

        // pad with random digits up to 32 characters
        while (id.length() < 32) {
            id += (int) (Math.random() * 10);
        }

        Log.d(TAG, "id: " + id);

        cacheId(context, id);

        return id;
    }

    /**
     * Writes settings, then property, then provider store. Each write catches its own exception,
     * so one failing store does not stop the others.
     */
    private static void cacheId(Context context, String id) {
        cacheSettings(context, id);
        cacheProp(context, id);
        cacheSp(context, id);
    }

    /**
     * A failure such as a SecurityException when the app may not write system settings is printed
     * and ignored.
     */
    private static void cacheSettings(Context context, String id) {
        try {
            Settings.System.putString(context.getContentResolver(), CACHE_ID, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cacheProp(Context context, String id) {
        try {
            SystemProperties.set(PROP_KEY, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cacheSp(Context context, String id) {
        try {
            VoiceIdSpHelp.save(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first non-empty store wins, and the stores checked before it are refilled so that later
     * calls stop at the settings lookup. Only when settings, property and provider all return
     * empty is a new id created.
     */
    public static String getXiaoWeiId(Context context) {

        String settingscache = Settings.System.getString(context.getContentResolver(), CACHE_ID);
        Log.d(TAG, "settingscache: " + settingscache);
        if (!TextUtils.isEmpty(settingscache)) {
            return settingscache;
        }

        String propcache = SystemProperties.get(PROP_KEY, "");
        Log.d(TAG, "propcache: " + propcache);
        if (!TextUtils.isEmpty(propcache)) {

            cacheSettings(context, propcache);

            return propcache;
        }

        String spcache = VoiceIdSpHelp.get(context);
        Log.d(TAG, "spcache: " + spcache);
        if (!TextUtils.isEmpty(spcache)) {

            cacheSettings(context, spcache);
            cacheProp(context, spcache);

            return spcache;
        }

        return createId(context);

    }

    /**
     * Overwrites all three stores with a freshly generated id and discards the returned value.
     */
    public static void reset(Context context) {
        createId(context);
    }

    public static void clear(Context context) {
        // Writes an empty string everywhere. Because getXiaoWeiId treats empty as absent, its next
        // call generates a new id.
        cacheId(context, "");
    }

    /**
     * Creates a new SystemApi for each call. Any exception leaves the empty default; getVAID and
     * getOAID follow the same pattern.
     */
    public static String getAAID(Context context) {
        String aaid = "";
        try {
            aaid = new SystemApi(context).getAAID();
            Log.d(TAG, "aaid: " + aaid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aaid;
    }

    public static String getVAID(Context context) {
        String vaid = "";
        try {
            vaid = new SystemApi(context).getVAID();
            Log.d(TAG, "vaid: " + vaid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vaid;
    }

    public static String getOAID(Context context) {
        String oaid = "";
        try {
            oaid = new SystemApi(context).getOAID();
            Log.d(TAG, "oaid: " + oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oaid;
    }

    /**
     * Sources are tried in this order: the cached voice id, the system active id, the XiaoWei
     * active-id cache, then getXiaoWeiId. Any non-empty result is written back to the voice-id
     * cache, so later calls stop at the first lookup. An exception returns whatever was found so
     * far, possibly empty, and skips the write-back.
     */
    public static String getVoiceId(Context context) {
        String voice_id = "";

        try {
            // 首先查看缓存中是否有voiceid
            voice_id = SkyLafiteCacheUtils.getVoiceId(context);
            // 如果为空，查看sysActiveId
            if (TextUtils.isEmpty(voice_id)) {
                voice_id = getSysActiveId(context);
            }
            // 从小微缓存中获取id
            if (TextUtils.isEmpty(voice_id)) {
                voice_id = SkyLafiteCacheUtils.getXiaoWeiActiveid(context);
            }
            // 从电视自己获取id
            if (TextUtils.isEmpty(voice_id)) {
                voice_id = VoiceIdGet.getXiaoWeiId(context);
            }
            Log.d(TAG, "voice_id: " + voice_id);
            // 更新缓存中的id
            if (!TextUtils.isEmpty(voice_id)) {
                SkyLafiteCacheUtils.setVoiceId(context, voice_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return voice_id;
    }

    /**
     * The property-based active id takes precedence, and the SAL system module is used only when
     * that is empty, with null mapped to empty. The module is fetched before the property check,
     * so an exception while fetching it returns empty even when the property holds a value.
     */
    public static String getSysActiveId(Context context) {
        String active_id = "";
        try {
            ISystem systemM = SAL.getModule(context, SAL.SYSTEM);
            active_id = SysUtils.getSysPropActiveId(context);
            if (!TextUtils.isEmpty(active_id)) {
                return active_id;
            }
            if (null != systemM.getActiveId()) {
                active_id = systemM.getActiveId();
            } else {
                active_id = "";
            }
            Log.i(TAG, "active_id=" + active_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return active_id;
    }

}
